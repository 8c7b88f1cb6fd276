package br.com.fennelor.classes.dao;

import br.com.fennelor.classes.beans.Categoria;
import br.com.fennelor.classes.beans.enums.Mensagem;
import br.com.fennelor.classes.configuracao.ConexaoBancoCaixa;
import br.com.fennelor.classes.error.ErrorController;
import br.com.fennelor.classes.interfaces.DAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Classe(CategoriaDAO) implementa os método da interface DAO passando a classe(Categoria) como parametro para realizar os metodos.
 * @see Categoria
 * @see Connection
 * @see DAO
 * @see ResultSet
 * @see ArrayList
 * @see List
 * @see PreparedStatement
 * @see ConexaoBancoCaixa
 * @see SQLException
 * @see Mensagem
 * @see ErrorController
 * @see ClassNotFoundException
 */
public class CategoriaDAO implements DAO<Categoria> {

    /**
     * As in the other DAOs, each call overwrites these two fields and closes them in its own
     * finally block. Calls on one instance must therefore not overlap.
     */
    private Connection conexao;
    private PreparedStatement statment;

    /**
     * Método do metodo inserir() da interface DAO cria uma conexão com o banco 
     * de dados, declara uma 
     * variavel sql como String para passar o query para inserir no banco
     * e ao final fecha a conexão, exibindo uma mensagem caso algum erro ocorra.
     * @param categoria parametro de classe beans(Categoria)
     * @return retorna o resultado da inserção
     * @see ConexaoBancoCaixa
     * @see Categoria
     * @see ConexaoBancoCaixa.conexao()
     * @see Mensagem.ERRO_INSERIR
     * @see Mensagem.ERRO_CONEXAO
     * @see ErrorController.getViewError()
     * @see Connection
     * @see conexao.prepareStatement() 
     * @see conexao.close()
     * @see statment.close()
     */
    @Override
    public boolean inserir(Categoria categoria) {

        // Only descricao is sent. codigo_categoria is not part of the insert.
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "insert into categoria (descricao)values (?)";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, categoria.getDescricao());
            statment.executeUpdate();
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString()).setVisible(true);
        } finally {
            try {
                if (conexao != null) {
                    conexao.close();
                }
                if (statment != null) {
                    statment.close();
                }
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);
            }
        }
        return false;
    }

    /**
     * Método do metodo alterar() da interface DAO cria uma conexão com o banco 
     * de dados, declara uma 
     * variavel sql como String para passar o query para alterar a categoria
     * @param categoria parametro de classe beans(Categoria)
     * @return um boolean se a categoria foi editada ou não
     * @see ConexaoBancoCaixa
     * @see Categoria
     * @see ConexaoBancoCaixa.conexao()
     * @see Mensagem.ERRO_ALTERAR
     * @see Mensagem.ERRO_CONEXAO
     * @see ErrorController.getViewError()
     * @see Connection
     * @see conexao.prepareStatement() 
     * @see conexao.close()
     * @see statment.close()
     */
    @Override
    public boolean alterar(Categoria categoria) {

        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "UPDATE categoria SET descricao = ?"
                    + "WHERE codigo_categoria = ?";

            statment = conexao.prepareStatement(sql);
            statment.setString(1, categoria.getDescricao());
            // Position 2 binds the WHERE key, which comes from getCodigo.
            statment.setInt(2, categoria.getCodigo());

            statment.executeUpdate();
            // Returns true whatever row count executeUpdate reports, so an unknown code still
            // counts as edited.
            return true;

        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_ALTERAR.toString()).setVisible(true);
        } finally {
            try {
                conexao.close();
                statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);
            }
        }
        return false;
    }

    /**
     * 
     * Método do metodo excluir() da interface DAO cria uma conexão com o banco 
     * de dados, declara uma 
     * variavel sql como String para passar o query para excluir a categoria recebendo o 
     * codigo da categoria a ser exluida
     * @param codigo_categoria parametro de texto com o codigo da categoria
     * @return booleam se a categoria foi excluida ou não
     * @see ConexaoBancoCaixa
     * @see Categoria
     * @see ConexaoBancoCaixa.conexao()
     * @see Mensagem.ERRO_EXCLUIR
     * @see Mensagem.ERRO_CONEXAO
     * @see ErrorController.getViewError()
     * @see Connection
     * @see conexao.prepareStatement() 
     * @see conexao.close()
     * @see statment.close()
     */

    @Override
    public boolean excluir(String codigo_categoria) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "DELETE FROM categoria WHERE codigo_categoria = ?;";

            statment = conexao.prepareStatement(sql);
            // Here the code is bound as text, while get parses it to an int before binding.
            statment.setString(1, codigo_categoria);

            statment.executeUpdate();
            // Returns true even when no category had this code, because the deleted-row count is
            // not read.
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_EXCLUIR.toString()).setVisible(true);
        } finally {
            try {
                conexao.close();
                statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);
            }
        }
        return false;
    }

    /**
     * 
     * Método do metodo listar() da interface DAO cria uma conexão com o banco 
     * de dados, declara uma 
     * variavel sql como String para passar o query para listar as Categorias na
     * tabela da tela da aplicação
     * @return retorna um Array com todos categorias
     * @see ConexaoBancoCaixa
     * @see <List>Categoria</>
     * @see ConexaoBancoCaixa.conexao()
     * @see Mensagem.ERRO_LISTAR
     * @see Mensagem.ERRO_CONEXAO
     * @see ErrorController.getViewError()
     * @see Connection
     * @see conexao.prepareStatement() 
     * @see conexao.close()
     * @see statment.close()
     */
    @Override
    public List<Categoria> listar() {
        // The list is created before the query and is returned even after a caught error. In that
        // case it holds the rows read before the failure, or none. Callers never get null here,
        // unlike CaixaDAO.listar.
        List<Categoria> lista = new ArrayList<>();

        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "select * from categoria order by codigo_categoria;";
            statment = conexao.prepareStatement(sql);

            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                Categoria c = new Categoria();
                c.setCodigo(rs.getInt("codigo_categoria"));
                c.setDescricao(rs.getString("descricao"));
                
                lista.add(c);
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString()).setVisible(true);
        } finally {
            try {
                conexao.close();
                statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);
            }
        }

        return lista;
    }

    /**
     * Método do metodo get() da interface DAO cria uma conexão com o banco 
     * de dados, declara uma 
     * variavel sql como String para passar o query se retornar informações caso o codigo da Categoria 
     * exista retornando a classe tratada
     * @param codigo_categoria parametro de texto com o codigo numerico da categoria
     * @return a categoria pegada pelo codigo como parametro
     * @see ConexaoBancoCaixa
     * @see Categoria
     * @see ConexaoBancoCaixa.conexao()
     * @see Mensagem.ERRO_OBTER
     * @see Mensagem.ERRO_CONEXAO
     * @see ErrorController.getViewError()
     * @see Connection
     * @see conexao.prepareStatement() 
     * @see conexao.close()
     * @see statment.close()
     */
    @Override
    public Categoria get(String codigo_categoria) {
        Categoria c;
        try {
            // The Categoria is created before the query, so a code with no row returns an empty
            // Categoria rather than null. Null comes back only after a caught database error.
            c = new Categoria();
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM categoria WHERE codigo_categoria = ?";
            statment = conexao.prepareStatement(sql);
            // Integer.parseInt throws NumberFormatException for null or non-numeric text: "12"
            // gives 12, but "12a" throws. That exception is not in the catch list, so it reaches
            // the caller after the finally block runs.
            statment.setInt(1, Integer.parseInt(codigo_categoria));
            ResultSet rs = statment.executeQuery();
            // If several rows match, each one overwrites the fields and the last row wins.
            while (rs.next()) {
               
                c.setDescricao(rs.getString("descricao"));
                c.setCodigo(rs.getInt("codigo_categoria"));
                
                
                
            }
            return c;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString()).setVisible(true);
        } finally {
            try {
                conexao.close();
                statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);
            }
        }
        return null;

    }

    /**
     * Método do metodo listarFiltro() da interface DAO cria uma conexão com o banco 
     * de dados, declara uma 
     * variavel sql como String para passar o query caso seja possivel de listar as Categorias alvos do filtro
     * @param nome parametro com o nome string
     * @return uma lista com resultados de categorias
     * @see Connection
     * @see conexao.prepareStatement() 
     * @see conexao.close()
     * @see statment.close()
     * @see ConexaoBancoCaixa
     * @see <List>Categoria</>
     * @see ConexaoBancoCaixa.conexao()
     * @see Mensagem.ERRO_LISTAR
     * @see Mensagem.ERRO_CONEXAO
     * @see ErrorController.getViewError()
     */
    @Override
    public List<Categoria> listarFiltro(String nome) {
        // Like listar, an error here returns the partial list rather than null.
        List<Categoria> lista = new ArrayList<>();

        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "select * from categoria where upper(descricao) like upper(?) order by codigo_categoria;";
            statment = conexao.prepareStatement(sql);
            // Wrapping nome in % makes this a substring match, and upper() on both sides makes it
            // ignore case. For example, "beb" matches "BEBIDAS".
            statment.setString(1, "%" + nome + "%");
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                Categoria c = new Categoria();
                c.setCodigo(rs.getInt("codigo_categoria"));
                c.setDescricao(rs.getString("descricao"));
                
                lista.add(c);
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString()).setVisible(true);
        } finally {
            try {
                conexao.close();
                statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);
            }
        }

        return lista;
    }
}

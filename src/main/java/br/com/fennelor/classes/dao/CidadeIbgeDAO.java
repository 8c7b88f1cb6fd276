/*
 * Reads and writes rows of the CIDADE table over JDBC and maps each row to a CidadeIbge bean. Each
 * method gets a new connection from ConexaoBancoCaixa, prepares one parameterized statement, runs
 * it, and then closes connection and statement in a finally block. The two fields hold these
 * objects during a call, so one instance must not run two methods at once. ClassNotFoundException
 * and SQLException are never thrown to the caller. They are shown through an ErrorController view
 * and become false, a list or null, depending on the method. Single-row lookups and the name
 * filter fill state and country by calling UfDAO.get and PaisDAO.get once per row.
 */
package br.com.fennelor.classes.dao;

import br.com.fennelor.classes.beans.CidadeIbge;
import br.com.fennelor.classes.beans.Uf;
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

public class CidadeIbgeDAO implements DAO<CidadeIbge> {

    /**
     * Reassigned by every method and closed in its finally block; because it lives on the instance
     * rather than in the method, overlapping calls on one object would replace each other's
     * connection.
     */
    private Connection conexao;
    /**
     * Shares the lifetime rules of the connection field; it is closed right after the connection
     * in each finally block.
     */
    private PreparedStatement statment;

    @Override
    public boolean inserir(CidadeIbge cidadeIbge) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            // Parameter indexes 1 to 5 follow this column list; UF is stored as the string code
            // returned by getUf().getUf(), country as the integer from getPais().getCodigo().
            String sql = "INSERT INTO CIDADE (NOME, UF, CODIGO_IBGE, CODIGO_PAIS, EXCLUIDO) VALUES (?, ?, ?, ?, ?);";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, cidadeIbge.getNome());
            // A bean without UF or country throws NullPointerException here, which the catch below
            // does not handle, so it reaches the caller.
            statment.setString(2, cidadeIbge.getUf().getUf());
            statment.setString(3, cidadeIbge.getCodigo_ibge());
            statment.setInt(4, cidadeIbge.getPais().getCodigo());
            statment.setString(5, cidadeIbge.getExcluido());
            statment.executeUpdate();
            // True means executeUpdate returned; the affected-row count is not checked.
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            // After the error view is shown, control falls through to the final return false.
            ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString(), ex.getMessage(), null).setVisible(true);
        } finally {
            // Close failures get their own ERRO_CONEXAO view and do not change a value already
            // returned from the try block, so a successful insert still yields true.
            try {
                if (conexao != null) {
                    conexao.close();
                }
                if (statment != null) {
                    statment.close();
                }
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        return false;
    }

    @Override
    public boolean alterar(CidadeIbge cidadeIbge) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            // The sixth parameter, CODIGO_CIDADE, selects the row; an id that matches nothing
            // still makes the method return true.
            String sql = "UPDATE CIDADE SET NOME = ?, UF = ?, CODIGO_IBGE = ?, CODIGO_PAIS = ?, EXCLUIDO = ? WHERE (CODIGO_CIDADE = ?);";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, cidadeIbge.getNome());
            statment.setString(2, cidadeIbge.getUf().getUf());
            statment.setString(3, cidadeIbge.getCodigo_ibge());
            statment.setInt(4, cidadeIbge.getPais().getCodigo());
            statment.setString(5, cidadeIbge.getExcluido());
            statment.setInt(6, cidadeIbge.getCodigo());
            statment.executeUpdate();
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_ALTERAR.toString(), ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        return false;
    }

    @Override
    public boolean excluir(String codigo_cidade) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "DELETE FROM CIDADE WHERE CODIGO_CIDADE = ?;";
            statment = conexao.prepareStatement(sql);
            // The argument must be integer text, for example "12" binds 12; non-numeric text
            // throws NumberFormatException, which escapes the catch.
            statment.setInt(1, Integer.parseInt(codigo_cidade));
            statment.executeUpdate();
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_EXCLUIR.toString(), ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        return false;
    }

    @Override
    public List<CidadeIbge> listar() {
        // Created before the try, so on a failure the caller gets the rows read so far, possibly
        // none, instead of null.
        List<CidadeIbge> lista = new ArrayList<>();

        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "select * from CIDADE order by nome;";
            statment = conexao.prepareStatement(sql);
            ResultSet rs = statment.executeQuery();

            while (rs.next()) {
                // Only code, name and IBGE code are filled; UF and country stay unset, so callers
                // needing them must use get or listarFiltro.
                CidadeIbge cidadeIbge = new CidadeIbge();
                cidadeIbge.setCodigo(rs.getInt("codigo_cidade"));
                cidadeIbge.setNome(rs.getString("nome"));
                cidadeIbge.setCodigo_ibge(rs.getString("codigo_ibge"));

                lista.add(cidadeIbge);
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(), ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        return lista;
    }

    @Override
    public CidadeIbge get(String codigo_cidade) {
        CidadeIbge cidadeIbge = null;
        try {
            // Built before the query, so an id with no matching row returns an empty bean rather
            // than null; null comes only from the catch below.
            cidadeIbge = new CidadeIbge();
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM CIDADE WHERE CODIGO_CIDADE = ?";

            statment = conexao.prepareStatement(sql);
            statment.setInt(1, Integer.parseInt(codigo_cidade));

            ResultSet rs = statment.executeQuery();

            // A while loop overwrites the same bean, so if several rows matched, the values of the
            // last one would remain.
            while (rs.next()) {
                cidadeIbge.setCodigo(rs.getInt("codigo_cidade"));
                cidadeIbge.setNome(rs.getString("nome"));
                // The state is looked up by the stored UF string and the country by its code read
                // as a string, one extra lookup each per row.
                cidadeIbge.setUf(new UfDAO().get(rs.getString("uf")));
                cidadeIbge.setCodigo_ibge(rs.getString("codigo_ibge"));
                cidadeIbge.setPais(new PaisDAO().get(rs.getString("codigo_pais")));
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(), ex.getMessage(), null).setVisible(true);
            // Discards any partly filled bean so the caller can tell a failure from a missing row.
            cidadeIbge = null;
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }

        return cidadeIbge;
    }

    @Override
    public List<CidadeIbge> listarFiltro(String nome) {
        List<CidadeIbge> lista = new ArrayList<>();

        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM CIDADE WHERE UPPER(NOME) LIKE UPPER(?) ORDER BY nome;";
            statment = conexao.prepareStatement(sql);
            // Wrapping in % turns this into a contains match, and UPPER on both sides ignores
            // case; "rio" matches "Rio Branco" and "Arroio". A null name becomes the text
            // "%null%".
            statment.setString(1, "%" + nome + "%");

            ResultSet rs = statment.executeQuery();

            while (rs.next()) {
                CidadeIbge cidadeIbge = new CidadeIbge();
                cidadeIbge.setCodigo(rs.getInt("codigo_cidade"));
                cidadeIbge.setNome(rs.getString("nome"));
                cidadeIbge.setUf(new UfDAO().get(rs.getString("uf")));
                cidadeIbge.setCodigo_ibge(rs.getString("codigo_ibge"));
                // For a list of n cities this makes n UF and n country lookups on top of the main
                // query.
                cidadeIbge.setPais(new PaisDAO().get(rs.getString("codigo_pais")));

                lista.add(cidadeIbge);
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(), ex.getMessage(), null).setVisible(true);
            // Unlike listar and listarPorUf, a failure here returns null, so callers must check
            // for it before iterating.
            lista = null;
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        return lista;
    }

    public List<CidadeIbge> listarPorUf(String uf) {
        List<CidadeIbge> lista = new ArrayList<>();

        try {
            conexao = ConexaoBancoCaixa.conexao();
            // Filters on the raw UF column value given by the caller, sorted by name.
            String sql = "select * from CIDADE where uf = ? order by nome;";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, uf);
            ResultSet rs = statment.executeQuery();
            // One Uf built from the argument, with its other two fields null, is shared by every
            // returned city, which avoids a UfDAO lookup per row; country is not set.
            Uf uf_local = new Uf(uf, null, null);
            while (rs.next()) {
                CidadeIbge cidadeIbge = new CidadeIbge();
                cidadeIbge.setCodigo(rs.getInt("codigo_cidade"));
                cidadeIbge.setNome(rs.getString("nome"));
                cidadeIbge.setCodigo_ibge(rs.getString("codigo_ibge"));
                cidadeIbge.setUf(uf_local);

                lista.add(cidadeIbge);
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(), ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        return lista;
    }

    public CidadeIbge getPorNome(String nome) {
        CidadeIbge cidadeIbge = null;
        try {
            // As in get, no match returns an empty bean and only an exception returns null.
            cidadeIbge = new CidadeIbge();
            conexao = ConexaoBancoCaixa.conexao();
            // Exact but case-insensitive name comparison; since names can repeat across states,
            // the while loop leaves the last matching row in the bean.
            String sql = "SELECT * FROM CIDADE WHERE UPPER(NOME) = UPPER(?)";

            statment = conexao.prepareStatement(sql);
            statment.setString(1, nome);

            ResultSet rs = statment.executeQuery();

            while (rs.next()) {
                cidadeIbge.setCodigo(rs.getInt("codigo_cidade"));
                cidadeIbge.setNome(rs.getString("nome"));
                cidadeIbge.setUf(new UfDAO().get(rs.getString("uf")));
                cidadeIbge.setCodigo_ibge(rs.getString("codigo_ibge"));
                cidadeIbge.setPais(new PaisDAO().get(rs.getString("codigo_pais")));
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(), ex.getMessage(), null).setVisible(true);
            cidadeIbge = null;
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }

        return cidadeIbge;
    }

    public CidadeIbge getPorIBGE(String codigo_ibge) {
        CidadeIbge cidadeIbge = null;
        try {
            cidadeIbge = new CidadeIbge();
            conexao = ConexaoBancoCaixa.conexao();
            // IBGE code compared as a string, exact and case-sensitive as the database column
            // compares it.
            String sql = "SELECT * FROM CIDADE WHERE CODIGO_IBGE = ?";

            statment = conexao.prepareStatement(sql);
            statment.setString(1, codigo_ibge);

            ResultSet rs = statment.executeQuery();

            // Unlike get and getPorNome, this reads only the first matching row.
            if (rs.next()) {
                cidadeIbge.setCodigo(rs.getInt("codigo_cidade"));
                cidadeIbge.setNome(rs.getString("nome"));
                cidadeIbge.setUf(new UfDAO().get(rs.getString("uf")));
                cidadeIbge.setCodigo_ibge(rs.getString("codigo_ibge"));
                cidadeIbge.setPais(new PaisDAO().get(rs.getString("codigo_pais")));
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(), ex.getMessage(), null).setVisible(true);
            // Null again signals a failure, while an unknown IBGE code gives an empty bean.
            cidadeIbge = null;
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }

        return cidadeIbge;
    }
}

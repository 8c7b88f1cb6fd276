/*
 * Maps the UF table to Uf beans holding the acronym, name and IBGE code. It uses the same
 * lifecycle as the other DAOs: each method opens a connection and closes it, with its statement
 * held in the shared instance fields, in finally. Errors open an ErrorController view. Unlike
 * TurnoDAO's lists, listar and listarFiltro return null instead of a list on failure, so callers
 * have to test for null.
 */
package br.com.fennelor.classes.dao;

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

public class UfDAO implements DAO<Uf> {

    /**
     * Connection of the call in progress; reassigned on every call and closed in each finally
     * block.
     */
    private Connection conexao;
    /**
     * Statement of the call in progress; handled the same way as the connection.
     */
    private PreparedStatement statment;

    /**
     * Inserts one state. The UF acronym is supplied by the caller, not generated. Returns true
     * when no exception occurs.
     */
    @Override
    public boolean inserir(Uf uf) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "INSERT INTO UF (UF, NOME, CODIGO_IBGE) VALUES (?, ?, ?);";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, uf.getUf());
            statment.setString(2, uf.getNome());
            statment.setString(3, uf.getId_ibge());
            statment.executeUpdate();
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString(), ex.getMessage(), null).setVisible(true);
            return false;
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
    }

    /**
     * The UF acronym is the key, bound last, and is never changed here; only NOME and CODIGO_IBGE
     * are rewritten. True is returned even when no row has that acronym, because the count is
     * ignored.
     */
    @Override
    public boolean alterar(Uf uf) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "UPDATE UF SET NOME = ?, CODIGO_IBGE = ? WHERE (UF = ?);";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, uf.getNome());
            statment.setString(2, uf.getId_ibge());
            statment.setString(3, uf.getUf());
            statment.executeUpdate();
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_ALTERAR.toString(), ex.getMessage(), null).setVisible(true);
            return false;
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
    }

    /**
     * Deletes the row whose UF equals the given acronym. True means no exception occurred, not
     * that a row was removed.
     */
    @Override
    public boolean excluir(String codigo) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "DELETE FROM Uf WHERE Uf = ?;";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, codigo);
            statment.executeUpdate();
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_EXCLUIR.toString(), ex.getMessage(), null).setVisible(true);
            return false;
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
    }

    /**
     * Lists every state ordered by acronym. The return inside the try means a failure skips it and
     * falls through to the null at the end.
     */
    @Override
    public List<Uf> listar() {
        List<Uf> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM UF ORDER BY UF;";
            statment = conexao.prepareStatement(sql);
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                // A fresh bean per row, so the list never holds the same object twice.
                Uf uf = new Uf();
                uf.setUf(rs.getString("uf"));
                uf.setNome(rs.getString("nome"));
                uf.setId_ibge(rs.getString("codigo_ibge"));
                lista.add(uf);
            }
            return lista;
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
        return null;
    }

    /**
     * Fetches a state by acronym. The bean is created before the query, so an acronym with no row
     * returns a Uf whose fields were never set, not null. Null comes back only when an error is
     * caught. If several rows matched, the later row's values would overwrite the earlier ones.
     */
    @Override
    public Uf get(String uf) {
        try {
            Uf u = new Uf();
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM UF WHERE UF = ?";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, uf);
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                u.setUf(rs.getString("uf"));
                u.setNome(rs.getString("nome"));
                u.setId_ibge(rs.getString("codigo_ibge"));
            }
            return u;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(), ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        return null;
    }

    /**
     * Case-insensitive substring search on the name. With "par" the bound value is %par%, which
     * upper makes %PAR% and compares against upper(nome), so a name containing "Par" in any case
     * matches. A null argument becomes the text "%null%". On failure the method returns null, not
     * the empty list.
     */
    @Override
    public List<Uf> listarFiltro(String nome) {
        List<Uf> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "select * from Uf where upper(nome) like upper(?) order by uf;";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, "%" + nome + "%");
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                Uf u = new Uf();
                u.setUf(rs.getString("uf"));
                u.setNome(rs.getString("nome"));
                u.setId_ibge(rs.getString("codigo_ibge"));
                lista.add(u);
            }
            return lista;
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
        return null;
    }

}

/*
 * Persists fiscal document series in the SERIE_DOCUMENTO_FISCAL table through the generic DAO
 * contract: insert, update, logical delete, listing, lookup by code, filtered listing, and a bulk
 * sequence increment. Every method follows the same pattern: it opens a fresh connection from
 * ConexaoBancoCaixa, prepares one statement, and maps rows to Serie beans. In its finally block it
 * closes both resources. Failures never propagate; they are shown through the error view from
 * ErrorController, and the method returns false or null instead. Rows are only marked deleted, so
 * listar hides them through the EXCLUIDO = 'N' filter.
 */
package br.com.fennelor.classes.dao;

import br.com.fennelor.classes.beans.Serie;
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

public class SerieDAO implements DAO<Serie> {
    /**
     * Connection and statement are instance fields that every method reassigns at its start and
     * closes in its finally block, so they only hold meaningful values during a single call.
     */
    private Connection conexao;
    private PreparedStatement statment;
    
    public SerieDAO() {

    }
    
    /**
     * Writes every column except the code, which is not bound here, and takes the EXCLUIDO flag
     * from the bean as given; returns true once executeUpdate completes without an exception.
     */
    @Override
    public boolean inserir(Serie t) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "INSERT INTO SERIE_DOCUMENTO_FISCAL "
                    + "(MODELO_DOCUMENTO_FISCAL, "
                    + "SERIE_DOCUMENTO_FISCAL, "
                    + "SEQUENCIA, "
                    + "EXCLUIDO) VALUES (?, ?, ?, ?)";

            statment = conexao.prepareStatement(sql);
            statment.setString(1, t.getModelo());
            statment.setString(2, t.getSerie());
            statment.setString(3, t.getSequencia());
            // The caller must supply the flag, and listar only returns the row when it is 'N'.
            statment.setString(4, t.getExcluido());
            statment.executeUpdate();

            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            // Any driver-loading or SQL failure is shown to the user with the insert message, and
            // the false return is the only signal the caller gets.
            ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString(), ex.getMessage(), null).setVisible(true);
            return false;
        } finally {
            // The cleanup runs on both success and failure. A close failure opens a second error
            // view with the connection message and does not change the value already being
            // returned.
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
    }

    /**
     * Updates model, series and sequence of the row matched by the bean's integer code. EXCLUIDO
     * is left unchanged, so editing never restores or hides a row.
     */
    @Override
    public boolean alterar(Serie t) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "UPDATE SERIE_DOCUMENTO_FISCAL "
                    + "SET MODELO_DOCUMENTO_FISCAL = ?, "
                    + "SERIE_DOCUMENTO_FISCAL = ?, "
                    + "SEQUENCIA = ?"
                    + "WHERE (CODIGO_SERIE_DOCUMENTO_FISCAL = ?);";

            statment = conexao.prepareStatement(sql);
            statment.setString(1, t.getModelo());
            statment.setString(2, t.getSerie());
            statment.setString(3, t.getSequencia());
            // The key is bound as an int here, while excluir and get bind the same column as a
            // String.
            statment.setInt(4, t.getCodigo());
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
     * Performs a logical delete by setting EXCLUIDO to 'S' instead of removing the row. The result
     * is true even when no row matches the code, because the update count is not checked.
     */
    @Override
    public boolean excluir(String codigo_serie_documento_fiscal) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            // After this update the row drops out of listar, which keeps only 'N'.
            String sql = "UPDATE SERIE_DOCUMENTO_FISCAL SET EXCLUIDO = 'S' WHERE codigo_serie_documento_fiscal = ?;";

            statment = conexao.prepareStatement(sql);
            statment.setString(1, codigo_serie_documento_fiscal);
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
     * Returns the series not marked deleted, ordered by code. A query with no matches gives an
     * empty list, but any failure gives null, so callers must handle both.
     */
    @Override
    public List<Serie> listar() {
        List<Serie> lista = new ArrayList();
        ResultSet rs;
        try {
            conexao = ConexaoBancoCaixa.conexao();
            // The EXCLUIDO value itself is not copied into the bean, so beans built here carry no
            // deletion flag.
            String sql = "SELECT * FROM SERIE_DOCUMENTO_FISCAL WHERE EXCLUIDO = 'N' ORDER BY codigo_serie_documento_fiscal;";
            statment = conexao.prepareStatement(sql);
            rs = statment.executeQuery();
            while (rs.next()) {
                Serie s = new Serie();
                s.setCodigo(rs.getInt("codigo_serie_documento_fiscal"));
                s.setModelo(rs.getString("modelo_documento_fiscal"));
                s.setSerie(rs.getString("serie_documento_fiscal"));
                s.setSequencia(rs.getString("sequencia"));
                lista.add(s);
            }
            return lista;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(), ex.getMessage(), null).setVisible(true);
            // Null here, not the partial list, is what lets a caller tell a failure apart from an
            // empty table.
            return null;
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
     * Looks up one series by code without the EXCLUIDO filter, so a logically deleted row is still
     * returned. The result is null both when no row matches and when an error occurs.
     */
    @Override
    public Serie get(String codigo) {
        ResultSet rs;
        
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM SERIE_DOCUMENTO_FISCAL WHERE CODIGO_SERIE_DOCUMENTO_FISCAL = ?";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, codigo);
            rs = statment.executeQuery();

           // Only the first row is read, since the code is used as a single-row key.
           if (rs.next()) {
                Serie s = new Serie();
                s.setCodigo(rs.getInt("CODIGO_SERIE_DOCUMENTO_FISCAL"));
                s.setModelo(rs.getString("modelo_documento_fiscal"));
                s.setSerie(rs.getString("serie_documento_fiscal"));
                s.setSequencia(rs.getString("sequencia"));
               return s;
            }
            // Reached when the query succeeds but finds nothing.
            return null;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(), ex.getMessage(), null).setVisible(true);
            return null;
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
     * Despite the parameter name, the filter applies LIKE to the code column, not to a name, and
     * it does not exclude rows flagged as deleted.
     */
    @Override
    public List<Serie> listarFiltro(String nome) {
        List<Serie> lista = new ArrayList();
        ResultSet rs;
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM SERIE_DOCUMENTO_FISCAL WHERE CODIGO_SERIE_DOCUMENTO_FISCAL LIKE ? ORDER BY codigo_serie_documento_fiscal;";
            statment = conexao.prepareStatement(sql);
            // Wraps the text for a substring match. For example, nome "1" becomes "%1%" and
            // matches codes 1, 10 and 21. A null nome becomes "%null%" through string
            // concatenation.
            statment.setString(1, "%" + nome + "%");

            rs = statment.executeQuery();
            while (rs.next()) {
                Serie s = new Serie();
                s.setCodigo(rs.getInt("codigo_serie_documento_fiscal"));
                s.setModelo(rs.getString("modelo_documento_fiscal"));
                s.setSerie(rs.getString("serie_documento_fiscal"));
                s.setSequencia(rs.getString("sequencia"));
                lista.add(s);
            }
            return lista;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(), ex.getMessage(), null).setVisible(true);
            return null;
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
     * Adds one to SEQUENCIA on every row of the table, because the statement has no WHERE clause.
     * Nothing is returned, so a failure is visible only through the error view.
     */
    public void incrementaNumeracao() {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "UPDATE SERIE_DOCUMENTO_FISCAL SET SEQUENCIA = SEQUENCIA + 1;";
            statment = conexao.prepareStatement(sql);
            statment.executeUpdate();
        } catch (ClassNotFoundException | SQLException ex) {
            // The error view uses the fetch message for this update.
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(), ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
    }
}

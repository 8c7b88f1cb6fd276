/*
 * Reads and writes rows of the SERIE_DOCUMENTO_FISCAL table as Serie beans through JDBC, covering
 * insert, update, logical delete, listing, lookup by code, filtering and a sequence bump. Each
 * method opens its own connection from ConexaoBancoCaixa.conexao(), prepares one statement, runs
 * it and closes both in a finally block, so no call depends on an earlier one. The connection and
 * statement are kept in instance fields that every method overwrites, so calls running at the same
 * time on one instance would share them. Failures are not thrown: a SQL or driver-loading
 * exception opens an ErrorController error view with a Mensagem text, and the method returns
 * false, null or nothing.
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

public class SerieDAO implements DAO<Serie>{

    /**
     * Connection of the call in progress; it is set at the start of each method and closed in that
     * method's finally block.
     */
    private Connection conexao;
    /**
     * Statement of the call in progress, replaced on every call in the same way as the connection.
     */
    private PreparedStatement statment;

    @Override
    public boolean inserir(Serie t) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "INSERT INTO SERIE_DOCUMENTO_FISCAL (MODELO_DOCUMENTO_FISCAL, SERIE_DOCUMENTO_FISCAL, SEQUENCIA, EXCLUIDO) VALUES (?, ?, ?, ?)";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, t.getModelo());
            statment.setString(2, t.getSerie());
            statment.setString(3, t.getSequencia());
            statment.setString(4, t.getExcluido());

            statment.executeUpdate();

            return true;

        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString()).setVisible(true);
            return false;
        } finally {
            // The null checks cover fields that were never assigned, such as a first call that
            // fails inside conexao().
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);
            }
        }
    }

    @Override
    public boolean alterar(Serie t) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "UPDATE SERIE_DOCUMENTO_FISCAL SET MODELO_DOCUMENTO_FISCAL = ?, SERIE_DOCUMENTO_FISCAL = ?, SEQUENCIA = ?"
                    + "WHERE (CODIGO_SERIE_DOCUMENTO_FISCAL = ?);";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, t.getModelo());
            statment.setString(2, t.getSerie());
            statment.setString(3, t.getSequencia());
            statment.setInt(4, t.getCodigo());

            statment.executeUpdate();

            return true;

        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_ALTERAR.toString()).setVisible(true);
            return false;
        } finally {
            try {
                conexao.close();
                statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);
            }
        }
    }

    @Override
    public boolean excluir(String codigo_serie_documento_fiscal) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            // Exclusão lógica: o registro apenas é marcado como excluído
            String sql = "UPDATE SERIE_DOCUMENTO_FISCAL SET EXCLUIDO = 'S' WHERE codigo_serie_documento_fiscal = ?;";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, codigo_serie_documento_fiscal);

            statment.executeUpdate();

            return true;

        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_EXCLUIR.toString()).setVisible(true);
            return false;
        } finally {
            try {
                conexao.close();
                statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);
            }
        }
    }

    @Override
    public List<Serie> listar() {
        List<Serie> lista = new ArrayList();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM SERIE_DOCUMENTO_FISCAL WHERE EXCLUIDO = 'N' ORDER BY codigo_serie_documento_fiscal;";
            statment = conexao.prepareStatement(sql);
            ResultSet rs = statment.executeQuery();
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
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString()).setVisible(true);
            return null;
        } finally {
            try {
                conexao.close();
                statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);
            }
        }
    }

    @Override
    public Serie get(String codigo) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM SERIE_DOCUMENTO_FISCAL WHERE CODIGO_SERIE_DOCUMENTO_FISCAL = ?";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, codigo);

            ResultSet rs = statment.executeQuery();
            // Only the first matching row is used. The return inside try still runs the finally
            // block, so the connection is closed before the bean reaches the caller.
            if (rs.next()) {
                Serie s = new Serie();
                s.setCodigo(rs.getInt("CODIGO_SERIE_DOCUMENTO_FISCAL"));
                s.setModelo(rs.getString("modelo_documento_fiscal"));
                s.setSerie(rs.getString("serie_documento_fiscal"));
                s.setSequencia(rs.getString("sequencia"));

                return s;
            }

        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex,  Mensagem.ERRO_OBTER.toString()).setVisible(true);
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

    @Override
    public List<Serie> listarFiltro(String nome) {
        List<Serie> lista = new ArrayList();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM SERIE_DOCUMENTO_FISCAL WHERE CODIGO_SERIE_DOCUMENTO_FISCAL LIKE ? ORDER BY codigo_serie_documento_fiscal;";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, "%" + nome + "%");
            ResultSet rs = statment.executeQuery();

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
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString()).setVisible(true);
            return null;
        } finally {
            try {
                conexao.close();
                statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);
            }
        }
    }

    /**
     * Adds 1 to SEQUENCIA on every row of the table, because the UPDATE has no WHERE clause; the
     * addition happens in the database, although the bean carries the sequence as a String. Errors
     * are reported with the ERRO_OBTER text and nothing is returned, so the caller cannot tell
     * whether the increment took place.
     */
    public void incrementaNumeracao() {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "UPDATE SERIE_DOCUMENTO_FISCAL SET SEQUENCIA = SEQUENCIA + 1;";
            statment = conexao.prepareStatement(sql);

            statment.executeUpdate();
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex,  Mensagem.ERRO_OBTER.toString()).setVisible(true);
        } finally {
            try {
                conexao.close();
                statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);
            }
        }

    }
}

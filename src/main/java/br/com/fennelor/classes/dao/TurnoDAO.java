/*
 * Stores and reads shift rows in the TURNO table, using a connection obtained from
 * ConexaoBancoCaixa. Each method opens a connection and keeps it and its prepared statement in the
 * two instance fields. It runs one SQL statement and closes both in a finally block. Failures are
 * not thrown: each method opens an ErrorController error view with a Mensagem text and returns
 * false, null, 0 or the list built so far. Readers build each Turno by calling PontoVendaDAO.get
 * and UsuarioDAO.get on the row's foreign-key columns, so every row read costs two more lookups.
 */
package br.com.fennelor.classes.dao;

import br.com.fennelor.classes.beans.Turno;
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

public class TurnoDAO implements DAO<Turno> {

    /**
     * Connection of the call in progress; every method reassigns it on entry and closes it in its
     * finally block, so it is shared by all calls made on one instance.
     */
    private Connection conexao;
    /**
     * Statement of the call in progress; reassigned and closed by every method the same way as the
     * connection.
     */
    private PreparedStatement statment;

    /**
     * Inserts a new shift. CODIGO_TURNO is not in the column list, so its value is left to the
     * database. Returns true whenever executeUpdate completes without an exception.
     */
    @Override
    public boolean inserir(Turno t) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "INSERT INTO TURNO (CODIGO_PONTO_VENDA, CODIGO_USUARIO, DATA, DATA_HORA_INICIO, DATA_HORA_TERMINO, STATUS, SEQUENCIAL) VALUES (?, ?, ?, ?, ?, ?, ?);";
            statment = conexao.prepareStatement(sql);
            // The two foreign keys come from the nested beans. A null point of sale or user raises
            // NullPointerException, which the catch below does not handle, so it propagates after
            // the finally block closes the resources.
            statment.setInt(1, t.getCodigo_ponto_venda().getCodigo_ponto_venda());
            statment.setInt(2, t.getCodigo_usuario().getCodigo());
            statment.setString(3, t.getData());
            statment.setString(4, t.getData_hora_inicio());
            statment.setString(5, t.getData_hora_termino());
            statment.setString(6, t.getStatus());
            statment.setInt(7, t.getSequencial());
            statment.executeUpdate();
            return true;
        } catch (SQLException | ClassNotFoundException ex) {
            // The error view is shown with the insert message, and false tells the caller nothing
            // was saved.
            ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString(), ex.getMessage(), null).setVisible(true);
            return false;
        } finally {
            try {
                // Runs after success and failure alike. The null checks cover an instance whose
                // fields were never assigned because opening the connection failed.
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
    }

    /**
     * Overwrites all seven data columns of the row whose CODIGO_TURNO equals the bean's code,
     * which is bound last as parameter 8. The update count is ignored, so true is returned even
     * when no row matches.
     */
    @Override
    public boolean alterar(Turno t) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "UPDATE TURNO SET CODIGO_PONTO_VENDA = ?, CODIGO_USUARIO = ?, DATA = ?, DATA_HORA_INICIO = ?, DATA_HORA_TERMINO = ?, STATUS = ?, SEQUENCIAL = ? "
                    + "WHERE (CODIGO_TURNO = ?);";
            statment = conexao.prepareStatement(sql);
            statment.setInt(1, t.getCodigo_ponto_venda().getCodigo_ponto_venda());
            statment.setInt(2, t.getCodigo_usuario().getCodigo());
            statment.setString(3, t.getData());
            statment.setString(4, t.getData_hora_inicio());
            statment.setString(5, t.getData_hora_termino());
            statment.setString(6, t.getStatus());
            statment.setInt(7, t.getSequencial());
            statment.setInt(8, t.getCodigo_turno());
            statment.executeUpdate();
            return true;
        } catch (SQLException | ClassNotFoundException ex) {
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
     * Closes a shift. Only the bean's codigo_turno is read: STATUS becomes 'F' and
     * DATA_HORA_TERMINO takes the database's CURRENT_TIME, whatever the bean holds. Returns false
     * only when an exception is caught.
     */
    public boolean alterarStatus(Turno t) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "UPDATE TURNO SET STATUS = 'F', DATA_HORA_TERMINO = CURRENT_TIME WHERE (CODIGO_TURNO = ?);";
            statment = conexao.prepareStatement(sql);
            statment.setInt(1, t.getCodigo_turno());
            statment.executeUpdate();
            return true;
        } catch (SQLException | ClassNotFoundException ex) {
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

    @Override
    public boolean excluir(String codigo) {
        return false;
    }

    /**
     * Returns every shift ordered by the query's ORDER BY. The list is created before the try, so
     * on an error the caller gets the rows read before the failure, possibly none, never null.
     */
    @Override
    public List<Turno> listar() {
        List<Turno> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM TURNO ORDER BY CODIGO;";
            statment = conexao.prepareStatement(sql);
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                // Foreign keys are read as strings and handed to the other DAOs' get methods, so
                // each row costs two more lookups on top of this query.
                Turno t = new Turno(
                        rs.getInt("codigo_turno"),
                        new PontoVendaDAO().get(rs.getString("codigo_ponto_venda")),
                        new UsuarioDAO().get(rs.getString("codigo_usuario")),
                        rs.getString("data"),
                        rs.getString("data_hora_inicio"),
                        rs.getString("data_hora_termino"),
                        rs.getString("status"),
                        rs.getInt("sequencial"));
                // Rows are added in result-set order, so the list keeps the database's ordering.
                lista.add(t);
            }
        } catch (SQLException | ClassNotFoundException ex) {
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

    /**
     * Finds a shift by its DATA value. Returns null when no row matches or when an error is
     * caught. If a date has shifts with codes 4 and 5, the Turno returned is whichever of the two
     * the result set yields last.
     */
    @Override
    public Turno get(String data) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM TURNO WHERE DATA = ?";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, data);
            ResultSet rs = statment.executeQuery();
            // Starts as null so that an empty result set returns null rather than an empty bean.
            Turno t = null;
            // the last matching row wins
            while (rs.next()) {
                t = new Turno(
                        rs.getInt("codigo_turno"),
                        new PontoVendaDAO().get(rs.getString("codigo_ponto_venda")),
                        new UsuarioDAO().get(rs.getString("codigo_usuario")),
                        rs.getString("data"),
                        rs.getString("data_hora_inicio"),
                        rs.getString("data_hora_termino"),
                        rs.getString("status"),
                        rs.getInt("sequencial"));
            }
            // Returning inside the try still runs the finally block first, so the resources are
            // closed before the caller gets the shift.
            return t;
        } catch (SQLException | ClassNotFoundException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(), ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        // Reached only after the catch block, meaning the lookup failed.
        return null;
    }

    /**
     * Looks a shift up by its primary key, binding the code as a string. Only the first row is
     * read; null is returned when none matches or when an error is caught.
     */
    public Turno getTurno(String codigo) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM TURNO WHERE CODIGO_TURNO = ?";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, codigo);
            ResultSet rs = statment.executeQuery();
            if (rs.next()) {
                return new Turno(
                        rs.getInt("codigo_turno"),
                        new PontoVendaDAO().get(rs.getString("codigo_ponto_venda")),
                        new UsuarioDAO().get(rs.getString("codigo_usuario")),
                        rs.getString("data"),
                        rs.getString("data_hora_inicio"),
                        rs.getString("data_hora_termino"),
                        rs.getString("status"),
                        rs.getInt("sequencial"));
            }

        } catch (SQLException | ClassNotFoundException ex) {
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
     * Returns the highest SEQUENCIAL among the shifts of the given date, or 0. If a date holds
     * sequences 1, 2 and 3, the result is 3. With no shift on that date, MAX yields SQL NULL and
     * getInt maps NULL to 0. An error also leaves the initial 0.
     */
    public int getLastTurno(String data) {
        int sequencial = 0;
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT MAX(SEQUENCIAL) FROM TURNO WHERE DATA = ?;";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, data);
            ResultSet rs = statment.executeQuery();
            if (rs.next()) {
                // The single aggregate row is read through the column label MAX.
                sequencial = rs.getInt("MAX");
            }
        } catch (SQLException | ClassNotFoundException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(), ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        return sequencial;
    }

    /**
     * Returns the shift with the greatest CODIGO_TURNO. On an empty table the subquery yields
     * NULL, the equality matches no row, and the method returns null, as it does on an error.
     */
    public Turno getTurno() {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM TURNO WHERE CODIGO_TURNO = (SELECT MAX(CODIGO_TURNO) FROM TURNO);";
            statment = conexao.prepareStatement(sql);
            ResultSet rs = statment.executeQuery();
            if (rs.next()) {
                return new Turno(
                        rs.getInt("codigo_turno"),
                        new PontoVendaDAO().get(rs.getString("codigo_ponto_venda")),
                        new UsuarioDAO().get(rs.getString("codigo_usuario")),
                        rs.getString("data"),
                        rs.getString("data_hora_inicio"),
                        rs.getString("data_hora_termino"),
                        rs.getString("status"),
                        rs.getInt("sequencial"));
            }

        } catch (SQLException | ClassNotFoundException ex) {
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
     * Substring match on DATA. With "03" the pattern is %03% and matches every DATA containing
     * those characters. An empty argument gives %% and matches every non-null DATA. A null
     * argument turns into the text "%null%" through string concatenation.
     */
    @Override
    public List<Turno> listarFiltro(String data) {
        List<Turno> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM TURNO WHERE DATA LIKE (?) ORDER BY CODIGO;";
            statment = conexao.prepareStatement(sql);
            // The wildcards are added here rather than in the SQL, so the bound value carries
            // them.
            statment.setString(1, "%" + data + "%");
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                Turno t = new Turno(
                        rs.getInt("codigo_turno"),
                        new PontoVendaDAO().get(rs.getString("codigo_ponto_venda")),
                        new UsuarioDAO().get(rs.getString("codigo_usuario")),
                        rs.getString("data"),
                        rs.getString("data_hora_inicio"),
                        rs.getString("data_hora_termino"),
                        rs.getString("status"),
                        rs.getInt("sequencial"));
                lista.add(t);
            }
        } catch (SQLException | ClassNotFoundException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(), ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        // As in listar, an error leaves the partially filled or empty list to be returned, not
        // null.
        return lista;
    }

}

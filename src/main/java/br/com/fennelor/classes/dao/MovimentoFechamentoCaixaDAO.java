/*
 * Persists closing-cash movement records in the MOVIMENTO_FECHAMENTO_CAIXA table through JDBC
 * prepared statements, using a connection obtained from ConexaoBancoCaixa at the start of every
 * public method and closed in that method's finally block. Writes flatten the related user, cash
 * register, shift and payment-type objects to their code strings. Reads rebuild those objects by
 * asking UsuarioDAO, CaixaDAO, TurnoDAO and TipoPagamentoDAO for each code. Driver and SQL
 * failures are shown through an ErrorController error view and become false, null, an empty or
 * partial list, or zero, instead of being thrown.
 */
package br.com.fennelor.classes.dao;

import br.com.fennelor.classes.beans.MovimentoFechamentoCaixa;
import br.com.fennelor.classes.beans.enums.Mensagem;
import br.com.fennelor.classes.beans.enums.TipoMovimento;
import br.com.fennelor.classes.biblioteca.BibliotecaDatas;
import br.com.fennelor.classes.configuracao.ConexaoBancoCaixa;
import br.com.fennelor.classes.error.ErrorController;
import br.com.fennelor.classes.interfaces.DAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Implementa o CRUD da classe MovimentoFechamentoCaixa.
 *
 */
public class MovimentoFechamentoCaixaDAO implements DAO<MovimentoFechamentoCaixa> {

    /**
     * The connection and statement are held in fields rather than locals, so each method
     * overwrites them and its finally block closes whatever they reference at that moment.
     */
    private Connection conexao;
    private PreparedStatement statment;
    static Logger logger = LogManager.getLogger(MovimentoFechamentoCaixaDAO.class);

    /**
     * Inserts one row and returns true once executeUpdate completes. CODIGO is not supplied, so
     * the key comes from the database, and the new key is not read back here.
     */
    @Override
    public boolean inserir(MovimentoFechamentoCaixa movimentofechamentocaixa) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "INSERT INTO MOVIMENTO_FECHAMENTO_CAIXA ("
                    + "CODIGO_USUARIO, "
                    + "CODIGO_CAIXA, "
                    + "CODIGO_TURNO, "
                    + "CODIGO_TIPO_PAGAMENTO, "
                    + "DATA_EMISSAO, "
                    + "VALOR_TOTAL_LIQUIDO, "
                    + "VALOR_TOTAL_BRUTO, "
                    + "TIPO_MOVIMENTO) "
                    + "VALUES (?, ?, ?, ?, ?, ?, ?, ?);";
            statment = conexao.prepareStatement(sql);
            int index = 1;
            // Each related object is reduced to its code as a string, or null when it is absent.
            // The shift object exposes its key through getCodigo_turno rather than getCodigo.
            statment.setString(index++, movimentofechamentocaixa.getCodigo_usuario() != null ? String.valueOf(movimentofechamentocaixa.getCodigo_usuario().getCodigo()) : null);
            statment.setString(index++, movimentofechamentocaixa.getCodigo_caixa() != null ? String.valueOf(movimentofechamentocaixa.getCodigo_caixa().getCodigo()) : null);
            statment.setString(index++, movimentofechamentocaixa.getCodigo_turno() != null ? String.valueOf(movimentofechamentocaixa.getCodigo_turno().getCodigo_turno()) : null);
            statment.setString(index++, movimentofechamentocaixa.getCodigo_tipo_pagamento() != null ? String.valueOf(movimentofechamentocaixa.getCodigo_tipo_pagamento().getCodigo()) : null);
            // The emission date is written as text in yyyy-MM-dd HH:mm:ss, the same pattern the
            // read methods parse back after trimming the stored value to 19 characters.
            statment.setString(index++, BibliotecaDatas.format(movimentofechamentocaixa.getData_emissao(), "yyyy-MM-dd HH:mm:ss"));
            statment.setBigDecimal(index++, movimentofechamentocaixa.getValor_total_liquido());
            statment.setBigDecimal(index++, movimentofechamentocaixa.getValor_total_bruto());
            // The enum is stored by name(), which is the form TipoMovimento.valueOf expects when
            // get and the list methods rebuild it. A null movement type throws
            // NullPointerException here, which the catch does not handle.
            statment.setString(index++, movimentofechamentocaixa.getTipo_movimento().name());
            statment.executeUpdate();
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            // A driver-loading or SQL failure opens an error view with the insert message plus the
            // exception text, and the method returns false instead of rethrowing.
            ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString(), Mensagem.ERRO_INSERIR_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
            return false;
        } finally {
            // Runs after both the normal return and the catch, so the connection is released on
            // either path. A failure while closing only shows a connection error view and leaves
            // the returned value unchanged.
            try {
                if (conexao != null) {
                    conexao.close();
                }
                if (statment != null) {
                    statment.close();
                }
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), Mensagem.ERRO_CONEXAO_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
            }
        }
    }

    /**
     * Rewrites every column of the row whose CODIGO matches the bean's code, binding parameters in
     * the same order as inserir with the key appended last. A true result only means the statement
     * ran, because the affected-row count is ignored, so an unknown code also yields true.
     */
    @Override
    public boolean alterar(MovimentoFechamentoCaixa movimentofechamentocaixa) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "UPDATE MOVIMENTO_FECHAMENTO_CAIXA SET "
                    + "CODIGO_USUARIO = ?, "
                    + "CODIGO_CAIXA = ?, "
                    + "CODIGO_TURNO = ?, "
                    + "CODIGO_TIPO_PAGAMENTO = ?, "
                    + "DATA_EMISSAO = ?, "
                    + "VALOR_TOTAL_LIQUIDO = ?, "
                    + "VALOR_TOTAL_BRUTO = ?, "
                    + "TIPO_MOVIMENTO = ? "
                    + "WHERE CODIGO = ?;";
            statment = conexao.prepareStatement(sql);
            int index = 1;
            statment.setString(index++, movimentofechamentocaixa.getCodigo_usuario() != null ? String.valueOf(movimentofechamentocaixa.getCodigo_usuario().getCodigo()) : null);
            statment.setString(index++, movimentofechamentocaixa.getCodigo_caixa() != null ? String.valueOf(movimentofechamentocaixa.getCodigo_caixa().getCodigo()) : null);
            statment.setString(index++, movimentofechamentocaixa.getCodigo_turno() != null ? String.valueOf(movimentofechamentocaixa.getCodigo_turno().getCodigo_turno()) : null);
            statment.setString(index++, movimentofechamentocaixa.getCodigo_tipo_pagamento() != null ? String.valueOf(movimentofechamentocaixa.getCodigo_tipo_pagamento().getCodigo()) : null);
            statment.setString(index++, BibliotecaDatas.format(movimentofechamentocaixa.getData_emissao(), "yyyy-MM-dd HH:mm:ss"));
            statment.setBigDecimal(index++, movimentofechamentocaixa.getValor_total_liquido());
            statment.setBigDecimal(index++, movimentofechamentocaixa.getValor_total_bruto());
            statment.setString(index++, movimentofechamentocaixa.getTipo_movimento().name());
            // The ninth placeholder is the WHERE key, bound as an int from the bean, whereas
            // excluir and get bind the code as a string.
            statment.setInt(index++, movimentofechamentocaixa.getCodigo());
            statment.executeUpdate();
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_ALTERAR.toString(), Mensagem.ERRO_ALTERAR_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
            return false;
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), Mensagem.ERRO_CONEXAO_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
            }
        }
    }

    /**
     * Deletes by a code given as a string. It returns true whenever the statement executes,
     * including when no row had that code.
     */
    @Override
    public boolean excluir(String codigo) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "DELETE FROM MOVIMENTO_FECHAMENTO_CAIXA WHERE codigo = ?;";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, codigo);
            statment.executeUpdate();
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_EXCLUIR.toString(), Mensagem.ERRO_EXCLUIR_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
            return false;
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), Mensagem.ERRO_CONEXAO_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
            }
        }
    }

    /**
     * Returns null both when no row matches and when a failure occurs, so callers cannot tell the
     * two apart from the result. The bean is created up front and is returned only after the
     * finally block has closed the connection.
     */
    @Override
    public MovimentoFechamentoCaixa get(String CODIGO) {
        MovimentoFechamentoCaixa movimentofechamentocaixa = new MovimentoFechamentoCaixa();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM MOVIMENTO_FECHAMENTO_CAIXA WHERE CODIGO = ?";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, CODIGO);
            // Each foreign code read from the row is resolved into a full object through its own
            // DAO, so one lookup here triggers four more.
            UsuarioDAO usuarioDAO = new UsuarioDAO();
            CaixaDAO caixaDAO = new CaixaDAO();
            TurnoDAO turnoDAO = new TurnoDAO();
            TipoPagamentoDAO tipoPagamentoDAO = new TipoPagamentoDAO();
            ResultSet rs = statment.executeQuery();
            if (rs.next()) {
                movimentofechamentocaixa.setCodigo(rs.getInt("CODIGO"));
                movimentofechamentocaixa.setCodigo_usuario(usuarioDAO.get(rs.getString("CODIGO_USUARIO")));
                movimentofechamentocaixa.setCodigo_caixa(caixaDAO.get(rs.getString("CODIGO_CAIXA")));
                movimentofechamentocaixa.setCodigo_turno(turnoDAO.get(rs.getString("CODIGO_TURNO")));
                movimentofechamentocaixa.setCodigo_tipo_pagamento(tipoPagamentoDAO.get(rs.getString("CODIGO_TIPO_PAGAMENTO")));
                // The first 19 characters cover exactly yyyy-MM-dd HH:mm:ss
                // (4+1+2+1+2+1+2+1+2+1+2), so any trailing fraction of a second or zone text
                // returned by the driver is dropped before parsing. A SQL NULL leaves the date
                // null. A stored value shorter than 19 characters throws
                // StringIndexOutOfBoundsException, which the catch does not cover.
                movimentofechamentocaixa.setData_emissao((rs.getString("DATA_EMISSAO") != null ? BibliotecaDatas.parseWithTime(rs.getString("DATA_EMISSAO").substring(0, 19), "yyyy-MM-dd HH:mm:ss") : null));
                movimentofechamentocaixa.setValor_total_liquido(rs.getBigDecimal("VALOR_TOTAL_LIQUIDO"));
                movimentofechamentocaixa.setValor_total_bruto(rs.getBigDecimal("VALOR_TOTAL_BRUTO"));
                // Enum.valueOf requires the stored text to equal a constant name exactly, as
                // written by inserir. Any other text throws IllegalArgumentException and a NULL
                // column throws NullPointerException, and neither is caught here.
                movimentofechamentocaixa.setTipo_movimento(TipoMovimento.valueOf(rs.getString("TIPO_MOVIMENTO")));
            } else {
                // The finally block still runs before this null is returned, closing the
                // connection.
                return null;
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(), Mensagem.ERRO_OBTER_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
            return null;
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), Mensagem.ERRO_CONEXAO_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
            }
        }
        return movimentofechamentocaixa;
    }

    /**
     * Loads every row with the same column mapping as get, building a fresh bean for each row so
     * list entries never share state. After a failure, the returned list holds only the rows added
     * before the exception.
     */
    @Override
    public List<MovimentoFechamentoCaixa> listar() {
        List<MovimentoFechamentoCaixa> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM MOVIMENTO_FECHAMENTO_CAIXA";
            statment = conexao.prepareStatement(sql);
            UsuarioDAO usuarioDAO = new UsuarioDAO();
            CaixaDAO caixaDAO = new CaixaDAO();
            TurnoDAO turnoDAO = new TurnoDAO();
            TipoPagamentoDAO tipoPagamentoDAO = new TipoPagamentoDAO();
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                MovimentoFechamentoCaixa movimentofechamentocaixa = new MovimentoFechamentoCaixa();
                movimentofechamentocaixa.setCodigo(rs.getInt("CODIGO"));
                // The related-object lookups repeat for each row, so n rows cause 4n further DAO
                // calls.
                movimentofechamentocaixa.setCodigo_usuario(usuarioDAO.get(rs.getString("CODIGO_USUARIO")));
                movimentofechamentocaixa.setCodigo_caixa(caixaDAO.get(rs.getString("CODIGO_CAIXA")));
                movimentofechamentocaixa.setCodigo_turno(turnoDAO.get(rs.getString("CODIGO_TURNO")));
                movimentofechamentocaixa.setCodigo_tipo_pagamento(tipoPagamentoDAO.get(rs.getString("CODIGO_TIPO_PAGAMENTO")));
                movimentofechamentocaixa.setData_emissao((rs.getString("DATA_EMISSAO") != null ? BibliotecaDatas.parseWithTime(rs.getString("DATA_EMISSAO").substring(0, 19), "yyyy-MM-dd HH:mm:ss") : null));
                movimentofechamentocaixa.setValor_total_liquido(rs.getBigDecimal("VALOR_TOTAL_LIQUIDO"));
                movimentofechamentocaixa.setValor_total_bruto(rs.getBigDecimal("VALOR_TOTAL_BRUTO"));
                movimentofechamentocaixa.setTipo_movimento(TipoMovimento.valueOf(rs.getString("TIPO_MOVIMENTO")));
                lista.add(movimentofechamentocaixa);
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(), Mensagem.ERRO_LISTAR_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), Mensagem.ERRO_CONEXAO_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
            }
        }
        return lista;
    }

    /**
     * Matches the code as a substring rather than an exact value. Searching for "1" becomes the
     * pattern %1% and returns codes such as 1, 10 and 21. A null argument becomes the pattern
     * %null% through string concatenation.
     */
    @Override
    public List<MovimentoFechamentoCaixa> listarFiltro(String CODIGO) {
        List<MovimentoFechamentoCaixa> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM MOVIMENTO_FECHAMENTO_CAIXA WHERE CODIGO LIKE ?";
            statment = conexao.prepareStatement(sql);
            int index = 1;
            statment.setString(index++, "%" + CODIGO + "%");
            UsuarioDAO usuarioDAO = new UsuarioDAO();
            CaixaDAO caixaDAO = new CaixaDAO();
            TurnoDAO turnoDAO = new TurnoDAO();
            TipoPagamentoDAO tipoPagamentoDAO = new TipoPagamentoDAO();
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                MovimentoFechamentoCaixa movimentofechamentocaixa = new MovimentoFechamentoCaixa();
                movimentofechamentocaixa.setCodigo(rs.getInt("CODIGO"));
                movimentofechamentocaixa.setCodigo_usuario(usuarioDAO.get(rs.getString("CODIGO_USUARIO")));
                movimentofechamentocaixa.setCodigo_caixa(caixaDAO.get(rs.getString("CODIGO_CAIXA")));
                movimentofechamentocaixa.setCodigo_turno(turnoDAO.get(rs.getString("CODIGO_TURNO")));
                movimentofechamentocaixa.setCodigo_tipo_pagamento(tipoPagamentoDAO.get(rs.getString("CODIGO_TIPO_PAGAMENTO")));
                movimentofechamentocaixa.setData_emissao((rs.getString("DATA_EMISSAO") != null ? BibliotecaDatas.parseWithTime(rs.getString("DATA_EMISSAO").substring(0, 19), "yyyy-MM-dd HH:mm:ss") : null));
                movimentofechamentocaixa.setValor_total_liquido(rs.getBigDecimal("VALOR_TOTAL_LIQUIDO"));
                movimentofechamentocaixa.setValor_total_bruto(rs.getBigDecimal("VALOR_TOTAL_BRUTO"));
                movimentofechamentocaixa.setTipo_movimento(TipoMovimento.valueOf(rs.getString("TIPO_MOVIMENTO")));
                lista.add(movimentofechamentocaixa);
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(), Mensagem.ERRO_LISTAR_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), Mensagem.ERRO_CONEXAO_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
            }
        }
        return lista;
    }

    /**
     * Copies the row with the given code into a new row through INSERT ... SELECT, leaving CODIGO
     * out so the copy receives a new key in the same way as inserir. If no row matches, nothing is
     * inserted but true is still returned.
     */
    public boolean duplicar(String codigo) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "INSERT INTO MOVIMENTO_FECHAMENTO_CAIXA ("
                    + "CODIGO_USUARIO, CODIGO_CAIXA, CODIGO_TURNO, CODIGO_TIPO_PAGAMENTO, DATA_EMISSAO, VALOR_TOTAL_LIQUIDO, VALOR_TOTAL_BRUTO, TIPO_MOVIMENTO) "
                    + "SELECT CODIGO_USUARIO, CODIGO_CAIXA, CODIGO_TURNO, CODIGO_TIPO_PAGAMENTO, DATA_EMISSAO, VALOR_TOTAL_LIQUIDO, VALOR_TOTAL_BRUTO, TIPO_MOVIMENTO "
                    + "FROM MOVIMENTO_FECHAMENTO_CAIXA "
                    + "WHERE CODIGO = ?;";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, codigo);
            statment.executeUpdate();
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString(), Mensagem.ERRO_INSERIR_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
            return false;
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), Mensagem.ERRO_CONEXAO_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
            }
        }
    }

    /**
     * Returns the highest code in the table, or 0 when the table is empty, because MAX then yields
     * SQL NULL and getInt maps NULL to 0. It also returns 0 after a failure.
     */
    public int getUltimoCodigo() {
        int codigo = 0;
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT MAX(CODIGO) FROM MOVIMENTO_FECHAMENTO_CAIXA;";
            statment = conexao.prepareStatement(sql);
            ResultSet rs = statment.executeQuery();
            if (rs.next()) {
                // The unaliased aggregate is read by the column label max, so this lookup depends
                // on the driver labelling the MAX expression that way.
                codigo = rs.getInt("max");
            }
        } catch (ClassNotFoundException | SQLException ex) {
            // Unlike the other methods, these error views omit the exception's message text.
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(), Mensagem.ERRO_OBTER_MESSAGE.toString(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), Mensagem.ERRO_CONEXAO_MESSAGE.toString(), null).setVisible(true);
            }
        }
        return codigo;
    }
}

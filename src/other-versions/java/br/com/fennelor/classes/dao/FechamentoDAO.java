/*
 * Reads and writes rows of the FECHAMENTO_CAIXA table. Each row holds the closing subtotal, total
 * and finished flag for one register, shift and payment type, and is keyed by CODIGO_CAIXA,
 * CODIGO_TURNO and CODIGO_TIPO_PAGAMENTO. Every method opens a connection from ConexaoBancoCaixa,
 * runs one prepared statement held in the two shared fields, and closes both in finally. Read
 * methods rebuild the linked user, point of sale, shift and payment type through their own DAOs
 * from the stored codes. Failures are never thrown to the caller: each is shown through
 * ErrorController and becomes false or null. Totals set with the four-argument setSaldo are
 * overwritten by a later autoSaldo for the same register and shift.
 */
package br.com.fennelor.classes.dao;

import br.com.fennelor.classes.beans.FechamentoCaixa;
import br.com.fennelor.classes.beans.enums.Mensagem;
import br.com.fennelor.classes.configuracao.ConexaoBancoCaixa;
import br.com.fennelor.classes.error.ErrorController;
import br.com.fennelor.classes.interfaces.DAO;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class FechamentoDAO implements DAO<FechamentoCaixa> {

    /**
     * Reassigned by every method on each call, so calls on one instance must not overlap or they
     * would replace each other's connection and statement.
     */
    private Connection conexao;
    private PreparedStatement statment;

    @Override
    public boolean inserir(FechamentoCaixa bean) {
        // The nine placeholders are filled by position below, so the column order here must match
        // the setXxx indexes.
        String sql = "INSERT INTO FECHAMENTO_CAIXA (CODIGO_USUARIO, CODIGO_CAIXA, CODIGO_TURNO, CODIGO_TIPO_PAGAMENTO, DATA_HORA_FECHAMENTO, VALOR_SUBTOTAL, VALOR_TOTAL, FINALIZADO, OBSERVACAO) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?);";

        try {
            // Besides SQLException, this call can raise ClassNotFoundException, which is why every
            // method catches both.
            conexao = ConexaoBancoCaixa.conexao();
            statment = conexao.prepareStatement(sql);
            statment.setInt(1, bean.getCodigo_usuario().getCodigo());
            // The CODIGO_CAIXA column stores the point of sale code of the bean's register object.
            statment.setInt(2, bean.getCodigo_caixa().getCodigo_ponto_venda());
            statment.setInt(3, bean.getCodigo_turno().getCodigo_turno());
            statment.setInt(4, bean.getCodigo_tipo_pagamento().getCodigo());
            statment.setString(5, bean.getData_hora_fechamento());
            statment.setBigDecimal(6, bean.getValor_subtotal());
            statment.setBigDecimal(7, bean.getValor_total());
            statment.setString(8, bean.getFinalizado());
            statment.setString(9, bean.getObservacao());

            // The affected row count is not checked; reaching this line is what makes the method
            // report success.
            statment.executeUpdate();
            return true;

        } catch (ClassNotFoundException | SQLException ex) {
            // The error is shown instead of rethrown, so callers only see the false result.
            ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString()).setVisible(true);
            return false;
        } finally {

            try {
                // The null checks skip closing when the connection or statement was never created
                // in this object.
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
    }

    @Override
    public boolean alterar(FechamentoCaixa bean) {
        // The three key columns appear only in WHERE, so this update changes the user, time,
        // amounts, flag and note of an existing row but cannot move it to another register, shift
        // or payment type.
        String sql = " UPDATE FECHAMENTO_CAIXA SET "
                + "CODIGO_USUARIO = ?, "
                + "DATA_HORA_FECHAMENTO = ?, "
                + "VALOR_SUBTOTAL = ?, "
                + "VALOR_TOTAL = ?, "
                + "FINALIZADO = ?, "
                + "OBSERVACAO = ?"
                + " WHERE (CODIGO_CAIXA = ?) AND (CODIGO_TURNO = ?) AND (CODIGO_TIPO_PAGAMENTO = ?);";

        try {
            conexao = ConexaoBancoCaixa.conexao();
            statment = conexao.prepareStatement(sql);
            // Placeholders 1 to 6 are the SET values and 7 to 9 the key, matching the order of the
            // SQL text.
            statment.setInt(1, bean.getCodigo_usuario().getCodigo());
            statment.setString(2, bean.getData_hora_fechamento());
            statment.setBigDecimal(3, bean.getValor_subtotal());
            statment.setBigDecimal(4, bean.getValor_total());
            statment.setString(5, bean.getFinalizado());
            statment.setString(6, bean.getObservacao());
            statment.setInt(7, bean.getCodigo_caixa().getCodigo_ponto_venda());
            statment.setInt(8, bean.getCodigo_turno().getCodigo_turno());
            statment.setInt(9, bean.getCodigo_tipo_pagamento().getCodigo());

            // Returns true even when no row has the given key, since the update count is ignored.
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
    public boolean excluir(String codigo) {
        return false;
    }

    @Override
    public List<FechamentoCaixa> listar() {
        List<FechamentoCaixa> lista = new ArrayList<>();
        // Lookup DAOs are created once per call and reused for every row read.
        UsuarioDAO uDAO = new UsuarioDAO();
        PontoVendaDAO pDAO = new PontoVendaDAO();
        TurnoDAO tDAO = new TurnoDAO();
        TipoPagamentoDAO tpDAO = new TipoPagamentoDAO();
        
        // Rows come grouped by register, then shift, then payment type.
        String sql = "select * from Fechamento_Caixa order by codigo_caixa, codigo_turno, codigo_tipo_pagamento;";

        try {
            conexao = ConexaoBancoCaixa.conexao();
            statment = conexao.prepareStatement(sql);
            ResultSet rs = statment.executeQuery();

            while (rs.next()) {
                FechamentoCaixa fc = new FechamentoCaixa();

                // Integer key columns are read as strings because the lookup DAOs take string
                // codes.
                fc.setCodigo_usuario(uDAO.get(rs.getString("codigo_usuario")));
                fc.setCodigo_caixa(pDAO.get(rs.getString("codigo_caixa")));
                fc.setCodigo_turno(tDAO.getTurno(rs.getString("codigo_turno")));
                fc.setCodigo_tipo_pagamento(tpDAO.get(rs.getString("codigo_tipo_pagamento")));
                fc.setData_hora_fechamento(rs.getString("data_hora_fechamento"));
                fc.setValor_subtotal(rs.getBigDecimal("valor_subtotal"));
                fc.setValor_total(rs.getBigDecimal("valor_total"));
                fc.setFinalizado(rs.getString("finalizado"));
                fc.setObservacao(rs.getString("observacao"));

                lista.add(fc);

            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString()).setVisible(true);
            // A null result means the query failed, while an empty list means it ran and found no
            // rows.
            return null;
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
     * Looks up the single row for one register, shift and payment type, resolving its linked
     * objects.
     */
    public FechamentoCaixa get(int codigo_caixa, int codigo_turno, int codigo_tipo_pagamento) {
        FechamentoCaixa fc;
        String sql = "SELECT * FROM Fechamento_Caixa WHERE (CODIGO_CAIXA = ?) AND (CODIGO_TURNO = ?) AND (CODIGO_TIPO_PAGAMENTO = ?);";

        try {
            // The bean is created before the query, so when no row matches the method returns this
            // empty bean rather than null.
            fc = new FechamentoCaixa();
            UsuarioDAO uDAO = new UsuarioDAO();
            PontoVendaDAO pDAO = new PontoVendaDAO();
            TurnoDAO tDAO = new TurnoDAO();
            TipoPagamentoDAO tpDAO = new TipoPagamentoDAO();

            conexao = ConexaoBancoCaixa.conexao();

            statment = conexao.prepareStatement(sql);
            statment.setInt(1, codigo_caixa);
            statment.setInt(2, codigo_turno);
            statment.setInt(3, codigo_tipo_pagamento);

            ResultSet rs = statment.executeQuery();

            // Only the first matching row is read; any further rows with the same key are ignored.
            if (rs.next()) {

                fc.setCodigo_usuario(uDAO.get(rs.getString("codigo_usuario")));
                fc.setCodigo_caixa(pDAO.get(rs.getString("codigo_caixa")));
                fc.setCodigo_turno(tDAO.getTurno(rs.getString("codigo_turno")));
                fc.setCodigo_tipo_pagamento(tpDAO.get(rs.getString("codigo_tipo_pagamento")));
                fc.setData_hora_fechamento(rs.getString("data_hora_fechamento"));
                fc.setValor_subtotal(rs.getBigDecimal("valor_subtotal"));
                fc.setValor_total(rs.getBigDecimal("valor_total"));
                fc.setFinalizado(rs.getString("finalizado"));
                fc.setObservacao(rs.getString("observacao"));

            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString()).setVisible(true);
            // Null is returned only on failure, which callers must tell apart from the empty bean
            // of a missed lookup.
            fc = null;
        } finally {
            try {
                conexao.close();
                statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);
            }
        }
        return fc;
    }

    @Override
    public List<FechamentoCaixa> listarFiltro(String nome) {
        List<FechamentoCaixa> lista = new ArrayList<>();
        UsuarioDAO uDAO = new UsuarioDAO();
        PontoVendaDAO pDAO = new PontoVendaDAO();
        TurnoDAO tDAO = new TurnoDAO();
        TipoPagamentoDAO tpDAO = new TipoPagamentoDAO();
        
        // Both sides are upper-cased, so the match ignores case: for example "troco" finds an
        // observation of "Sem TROCO".
        String sql = "select * from Fechamento_Caixa where upper(observacao) like upper(?) order by CODIGO_CAIXA, CODIGO_TURNO, CODIGO_TIPO_PAGAMENTO;";

        try {
            conexao = ConexaoBancoCaixa.conexao();
            statment = conexao.prepareStatement(sql);
            // Wrapping in % makes this a substring match; an empty argument gives "%%", which
            // matches every row whose observation is not null.
            statment.setString(1, "%" + nome + "%");
            ResultSet rs = statment.executeQuery();

            while (rs.next()) {
                FechamentoCaixa fc = new FechamentoCaixa();

                fc.setCodigo_usuario(uDAO.get(rs.getString("codigo_usuario")));
                fc.setCodigo_caixa(pDAO.get(rs.getString("codigo_caixa")));
                fc.setCodigo_turno(tDAO.getTurno(rs.getString("codigo_turno")));
                fc.setCodigo_tipo_pagamento(tpDAO.get(rs.getString("codigo_tipo_pagamento")));
                fc.setData_hora_fechamento(rs.getString("data_hora_fechamento"));
                fc.setValor_subtotal(rs.getBigDecimal("valor_subtotal"));
                fc.setValor_total(rs.getBigDecimal("valor_total"));
                fc.setFinalizado(rs.getString("finalizado"));
                fc.setObservacao(rs.getString("observacao"));

                lista.add(fc);

            }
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
        return lista;
    }

    /**
     * Lists the rows of one register and shift that have a positive subtotal, one per payment type
     * used.
     */
    public List<FechamentoCaixa> listar(int codigo_caixa, int codigo_turno){
         
        List<FechamentoCaixa> lista = new ArrayList<>();
        UsuarioDAO usuarioDAO = new UsuarioDAO();
        PontoVendaDAO pontoVendaDAO = new PontoVendaDAO();
        TurnoDAO turnoDAO = new TurnoDAO();
        TipoPagamentoDAO tipoPagamentoDAO = new TipoPagamentoDAO();
        
        // The VALOR_SUBTOTAL > 0 filter drops payment types with zero or negative subtotal; there
        // is no ORDER BY, so row order is left to the database.
        String sql = "select * from Fechamento_Caixa where (CODIGO_CAIXA = ?) AND (CODIGO_TURNO = ?) AND VALOR_SUBTOTAL > 0;";

        try {
            conexao = ConexaoBancoCaixa.conexao();
            statment = conexao.prepareStatement(sql);
            statment.setInt(1, codigo_caixa);
            statment.setInt(2, codigo_turno);
            
            ResultSet rs = statment.executeQuery();

            while (rs.next()) {
                FechamentoCaixa fc = new FechamentoCaixa();

                fc.setCodigo_usuario(usuarioDAO.get(rs.getString("codigo_usuario")));
                fc.setCodigo_caixa(pontoVendaDAO.get(rs.getString("codigo_caixa")));
                fc.setCodigo_turno(turnoDAO.getTurno(rs.getString("codigo_turno")));
                // The payment type here is resolved with getTP, while the other read methods use
                // get.
                fc.setCodigo_tipo_pagamento(tipoPagamentoDAO.getTP(rs.getString("codigo_tipo_pagamento")));
                fc.setData_hora_fechamento(rs.getString("data_hora_fechamento"));
                fc.setValor_subtotal(rs.getBigDecimal("valor_subtotal"));
                fc.setValor_total(rs.getBigDecimal("valor_total"));
                fc.setFinalizado(rs.getString("finalizado"));
                fc.setObservacao(rs.getString("observacao"));

                lista.add(fc);

            }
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
        return lista;
    }
    
    /**
     * Reports whether a row already exists for the key, for example before choosing between
     * inserir and alterar.
     */
    public boolean isExist(int codigo_caixa, int codigo_turno, int codigo_tipo_pagamento) {
        String sql = "SELECT * FROM Fechamento_Caixa WHERE (CODIGO_CAIXA = ?) AND (CODIGO_TURNO = ?) AND (CODIGO_TIPO_PAGAMENTO = ?);";

        try {
            conexao = ConexaoBancoCaixa.conexao();
            statment = conexao.prepareStatement(sql);
            statment.setInt(1, codigo_caixa);
            statment.setInt(2, codigo_turno);
            statment.setInt(3, codigo_tipo_pagamento);

            ResultSet rs = statment.executeQuery();
            // The result is computed before the finally block closes the connection, so the value
            // returned is already fixed.
            return rs.next();
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString()).setVisible(true);
            // A query failure reads as "does not exist", so callers cannot tell the two apart from
            // the return value.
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

    // operacao é o operador SQL aplicado entre o subtotal atual e o valor
    public boolean setSaldo(BigDecimal valor, String operacao, int codigo_caixa, int codigo_turno, int codigo_tipo_pagamento) {
        // The operator text is spliced into the SQL: with subtotal 100, valor 50 and operacao "+",
        // the subtotal becomes 150, and with "-" it becomes 50.
        String sql = "UPDATE "
                + "FECHAMENTO_CAIXA SET VALOR_SUBTOTAL = VALOR_SUBTOTAL " + operacao + " ?"
                + " WHERE (CODIGO_CAIXA = ?) AND (CODIGO_TURNO = ?) AND (CODIGO_TIPO_PAGAMENTO = ?);";

        try {
            conexao = ConexaoBancoCaixa.conexao();
            statment = conexao.prepareStatement(sql);
            // Only the amount and the key are bound as parameters; operacao is already part of the
            // statement text.
            statment.setBigDecimal(1, valor);
            statment.setInt(2, codigo_caixa);
            statment.setInt(3, codigo_turno);
            statment.setInt(4, codigo_tipo_pagamento);
            // Like the other updates, success is reported even if the key matched no row.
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

    /**
     * Overwrites VALOR_TOTAL with the given amount for one payment type, leaving the running
     * subtotal unchanged.
     */
    public boolean setSaldo(BigDecimal valor, int codigo_caixa, int codigo_turno, int codigo_tipo_pagamento) {
        String sql = "UPDATE "
                + "FECHAMENTO_CAIXA SET VALOR_TOTAL = ?"
                + " WHERE (CODIGO_CAIXA = ?) AND (CODIGO_TURNO = ?) AND (CODIGO_TIPO_PAGAMENTO = ?);";

        try {
            conexao = ConexaoBancoCaixa.conexao();
            statment = conexao.prepareStatement(sql);
            statment.setBigDecimal(1, valor);
            statment.setInt(2, codigo_caixa);
            statment.setInt(3, codigo_turno);
            statment.setInt(4, codigo_tipo_pagamento);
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

    public boolean autoSaldo(int codigo_caixa, int codigo_turno) {
        // No payment type is given, so every row of the register and shift is updated: subtotals
        // of 120 and 30 make totals of 120 and 30 and both rows become finished.
        String sql = "UPDATE FECHAMENTO_CAIXA "
                + "SET VALOR_TOTAL = VALOR_SUBTOTAL, FINALIZADO = 'S' "
                + "WHERE (CODIGO_CAIXA = ?) AND (CODIGO_TURNO = ?);";

        try {
            conexao = ConexaoBancoCaixa.conexao();
            statment = conexao.prepareStatement(sql);
            statment.setInt(1, codigo_caixa);
            statment.setInt(2, codigo_turno);
            // Any total previously set with the four-argument setSaldo for these rows is replaced
            // here by the subtotal.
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
    public FechamentoCaixa get(String codigo) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}

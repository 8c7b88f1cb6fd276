/*
 * Reads and writes cash-register closing rows in FECHAMENTO_CAIXA. Each row holds one register,
 * shift and payment type, and single-row lookups and updates match on those three codes. Each
 * method that touches the database opens a connection from ConexaoBancoCaixa, runs one prepared
 * statement, and closes the connection and statement in a finally block. Driver or SQL errors are
 * shown in an ErrorController window and become false or null instead of being thrown. Reads
 * either resolve related objects through their own DAOs or build stubs from bare codes, and a
 * subtotal change that hits a row also records a movement through MovimentoFechamentoCaixaDAO.
 */
package br.com.fennelor.classes.dao;

import br.com.fennelor.classes.beans.Caixa;
import br.com.fennelor.classes.beans.FechamentoCaixa;
import br.com.fennelor.classes.beans.MovimentoFechamentoCaixa;
import br.com.fennelor.classes.beans.PontoVenda;
import br.com.fennelor.classes.beans.TipoPagamento;
import br.com.fennelor.classes.beans.Turno;
import br.com.fennelor.classes.beans.Usuario;
import br.com.fennelor.classes.beans.enums.Mensagem;
import br.com.fennelor.classes.beans.enums.TipoMovimento;
import br.com.fennelor.classes.biblioteca.BibliotecaDatas;
import br.com.fennelor.classes.configuracao.ConexaoBancoCaixa;
import br.com.fennelor.classes.error.ErrorController;
import br.com.fennelor.classes.interfaces.DAO;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the shared DAO contract for FechamentoCaixa and adds the three-code queries, subtotal
 * arithmetic and closing operations the contract lacks.
 */
public class FechamentoDAO implements DAO<FechamentoCaixa> {

    /**
     * Connection and statement are instance fields, not locals. Every method on one instance
     * reuses these two slots: each call overwrites them on entry and closes them in its finally
     * block, so they only ever hold the latest call's resources.
     */
    private Connection conexao;
    private PreparedStatement statment;
    /**
     * Used only by processarMovimentoFechamentoCaixa, to record a movement after a subtotal
     * change.
     */
    private MovimentoFechamentoCaixaDAO movimentoFechamentoCaixaDAO = new MovimentoFechamentoCaixaDAO();
    
    /**
     * Inserts one closing row. The register code is the point-of-sale code of getCodigo_caixa().
     * Each related object is dereferenced directly, so a null one raises NullPointerException,
     * which the catch does not handle. Returns true once executeUpdate completes and false after
     * an error window.
     */
    @Override
    public boolean inserir(FechamentoCaixa fc) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            
            String sql = "INSERT INTO FECHAMENTO_CAIXA (CODIGO_USUARIO, CODIGO_CAIXA, CODIGO_TURNO, CODIGO_TIPO_PAGAMENTO, DATA_HORA_FECHAMENTO, VALOR_SUBTOTAL, VALOR_TOTAL, FINALIZADO, OBSERVACAO) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?);";
            statment = conexao.prepareStatement(sql);

            statment.setInt(1, fc.getCodigo_usuario().getCodigo());
            statment.setInt(2, fc.getCodigo_caixa().getCodigo_ponto_venda());
            statment.setInt(3, fc.getCodigo_turno().getCodigo_turno());
            statment.setInt(4, fc.getCodigo_tipo_pagamento().getCodigo());
            // The date-time is stored as whatever string the bean holds; nothing here formats or
            // checks it.
            statment.setString(5, fc.getData_hora_fechamento());
            statment.setBigDecimal(6, fc.getValor_subtotal());
            statment.setBigDecimal(7, fc.getValor_total());
            statment.setString(8, fc.getFinalizado());
            statment.setString(9, fc.getObservacao());

            statment.executeUpdate();

            return true;

        } catch (ClassNotFoundException | SQLException ex) {
            // The error is shown instead of rethrown, so control runs through the finally block
            // and reaches the trailing return false.
            ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString(), ex.getMessage(), null).setVisible(true);
        } finally {
            // Both closes share one try. If closing the connection throws, the statement close is
            // skipped and only the connection error window appears.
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

    /**
     * Updates the row matching register, shift and payment type. Those three codes sit only in the
     * WHERE clause, so this method can never change them, only user, date-time, subtotal, total,
     * flag and observation. The update count is ignored, so true comes back even when no row
     * matched.
     */
    @Override
    public boolean alterar(FechamentoCaixa fc) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            
            // Parameter order differs from inserir: the six SET values take positions 1 to 6 and
            // the three key codes take 7 to 9. Editing the column list means renumbering both
            // groups.
            String sql = " UPDATE FECHAMENTO_CAIXA SET CODIGO_USUARIO = ?, DATA_HORA_FECHAMENTO = ?, VALOR_SUBTOTAL = ?, VALOR_TOTAL = ?, FINALIZADO = ?, OBSERVACAO = ? WHERE (CODIGO_CAIXA = ?) AND (CODIGO_TURNO = ?) AND (CODIGO_TIPO_PAGAMENTO = ?);";
            statment = conexao.prepareStatement(sql);

            statment.setInt(1, fc.getCodigo_usuario().getCodigo());
            statment.setString(2, fc.getData_hora_fechamento());
            statment.setBigDecimal(3, fc.getValor_subtotal());
            statment.setBigDecimal(4, fc.getValor_total());
            statment.setString(5, fc.getFinalizado());
            statment.setString(6, fc.getObservacao());
            statment.setInt(7, fc.getCodigo_caixa().getCodigo_ponto_venda());
            statment.setInt(8, fc.getCodigo_turno().getCodigo_turno());
            statment.setInt(9, fc.getCodigo_tipo_pagamento().getCodigo());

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

    /**
     * Deletes nothing and returns false for any argument.
     */
    @Override
    public boolean excluir(String coluna) {
        return false;
    }

    /**
     * Loads every row ordered by register, shift and payment type. Each row triggers four calls to
     * other DAOs to build its related objects, so n rows mean 4n extra calls. An empty table gives
     * an empty list, while a failed query gives null, so callers have to check for both.
     */
    @Override
    public List<FechamentoCaixa> listar() {
        List<FechamentoCaixa> lista = new ArrayList();
        ResultSet rs;
        
        UsuarioDAO uDAO = new UsuarioDAO();
        PontoVendaDAO pDAO = new PontoVendaDAO();
        TurnoDAO tDAO = new TurnoDAO();
        TipoPagamentoDAO tpDAO = new TipoPagamentoDAO();

        FechamentoCaixa fc;

        try {
            conexao = ConexaoBancoCaixa.conexao();
            
            String sql = "select * from Fechamento_Caixa order by CODIGO_CAIXA, CODIGO_TURNO, CODIGO_TIPO_PAGAMENTO;";
            statment = conexao.prepareStatement(sql);

            rs = statment.executeQuery();

            while (rs.next()) {
                fc = new FechamentoCaixa();

                // Codes are read with getString because the related DAOs' get methods are called
                // with string codes.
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
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(), ex.getMessage(), null).setVisible(true);
            // Null, not the partly filled list, signals the failure even when some rows had
            // already been added.
            return null;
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
     * Fetches the row matching all three codes. The bean is created before the query runs, so when
     * nothing matches the caller gets an empty FechamentoCaixa, not null. Null means the query
     * failed. If several rows match, only the first is read.
     */
    public FechamentoCaixa get(int codigo_caixa, int codigo_turno, int codigo_tipo_pagamento) {
        ResultSet rs;
        FechamentoCaixa fc;

        try {
            fc = new FechamentoCaixa();
            
            UsuarioDAO uDAO = new UsuarioDAO();
            PontoVendaDAO pDAO = new PontoVendaDAO();
            TurnoDAO tDAO = new TurnoDAO();
            TipoPagamentoDAO tpDAO = new TipoPagamentoDAO();

            conexao = ConexaoBancoCaixa.conexao();
            
            String sql = "SELECT * FROM Fechamento_Caixa WHERE (CODIGO_CAIXA = ?) AND (CODIGO_TURNO = ?) AND (CODIGO_TIPO_PAGAMENTO = ?);";
            statment = conexao.prepareStatement(sql);

            statment.setInt(1, codigo_caixa);
            statment.setInt(2, codigo_turno);
            statment.setInt(3, codigo_tipo_pagamento);
            
            rs = statment.executeQuery();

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
        return fc;
    }

    /**
     * Lookup by a single string is not available; every call throws UnsupportedOperationException,
     * so use the three-code get.
     */
    @Override
    public FechamentoCaixa get(String coluna) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Returns rows whose observation contains nome, ignoring case, ordered as in listar(). nome is
     * wrapped in % on both sides, so "caixa" becomes "%caixa%". An empty nome matches every row
     * with a non-null observation. A null nome is concatenated as the text "null". Any % or _
     * inside nome acts as a LIKE wildcard.
     */
    @Override
    public List<FechamentoCaixa> listarFiltro(String nome) {
        List<FechamentoCaixa> lista = new ArrayList();
        ResultSet rs;

        UsuarioDAO uDAO = new UsuarioDAO();
        PontoVendaDAO pDAO = new PontoVendaDAO();
        TurnoDAO tDAO = new TurnoDAO();
        TipoPagamentoDAO tpDAO = new TipoPagamentoDAO();

        FechamentoCaixa fc;

        try {
            conexao = ConexaoBancoCaixa.conexao();
            
            String sql = "select * from Fechamento_Caixa where upper(observacao) like upper(?) order by CODIGO_CAIXA, CODIGO_TURNO, CODIGO_TIPO_PAGAMENTO;";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, "%" + nome + "%");

            rs = statment.executeQuery();

            while (rs.next()) {
                fc = new FechamentoCaixa();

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

        return lista;
    }

    /**
     * Lists one register and shift, keeping only rows whose subtotal is above zero, so payment
     * types at zero or below are dropped. There is no ORDER BY, so row order is whatever the
     * database returns. Payment types come from getTipoPagamentoSimples, unlike listar(), which
     * uses get.
     */
    public List<FechamentoCaixa> listar(int codigo_caixa, int codigo_turno) {
        List<FechamentoCaixa> lista = new ArrayList<>();
        ResultSet rs;
        
        UsuarioDAO usuarioDAO = new UsuarioDAO();
        PontoVendaDAO pontoVendaDAO = new PontoVendaDAO();
        TurnoDAO turnoDAO = new TurnoDAO();
        TipoPagamentoDAO tipoPagamentoDAO = new TipoPagamentoDAO();

        FechamentoCaixa fechamentoCaixa;

        try {
            conexao = ConexaoBancoCaixa.conexao();
            
            String sql = "select * from Fechamento_Caixa where (CODIGO_CAIXA = ?) AND (CODIGO_TURNO = ?) AND VALOR_SUBTOTAL > 0;";
            statment = conexao.prepareStatement(sql);
            
            statment.setInt(1, codigo_caixa);
            statment.setInt(2, codigo_turno);

            rs = statment.executeQuery();

            while (rs.next()) {
                fechamentoCaixa = new FechamentoCaixa();

                fechamentoCaixa.setCodigo_usuario(usuarioDAO.get(rs.getString("codigo_usuario")));
                fechamentoCaixa.setCodigo_caixa(pontoVendaDAO.get(rs.getString("codigo_caixa")));
                fechamentoCaixa.setCodigo_turno(turnoDAO.getTurno(rs.getString("codigo_turno")));
                fechamentoCaixa.setCodigo_tipo_pagamento(tipoPagamentoDAO.getTipoPagamentoSimples(rs.getString("codigo_tipo_pagamento")));
                fechamentoCaixa.setData_hora_fechamento(rs.getString("data_hora_fechamento"));
                fechamentoCaixa.setValor_subtotal(rs.getBigDecimal("valor_subtotal"));
                fechamentoCaixa.setValor_total(rs.getBigDecimal("valor_total"));
                fechamentoCaixa.setFinalizado(rs.getString("finalizado"));
                fechamentoCaixa.setObservacao(rs.getString("observacao"));

                lista.add(fechamentoCaixa);
            }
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

        return lista;
    }
    
    /**
     * Same register and shift filter as listar(int, int), without the subtotal test and with both
     * codes bound as strings. No other DAO is consulted: every related object is built from its
     * code alone, so the method costs a single query and its objects carry nothing but codes.
     */
    public List<FechamentoCaixa> listarSimples(String codigo_caixa, String codigo_turno) {
        List<FechamentoCaixa> lista = new ArrayList();
        ResultSet rs;

        FechamentoCaixa fechamentoCaixa;

        try {
            conexao = ConexaoBancoCaixa.conexao();
            
            String sql = "select * from Fechamento_Caixa where (CODIGO_CAIXA = ?) AND (CODIGO_TURNO = ?);";
            statment = conexao.prepareStatement(sql);
            
            // The codes are bound as strings against what the other queries treat as integer
            // columns, so any conversion is left to the driver and database.
            statment.setString(1, codigo_caixa);
            statment.setString(2, codigo_turno);

            rs = statment.executeQuery();

            while (rs.next()) {
                fechamentoCaixa = new FechamentoCaixa();

                PontoVenda pontoVenda = new PontoVenda();
                pontoVenda.setCodigo_ponto_venda(rs.getInt("codigo_caixa"));
                
                Turno turno = new Turno();
                turno.setCodigo_turno(rs.getInt("codigo_turno"));
                
                TipoPagamento tipoPagamento = new TipoPagamento();
                tipoPagamento.setCodigo(rs.getInt("codigo_tipo_pagamento"));

                fechamentoCaixa.setCodigo_usuario(new Usuario(rs.getInt("codigo_usuario")));
                fechamentoCaixa.setCodigo_caixa(pontoVenda); 
                fechamentoCaixa.setCodigo_turno(turno);
                fechamentoCaixa.setCodigo_tipo_pagamento(tipoPagamento);
                fechamentoCaixa.setData_hora_fechamento(rs.getString("data_hora_fechamento"));
                fechamentoCaixa.setValor_subtotal(rs.getBigDecimal("valor_subtotal"));
                fechamentoCaixa.setValor_total(rs.getBigDecimal("valor_total"));
                fechamentoCaixa.setFinalizado(rs.getString("finalizado"));
                fechamentoCaixa.setObservacao(rs.getString("observacao"));

                lista.add(fechamentoCaixa);
            }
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

        return lista;
    }
    
    
    
    /**
     * Finds closing rows across all registers for shifts that started on the given day and carry
     * the given sequence number, joining TURNO on the shift code. Only the date part of
     * data_fechamento counts: it is formatted as yyyy-MM-dd and compared with the shift start cast
     * to DATE, so the time of day plays no part. The Turno stub gets its code and sequence, and
     * the payment type comes from getTipoPagamentoSimples.
     */
    public List<FechamentoCaixa> consultarFechamento(LocalDateTime data_fechamento, int sequencial_turno) {
        List<FechamentoCaixa> lista = new ArrayList();
        ResultSet rs;

        FechamentoCaixa fechamentoCaixa;

        try {
            conexao = ConexaoBancoCaixa.conexao();
            
            String sql = ""
                    + "SELECT * FROM FECHAMENTO_CAIXA "
                    + "INNER JOIN TURNO "
                    + "ON FECHAMENTO_CAIXA.CODIGO_TURNO = TURNO.CODIGO_TURNO "
                    + "WHERE CAST(TURNO.DATA_HORA_INICIO AS DATE) = ? "
                    + "AND TURNO.SEQUENCIAL = ?";
            statment = conexao.prepareStatement(sql);
            
            statment.setString(1, BibliotecaDatas.format(data_fechamento, "yyyy-MM-dd"));
            statment.setInt(2, sequencial_turno);

            rs = statment.executeQuery();
            
            // Created once, after the query has run, and reused for every row.
            TipoPagamentoDAO tipoPagamentoDAO = new TipoPagamentoDAO();

            while (rs.next()) {
                fechamentoCaixa = new FechamentoCaixa();

                PontoVenda pontoVenda = new PontoVenda();
                pontoVenda.setCodigo_ponto_venda(rs.getInt("codigo_caixa"));
                
                Turno turno = new Turno();
                turno.setCodigo_turno(rs.getInt("codigo_turno"));
                // SEQUENCIAL comes from the joined TURNO row, which SELECT * brings along with the
                // closing columns.
                turno.setSequencial(rs.getInt("sequencial"));

                fechamentoCaixa.setCodigo_usuario(new Usuario(rs.getInt("codigo_usuario")));
                fechamentoCaixa.setCodigo_caixa(pontoVenda); 
                fechamentoCaixa.setCodigo_turno(turno);
                fechamentoCaixa.setCodigo_tipo_pagamento(tipoPagamentoDAO.getTipoPagamentoSimples(rs.getString("codigo_tipo_pagamento")));
                fechamentoCaixa.setData_hora_fechamento(rs.getString("data_hora_fechamento"));
                fechamentoCaixa.setValor_subtotal(rs.getBigDecimal("valor_subtotal"));
                fechamentoCaixa.setValor_total(rs.getBigDecimal("valor_total"));
                fechamentoCaixa.setFinalizado(rs.getString("finalizado"));
                fechamentoCaixa.setObservacao(rs.getString("observacao"));

                lista.add(fechamentoCaixa);
            }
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

        return lista;
    }
    
    /**
     * Returns true as soon as one row matches the three codes. False covers both no match and a
     * failed query, the latter after an error window. Returning from inside the try still runs the
     * finally block, so resources are closed in every case.
     */
    public boolean isExist(int codigo_caixa, int codigo_turno, int codigo_tipo_pagamento) {
        ResultSet rs;

        try {
            conexao = ConexaoBancoCaixa.conexao();
            
            String sql = "SELECT * FROM Fechamento_Caixa WHERE (CODIGO_CAIXA = ?) AND (CODIGO_TURNO = ?) AND (CODIGO_TIPO_PAGAMENTO = ?);";
            statment = conexao.prepareStatement(sql);

            statment.setInt(1, codigo_caixa);
            statment.setInt(2, codigo_turno);
            statment.setInt(3, codigo_tipo_pagamento);
            
            rs = statment.executeQuery();

            if (rs.next()) {
                return true;
            }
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
        return false;
    }
    
    /**
     * Applies operacao between the stored subtotal and valor for one row, then records a movement
     * if a row changed. With subtotal 100, valor 30 and "+", the SQL reads VALOR_SUBTOTAL + ? and
     * leaves 130, and an ENTRADA movement of 30 follows. Returns true whenever the statement runs,
     * even if no row matched, and false only after an error.
     */
    public boolean atualizarSubtotalFechamento(BigDecimal valor, String operacao, int codigo_caixa, int codigo_turno, int codigo_tipo_pagamento, int codigo_usuario) {
        boolean alterado = false;
        try {
            conexao = ConexaoBancoCaixa.conexao();
            
            // operacao becomes part of the SQL text instead of a bound parameter, so it has to be
            // a valid SQL arithmetic operator such as + or -.
            String sql = "UPDATE FECHAMENTO_CAIXA SET VALOR_SUBTOTAL = VALOR_SUBTOTAL " + operacao + " ? WHERE (CODIGO_CAIXA = ?) AND (CODIGO_TURNO = ?) AND (CODIGO_TIPO_PAGAMENTO = ?);";
            statment = conexao.prepareStatement(sql);

            int index = 1;
            statment.setBigDecimal(index++, valor);
            statment.setInt(index++, codigo_caixa);
            statment.setInt(index++, codigo_turno);
            statment.setInt(index++, codigo_tipo_pagamento);

            // alterado is set before the return so the finally block can tell whether a movement
            // is due. A zero update count leaves it false, and so does an exception here.
            alterado = statment.executeUpdate() > 0;

            return true;

        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_ALTERAR.toString(), ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
                
                // The movement is written only when the UPDATE changed a row. It is also skipped
                // if closing the connection or the statement throws.
                if (alterado) {
                    processarMovimentoFechamentoCaixa(codigo_usuario, codigo_caixa, codigo_turno, codigo_tipo_pagamento, operacao, valor);
                }
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        return false;
    }
    
    /**
     * Builds a movement from bare codes: user, register (wrapped as a Caixa), shift and payment
     * type. It takes the current time as its emission date and valor as both gross and net total.
     * It is called from the finally block after the caller has closed its own connection and
     * statement.
     */
    private void processarMovimentoFechamentoCaixa(int codigo_usuario, int codigo_caixa, int codigo_turno, int codigo_tipo_pagamento, String operacao, BigDecimal valor) {
        MovimentoFechamentoCaixa movimentoFechamento = new MovimentoFechamentoCaixa();
        movimentoFechamento.setCodigo_usuario(new Usuario(codigo_usuario));
        movimentoFechamento.setCodigo_caixa(new Caixa(codigo_caixa));
        
        Turno turno = new Turno();
        turno.setCodigo_turno(codigo_turno);
        
        movimentoFechamento.setCodigo_turno(turno);
        
        TipoPagamento tipoPagamento = new TipoPagamento();
        tipoPagamento.setCodigo(codigo_tipo_pagamento);
        movimentoFechamento.setCodigo_tipo_pagamento(tipoPagamento);
        
        movimentoFechamento.setData_emissao(LocalDateTime.now());
        movimentoFechamento.setValor_total_bruto(valor);
        movimentoFechamento.setValor_total_liquido(valor);
        // Only the exact string "+" maps to ENTRADA. "-", "*" or anything else is recorded as
        // SAIDA, with valor kept as given.
        movimentoFechamento.setTipo_movimento("+".equals(operacao) ? TipoMovimento.ENTRADA : TipoMovimento.SAIDA);
        
        movimentoFechamentoCaixaDAO.inserir(movimentoFechamento);
    }
    
    /**
     * Overwrites the total of one row with valor, leaving subtotal and finished flag as they were.
     * The update count is ignored, so true also comes back when no row matched.
     */
    public boolean atualizarLancamento(BigDecimal valor, int codigo_caixa, int codigo_turno, int codigo_tipo_pagamento) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            
            String sql = "UPDATE FECHAMENTO_CAIXA SET VALOR_TOTAL = ? WHERE (CODIGO_CAIXA = ?) AND (CODIGO_TURNO = ?) AND (CODIGO_TIPO_PAGAMENTO = ?);";
            statment = conexao.prepareStatement(sql);

            int index = 1;
            statment.setBigDecimal(index++, valor);
            statment.setInt(index++, codigo_caixa);
            statment.setInt(index++, codigo_turno);
            statment.setInt(index++, codigo_tipo_pagamento);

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
    
    /**
     * Closes a register's shift for all its payment types at once: each row's total becomes its
     * own subtotal and FINALIZADO becomes 'S'. A row with subtotal 80 and total 0 ends with total
     * 80. True comes back even when no row matched.
     */
    public boolean realizarFechamentoAutomatico(int codigo_caixa, int codigo_turno) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            
            String sql = "UPDATE FECHAMENTO_CAIXA SET VALOR_TOTAL = VALOR_SUBTOTAL, FINALIZADO = 'S' WHERE (CODIGO_CAIXA = ?) AND (CODIGO_TURNO = ?);";
            statment = conexao.prepareStatement(sql);

            statment.setInt(1, codigo_caixa);
            statment.setInt(2, codigo_turno);
            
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
    
    /**
     * Marks all rows of a register's shift as finished without touching totals, so whatever totals
     * were stored before, for example through atualizarLancamento, are kept.
     */
    public boolean realizarFechamentoManual(int codigo_caixa, int codigo_turno) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            
            String sql = "UPDATE FECHAMENTO_CAIXA SET FINALIZADO = 'S' WHERE (CODIGO_CAIXA = ?) AND (CODIGO_TURNO = ?);";
            statment = conexao.prepareStatement(sql);

            statment.setInt(1, codigo_caixa);
            statment.setInt(2, codigo_turno);
            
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

    // operacao é o operador SQL aplicado entre o subtotal atual e o valor
    public boolean setSaldo(BigDecimal valor, String operacao, int codigo_caixa, int codigo_turno, int codigo_tipo_pagamento) {
        // Same subtotal arithmetic as atualizarSubtotalFechamento, but no movement is recorded and
        // the update count is ignored. True only means the statement ran, however many rows it
        // changed.
        String sql = "UPDATE "
                + "FECHAMENTO_CAIXA SET VALOR_SUBTOTAL = VALOR_SUBTOTAL " + operacao + " ?"
                + " WHERE (CODIGO_CAIXA = ?) AND (CODIGO_TURNO = ?) AND (CODIGO_TIPO_PAGAMENTO = ?);";

        try {
            conexao = ConexaoBancoCaixa.conexao();
            statment = conexao.prepareStatement(sql);
            statment.setBigDecimal(1, valor);
            statment.setInt(2, codigo_caixa);
            statment.setInt(3, codigo_turno);
            statment.setInt(4, codigo_tipo_pagamento);
            statment.executeUpdate();
            // The try and the catch both return, so no trailing return is needed after the finally
            // block.
            return true;

        } catch (ClassNotFoundException | SQLException ex) {
            // Unlike the other methods, the error windows here get null instead of ex.getMessage()
            // as their detail text.
            ErrorController.getViewError(ex, Mensagem.ERRO_ALTERAR.toString(), null, null).setVisible(true);
            return false;
        } finally {

            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), null, null).setVisible(true);
            }
        }
    }
}

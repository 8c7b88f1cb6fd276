/*
 * Reads and writes MOVIMENTO_CAIXA and SANGRIA_SUPRIMENTO rows through JDBC, and totals today's
 * item sales per product. Every method follows the same steps: it opens a fresh connection from
 * ConexaoBancoCaixa, keeps it and its prepared statement in the two instance fields, binds
 * parameters by position, and closes both in a finally block. A ClassNotFoundException or
 * SQLException is never thrown to the caller. Instead it shows an ErrorController error view and
 * becomes false, null or a list holding whatever rows were read so far. Lookups that need a user,
 * payment type or turn call UsuarioDAO, TipoPagamentoDAO or TurnoDAO once for each row read.
 */
package br.com.fennelor.classes.dao;

import br.com.fennelor.classes.beans.MovimentoCaixa;
import br.com.fennelor.classes.beans.Produto;
import br.com.fennelor.classes.beans.TipoPagamento;
import br.com.fennelor.classes.beans.enums.Mensagem;
import br.com.fennelor.classes.configuracao.ConexaoBancoCaixa;
import br.com.fennelor.classes.error.ErrorController;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Each public method is self-contained: it opens, uses and closes its own connection, so callers
 * need no setup or call order beyond creating an instance.
 */
public class MovimentoCaixaDAO {

    /**
     * Reassigned at the start of every method and closed in that method's finally block, so it
     * only refers to the connection of the most recent call on this instance.
     */
    private Connection conexao;
    /**
     * Follows the same life cycle as the connection field: each method replaces it with its own
     * prepared statement and closes it before returning.
     */
    private PreparedStatement statment;

    /**
     * Inserts a full movement row with all sixteen columns. The user, payment type and turn must
     * be non-null because their codes are read directly. A NullPointerException there is not among
     * the caught types, so it reaches the caller after the finally block has run.
     */
    public boolean inserirMovimentoCaixa(MovimentoCaixa mc) {
        boolean reuslt;
        try {
            this.conexao = ConexaoBancoCaixa.conexao();
            String sql = "INSERT INTO MOVIMENTO_CAIXA (CODIGO_USUARIO, CODIGO_CAIXA, CODIGO_TIPO_PAGAMENTO, CODIGO_TURNO, DATA_MOVIMENTO, HORA_MOVIMENTO, VALOR_SANGRIA, VALOR_SUPRIMENTO, TOTAL_AVISTA, TOTAL_CREDIARIO, TOTAL_CREDITO, TOTAL_DEBITO, VALOR_SUBTOTAL, VALOR_TOTAL, FINALIZADO, OBSERVACAO) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";
            this.statment = this.conexao.prepareStatement(sql);
            this.statment.setInt(1, mc.getUsuario().getCodigo());
            this.statment.setInt(2, mc.getPonto_venda());
            // The payment type is bound as the string from getCodigo_auxiliar, not as an int,
            // which matches how listar labels its summary items by codigo_auxiliar.
            this.statment.setString(3, mc.getTipo_pagamento().getCodigo_auxiliar());
            this.statment.setInt(4, mc.getTurno().getCodigo_turno());
            this.statment.setString(5, mc.getData());
            this.statment.setString(6, mc.getHora());
            this.statment.setBigDecimal(7, mc.getValor_sangria());
            this.statment.setBigDecimal(8, mc.getValor_suprimento());
            this.statment.setBigDecimal(9, mc.getTotal_avista());
            this.statment.setBigDecimal(10, mc.getTotal_crediario());
            this.statment.setBigDecimal(11, mc.getTotal_credito());
            this.statment.setBigDecimal(12, mc.getTotal_debito());
            this.statment.setBigDecimal(13, mc.getValor_subtotal());
            this.statment.setBigDecimal(14, mc.getValor_total());
            this.statment.setString(15, mc.getFinalizado());
            this.statment.setString(16, mc.getObservacao());
            // The affected-row count is discarded; the result becomes true simply because
            // execution got past this call without an exception.
            this.statment.executeUpdate();
            reuslt = true;
        } catch (ClassNotFoundException | SQLException ex) {
            // Shows the ERRO_INSERIR error view with the exception text and reports false, so the
            // caller learns of the failure only through the return value.
            ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString(), ex.getMessage(), null).setVisible(true);
            reuslt = false;
        } finally {            
            // Close failures raise their own ERRO_CONEXAO view but do not change the value already
            // decided by the try or catch block.
            try {
                if (this.conexao != null) this.conexao.close();
                if (this.statment != null) this.statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        return reuslt;
    }
    
    
    /**
     * Writes one SANGRIA_SUPRIMENTO row. The movement's valor_sangria and valor_suprimento go into
     * SUBTOTAL_SANGRIA and SUBTOTAL_SUPRIMENTO, which listarSangria and listarSuprimento later
     * filter on being greater than zero. For example, a row saved with sangria 50 and suprimento 0
     * shows up only in the sangria list.
     */
    public boolean inserirSangriaSuprimento(MovimentoCaixa mc) {
        
        boolean reuslt;
        try {
            this.conexao = ConexaoBancoCaixa.conexao();
            String sql = "INSERT INTO SANGRIA_SUPRIMENTO (CODIGO_USUARIO, CODIGO_CAIXA, CODIGO_TIPO_PAGAMENTO, CODIGO_TURNO, DATA_MOVIMENTO, HORA_MOVIMENTO, SUBTOTAL_SANGRIA, SUBTOTAL_SUPRIMENTO, OBSERVACAO) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?);";
            this.statment = this.conexao.prepareStatement(sql);
            this.statment.setInt(1, mc.getUsuario().getCodigo());
            this.statment.setInt(2, mc.getPonto_venda());
            this.statment.setString(3, mc.getTipo_pagamento().getCodigo_auxiliar());
            this.statment.setInt(4, mc.getTurno().getCodigo_turno());
            this.statment.setString(5, mc.getData());
            this.statment.setString(6, mc.getHora());
            this.statment.setBigDecimal(7, mc.getValor_sangria());
            this.statment.setBigDecimal(8, mc.getValor_suprimento());
            this.statment.setString(9, mc.getObservacao());
            this.statment.executeUpdate();
            reuslt = true;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString(), ex.getMessage(), null).setVisible(true);
            reuslt = false;
        } finally {            
            try {
                if (this.conexao != null) this.conexao.close();
                if (this.statment != null) this.statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        return reuslt;
    }

    /**
     * Inserts a movement naming only eleven columns. Payment type, turn, subtotal, total and
     * observation are left to whatever the table supplies for unnamed columns, so only the user
     * has to be non-null here. Rows written this way get a CODIGO_TURNO only if the table provides
     * one, which affects the per-turn queries below.
     */
    public boolean inserirLancamentoCaixa(MovimentoCaixa mc) {
        boolean reuslt;
        try {
            this.conexao = ConexaoBancoCaixa.conexao();
            String sql = "insert into movimento_caixa (codigo_usuario, codigo_caixa, data_movimento, hora_movimento, valor_sangria, valor_suprimento, total_avista, "
                    + "total_crediario, total_credito, total_debito, finalizado) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            this.statment = this.conexao.prepareStatement(sql);
            this.statment.setInt(1, mc.getUsuario().getCodigo());
            this.statment.setInt(2, mc.getPonto_venda());
            this.statment.setString(3, mc.getData());
            this.statment.setString(4, mc.getHora());
            this.statment.setBigDecimal(5, mc.getValor_sangria());
            this.statment.setBigDecimal(6, mc.getValor_suprimento());
            this.statment.setBigDecimal(7, mc.getTotal_avista());
            this.statment.setBigDecimal(8, mc.getTotal_crediario());
            this.statment.setBigDecimal(9, mc.getTotal_credito());
            this.statment.setBigDecimal(10, mc.getTotal_debito());
            this.statment.setString(11, mc.getFinalizado());
            this.statment.executeUpdate();
            reuslt = true;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString(), ex.getMessage(), null).setVisible(true);
            reuslt = false;
        } finally {            
            try {
                if (this.conexao != null) this.conexao.close();
                if (this.statment != null) this.statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        return reuslt;
    }

    /**
     * Rewrites every stored column of the row whose CODIGO equals mc.getCodigo(). The key is the
     * seventeenth parameter, after the sixteen SET values. It returns true even when no row has
     * that code, because the update count is not checked.
     */
    public boolean alterarMovimentoCaixa(MovimentoCaixa mc) {
        boolean reuslt;
        try {
            this.conexao = ConexaoBancoCaixa.conexao();
            String sql = "UPDATE MOVIMENTO_CAIXA SET CODIGO_USUARIO = ?, CODIGO_CAIXA = ?, CODIGO_TIPO_PAGAMENTO = ?, CODIGO_TURNO = ?, DATA_MOVIMENTO = ?, HORA_MOVIMENTO = ?, VALOR_SANGRIA = ?, VALOR_SUPRIMENTO = ?, TOTAL_AVISTA = ?, TOTAL_CREDIARIO = ?, TOTAL_CREDITO = ?, TOTAL_DEBITO = ?, VALOR_SUBTOTAL = ?, VALOR_TOTAL = ?, FINALIZADO = ?, OBSERVACAO = ? WHERE (CODIGO = ?);";
            this.statment = this.conexao.prepareStatement(sql);
            this.statment.setInt(1, mc.getUsuario().getCodigo());
            this.statment.setInt(2, mc.getPonto_venda());
            this.statment.setString(3, mc.getTipo_pagamento().getCodigo_auxiliar());
            this.statment.setInt(4, mc.getTurno().getCodigo_turno());
            this.statment.setString(5, mc.getData());
            this.statment.setString(6, mc.getHora());
            this.statment.setBigDecimal(7, mc.getValor_sangria());
            this.statment.setBigDecimal(8, mc.getValor_suprimento());
            this.statment.setBigDecimal(9, mc.getTotal_avista());
            this.statment.setBigDecimal(10, mc.getTotal_crediario());
            this.statment.setBigDecimal(11, mc.getTotal_credito());
            this.statment.setBigDecimal(12, mc.getTotal_debito());
            this.statment.setBigDecimal(13, mc.getValor_subtotal());
            this.statment.setBigDecimal(14, mc.getValor_total());
            this.statment.setString(15, mc.getFinalizado());
            this.statment.setString(16, mc.getObservacao());
            // Binds the primary key for the WHERE clause. It must be the key of an existing row,
            // typically taken from an object loaded through get(int).
            this.statment.setInt(17, mc.getCodigo());
            this.statment.executeUpdate();
            reuslt = true;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_ALTERAR.toString(), ex.getMessage(), null).setVisible(true);
            reuslt = false;
        } finally {            
            try {
                if (this.conexao != null) this.conexao.close();
                if (this.statment != null) this.statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        return reuslt;
    }

    /**
     * Stores only the new subtotal and marks the row finished in the same statement, leaving every
     * other column as it was. There is no separate alterarStatus call to make first.
     */
    public boolean alterarSubMovimentoCaixa(MovimentoCaixa mc) {
        boolean reuslt;
        try {
            this.conexao = ConexaoBancoCaixa.conexao();
            // The finished flag is written as the literal 'S', the same value alterarStatus uses,
            // so both methods leave the row in the same state.
            String sql = "UPDATE MOVIMENTO_CAIXA SET VALOR_SUBTOTAL = ?, FINALIZADO = \'S\' WHERE (CODIGO = ?);";
            this.statment = this.conexao.prepareStatement(sql);
            this.statment.setBigDecimal(1, mc.getValor_subtotal());
            this.statment.setInt(2, mc.getCodigo());
            this.statment.executeUpdate();
            reuslt = true;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_ALTERAR.toString(), ex.getMessage(), null).setVisible(true);
            reuslt = false;
        } finally {            
            try {
                if (this.conexao != null) this.conexao.close();
                if (this.statment != null) this.statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        return reuslt;
    }

    /**
     * Changes only the FINALIZADO flag of the row with mc's code; mc needs nothing but its code
     * set.
     */
    public boolean alterarStatus(MovimentoCaixa mc) {
        boolean reuslt;
        try {
            this.conexao = ConexaoBancoCaixa.conexao();
            String sql = "UPDATE MOVIMENTO_CAIXA SET FINALIZADO = 'S' WHERE (CODIGO = ?);";
            this.statment = this.conexao.prepareStatement(sql);
            this.statment.setInt(1, mc.getCodigo());
            this.statment.executeUpdate();
            reuslt = true;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_ALTERAR.toString(), ex.getMessage(), null).setVisible(true);
            reuslt = false;
        } finally {            
            try {
                if (this.conexao != null) this.conexao.close();
                if (this.statment != null) this.statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        return reuslt;
    }

    /**
     * Finds the movement for a date and register. If several rows match, the loop overwrites mc on
     * each one, so the last row returned wins; if none match, the result is null. The payment
     * type, turn and observation are not loaded.
     */
    public MovimentoCaixa getMovimentoCaixa(String data_movimento, int codigo_caixa) {
        MovimentoCaixa mc = null;
        try {
            this.conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM movimento_caixa WHERE data_movimento = ? AND codigo_caixa = ?";
            this.statment = this.conexao.prepareStatement(sql);
            this.statment.setString(1, data_movimento);
            this.statment.setInt(2, codigo_caixa);
            ResultSet rs = this.statment.executeQuery();
            while (rs.next()) {
                mc = new MovimentoCaixa();
                mc.setCodigo(rs.getInt("codigo"));                
                // The user is resolved through a separate UsuarioDAO lookup keyed by the code read
                // as a string, adding one more query for each row.
                mc.setUsuario(new UsuarioDAO().get(rs.getString("codigo_usuario")));
                mc.setPonto_venda(rs.getInt("codigo_caixa"));
                mc.setData(rs.getString("data_movimento"));
                mc.setHora(rs.getString("hora_movimento"));
                mc.setValor_sangria(rs.getBigDecimal("valor_sangria"));
                mc.setValor_suprimento(rs.getBigDecimal("valor_suprimento"));
                mc.setTotal_avista(rs.getBigDecimal("total_avista"));
                mc.setTotal_crediario(rs.getBigDecimal("total_crediario"));
                mc.setTotal_credito(rs.getBigDecimal("total_credito"));
                mc.setTotal_debito(rs.getBigDecimal("total_debito"));
                mc.setValor_total(rs.getBigDecimal("valor_total"));
                mc.setValor_subtotal(rs.getBigDecimal("valor_subtotal"));
                mc.setFinalizado(rs.getString("finalizado"));
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(), ex.getMessage(), null).setVisible(true);
            // An error also yields null, the same as finding no row, so callers cannot tell the
            // two cases apart from the return value.
            mc = null;
        } finally {
            try {
                if (this.conexao != null) this.conexao.close();
                if (this.statment != null) this.statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        return mc;
    }

    /**
     * Looks up by date, register, turn and payment type, all four required to match. Only the code
     * and the money fields are copied. User, turn, payment type, date, time and flag stay at
     * whatever a new MovimentoCaixa holds. When several rows match, the last one wins.
     */
    public MovimentoCaixa get(String data_movimento, int codigo_caixa, int codigo_turno, int codigo_tipo_pagamento) {
        MovimentoCaixa mc = null;
        try {
            this.conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM MOVIMENTO_CAIXA WHERE DATA_MOVIMENTO = ? AND CODIGO_CAIXA = ? AND CODIGO_TURNO = ? AND CODIGO_TIPO_PAGAMENTO = ?";
            this.statment = this.conexao.prepareStatement(sql);
            this.statment.setString(1, data_movimento);
            this.statment.setInt(2, codigo_caixa);
            this.statment.setInt(3, codigo_turno);
            this.statment.setInt(4, codigo_tipo_pagamento);
            // The payment type is bound here as an int, while the insert and update methods bind
            // the same column from a string.
            ResultSet rs = this.statment.executeQuery();
            while (rs.next()) {
                mc = new MovimentoCaixa();
                mc.setCodigo(rs.getInt("codigo"));                                
                mc.setValor_sangria(rs.getBigDecimal("valor_sangria"));
                mc.setValor_suprimento(rs.getBigDecimal("valor_suprimento"));
                mc.setTotal_avista(rs.getBigDecimal("total_avista"));
                mc.setTotal_crediario(rs.getBigDecimal("total_crediario"));
                mc.setTotal_credito(rs.getBigDecimal("total_credito"));
                mc.setTotal_debito(rs.getBigDecimal("total_debito"));
                mc.setValor_total(rs.getBigDecimal("valor_total"));
                mc.setValor_subtotal(rs.getBigDecimal("valor_subtotal"));
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(), ex.getMessage(), null).setVisible(true);
            mc = null;
        } finally {
            try {
                if (this.conexao != null) this.conexao.close();
                if (this.statment != null) this.statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        return mc;
    }

    /**
     * Loads one movement by its key with every related object resolved: the payment type, user and
     * turn each come from their own DAO, one extra lookup each. The observation column is not
     * copied. An unknown code gives null.
     */
    public MovimentoCaixa get(int codigo) {
        MovimentoCaixa mc = null;
        try {
            this.conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM MOVIMENTO_CAIXA WHERE CODIGO = ?";
            this.statment = this.conexao.prepareStatement(sql);
            this.statment.setInt(1, codigo);
            ResultSet rs = this.statment.executeQuery();
            while (rs.next()) {
                mc = new MovimentoCaixa();
                mc.setCodigo(rs.getInt("codigo"));
                // Uses TipoPagamentoDAO.get, the full lookup, whereas getSangriSuprimento uses
                // getTipoPagamentoSimples for the same column.
                mc.setTipo_pagamento(new TipoPagamentoDAO().get(rs.getString("codigo_tipo_pagamento")));
                mc.setUsuario(new UsuarioDAO().get(rs.getString("codigo_usuario")));
                mc.setTurno(new TurnoDAO().getTurno(rs.getString("codigo_turno")));
                mc.setPonto_venda(rs.getInt("codigo_caixa"));
                mc.setData(rs.getString("data_movimento"));
                mc.setHora(rs.getString("hora_movimento"));
                mc.setValor_sangria(rs.getBigDecimal("valor_sangria"));
                mc.setValor_suprimento(rs.getBigDecimal("valor_suprimento"));
                mc.setTotal_avista(rs.getBigDecimal("total_avista"));
                mc.setTotal_crediario(rs.getBigDecimal("total_crediario"));
                mc.setTotal_credito(rs.getBigDecimal("total_credito"));
                mc.setTotal_debito(rs.getBigDecimal("total_debito"));
                mc.setValor_total(rs.getBigDecimal("valor_total"));
                mc.setValor_subtotal(rs.getBigDecimal("valor_subtotal"));
                mc.setFinalizado(rs.getString("finalizado"));
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(), ex.getMessage(), null).setVisible(true);
            mc = null;
        } finally {
            try {
                if (this.conexao != null) this.conexao.close();
                if (this.statment != null) this.statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        return mc;
    }

    /**
     * Reads one SANGRIA_SUPRIMENTO row by key. The if takes only the first row returned. The two
     * subtotal columns are mapped back into valor_sangria and valor_suprimento, mirroring
     * inserirSangriaSuprimento. Totals and the finished flag are not set because that table's
     * columns read here do not include them.
     */
    public MovimentoCaixa getSangriSuprimento(int codigo) {
        MovimentoCaixa mc = null;
        try {
            this.conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM SANGRIA_SUPRIMENTO WHERE CODIGO = ?";
            this.statment = this.conexao.prepareStatement(sql);
            this.statment.setInt(1, codigo);
            ResultSet rs = this.statment.executeQuery();
            if (rs.next()) {
                mc = new MovimentoCaixa();
                mc.setCodigo(rs.getInt("codigo"));
                mc.setTipo_pagamento(new TipoPagamentoDAO().getTipoPagamentoSimples(rs.getString("codigo_tipo_pagamento")));
                mc.setUsuario(new UsuarioDAO().get(rs.getString("codigo_usuario")));
                mc.setTurno(new TurnoDAO().getTurno(rs.getString("codigo_turno")));
                mc.setPonto_venda(rs.getInt("codigo_caixa"));
                mc.setData(rs.getString("data_movimento"));
                mc.setHora(rs.getString("hora_movimento"));
                mc.setValor_sangria(rs.getBigDecimal("SUBTOTAL_SANGRIA"));
                mc.setValor_suprimento(rs.getBigDecimal("SUBTOTAL_SUPRIMENTO"));
                mc.setObservacao(rs.getString("OBSERVACAO"));                
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(), ex.getMessage(), null).setVisible(true);
            mc = null;
        } finally {
            try {
                if (this.conexao != null) this.conexao.close();
                if (this.statment != null) this.statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        return mc;
    }
    

    /**
     * Soma os movimentos do turno e devolve um item por tipo de pagamento.
     */
    public List<MovimentoCaixa> listar(int turno) {
        // Starts empty so that an error before the first row still returns a usable list rather
        // than null.
        List<MovimentoCaixa> lista = new ArrayList<>();
        try {
            this.conexao = ConexaoBancoCaixa.conexao();
            // An aggregate with no GROUP BY returns exactly one row even when the turn has no
            // movements. On success the loop therefore runs once and the list holds six items;
            // with no movements every SUM is SQL NULL and getBigDecimal returns null. Each alias
            // must match the label read below exactly, including SAGRIA.
            String sql = "SELECT SUM(VALOR_SANGRIA) AS SAGRIA, SUM(VALOR_SUPRIMENTO) AS SUPRIMENTO, SUM(TOTAL_AVISTA) AS DINHEIRO, "
                    + "SUM(TOTAL_CREDIARIO) AS CREDIARIO, SUM(TOTAL_CREDITO) AS CREDITO, SUM(TOTAL_DEBITO) AS DEBITO "
                    + "FROM MOVIMENTO_CAIXA WHERE CODIGO_TURNO = ?;";
            this.statment = this.conexao.prepareStatement(sql);
            this.statment.setInt(1, turno);
            ResultSet rs = this.statment.executeQuery();
            // Splits the single summed row into one item per kind. Each item sets only the field
            // that matches its kind. For example, two movements with VALOR_SANGRIA 10 and 5 give
            // the SANGRIA item valor_sangria 15 and leave its other totals unset.
            while (rs.next()) {
                MovimentoCaixa mcSangria = new MovimentoCaixa();
                mcSangria.setTipo_pagamento(new TipoPagamento());
                mcSangria.getTipo_pagamento().setDescricao("SANGRIA");
                // Each summary item gets a fixed description paired with a fixed codigo_auxiliar
                // string; code that looks items up by that string depends on these exact pairs.
                mcSangria.getTipo_pagamento().setCodigo_auxiliar("0");
                mcSangria.setValor_sangria(rs.getBigDecimal("SAGRIA"));
                MovimentoCaixa mcSuprimento = new MovimentoCaixa();
                mcSuprimento.setTipo_pagamento(new TipoPagamento());
                mcSuprimento.getTipo_pagamento().setDescricao("SUPRIMENTO");
                mcSuprimento.getTipo_pagamento().setCodigo_auxiliar("2");
                mcSuprimento.setValor_suprimento(rs.getBigDecimal("SUPRIMENTO"));
                MovimentoCaixa mcDinheiro = new MovimentoCaixa();
                mcDinheiro.setTipo_pagamento(new TipoPagamento());
                mcDinheiro.getTipo_pagamento().setDescricao("DINHEIRO");
                mcDinheiro.getTipo_pagamento().setCodigo_auxiliar("1");
                mcDinheiro.setTotal_avista(rs.getBigDecimal("DINHEIRO"));
                MovimentoCaixa mcCrediario = new MovimentoCaixa();
                mcCrediario.setTipo_pagamento(new TipoPagamento());
                mcCrediario.getTipo_pagamento().setDescricao("CREDIARIO");
                mcCrediario.getTipo_pagamento().setCodigo_auxiliar("5");
                mcCrediario.setTotal_crediario(rs.getBigDecimal("CREDIARIO"));
                MovimentoCaixa mcCredito = new MovimentoCaixa();
                mcCredito.setTipo_pagamento(new TipoPagamento());
                mcCredito.getTipo_pagamento().setDescricao("CREDITO");
                mcCredito.getTipo_pagamento().setCodigo_auxiliar("3");
                mcCredito.setTotal_credito(rs.getBigDecimal("CREDITO"));
                MovimentoCaixa mcDebito = new MovimentoCaixa();
                mcDebito.setTipo_pagamento(new TipoPagamento());
                mcDebito.getTipo_pagamento().setDescricao("DEBITO");
                mcDebito.getTipo_pagamento().setCodigo_auxiliar("4");
                mcDebito.setTotal_debito(rs.getBigDecimal("DEBITO"));
                // Items are appended in a fixed order: sangria, suprimento, dinheiro, crediario,
                // credito, debito. A caller that reads them by position relies on this order.
                lista.add(mcSangria);
                lista.add(mcSuprimento);
                lista.add(mcDinheiro);
                lista.add(mcCrediario);
                lista.add(mcCredito);
                lista.add(mcDebito);
            }
        } catch (ClassNotFoundException | SQLException ex) {
            // Unlike the single-row lookups, a failure leaves the list as it stands: empty if the
            // query failed, otherwise holding the items already added.
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(), ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (this.conexao != null) this.conexao.close();
                if (this.statment != null) this.statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        return lista;
    }        
    
    /**
     * Lists the current day's sangria rows for one register, using the database's current_date.
     * Only rows with a positive SUBTOTAL_SANGRIA are kept, and the join to usuarios keeps only
     * rows whose user exists. Rows are ordered by time. Each item carries the code, user, time and
     * amount; the selected date is not copied.
     */
    public List<MovimentoCaixa> listarSangria(int codigo_caixa) {
        List<MovimentoCaixa> lista = new ArrayList<>();
        MovimentoCaixa mc;
        try {
            this.conexao = ConexaoBancoCaixa.conexao();
            String sql = "select ss.codigo as codigo, ss.data_movimento as data_movimento, ss.hora_movimento as hora_movimento, u.codigo as codigo_usuario, "
                    + "ss.subtotal_sangria as subtotal_sangria\n"
                    + "from sangria_suprimento ss, usuarios u\n"
                    + "where subtotal_sangria > 0 and u.codigo = ss.codigo_usuario and ss.codigo_caixa = ? and data_movimento = current_date order BY hora_movimento\n"
                    + ";";
            this.statment = this.conexao.prepareStatement(sql);
            this.statment.setInt(1, codigo_caixa);    
            ResultSet rs = this.statment.executeQuery();
            while (rs.next()) {
                mc = new MovimentoCaixa();
                mc.setCodigo(rs.getInt("codigo"));
                // Although the join already matched the user, the full user object is fetched
                // again through UsuarioDAO, one extra query for each listed row.
                mc.setUsuario(new UsuarioDAO().get(rs.getString("codigo_usuario")));
                mc.setHora(rs.getString("hora_movimento"));
                mc.setValor_sangria(rs.getBigDecimal("subtotal_sangria"));
                lista.add(mc);
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(), ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (this.conexao != null) this.conexao.close();
                if (this.statment != null) this.statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        return lista;
    }
    
    /**
     * Same selection as listarSangria but for suprimento. It keeps today's rows for the register
     * with a positive SUBTOTAL_SUPRIMENTO, ordered by time, so a row with both subtotals positive
     * appears in both lists.
     */
    public List<MovimentoCaixa> listarSuprimento(int codigo_caixa) {
        List<MovimentoCaixa> lista = new ArrayList<>();
        MovimentoCaixa mc;
        try {
            this.conexao = ConexaoBancoCaixa.conexao();
            String sql = "select ss.codigo as codigo, ss.data_movimento as data_movimento, ss.hora_movimento as hora_movimento, u.codigo as codigo_usuario, "
                    + "ss.subtotal_suprimento as subtotal_suprimento\n"
                    + "from sangria_suprimento ss, usuarios u\n"
                    + "where subtotal_suprimento > 0 and u.codigo = ss.codigo_usuario and ss.codigo_caixa = ? and data_movimento = current_date order BY hora_movimento\n"
                    + ";";
            this.statment = this.conexao.prepareStatement(sql);
            this.statment.setInt(1, codigo_caixa);       
            ResultSet rs = this.statment.executeQuery();
            while (rs.next()) {
                mc = new MovimentoCaixa();
                mc.setCodigo(rs.getInt("codigo"));
                mc.setUsuario(new UsuarioDAO().get(rs.getString("codigo_usuario")));
                mc.setHora(rs.getString("hora_movimento"));
                // The amount goes into valor_suprimento, so a caller reading these items must use
                // that field rather than valor_sangria.
                mc.setValor_suprimento(rs.getBigDecimal("subtotal_suprimento"));
                lista.add(mc);
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(), ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (this.conexao != null) this.conexao.close();
                if (this.statment != null) this.statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        return lista;
    }

    /**
     * Lists every movement of one turn with one payment type, both matched as ints. Only the code,
     * codigo_documento and valor_total are copied into each item. No match or an error gives an
     * empty list.
     */
    public List<MovimentoCaixa> listar(int codigo_turno, int codigo_tipo_pagamento) {
        List<MovimentoCaixa> lista = new ArrayList<>();
        MovimentoCaixa movimentoCaixa;
        try {
            this.conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM MOVIMENTO_CAIXA\n"
                    + "WHERE\n"
                    + "MOVIMENTO_CAIXA.CODIGO_TURNO = ?\n"
                    + "AND MOVIMENTO_CAIXA.CODIGO_TIPO_PAGAMENTO = ?";
            this.statment = this.conexao.prepareStatement(sql);
            this.statment.setInt(1, codigo_turno);
            this.statment.setInt(2, codigo_tipo_pagamento);
            ResultSet rs = this.statment.executeQuery();
            while (rs.next()) {
                movimentoCaixa = new MovimentoCaixa();
                movimentoCaixa.setCodigo(rs.getInt("codigo"));
                movimentoCaixa.setCodigo_documento(rs.getString("codigo_documento"));
                movimentoCaixa.setValor_total(rs.getBigDecimal("valor_total"));
                lista.add(movimentoCaixa);
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(), ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (this.conexao != null) this.conexao.close();
                if (this.statment != null) this.statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        return lista;
    }
    
    /**
     * Returns a list built the same way as listar by turn and payment type, each item holding only
     * its code, codigo_documento and valor_total. On any SQLException the list comes back empty.
     */
    public List<MovimentoCaixa> listarMovimentoReservas(int codigo_turno, int codigo_tipo_pagamento) {
        List<MovimentoCaixa> lista = new ArrayList<>();
        MovimentoCaixa movimentoCaixa;
        try {
            this.conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT RESERVA.CODIGO, FROM RESERVA\n"
                    + "WHERE\n"
                    + "RESERVA.CODIGO_TURNO = ?\n"
                    + "AND MOVIMENTO_CAIXA.CODIGO_TIPO_PAGAMENTO = ?";
            this.statment = this.conexao.prepareStatement(sql);
            this.statment.setInt(1, codigo_turno);
            this.statment.setInt(2, codigo_tipo_pagamento);
            ResultSet rs = this.statment.executeQuery();
            while (rs.next()) {
                movimentoCaixa = new MovimentoCaixa();
                movimentoCaixa.setCodigo(rs.getInt("codigo"));
                movimentoCaixa.setCodigo_documento(rs.getString("codigo_documento"));
                movimentoCaixa.setValor_total(rs.getBigDecimal("valor_total"));
                lista.add(movimentoCaixa);
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(), ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (this.conexao != null) this.conexao.close();
                if (this.statment != null) this.statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        return lista;
    }
    
    /**
     * Summarises today's sold items for one register, grouped by product description. The Produto
     * fields are reused to carry the results: saldo holds the summed quantity and preco_venda the
     * summed sale value. Products that share a description are merged into one item because the
     * grouping is by description rather than by code.
     */
    public List<Produto> listarProdutosVendidos(int codigo_caixa) {
        List<Produto> lista = new ArrayList<>();
        Produto p;
        try {
            this.conexao = ConexaoBancoCaixa.conexao();
            String sql = "select p.descricao as descricao, sum(iv.quantidade) as qtde, sum (iv.valor_total) as total\n"
                    + "from itens_venda iv, produtos p\n"
                    + "where data = current_date and iv.caixa = ? and p.codigo = iv.codigo_produto\n"
                    + "group by descricao";
            this.statment = this.conexao.prepareStatement(sql);
            this.statment.setInt(1, codigo_caixa);
            ResultSet rs = this.statment.executeQuery();
            while (rs.next()) {
                p = new Produto();
                p.setDescricao(rs.getString("descricao"));
                // For example, two item rows for the same description with quantities 2 and 3 and
                // totals 10 and 15 give saldo 5 and preco_venda 25. So preco_venda here is a total
                // for the day, not a unit price.
                p.setSaldo(rs.getBigDecimal("qtde"));
                p.setPreco_venda(rs.getBigDecimal("total"));
                lista.add(p);
            }
        } catch (ClassNotFoundException | SQLException ex) {
           ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(), ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (this.conexao != null) this.conexao.close();
                if (this.statment != null) this.statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        return lista;
    }
}

/*
 * Reads and writes rows of the PEDIDO_VENDA table as PedidoVenda objects through the DAO
 * interface, and adds three more operations: copying a row, reading the highest CODIGO and closing
 * the open orders of a reservation. Each method follows the same path: it opens a connection from
 * ConexaoBancoCaixa, prepares one SQL statement, binds parameters in column order, runs it and
 * closes both resources in a finally block. Caught failures are not thrown to the caller; they are
 * shown through an ErrorController error view and turned into false, null, 0 or an empty or
 * partial list. Dates travel as "yyyy-MM-dd HH:mm:ss" text in both directions, and related objects
 * are stored by their codes and rebuilt through their own DAOs when read.
 */
package br.com.fennelor.classes.dao;

import br.com.hoteleiro.infra.beans.Reserva;
import br.com.hoteleiro.infra.dao.ReservaDAO;
import br.com.fennelor.classes.beans.PedidoVenda;
import br.com.fennelor.classes.beans.enums.Mensagem;
import br.com.fennelor.classes.beans.enums.StatusPedidoVenda;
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
 * Data Access Object padrão para a classe PedidoVenda
 */
public class PedidoVendaDAO implements DAO<PedidoVenda> {

    /**
     * Connection and statement are fields shared by every method; each method reassigns both
     * before use and closes them in its finally block, so they hold nothing usable between calls.
     * If ConexaoBancoCaixa.conexao() fails, statment still refers to the statement of the previous
     * call, which is already closed, and closing a closed JDBC statement has no effect.
     */
    private Connection conexao;
    private PreparedStatement statment;
    static Logger logger = LogManager.getLogger(PedidoVendaDAO.class);

    /**
     * Insere um um novo objeto pedido de venda no banco.
     *
     * @param pedidovenda
     * @return boolean true ou false de acordo com a transação com sucesso.
     */
    @Override
    public boolean inserir(PedidoVenda pedidovenda) {

        // Returns true once executeUpdate finishes, without checking the affected row count; only
        // a ClassNotFoundException or SQLException from opening, preparing or running the
        // statement leads to false, after the error view is shown.
        try {

            conexao = ConexaoBancoCaixa.conexao();

            // CODIGO is not in the column list, so its value is left to the table. The thirteen
            // placeholders match the thirteen columns in the same order.
            String sql = "INSERT INTO PEDIDO_VENDA (CODIGO_EMPRESA, CODIGO_CLIENTE, CODIGO_USUARIO, CODIGO_RESERVA, "
                    + "CODIGO_TIPO_PAGAMENTO, STATUS_PEDIDO_VENDA, DATA_EMISSAO, DATA_CANCELAMENTO, VALOR_TOTAL_LIQUIDO, "
                    + "VALOR_TOTAL_BRUTO, VALOR_DESCONTO, VALOR_ACRESCIMO, OBSERVACAO) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";

            statment = conexao.prepareStatement(sql);

            // JDBC parameter indexes start at 1; each i++ binds at the current index and then
            // moves on, so the setter lines must stay in the same order as the column list.
            int i = 1;

            // Each related object is stored as its code turned into text; for example, a company
            // with code 7 is bound as "7". A missing object binds SQL NULL instead of throwing.
            statment.setString(i++, pedidovenda.getCodigo_empresa() != null ? String.valueOf(pedidovenda.getCodigo_empresa().getCodigo()) : null);
            statment.setString(i++, pedidovenda.getCodigo_cliente() != null ? String.valueOf(pedidovenda.getCodigo_cliente().getCodigo()) : null);
            statment.setString(i++, pedidovenda.getCodigo_usuario() != null ? String.valueOf(pedidovenda.getCodigo_usuario().getCodigo()) : null);
            statment.setString(i++, pedidovenda.getCodigo_reserva() != null ? String.valueOf(pedidovenda.getCodigo_reserva().getCodigo()) : null);
            statment.setString(i++, pedidovenda.getCodigo_tipo_pagamento() != null ? String.valueOf(pedidovenda.getCodigo_tipo_pagamento().getCodigo()) : null);
            // Status is stored by its enum constant name, which the read methods turn back with
            // valueOf; a null status throws NullPointerException here, and this method does not
            // catch it.
            statment.setString(i++, pedidovenda.getStatus_pedido_venda().name());
            // Dates are written as text in the same pattern the read methods parse; the
            // cancellation date is optional and binds NULL when absent.
            statment.setString(i++, BibliotecaDatas.format(pedidovenda.getData_emissao(), "yyyy-MM-dd HH:mm:ss"));
            statment.setString(i++, pedidovenda.getData_cancelamento() != null ? BibliotecaDatas.format(pedidovenda.getData_cancelamento(), "yyyy-MM-dd HH:mm:ss") : null);
            statment.setBigDecimal(i++, pedidovenda.getValor_total_liquido());
            statment.setBigDecimal(i++, pedidovenda.getValor_total_bruto());
            statment.setBigDecimal(i++, pedidovenda.getValor_desconto());
            statment.setBigDecimal(i++, pedidovenda.getValor_acrescimo());
            statment.setString(i++, pedidovenda.getObservacao());

            statment.executeUpdate();
        } catch (ClassNotFoundException | SQLException ex) {
            // The error text joins the fixed message with the driver's message, so the view shows
            // the cause.
            ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString(), Mensagem.ERRO_INSERIR_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
            return false;
        } finally {
            // Runs after both the success path and the return false, so the connection is released
            // either way; a failure while closing shows a connection error but does not change the
            // value already chosen.
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), Mensagem.ERRO_CONEXAO_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
            }
        }

        return true;

    }

    /**
     * Altera um objeto pedido de venda no banco pelo código.
     *
     * @param pedidovenda
     * @return boolean true ou false de acordo com a transação com sucesso.
     */
    @Override
    public boolean alterar(PedidoVenda pedidovenda) {

        try {

            conexao = ConexaoBancoCaixa.conexao();

            // Same columns and binding order as inserir, with CODIGO added as the fourteenth
            // parameter in the WHERE clause.
            String sql = "UPDATE PEDIDO_VENDA SET CODIGO_EMPRESA = ?, CODIGO_CLIENTE = ?, CODIGO_USUARIO = ?, CODIGO_RESERVA = ?, CODIGO_TIPO_PAGAMENTO = ?, STATUS_PEDIDO_VENDA = ?, "
                    + "DATA_EMISSAO = ?, DATA_CANCELAMENTO = ?, VALOR_TOTAL_LIQUIDO = ?, VALOR_TOTAL_BRUTO = ?, VALOR_DESCONTO = ?, VALOR_ACRESCIMO = ?, "
                    + "OBSERVACAO = ? WHERE CODIGO = ?;";

            statment = conexao.prepareStatement(sql);

            int i = 1;

            statment.setString(i++, pedidovenda.getCodigo_empresa() != null ? String.valueOf(pedidovenda.getCodigo_empresa().getCodigo()) : null);
            statment.setString(i++, pedidovenda.getCodigo_cliente() != null ? String.valueOf(pedidovenda.getCodigo_cliente().getCodigo()) : null);
            statment.setString(i++, pedidovenda.getCodigo_usuario() != null ? String.valueOf(pedidovenda.getCodigo_usuario().getCodigo()) : null);
            statment.setString(i++, pedidovenda.getCodigo_reserva() != null ? String.valueOf(pedidovenda.getCodigo_reserva().getCodigo()) : null);
            statment.setString(i++, pedidovenda.getCodigo_tipo_pagamento() != null ? String.valueOf(pedidovenda.getCodigo_tipo_pagamento().getCodigo()) : null);
            statment.setString(i++, pedidovenda.getStatus_pedido_venda().name());
            statment.setString(i++, BibliotecaDatas.format(pedidovenda.getData_emissao(), "yyyy-MM-dd HH:mm:ss"));
            statment.setString(i++, pedidovenda.getData_cancelamento() != null ? BibliotecaDatas.format(pedidovenda.getData_cancelamento(), "yyyy-MM-dd HH:mm:ss") : null);
            statment.setBigDecimal(i++, pedidovenda.getValor_total_liquido());
            statment.setBigDecimal(i++, pedidovenda.getValor_total_bruto());
            statment.setBigDecimal(i++, pedidovenda.getValor_desconto());
            statment.setBigDecimal(i++, pedidovenda.getValor_acrescimo());
            statment.setString(i++, pedidovenda.getObservacao());
            // The key is bound last because its placeholder follows the thirteen SET values; if no
            // row has this code, nothing changes and the method still returns true.
            statment.setInt(i++, pedidovenda.getCodigo());

            statment.executeUpdate();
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

        return true;

    }

    /**
     * Exclui um objeto pedido de venda no banco pelo código.
     *
     * @param codigo
     * @return boolean true ou false de acordo com a transação com sucesso.
     */
    @Override
    public boolean excluir(String codigo) {
        try {

            conexao = ConexaoBancoCaixa.conexao();

            // The code is bound as text, as in get; a code that matches no row deletes nothing and
            // still yields true.
            String sql = "DELETE FROM PEDIDO_VENDA WHERE codigo = ?;";

            statment = conexao.prepareStatement(sql);

            statment.setString(1, codigo);

            statment.executeUpdate();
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

        return true;

    }

    /**
     * Obtém um objeto pedido de venda no banco pelo código.
     *
     * @param CODIGO
     * @return PedidoVenda
     */
    @Override
    public PedidoVenda get(String CODIGO) {

        // The object is built before the query, but the method returns null both when no row
        // matches and after a caught error, so callers get either a filled object or null.
        PedidoVenda pedidovenda = new PedidoVenda();

        try {

            conexao = ConexaoBancoCaixa.conexao();

            String sql = "SELECT * FROM PEDIDO_VENDA WHERE CODIGO = ?";

            statment = conexao.prepareStatement(sql);

            statment.setString(1, CODIGO);

            // Related objects are rebuilt through their own DAOs, each running its own lookup, so
            // one call to get can reach the database several times. The client is looked up by
            // int, so a NULL CODIGO_CLIENTE is read by getInt as 0.
            EmpresaDAO empresaDAO = new EmpresaDAO();
            ClienteDAO clienteDAO = new ClienteDAO();
            UsuarioDAO usuarioDAO = new UsuarioDAO();
            ReservaDAO reservaDAO = new ReservaDAO();
            TipoPagamentoDAO tipoPagamentoDAO = new TipoPagamentoDAO();

            ResultSet rs = statment.executeQuery();

            if (rs.next()) {

                pedidovenda.setCodigo(rs.getInt("CODIGO"));
                pedidovenda.setCodigo_empresa(empresaDAO.get(rs.getString("CODIGO_EMPRESA")));
                pedidovenda.setCodigo_cliente(clienteDAO.getClientePorID(rs.getInt("CODIGO_CLIENTE")));
                pedidovenda.setCodigo_usuario(usuarioDAO.get(rs.getString("CODIGO_USUARIO")));
                pedidovenda.setCodigo_reserva(reservaDAO.get(rs.getString("CODIGO_RESERVA")));
                pedidovenda.setCodigo_tipo_pagamento(tipoPagamentoDAO.get(rs.getString("CODIGO_TIPO_PAGAMENTO")));
                // valueOf throws IllegalArgumentException for a status text that matches no
                // constant and NullPointerException for NULL; this method catches neither.
                pedidovenda.setStatus_pedido_venda(StatusPedidoVenda.valueOf(rs.getString("STATUS_PEDIDO_VENDA")));
                // Only the first 19 characters, the length of "yyyy-MM-dd HH:mm:ss", are parsed,
                // so a fractional part a driver appends to a timestamp, such as ".0", is dropped;
                // stored text shorter than 19 characters makes substring throw
                // StringIndexOutOfBoundsException, which is not caught.
                pedidovenda.setData_emissao(rs.getString("DATA_EMISSAO") != null ? BibliotecaDatas.parseWithTime(rs.getString("DATA_EMISSAO").substring(0, 19), "yyyy-MM-dd HH:mm:ss") : null);
                pedidovenda.setData_cancelamento(rs.getString("DATA_CANCELAMENTO") != null ? BibliotecaDatas.parseWithTime(rs.getString("DATA_CANCELAMENTO").substring(0, 19), "yyyy-MM-dd HH:mm:ss") : null);
                pedidovenda.setValor_total_liquido(rs.getBigDecimal("VALOR_TOTAL_LIQUIDO"));
                pedidovenda.setValor_total_bruto(rs.getBigDecimal("VALOR_TOTAL_BRUTO"));
                pedidovenda.setValor_desconto(rs.getBigDecimal("VALOR_DESCONTO"));
                pedidovenda.setValor_acrescimo(rs.getBigDecimal("VALOR_ACRESCIMO"));
                pedidovenda.setObservacao(rs.getString("OBSERVACAO"));

            } else {
                // Returning here still runs the finally block, so the connection is closed.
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

        return pedidovenda;

    }

    /**
     * Lista todos os objetos pedido de venda no banco.
     *
     * @return List<> pedidovenda.
     */
    @Override
    public List<PedidoVenda> listar() {

        // The list is returned even after a caught error, so it is empty if the query failed and
        // holds the rows read so far if a failure came mid-loop.
        List<PedidoVenda> lista = new ArrayList<>();

        try {

            conexao = ConexaoBancoCaixa.conexao();

            String sql = "SELECT * FROM PEDIDO_VENDA";

            statment = conexao.prepareStatement(sql);

            // Only the payment type is resolved; company, client, user and reservation are not set
            // on listed objects, so they keep whatever a new PedidoVenda starts with. One payment
            // type lookup runs per row.
            TipoPagamentoDAO tipoPagamentoDAO = new TipoPagamentoDAO();

            ResultSet rs = statment.executeQuery();

            while (rs.next()) {

                // A new object per row, so list entries share no state.
                PedidoVenda pedidovenda = new PedidoVenda();

                pedidovenda.setCodigo(rs.getInt("CODIGO"));
                pedidovenda.setCodigo_tipo_pagamento(tipoPagamentoDAO.get(rs.getString("CODIGO_TIPO_PAGAMENTO")));
                pedidovenda.setStatus_pedido_venda(StatusPedidoVenda.valueOf(rs.getString("STATUS_PEDIDO_VENDA")));
                pedidovenda.setData_emissao(rs.getString("DATA_EMISSAO") != null ? BibliotecaDatas.parseWithTime(rs.getString("DATA_EMISSAO").substring(0, 19), "yyyy-MM-dd HH:mm:ss") : null);
                pedidovenda.setData_cancelamento(rs.getString("DATA_CANCELAMENTO") != null ? BibliotecaDatas.parseWithTime(rs.getString("DATA_CANCELAMENTO").substring(0, 19), "yyyy-MM-dd HH:mm:ss") : null);
                pedidovenda.setValor_total_liquido(rs.getBigDecimal("VALOR_TOTAL_LIQUIDO"));
                pedidovenda.setValor_total_bruto(rs.getBigDecimal("VALOR_TOTAL_BRUTO"));
                pedidovenda.setValor_desconto(rs.getBigDecimal("VALOR_DESCONTO"));
                pedidovenda.setValor_acrescimo(rs.getBigDecimal("VALOR_ACRESCIMO"));
                pedidovenda.setObservacao(rs.getString("OBSERVACAO"));

                lista.add(pedidovenda);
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
     * Obtém uma lista de acordo com o filtro de acordo com os dados de um objeto
     * do banco.
     *
     * @param CODIGO
     * @return List<> pedidovenda.
     */
    @Override
    public List<PedidoVenda> listarFiltro(String CODIGO) {

        List<PedidoVenda> lista = new ArrayList<>();

        try {

            conexao = ConexaoBancoCaixa.conexao();

            // The code is compared with LIKE and wrapped in % on both sides, so any row whose code
            // text contains the argument matches, not only an exact code; a null argument becomes
            // the text "%null%".
            String sql = "SELECT * FROM PEDIDO_VENDA WHERE CODIGO LIKE ?";

            statment = conexao.prepareStatement(sql);

            int i = 1;

            statment.setString(i++, "%" + CODIGO + "%");

            // Rows are filled the same way as in listar, with the payment type as the only related
            // object resolved.
            TipoPagamentoDAO tipoPagamentoDAO = new TipoPagamentoDAO();

            ResultSet rs = statment.executeQuery();

            while (rs.next()) {

                PedidoVenda pedidovenda = new PedidoVenda();

                pedidovenda.setCodigo(rs.getInt("CODIGO"));
                pedidovenda.setCodigo_tipo_pagamento(tipoPagamentoDAO.get(rs.getString("CODIGO_TIPO_PAGAMENTO")));
                pedidovenda.setStatus_pedido_venda(StatusPedidoVenda.valueOf(rs.getString("STATUS_PEDIDO_VENDA")));
                pedidovenda.setData_emissao(rs.getString("DATA_EMISSAO") != null ? BibliotecaDatas.parseWithTime(rs.getString("DATA_EMISSAO").substring(0, 19), "yyyy-MM-dd HH:mm:ss") : null);
                pedidovenda.setData_cancelamento(rs.getString("DATA_CANCELAMENTO") != null ? BibliotecaDatas.parseWithTime(rs.getString("DATA_CANCELAMENTO").substring(0, 19), "yyyy-MM-dd HH:mm:ss") : null);
                pedidovenda.setValor_total_liquido(rs.getBigDecimal("VALOR_TOTAL_LIQUIDO"));
                pedidovenda.setValor_total_bruto(rs.getBigDecimal("VALOR_TOTAL_BRUTO"));
                pedidovenda.setValor_desconto(rs.getBigDecimal("VALOR_DESCONTO"));
                pedidovenda.setValor_acrescimo(rs.getBigDecimal("VALOR_ACRESCIMO"));
                pedidovenda.setObservacao(rs.getString("OBSERVACAO"));

                lista.add(pedidovenda);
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
     * Duplica um objeto no banco pelo código.
     *
     * @param codigo
     * @return boolean true ou false de acordo com a transação com sucesso.
     */
    public boolean duplicar(String codigo) {

        try {

            conexao = ConexaoBancoCaixa.conexao();

            // Copies one row with INSERT ... SELECT, so the values never pass through Java. CODIGO
            // and DATA_CANCELAMENTO are left out, so the copy gets its key from the table and no
            // cancellation date from the source, while the status and emission date are copied
            // unchanged.
            String sql = "INSERT INTO PEDIDO_VENDA (CODIGO_EMPRESA, CODIGO_CLIENTE, CODIGO_USUARIO, CODIGO_RESERVA, "
                    + "CODIGO_TIPO_PAGAMENTO, STATUS_PEDIDO_VENDA, DATA_EMISSAO, VALOR_TOTAL_LIQUIDO, "
                    + "VALOR_TOTAL_BRUTO, VALOR_DESCONTO, VALOR_ACRESCIMO, OBSERVACAO) SELECT "
                    + "CODIGO_EMPRESA, CODIGO_CLIENTE, CODIGO_USUARIO, CODIGO_RESERVA, CODIGO_TIPO_PAGAMENTO, STATUS_PEDIDO_VENDA, "
                    + "DATA_EMISSAO, VALOR_TOTAL_LIQUIDO, VALOR_TOTAL_BRUTO, VALOR_DESCONTO, "
                    + "VALOR_ACRESCIMO, OBSERVACAO FROM PEDIDO_VENDA WHERE CODIGO = ?;";

            statment = conexao.prepareStatement(sql);

            int i = 1;

            statment.setString(i++, codigo);
            // If no row has the given code, the SELECT yields nothing, no row is inserted and the
            // method still returns true.
            statment.executeUpdate();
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

        return true;

    }

    /**
     * Obtém o ultimo código de um registro do banco da tabela PedidoVenda.
     *
     * @return Integer
     */
    public int getUltimoCodigo() {

        int codigo = 0;

        try {

            conexao = ConexaoBancoCaixa.conexao();

            // On an empty table MAX returns NULL, and getInt reads SQL NULL as 0, so the result is
            // 0 in that case as well as after an error.
            String sql = "SELECT MAX(CODIGO) FROM PEDIDO_VENDA;";

            statment = conexao.prepareStatement(sql);

            ResultSet rs = statment.executeQuery();

            if (rs.next()) {

                // The value is read by the label "max" on the unaliased MAX column; if the result
                // column has another label, getInt throws SQLException and the method returns 0
                // after showing the error view.
                codigo = rs.getInt("max");

            }

        } catch (ClassNotFoundException | SQLException ex) {
            // Unlike the other methods, these messages leave out the exception's text.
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

    /**
     * Altera o status de todos pedido de venda para fechado no banco de acordo
     * com os critérios.
     *
     * @param reserva
     * @return boolean true ou false de acordo com a transação com sucesso.
     */
    public boolean fecharPedido(Reserva reserva) {

        try {

            conexao = ConexaoBancoCaixa.conexao();

            // Only rows still ABERTO for the given reservation move to FECHADO; rows in any other
            // status keep it, so a second run right after the first changes nothing.
            String sql = "UPDATE PEDIDO_VENDA SET STATUS_PEDIDO_VENDA = ? WHERE STATUS_PEDIDO_VENDA = ? AND CODIGO_RESERVA = ?;";

            statment = conexao.prepareStatement(sql);

            int i = 1;

            statment.setString(i++, StatusPedidoVenda.FECHADO.name());
            statment.setString(i++, StatusPedidoVenda.ABERTO.name());
            // The reservation code is bound as text; with a null reservation the condition
            // compares with NULL, which in SQL matches no row, so nothing changes and the method
            // returns true.
            statment.setString(i++, reserva != null ? String.valueOf(reserva.getCodigo()) : null);

            statment.executeUpdate();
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

        return true;

    }

}

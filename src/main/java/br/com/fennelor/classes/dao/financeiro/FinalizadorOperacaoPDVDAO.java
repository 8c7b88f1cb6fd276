/*
 * Writes and updates the per-payment rows of a sale in FINALIZADOR_OPERACAO_PDV. inserir maps one
 * FinalizadorOperacaoPDV bean onto the 23 placeholders in column order. cancelarByNFCe changes the
 * status of every row that matches a note and a register. Both methods take a fresh connection
 * from ConexaoBancoCaixa and keep it and the statement in the shared fields, then close both in
 * finally. SQL and driver-loading errors open an error window rather than being thrown.
 */
package br.com.fennelor.classes.dao.financeiro;

import br.com.fennelor.classes.beans.enums.Mensagem;
import br.com.fennelor.classes.beans.enums.StatusFinalizador;
import br.com.fennelor.classes.beans.financeiro.FinalizadorOperacaoPDV;
import br.com.fennelor.classes.biblioteca.BibliotecaDatas;
import br.com.fennelor.classes.configuracao.ConexaoBancoCaixa;
import br.com.fennelor.classes.error.ErrorController;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Data access for FINALIZADOR_OPERACAO_PDV, the financial record of each payment of a sale (one
 * row per payment), kept when the financial module is licensed.
 */
public class FinalizadorOperacaoPDVDAO {

    /**
     * Assigned anew by each method call and released in that call's finally block.
     */
    private Connection conexao;
    private PreparedStatement statment;

    /**
     * Inserts one payment. References are stored as their codes; the card administrator is
     * optional (NULL for payments without a card). The emission time is written as
     * "yyyy-MM-dd HH:mm:ss" and the due date as "yyyy-MM-dd", the status as the
     * StatusFinalizador name and the offline-return flag as 'S'/'N'.
     */
    public boolean inserir(FinalizadorOperacaoPDV finalizador) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "INSERT INTO FINALIZADOR_OPERACAO_PDV "
                    + "(CODIGO_OPERACAO, CODIGO_FINALIZADOR, CODIGO_EMPRESA, CODIGO_USUARIO, CODIGO_CAIXA, "
                    + "CODIGO_OPERADORA_CARTAO, CODIGO_CREDENCIADORA, CODIGO_TIPO_DOC_FINANCEIRO, CODIGO_DEVOLUCAO_VENDA, "
                    + "VALOR, VALOR_ACRESCIMO_FINANCEIRO, VALOR_TROCO, DOCUMENTO, DATA_EMISSAO, DATA_VENCIMENTO, "
                    + "PARCELA, STATUS_FINALIZADOR, TEF_AUTORIZACAO, TEF_NOME_REDE, TEF_PARCELAS, "
                    + "TEF_TIPO_FINANCIAMENTO, TEF_TIPO_TRANSACAO, DEVOLUCAO_OFFLINE) "
                    + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            statment = conexao.prepareStatement(sql);
            // The index moves forward after every set, so the setter order must match the column
            // list exactly. Adding or moving a column means moving its setter to the same
            // position.
            int index = 1;
            // The referenced beans must be non-null, because only their codes are read. A
            // NullPointerException is not caught here; it escapes to the caller after finally has
            // closed the connection.
            statment.setInt(index++, finalizador.getCodigo_operacao().getCodigo());
            statment.setInt(index++, finalizador.getCodigo_finalizador());
            statment.setInt(index++, finalizador.getCodigo_empresa().getCodigo());
            statment.setInt(index++, finalizador.getCodigo_usuario().getCodigo());
            statment.setInt(index++, finalizador.getCodigo_caixa().getCodigo());
            // The operator's int code is written as its decimal text, e.g. code 5 is stored as
            // "5".
            statment.setString(index++, finalizador.getCodigo_operadora_cartao() != null
                    ? String.valueOf(finalizador.getCodigo_operadora_cartao().getCodigo()) : null);
            statment.setString(index++, finalizador.getCodigo_credenciadora());
            statment.setInt(index++, finalizador.getCodigo_tipo_doc_financeiro().getCodigo());
            statment.setInt(index++, finalizador.getCodigo_devolucao_venda());
            statment.setBigDecimal(index++, finalizador.getValor());
            statment.setBigDecimal(index++, finalizador.getValor_acrescimo_financeiro());
            statment.setBigDecimal(index++, finalizador.getValor_troco());
            statment.setString(index++, finalizador.getDocumento());
            statment.setString(index++, BibliotecaDatas.format(finalizador.getData_emissao(), "yyyy-MM-dd HH:mm:ss"));
            statment.setString(index++, finalizador.getData_vencimento() != null ? finalizador.getData_vencimento().toString() : null);
            statment.setInt(index++, finalizador.getParcela());
            // name() requires a status to be set. The stored text is the constant's name, the same
            // form cancelarByNFCe writes.
            statment.setString(index++, finalizador.getStatus_finalizador().name());
            statment.setString(index++, finalizador.getTef_autorizacao());
            statment.setString(index++, finalizador.getTef_nome_rede());
            statment.setInt(index++, finalizador.getTef_parcelas());
            statment.setInt(index++, finalizador.getTef_tipo_financiamento());
            statment.setInt(index++, finalizador.getTef_tipo_transacao());
            statment.setString(index++, finalizador.getDevolucao_offline() ? "S" : "N");
            // The affected row count is not checked, so true means only that no exception was
            // raised.
            statment.executeUpdate();
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString(), null, null).setVisible(true);
            // false reaches the caller only after the error window has been shown.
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

    /**
     * Marks every payment of the given NFC-e (CODIGO_OPERACAO) on the given register as
     * CANCELADO.
     */
    public void cancelarByNFCe(int codigo_nfce, int codigo_caixa) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "UPDATE FINALIZADOR_OPERACAO_PDV SET STATUS_FINALIZADOR = ? "
                    + "WHERE CODIGO_OPERACAO = ? AND CODIGO_CAIXA = ?";
            statment = conexao.prepareStatement(sql);
            // The status is written as the enum name, so it matches the text inserir stores.
            statment.setString(1, StatusFinalizador.CANCELADO.name());
            statment.setInt(2, codigo_nfce);
            statment.setInt(3, codigo_caixa);
            // Every row that matches both the operation and the register is changed. Zero matches
            // change nothing and raise no error. With no return value, a failure shows only
            // through the error window.
            statment.executeUpdate();
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_ALTERAR.toString(), null, null).setVisible(true);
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

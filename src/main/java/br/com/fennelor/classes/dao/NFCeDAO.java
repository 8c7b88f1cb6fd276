/*
 * Reads and writes NFCE note rows, and the NFCE_ITEM rows linked to them, over JDBC connections
 * obtained from ConexaoBancoCaixa. Every method that uses the database stores its connection and
 * prepared statement in the two shared instance fields and binds parameters by position. It runs
 * one statement, copies any result rows onto NFCE or NFCE_ITEM beans, and closes both fields in
 * its finally block. SQLException and ClassNotFoundException do not reach the caller: the catch
 * opens an ErrorController window with a Mensagem text, and the method returns false, 0, null or
 * the list built so far. The full-row readers rebuild linked beans by calling other DAO classes
 * for each foreign key, and because the fields are shared, one instance serves one call at a time.
 */
package br.com.fennelor.classes.dao;

import br.com.fennelor.classes.beans.Cliente;
import br.com.fennelor.classes.beans.NFCE;
import br.com.fennelor.classes.beans.NFCE_ITEM;
import br.com.fennelor.classes.beans.enums.CodigoCSTSimplesNacional;
import br.com.fennelor.classes.beans.enums.CodigoSituacaoTribuaria;
import br.com.fennelor.classes.beans.enums.Mensagem;
import br.com.fennelor.classes.configuracao.ConexaoBancoCaixa;
import br.com.fennelor.classes.error.ErrorController;
import br.com.fennelor.classes.interfaces.DAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Implements the DAO contract for NFCE through inserir, alterar, excluir(String), listar, get and
 * listarFiltro, and adds note-specific queries beside them. An instance keeps nothing between
 * calls except the two JDBC fields, so a new NFCeDAO can be created wherever one is needed.
 */
public class NFCeDAO implements DAO<NFCE> {

    /**
     * Connection of the call in progress. Each method assigns it from ConexaoBancoCaixa.conexao()
     * and closes it in finally without setting it back to null, so between calls it refers to the
     * last, closed connection. Closing an already closed Connection has no effect under JDBC.
     */
    private Connection conexao;
    /**
     * Prepared statement of the call in progress, replaced by each method and closed in finally.
     * Both fields are overwritten by whichever method runs, so calls on one instance must not
     * overlap.
     */
    private PreparedStatement statment;

    /**
     * Nothing is prepared here; each method opens its own connection when it runs.
     */
    public NFCeDAO() {
    }

    /**
     * Inserts one note from the bean's 54 values and reports true once executeUpdate returns,
     * without reading the row count or the new CODIGO_NOTA_FISCAL; inserirNFCe is the variant that
     * returns the id. Empresa, cliente, cidade, usuario, caixa, usuario_cancelamento,
     * tipo_pagamento and turno must all be set, because their codes are read through them. A
     * missing one raises NullPointerException, which the catch does not cover, so it reaches the
     * caller after finally has closed the connection.
     */
    @Override
    public boolean inserir(NFCE t) {
        try {
            // conexao() is the call that can raise the ClassNotFoundException handled below; if it
            // throws, nothing has been prepared and the catch reports ERRO_INSERIR.
            conexao = ConexaoBancoCaixa.conexao();
            // The 54 column names and the 54 placeholders pair up by position with the setter
            // indexes below. Adding a column means adding a name, a ? and a setter, and
            // renumbering every later index. The text ends in a semicolon that is sent to the
            // driver as it is.
            String sql = "INSERT INTO NFCE (CODIGO_EMPRESA, CODIGO_CLIENTE, CODIGO_CIDADE_CLIENTE, CODIGO_USUARIO_CADASTRO, CODIGO_MODELO_DOCUMENTO_FISCAL, CODIGO_PONTO_VENDA, CODIGO_OPERACAO, CODIGO_CAIXA, CODIGO_SITUACAO_DOC_FISCAL, CODIGO_SERIE_DOCUMENTO_FISCAL, CODIGO_USUARIO_CANCELAMENTO, NUMERO_DOCUMENTO_FISCAL, CHAVE, DATA_EMISSAO, DATA_ENTRADA_SAIDA, NOME_CLIENTE, CPF_CLIENTE, CNPJ_CLIENTE, IE_CLIENTE, LOGRADOURO_CLIENTE, NUMERO_ENDERECO_CLIENTE, BAIRRO_CLIENTE, COMPLEMENTO_CLIENTE, TIPO_PAGAMENTO, TIPO_FRETE, VALOR_FRETE, VALOR_SEGURO, VALOR_DESPESAS_ACESSORIAS, DATA_HORA_CADASTRO, SYNC, VALOR_TOTAL, VALOR_TOTAL_DESCONTO, ICMS_BC, ICMS_VLR, IPI_BC, IPI_VLR, PIS_BC, PIS_VLR, COFINS_BC, COFINS_VLR, DATA_HORA_CANCELAMENTO, MOTIVO_CANCELAMENTO, PROTOCOLO, MOTIVO, STATUS, CODIGO_TURNO, VALOR_TROCO, VALOR_CREDIARIO, VALOR_CREDITO, VALOR_DEBITO, VALOR_DINHEIRO, VALOR_PIX, VALOR_TRIBUTOS, OBSERVACAO) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";
            statment = conexao.prepareStatement(sql);

            // Foreign keys are taken from the linked beans' getCodigo, so each bean must carry the
            // database code of the row it stands for.
            statment.setInt(1, t.getCodigo_empresa().getCodigo());
            statment.setInt(2, t.getCodigo_cliente().getCodigo());
            statment.setInt(3, t.getCodigo_cidade_cliente().getCodigo());
            statment.setInt(4, t.getCodigo_usuario().getCodigo());
            statment.setString(5, t.getModelo_doc_fiscal());
            statment.setString(6, t.getPonto_venda());
            statment.setString(7, t.getOperacao());
            statment.setInt(8, t.getCodigo_caixa().getCodigo());
            statment.setString(9, t.getCodigo_situacao_doc_fiscal());
            statment.setString(10, t.getSerie_nfe());
            // The cancellation user is bound the same way even for notes that were never
            // cancelled, so a user bean must be supplied here in every case.
            statment.setInt(11, t.getCodigo_usuario_cancelamento().getCodigo());
            statment.setString(12, t.getNumero_nfe());
            statment.setString(13, t.getChave_nfe());
            // Dates and date-times are passed as strings, so the text must already be in a form
            // the database accepts for these columns; nothing here converts them.
            statment.setString(14, t.getData_emissao());
            statment.setString(15, t.getData_saida());
            statment.setString(16, t.getNome_cliente());
            // The CPF is the only value normalised before storage: spaces are removed and null
            // becomes an empty string, so "123 456" is stored as "123456", while dots and dashes
            // stay in place. alterar binds the CPF unchanged.
            statment.setString(17, (t.getCpf_cliente() != null) ? t.getCpf_cliente().replace(" ", "") : "");
            statment.setString(18, t.getCnpj_cliente());
            statment.setString(19, t.getIe_cliente());
            statment.setString(20, t.getEndereco_cliente());
            statment.setString(21, t.getNumero_cliente());
            statment.setString(22, t.getBairro_cliente());
            statment.setString(23, t.getComplemento_cliente());
            statment.setInt(24, t.getCodigo_tipo_pagamento().getCodigo());
            statment.setInt(25, t.getTipo_frete());
            // Amounts are passed as BigDecimal, so no floating-point rounding happens in Java
            // before the driver receives them.
            statment.setBigDecimal(26, t.getValor_frete());
            statment.setBigDecimal(27, t.getValor_seguro());
            statment.setBigDecimal(28, t.getValor_despesas());
            statment.setString(29, t.getData_hora_cadastro());
            // SYNC is stored as the text the caller supplies; nothing in this class sets or clears
            // it.
            statment.setString(30, t.getSync());
            statment.setBigDecimal(31, t.getValor_total());
            statment.setBigDecimal(32, t.getValor_descontos());
            statment.setBigDecimal(33, t.getIcms_bc());
            statment.setBigDecimal(34, t.getIcms_vlr());
            statment.setBigDecimal(35, t.getIpi_bc());
            statment.setBigDecimal(36, t.getIpi_vlr());
            statment.setBigDecimal(37, t.getPis_bc());
            statment.setBigDecimal(38, t.getPis_vlr());
            statment.setBigDecimal(39, t.getCofins_bc());
            statment.setBigDecimal(40, t.getCofins_vlr());
            statment.setString(41, t.getData_hora_cancelamento());
            statment.setString(42, t.getMotivo_cancelamento());
            statment.setString(43, t.getProtocolo());
            statment.setString(44, t.getMotivo());
            statment.setString(45, t.getStatus());
            // The shift code comes from getCodigo_turno rather than getCodigo, unlike the other
            // linked beans. Here it is parameter 46, while alterar binds it as parameter 12.
            statment.setInt(46, t.getTurno().getCodigo_turno());
            statment.setBigDecimal(47, t.getValor_troco());
            statment.setBigDecimal(48, t.getValor_crediario());
            statment.setBigDecimal(49, t.getValor_credito());
            statment.setBigDecimal(50, t.getValor_debito());
            statment.setBigDecimal(51, t.getValor_dinheiro());
            statment.setBigDecimal(52, t.getValor_pix());
            statment.setBigDecimal(53, t.getValor_tributos());
            statment.setString(54, t.getObservacao());

            // The affected-row count is discarded, so true means only that no SQLException
            // occurred.
            statment.executeUpdate();
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString(),
                    ex.getMessage(), null).setVisible(true);
            return false;
        } finally {
            // The connection is closed before its statement, and both closes share one try. If
            // closing the connection throws, the statement close is skipped and the failure is
            // shown as ERRO_CONEXAO. The same block ends every database method in this class.
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(),
                        ex.getMessage(), null).setVisible(true);
            }
        }
    }

    /**
     * Same insert as inserir, but returns the database-generated CODIGO_NOTA_FISCAL of the new
     * row, or 0 when anything fails, so 0 reads as "not inserted" as long as generated ids are
     * above zero. The same linked beans must be non-null, and a missing one throws
     * NullPointerException to the caller.
     */
    public int inserirNFCe(NFCE t) {
        try {
            // Set only on the success path below; the return after the key block is reachable only
            // once it holds the id, because the other branch throws.
            int i;
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "INSERT INTO NFCE (CODIGO_EMPRESA, CODIGO_CLIENTE, CODIGO_CIDADE_CLIENTE, CODIGO_USUARIO_CADASTRO, CODIGO_MODELO_DOCUMENTO_FISCAL, CODIGO_PONTO_VENDA, CODIGO_OPERACAO, CODIGO_CAIXA, CODIGO_SITUACAO_DOC_FISCAL, CODIGO_SERIE_DOCUMENTO_FISCAL, CODIGO_USUARIO_CANCELAMENTO, NUMERO_DOCUMENTO_FISCAL, CHAVE, DATA_EMISSAO, DATA_ENTRADA_SAIDA, NOME_CLIENTE, CPF_CLIENTE, CNPJ_CLIENTE, IE_CLIENTE, LOGRADOURO_CLIENTE, NUMERO_ENDERECO_CLIENTE, BAIRRO_CLIENTE, COMPLEMENTO_CLIENTE, TIPO_PAGAMENTO, TIPO_FRETE, VALOR_FRETE, VALOR_SEGURO, VALOR_DESPESAS_ACESSORIAS, DATA_HORA_CADASTRO, SYNC, VALOR_TOTAL, VALOR_TOTAL_DESCONTO, ICMS_BC, ICMS_VLR, IPI_BC, IPI_VLR, PIS_BC, PIS_VLR, COFINS_BC, COFINS_VLR, DATA_HORA_CANCELAMENTO, MOTIVO_CANCELAMENTO, PROTOCOLO, MOTIVO, STATUS, CODIGO_TURNO, VALOR_TROCO, VALOR_CREDIARIO, VALOR_CREDITO, VALOR_DEBITO, VALOR_DINHEIRO, VALOR_PIX, VALOR_TRIBUTOS, OBSERVACAO) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";
            // RETURN_GENERATED_KEYS is what lets getGeneratedKeys below hand back the new id;
            // without it the driver need not supply any key.
            statment = conexao.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);

            statment.setInt(1, t.getCodigo_empresa().getCodigo());
            statment.setInt(2, t.getCodigo_cliente().getCodigo());
            statment.setInt(3, t.getCodigo_cidade_cliente().getCodigo());
            statment.setInt(4, t.getCodigo_usuario().getCodigo());
            statment.setString(5, t.getModelo_doc_fiscal());
            statment.setString(6, t.getPonto_venda());
            statment.setString(7, t.getOperacao());
            statment.setInt(8, t.getCodigo_caixa().getCodigo());
            statment.setString(9, t.getCodigo_situacao_doc_fiscal());
            statment.setString(10, t.getSerie_nfe());
            statment.setInt(11, t.getCodigo_usuario_cancelamento().getCodigo());
            statment.setString(12, t.getNumero_nfe());
            statment.setString(13, t.getChave_nfe());
            statment.setString(14, t.getData_emissao());
            statment.setString(15, t.getData_saida());
            statment.setString(16, t.getNome_cliente());
            statment.setString(17, (t.getCpf_cliente() != null) ? t.getCpf_cliente().replace(" ", "") : "");
            statment.setString(18, t.getCnpj_cliente());
            statment.setString(19, t.getIe_cliente());
            statment.setString(20, t.getEndereco_cliente());
            statment.setString(21, t.getNumero_cliente());
            statment.setString(22, t.getBairro_cliente());
            statment.setString(23, t.getComplemento_cliente());
            statment.setInt(24, t.getCodigo_tipo_pagamento().getCodigo());
            statment.setInt(25, t.getTipo_frete());
            statment.setBigDecimal(26, t.getValor_frete());
            statment.setBigDecimal(27, t.getValor_seguro());
            statment.setBigDecimal(28, t.getValor_despesas());
            statment.setString(29, t.getData_hora_cadastro());
            statment.setString(30, t.getSync());
            statment.setBigDecimal(31, t.getValor_total());
            statment.setBigDecimal(32, t.getValor_descontos());
            statment.setBigDecimal(33, t.getIcms_bc());
            statment.setBigDecimal(34, t.getIcms_vlr());
            statment.setBigDecimal(35, t.getIpi_bc());
            statment.setBigDecimal(36, t.getIpi_vlr());
            statment.setBigDecimal(37, t.getPis_bc());
            statment.setBigDecimal(38, t.getPis_vlr());
            statment.setBigDecimal(39, t.getCofins_bc());
            statment.setBigDecimal(40, t.getCofins_vlr());
            statment.setString(41, t.getData_hora_cancelamento());
            statment.setString(42, t.getMotivo_cancelamento());
            statment.setString(43, t.getProtocolo());
            statment.setString(44, t.getMotivo());
            statment.setString(45, t.getStatus());
            statment.setInt(46, t.getTurno().getCodigo_turno());
            statment.setBigDecimal(47, t.getValor_troco());
            statment.setBigDecimal(48, t.getValor_crediario());
            statment.setBigDecimal(49, t.getValor_credito());
            statment.setBigDecimal(50, t.getValor_debito());
            statment.setBigDecimal(51, t.getValor_dinheiro());
            statment.setBigDecimal(52, t.getValor_pix());
            statment.setBigDecimal(53, t.getValor_tributos());
            statment.setString(54, t.getObservacao());

            // A zero row count is turned into an SQLException, so it follows the same catch path
            // as a driver error and the method returns 0. The message of this exception, and of
            // the one for a missing key, is the text the error window shows.
            int affectedRows = statment.executeUpdate();
            if (affectedRows == 0) {
                throw new SQLException("Erro ao inserir registro titulo financeiro. 0 linhas afetadas");
            }
            // try-with-resources closes the key set even when the missing-key exception is thrown;
            // only the first column of the first key row is read.
            try (ResultSet generatedKeys = statment.getGeneratedKeys()) {
                if (generatedKeys.next()) {
                    i = generatedKeys.getInt(1);
                } else {
                    throw new SQLException("Erro ao inserir registro titulo financeiro. Identificador não encontrado.");
                }
            }
            // The finally block closes the connection and statement after i is fixed as the return
            // value, so a failed close shows its window but does not change the id returned.
            return i;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString(),
                    ex.getMessage(), null).setVisible(true);
            // 0 is the failure signal, returned after the error window has been shown.
            return 0;
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(),
                        ex.getMessage(), null).setVisible(true);
            }
        }

    }

    /**
     * Overwrites every column of the note whose CODIGO_NOTA_FISCAL equals t.getCodigo(), so t must
     * be fully loaded, for example through get, or its unset fields are written over the stored
     * values. The parameter order differs from the insert statements, and true is returned even
     * when no row matched the id.
     */
    @Override
    public boolean alterar(NFCE t) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            // Parameters follow the SET-clause order, which puts CODIGO_TURNO twelfth, and the
            // WHERE id is the 55th and last. A column added to the SET list shifts every later
            // index, including the id's.
            String sql = "UPDATE NFCE SET CODIGO_EMPRESA = ?, CODIGO_CLIENTE = ?, CODIGO_CIDADE_CLIENTE = ?, CODIGO_USUARIO_CADASTRO = ?, CODIGO_MODELO_DOCUMENTO_FISCAL = ?, CODIGO_PONTO_VENDA = ?, CODIGO_OPERACAO = ?, CODIGO_CAIXA = ?, CODIGO_SITUACAO_DOC_FISCAL = ?, CODIGO_SERIE_DOCUMENTO_FISCAL = ?, CODIGO_USUARIO_CANCELAMENTO = ?, CODIGO_TURNO = ?, NUMERO_DOCUMENTO_FISCAL = ?, CHAVE = ?, DATA_EMISSAO = ?, DATA_ENTRADA_SAIDA = ?, NOME_CLIENTE = ?, CPF_CLIENTE = ?, CNPJ_CLIENTE = ?, IE_CLIENTE = ?, LOGRADOURO_CLIENTE = ?, NUMERO_ENDERECO_CLIENTE = ?, BAIRRO_CLIENTE = ?, COMPLEMENTO_CLIENTE = ?, TIPO_PAGAMENTO = ?, TIPO_FRETE = ?, VALOR_FRETE = ?, VALOR_SEGURO = ?, VALOR_DESPESAS_ACESSORIAS = ?, DATA_HORA_CADASTRO = ?, SYNC = ?, VALOR_TOTAL = ?, VALOR_TOTAL_DESCONTO = ?, ICMS_BC = ?, ICMS_VLR = ?, IPI_BC = ?, IPI_VLR = ?, PIS_BC = ?, PIS_VLR = ?, COFINS_BC = ?, COFINS_VLR = ?, DATA_HORA_CANCELAMENTO = ?, MOTIVO_CANCELAMENTO = ?, PROTOCOLO = ?, MOTIVO = ?, STATUS = ?, VALOR_TROCO = ?, VALOR_CREDIARIO = ?, VALOR_CREDITO = ?, VALOR_DEBITO = ?, VALOR_DINHEIRO = ?, VALOR_PIX = ?,VALOR_TRIBUTOS = ?, OBSERVACAO = ? WHERE (CODIGO_NOTA_FISCAL = ?);";
            statment = conexao.prepareStatement(sql);

            statment.setInt(1, t.getCodigo_empresa().getCodigo());
            statment.setInt(2, t.getCodigo_cliente().getCodigo());
            statment.setInt(3, t.getCodigo_cidade_cliente().getCodigo());
            statment.setInt(4, t.getCodigo_usuario().getCodigo());
            statment.setString(5, t.getModelo_doc_fiscal());
            statment.setString(6, t.getPonto_venda());
            statment.setString(7, t.getOperacao());
            statment.setInt(8, t.getCodigo_caixa().getCodigo());
            statment.setString(9, t.getCodigo_situacao_doc_fiscal());
            statment.setString(10, t.getSerie_nfe());
            statment.setInt(11, t.getCodigo_usuario_cancelamento().getCodigo());
            statment.setInt(12, t.getTurno().getCodigo_turno());
            statment.setString(13, t.getNumero_nfe());
            statment.setString(14, t.getChave_nfe());
            statment.setString(15, t.getData_emissao());
            statment.setString(16, t.getData_saida());
            statment.setString(17, t.getNome_cliente());
            // The CPF is bound as given here, spaces included, and a null CPF goes to setString as
            // null. inserir and inserirNFCe instead strip spaces and turn null into an empty
            // string.
            statment.setString(18, t.getCpf_cliente());
            statment.setString(19, t.getCnpj_cliente());
            statment.setString(20, t.getIe_cliente());
            statment.setString(21, t.getEndereco_cliente());
            statment.setString(22, t.getNumero_cliente());
            statment.setString(23, t.getBairro_cliente());
            statment.setString(24, t.getComplemento_cliente());
            statment.setInt(25, t.getCodigo_tipo_pagamento().getCodigo());
            statment.setInt(26, t.getTipo_frete());
            statment.setBigDecimal(27, t.getValor_frete());
            statment.setBigDecimal(28, t.getValor_seguro());
            statment.setBigDecimal(29, t.getValor_despesas());
            statment.setString(30, t.getData_hora_cadastro());
            statment.setString(31, t.getSync());
            statment.setBigDecimal(32, t.getValor_total());
            statment.setBigDecimal(33, t.getValor_descontos());
            statment.setBigDecimal(34, t.getIcms_bc());
            statment.setBigDecimal(35, t.getIcms_vlr());
            statment.setBigDecimal(36, t.getIpi_bc());
            statment.setBigDecimal(37, t.getIpi_vlr());
            statment.setBigDecimal(38, t.getPis_bc());
            statment.setBigDecimal(39, t.getPis_vlr());
            statment.setBigDecimal(40, t.getCofins_bc());
            statment.setBigDecimal(41, t.getCofins_vlr());
            statment.setString(42, t.getData_hora_cancelamento());
            statment.setString(43, t.getMotivo_cancelamento());
            statment.setString(44, t.getProtocolo());
            statment.setString(45, t.getMotivo());
            statment.setString(46, t.getStatus());
            statment.setBigDecimal(47, t.getValor_troco());
            statment.setBigDecimal(48, t.getValor_crediario());
            statment.setBigDecimal(49, t.getValor_credito());
            statment.setBigDecimal(50, t.getValor_debito());
            statment.setBigDecimal(51, t.getValor_dinheiro());
            statment.setBigDecimal(52, t.getValor_pix());
            statment.setBigDecimal(53, t.getValor_tributos());
            statment.setString(54, t.getObservacao());
            // The id comes from the bean itself, so the row changed is whichever one matches the
            // code the bean currently holds.
            statment.setInt(55, t.getCodigo());

            // The row count is not checked: an id with no row yields true and changes nothing.
            statment.executeUpdate();
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_ALTERAR.toString(),
                    ex.getMessage(), null).setVisible(true);
            return false;
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(),
                        ex.getMessage(), null).setVisible(true);
            }
        }
    }

    /**
     * The interface's string-keyed delete is not available: it throws
     * UnsupportedOperationException on every call, so deletes go through excluir(int, int).
     */
    @Override
    public boolean excluir(String codigo) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Deletes the note only when both its id and its company code match, so an id paired with a
     * different company removes nothing. The method returns true whether or not a row was deleted,
     * and this method issues no statement against NFCE_ITEM.
     */
    public boolean excluir(int codigo, int codigo_empresa) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "DELETE FROM NFCE WHERE (CODIGO_NOTA_FISCAL = ?) AND (CODIGO_EMPRESA = ?);";
            statment = conexao.prepareStatement(sql);

            statment.setInt(1, codigo);
            statment.setInt(2, codigo_empresa);

            // As in the other writes, the number of deleted rows is not read.
            statment.executeUpdate();
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_EXCLUIR.toString(),
                    ex.getMessage(), null).setVisible(true);
            return false;
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(),
                        ex.getMessage(), null).setVisible(true);
            }
        }
    }

    /**
     * Lists the rows whose DATA_EMISSAO equals the present moment formatted as yyyy-MM-dd
     * HH:mm:ss, ordered by id. Each result carries only the id, client, emission date, number,
     * status, discount, expenses and total. On an error the rows already read are returned along
     * with the error window, so an empty list can mean either no match or a failure.
     */
    @Override
    public List<NFCE> listar() {
        List<NFCE> lista = new ArrayList<>();
        // Created once and reused for the per-row client lookups below.
        ClienteDAO clienteDAO = new ClienteDAO();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM NFCE WHERE DATA_EMISSAO = ? ORDER BY CODIGO_NOTA_FISCAL;";

            statment = conexao.prepareStatement(sql);
            // Calendar.getInstance() uses the default time zone and HH gives 24-hour time, so the
            // bound text is the local clock time to the second.
            statment.setString(1, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()));
            ResultSet rs = statment.executeQuery();

            while (rs.next()) {
                NFCE nfce = new NFCE();
                nfce.setCodigo(rs.getInt("CODIGO_NOTA_FISCAL"));
                // One client lookup runs per note. The label is lower case here, which still works
                // because JDBC matches column labels without regard to case.
                nfce.setCodigo_cliente(clienteDAO.getClientePorID(rs.getInt("codigo_cliente")));
                nfce.setData_emissao(rs.getString("DATA_EMISSAO"));
                nfce.setNumero_nfe(rs.getString("NUMERO_DOCUMENTO_FISCAL"));
                nfce.setStatus(rs.getString("STATUS"));
                nfce.setValor_descontos(rs.getBigDecimal("VALOR_TOTAL_DESCONTO"));
                nfce.setValor_despesas(rs.getBigDecimal("VALOR_DESPESAS_ACESSORIAS"));
                nfce.setValor_total(rs.getBigDecimal("VALOR_TOTAL"));
                lista.add(nfce);
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(),
                    ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(),
                        ex.getMessage(), null).setVisible(true);
            }
        }
        // Returned after finally has closed the resources, whether the loop finished or an error
        // stopped it.
        return lista;
    }

    /**
     * Loads every column of one note by its numeric id and resolves each foreign key through its
     * own DAO. codigo is parsed with Integer.parseInt after the connection opens, so a null or
     * non-numeric value throws NumberFormatException to the caller, though finally still closes
     * that connection. With no matching row, the NFCE created at the start comes back with nothing
     * set; on an SQL error the result is null, so callers must handle both.
     */
    @Override
    public NFCE get(String codigo) {
        NFCE nfce = new NFCE();
        // Shared by the registering-user and cancelling-user lookups; the other linked beans use a
        // fresh DAO for each call.
        UsuarioDAO uDAO = new UsuarioDAO();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM NFCE WHERE CODIGO_NOTA_FISCAL = ?";

            statment = conexao.prepareStatement(sql);
            statment.setInt(1, Integer.parseInt(codigo));

            ResultSet rs = statment.executeQuery();

            // Only the first row is mapped; any further rows are ignored.
            if (rs.next()) {
                nfce.setCodigo(rs.getInt("CODIGO_NOTA_FISCAL"));
                // Each foreign key is read with getString, integer columns included, because the
                // other DAOs' get methods take the key as a String.
                nfce.setCodigo_empresa(new EmpresaDAO().get(rs.getString("CODIGO_EMPRESA")));
                nfce.setCodigo_cliente(new ClienteDAO().getClientePorID(rs.getInt("CODIGO_CLIENTE")));
                nfce.setCodigo_cidade_cliente(new CidadeIbgeDAO().get(rs.getString("CODIGO_CIDADE_CLIENTE")));
                nfce.setCodigo_usuario(uDAO.get(rs.getString("CODIGO_USUARIO_CADASTRO")));
                nfce.setModelo_doc_fiscal(rs.getString("CODIGO_MODELO_DOCUMENTO_FISCAL"));
                nfce.setPonto_venda(rs.getString("CODIGO_PONTO_VENDA"));
                nfce.setOperacao(rs.getString("CODIGO_OPERACAO"));
                nfce.setCodigo_caixa(new CaixaDAO().get(rs.getString("CODIGO_CAIXA")));
                nfce.setCodigo_situacao_doc_fiscal(rs.getString("CODIGO_SITUACAO_DOC_FISCAL"));
                nfce.setSerie_nfe(rs.getString("CODIGO_SERIE_DOCUMENTO_FISCAL"));
                // The cancellation user is looked up even when the column is NULL, in which case
                // getString gives null and that null is what uDAO.get receives.
                nfce.setCodigo_usuario_cancelamento(uDAO.get(rs.getString("CODIGO_USUARIO_CANCELAMENTO")));
                nfce.setNumero_nfe(rs.getString("NUMERO_DOCUMENTO_FISCAL"));
                nfce.setChave_nfe(rs.getString("CHAVE"));
                nfce.setData_emissao(rs.getString("DATA_EMISSAO"));
                nfce.setData_saida(rs.getString("DATA_ENTRADA_SAIDA"));
                nfce.setNome_cliente(rs.getString("NOME_CLIENTE"));
                nfce.setCpf_cliente(rs.getString("CPF_CLIENTE"));
                nfce.setCnpj_cliente(rs.getString("CNPJ_CLIENTE"));
                nfce.setEndereco_cliente(rs.getString("LOGRADOURO_CLIENTE"));
                nfce.setNumero_cliente(rs.getString("NUMERO_ENDERECO_CLIENTE"));
                nfce.setBairro_cliente(rs.getString("BAIRRO_CLIENTE"));
                nfce.setComplemento_cliente(rs.getString("COMPLEMENTO_CLIENTE"));
                nfce.setIe_cliente(rs.getString("IE_CLIENTE"));
                nfce.setCodigo_tipo_pagamento(new TipoPagamentoDAO().get(rs.getString("TIPO_PAGAMENTO")));
                nfce.setTipo_frete(rs.getInt("TIPO_FRETE"));
                nfce.setValor_frete(rs.getBigDecimal("VALOR_FRETE"));
                nfce.setValor_seguro(rs.getBigDecimal("VALOR_SEGURO"));
                nfce.setValor_despesas(rs.getBigDecimal("VALOR_DESPESAS_ACESSORIAS"));
                nfce.setData_hora_cadastro(rs.getString("DATA_HORA_CADASTRO"));
                nfce.setSync(rs.getString("SYNC"));
                nfce.setValor_total(rs.getBigDecimal("VALOR_TOTAL"));
                nfce.setValor_descontos(rs.getBigDecimal("VALOR_TOTAL_DESCONTO"));
                nfce.setIcms_bc(rs.getBigDecimal("ICMS_BC"));
                nfce.setIcms_vlr(rs.getBigDecimal("ICMS_VLR"));
                nfce.setIpi_bc(rs.getBigDecimal("IPI_BC"));
                nfce.setIpi_vlr(rs.getBigDecimal("IPI_VLR"));
                nfce.setPis_bc(rs.getBigDecimal("PIS_BC"));
                nfce.setPis_vlr(rs.getBigDecimal("PIS_VLR"));
                nfce.setCofins_bc(rs.getBigDecimal("COFINS_BC"));
                nfce.setCofins_vlr(rs.getBigDecimal("COFINS_VLR"));
                nfce.setData_hora_cancelamento(rs.getString("DATA_HORA_CANCELAMENTO"));
                nfce.setMotivo_cancelamento(rs.getString("MOTIVO_CANCELAMENTO"));
                nfce.setProtocolo(rs.getString("PROTOCOLO"));
                nfce.setMotivo(rs.getString("MOTIVO"));
                nfce.setStatus(rs.getString("STATUS"));
                // The shift is resolved with TurnoDAO.getTurno, the read-side counterpart of the
                // getCodigo_turno used when writing.
                nfce.setTurno(new TurnoDAO().getTurno(rs.getString("CODIGO_TURNO")));
                nfce.setValor_troco(rs.getBigDecimal("VALOR_TROCO"));
                nfce.setValor_crediario(rs.getBigDecimal("VALOR_CREDIARIO"));
                nfce.setValor_credito(rs.getBigDecimal("VALOR_CREDITO"));
                nfce.setValor_debito(rs.getBigDecimal("VALOR_DEBITO"));
                nfce.setValor_dinheiro(rs.getBigDecimal("VALOR_DINHEIRO"));
                nfce.setValor_pix(rs.getBigDecimal("VALOR_PIX"));
                nfce.setValor_tributos(rs.getBigDecimal("VALOR_TRIBUTOS"));
                nfce.setObservacao(rs.getString("OBSERVACAO"));
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(),
                    ex.getMessage(), null).setVisible(true);
            // null marks an SQL failure, as opposed to the not-found case, which returns the empty
            // bean created above.
            nfce = null;
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(),
                        ex.getMessage(), null).setVisible(true);
            }
        }
        return nfce;
    }

    /**
     * Same mapping as get, selected by access key instead of id. The key is bound as a string, so
     * nothing is parsed, and a null key matches no row under SQL's = comparison. Any change to the
     * column mapping in get has to be repeated here. With no matching key the empty NFCE is
     * returned; on an SQL error, null.
     */
    public NFCE getPorChave(String chave) {
        NFCE nfce = new NFCE();
        UsuarioDAO uDAO = new UsuarioDAO();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM NFCE WHERE CHAVE = ?";

            statment = conexao.prepareStatement(sql);
            statment.setString(1, chave);

            ResultSet rs = statment.executeQuery();

            // Only the first row with this key is mapped, and with no ORDER BY the database
            // decides which row that is when several share a key.
            if (rs.next()) {
                nfce.setCodigo(rs.getInt("CODIGO_NOTA_FISCAL"));
                nfce.setCodigo_empresa(new EmpresaDAO().get(rs.getString("CODIGO_EMPRESA")));
                nfce.setCodigo_cliente(new ClienteDAO().getClientePorID(rs.getInt("CODIGO_CLIENTE")));
                nfce.setCodigo_cidade_cliente(new CidadeIbgeDAO().get(rs.getString("CODIGO_CIDADE_CLIENTE")));
                nfce.setCodigo_usuario(uDAO.get(rs.getString("CODIGO_USUARIO_CADASTRO")));
                nfce.setModelo_doc_fiscal(rs.getString("CODIGO_MODELO_DOCUMENTO_FISCAL"));
                nfce.setPonto_venda(rs.getString("CODIGO_PONTO_VENDA"));
                nfce.setOperacao(rs.getString("CODIGO_OPERACAO"));
                nfce.setCodigo_caixa(new CaixaDAO().get(rs.getString("CODIGO_CAIXA")));
                nfce.setCodigo_situacao_doc_fiscal(rs.getString("CODIGO_SITUACAO_DOC_FISCAL"));
                nfce.setSerie_nfe(rs.getString("CODIGO_SERIE_DOCUMENTO_FISCAL"));
                nfce.setCodigo_usuario_cancelamento(uDAO.get(rs.getString("CODIGO_USUARIO_CANCELAMENTO")));
                nfce.setNumero_nfe(rs.getString("NUMERO_DOCUMENTO_FISCAL"));
                nfce.setChave_nfe(rs.getString("CHAVE"));
                nfce.setData_emissao(rs.getString("DATA_EMISSAO"));
                nfce.setData_saida(rs.getString("DATA_ENTRADA_SAIDA"));
                nfce.setNome_cliente(rs.getString("NOME_CLIENTE"));
                nfce.setCpf_cliente(rs.getString("CPF_CLIENTE"));
                nfce.setCnpj_cliente(rs.getString("CNPJ_CLIENTE"));
                nfce.setEndereco_cliente(rs.getString("LOGRADOURO_CLIENTE"));
                nfce.setNumero_cliente(rs.getString("NUMERO_ENDERECO_CLIENTE"));
                nfce.setBairro_cliente(rs.getString("BAIRRO_CLIENTE"));
                nfce.setComplemento_cliente(rs.getString("COMPLEMENTO_CLIENTE"));
                nfce.setIe_cliente(rs.getString("IE_CLIENTE"));
                nfce.setCodigo_tipo_pagamento(new TipoPagamentoDAO().get(rs.getString("TIPO_PAGAMENTO")));
                nfce.setTipo_frete(rs.getInt("TIPO_FRETE"));
                nfce.setValor_frete(rs.getBigDecimal("VALOR_FRETE"));
                nfce.setValor_seguro(rs.getBigDecimal("VALOR_SEGURO"));
                nfce.setValor_despesas(rs.getBigDecimal("VALOR_DESPESAS_ACESSORIAS"));
                nfce.setData_hora_cadastro(rs.getString("DATA_HORA_CADASTRO"));
                nfce.setSync(rs.getString("SYNC"));
                nfce.setValor_total(rs.getBigDecimal("VALOR_TOTAL"));
                nfce.setValor_descontos(rs.getBigDecimal("VALOR_TOTAL_DESCONTO"));
                nfce.setIcms_bc(rs.getBigDecimal("ICMS_BC"));
                nfce.setIcms_vlr(rs.getBigDecimal("ICMS_VLR"));
                nfce.setIpi_bc(rs.getBigDecimal("IPI_BC"));
                nfce.setIpi_vlr(rs.getBigDecimal("IPI_VLR"));
                nfce.setPis_bc(rs.getBigDecimal("PIS_BC"));
                nfce.setPis_vlr(rs.getBigDecimal("PIS_VLR"));
                nfce.setCofins_bc(rs.getBigDecimal("COFINS_BC"));
                nfce.setCofins_vlr(rs.getBigDecimal("COFINS_VLR"));
                nfce.setData_hora_cancelamento(rs.getString("DATA_HORA_CANCELAMENTO"));
                nfce.setMotivo_cancelamento(rs.getString("MOTIVO_CANCELAMENTO"));
                nfce.setProtocolo(rs.getString("PROTOCOLO"));
                nfce.setMotivo(rs.getString("MOTIVO"));
                nfce.setStatus(rs.getString("STATUS"));
                nfce.setTurno(new TurnoDAO().getTurno(rs.getString("CODIGO_TURNO")));
                nfce.setValor_troco(rs.getBigDecimal("VALOR_TROCO"));
                nfce.setValor_crediario(rs.getBigDecimal("VALOR_CREDIARIO"));
                nfce.setValor_credito(rs.getBigDecimal("VALOR_CREDITO"));
                nfce.setValor_debito(rs.getBigDecimal("VALOR_DEBITO"));
                nfce.setValor_dinheiro(rs.getBigDecimal("VALOR_DINHEIRO"));
                nfce.setValor_pix(rs.getBigDecimal("VALOR_PIX"));
                nfce.setValor_tributos(rs.getBigDecimal("VALOR_TRIBUTOS"));
                nfce.setObservacao(rs.getString("OBSERVACAO"));
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(),
                    ex.getMessage(), null).setVisible(true);
            nfce = null;
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(),
                        ex.getMessage(), null).setVisible(true);
            }
        }
        return nfce;
    }

    /**
     * Returns the id, as text, of a note with the given document number, or null both when none
     * matches and when the query fails. The query has no ORDER BY, so if several notes share a
     * number, the first row the database returns decides the result.
     */
    public String getCodigoPorNumero(String numero) {
        String codigo = null;
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT CODIGO_NOTA_FISCAL FROM NFCE WHERE NUMERO_DOCUMENTO_FISCAL = ?";

            statment = conexao.prepareStatement(sql);
            statment.setString(1, numero);

            ResultSet rs = statment.executeQuery();

            if (rs.next()) {
                // getString on the integer id yields its decimal text, so 42 becomes "42".
                codigo = rs.getString("CODIGO_NOTA_FISCAL");
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(),
                    ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(),
                        ex.getMessage(), null).setVisible(true);
            }
        }
        return codigo;
    }

    /**
     * Filters by document number through a LIKE on the NUMERO_NFE column and returns notes that
     * carry only the id and the client. codigo is parsed to an int before binding, so no wildcard
     * characters reach the pattern. A null or non-numeric value throws NumberFormatException to
     * the caller.
     */
    @Override
    public List<NFCE> listarFiltro(String codigo) {
        List<NFCE> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM NFCE WHERE UPPER(NUMERO_NFE) LIKE (?) ORDER BY CODIGO_NOTA_FISCAL;";
            statment = conexao.prepareStatement(sql);
            // setInt binds the parsed number to the LIKE parameter, which leaves it to the driver
            // to compare it with UPPER(NUMERO_NFE).
            statment.setInt(1, Integer.parseInt(codigo));
            ResultSet rs = statment.executeQuery();
            // Created after the query runs, so a failed query never builds it.
            ClienteDAO clienteDAO = new ClienteDAO();
            while (rs.next()) {
                NFCE nfe = new NFCE();
                nfe.setCodigo(rs.getInt("CODIGO_NOTA_FISCAL"));
                nfe.setCodigo_cliente(clienteDAO.getClientePorID(rs.getInt("codigo_cliente")));
                lista.add(nfe);
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(),
                    ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(),
                        ex.getMessage(), null).setVisible(true);
            }
        }
        return lista;
    }

    /**
     * Returns the highest CODIGO_NOTA_FISCAL. An empty table makes MAX NULL, and getInt turns NULL
     * into 0, so 0 means either an empty table or a failed query.
     */
    public int getLastId() {
        int id = 0;
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT MAX(CODIGO_NOTA_FISCAL) FROM NFCE;";
            statment = conexao.prepareStatement(sql);
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                // The result is read by the label MAX, which depends on the name the database
                // gives the unaliased aggregate column; the loop body runs once, because the
                // aggregate returns one row.
                id = rs.getInt("MAX");
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(),
                    ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(),
                        ex.getMessage(), null).setVisible(true);
            }
        }
        return id;
    }

    /**
     * Inserts a row carrying only the company code, leaves every other column to its database
     * default, and reports true without returning the new id. Only getCodigo_empresa is read from
     * t, so the rest of the bean may be empty, but the company must be set.
     */
    public boolean inserirSimplificado(NFCE t) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "INSERT INTO NFCE (CODIGO_EMPRESA) VALUES (?);";
            statment = conexao.prepareStatement(sql);
            statment.setInt(1, t.getCodigo_empresa().getCodigo());
            statment.executeUpdate();
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString(),
                    ex.getMessage(), null).setVisible(true);
            return false;
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(),
                        ex.getMessage(), null).setVisible(true);
            }
        }
    }

    /**
     * Lists notes from the NFE and CLIENTE tables joined on the client code, with DATA_EMISSAO
     * between the two strings inclusive and, when seq is not empty, NUMERO_NFE equal to it. The
     * SQL text and the bindings test seq in the same way, so seq "" binds two parameters and seq
     * "15" binds a third. seq must not be null, because equals is called on it.
     */
    public List<NFCE> nfePorPeriodoESeq(String data_inicio, String data_fim, String seq) {
        List<NFCE> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT N.CODIGO, N.NUMERO_NFE, C.NOME, N.DATA_EMISSAO, N.DATA_DIGITACAO, N.VALOR_TOTAL, N.STATUS_NFE, N.CHAVE_NFE FROM NFE N, CLIENTE C WHERE DATA_EMISSAO BETWEEN (?) AND (?) AND N.CODIGO_CLIENTE = C.CODIGO ";
            if (!seq.equals("")) {
                // The previous fragment ends with a space and the ORDER BY fragment starts with
                // one, so the pieces join into one statement with or without this filter.
                sql += "AND NUMERO_NFE = (?)";
            }
            sql += " ORDER BY CODIGO;";

            statment = conexao.prepareStatement(sql);
            statment.setString(1, data_inicio);
            statment.setString(2, data_fim);

            if (!seq.equals("")) {
                // seq is bound as text at position 3, right after the two dates.
                statment.setString(3, seq);
            }
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                NFCE nfe = new NFCE();
                nfe.setCodigo(rs.getInt("codigo"));
                nfe.setNumero_nfe(rs.getString("numero_nfe"));
                // Only the client's name comes from the join, so a Cliente is built from it alone
                // rather than loaded through ClienteDAO.
                nfe.setCodigo_cliente(new Cliente(rs.getString("NOME")));
                nfe.setData_emissao(rs.getString("data_emissao"));
                // DATA_DIGITACAO goes into the bean's data_saida field; N.STATUS_NFE is selected
                // but not copied.
                nfe.setData_saida(rs.getString("data_digitacao"));
                nfe.setValor_total(rs.getBigDecimal("valor_total"));
                nfe.setChave_nfe(rs.getString("chave_nfe"));
                lista.add(nfe);
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(),
                    ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(),
                        ex.getMessage(), null).setVisible(true);
            }
        }
        return lista;
    }

    /**
     * Loads the full items of a note by joining NFCE_ITEM to NFCE where the note's
     * NUMERO_DOCUMENTO_FISCAL equals the item's NUMERO_SERIE, limited to the note id given as
     * text. Each item triggers product, barcode, CFOP and two user lookups through the DAOs
     * created below, so the cost grows with the number of items. getItemNFCe is the lighter read
     * by CODIGO_NFCE.
     */
    public ArrayList<NFCE_ITEM> getItemNFe(String codigo) {
        ArrayList<NFCE_ITEM> lista = new ArrayList<>();
        ProdutoDAO produtoDAO = new ProdutoDAO();
        CodigoBarrasDAO codigoBarrasDAO = new CodigoBarrasDAO();
        CfopDAO cfopDAO = new CfopDAO();
        UsuarioDAO usuarioDAO = new UsuarioDAO();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            // SELECT * over both tables returns the columns of each. When a label read below also
            // exists in NFCE, as CODIGO_CAIXA and OBSERVACAO do, JDBC returns the first column in
            // the row with that name.
            String sql = "SELECT * FROM NFCE_ITEM, NFCE WHERE NFCE.NUMERO_DOCUMENTO_FISCAL = NFCE_ITEM.NUMERO_SERIE AND NFCE.CODIGO_NOTA_FISCAL = ?";
            statment = conexao.prepareStatement(sql);
            // The id is bound with setString, which leaves the conversion to the driver.
            statment.setString(1, codigo);
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                NFCE_ITEM item = new NFCE_ITEM();
                item.setCodigo(rs.getInt("codigo"));
                item.setItem(rs.getInt("CODIGO_ITEM"));
                item.setCaixa(rs.getInt("CODIGO_CAIXA"));
                item.setCodigo_produto(produtoDAO.get(rs.getString("CODIGO_PRODUTO")));
                item.setCodigoBarras(codigoBarrasDAO.getCodigoBarrasPorCodigoBarras(rs.getString("CODIGO_BARRAS")));
                item.setCodigo_cfop(cfopDAO.get(rs.getString("CODIGO_CFOP")));
                item.setUsuario_vendedor(usuarioDAO.get(rs.getString("CODIGO_USUARIO_VENDEDOR")));
                item.setUnidade_medida(rs.getString("SIGLA_UN"));
                item.setQuantidade(rs.getBigDecimal("quantidade"));
                // The value columns map by meaning, not by name: valor_unitario_total feeds
                // vlr_unitario, valor_unitario_subtotal feeds vlr_produto and valor_total_liquido
                // feeds vlr_total. Keep this pairing when changing either side.
                item.setVlr_unitario(rs.getBigDecimal("valor_unitario_total"));
                item.setVlr_produto(rs.getBigDecimal("valor_unitario_subtotal"));
                item.setVlr_total(rs.getBigDecimal("valor_total_liquido"));
                // CANCELADO is copied as text, with no conversion to a flag.
                item.setCancelada(rs.getString("CANCELADO"));
                item.setString_ECF(rs.getString("STRING_ECF"));
                item.setUsuario_desconto(usuarioDAO.get(rs.getString("CODIGO_USUARIO_DESCONTO")));
                item.setVlr_desconto(rs.getBigDecimal("valor_desconto"));
                item.setVlr_acrescimo(rs.getBigDecimal("VALOR_ACRESCIMO"));
                item.setIcms_perc(rs.getBigDecimal("ALIQUOTA_ICMS"));
                item.setPreco_custo(rs.getBigDecimal("PRECO_CUSTO"));
                item.setVlr_ajustado(rs.getBigDecimal("VALOR_AJUSTE"));
                item.setNum_serie(rs.getString("NUMERO_SERIE"));
                item.setObservacao(rs.getString("OBSERVACAO"));
                // The tax-situation codes are read as int, where a NULL column gives 0, and each
                // enum's getByCodigo turns them into constants.
                item.setCst(CodigoSituacaoTribuaria.getByCodigo(rs.getInt("CODIGO_SITUACAO_TRIBUTARIA_ICMS")));
                item.setCstSimplesNacional(CodigoCSTSimplesNacional.getByCodigo(rs.getInt("CODIGO_SIT_TRIB_SN")));
                item.setIcms_pred(rs.getBigDecimal("PERCENTUAL_REDUCAO_BASE_ICMS"));
                item.setIcms_bc(rs.getBigDecimal("VALOR_BASE_CALCULO_ICMS"));
                item.setIcms_vlr(rs.getBigDecimal("VALOR_ICMS"));
                item.setPis_cst(rs.getString("CODIGO_SIT_TRIB_PIS"));
                item.setPis_bc(rs.getBigDecimal("VALOR_BASE_CALCULO_PIS"));
                item.setPis_perc(rs.getBigDecimal("ALIQUOTA_PIS"));
                item.setPis_vlr(rs.getBigDecimal("VALOR_PIS"));
                item.setCofins_cst(rs.getString("CODIGO_SIT_TRIB_COFINS"));
                item.setCofins_bc(rs.getBigDecimal("VALOR_BASE_CALCULO_COFINS"));
                item.setCofins_perc(rs.getBigDecimal("ALIQUOTA_COFINS"));
                item.setCofins_vlr(rs.getBigDecimal("VALOR_COFINS"));
                item.setFcp_bc(rs.getBigDecimal("VALOR_BASE_CALCULO_FCP"));
                item.setFcp_perc(rs.getBigDecimal("ALIQUOTA_FCP"));
                item.setFcp_vlr(rs.getBigDecimal("VALOR_FCP"));
                lista.add(item);
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(),
                    ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(),
                        ex.getMessage(), null).setVisible(true);
            }
        }
        return lista;
    }

    /**
     * Reads the items whose CODIGO_NFCE equals the given code, filling only each item's id,
     * barcode and quantity, with one barcode lookup per item. An empty list comes back both when
     * the note has no items and, after the error window, when the query fails.
     */
    public ArrayList<NFCE_ITEM> getItemNFCe(String codigo) {
        ArrayList<NFCE_ITEM> lista = new ArrayList<>();
        CodigoBarrasDAO codigoBarrasDAO = new CodigoBarrasDAO();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM NFCE_ITEM WHERE CODIGO_NFCE = ?";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, codigo);
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                NFCE_ITEM item = new NFCE_ITEM();
                item.setCodigo(rs.getInt("CODIGO"));
                // The barcode is resolved by its value rather than by an id, through
                // getCodigoBarrasPorCodigoBarras.
                item.setCodigoBarras(codigoBarrasDAO.getCodigoBarrasPorCodigoBarras(rs.getString("CODIGO_BARRAS")));
                item.setQuantidade(rs.getBigDecimal("quantidade"));
                lista.add(item);
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(),
                    ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(),
                        ex.getMessage(), null).setVisible(true);
            }
        }
        return lista;
    }

    /**
     * Lists notes issued between the two date-time strings, with optional filters. An empty
     * codigo_usuario or status, or a null or empty client list, leaves that filter out.
     * codigo_usuario and status must not be null, because equals is called on them. Only the code,
     * date, number, status, the three amounts and the payment amounts are filled; CODIGO_CLIENTE is
     * selected but not copied.
     */
    public List<NFCE> listarVendaFiltro(String data_hora_inicio, String data_hora_fim, String codigo_usuario, List<String> codigo_cliente, String status) {
        List<NFCE> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            // Every selected column except the three sums is also in the GROUP BY, including the
            // summed columns themselves and the id. A group therefore only merges rows that agree
            // on all of them, and for a single note each sum is its own value: a note with
            // VALOR_TOTAL 50.00 yields TOTAL 50.00.
            String sql = "SELECT CODIGO_NOTA_FISCAL, CODIGO_CLIENTE, DATA_EMISSAO, NUMERO_DOCUMENTO_FISCAL, STATUS, SUM(VALOR_TOTAL_DESCONTO) AS DESCONTO, SUM(VALOR_DESPESAS_ACESSORIAS) AS DESPESAS, SUM(VALOR_TOTAL) AS TOTAL, VALOR_DINHEIRO, VALOR_PIX, VALOR_CREDIARIO, VALOR_CREDITO, VALOR_DEBITO FROM NFCE WHERE DATA_EMISSAO BETWEEN (?) AND (?)";
            if (!codigo_usuario.equals("")) {
                // Filters on the CODIGO_USUARIO column, with the user code bound as a string.
                sql += " AND CODIGO_USUARIO = (?)";
            }
            if (codigo_cliente != null && !codigo_cliente.isEmpty()) {
                // One placeholder per client code, so three codes produce CODIGO_CLIENTE in
                // (?,?,?); a null or empty list adds no client condition.
                sql += " AND CODIGO_CLIENTE in (" + String.join(",", Collections.nCopies(codigo_cliente.size(), "?")) + ")";
            }
            if (!status.equals("")) {
                sql += " AND STATUS = ?";
            }

            sql += " GROUP BY CODIGO_NOTA_FISCAL, CODIGO_CLIENTE, DATA_EMISSAO, NUMERO_DOCUMENTO_FISCAL, STATUS, VALOR_TOTAL_DESCONTO, VALOR_DESPESAS_ACESSORIAS, VALOR_TOTAL, VALOR_DINHEIRO, VALOR_PIX, VALOR_CREDIARIO, VALOR_CREDITO, VALOR_DEBITO;";
            statment = conexao.prepareStatement(sql);

            // indice follows the appended fragments in order. With user "7", two clients and
            // status "A", the dates bind at 1 and 2, the user at 3, the clients at 4 and 5 and the
            // status at 6; with only the status filter, the status binds at 3.
            int indice = 1;
            statment.setString(indice++, data_hora_inicio);
            statment.setString(indice++, data_hora_fim);
            // Each binding repeats the exact test used to append its fragment above; if one test
            // changes without the other, the placeholders and bindings fall out of step.
            if (!codigo_usuario.equals("")) {
                statment.setString(indice++, codigo_usuario);
            }
            if (codigo_cliente != null && !codigo_cliente.isEmpty()) {
                for (String cliente : codigo_cliente) {
                    // Client codes are bound as strings in list order, one for each placeholder.
                    statment.setString(indice++, cliente);
                }
            }

            // a posição do status depende dos filtros anteriores
            if (!status.equals("")) {
                statment.setString(indice++, status);
            }

            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                NFCE nfce = new NFCE();
                nfce.setCodigo(rs.getInt("CODIGO_NOTA_FISCAL"));
                nfce.setData_emissao(rs.getString("DATA_EMISSAO"));
                nfce.setNumero_nfe(rs.getString("NUMERO_DOCUMENTO_FISCAL"));
                nfce.setStatus(rs.getString("STATUS"));
                nfce.setValor_descontos(rs.getBigDecimal("DESCONTO"));
                nfce.setValor_despesas(rs.getBigDecimal("DESPESAS"));
                nfce.setValor_total(rs.getBigDecimal("TOTAL"));
                // The panel's table shows the payment type from these amounts.
                nfce.setValor_dinheiro(rs.getBigDecimal("VALOR_DINHEIRO"));
                nfce.setValor_pix(rs.getBigDecimal("VALOR_PIX"));
                nfce.setValor_crediario(rs.getBigDecimal("VALOR_CREDIARIO"));
                nfce.setValor_credito(rs.getBigDecimal("VALOR_CREDITO"));
                nfce.setValor_debito(rs.getBigDecimal("VALOR_DEBITO"));
                lista.add(nfce);
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(),
                    ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(),
                        ex.getMessage(), null).setVisible(true);
            }
        }
        return lista;
    }

    /**
     * Maps a list of document numbers to note ids and returns NFCE beans that carry only
     * CODIGO_NOTA_FISCAL. Results come in the database's order, not the input's, and a number that
     * matches several notes yields several beans, so the output cannot be paired back to the input
     * by position. numeros must not be null and must hold no null element, since size() and
     * unboxing would throw outside the catch.
     */
    public List<NFCE> listarCodigoPorNumero(List<Integer> numeros) {
        List<NFCE> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();

            // Joins n copies of ? with commas, so three numbers give ?,?,?. An empty list gives an
            // empty IN list; if the database rejects that text, the catch shows the error and the
            // empty list is returned.
            String placeholders = String.join(",", Collections.nCopies(numeros.size(), "?"));

            String sql = "SELECT CODIGO_NOTA_FISCAL FROM NFCE WHERE NUMERO_DOCUMENTO_FISCAL IN (" + placeholders + ");";
            statment = conexao.prepareStatement(sql);

            for (int i = 0; i < numeros.size(); i++) {
                // JDBC parameters start at 1, hence i + 1 for the number at list index i.
                statment.setInt(i + 1, numeros.get(i));
            }

            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                NFCE nfe = new NFCE();
                nfe.setCodigo(rs.getInt("CODIGO_NOTA_FISCAL"));
                lista.add(nfe);
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(),
                    ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(),
                        ex.getMessage(), null).setVisible(true);
            }
        }
        return lista;
    }
}

/*
 * Holds one tender of a finished PDV sale as plain fields, each read and written through its own
 * getter and setter with no checks, no derived values and no links between fields. Nothing is
 * computed or validated here, so whoever fills the object decides which fields apply. Fields never
 * set keep Java defaults: 0 for the int fields, false for the boolean and null for the rest, and
 * readers must allow for that.
 */
package br.com.fennelor.classes.beans.financeiro;

import br.com.fennelor.classes.beans.Caixa;
import br.com.fennelor.classes.beans.Empresa;
import br.com.fennelor.classes.beans.NFCE;
import br.com.fennelor.classes.beans.TipoPagamento;
import br.com.fennelor.classes.beans.Usuario;
import br.com.fennelor.classes.beans.enums.StatusFinalizador;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;

/**
 * One tender of a finished sale as recorded for the financial side, with the card (TEF) answer.
 * The codigo_ fields hold whole beans.
 */
public class FinalizadorOperacaoPDV {

    private Caixa codigo_caixa;
    /**
     * Kept as its own String, apart from codigo_operadora_cartao. Setting the administrator bean
     * does not fill this field, so both must be set when both are needed.
     */
    private String codigo_credenciadora;
    /**
     * A plain int, unlike the bean-typed codigo_ fields. An unset value reads as 0, so it cannot
     * be told apart from a stored 0.
     */
    private int codigo_devolucao_venda;
    private Empresa codigo_empresa;
    private int codigo_finalizador;
    private NFCE codigo_operacao;
    private AdministradoraCartao codigo_operadora_cartao;
    private TipoPagamento codigo_tipo_doc_financeiro;
    private Usuario codigo_usuario;
    /**
     * Emission holds a date and a time, while data_vencimento below holds only a date, so a caller
     * comparing the two must first convert one of them.
     */
    private LocalDateTime data_emissao;
    private LocalDate data_vencimento;
    private boolean devolucao_offline;
    private String documento;
    /**
     * parcela and tef_parcelas are separate counts. No code here keeps them equal, so changing one
     * leaves the other as it was.
     */
    private int parcela;
    private StatusFinalizador status_finalizador;
    /**
     * The TEF text fields are stored exactly as passed, with no trimming, length or null check.
     */
    private String tef_autorizacao;
    private String tef_nome_rede;
    private int tef_parcelas;
    private int tef_tipo_financiamento;
    private int tef_tipo_transacao;
    /**
     * The three amounts start as null, not zero, so a call such as valor.add(x) on an unset one
     * throws NullPointerException. No scale or sign is enforced, so 10.0 and 10.00 are both kept
     * as given.
     */
    private BigDecimal valor;
    private BigDecimal valor_acrescimo_financeiro;
    private BigDecimal valor_troco;

    public Caixa getCodigo_caixa() {
        return codigo_caixa;
    }

    public void setCodigo_caixa(Caixa codigo_caixa) {
        this.codigo_caixa = codigo_caixa;
    }

    public String getCodigo_credenciadora() {
        return codigo_credenciadora;
    }

    public void setCodigo_credenciadora(String codigo_credenciadora) {
        this.codigo_credenciadora = codigo_credenciadora;
    }

    public int getCodigo_devolucao_venda() {
        return codigo_devolucao_venda;
    }

    public void setCodigo_devolucao_venda(int codigo_devolucao_venda) {
        this.codigo_devolucao_venda = codigo_devolucao_venda;
    }

    public Empresa getCodigo_empresa() {
        return codigo_empresa;
    }

    public void setCodigo_empresa(Empresa codigo_empresa) {
        this.codigo_empresa = codigo_empresa;
    }

    public int getCodigo_finalizador() {
        return codigo_finalizador;
    }

    public void setCodigo_finalizador(int codigo_finalizador) {
        this.codigo_finalizador = codigo_finalizador;
    }

    public NFCE getCodigo_operacao() {
        return codigo_operacao;
    }

    public void setCodigo_operacao(NFCE codigo_operacao) {
        this.codigo_operacao = codigo_operacao;
    }

    public AdministradoraCartao getCodigo_operadora_cartao() {
        return codigo_operadora_cartao;
    }

    public void setCodigo_operadora_cartao(AdministradoraCartao codigo_operadora_cartao) {
        this.codigo_operadora_cartao = codigo_operadora_cartao;
    }

    public TipoPagamento getCodigo_tipo_doc_financeiro() {
        return codigo_tipo_doc_financeiro;
    }

    public void setCodigo_tipo_doc_financeiro(TipoPagamento codigo_tipo_doc_financeiro) {
        this.codigo_tipo_doc_financeiro = codigo_tipo_doc_financeiro;
    }

    public Usuario getCodigo_usuario() {
        return codigo_usuario;
    }

    public void setCodigo_usuario(Usuario codigo_usuario) {
        this.codigo_usuario = codigo_usuario;
    }

    public LocalDateTime getData_emissao() {
        return data_emissao;
    }

    public void setData_emissao(LocalDateTime data_emissao) {
        this.data_emissao = data_emissao;
    }

    public LocalDate getData_vencimento() {
        return data_vencimento;
    }

    public void setData_vencimento(LocalDate data_vencimento) {
        this.data_vencimento = data_vencimento;
    }

    /**
     * Named get rather than is, and returns the stored flag, which is false when it was never set.
     */
    public boolean getDevolucao_offline() {
        return devolucao_offline;
    }

    public void setDevolucao_offline(boolean devolucao_offline) {
        this.devolucao_offline = devolucao_offline;
    }

    public String getDocumento() {
        return documento;
    }

    public void setDocumento(String documento) {
        this.documento = documento;
    }

    public int getParcela() {
        return parcela;
    }

    public void setParcela(int parcela) {
        this.parcela = parcela;
    }

    public StatusFinalizador getStatus_finalizador() {
        return status_finalizador;
    }

    /**
     * Stores the enum reference as given. Null is accepted, and it is also the value before any
     * set.
     */
    public void setStatus_finalizador(StatusFinalizador status_finalizador) {
        this.status_finalizador = status_finalizador;
    }

    public String getTef_autorizacao() {
        return tef_autorizacao;
    }

    public void setTef_autorizacao(String tef_autorizacao) {
        this.tef_autorizacao = tef_autorizacao;
    }

    public String getTef_nome_rede() {
        return tef_nome_rede;
    }

    public void setTef_nome_rede(String tef_nome_rede) {
        this.tef_nome_rede = tef_nome_rede;
    }

    public int getTef_parcelas() {
        return tef_parcelas;
    }

    public void setTef_parcelas(int tef_parcelas) {
        this.tef_parcelas = tef_parcelas;
    }

    public int getTef_tipo_financiamento() {
        return tef_tipo_financiamento;
    }

    public void setTef_tipo_financiamento(int tef_tipo_financiamento) {
        this.tef_tipo_financiamento = tef_tipo_financiamento;
    }

    public int getTef_tipo_transacao() {
        return tef_tipo_transacao;
    }

    public void setTef_tipo_transacao(int tef_tipo_transacao) {
        this.tef_tipo_transacao = tef_tipo_transacao;
    }

    public BigDecimal getValor() {
        return valor;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    public BigDecimal getValor_acrescimo_financeiro() {
        return valor_acrescimo_financeiro;
    }

    public void setValor_acrescimo_financeiro(BigDecimal valor_acrescimo_financeiro) {
        this.valor_acrescimo_financeiro = valor_acrescimo_financeiro;
    }

    public BigDecimal getValor_troco() {
        return valor_troco;
    }

    public void setValor_troco(BigDecimal valor_troco) {
        this.valor_troco = valor_troco;
    }

}

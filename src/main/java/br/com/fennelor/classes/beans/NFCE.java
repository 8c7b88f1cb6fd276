/*
 * Gathers one NFC-e header into a single mutable object. It holds a text snapshot of the customer,
 * links to related beans, a base and an amount per tax, one amount per payment kind, and status,
 * protocol and cancellation data. Each field has only a plain getter and setter, so no total is
 * computed and no consistency between fields is enforced. A caller must set the pieces it needs,
 * and every BigDecimal and object field stays null until then.
 */
package br.com.fennelor.classes.beans;

import java.math.BigDecimal;

/**
 * An NFC-e header (NFCE table). The codigo_ fields hold whole beans (Caixa, Cliente, Empresa, Usuario,
 * TipoPagamento, CidadeIbge); dates and flags are text as stored.
 */
public class NFCE {

    /**
     * codigo is an int and reads 0 until set, so a header not yet given a code cannot be told from
     * one coded 0.
     */
    private int codigo;
    /**
     * The _cliente text fields copy the customer's data onto the header, separately from
     * codigo_cliente, so changing the linked Cliente object does not alter them.
     */
    private String bairro_cliente;
    /**
     * chave_nfe, numero_nfe and serie_nfe are Strings, so leading zeros and length are whatever
     * the caller stores.
     */
    private String chave_nfe;
    private String cnpj_cliente;
    /**
     * Each of these setters keeps the reference given, so later edits to that Caixa, Cliente or
     * other object show through this header.
     */
    private Caixa codigo_caixa;
    private CidadeIbge codigo_cidade_cliente;
    private Cliente codigo_cliente;
    private Empresa codigo_empresa;
    /**
     * Text code; no set of allowed values is checked here.
     */
    private String codigo_situacao_doc_fiscal;
    private TipoPagamento codigo_tipo_pagamento;
    private Usuario codigo_usuario;
    /**
     * Kept separate from codigo_usuario, so the issuing user and the cancelling user can differ.
     * Both stay null until set.
     */
    private Usuario codigo_usuario_cancelamento;
    /**
     * Each tax has a base (_bc) and an amount (_vlr) in separate fields. The amount is not derived
     * from the base here, so the caller must set both.
     */
    private BigDecimal cofins_bc;
    private BigDecimal cofins_vlr;
    private String complemento_cliente;
    private String cpf_cliente;
    /**
     * Dates and date-times are text, so no parsing is done and no order is enforced between
     * data_emissao, data_saida and data_hora_cancelamento.
     */
    private String data_emissao;
    private String data_hora_cadastro;
    private String data_hora_cancelamento;
    private String data_saida;
    private String endereco_cliente;
    private BigDecimal icms_bc;
    private BigDecimal icms_vlr;
    private String ie_cliente;
    private BigDecimal ipi_bc;
    private BigDecimal ipi_vlr;
    private String modelo_doc_fiscal;
    private String motivo;
    private String motivo_cancelamento;
    private String nome_cliente;
    private String numero_cliente;
    private String numero_nfe;
    private String observacao;
    private String operacao;
    private BigDecimal pis_bc;
    private BigDecimal pis_vlr;
    /**
     * ponto_venda is text here, while PontoVenda keys a point of sale by the int
     * codigo_ponto_venda, so a caller matching the two must convert.
     */
    private String ponto_venda;
    /**
     * protocolo and status are written independently, so a header can hold a status without a
     * protocolo or the reverse.
     */
    private String protocolo;
    private String serie_nfe;
    private String status;
    /**
     * sync is plain text, and no allowed values are checked.
     */
    private String sync;
    /**
     * tipo_frete reads 0 until set, so an unset freight type equals a stored 0.
     */
    private int tipo_frete;
    /**
     * turno has no codigo_ prefix, but like those fields it holds a whole Turno reference.
     */
    private Turno turno;
    /**
     * There is one amount per payment kind (crediario, credito, debito, dinheiro, pix). Their sum
     * is neither computed nor checked against valor_total here.
     */
    private BigDecimal valor_crediario;
    private BigDecimal valor_credito;
    private BigDecimal valor_debito;
    /**
     * Discounts, expenses, freight and insurance are stored apart from valor_total, and no formula
     * links them in this class. Updating any of them leaves valor_total unchanged until it is set
     * again.
     */
    private BigDecimal valor_descontos;
    private BigDecimal valor_despesas;
    private BigDecimal valor_dinheiro;
    private BigDecimal valor_frete;
    private BigDecimal valor_pix;
    private BigDecimal valor_seguro;
    private BigDecimal valor_total;
    /**
     * valor_tributos is separate from the per-tax _vlr amounts and is not computed from them here.
     */
    private BigDecimal valor_tributos;
    /**
     * valor_troco is stored as given, not derived from the payment amounts or valor_total.
     */
    private BigDecimal valor_troco;

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public String getBairro_cliente() {
        return bairro_cliente;
    }

    public void setBairro_cliente(String bairro_cliente) {
        this.bairro_cliente = bairro_cliente;
    }

    public String getChave_nfe() {
        return chave_nfe;
    }

    public void setChave_nfe(String chave_nfe) {
        this.chave_nfe = chave_nfe;
    }

    public String getCnpj_cliente() {
        return cnpj_cliente;
    }

    public void setCnpj_cliente(String cnpj_cliente) {
        this.cnpj_cliente = cnpj_cliente;
    }

    public Caixa getCodigo_caixa() {
        return codigo_caixa;
    }

    public void setCodigo_caixa(Caixa codigo_caixa) {
        this.codigo_caixa = codigo_caixa;
    }

    public CidadeIbge getCodigo_cidade_cliente() {
        return codigo_cidade_cliente;
    }

    public void setCodigo_cidade_cliente(CidadeIbge codigo_cidade_cliente) {
        this.codigo_cidade_cliente = codigo_cidade_cliente;
    }

    public Cliente getCodigo_cliente() {
        return codigo_cliente;
    }

    public void setCodigo_cliente(Cliente codigo_cliente) {
        this.codigo_cliente = codigo_cliente;
    }

    public Empresa getCodigo_empresa() {
        return codigo_empresa;
    }

    public void setCodigo_empresa(Empresa codigo_empresa) {
        this.codigo_empresa = codigo_empresa;
    }

    public String getCodigo_situacao_doc_fiscal() {
        return codigo_situacao_doc_fiscal;
    }

    public void setCodigo_situacao_doc_fiscal(String codigo_situacao_doc_fiscal) {
        this.codigo_situacao_doc_fiscal = codigo_situacao_doc_fiscal;
    }

    public TipoPagamento getCodigo_tipo_pagamento() {
        return codigo_tipo_pagamento;
    }

    /**
     * This single TipoPagamento reference sits beside the per-kind amounts. Setting it does not
     * change any valor_ field.
     */
    public void setCodigo_tipo_pagamento(TipoPagamento codigo_tipo_pagamento) {
        this.codigo_tipo_pagamento = codigo_tipo_pagamento;
    }

    public Usuario getCodigo_usuario() {
        return codigo_usuario;
    }

    public void setCodigo_usuario(Usuario codigo_usuario) {
        this.codigo_usuario = codigo_usuario;
    }

    public Usuario getCodigo_usuario_cancelamento() {
        return codigo_usuario_cancelamento;
    }

    /**
     * Setting the cancelling user does not set data_hora_cancelamento or motivo_cancelamento; each
     * must be set on its own.
     */
    public void setCodigo_usuario_cancelamento(Usuario codigo_usuario_cancelamento) {
        this.codigo_usuario_cancelamento = codigo_usuario_cancelamento;
    }

    public BigDecimal getCofins_bc() {
        return cofins_bc;
    }

    public void setCofins_bc(BigDecimal cofins_bc) {
        this.cofins_bc = cofins_bc;
    }

    public BigDecimal getCofins_vlr() {
        return cofins_vlr;
    }

    public void setCofins_vlr(BigDecimal cofins_vlr) {
        this.cofins_vlr = cofins_vlr;
    }

    public String getComplemento_cliente() {
        return complemento_cliente;
    }

    public void setComplemento_cliente(String complemento_cliente) {
        this.complemento_cliente = complemento_cliente;
    }

    public String getCpf_cliente() {
        return cpf_cliente;
    }

    public void setCpf_cliente(String cpf_cliente) {
        this.cpf_cliente = cpf_cliente;
    }

    public String getData_emissao() {
        return data_emissao;
    }

    public void setData_emissao(String data_emissao) {
        this.data_emissao = data_emissao;
    }

    public String getData_hora_cadastro() {
        return data_hora_cadastro;
    }

    public void setData_hora_cadastro(String data_hora_cadastro) {
        this.data_hora_cadastro = data_hora_cadastro;
    }

    public String getData_hora_cancelamento() {
        return data_hora_cancelamento;
    }

    public void setData_hora_cancelamento(String data_hora_cancelamento) {
        this.data_hora_cancelamento = data_hora_cancelamento;
    }

    public String getData_saida() {
        return data_saida;
    }

    public void setData_saida(String data_saida) {
        this.data_saida = data_saida;
    }

    public String getEndereco_cliente() {
        return endereco_cliente;
    }

    public void setEndereco_cliente(String endereco_cliente) {
        this.endereco_cliente = endereco_cliente;
    }

    public BigDecimal getIcms_bc() {
        return icms_bc;
    }

    public void setIcms_bc(BigDecimal icms_bc) {
        this.icms_bc = icms_bc;
    }

    public BigDecimal getIcms_vlr() {
        return icms_vlr;
    }

    public void setIcms_vlr(BigDecimal icms_vlr) {
        this.icms_vlr = icms_vlr;
    }

    public String getIe_cliente() {
        return ie_cliente;
    }

    public void setIe_cliente(String ie_cliente) {
        this.ie_cliente = ie_cliente;
    }

    public BigDecimal getIpi_bc() {
        return ipi_bc;
    }

    public void setIpi_bc(BigDecimal ipi_bc) {
        this.ipi_bc = ipi_bc;
    }

    public BigDecimal getIpi_vlr() {
        return ipi_vlr;
    }

    public void setIpi_vlr(BigDecimal ipi_vlr) {
        this.ipi_vlr = ipi_vlr;
    }

    public String getModelo_doc_fiscal() {
        return modelo_doc_fiscal;
    }

    public void setModelo_doc_fiscal(String modelo_doc_fiscal) {
        this.modelo_doc_fiscal = modelo_doc_fiscal;
    }

    public String getMotivo() {
        return motivo;
    }

    public void setMotivo(String motivo) {
        this.motivo = motivo;
    }

    public String getMotivo_cancelamento() {
        return motivo_cancelamento;
    }

    public void setMotivo_cancelamento(String motivo_cancelamento) {
        this.motivo_cancelamento = motivo_cancelamento;
    }

    public String getNome_cliente() {
        return nome_cliente;
    }

    public void setNome_cliente(String nome_cliente) {
        this.nome_cliente = nome_cliente;
    }

    public String getNumero_cliente() {
        return numero_cliente;
    }

    public void setNumero_cliente(String numero_cliente) {
        this.numero_cliente = numero_cliente;
    }

    public String getNumero_nfe() {
        return numero_nfe;
    }

    public void setNumero_nfe(String numero_nfe) {
        this.numero_nfe = numero_nfe;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public String getOperacao() {
        return operacao;
    }

    public void setOperacao(String operacao) {
        this.operacao = operacao;
    }

    public BigDecimal getPis_bc() {
        return pis_bc;
    }

    public void setPis_bc(BigDecimal pis_bc) {
        this.pis_bc = pis_bc;
    }

    public BigDecimal getPis_vlr() {
        return pis_vlr;
    }

    public void setPis_vlr(BigDecimal pis_vlr) {
        this.pis_vlr = pis_vlr;
    }

    public String getPonto_venda() {
        return ponto_venda;
    }

    public void setPonto_venda(String ponto_venda) {
        this.ponto_venda = ponto_venda;
    }

    public String getProtocolo() {
        return protocolo;
    }

    public void setProtocolo(String protocolo) {
        this.protocolo = protocolo;
    }

    public String getSerie_nfe() {
        return serie_nfe;
    }

    public void setSerie_nfe(String serie_nfe) {
        this.serie_nfe = serie_nfe;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSync() {
        return sync;
    }

    public void setSync(String sync) {
        this.sync = sync;
    }

    public int getTipo_frete() {
        return tipo_frete;
    }

    public void setTipo_frete(int tipo_frete) {
        this.tipo_frete = tipo_frete;
    }

    public Turno getTurno() {
        return turno;
    }

    public void setTurno(Turno turno) {
        this.turno = turno;
    }

    public BigDecimal getValor_crediario() {
        return valor_crediario;
    }

    public void setValor_crediario(BigDecimal valor_crediario) {
        this.valor_crediario = valor_crediario;
    }

    public BigDecimal getValor_credito() {
        return valor_credito;
    }

    public void setValor_credito(BigDecimal valor_credito) {
        this.valor_credito = valor_credito;
    }

    public BigDecimal getValor_debito() {
        return valor_debito;
    }

    public void setValor_debito(BigDecimal valor_debito) {
        this.valor_debito = valor_debito;
    }

    public BigDecimal getValor_descontos() {
        return valor_descontos;
    }

    public void setValor_descontos(BigDecimal valor_descontos) {
        this.valor_descontos = valor_descontos;
    }

    public BigDecimal getValor_despesas() {
        return valor_despesas;
    }

    public void setValor_despesas(BigDecimal valor_despesas) {
        this.valor_despesas = valor_despesas;
    }

    public BigDecimal getValor_dinheiro() {
        return valor_dinheiro;
    }

    public void setValor_dinheiro(BigDecimal valor_dinheiro) {
        this.valor_dinheiro = valor_dinheiro;
    }

    public BigDecimal getValor_frete() {
        return valor_frete;
    }

    public void setValor_frete(BigDecimal valor_frete) {
        this.valor_frete = valor_frete;
    }

    public BigDecimal getValor_pix() {
        return valor_pix;
    }

    public void setValor_pix(BigDecimal valor_pix) {
        this.valor_pix = valor_pix;
    }

    public BigDecimal getValor_seguro() {
        return valor_seguro;
    }

    public void setValor_seguro(BigDecimal valor_seguro) {
        this.valor_seguro = valor_seguro;
    }

    public BigDecimal getValor_total() {
        return valor_total;
    }

    /**
     * Replaces the total outright and leaves the payment, discount and tax fields as they were.
     */
    public void setValor_total(BigDecimal valor_total) {
        this.valor_total = valor_total;
    }

    public BigDecimal getValor_tributos() {
        return valor_tributos;
    }

    public void setValor_tributos(BigDecimal valor_tributos) {
        this.valor_tributos = valor_tributos;
    }

    public BigDecimal getValor_troco() {
        return valor_troco;
    }

    public void setValor_troco(BigDecimal valor_troco) {
        this.valor_troco = valor_troco;
    }

}

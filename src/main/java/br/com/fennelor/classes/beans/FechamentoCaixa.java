/*
 * Mutable bean for closing a register. It records who closed it, on which PontoVenda, in which
 * Turno and with which TipoPagamento, plus a timestamp, subtotal, total, a finalizado flag and a
 * note. It declares no constructor, so objects come from the implicit no-argument one with every
 * field null and are filled through setters. Nothing here relates subtotal to total or checks that
 * any field is set.
 */
package br.com.fennelor.classes.beans;

import java.math.BigDecimal;

public class FechamentoCaixa {

    private Usuario codigo_usuario;
    /**
     * Typed as PontoVenda, not Caixa, even though the field is named codigo_caixa.
     */
    private PontoVenda codigo_caixa;
    private Turno codigo_turno;
    private TipoPagamento codigo_tipo_pagamento;
    /**
     * Timestamp kept as plain text, and no date format is parsed or checked here.
     */
    private String data_hora_fechamento;
    /**
     * BigDecimal keeps exact decimal amounts. Both amounts are null until set, so callers must
     * handle null before doing arithmetic.
     */
    private BigDecimal valor_subtotal;
    private BigDecimal valor_total;
    /**
     * Flag stored as a String, and the class does not restrict which values it may take.
     */
    private String finalizado;
    private String observacao;

    public Usuario getCodigo_usuario() {
        return codigo_usuario;
    }

    public void setCodigo_usuario(Usuario codigo_usuario) {
        this.codigo_usuario = codigo_usuario;
    }

    public PontoVenda getCodigo_caixa() {
        return codigo_caixa;
    }

    public void setCodigo_caixa(PontoVenda codigo_caixa) {
        this.codigo_caixa = codigo_caixa;
    }

    public Turno getCodigo_turno() {
        return codigo_turno;
    }

    public void setCodigo_turno(Turno codigo_turno) {
        this.codigo_turno = codigo_turno;
    }

    public TipoPagamento getCodigo_tipo_pagamento() {
        return codigo_tipo_pagamento;
    }

    public void setCodigo_tipo_pagamento(TipoPagamento codigo_tipo_pagamento) {
        this.codigo_tipo_pagamento = codigo_tipo_pagamento;
    }

    public String getData_hora_fechamento() {
        return data_hora_fechamento;
    }

    public void setData_hora_fechamento(String data_hora_fechamento) {
        this.data_hora_fechamento = data_hora_fechamento;
    }

    public BigDecimal getValor_subtotal() {
        return valor_subtotal;
    }

    public void setValor_subtotal(BigDecimal valor_subtotal) {
        this.valor_subtotal = valor_subtotal;
    }

    public BigDecimal getValor_total() {
        return valor_total;
    }

    public void setValor_total(BigDecimal valor_total) {
        this.valor_total = valor_total;
    }

    public String getFinalizado() {
        return finalizado;
    }

    public void setFinalizado(String finalizado) {
        this.finalizado = finalizado;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

}

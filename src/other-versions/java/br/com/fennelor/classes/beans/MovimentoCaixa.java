/*
 * Bean for one register movement, built on Transacao. It adds an int code, sangria and suprimento
 * amounts, totals split into à vista, crediário, credit and debit, a note, and references to a
 * TipoPagamento and a Turno. It declares no constructor, so codigo starts at 0 and every
 * BigDecimal and object field starts null. No method sums, compares or validates the totals; each
 * one is stored exactly as set.
 */
package br.com.fennelor.classes.beans;

import br.com.fennelor.classes.beans.abstracts.Transacao;

import java.math.BigDecimal;

public class MovimentoCaixa extends Transacao {

    private int codigo;
    /**
     * BigDecimal keeps exact decimal money values. Each amount stays null until its setter runs,
     * and toString then prints it as null.
     */
    private BigDecimal valor_sangria;
    private BigDecimal valor_suprimento;
    private BigDecimal total_avista;
    private BigDecimal total_crediario;
    private BigDecimal total_credito;
    private BigDecimal total_debito;
    private String observacao;
    /**
     * Held as objects rather than codes, and toString leaves both out.
     */
    private TipoPagamento tipo_pagamento;
    private Turno turno;

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public BigDecimal getValor_sangria() {
        return valor_sangria;
    }

    public void setValor_sangria(BigDecimal valor_sangria) {
        this.valor_sangria = valor_sangria;
    }

    public BigDecimal getValor_suprimento() {
        return valor_suprimento;
    }

    public void setValor_suprimento(BigDecimal valor_suprimento) {
        this.valor_suprimento = valor_suprimento;
    }

    public BigDecimal getTotal_avista() {
        return total_avista;
    }

    public void setTotal_avista(BigDecimal total_avista) {
        this.total_avista = total_avista;
    }

    /**
     * Lists only codigo and the six amounts. It omits observacao, tipo_pagamento, turno and
     * anything kept in Transacao. For example, a movement with only codigo 5 set prints codigo=5
     * and null for every amount.
     */
    @Override
    public String toString() {
        return "MovimentoCaixa{" + "codigo=" + codigo + ", valor_sangria=" + valor_sangria + ", valor_suprimento=" + valor_suprimento + ", total_avista=" + total_avista + ", total_crediario=" + total_crediario + ", total_credito=" + total_credito + ", total_debito=" + total_debito + '}';
    }

    public BigDecimal getTotal_crediario() {
        return total_crediario;
    }

    public void setTotal_crediario(BigDecimal total_crediario) {
        this.total_crediario = total_crediario;
    }

    public BigDecimal getTotal_credito() {
        return total_credito;
    }

    public void setTotal_credito(BigDecimal total_credito) {
        this.total_credito = total_credito;
    }

    public BigDecimal getTotal_debito() {
        return total_debito;
    }

    public void setTotal_debito(BigDecimal total_debito) {
        this.total_debito = total_debito;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public TipoPagamento getTipo_pagamento() {
        return tipo_pagamento;
    }

    public void setTipo_pagamento(TipoPagamento tipo_pagamento) {
        this.tipo_pagamento = tipo_pagamento;
    }

    public Turno getTurno() {
        return turno;
    }

    public void setTurno(Turno turno) {
        this.turno = turno;
    }

}

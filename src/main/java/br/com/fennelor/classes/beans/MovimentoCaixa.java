/*
 * Records one cash movement as mutable state added on top of Transacao. That state is an int key,
 * the valor_sangria and valor_suprimento amounts, the totals total_avista, total_crediario,
 * total_credito and total_debito, a note, a TipoPagamento, a Turno and a document code. Every
 * field is set and read through plain accessors with no validation or computation. equals and
 * hashCode cover only the eleven fields declared here, read through the getters, and neither calls
 * the superclass. Two movements that differ only in inherited Transacao state therefore compare
 * equal and hash alike.
 */
package br.com.fennelor.classes.beans;

import br.com.fennelor.classes.beans.abstracts.Transacao;

import java.math.BigDecimal;

public class MovimentoCaixa extends Transacao {


    private int codigo;
    private BigDecimal valor_sangria;
    private BigDecimal valor_suprimento;
    private BigDecimal total_avista;
    private BigDecimal total_crediario;
    private BigDecimal total_credito;
    private BigDecimal total_debito;
    private String observacao;
    private TipoPagamento tipo_pagamento;
    private Turno turno;
    private String codigo_documento;

    /**
     * Leaves every field null or 0, and implicitly runs Transacao's no-argument constructor, which
     * must exist for this class to compile.
     */
    public MovimentoCaixa() {
    }

    /**
     * Prints only codigo and the six BigDecimal amounts; observacao, tipo_pagamento, turno,
     * codigo_documento and inherited state are left out, so two movements that print the same can
     * still be unequal.
     */
    @Override
    public String toString() {
        return "MovimentoCaixa{" + "codigo=" + codigo + ", valor_sangria=" + valor_sangria + ", valor_suprimento=" + valor_suprimento + ", total_avista=" + total_avista + ", total_crediario=" + total_crediario + ", total_credito=" + total_credito + ", total_debito=" + total_debito + '}';
    }

    //region SETS AND GETS
    public int getCodigo() {
        return codigo;
    }

    public BigDecimal getValor_sangria() {
        return valor_sangria;
    }

    public BigDecimal getValor_suprimento() {
        return valor_suprimento;
    }

    public BigDecimal getTotal_avista() {
        return total_avista;
    }

    public BigDecimal getTotal_crediario() {
        return total_crediario;
    }

    public BigDecimal getTotal_credito() {
        return total_credito;
    }

    public BigDecimal getTotal_debito() {
        return total_debito;
    }

    public String getObservacao() {
        return observacao;
    }

    public TipoPagamento getTipo_pagamento() {
        return tipo_pagamento;
    }

    public Turno getTurno() {
        return turno;
    }

    public String getCodigo_documento() {
        return codigo_documento;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public void setValor_sangria(BigDecimal valor_sangria) {
        this.valor_sangria = valor_sangria;
    }

    public void setValor_suprimento(BigDecimal valor_suprimento) {
        this.valor_suprimento = valor_suprimento;
    }

    public void setTotal_avista(BigDecimal total_avista) {
        this.total_avista = total_avista;
    }

    public void setTotal_crediario(BigDecimal total_crediario) {
        this.total_crediario = total_crediario;
    }

    public void setTotal_credito(BigDecimal total_credito) {
        this.total_credito = total_credito;
    }

    public void setTotal_debito(BigDecimal total_debito) {
        this.total_debito = total_debito;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public void setTipo_pagamento(TipoPagamento tipo_pagamento) {
        this.tipo_pagamento = tipo_pagamento;
    }

    public void setTurno(Turno turno) {
        this.turno = turno;
    }

    public void setCodigo_documento(String codigo_documento) {
        this.codigo_documento = codigo_documento;
    }


    //endregion

    @Override
    public boolean equals(Object o) {
        // Follows the same order as the fields are declared: identity, type, then canEqual, and
        // codigo before the reference fields.
        if (o == this) return true;
        if (!(o instanceof MovimentoCaixa)) return false;
        final MovimentoCaixa other = (MovimentoCaixa) o;
        // Lets a subclass that overrides canEqual decline equality with a plain MovimentoCaixa,
        // keeping equals symmetric when compared from either side.
        if (!other.canEqual(this)) return false;
        if (this.getCodigo() != other.getCodigo()) return false;
        final Object this$valor_sangria = this.getValor_sangria();
        final Object other$valor_sangria = other.getValor_sangria();
        // BigDecimal.equals counts scale, so a valor_sangria of 10.0 and one of 10.00 make two
        // movements unequal even though the amounts match numerically.
        if (this$valor_sangria == null ? other$valor_sangria != null : !this$valor_sangria.equals(other$valor_sangria))
            return false;
        final Object this$valor_suprimento = this.getValor_suprimento();
        final Object other$valor_suprimento = other.getValor_suprimento();
        if (this$valor_suprimento == null ? other$valor_suprimento != null : !this$valor_suprimento.equals(other$valor_suprimento))
            return false;
        final Object this$total_avista = this.getTotal_avista();
        final Object other$total_avista = other.getTotal_avista();
        if (this$total_avista == null ? other$total_avista != null : !this$total_avista.equals(other$total_avista))
            return false;
        final Object this$total_crediario = this.getTotal_crediario();
        final Object other$total_crediario = other.getTotal_crediario();
        if (this$total_crediario == null ? other$total_crediario != null : !this$total_crediario.equals(other$total_crediario))
            return false;
        final Object this$total_credito = this.getTotal_credito();
        final Object other$total_credito = other.getTotal_credito();
        if (this$total_credito == null ? other$total_credito != null : !this$total_credito.equals(other$total_credito))
            return false;
        final Object this$total_debito = this.getTotal_debito();
        final Object other$total_debito = other.getTotal_debito();
        if (this$total_debito == null ? other$total_debito != null : !this$total_debito.equals(other$total_debito))
            return false;
        final Object this$observacao = this.getObservacao();
        final Object other$observacao = other.getObservacao();
        if (this$observacao == null ? other$observacao != null : !this$observacao.equals(other$observacao))
            return false;
        final Object this$tipo_pagamento = this.getTipo_pagamento();
        final Object other$tipo_pagamento = other.getTipo_pagamento();
        if (this$tipo_pagamento == null ? other$tipo_pagamento != null : !this$tipo_pagamento.equals(other$tipo_pagamento))
            return false;
        final Object this$turno = this.getTurno();
        final Object other$turno = other.getTurno();
        // The same null-safe rule applies: a null turno equals only a null turno, otherwise
        // Turno's own equals decides.
        if (this$turno == null ? other$turno != null : !this$turno.equals(other$turno)) return false;
        final Object this$codigo_documento = this.getCodigo_documento();
        final Object other$codigo_documento = other.getCodigo_documento();
        if (this$codigo_documento == null ? other$codigo_documento != null : !this$codigo_documento.equals(other$codigo_documento))
            return false;
        return true;
    }

    /**
     * Overridden by subclasses that add fields, so that they accept only their own type.
     */
    protected boolean canEqual(Object other) {
        return other instanceof MovimentoCaixa;
    }

    @Override
    public int hashCode() {
        // Mixes the same eleven fields that equals compares, so equal movements always share a
        // hash. Example with codigo 7 and everything else null: 1*59+7=66, then 66*59+43=3937 for
        // valor_sangria, and each further null field applies *59+43 again.
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getCodigo();
        final Object $valor_sangria = this.getValor_sangria();
        result = result * PRIME + ($valor_sangria == null ? 43 : $valor_sangria.hashCode());
        final Object $valor_suprimento = this.getValor_suprimento();
        result = result * PRIME + ($valor_suprimento == null ? 43 : $valor_suprimento.hashCode());
        final Object $total_avista = this.getTotal_avista();
        result = result * PRIME + ($total_avista == null ? 43 : $total_avista.hashCode());
        final Object $total_crediario = this.getTotal_crediario();
        result = result * PRIME + ($total_crediario == null ? 43 : $total_crediario.hashCode());
        final Object $total_credito = this.getTotal_credito();
        result = result * PRIME + ($total_credito == null ? 43 : $total_credito.hashCode());
        final Object $total_debito = this.getTotal_debito();
        result = result * PRIME + ($total_debito == null ? 43 : $total_debito.hashCode());
        final Object $observacao = this.getObservacao();
        result = result * PRIME + ($observacao == null ? 43 : $observacao.hashCode());
        final Object $tipo_pagamento = this.getTipo_pagamento();
        result = result * PRIME + ($tipo_pagamento == null ? 43 : $tipo_pagamento.hashCode());
        final Object $turno = this.getTurno();
        result = result * PRIME + ($turno == null ? 43 : $turno.hashCode());
        final Object $codigo_documento = this.getCodigo_documento();
        result = result * PRIME + ($codigo_documento == null ? 43 : $codigo_documento.hashCode());
        // Products past the int range wrap silently; the hash only has to stay consistent with
        // equals, so wrapping does not matter.
        return result;
    }
}

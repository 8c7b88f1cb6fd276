/*
 * Holds one crediario record as plain mutable state. Each field is read and written only through
 * its own getter and setter, with no checks, conversions or derived values, so what the caller
 * stores is exactly what it reads back.
 */
package br.com.fennelor.classes.beans;

import java.math.BigDecimal;

/**
 * A store-credit (crediario) sale: customer, user, numbering and totals. Dates and times are text.
 */
public class Crediario {

    /**
     * The Cliente and Usuario fields keep the reference handed to the setter, so later changes to
     * that object show through this record too.
     */
    private Cliente cliente;
    /**
     * data, data_vencimento and hora are kept without parsing, so their format is whatever the
     * caller supplies.
     */
    private String data;
    private String data_vencimento;
    private String hora;
    /**
     * numeracao, ponto_venda and serie are ints that read 0 until set, so an unset number looks
     * the same as a stored 0.
     */
    private int numeracao;
    private String observacao;
    private int ponto_venda;
    /**
     * quitada is not derived from any amount, and a check on it must match the stored text
     * exactly; it is null until set.
     */
    private String quitada;
    private int serie;
    private Usuario usuario;
    /**
     * Both totals stay null until set, and nothing here ties valor_total to valor_subtotal.
     */
    private BigDecimal valor_subtotal;
    private BigDecimal valor_total;

    public Cliente getCliente() {
        return cliente;
    }

    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getData_vencimento() {
        return data_vencimento;
    }

    public void setData_vencimento(String data_vencimento) {
        this.data_vencimento = data_vencimento;
    }

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public int getNumeracao() {
        return numeracao;
    }

    public void setNumeracao(int numeracao) {
        this.numeracao = numeracao;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public int getPonto_venda() {
        return ponto_venda;
    }

    public void setPonto_venda(int ponto_venda) {
        this.ponto_venda = ponto_venda;
    }

    public String getQuitada() {
        return quitada;
    }

    public void setQuitada(String quitada) {
        this.quitada = quitada;
    }

    public int getSerie() {
        return serie;
    }

    public void setSerie(int serie) {
        this.serie = serie;
    }

    public Usuario getUsuario() {
        return usuario;
    }

    public void setUsuario(Usuario usuario) {
        this.usuario = usuario;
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

}

/*
 * Defines the shared header of a register transaction as an abstract mutable bean that concrete
 * transactions extend. It ties the operator, a Usuario, and the customer, a Cliente, to the
 * register number, the date and time, and the subtotal and total, with a text flag marking
 * completion. Nothing here computes the totals or validates any field, so subtotal and total agree
 * only if callers keep them in step.
 */
package br.com.fennelor.classes.beans.abstracts;

import br.com.fennelor.classes.beans.Cliente;
import br.com.fennelor.classes.beans.Usuario;

import java.math.BigDecimal;

/**
 * What every money transaction of the register has: when, where, who, customer, totals and
 * whether it is finished.
 */
public abstract class Transacao {

    /**
     * Date and time are separate Strings, so sorting or comparing transactions depends on the text
     * format callers write.
     */
    private String data;
    /**
     * A text flag rather than a boolean; its values are set by the callers.
     */
    private String finalizado;
    private String hora;
    /**
     * An int, so it reads 0 until set, while the object fields read null.
     */
    private int ponto_venda;
    private Usuario usuario;
    private BigDecimal valor_subtotal;
    private BigDecimal valor_total;
    private Cliente cliente;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getFinalizado() {
        return finalizado;
    }

    public void setFinalizado(String finalizado) {
        this.finalizado = finalizado;
    }

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public int getPonto_venda() {
        return ponto_venda;
    }

    public void setPonto_venda(int ponto_venda) {
        this.ponto_venda = ponto_venda;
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

    public Cliente getCliente() {
        return cliente;
    }

    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }

}

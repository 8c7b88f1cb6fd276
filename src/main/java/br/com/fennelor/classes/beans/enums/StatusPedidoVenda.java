/*
 * Four sale-order states with no fields: open, closed, cancelled, pending.
 */
package br.com.fennelor.classes.beans.enums;

public enum StatusPedidoVenda {

    ABERTO,
    FECHADO,
    CANCELADO,
    PENDENTE;

    private StatusPedidoVenda() {
    }
}

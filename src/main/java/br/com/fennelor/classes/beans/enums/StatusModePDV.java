/*
 * Five point-of-sale modes with no fields, from free till to closed tab.
 */
package br.com.fennelor.classes.beans.enums;

public enum StatusModePDV {

    CAIXA_LIVRE, CHECK_OUT, RESERVA_PRODUTOS, COMANDA_ANDAMENTO, COMANDA_FECHADA;

    private StatusModePDV() {
    }
}

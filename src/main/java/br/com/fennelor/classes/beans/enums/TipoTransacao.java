/*
 * Three transaction kinds with no fields: credit, debit and voucher.
 */
package br.com.fennelor.classes.beans.enums;

public enum TipoTransacao {

    CREDITO, DEBITO, VOUCHER;

    private TipoTransacao() {
    }
}

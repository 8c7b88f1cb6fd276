/*
 * Two movement directions with no fields: inbound and outbound.
 */
package br.com.fennelor.classes.beans.enums;

public enum TipoMovimento {

    ENTRADA, SAIDA;

    private TipoMovimento() {
    }
}

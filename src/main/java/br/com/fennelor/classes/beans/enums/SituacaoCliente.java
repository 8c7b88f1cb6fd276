/*
 * Two customer states with no fields: cleared or in default.
 */
package br.com.fennelor.classes.beans.enums;

public enum SituacaoCliente {
    LIBERADO, INADIMPLENTE;


    private SituacaoCliente() {
    }

}

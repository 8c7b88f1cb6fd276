/*
 * Three outcomes with no fields: approved, cancelled or pending.
 */
package br.com.fennelor.classes.beans.enums;

public enum StatusFinalizador {

    APROVADO, CANCELADO, PENDENTE;

    private StatusFinalizador() {
    }
}

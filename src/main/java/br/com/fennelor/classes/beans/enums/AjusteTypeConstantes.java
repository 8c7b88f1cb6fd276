/*
 * Six constants with no fields; the private constructor is empty and adds nothing.
 */
package br.com.fennelor.classes.beans.enums;

public enum AjusteTypeConstantes {

    TEXTO,
    NUMERO,
    LOGICO,
    LISTA,
    SENHA,
    BUSCA;

    private AjusteTypeConstantes() {
    }
}

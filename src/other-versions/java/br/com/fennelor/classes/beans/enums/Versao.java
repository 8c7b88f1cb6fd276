/*
 * Holds a single constant whose code is a dotted version string, read through getCodigo.
 */
package br.com.fennelor.classes.beans.enums;

import java.io.Serializable;

/**
 * Classe / Versao
 *
 * Enum, Tabela básica Versao
 *
 */
public enum Versao implements Serializable {

    VERSAO("3.0.0.0");

    private final String codigo;

    private Versao(String codigo) {
        this.codigo = codigo;
    }

    public String getCodigo() {
        return codigo;
    }

}

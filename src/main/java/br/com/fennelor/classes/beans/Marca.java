/*
 * CaracteristicasP subtype whose constructors only pass code and description to the parent.
 */
package br.com.fennelor.classes.beans;

public class Marca extends CaracteristicasP{
    public Marca(int codigo, String descricao) {
        super(codigo, descricao);
    }

    public Marca() {
    }
}

/*
 * CaracteristicasP subtype whose constructors only pass code and description upward.
 */
package br.com.fennelor.classes.beans;

public class Categoria extends CaracteristicasP{

    public Categoria(int codigo, String descricao) {
        super(codigo, descricao);
    }

    public Categoria() {
    }
    
}

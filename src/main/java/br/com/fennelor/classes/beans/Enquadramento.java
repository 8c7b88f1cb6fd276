/*
 * CaracteristicasP subtype whose two constructors only forward code and description to the parent.
 */
package br.com.fennelor.classes.beans;

public class Enquadramento extends CaracteristicasP{
    public Enquadramento(int codigo, String descricao) {
        super(codigo, descricao);
    }

    public Enquadramento() {
    }
    
}

package br.com.fennelor.classes.beans;

/**
 * Adds nothing to CaracteristicasP; both constructors only forward to it.
 */
public class ANP extends CaracteristicasP{
    public ANP(int codigo, String descricao) {
        super(codigo, descricao);
    }

    public ANP() {
    }
}

/*
 * Extends CaracteristicasP with one extra text field that holds a CEST code.
 */
package br.com.fennelor.classes.beans;

public class CEST extends CaracteristicasP{
    private String cest;

    public String getCest() {
        return cest;
    }

    public void setCest(String cest) {
        this.cest = cest;
    }

}

/*
 * CaracteristicasP subtype that also references one Enquadramento object, which is null until its
 * setter runs.
 */
package br.com.fennelor.classes.beans;

public class IPI extends CaracteristicasP{
    private Enquadramento enquadramento;

    public Enquadramento getEnquadramento() {
        return enquadramento;
    }

    public void setEnquadramento(Enquadramento enquadramento) {
        this.enquadramento = enquadramento;
    }   
}

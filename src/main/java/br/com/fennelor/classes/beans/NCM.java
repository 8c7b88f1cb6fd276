/*
 * Plain bean that pairs an NCM code with its description and a CEST code. All three are Strings,
 * so any leading zeros in the codes are kept. Only the implicit no-argument constructor exists, so
 * every field starts null.
 */
package br.com.fennelor.classes.beans;

public class NCM {

    private String codigoNcm;
    private String descricaNCM;
    /**
     * Plain text, not a CEST object, so no CaracteristicasP data comes with it.
     */
    private String codigoCest;

    public String getCodigoNcm() {
        return codigoNcm;
    }

    public void setCodigoNcm(String codigoNcm) {
        this.codigoNcm = codigoNcm;
    }

    public String getDescricaNCM() {
        return descricaNCM;
    }

    public void setDescricaNCM(String descricaNCM) {
        this.descricaNCM = descricaNCM;
    }

    public String getCodigoCest() {
        return codigoCest;
    }

    public void setCodigoCest(String codigoCest) {
        this.codigoCest = codigoCest;
    }
}

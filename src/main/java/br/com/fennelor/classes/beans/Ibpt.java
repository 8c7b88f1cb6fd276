package br.com.fennelor.classes.beans;

import java.math.BigDecimal;
import java.util.Objects;

/**
 * Approximate tax rates of one NCM from the IBPT table (national/federal, state and municipal percentages).
 * Two Ibpt are equal when their NCM is, so a list can be searched with new Ibpt(ncm).
 */
public class Ibpt {

    private String ncm;
    private BigDecimal estadual;
    private BigDecimal municipal;
    private BigDecimal nacionalfederal;

    public Ibpt() {
    }

    public Ibpt(String ncm) {
        this.ncm = ncm;
    }

    public String getNcm() {
        return ncm;
    }

    public void setNcm(String ncm) {
        this.ncm = ncm;
    }

    public BigDecimal getEstadual() {
        return estadual;
    }

    public void setEstadual(BigDecimal estadual) {
        this.estadual = estadual;
    }

    public BigDecimal getMunicipal() {
        return municipal;
    }

    public void setMunicipal(BigDecimal municipal) {
        this.municipal = municipal;
    }

    public BigDecimal getNacionalfederal() {
        return nacionalfederal;
    }

    public void setNacionalfederal(BigDecimal nacionalfederal) {
        this.nacionalfederal = nacionalfederal;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Ibpt)) return false;
        return Objects.equals(ncm, ((Ibpt) o).ncm);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(ncm);
    }

}

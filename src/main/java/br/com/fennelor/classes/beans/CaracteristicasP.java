package br.com.fennelor.classes.beans;

/**
 * A product characteristic that is just a code and a description (category, brand, CEST, ANP, IPI
 * and COFINS codes, IPI framing). The subclasses add little or nothing to it.
 */
public class CaracteristicasP {

    private int codigo;
    private String descricao;

    public CaracteristicasP() {
    }

    public CaracteristicasP(int codigo, String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

}

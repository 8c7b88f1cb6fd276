/*
 * Holds a unit of measure as a mutable bean, built empty for the setters or whole through the
 * three-argument constructor.
 */
package br.com.fennelor.classes.beans;

/**
 * A unit of measure (UNIDADE_MEDIDA table).
 */
public class UnidadeMedida {

    private int codigo;
    private String descricao;
    private String simbolo;

    public UnidadeMedida() {
    }

    /**
     * Takes the symbol first, then the numeric code, then the description; the int in the middle
     * cannot be mixed up with a string, but the two Strings at either end can be swapped and still
     * compile.
     */
    public UnidadeMedida(String simbolo, int codigo, String descricao) {
        this.simbolo = simbolo;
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

    public String getSimbolo() {
        return simbolo;
    }

    public void setSimbolo(String simbolo) {
        this.simbolo = simbolo;
    }

}

/*
 * Holds one city row: an int codigo, the IBGE code as text, the excluido flag as stored, the name,
 * and references to its Pais and Uf beans. The setters keep the given objects themselves, so a
 * city shares its Uf and Pais objects with whoever passed them in.
 */
package br.com.fennelor.classes.beans;

/**
 * A city (CIDADE table) with its IBGE code. uf and pais hold the whole Uf and Pais objects.
 */
public class CidadeIbge {

    private int codigo;
    /**
     * Stored as text rather than a number, so any leading zeros are kept.
     */
    private String codigo_ibge;
    private String excluido;
    private String nome;
    private Pais pais;
    private Uf uf;

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public String getCodigo_ibge() {
        return codigo_ibge;
    }

    public void setCodigo_ibge(String codigo_ibge) {
        this.codigo_ibge = codigo_ibge;
    }

    public String getExcluido() {
        return excluido;
    }

    public void setExcluido(String excluido) {
        this.excluido = excluido;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public Pais getPais() {
        return pais;
    }

    public void setPais(Pais pais) {
        this.pais = pais;
    }

    public Uf getUf() {
        return uf;
    }

    public void setUf(Uf uf) {
        this.uf = uf;
    }

}

/*
 * Holds one state as a mutable bean, filled either field by field through the setters or all at
 * once through the three-argument constructor.
 */
package br.com.fennelor.classes.beans;

/**
 * A state (UF table): abbreviation, name and IBGE code.
 */
public class Uf {

    private String id_ibge;
    private String nome;
    private String uf;

    public Uf() {
    }

    /**
     * Arguments come as abbreviation, name, IBGE code, an order unlike the field order, and since
     * all three are Strings a swapped call still compiles.
     */
    public Uf(String uf, String nome, String id_ibge) {
        this.uf = uf;
        this.nome = nome;
        this.id_ibge = id_ibge;
    }

    public String getId_ibge() {
        return id_ibge;
    }

    public void setId_ibge(String id_ibge) {
        this.id_ibge = id_ibge;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getUf() {
        return uf;
    }

    public void setUf(String uf) {
        this.uf = uf;
    }

}

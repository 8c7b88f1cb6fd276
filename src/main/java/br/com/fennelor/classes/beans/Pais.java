/*
 * Plain holder of a country's internal code, IBGE code and name, with getters and setters only;
 * codigo reads 0 until set.
 */
package br.com.fennelor.classes.beans;

/**
 * A country (PAIS table) with its IBGE/BACEN code.
 */
public class Pais {

    private int codigo;
    /**
     * Stored as text, so any leading zeros in the code are kept.
     */
    private String id_ibge;
    private String nome;

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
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

}

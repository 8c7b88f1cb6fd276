/*
 * Holds the accountant's name, address and contact data, with cidadeIbge as a reference to a
 * CidadeIbge bean and uf as separate text. Its fields follow Cliente's address fields, but it has
 * no codigo and no toString, so it carries no row key and prints as Object's default text.
 */
package br.com.fennelor.classes.beans;

/**
 * The company's accountant, filled from a CNPJ web lookup.
 */
public class Contabilista {

    private String bairro;
    private String cep;
    /**
     * Can be null while uf is set, because nothing in this class ties the city object to the uf
     * text.
     */
    private CidadeIbge cidadeIbge;
    private String complemento;
    private String email;
    private String endereco;
    /**
     * A single phone field with no separate area code, unlike Cliente's ddd1 and fone1 pair.
     */
    private String fone;
    private String nome;
    private String numero;
    private String uf;

    public String getBairro() {
        return bairro;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public String getCep() {
        return cep;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public CidadeIbge getCidadeIbge() {
        return cidadeIbge;
    }

    public void setCidadeIbge(CidadeIbge cidadeIbge) {
        this.cidadeIbge = cidadeIbge;
    }

    public String getComplemento() {
        return complemento;
    }

    public void setComplemento(String complemento) {
        this.complemento = complemento;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public String getFone() {
        return fone;
    }

    public void setFone(String fone) {
        this.fone = fone;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getUf() {
        return uf;
    }

    public void setUf(String uf) {
        this.uf = uf;
    }

}

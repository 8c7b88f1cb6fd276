/*
 * Carries one company's registration, address and contact data as mutable fields with plain
 * getters and setters. The only logic is the pair of constructors: one leaves every field at its
 * default, and the other fills just codigo, which is enough to stand for a company known only by
 * its code.
 */
package br.com.fennelor.classes.beans;

/**
 * The company (EMPRESA table). cidadeIbge holds the whole CidadeIbge object; uf is the state abbreviation.
 */
public class Empresa {

    /**
     * Starts at 0 with the no-argument constructor. new Empresa(5) gives codigo 5 and leaves every
     * other field null.
     */
    private int codigo;
    private String ambiente;
    private String bairro;
    private String cep;
    /**
     * Keeps the reference passed to the setter, not a copy, so later edits to that CidadeIbge
     * change what getCidadeIbge returns here.
     */
    private CidadeIbge cidadeIbge;
    /**
     * cnpj, cep and the phone fields are Strings, so any leading zeros survive and no format or
     * check digit is enforced.
     */
    private String cnpj;
    private String crt;
    private String ddd1;
    private String fone1;
    private String fone2;
    private String ie;
    private String nome_fantasia;
    private String numero;
    private String razao_social;
    private String rua;
    /**
     * uf is stored apart from cidadeIbge, and nothing here keeps the two in agreement.
     */
    private String uf;
    private String complemento;
    private String email;

    public Empresa() {
    }

    /**
     * Sets only codigo; every String and object field stays null until its setter is called.
     */
    public Empresa(int codigo) {
        this.codigo = codigo;
    }

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    /**
     * ambiente and crt are free text, and no allowed values are enforced here.
     */
    public String getAmbiente() {
        return ambiente;
    }

    public void setAmbiente(String ambiente) {
        this.ambiente = ambiente;
    }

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

    public String getCnpj() {
        return cnpj;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    public String getCrt() {
        return crt;
    }

    public void setCrt(String crt) {
        this.crt = crt;
    }

    public String getDdd1() {
        return ddd1;
    }

    public void setDdd1(String ddd1) {
        this.ddd1 = ddd1;
    }

    public String getFone1() {
        return fone1;
    }

    public void setFone1(String fone1) {
        this.fone1 = fone1;
    }

    public String getFone2() {
        return fone2;
    }

    public void setFone2(String fone2) {
        this.fone2 = fone2;
    }

    public String getIe() {
        return ie;
    }

    public void setIe(String ie) {
        this.ie = ie;
    }

    public String getNome_fantasia() {
        return nome_fantasia;
    }

    public void setNome_fantasia(String nome_fantasia) {
        this.nome_fantasia = nome_fantasia;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getRazao_social() {
        return razao_social;
    }

    public void setRazao_social(String razao_social) {
        this.razao_social = razao_social;
    }

    public String getRua() {
        return rua;
    }

    public void setRua(String rua) {
        this.rua = rua;
    }

    public String getUf() {
        return uf;
    }

    public void setUf(String uf) {
        this.uf = uf;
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

}

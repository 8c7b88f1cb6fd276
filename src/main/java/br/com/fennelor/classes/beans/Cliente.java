/*
 * Holds one customer row: an int codigo, text fields for identity, address, contact, role flags
 * and money values, and a reference to a CidadeIbge. No setter checks or converts anything, so any
 * parsing of those strings falls to the caller. toString returns nome, which lets a Cliente built
 * with the one-argument constructor display in lists even though its other fields are null and
 * codigo is 0.
 */
package br.com.fennelor.classes.beans;

/**
 * A customer (CLIENTE table). Flags, limit and balance are kept as the text read from the table.
 * cidadeIbge holds the whole CidadeIbge object.
 */
public class Cliente {

    private int codigo;
    /**
     * Flag kept as the raw column text, with no boolean conversion.
     */
    private String ativo;
    private String bairro;
    private String cep;
    private CidadeIbge cidadeIbge;
    /**
     * cnpj and cpf both have fields. Nothing in this class ties either one to tipo or requires
     * only one of them.
     */
    private String cnpj;
    private String complemento;
    private String cpf;
    /**
     * Area code kept in its own field, paired with fone1; ddd2 plays the same role for fone2.
     */
    private String ddd1;
    /**
     * The four role flags are separate fields, so one record can be a customer, supplier, employee
     * and carrier at once.
     */
    private String ecliente;
    private String efornecedor;
    private String efuncionario;
    private String email;
    private String endereco;
    private String etransportador;
    private String fone1;
    private String fone2;
    private String ie;
    /**
     * Stored as text, so comparing or adding limits needs a parse by the caller.
     */
    private String limite;
    private String nome;
    private String numero;
    private String observacao;
    private String razao;
    /**
     * Stored as text like limite, so any arithmetic must parse it first.
     */
    private String saldo;
    private String sexo;
    private String tipo;
    /**
     * Text UF held alongside cidadeIbge, whose Uf is a separate object. This class does not keep
     * the two in step.
     */
    private String uf;
    private String ddd2;

    /**
     * Leaves every reference null and codigo at 0 until the setters fill them.
     */
    public Cliente() {
    }

    /**
     * Only the name is set; used where a list shows the customer by name alone.
     */
    public Cliente(String nome) {
        this.nome = nome;
    }

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public String getAtivo() {
        return ativo;
    }

    public void setAtivo(String ativo) {
        this.ativo = ativo;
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

    public String getComplemento() {
        return complemento;
    }

    public void setComplemento(String complemento) {
        this.complemento = complemento;
    }

    public String getCpf() {
        return cpf;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }

    public String getDdd1() {
        return ddd1;
    }

    public void setDdd1(String ddd1) {
        this.ddd1 = ddd1;
    }

    public String getEcliente() {
        return ecliente;
    }

    public void setEcliente(String ecliente) {
        this.ecliente = ecliente;
    }

    public String getEfornecedor() {
        return efornecedor;
    }

    public void setEfornecedor(String efornecedor) {
        this.efornecedor = efornecedor;
    }

    public String getEfuncionario() {
        return efuncionario;
    }

    public void setEfuncionario(String efuncionario) {
        this.efuncionario = efuncionario;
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

    public String getEtransportador() {
        return etransportador;
    }

    public void setEtransportador(String etransportador) {
        this.etransportador = etransportador;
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

    public String getLimite() {
        return limite;
    }

    public void setLimite(String limite) {
        this.limite = limite;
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

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public String getRazao() {
        return razao;
    }

    public void setRazao(String razao) {
        this.razao = razao;
    }

    public String getSaldo() {
        return saldo;
    }

    public void setSaldo(String saldo) {
        this.saldo = saldo;
    }

    public String getSexo() {
        return sexo;
    }

    public void setSexo(String sexo) {
        this.sexo = sexo;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getUf() {
        return uf;
    }

    public void setUf(String uf) {
        this.uf = uf;
    }

    public String getDdd2() {
        return ddd2;
    }

    public void setDdd2(String ddd2) {
        this.ddd2 = ddd2;
    }

    /**
     * The name, as the customer combo boxes show it.
     */
    @Override
    public String toString() {
        // Returns null when nome was never set.
        return nome;
    }

}

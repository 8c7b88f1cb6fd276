/*
 * Holds one BANCO row: an int codigo key and the remaining columns as text, including the
 * emite_boleto flag stored as a string. Its getters and setters copy values without checks or
 * conversion.
 */
package br.com.fennelor.classes.beans;

/**
 * A bank row (BANCO table) as read and written by BancoDAO.
 */
public class Banco {

    private int codigo;
    private String banco;
    private String descricao;
    private String emite_boleto;
    private String nome_reduzido;

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public String getBanco() {
        return banco;
    }

    public void setBanco(String banco) {
        this.banco = banco;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getEmite_boleto() {
        return emite_boleto;
    }

    public void setEmite_boleto(String emite_boleto) {
        this.emite_boleto = emite_boleto;
    }

    public String getNome_reduzido() {
        return nome_reduzido;
    }

    public void setNome_reduzido(String nome_reduzido) {
        this.nome_reduzido = nome_reduzido;
    }

}

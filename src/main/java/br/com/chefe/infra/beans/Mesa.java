/*
 * Holds one restaurant table row. codigo is the key that updates and deletes match on, while
 * numero and descricao are the text columns that inserts write.
 */
package br.com.chefe.infra.beans;

/**
 * Restaurant table (MESA).
 */
public class Mesa {

    private int codigo;
    private String numero;
    private String descricao;

    public Mesa() {
    }

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}

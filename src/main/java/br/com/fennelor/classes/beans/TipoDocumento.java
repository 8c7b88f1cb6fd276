/*
 * Holds a document type's code and description as a mutable bean; the code is text, so codes with
 * leading zeros or letters keep their exact form.
 */
package br.com.fennelor.classes.beans;

/**
 * A document type (TIPO_DOCUMENTO table).
 */
public class TipoDocumento {

    private String codigo;
    private String descricao;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

}

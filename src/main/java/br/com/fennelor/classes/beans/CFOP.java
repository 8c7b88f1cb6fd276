package br.com.fennelor.classes.beans;

/**
 * A fiscal operation code (CFOP table): codigo is the row key, cfop the code printed on the note.
 */
public class CFOP {

    private int codigo;
    private String cfop;
    private String descricao;

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public String getCfop() {
        return cfop;
    }

    public void setCfop(String cfop) {
        this.cfop = cfop;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

}

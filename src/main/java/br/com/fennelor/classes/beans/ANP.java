package br.com.fennelor.classes.beans;

/**
 * A fuel code of the ANP table. The code is text, as the NF-e writes it (cProdANP), so the class
 * holds its own code and description instead of CaracteristicasP's number.
 */
public class ANP {

    private String codigo;
    private String descricao;

    public ANP(int codigo, String descricao) {
        this(String.valueOf(codigo), descricao);
    }

    public ANP() {
    }

    public ANP(String codigo, String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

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

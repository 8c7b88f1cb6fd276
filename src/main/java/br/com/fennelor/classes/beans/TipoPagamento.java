package br.com.fennelor.classes.beans;

/**
 * A payment type (TIPO_PAGAMENTO table). codigo_auxiliar is the code the cash movements store.
 */
public class TipoPagamento {

    private int codigo;
    private String codigo_auxiliar;
    private String descricao;
    private String tef;

    public TipoPagamento() {
    }

    public TipoPagamento(String codigo_auxiliar) {
        this.codigo_auxiliar = codigo_auxiliar;
    }

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public String getCodigo_auxiliar() {
        return codigo_auxiliar;
    }

    public void setCodigo_auxiliar(String codigo_auxiliar) {
        this.codigo_auxiliar = codigo_auxiliar;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getTef() {
        return tef;
    }

    public void setTef(String tef) {
        this.tef = tef;
    }

    /**
     * The description, as the finaliser combo shows it and the closing table matches it.
     */
    @Override
    public String toString() {
        return descricao;
    }

}

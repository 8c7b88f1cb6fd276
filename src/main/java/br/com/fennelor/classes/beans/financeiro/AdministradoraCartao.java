package br.com.fennelor.classes.beans.financeiro;

/**
 * A card administrator, offered in a combo box for card tenders.
 */
public class AdministradoraCartao {

    private int codigo;
    private String nome;
    private String codigo_credenciadora;

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getCodigo_credenciadora() {
        return codigo_credenciadora;
    }

    public void setCodigo_credenciadora(String codigo_credenciadora) {
        this.codigo_credenciadora = codigo_credenciadora;
    }

    /**
     * The name, as the combo box shows it.
     */
    @Override
    public String toString() {
        return nome;
    }

}

/*
 * Holds one room type. QuartoDAO builds one for each room it reads, from the columns joined from
 * TIPO_QUARTO.
 */
package br.com.hoteleiro.infra.beans;

/**
 * Room type (TIPO_QUARTO). toString gives the name, so a combo box shows it.
 */
public class TipoQuarto {

    /**
     * The key that QuartoDAO writes to QUARTO.CODIGO_TIPO_QUARTO.
     */
    private int codigo;
    private String nome;
    private String descricao;

    public TipoQuarto() {
    }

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

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    @Override
    public String toString() {
        return nome;
    }
}

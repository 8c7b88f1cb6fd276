/*
 * Carries one series row as a mutable bean, with every value except codigo kept as text.
 */
package br.com.fennelor.classes.beans;

/**
 * A fiscal document series (SERIE table): model, series and the current sequence number, as text.
 */
public class Serie {

    private int codigo;
    /**
     * A text flag rather than a boolean; its accepted values are fixed by whoever fills the bean.
     */
    private String excluido;
    private String modelo;
    /**
     * Held as a String, so a caller that advances the sequence must parse it and format it back,
     * and any padding in the stored text stays as it was.
     */
    private String sequencia;
    private String serie;

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public String getExcluido() {
        return excluido;
    }

    public void setExcluido(String excluido) {
        this.excluido = excluido;
    }

    public String getModelo() {
        return modelo;
    }

    public void setModelo(String modelo) {
        this.modelo = modelo;
    }

    public String getSequencia() {
        return sequencia;
    }

    public void setSequencia(String sequencia) {
        this.sequencia = sequencia;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

}

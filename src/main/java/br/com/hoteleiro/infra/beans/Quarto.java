/*
 * Holds one room as read and written by QuartoDAO. The room's type is kept as a whole TipoQuarto
 * object rather than a bare code, so the type's name is at hand without another query.
 */
package br.com.hoteleiro.infra.beans;

/**
 * Room (QUARTO). status_disponibilidade holds StatusDisponibilidadeDAO.DISPONIVEL or OCUPADO.
 * toString gives the number, so a combo box shows it.
 */
public class Quarto {

    private int codigo;
    private String numero;
    /**
     * QuartoDAO writes only this object's codigo to CODIGO_TIPO_QUARTO, and montarQuarto fills in
     * its name and description when reading.
     */
    private TipoQuarto tipoQuarto;
    private int status_disponibilidade;

    public Quarto() {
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

    public TipoQuarto getTipoQuarto() {
        return tipoQuarto;
    }

    public void setTipoQuarto(TipoQuarto tipoQuarto) {
        this.tipoQuarto = tipoQuarto;
    }

    public int getStatus_disponibilidade() {
        return status_disponibilidade;
    }

    public void setStatus_disponibilidade(int status_disponibilidade) {
        this.status_disponibilidade = status_disponibilidade;
    }

    @Override
    public String toString() {
        // Null when numero has not been set.
        return numero;
    }
}

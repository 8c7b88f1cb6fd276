/*
 * Holds one link between a reservation and an NFC-e, both kept as whole objects rather than their
 * codes.
 */
package br.com.hoteleiro.infra.beans;

import br.com.fennelor.classes.beans.NFCE;

/**
 * Link between a reservation and the NFC-e issued at its check-out (RESERVA_LANCAMENTO).
 */
public class ReservaLancamento {

    private int codigo;
    /**
     * Holds the whole Reserva object, not its integer code.
     */
    private Reserva codigo_reserva;
    /**
     * Holds the whole NFCE object, not its integer code.
     */
    private NFCE codigo_nfce;

    public ReservaLancamento() {
    }

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public Reserva getCodigo_reserva() {
        return codigo_reserva;
    }

    public void setCodigo_reserva(Reserva codigo_reserva) {
        this.codigo_reserva = codigo_reserva;
    }

    public NFCE getCodigo_nfce() {
        return codigo_nfce;
    }

    public void setCodigo_nfce(NFCE codigo_nfce) {
        this.codigo_nfce = codigo_nfce;
    }
}

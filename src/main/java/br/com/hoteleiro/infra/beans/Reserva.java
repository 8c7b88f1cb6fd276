/*
 * Carries one reservation between the database code and the screens, with no logic of its own. The
 * room is held as a Quarto object instead of its code, and money is a BigDecimal.
 */
package br.com.hoteleiro.infra.beans;

import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * Reservation (RESERVA). status is "A" open (guest in the room), "F" closed by the check-out or
 * "C" cancelled. valor_total is the lodging tariff charged at the check-out.
 */
public class Reserva {

    private int codigo;
    /**
     * Holds the whole Quarto object, not an integer code. CheckOutDAO reads only the reservation's
     * own codigo.
     */
    private Quarto codigo_quarto;
    private String hospede;
    private LocalDateTime data_entrada;
    private LocalDateTime data_saida;
    /**
     * BigDecimal keeps the exact decimal amount. CheckOutDAO writes it unchanged to
     * VALOR_HOSPEDAGEM.
     */
    private BigDecimal valor_total;
    private String status;

    public Reserva() {
    }

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public Quarto getCodigo_quarto() {
        return codigo_quarto;
    }

    public void setCodigo_quarto(Quarto codigo_quarto) {
        this.codigo_quarto = codigo_quarto;
    }

    public String getHospede() {
        return hospede;
    }

    public void setHospede(String hospede) {
        this.hospede = hospede;
    }

    public LocalDateTime getData_entrada() {
        return data_entrada;
    }

    public void setData_entrada(LocalDateTime data_entrada) {
        this.data_entrada = data_entrada;
    }

    public LocalDateTime getData_saida() {
        return data_saida;
    }

    public void setData_saida(LocalDateTime data_saida) {
        this.data_saida = data_saida;
    }

    public BigDecimal getValor_total() {
        return valor_total;
    }

    public void setValor_total(BigDecimal valor_total) {
        this.valor_total = valor_total;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

/*
 * Carries one payment of a reservation: the reservation as a whole object, the payment type as a
 * bare code, the amount and its issue time.
 */
package br.com.hoteleiro.infra.beans;

import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * One payment of a reservation's lodging, recorded at the check-out (TRANSACAO).
 */
public class Transacao {

    private int codigo;
    /**
     * Holds the whole Reserva object rather than its code.
     */
    private Reserva codigo_reserva;
    /**
     * Kept as a plain int code, unlike the reservation, which is a whole object.
     */
    private int codigo_tipo_pagamento;
    /**
     * BigDecimal keeps the exact decimal amount.
     */
    private BigDecimal valor;
    private LocalDateTime data_emissao;

    public Transacao() {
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

    public int getCodigo_tipo_pagamento() {
        return codigo_tipo_pagamento;
    }

    public void setCodigo_tipo_pagamento(int codigo_tipo_pagamento) {
        this.codigo_tipo_pagamento = codigo_tipo_pagamento;
    }

    public BigDecimal getValor() {
        return valor;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    public LocalDateTime getData_emissao() {
        return data_emissao;
    }

    public void setData_emissao(LocalDateTime data_emissao) {
        this.data_emissao = data_emissao;
    }
}

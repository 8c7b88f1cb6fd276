/*
 * Holds one cash-register movement record for the closing of a cash drawer, with Lombok generating
 * its accessors, equals, hashCode and toString. Fields named codigo_ hold whole related objects,
 * not numeric keys.
 */
package br.com.fennelor.classes.beans;

import br.com.fennelor.classes.beans.enums.TipoMovimento;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.Data;

@Data
public class MovimentoFechamentoCaixa {
	
	private int codigo;
	private Usuario codigo_usuario;
	private Caixa codigo_caixa;
	private Turno codigo_turno;
	private TipoPagamento codigo_tipo_pagamento;
	private LocalDateTime data_emissao;
	private BigDecimal valor_total_liquido;
	private BigDecimal valor_total_bruto;
	private TipoMovimento tipo_movimento;

}

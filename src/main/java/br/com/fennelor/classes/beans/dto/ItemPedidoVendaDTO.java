/*
 * Holds one sale-order line's description, quantity and money values; Lombok @Data generates
 * accessors, equals, hashCode and toString.
 */
package br.com.fennelor.classes.beans.dto;

import java.math.BigDecimal;
import lombok.Data;

@Data
public class ItemPedidoVendaDTO {

    private String descricao;
    private BigDecimal quantidade;
    private BigDecimal valor_custo;
    private BigDecimal valor_unitario;
    private BigDecimal valor_total_liquido;
    private BigDecimal valor_total_bruto;

    
}

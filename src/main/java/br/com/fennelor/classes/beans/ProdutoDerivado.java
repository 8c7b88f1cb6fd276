package br.com.fennelor.classes.beans;

import java.math.BigDecimal;

/**
 * Fuel-derivative data of a product for the NFC-e comb group: GLP percentage and starting value.
 */
public class ProdutoDerivado {

    private BigDecimal percentual_glp;
    private BigDecimal valor_partida;

    public BigDecimal getPercentual_glp() {
        return percentual_glp;
    }

    public void setPercentual_glp(BigDecimal percentual_glp) {
        this.percentual_glp = percentual_glp;
    }

    public BigDecimal getValor_partida() {
        return valor_partida;
    }

    public void setValor_partida(BigDecimal valor_partida) {
        this.valor_partida = valor_partida;
    }

}

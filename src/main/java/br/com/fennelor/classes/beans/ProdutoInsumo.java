/*
 * Links a composed product to one of its inputs as a mutable bean; both ends of the link are whole
 * Produto objects, so the same class sits on each side.
 */
package br.com.fennelor.classes.beans;

import java.math.BigDecimal;

/**
 * One input (insumo) of a composed product and the quantity of it used per unit.
 */
public class ProdutoInsumo {

    private Produto codigo_produto;
    private Produto codigo_produto_insumo;
    private BigDecimal quantidade;
    /**
     * Kept exactly as given; this bean does no arithmetic with it or with quantidade, so how it
     * affects the usage is decided by the code that reads it.
     */
    private BigDecimal percentual_quebra;

    public Produto getCodigo_produto() {
        return codigo_produto;
    }

    public void setCodigo_produto(Produto codigo_produto) {
        this.codigo_produto = codigo_produto;
    }

    public Produto getCodigo_produto_insumo() {
        return codigo_produto_insumo;
    }

    public void setCodigo_produto_insumo(Produto codigo_produto_insumo) {
        this.codigo_produto_insumo = codigo_produto_insumo;
    }

    public BigDecimal getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(BigDecimal quantidade) {
        this.quantidade = quantidade;
    }

    public BigDecimal getPercentual_quebra() {
        return percentual_quebra;
    }

    public void setPercentual_quebra(BigDecimal percentual_quebra) {
        this.percentual_quebra = percentual_quebra;
    }

}

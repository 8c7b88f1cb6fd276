/*
 * Defines the shared state of a sold item as an abstract mutable bean that concrete item classes
 * extend. It holds the item's sequence number, the product and CFOP, the quantity and price
 * figures, and for each of ICMS, PIS and COFINS a base, a rate and a value, with the PIS and
 * COFINS CSTs kept as text. No method computes or checks anything. The relations between quantity,
 * unit price, discount and totals, and between each tax's base, rate and value, hold only if
 * callers set the fields consistently.
 */
package br.com.fennelor.classes.beans.abstracts;

import br.com.fennelor.classes.beans.CFOP;
import br.com.fennelor.classes.beans.Produto;

import java.math.BigDecimal;

/**
 * What every sold item has: product, CFOP, quantity, prices, discount and the ICMS, PIS and COFINS
 * figures. codigo_produto and codigo_cfop hold whole Produto and CFOP objects.
 */
public abstract class ITEM {

    /**
     * Holds the whole CFOP object, so a caller that has only a code must build or load one before
     * setting it.
     */
    private CFOP codigo_cfop;
    private Produto codigo_produto;
    private BigDecimal cofins_bc;
    /**
     * Kept as text while CodigoSituacaoCofins is keyed by int, so a lookup through getByCodigo
     * needs the string parsed first, and a non-numeric value fails at that parse.
     */
    private String cofins_cst;
    private BigDecimal cofins_perc;
    private BigDecimal cofins_vlr;
    private BigDecimal icms_bc;
    private BigDecimal icms_perc;
    private BigDecimal icms_vlr;
    /**
     * Sequence number of the item within its transaction; as an int it reads 0 until set, unlike
     * the BigDecimal fields, which read null.
     */
    private int item;
    private BigDecimal pis_bc;
    /**
     * Text like cofins_cst; CodigoSituacaoPis is keyed by int, so the same parsing step applies
     * before a lookup.
     */
    private String pis_cst;
    private BigDecimal pis_perc;
    private BigDecimal pis_vlr;
    /**
     * A BigDecimal so fractional quantities, such as weights, stay exact; calling a method on it
     * while unset throws NullPointerException.
     */
    private BigDecimal quantidade;
    /**
     * The discount, unit price and total are stored independently; setting one never updates the
     * others.
     */
    private BigDecimal vlr_desconto;
    private BigDecimal vlr_total;
    private BigDecimal vlr_unitario;
    /**
     * A further ICMS figure stored beside base, rate and value; nothing in this class ties it to
     * them.
     */
    private BigDecimal icms_pred;
    /**
     * Stored apart from vlr_total and vlr_unitario; any rule linking the three is kept by the
     * callers that fill them.
     */
    private BigDecimal vlr_produto;

    public CFOP getCodigo_cfop() {
        return codigo_cfop;
    }

    public void setCodigo_cfop(CFOP codigo_cfop) {
        this.codigo_cfop = codigo_cfop;
    }

    public Produto getCodigo_produto() {
        return codigo_produto;
    }

    public void setCodigo_produto(Produto codigo_produto) {
        this.codigo_produto = codigo_produto;
    }

    public BigDecimal getCofins_bc() {
        return cofins_bc;
    }

    public void setCofins_bc(BigDecimal cofins_bc) {
        this.cofins_bc = cofins_bc;
    }

    public String getCofins_cst() {
        return cofins_cst;
    }

    public void setCofins_cst(String cofins_cst) {
        this.cofins_cst = cofins_cst;
    }

    public BigDecimal getCofins_perc() {
        return cofins_perc;
    }

    public void setCofins_perc(BigDecimal cofins_perc) {
        this.cofins_perc = cofins_perc;
    }

    public BigDecimal getCofins_vlr() {
        return cofins_vlr;
    }

    public void setCofins_vlr(BigDecimal cofins_vlr) {
        this.cofins_vlr = cofins_vlr;
    }

    public BigDecimal getIcms_bc() {
        return icms_bc;
    }

    public void setIcms_bc(BigDecimal icms_bc) {
        this.icms_bc = icms_bc;
    }

    public BigDecimal getIcms_perc() {
        return icms_perc;
    }

    public void setIcms_perc(BigDecimal icms_perc) {
        this.icms_perc = icms_perc;
    }

    public BigDecimal getIcms_vlr() {
        return icms_vlr;
    }

    public void setIcms_vlr(BigDecimal icms_vlr) {
        this.icms_vlr = icms_vlr;
    }

    public int getItem() {
        return item;
    }

    public void setItem(int item) {
        this.item = item;
    }

    public BigDecimal getPis_bc() {
        return pis_bc;
    }

    public void setPis_bc(BigDecimal pis_bc) {
        this.pis_bc = pis_bc;
    }

    public String getPis_cst() {
        return pis_cst;
    }

    public void setPis_cst(String pis_cst) {
        this.pis_cst = pis_cst;
    }

    public BigDecimal getPis_perc() {
        return pis_perc;
    }

    public void setPis_perc(BigDecimal pis_perc) {
        this.pis_perc = pis_perc;
    }

    public BigDecimal getPis_vlr() {
        return pis_vlr;
    }

    public void setPis_vlr(BigDecimal pis_vlr) {
        this.pis_vlr = pis_vlr;
    }

    public BigDecimal getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(BigDecimal quantidade) {
        this.quantidade = quantidade;
    }

    public BigDecimal getVlr_desconto() {
        return vlr_desconto;
    }

    public void setVlr_desconto(BigDecimal vlr_desconto) {
        this.vlr_desconto = vlr_desconto;
    }

    public BigDecimal getVlr_total() {
        return vlr_total;
    }

    public void setVlr_total(BigDecimal vlr_total) {
        this.vlr_total = vlr_total;
    }

    public BigDecimal getVlr_unitario() {
        return vlr_unitario;
    }

    public void setVlr_unitario(BigDecimal vlr_unitario) {
        this.vlr_unitario = vlr_unitario;
    }

    public BigDecimal getIcms_pred() {
        return icms_pred;
    }

    public void setIcms_pred(BigDecimal icms_pred) {
        this.icms_pred = icms_pred;
    }

    public BigDecimal getVlr_produto() {
        return vlr_produto;
    }

    public void setVlr_produto(BigDecimal vlr_produto) {
        this.vlr_produto = vlr_produto;
    }

}

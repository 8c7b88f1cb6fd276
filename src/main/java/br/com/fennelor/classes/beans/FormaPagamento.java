package br.com.fennelor.classes.beans;

import br.com.fennelor.classes.beans.financeiro.AdministradoraCartao;
import br.com.selvitec.envinfe.TNFe;

import java.math.BigDecimal;

/**
 * One tender of a sale: codigo is the payment type code, tipo the tender text or NFC-e tPag code
 * given by the caller, valor the amount. Card data and installments are set for card tenders.
 */
public class FormaPagamento {

    private int codigo;
    private AdministradoraCartao administradoraCartao;
    private TNFe.InfNFe.Pag.DetPag.Card card;
    private int parcelas;
    private String tipo;
    private BigDecimal valor;

    public FormaPagamento(int codigo, String tipo, BigDecimal valor) {
        this.codigo = codigo;
        this.tipo = tipo;
        this.valor = valor;
    }

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public AdministradoraCartao getAdministradoraCartao() {
        return administradoraCartao;
    }

    public void setAdministradoraCartao(AdministradoraCartao administradoraCartao) {
        this.administradoraCartao = administradoraCartao;
    }

    public TNFe.InfNFe.Pag.DetPag.Card getCard() {
        return card;
    }

    public void setCard(TNFe.InfNFe.Pag.DetPag.Card card) {
        this.card = card;
    }

    public int getParcelas() {
        return parcelas;
    }

    public void setParcelas(int parcelas) {
        this.parcelas = parcelas;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public BigDecimal getValor() {
        return valor;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

}

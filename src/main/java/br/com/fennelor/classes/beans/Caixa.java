/*
 * Mutable bean for a cash register record. It holds an int code, the register number and PDV
 * identification as ints, and references to a PontoVenda and a Serie. Those two are whole objects,
 * even though their fields carry the codigo_ prefix.
 */
package br.com.fennelor.classes.beans;

public class Caixa {

    private int codigo;
    /**
     * Holds the full PontoVenda object, not its int code.
     */
    private PontoVenda codigo_ponto_venda;
    private int numero_caixa;
    /**
     * Holds a Serie object, and it stays null until its setter runs.
     */
    private Serie codigo_serie_documento_fiscal;
    private int identificacao_pdv;

    public Caixa() {
    }

    /**
     * Sets only codigo, so the other ints stay 0 and the object fields stay null.
     */
    public Caixa(int codigo) {
        this.codigo = codigo;
    }

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public PontoVenda getCodigo_ponto_venda() {
        return codigo_ponto_venda;
    }

    public void setCodigo_ponto_venda(PontoVenda codigo_ponto_venda) {
        this.codigo_ponto_venda = codigo_ponto_venda;
    }

    public int getNumero_caixa() {
        return numero_caixa;
    }

    public void setNumero_caixa(int numero_caixa) {
        this.numero_caixa = numero_caixa;
    }

    public Serie getCodigo_serie_documento_fiscal() {
        return codigo_serie_documento_fiscal;
    }

    public void setCodigo_serie_documento_fiscal(Serie codigo_serie_documento_fiscal) {
        this.codigo_serie_documento_fiscal = codigo_serie_documento_fiscal;
    }

    public int getIdentificacao_pdv() {
        return identificacao_pdv;
    }

    public void setIdentificacao_pdv(int identificacao_pdv) {
        this.identificacao_pdv = identificacao_pdv;
    }
            
}

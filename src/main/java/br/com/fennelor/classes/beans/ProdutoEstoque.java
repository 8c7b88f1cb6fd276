/*
 * Holds one stock balance as a mutable bean: the company and product it belongs to, the amount on
 * hand and when it was last changed. Company and product are held as whole Empresa and Produto
 * objects rather than key numbers, despite the codigo_ names, and every field stays null until its
 * setter runs.
 */
package br.com.fennelor.classes.beans;

import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * The stock balance of a product in a company.
 */
public class ProdutoEstoque {

    private Empresa codigo_empresa;
    private Produto codigo_produto;
    private LocalDateTime data_ultima_atualizacao;
    /**
     * A BigDecimal, so fractional amounts keep their exact scale; calling a method on it before it
     * is set throws NullPointerException.
     */
    private BigDecimal saldo;

    public Empresa getCodigo_empresa() {
        return codigo_empresa;
    }

    public void setCodigo_empresa(Empresa codigo_empresa) {
        this.codigo_empresa = codigo_empresa;
    }

    public Produto getCodigo_produto() {
        return codigo_produto;
    }

    public void setCodigo_produto(Produto codigo_produto) {
        this.codigo_produto = codigo_produto;
    }

    public LocalDateTime getData_ultima_atualizacao() {
        return data_ultima_atualizacao;
    }

    public void setData_ultima_atualizacao(LocalDateTime data_ultima_atualizacao) {
        this.data_ultima_atualizacao = data_ultima_atualizacao;
    }

    public BigDecimal getSaldo() {
        return saldo;
    }

    public void setSaldo(BigDecimal saldo) {
        this.saldo = saldo;
    }

}

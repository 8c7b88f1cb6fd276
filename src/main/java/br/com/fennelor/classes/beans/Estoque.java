/*
 * Records one stock movement by bundling the company, product, user, timestamp, operation and
 * quantity that the caller sets. There is no constructor with arguments, so each field starts null
 * and must be filled through its setter.
 */
package br.com.fennelor.classes.beans;

import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * One stock movement (ESTOQUE table): product, quantity, operation text, who and when.
 * The codigo_ fields hold whole Empresa, Produto and Usuario objects.
 */
public class Estoque {

    private Empresa codigo_empresa;
    private Produto codigo_produto;
    private Usuario codigo_usuario;
    /**
     * A LocalDateTime carries no zone or offset, so the moment it names depends on the clock the
     * caller used.
     */
    private LocalDateTime data_entrada;
    private String operacao;
    /**
     * Stored as given, with no sign or scale imposed, and nothing here links it to operacao.
     */
    private BigDecimal quantidade;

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

    public Usuario getCodigo_usuario() {
        return codigo_usuario;
    }

    public void setCodigo_usuario(Usuario codigo_usuario) {
        this.codigo_usuario = codigo_usuario;
    }

    public LocalDateTime getData_entrada() {
        return data_entrada;
    }

    public void setData_entrada(LocalDateTime data_entrada) {
        this.data_entrada = data_entrada;
    }

    public String getOperacao() {
        return operacao;
    }

    public void setOperacao(String operacao) {
        this.operacao = operacao;
    }

    public BigDecimal getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(BigDecimal quantidade) {
        this.quantidade = quantidade;
    }

}

/*
 * Holds one sales order as a mutable bean: an int identifier, references to the company, customer,
 * user, reservation and payment-type objects, a status value, issue and cancellation timestamps,
 * four money amounts and a free-text note. Values go in through either constructor plus the
 * setters and come out through the matching getters. equals, hashCode and toString each read every
 * field through those getters, so all three reflect the whole current state rather than the codigo
 * alone. canEqual lets a subclass take part in or step out of that equality.
 */
package br.com.fennelor.classes.beans;

import br.com.hoteleiro.infra.beans.Reserva;
import br.com.fennelor.classes.beans.enums.StatusPedidoVenda;

import java.math.BigDecimal;
import java.time.LocalDateTime;

public class PedidoVenda {
    /**
     * Primitive, so it starts at 0 when the no-argument constructor is used; equals compares it
     * with != and hashCode adds it directly.
     */
    private int codigo;
    /**
     * Despite the codigo_ prefix, these fields hold whole referenced objects, not ids; equals and
     * hashCode defer to those objects' own equals and hashCode.
     */
    private Empresa codigo_empresa;
    private Cliente codigo_cliente;
    private Usuario codigo_usuario;
    /**
     * Typed by the Reserva class from the br.com.hoteleiro.infra.beans package; it takes part in
     * equality, hashing and toString like the other references.
     */
    private Reserva codigo_reserva;
    private TipoPagamento codigo_tipo_pagamento;
    private StatusPedidoVenda status_pedido_venda;
    private LocalDateTime data_emissao;
    /**
     * Null until set; a null here equals only another null under equals and contributes 43 to the
     * hash.
     */
    private LocalDateTime data_cancelamento;
    /**
     * The four amounts are BigDecimal, and BigDecimal.equals also compares scale, so two orders
     * holding 10.0 and 10.00 in the same field are not equal. No setter derives one amount from
     * another, so any relation among net, gross, discount and surcharge must be kept by the
     * caller.
     */
    private BigDecimal valor_total_liquido;
    private BigDecimal valor_total_bruto;
    private BigDecimal valor_desconto;
    private BigDecimal valor_acrescimo;
    private String observacao;
    

    /**
     * Leaves every reference, date and amount null and codigo at 0.
     */
    public PedidoVenda() {
    }

    /**
     * Sets only the identifier and leaves all other fields null. Two orders built this way with
     * the same codigo are equal, but such an order never equals a populated order with that
     * codigo, because equals compares every field.
     */
    public PedidoVenda(int codigo) {
        this.codigo = codigo;
    }
    
    public int getCodigo() {
        return codigo;
    }

    public Empresa getCodigo_empresa() {
        return codigo_empresa;
    }

    public Cliente getCodigo_cliente() {
        return codigo_cliente;
    }

    public Usuario getCodigo_usuario() {
        return codigo_usuario;
    }

    public Reserva getCodigo_reserva() {
        return codigo_reserva;
    }

    public TipoPagamento getCodigo_tipo_pagamento() {
        return codigo_tipo_pagamento;
    }

    public StatusPedidoVenda getStatus_pedido_venda() {
        return status_pedido_venda;
    }

    public LocalDateTime getData_emissao() {
        return data_emissao;
    }

    public LocalDateTime getData_cancelamento() {
        return data_cancelamento;
    }

    public BigDecimal getValor_total_liquido() {
        return valor_total_liquido;
    }

    public BigDecimal getValor_total_bruto() {
        return valor_total_bruto;
    }

    public BigDecimal getValor_desconto() {
        return valor_desconto;
    }

    public BigDecimal getValor_acrescimo() {
        return valor_acrescimo;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public void setCodigo_empresa(Empresa codigo_empresa) {
        this.codigo_empresa = codigo_empresa;
    }

    public void setCodigo_cliente(Cliente codigo_cliente) {
        this.codigo_cliente = codigo_cliente;
    }

    public void setCodigo_usuario(Usuario codigo_usuario) {
        this.codigo_usuario = codigo_usuario;
    }

    public void setCodigo_reserva(Reserva codigo_reserva) {
        this.codigo_reserva = codigo_reserva;
    }

    public void setCodigo_tipo_pagamento(TipoPagamento codigo_tipo_pagamento) {
        this.codigo_tipo_pagamento = codigo_tipo_pagamento;
    }

    public void setStatus_pedido_venda(StatusPedidoVenda status_pedido_venda) {
        this.status_pedido_venda = status_pedido_venda;
    }

    public void setData_emissao(LocalDateTime data_emissao) {
        this.data_emissao = data_emissao;
    }

    public void setData_cancelamento(LocalDateTime data_cancelamento) {
        this.data_cancelamento = data_cancelamento;
    }

    public void setValor_total_liquido(BigDecimal valor_total_liquido) {
        this.valor_total_liquido = valor_total_liquido;
    }

    public void setValor_total_bruto(BigDecimal valor_total_bruto) {
        this.valor_total_bruto = valor_total_bruto;
    }

    public void setValor_desconto(BigDecimal valor_desconto) {
        this.valor_desconto = valor_desconto;
    }

    public void setValor_acrescimo(BigDecimal valor_acrescimo) {
        this.valor_acrescimo = valor_acrescimo;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    /**
     * Compares field by field in declaration order and returns false at the first difference.
     * After the identity and type checks it asks the other object's canEqual. If a subclass
     * overrides canEqual to accept only its own type, a plain PedidoVenda and that subclass
     * compare unequal in both directions, which keeps the relation symmetric.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof PedidoVenda))
            return false;
        PedidoVenda other = (PedidoVenda) o;
        if (!other.canEqual(this))
            return false;
        // codigo is a primitive int, so it is compared by value; the remaining fields are objects
        // and use the null-safe pattern below.
        if (this.getCodigo() != other.getCodigo())
            return false;
        Object this$codigo_empresa = this.getCodigo_empresa();
        Object other$codigo_empresa = other.getCodigo_empresa();
        // Null-safe test: two nulls count as equal, one null against a value is a difference, and
        // otherwise the field's own equals decides.
        if (this$codigo_empresa == null ? other$codigo_empresa != null : !this$codigo_empresa.equals(other$codigo_empresa))
            return false;
        Object this$codigo_cliente = this.getCodigo_cliente();
        Object other$codigo_cliente = other.getCodigo_cliente();
        if (this$codigo_cliente == null ? other$codigo_cliente != null : !this$codigo_cliente.equals(other$codigo_cliente))
            return false;
        Object this$codigo_usuario = this.getCodigo_usuario();
        Object other$codigo_usuario = other.getCodigo_usuario();
        if (this$codigo_usuario == null ? other$codigo_usuario != null : !this$codigo_usuario.equals(other$codigo_usuario))
            return false;
        Object this$codigo_reserva = this.getCodigo_reserva();
        Object other$codigo_reserva = other.getCodigo_reserva();
        if (this$codigo_reserva == null ? other$codigo_reserva != null : !this$codigo_reserva.equals(other$codigo_reserva))
            return false;
        Object this$codigo_tipo_pagamento = this.getCodigo_tipo_pagamento();
        Object other$codigo_tipo_pagamento = other.getCodigo_tipo_pagamento();
        if (this$codigo_tipo_pagamento == null ? other$codigo_tipo_pagamento != null : !this$codigo_tipo_pagamento.equals(other$codigo_tipo_pagamento))
            return false;
        Object this$status_pedido_venda = this.getStatus_pedido_venda();
        Object other$status_pedido_venda = other.getStatus_pedido_venda();
        if (this$status_pedido_venda == null ? other$status_pedido_venda != null : !this$status_pedido_venda.equals(other$status_pedido_venda))
            return false;
        Object this$data_emissao = this.getData_emissao();
        Object other$data_emissao = other.getData_emissao();
        if (this$data_emissao == null ? other$data_emissao != null : !this$data_emissao.equals(other$data_emissao))
            return false;
        Object this$data_cancelamento = this.getData_cancelamento();
        Object other$data_cancelamento = other.getData_cancelamento();
        if (this$data_cancelamento == null ? other$data_cancelamento != null : !this$data_cancelamento.equals(other$data_cancelamento))
            return false;
        Object this$valor_total_liquido = this.getValor_total_liquido();
        Object other$valor_total_liquido = other.getValor_total_liquido();
        if (this$valor_total_liquido == null ? other$valor_total_liquido != null : !this$valor_total_liquido.equals(other$valor_total_liquido))
            return false;
        Object this$valor_total_bruto = this.getValor_total_bruto();
        Object other$valor_total_bruto = other.getValor_total_bruto();
        if (this$valor_total_bruto == null ? other$valor_total_bruto != null : !this$valor_total_bruto.equals(other$valor_total_bruto))
            return false;
        Object this$valor_desconto = this.getValor_desconto();
        Object other$valor_desconto = other.getValor_desconto();
        if (this$valor_desconto == null ? other$valor_desconto != null : !this$valor_desconto.equals(other$valor_desconto))
            return false;
        Object this$valor_acrescimo = this.getValor_acrescimo();
        Object other$valor_acrescimo = other.getValor_acrescimo();
        if (this$valor_acrescimo == null ? other$valor_acrescimo != null : !this$valor_acrescimo.equals(other$valor_acrescimo))
            return false;
        Object this$observacao = this.getObservacao();
        Object other$observacao = other.getObservacao();
        if (this$observacao == null ? other$observacao != null : !this$observacao.equals(other$observacao))
            return false;
        // Reached only when codigo and all thirteen object fields match.
        return true;
    }

    /**
     * Hook for the symmetric check in equals; a subclass that adds its own fields can override it
     * to return other instanceof that subclass.
     */
    protected boolean canEqual(Object other) {
        return other instanceof PedidoVenda;
    }

    /**
     * Folds the same fields equals uses, in the same order, so equal orders get equal hashes. Each
     * step multiplies by 59 and adds the field's hash, or 43 for null, and int overflow simply
     * wraps. For example, codigo 7 with everything else null gives 1*59+7 = 66, then 66*59+43 =
     * 3937 after codigo_empresa, and so on through the other twelve fields. Because every field
     * feeds the result, an order must not be changed through a setter while it sits in a HashSet
     * or serves as a HashMap key.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getCodigo();
        Object $codigo_empresa = this.getCodigo_empresa();
        result = result * PRIME + ($codigo_empresa == null ? 43 : $codigo_empresa.hashCode());
        Object $codigo_cliente = this.getCodigo_cliente();
        result = result * PRIME + ($codigo_cliente == null ? 43 : $codigo_cliente.hashCode());
        Object $codigo_usuario = this.getCodigo_usuario();
        result = result * PRIME + ($codigo_usuario == null ? 43 : $codigo_usuario.hashCode());
        Object $codigo_reserva = this.getCodigo_reserva();
        result = result * PRIME + ($codigo_reserva == null ? 43 : $codigo_reserva.hashCode());
        Object $codigo_tipo_pagamento = this.getCodigo_tipo_pagamento();
        result = result * PRIME + ($codigo_tipo_pagamento == null ? 43 : $codigo_tipo_pagamento.hashCode());
        Object $status_pedido_venda = this.getStatus_pedido_venda();
        result = result * PRIME + ($status_pedido_venda == null ? 43 : $status_pedido_venda.hashCode());
        Object $data_emissao = this.getData_emissao();
        result = result * PRIME + ($data_emissao == null ? 43 : $data_emissao.hashCode());
        Object $data_cancelamento = this.getData_cancelamento();
        result = result * PRIME + ($data_cancelamento == null ? 43 : $data_cancelamento.hashCode());
        Object $valor_total_liquido = this.getValor_total_liquido();
        result = result * PRIME + ($valor_total_liquido == null ? 43 : $valor_total_liquido.hashCode());
        Object $valor_total_bruto = this.getValor_total_bruto();
        result = result * PRIME + ($valor_total_bruto == null ? 43 : $valor_total_bruto.hashCode());
        Object $valor_desconto = this.getValor_desconto();
        result = result * PRIME + ($valor_desconto == null ? 43 : $valor_desconto.hashCode());
        Object $valor_acrescimo = this.getValor_acrescimo();
        result = result * PRIME + ($valor_acrescimo == null ? 43 : $valor_acrescimo.hashCode());
        Object $observacao = this.getObservacao();
        result = result * PRIME + ($observacao == null ? 43 : $observacao.hashCode());
        return result;
    }

    /**
     * Lists every field by name through the getters; referenced objects print through their own
     * toString and unset fields print as null.
     */
    public String toString() {
        return "PedidoVenda(codigo=" + this.getCodigo() + ", codigo_empresa=" + this.getCodigo_empresa() + ", codigo_cliente=" + this.getCodigo_cliente() + ", codigo_usuario=" + this.getCodigo_usuario() + ", codigo_reserva=" + this.getCodigo_reserva() + ", codigo_tipo_pagamento=" + this.getCodigo_tipo_pagamento() + ", status_pedido_venda=" + this.getStatus_pedido_venda() + ", data_emissao=" + this.getData_emissao() + ", data_cancelamento=" + this.getData_cancelamento() + ", valor_total_liquido=" + this.getValor_total_liquido() + ", valor_total_bruto=" + this.getValor_total_bruto() + ", valor_desconto=" + this.getValor_desconto() + ", valor_acrescimo=" + this.getValor_acrescimo() + ", observacao=" + this.getObservacao() + ")";
    }
}

/*
 * Holds one sale line as plain mutable state, with no logic tying its fields together. That state
 * is an int key and position, a cancellation flag, a timestamp, references to PedidoVenda, Empresa
 * and CodigoBarras objects, and eight BigDecimal amounts. Each field has a getter and setter pair
 * that neither validates nor derives anything, so nothing here keeps valor_total_liquido or
 * valor_total_bruto in step with quantidade, valor_unitario, valor_acrescimo or valor_desconto.
 * equals, hashCode and toString all read every one of the fifteen fields through its getter. Two
 * items are therefore equal only when all fifteen match, and the hash follows the same fields.
 */
package br.com.fennelor.classes.beans;

import java.math.BigDecimal;
import java.time.LocalDateTime;

public class ItemPedidoVenda {

    /**
     * Stays 0 until set, and that 0 takes part in equals and hashCode like any other value, so two
     * unsaved items with otherwise matching fields compare equal.
     */
    private int codigo;
    /**
     * Holds the whole PedidoVenda object rather than a number. Equality and hashing delegate to
     * that object's own equals and hashCode, so mutating the referenced order can change this
     * item's hash while it sits in a hash-based collection.
     */
    private PedidoVenda codigo_pedido_venda;
    private Empresa codigo_empresa;
    private CodigoBarras codigo_barras;
    private int item;
    /**
     * Only a flag: it adds 79 or 97 to the hash and must match for equality, but no method here
     * treats a cancelled item differently.
     */
    private boolean cancelado;
    private LocalDateTime data_emissao;
    /**
     * The amount fields may stay null. Comparison goes through BigDecimal.equals, which is
     * scale-sensitive, so quantidade 2.5 and 2.50 make two otherwise identical items unequal.
     */
    private BigDecimal quantidade;
    private BigDecimal valor_custo;
    private BigDecimal valor_unitario;
    private BigDecimal valor_produto;
    private BigDecimal valor_acrescimo;
    private BigDecimal valor_desconto;
    private BigDecimal valor_total_liquido;
    private BigDecimal valor_total_bruto;

    public int getCodigo() {
        return codigo;
    }

    public PedidoVenda getCodigo_pedido_venda() {
        return codigo_pedido_venda;
    }

    public Empresa getCodigo_empresa() {
        return codigo_empresa;
    }

    public CodigoBarras getCodigo_barras() {
        return codigo_barras;
    }

    public int getItem() {
        return item;
    }

    public boolean isCancelado() {
        return cancelado;
    }

    public LocalDateTime getData_emissao() {
        return data_emissao;
    }

    public BigDecimal getQuantidade() {
        return quantidade;
    }

    public BigDecimal getValor_custo() {
        return valor_custo;
    }

    public BigDecimal getValor_unitario() {
        return valor_unitario;
    }

    public BigDecimal getValor_produto() {
        return valor_produto;
    }

    public BigDecimal getValor_acrescimo() {
        return valor_acrescimo;
    }

    public BigDecimal getValor_desconto() {
        return valor_desconto;
    }

    public BigDecimal getValor_total_liquido() {
        return valor_total_liquido;
    }

    public BigDecimal getValor_total_bruto() {
        return valor_total_bruto;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    /**
     * Stores the reference as given, with no copy, so later changes made through the caller's
     * PedidoVenda are visible through this item and in its hash.
     */
    public void setCodigo_pedido_venda(PedidoVenda codigo_pedido_venda) {
        this.codigo_pedido_venda = codigo_pedido_venda;
    }

    public void setCodigo_empresa(Empresa codigo_empresa) {
        this.codigo_empresa = codigo_empresa;
    }

    public void setCodigo_barras(CodigoBarras codigo_barras) {
        this.codigo_barras = codigo_barras;
    }

    public void setItem(int item) {
        this.item = item;
    }

    public void setCancelado(boolean cancelado) {
        this.cancelado = cancelado;
    }

    public void setData_emissao(LocalDateTime data_emissao) {
        this.data_emissao = data_emissao;
    }

    public void setQuantidade(BigDecimal quantidade) {
        this.quantidade = quantidade;
    }

    public void setValor_custo(BigDecimal valor_custo) {
        this.valor_custo = valor_custo;
    }

    public void setValor_unitario(BigDecimal valor_unitario) {
        this.valor_unitario = valor_unitario;
    }

    public void setValor_produto(BigDecimal valor_produto) {
        this.valor_produto = valor_produto;
    }

    public void setValor_acrescimo(BigDecimal valor_acrescimo) {
        this.valor_acrescimo = valor_acrescimo;
    }

    public void setValor_desconto(BigDecimal valor_desconto) {
        this.valor_desconto = valor_desconto;
    }

    public void setValor_total_liquido(BigDecimal valor_total_liquido) {
        this.valor_total_liquido = valor_total_liquido;
    }

    public void setValor_total_bruto(BigDecimal valor_total_bruto) {
        this.valor_total_bruto = valor_total_bruto;
    }

    @Override
    public boolean equals(Object o) {
        // Checks run cheapest first (identity, then type, then the primitive fields), so most
        // mismatches return before any object's equals is called.
        if (o == this) return true;
        if (!(o instanceof ItemPedidoVenda)) return false;
        final ItemPedidoVenda other = (ItemPedidoVenda) o;
        // Asks the other object whether it accepts this one. A subclass that overrides canEqual
        // can then refuse equality with a plain ItemPedidoVenda from either side, which keeps the
        // relation symmetric.
        if (!other.canEqual(this)) return false;
        if (this.getCodigo() != other.getCodigo()) return false;
        if (this.getItem() != other.getItem()) return false;
        if (this.isCancelado() != other.isCancelado()) return false;
        final Object this$codigo_pedido_venda = this.getCodigo_pedido_venda();
        final Object other$codigo_pedido_venda = other.getCodigo_pedido_venda();
        // Null-safe pattern repeated for every reference field: null matches only null, otherwise
        // the decision is delegated to the field's own equals.
        if (this$codigo_pedido_venda == null ? other$codigo_pedido_venda != null : !this$codigo_pedido_venda.equals(other$codigo_pedido_venda))
            return false;
        final Object this$codigo_empresa = this.getCodigo_empresa();
        final Object other$codigo_empresa = other.getCodigo_empresa();
        if (this$codigo_empresa == null ? other$codigo_empresa != null : !this$codigo_empresa.equals(other$codigo_empresa))
            return false;
        final Object this$codigo_barras = this.getCodigo_barras();
        final Object other$codigo_barras = other.getCodigo_barras();
        if (this$codigo_barras == null ? other$codigo_barras != null : !this$codigo_barras.equals(other$codigo_barras))
            return false;
        final Object this$data_emissao = this.getData_emissao();
        final Object other$data_emissao = other.getData_emissao();
        if (this$data_emissao == null ? other$data_emissao != null : !this$data_emissao.equals(other$data_emissao))
            return false;
        final Object this$quantidade = this.getQuantidade();
        final Object other$quantidade = other.getQuantidade();
        // Example: new BigDecimal("1") and new BigDecimal("1.000") are numerically equal, but
        // BigDecimal.equals returns false for them, so the items differ.
        if (this$quantidade == null ? other$quantidade != null : !this$quantidade.equals(other$quantidade))
            return false;
        final Object this$valor_custo = this.getValor_custo();
        final Object other$valor_custo = other.getValor_custo();
        if (this$valor_custo == null ? other$valor_custo != null : !this$valor_custo.equals(other$valor_custo))
            return false;
        final Object this$valor_unitario = this.getValor_unitario();
        final Object other$valor_unitario = other.getValor_unitario();
        if (this$valor_unitario == null ? other$valor_unitario != null : !this$valor_unitario.equals(other$valor_unitario))
            return false;
        final Object this$valor_produto = this.getValor_produto();
        final Object other$valor_produto = other.getValor_produto();
        if (this$valor_produto == null ? other$valor_produto != null : !this$valor_produto.equals(other$valor_produto))
            return false;
        final Object this$valor_acrescimo = this.getValor_acrescimo();
        final Object other$valor_acrescimo = other.getValor_acrescimo();
        if (this$valor_acrescimo == null ? other$valor_acrescimo != null : !this$valor_acrescimo.equals(other$valor_acrescimo))
            return false;
        final Object this$valor_desconto = this.getValor_desconto();
        final Object other$valor_desconto = other.getValor_desconto();
        if (this$valor_desconto == null ? other$valor_desconto != null : !this$valor_desconto.equals(other$valor_desconto))
            return false;
        final Object this$valor_total_liquido = this.getValor_total_liquido();
        final Object other$valor_total_liquido = other.getValor_total_liquido();
        if (this$valor_total_liquido == null ? other$valor_total_liquido != null : !this$valor_total_liquido.equals(other$valor_total_liquido))
            return false;
        final Object this$valor_total_bruto = this.getValor_total_bruto();
        final Object other$valor_total_bruto = other.getValor_total_bruto();
        if (this$valor_total_bruto == null ? other$valor_total_bruto != null : !this$valor_total_bruto.equals(other$valor_total_bruto))
            return false;
        return true;
    }

    /**
     * Part of the symmetric-equality pattern: a subclass that adds fields overrides this to accept
     * only its own type.
     */
    protected boolean canEqual(Object other) {
        return other instanceof ItemPedidoVenda;
    }

    @Override
    public int hashCode() {
        // Combines the same fields that equals compares, in the same order, so equal items always
        // get equal hashes. Trace with every field 0, false or null: 1 becomes 1*59+0=59 for
        // codigo, 59*59+0=3481 for item, then 3481*59+97=205476 for cancelado.
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getCodigo();
        result = result * PRIME + this.getItem();
        // Distinct constants for true and false, so the flag always moves the hash.
        result = result * PRIME + (this.isCancelado() ? 79 : 97);
        final Object $codigo_pedido_venda = this.getCodigo_pedido_venda();
        // A null reference contributes 43 instead of calling hashCode. Continuing the trace,
        // 205476*59+43=12123127 when codigo_pedido_venda is null.
        result = result * PRIME + ($codigo_pedido_venda == null ? 43 : $codigo_pedido_venda.hashCode());
        final Object $codigo_empresa = this.getCodigo_empresa();
        result = result * PRIME + ($codigo_empresa == null ? 43 : $codigo_empresa.hashCode());
        final Object $codigo_barras = this.getCodigo_barras();
        result = result * PRIME + ($codigo_barras == null ? 43 : $codigo_barras.hashCode());
        final Object $data_emissao = this.getData_emissao();
        result = result * PRIME + ($data_emissao == null ? 43 : $data_emissao.hashCode());
        final Object $quantidade = this.getQuantidade();
        result = result * PRIME + ($quantidade == null ? 43 : $quantidade.hashCode());
        final Object $valor_custo = this.getValor_custo();
        result = result * PRIME + ($valor_custo == null ? 43 : $valor_custo.hashCode());
        final Object $valor_unitario = this.getValor_unitario();
        result = result * PRIME + ($valor_unitario == null ? 43 : $valor_unitario.hashCode());
        final Object $valor_produto = this.getValor_produto();
        result = result * PRIME + ($valor_produto == null ? 43 : $valor_produto.hashCode());
        final Object $valor_acrescimo = this.getValor_acrescimo();
        result = result * PRIME + ($valor_acrescimo == null ? 43 : $valor_acrescimo.hashCode());
        final Object $valor_desconto = this.getValor_desconto();
        result = result * PRIME + ($valor_desconto == null ? 43 : $valor_desconto.hashCode());
        final Object $valor_total_liquido = this.getValor_total_liquido();
        result = result * PRIME + ($valor_total_liquido == null ? 43 : $valor_total_liquido.hashCode());
        final Object $valor_total_bruto = this.getValor_total_bruto();
        result = result * PRIME + ($valor_total_bruto == null ? 43 : $valor_total_bruto.hashCode());
        // Later multiplications overflow int and wrap silently. That is harmless because only
        // consistency with equals matters.
        return result;
    }

    @Override
    public String toString() {
        // Referenced beans are printed through their own toString, and null fields print as the
        // word null.
        return "ItemPedidoVenda(codigo=" + this.getCodigo() + ", codigo_pedido_venda=" + this.getCodigo_pedido_venda() + ", codigo_empresa=" + this.getCodigo_empresa() + ", codigo_barras=" + this.getCodigo_barras() + ", item=" + this.getItem() + ", cancelado=" + this.isCancelado() + ", data_emissao=" + this.getData_emissao() + ", quantidade=" + this.getQuantidade() + ", valor_custo=" + this.getValor_custo() + ", valor_unitario=" + this.getValor_unitario() + ", valor_produto=" + this.getValor_produto() + ", valor_acrescimo=" + this.getValor_acrescimo() + ", valor_desconto=" + this.getValor_desconto() + ", valor_total_liquido=" + this.getValor_total_liquido() + ", valor_total_bruto=" + this.getValor_total_bruto() + ")";
    }
}

/*
 * Holds one sold item of a consumer invoice, adding sale, cost, tax and cancellation data to the
 * fields inherited from ITEM. Each accessor only reads or stores its field, with no validation,
 * conversion or derived values. Int fields read 0 until set, and object and BigDecimal fields read
 * null. Some links are plain int codes (caixa, pedido, nfe), while others hold whole objects
 * (Usuario, Turno, CodigoBarras). No equals or hashCode is declared here.
 */
package br.com.fennelor.classes.beans;

import br.com.fennelor.classes.beans.abstracts.ITEM;
import br.com.fennelor.classes.beans.enums.CodigoCSTSimplesNacional;
import br.com.fennelor.classes.beans.enums.CodigoSituacaoTribuaria;

import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * Subclass of ITEM; accessors for inherited fields come from ITEM, not from this class.
 */
public class NFCE_ITEM extends ITEM{
	
	/**
	 * Own numeric code of this item; 0 means it has not been set yet.
	 */
	private int codigo;
	/**
	 * Register number kept as a bare int, unlike the Caixa object that MovimentoFechamentoCaixa
	 * holds for the same kind of link.
	 */
	private int caixa;
	private int codigo_pedido_venda;
	private int codigo_nfe;
	private String codigo_interno;
	/**
	 * Tax totals are stored as given; nothing in this class computes them from price or quantity.
	 */
	private BigDecimal vtottrib;
	private BigDecimal preco_custo;
	private BigDecimal vtotibpt;
	private BigDecimal vlr_acrescimo;
	private BigDecimal vlr_ajustado;
	
	/**
	 * The three FCP values are independent fields: no setter derives the value from base and
	 * percentage, so callers must keep them consistent.
	 */
	private BigDecimal fcp_bc;
	private BigDecimal fcp_perc;
	private BigDecimal fcp_vlr;
	
	/**
	 * Holds the barcode object itself rather than its code, so a null here means no barcode is
	 * attached.
	 */
	private CodigoBarras codigoBarras;
	private Usuario usuario_vendedor;
	private String unidade_medida;
	/**
	 * Both cst and cstSimplesNacional can be set at once; nothing here chooses between them or
	 * clears one when the other is set.
	 */
	private CodigoSituacaoTribuaria cst;
	private CodigoCSTSimplesNacional cstSimplesNacional;
	private BigDecimal vlr_unitario_subtotal;
	/**
	 * Cancellation flag kept as free text; its accepted values are not checked here.
	 */
	private String cancelada;
	private String string_ECF;
	private String num_serie;
	private String observacao;
	/**
	 * Separate from usuario_vendedor, so the user who granted a discount may differ from the
	 * seller.
	 */
	private Usuario usuario_desconto;
	private Turno codigo_turno;
	private LocalDateTime data_emissao;
	/**
	 * Independent of the cancelada flag; setting one does not update the other.
	 */
	private LocalDateTime data_cancelamento;
	
	public int getCodigo() {
		return codigo;
	}
	public void setCodigo(int codigo) {
		this.codigo = codigo;
	}
	public int getCodigo_nfe() {
		return codigo_nfe;
	}
	public void setCodigo_nfe(int codigo_nfe) {
		this.codigo_nfe = codigo_nfe;
	}
	public String getCodigo_interno() {
		return codigo_interno;
	}
	public void setCodigo_interno(String codigo_interno) {
		this.codigo_interno = codigo_interno;
	}
	public BigDecimal getVtottrib() {
		return vtottrib;
	}
	public void setVtottrib(BigDecimal vtottrib) {
		this.vtottrib = vtottrib;
	}
	public BigDecimal getPreco_custo() {
		return preco_custo;
	}
	public void setPreco_custo(BigDecimal preco_custo) {
		this.preco_custo = preco_custo;
	}
	public BigDecimal getVtotibpt() {
		return vtotibpt;
	}
	public void setVtotibpt(BigDecimal vtotibpt) {
		this.vtotibpt = vtotibpt;
	}
	public int getCaixa() {
		return caixa;
	}
	public void setCaixa(int caixa) {
		this.caixa = caixa;
	}
	public int getCodigo_pedido_venda() {
		return codigo_pedido_venda;
	}
	public void setCodigo_pedido_venda(int codigo_pedido_venda) {
		this.codigo_pedido_venda = codigo_pedido_venda;
	}
	public BigDecimal getVlr_acrescimo() {
		return vlr_acrescimo;
	}
	public void setVlr_acrescimo(BigDecimal vlr_acrescimo) {
		this.vlr_acrescimo = vlr_acrescimo;
	}

	public BigDecimal getVlr_ajustado() {
		return vlr_ajustado;
	}
	public void setVlr_ajustado(BigDecimal vlr_ajustado) {
		this.vlr_ajustado = vlr_ajustado;
	}
	
	public BigDecimal getFcp_bc() {
		return fcp_bc;
	}
	public void setFcp_bc(BigDecimal fcp_bc) {
		this.fcp_bc = fcp_bc;
	}
	public BigDecimal getFcp_perc() {
		return fcp_perc;
	}
	public void setFcp_perc(BigDecimal fcp_perc) {
		this.fcp_perc = fcp_perc;
	}
	public BigDecimal getFcp_vlr() {
		return fcp_vlr;
	}
	public void setFcp_vlr(BigDecimal fcp_vlr) {
		this.fcp_vlr = fcp_vlr;
	}
	public CodigoBarras getCodigoBarras() {
		return codigoBarras;
	}
	public void setCodigoBarras(CodigoBarras codigoBarras) {
		this.codigoBarras = codigoBarras;
	}
	public Usuario getUsuario_vendedor() {
		return usuario_vendedor;
	}
	public void setUsuario_vendedor(Usuario usuario_vendedor) {
		this.usuario_vendedor = usuario_vendedor;
	}
	public String getUnidade_medida() {
		return unidade_medida;
	}
	public void setUnidade_medida(String unidade_medida) {
		this.unidade_medida = unidade_medida;
	}
	public CodigoSituacaoTribuaria getCst() {
		return cst;
	}
	public void setCst(CodigoSituacaoTribuaria cst) {
		this.cst = cst;
	}
	public CodigoCSTSimplesNacional getCstSimplesNacional() {
		return cstSimplesNacional;
	}
	public void setCstSimplesNacional(CodigoCSTSimplesNacional cstSimplesNacional) {
		this.cstSimplesNacional = cstSimplesNacional;
	}
	public BigDecimal getVlr_unitario_subtotal() {
		return vlr_unitario_subtotal;
	}
	public void setVlr_unitario_subtotal(BigDecimal vlr_unitario_subtotal) {
		this.vlr_unitario_subtotal = vlr_unitario_subtotal;
	}
	public String getCancelada() {
		return cancelada;
	}
	/**
	 * Accepts any string, including null, without checking it against data_cancelamento.
	 */
	public void setCancelada(String cancelada) {
		this.cancelada = cancelada;
	}
	public String getString_ECF() {
		return string_ECF;
	}
	public void setString_ECF(String string_ECF) {
		this.string_ECF = string_ECF;
	}
	public String getNum_serie() {
		return num_serie;
	}
	public void setNum_serie(String num_serie) {
		this.num_serie = num_serie;
	}
	public String getObservacao() {
		return observacao;
	}
	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}
	public Usuario getUsuario_desconto() {
		return usuario_desconto;
	}
	public void setUsuario_desconto(Usuario usuario_desconto) {
		this.usuario_desconto = usuario_desconto;
	}
	public Turno getCodigo_turno() {
		return codigo_turno;
	}
	/**
	 * Stores the Turno object reference directly; the int-style name does not mean a numeric code.
	 */
	public void setCodigo_turno(Turno codigo_turno) {
		this.codigo_turno = codigo_turno;
	}	
	
	public LocalDateTime getData_emissao() {
		return data_emissao;
	}
	public void setData_emissao(LocalDateTime data_emissao) {
		this.data_emissao = data_emissao;
	}
	
	public LocalDateTime getData_cancelamento() {
		return data_cancelamento;
	}
	/**
	 * Null means no cancellation time has been recorded; no check ties it to data_emissao.
	 */
	public void setData_cancelamento(LocalDateTime data_cancelamento) {
		this.data_cancelamento = data_cancelamento;
	}
}

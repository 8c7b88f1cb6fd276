/*
 * Holds one product record as a mutable bean: description texts, a supplier typed as Cliente,
 * category, brand and unit, purchase and sale prices with their markups, stock levels, weight and
 * balance, text and boolean flags, and the tax classification fields. The tax fields cover origin,
 * situation codes, percentages, reductions and the CFOP, NCM, CEST, ANP and Enquadramento
 * references. Values are assigned only through the constructors and setters, and no method
 * computes one field from another. Identity rests solely on codigo: equals and hashCode read
 * nothing else, and toString returns just the description.
 */
package br.com.fennelor.classes.beans;

import br.com.fennelor.classes.beans.enums.CodigoCSTSimplesNacional;
import br.com.fennelor.classes.beans.enums.CodigoSituacaoCofins;
import br.com.fennelor.classes.beans.enums.CodigoSituacaoIpi;
import br.com.fennelor.classes.beans.enums.CodigoSituacaoPis;
import br.com.fennelor.classes.beans.enums.CodigoSituacaoTribuaria;
import br.com.fennelor.classes.beans.enums.Origem;
import br.com.fennelor.classes.beans.enums.ReducaoAdRem;

import java.math.BigDecimal;

public class Produto {

    private String situacao;
    /**
     * Sole key for equals and hashCode. It starts at 0 with the no-argument constructor, so two
     * products both left at 0 compare equal.
     */
    private int codigo;
    private String descricao;
    private String informacaoAdicional;
    /**
     * The supplier is typed as Cliente, the same type PedidoVenda uses for its customer.
     */
    private Cliente fornecedor;
    private Categoria categoria;
    private Marca marca;
    private UnidadeMedida unidade;
    /**
     * Prices and markups are independent fields. Setting preco_compra or a markup does not update
     * preco_venda or preco_minimo_venda, so callers must keep them consistent.
     */
    private BigDecimal preco_compra;
    private BigDecimal markup_venda;
    private BigDecimal markup_minimo;
    private BigDecimal preco_venda;
    private BigDecimal preco_minimo_venda;
    /**
     * Like every BigDecimal field here, these stay null until set, so code reading them must
     * handle null before doing arithmetic.
     */
    private BigDecimal esto_ideal;
    private BigDecimal esto_minimo;
    private BigDecimal peso;
    private BigDecimal saldo;
    /**
     * These five flags are Strings, not booleans. No method here checks or converts their
     * contents, so their encoding is whatever the code that sets them uses.
     */
    private String alertasaldo;
    private String auditoria;
    private String usaBalanca;
    private String eServico;
    private String eProprio;
    private Origem origem;
    /**
     * Both codigo_situacao_tributaria and codigo_CST_simples_nacional can be set at the same time;
     * nothing in this class chooses between them.
     */
    private CodigoSituacaoTribuaria codigo_situacao_tributaria;
    private CodigoCSTSimplesNacional codigo_CST_simples_nacional;
    /**
     * Percentages are held as BigDecimal with no scale or range enforced, so whether a rate is
     * stored as 18 or 0.18 depends on the code that fills it.
     */
    private BigDecimal aliquota_percentual;
    private BigDecimal fcp_percentual;
    private BigDecimal mva_percentual;
    private BigDecimal redBC;
    private BigDecimal redBCST;
    private BigDecimal diferimento;
    private BigDecimal percentual_originario;
    private BigDecimal aliquota_adrem_icms;
    private BigDecimal aliquota_adrem_icms_retencao;
    private BigDecimal aliquota_adrem_icms_retido;
    private BigDecimal percentual_reducao_adrem;
    private ReducaoAdRem motivo_reducao_adrem;
    private CFOP cfop;
    private NCM ncm;
    private CEST cest;
    private ANP anp;        
    private CodigoSituacaoPis codigo_situacao_pis;
    private BigDecimal pis_percentual;
    private CodigoSituacaoCofins codigo_situacao_cofins;
    private BigDecimal cofins_percentual;
    private CodigoSituacaoIpi codigo_situacao_ipi;
    private BigDecimal ipi_percentual;
    private Enquadramento codigo_enquadramento_ipi; 
    /**
     * status and eUsoConsumo are primitives that default to false and cannot be null, unlike the
     * String flags above, which default to null.
     */
    private boolean status;
    private boolean eUsoConsumo;
    private String infAdProd;

    public Produto() {
    }

    /**
     * Builds a product known only by its codigo. Because equality uses only that field, it equals
     * any fully loaded product with the same codigo and can stand in for it as a key in sets and
     * maps.
     */
    public Produto(int codigo) {
        this.codigo = codigo;
    }

    /**
     * Returns the description alone, so anything that renders products through toString shows that
     * text; the result is null when descricao was never set.
     */
    @Override
    public String toString() {
        return descricao;
    }
    
    /**
     * Depends only on codigo, which matches equals: the result is 83*5 + codigo, so codigo 10
     * gives 425. Because codigo has a setter, changing it while the product sits in a HashSet or
     * serves as a HashMap key leaves the entry under its old hash.
     */
    @Override
    public int hashCode() {
        int hash = 5;
        hash = 83 * hash + this.codigo;
        return hash;
    }

    /**
     * Uses getClass rather than instanceof, so a subclass instance never equals a plain Produto,
     * even with the same codigo. All other fields, including description and prices, are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Produto other = (Produto) obj;
        if (this.codigo != other.codigo) {
            return false;
        }
        return true;
    }

    public String getSituacao() {
        return situacao;
    }

    public int getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getInformacaoAdicional() {
        return informacaoAdicional;
    }

    public Cliente getFornecedor() {
        return fornecedor;
    }

    public Categoria getCategoria() {
        return categoria;
    }

    public Marca getMarca() {
        return marca;
    }

    public UnidadeMedida getUnidade() {
        return unidade;
    }

    public BigDecimal getPreco_compra() {
        return preco_compra;
    }

    public BigDecimal getMarkup_venda() {
        return markup_venda;
    }

    public BigDecimal getMarkup_minimo() {
        return markup_minimo;
    }

    public BigDecimal getPreco_venda() {
        return preco_venda;
    }

    public BigDecimal getPreco_minimo_venda() {
        return preco_minimo_venda;
    }

    public BigDecimal getEsto_ideal() {
        return esto_ideal;
    }

    public BigDecimal getEsto_minimo() {
        return esto_minimo;
    }

    public BigDecimal getPeso() {
        return peso;
    }

    public BigDecimal getSaldo() {
        return saldo;
    }

    public String getAlertasaldo() {
        return alertasaldo;
    }

    public String getAuditoria() {
        return auditoria;
    }

    public String getUsaBalanca() {
        return usaBalanca;
    }

    /**
     * JavaBeans introspection keeps a property name unchanged when its first two letters are
     * uppercase, so this getter exposes the property EServico, not eServico. The same applies to
     * EProprio and EUsoConsumo, so tools that look properties up by name must use those spellings.
     */
    public String getEServico() {
        return eServico;
    }

    public String getEProprio() {
        return eProprio;
    }

    public Origem getOrigem() {
        return origem;
    }

    public CodigoSituacaoTribuaria getCodigo_situacao_tributaria() {
        return codigo_situacao_tributaria;
    }

    public CodigoCSTSimplesNacional getCodigo_CST_simples_nacional() {
        return codigo_CST_simples_nacional;
    }

    public BigDecimal getAliquota_percentual() {
        return aliquota_percentual;
    }

    public BigDecimal getFcp_percentual() {
        return fcp_percentual;
    }

    public BigDecimal getMva_percentual() {
        return mva_percentual;
    }

    public BigDecimal getRedBC() {
        return redBC;
    }

    public BigDecimal getRedBCST() {
        return redBCST;
    }

    public BigDecimal getDiferimento() {
        return diferimento;
    }

    public BigDecimal getPercentual_originario() {
        return percentual_originario;
    }

    public BigDecimal getAliquota_adrem_icms() {
        return aliquota_adrem_icms;
    }

    public BigDecimal getAliquota_adrem_icms_retencao() {
        return aliquota_adrem_icms_retencao;
    }

    public BigDecimal getAliquota_adrem_icms_retido() {
        return aliquota_adrem_icms_retido;
    }

    public BigDecimal getPercentual_reducao_adrem() {
        return percentual_reducao_adrem;
    }

    public ReducaoAdRem getMotivo_reducao_adrem() {
        return motivo_reducao_adrem;
    }

    public CFOP getCfop() {
        return cfop;
    }

    public NCM getNcm() {
        return ncm;
    }

    public CEST getCest() {
        return cest;
    }

    public ANP getAnp() {
        return anp;
    }        

    public CodigoSituacaoPis getCodigo_situacao_pis() {
        return codigo_situacao_pis;
    }

    public BigDecimal getPis_percentual() {
        return pis_percentual;
    }

    public CodigoSituacaoCofins getCodigo_situacao_cofins() {
        return codigo_situacao_cofins;
    }

    public BigDecimal getCofins_percentual() {
        return cofins_percentual;
    }

    public CodigoSituacaoIpi getCodigo_situacao_ipi() {
        return codigo_situacao_ipi;
    }

    public BigDecimal getIpi_percentual() {
        return ipi_percentual;
    }

    public Enquadramento getCodigo_enquadramento_ipi() {
        return codigo_enquadramento_ipi;
    }

    public boolean isStatus() {
        return status;
    }

    public boolean isEUsoConsumo() {
        return eUsoConsumo;
    }

    public String getInfAdProd() {
        return infAdProd;
    }

    /**
     * The setters assign the given reference directly, with no validation, and passing null clears
     * the field.
     */
    public void setSituacao(String situacao) {
        this.situacao = situacao;
    }

    /**
     * Changing codigo changes the results of both equals and hashCode for this object.
     */
    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setInformacaoAdicional(String informacaoAdicional) {
        this.informacaoAdicional = informacaoAdicional;
    }

    public void setFornecedor(Cliente fornecedor) {
        this.fornecedor = fornecedor;
    }

    public void setCategoria(Categoria categoria) {
        this.categoria = categoria;
    }

    public void setMarca(Marca marca) {
        this.marca = marca;
    }

    public void setUnidade(UnidadeMedida unidade) {
        this.unidade = unidade;
    }

    public void setPreco_compra(BigDecimal preco_compra) {
        this.preco_compra = preco_compra;
    }

    public void setMarkup_venda(BigDecimal markup_venda) {
        this.markup_venda = markup_venda;
    }

    public void setMarkup_minimo(BigDecimal markup_minimo) {
        this.markup_minimo = markup_minimo;
    }

    public void setPreco_venda(BigDecimal preco_venda) {
        this.preco_venda = preco_venda;
    }

    public void setPreco_minimo_venda(BigDecimal preco_minimo_venda) {
        this.preco_minimo_venda = preco_minimo_venda;
    }

    public void setEsto_ideal(BigDecimal esto_ideal) {
        this.esto_ideal = esto_ideal;
    }

    public void setEsto_minimo(BigDecimal esto_minimo) {
        this.esto_minimo = esto_minimo;
    }

    public void setPeso(BigDecimal peso) {
        this.peso = peso;
    }

    /**
     * Overwrites the balance outright; nothing here adds to or subtracts from the previous value.
     */
    public void setSaldo(BigDecimal saldo) {
        this.saldo = saldo;
    }

    public void setAlertasaldo(String alertasaldo) {
        this.alertasaldo = alertasaldo;
    }

    public void setAuditoria(String auditoria) {
        this.auditoria = auditoria;
    }

    public void setUsaBalanca(String usaBalanca) {
        this.usaBalanca = usaBalanca;
    }

    public void setEServico(String eServico) {
        this.eServico = eServico;
    }

    public void setEProprio(String eProprio) {
        this.eProprio = eProprio;
    }

    public void setOrigem(Origem origem) {
        this.origem = origem;
    }

    public void setCodigo_situacao_tributaria(CodigoSituacaoTribuaria codigo_situacao_tributaria) {
        this.codigo_situacao_tributaria = codigo_situacao_tributaria;
    }

    public void setCodigo_CST_simples_nacional(CodigoCSTSimplesNacional codigo_CST_simples_nacional) {
        this.codigo_CST_simples_nacional = codigo_CST_simples_nacional;
    }

    public void setAliquota_percentual(BigDecimal aliquota_percentual) {
        this.aliquota_percentual = aliquota_percentual;
    }

    public void setFcp_percentual(BigDecimal fcp_percentual) {
        this.fcp_percentual = fcp_percentual;
    }

    public void setMva_percentual(BigDecimal mva_percentual) {
        this.mva_percentual = mva_percentual;
    }

    public void setRedBC(BigDecimal redBC) {
        this.redBC = redBC;
    }

    public void setRedBCST(BigDecimal redBCST) {
        this.redBCST = redBCST;
    }

    public void setDiferimento(BigDecimal diferimento) {
        this.diferimento = diferimento;
    }

    public void setPercentual_originario(BigDecimal percentual_originario) {
        this.percentual_originario = percentual_originario;
    }

    public void setAliquota_adrem_icms(BigDecimal aliquota_adrem_icms) {
        this.aliquota_adrem_icms = aliquota_adrem_icms;
    }

    public void setAliquota_adrem_icms_retencao(BigDecimal aliquota_adrem_icms_retencao) {
        this.aliquota_adrem_icms_retencao = aliquota_adrem_icms_retencao;
    }

    public void setAliquota_adrem_icms_retido(BigDecimal aliquota_adrem_icms_retido) {
        this.aliquota_adrem_icms_retido = aliquota_adrem_icms_retido;
    }

    public void setPercentual_reducao_adrem(BigDecimal percentual_reducao_adrem) {
        this.percentual_reducao_adrem = percentual_reducao_adrem;
    }

    public void setMotivo_reducao_adrem(ReducaoAdRem motivo_reducao_adrem) {
        this.motivo_reducao_adrem = motivo_reducao_adrem;
    }

    /**
     * The CFOP, NCM, CEST and ANP references are stored as given, and nothing checks that they
     * agree with the tax situation codes.
     */
    public void setCfop(CFOP cfop) {
        this.cfop = cfop;
    }

    public void setNcm(NCM ncm) {
        this.ncm = ncm;
    }

    public void setCest(CEST cest) {
        this.cest = cest;
    }

    public void setAnp(ANP anp) {
        this.anp = anp;
    }               

    public void setCodigo_situacao_pis(CodigoSituacaoPis codigo_situacao_pis) {
        this.codigo_situacao_pis = codigo_situacao_pis;
    }

    public void setPis_percentual(BigDecimal pis_percentual) {
        this.pis_percentual = pis_percentual;
    }

    public void setCodigo_situacao_cofins(CodigoSituacaoCofins codigo_situacao_cofins) {
        this.codigo_situacao_cofins = codigo_situacao_cofins;
    }

    public void setCofins_percentual(BigDecimal cofins_percentual) {
        this.cofins_percentual = cofins_percentual;
    }

    public void setCodigo_situacao_ipi(CodigoSituacaoIpi codigo_situacao_ipi) {
        this.codigo_situacao_ipi = codigo_situacao_ipi;
    }

    public void setIpi_percentual(BigDecimal ipi_percentual) {
        this.ipi_percentual = ipi_percentual;
    }

    public void setCodigo_enquadramento_ipi(Enquadramento codigo_enquadramento_ipi) {
        this.codigo_enquadramento_ipi = codigo_enquadramento_ipi;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setEUsoConsumo(boolean eUsoConsumo) {
        this.eUsoConsumo = eUsoConsumo;
    }

    /**
     * infAdProd is a field separate from informacaoAdicional, and each setter writes only its own
     * field.
     */
    public void setInfAdProd(String infAdProd) {
        this.infAdProd = infAdProd;
    }        
}

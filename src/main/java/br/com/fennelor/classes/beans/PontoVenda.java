/*
 * Holds one point of sale's settings as a flat set of mutable fields, read and written only
 * through plain getters and setters. They cover tax rates and codes, the CFOP to use per kind of
 * sale, printing and display options, server hosts, NFC-e URLs and limits. Nothing here reads a
 * setting or derives one from another, so each value matters only where other code reads it.
 * Numeric options are ints that read 0 until set, and the lone boolean, pdv_adicional, reads false
 * until set.
 */
package br.com.fennelor.classes.beans;

import java.math.BigDecimal;

/**
 * Configuration of a point of sale (PONTO_VENDA table). codigo_empresa and the CFOP fields hold whole
 * Empresa and CFOP objects; yes/no options are text as stored.
 */
public class PontoVenda {

    /**
     * Rates are BigDecimal and stay null until set. No unit is fixed here, so 1.65 and 0.0165 are
     * both accepted exactly as given.
     */
    private BigDecimal aliquota_cofins;
    private BigDecimal aliquota_icms_simples_nacional;
    private BigDecimal aliquota_pis;
    /**
     * A path stored as text; this class neither checks it nor opens it.
     */
    private String caminho_banco;
    /**
     * Each CFOP field keeps the reference passed in. Several fields may point at the same CFOP
     * object, and a change to it shows through all of them.
     */
    private CFOP cod_cfop_producao_propria;
    /**
     * The cod_trib_ fields are CFOP references of their own, separate from the codigo_cfop_
     * fields. Setting codigo_cfop_venda leaves cod_trib_pis_cfop_venda and
     * cod_trib_cofins_cfop_venda unchanged.
     */
    private CFOP cod_trib_cofins_cfop_comb;
    private CFOP cod_trib_cofins_cfop_prod_prop;
    private CFOP cod_trib_cofins_cfop_venda;
    private CFOP cod_trib_cofins_cfop_venda_st;
    private CFOP cod_trib_pis_cfop_combustivel;
    private CFOP cod_trib_pis_cfop_prod_prop;
    private CFOP cod_trib_pis_cfop_venda;
    private CFOP cod_trib_pis_cfop_venda_st;
    /**
     * combustivel, servicos, venda and venda_st each get their own CFOP here, while producao
     * propria sits at cod_cfop_producao_propria under a different prefix.
     */
    private CFOP codigo_cfop_combustivel;
    private CFOP codigo_cfop_servicos;
    private CFOP codigo_cfop_venda;
    private CFOP codigo_cfop_venda_st;
    /**
     * getCodigo_empresa().getCodigo() yields the company number, and throws NullPointerException
     * if no Empresa was set.
     */
    private Empresa codigo_empresa;
    /**
     * A text identifier, separate from the int codigo_ponto_venda.
     */
    private String codigo_identificacao;
    private int codigo_perfil_sped;
    /**
     * Reads 0 until set, so a configuration not yet keyed looks like point of sale 0.
     */
    private int codigo_ponto_venda;
    /**
     * codigo_sit_trib_sn and codigo_situacao_tributario are two independent ints. Neither is
     * derived from the other or checked against a list.
     */
    private int codigo_sit_trib_sn;
    private int codigo_situacao_tributario;
    /**
     * Because these option flags are Strings, a check must compare against the exact stored text,
     * case included; null means never set.
     */
    private String emissao_produto_servico;
    private String exibir_cest_ncm;
    private String exibir_ext_comprovante_receb;
    private String exibir_valor_aprox_tributos;
    private String exibir_vendedor_operador;
    private String forcar_ident_cliente_pdv;
    /**
     * Only stored; nothing in this class adjusts any time by it.
     */
    private String horario_verao_ativado;
    /**
     * host_servidor and host_servidor_tef are kept as single Strings, not split into host and
     * port.
     */
    private String host_servidor;
    private String host_servidor_tef;
    private String imp_via_estab_nfce_cont;
    private String imprimir_confissao_divida_cred;
    private String imprimir_itens_danfe_nfce;
    /**
     * Both messages are stored verbatim, and no length limit is applied here.
     */
    private String mensagem_cupom_fiscal;
    private String mensagem_pinpad;
    /**
     * Copy counts read 0 until set, and no range is enforced on them.
     */
    private int num_vias_comprovante_receb;
    private int numero_vias_comprovante_tef;
    private String path_logo_principal;
    /**
     * A stored option only; this class does not switch to contingency itself.
     */
    private String permite_contingencia_automatica;
    /**
     * A stored option only; no stock is checked here.
     */
    private String permitir_venda_prod_sem_estoque;
    /**
     * An int limit that reads 0 until set; nothing here gives 0 a special meaning.
     */
    private int quantidade_maxima_venda;
    /**
     * situacao_tributaria_cofins and situacao_tributaria_pis are separate from the aliquota_
     * fields, and setting one does not touch the other.
     */
    private int situacao_tributaria_cofins;
    private int situacao_tributaria_pis;
    private String solicitar_suprimento_inicio_dia;
    /**
     * tipo_ambiente_nfce, tipo_atividade and tipo_tef are ints with no allowed range checked; each
     * reads 0 until set.
     */
    private int tipo_ambiente_nfce;
    private int tipo_atividade;
    private int tipo_tef;
    private String token_identificacao;
    /**
     * Both NFC-e URLs are plain Strings, neither checked nor parsed.
     */
    private String url_consulta_nfce;
    private String url_qrcode_nfce;
    /**
     * A threshold amount, null until set; nothing here compares it to a sale total.
     */
    private BigDecimal valor_venda_indent_cliente;
    /**
     * Its getter is isPdv_adicional, following the JavaBeans form for primitive booleans, so code
     * looking for getPdv_adicional will not find one.
     */
    private boolean pdv_adicional;

    /**
     * Returns the stored value, or null if it was never set. A caller multiplying by it must
     * handle null first, since base.multiply(null) throws NullPointerException.
     */
    public BigDecimal getAliquota_cofins() {
        return aliquota_cofins;
    }

    public void setAliquota_cofins(BigDecimal aliquota_cofins) {
        this.aliquota_cofins = aliquota_cofins;
    }

    /**
     * Kept apart from aliquota_pis and aliquota_cofins; none of the three is derived from another.
     */
    public BigDecimal getAliquota_icms_simples_nacional() {
        return aliquota_icms_simples_nacional;
    }

    public void setAliquota_icms_simples_nacional(BigDecimal aliquota_icms_simples_nacional) {
        this.aliquota_icms_simples_nacional = aliquota_icms_simples_nacional;
    }

    public BigDecimal getAliquota_pis() {
        return aliquota_pis;
    }

    public void setAliquota_pis(BigDecimal aliquota_pis) {
        this.aliquota_pis = aliquota_pis;
    }

    public String getCaminho_banco() {
        return caminho_banco;
    }

    public void setCaminho_banco(String caminho_banco) {
        this.caminho_banco = caminho_banco;
    }

    public CFOP getCod_cfop_producao_propria() {
        return cod_cfop_producao_propria;
    }

    public void setCod_cfop_producao_propria(CFOP cod_cfop_producao_propria) {
        this.cod_cfop_producao_propria = cod_cfop_producao_propria;
    }

    public CFOP getCod_trib_cofins_cfop_comb() {
        return cod_trib_cofins_cfop_comb;
    }

    public void setCod_trib_cofins_cfop_comb(CFOP cod_trib_cofins_cfop_comb) {
        this.cod_trib_cofins_cfop_comb = cod_trib_cofins_cfop_comb;
    }

    public CFOP getCod_trib_cofins_cfop_prod_prop() {
        return cod_trib_cofins_cfop_prod_prop;
    }

    public void setCod_trib_cofins_cfop_prod_prop(CFOP cod_trib_cofins_cfop_prod_prop) {
        this.cod_trib_cofins_cfop_prod_prop = cod_trib_cofins_cfop_prod_prop;
    }

    public CFOP getCod_trib_cofins_cfop_venda() {
        return cod_trib_cofins_cfop_venda;
    }

    public void setCod_trib_cofins_cfop_venda(CFOP cod_trib_cofins_cfop_venda) {
        this.cod_trib_cofins_cfop_venda = cod_trib_cofins_cfop_venda;
    }

    public CFOP getCod_trib_cofins_cfop_venda_st() {
        return cod_trib_cofins_cfop_venda_st;
    }

    public void setCod_trib_cofins_cfop_venda_st(CFOP cod_trib_cofins_cfop_venda_st) {
        this.cod_trib_cofins_cfop_venda_st = cod_trib_cofins_cfop_venda_st;
    }

    public CFOP getCod_trib_pis_cfop_combustivel() {
        return cod_trib_pis_cfop_combustivel;
    }

    public void setCod_trib_pis_cfop_combustivel(CFOP cod_trib_pis_cfop_combustivel) {
        this.cod_trib_pis_cfop_combustivel = cod_trib_pis_cfop_combustivel;
    }

    public CFOP getCod_trib_pis_cfop_prod_prop() {
        return cod_trib_pis_cfop_prod_prop;
    }

    public void setCod_trib_pis_cfop_prod_prop(CFOP cod_trib_pis_cfop_prod_prop) {
        this.cod_trib_pis_cfop_prod_prop = cod_trib_pis_cfop_prod_prop;
    }

    public CFOP getCod_trib_pis_cfop_venda() {
        return cod_trib_pis_cfop_venda;
    }

    public void setCod_trib_pis_cfop_venda(CFOP cod_trib_pis_cfop_venda) {
        this.cod_trib_pis_cfop_venda = cod_trib_pis_cfop_venda;
    }

    public CFOP getCod_trib_pis_cfop_venda_st() {
        return cod_trib_pis_cfop_venda_st;
    }

    public void setCod_trib_pis_cfop_venda_st(CFOP cod_trib_pis_cfop_venda_st) {
        this.cod_trib_pis_cfop_venda_st = cod_trib_pis_cfop_venda_st;
    }

    public CFOP getCodigo_cfop_combustivel() {
        return codigo_cfop_combustivel;
    }

    public void setCodigo_cfop_combustivel(CFOP codigo_cfop_combustivel) {
        this.codigo_cfop_combustivel = codigo_cfop_combustivel;
    }

    public CFOP getCodigo_cfop_servicos() {
        return codigo_cfop_servicos;
    }

    public void setCodigo_cfop_servicos(CFOP codigo_cfop_servicos) {
        this.codigo_cfop_servicos = codigo_cfop_servicos;
    }

    public CFOP getCodigo_cfop_venda() {
        return codigo_cfop_venda;
    }

    public void setCodigo_cfop_venda(CFOP codigo_cfop_venda) {
        this.codigo_cfop_venda = codigo_cfop_venda;
    }

    public CFOP getCodigo_cfop_venda_st() {
        return codigo_cfop_venda_st;
    }

    public void setCodigo_cfop_venda_st(CFOP codigo_cfop_venda_st) {
        this.codigo_cfop_venda_st = codigo_cfop_venda_st;
    }

    public Empresa getCodigo_empresa() {
        return codigo_empresa;
    }

    public void setCodigo_empresa(Empresa codigo_empresa) {
        this.codigo_empresa = codigo_empresa;
    }

    public String getCodigo_identificacao() {
        return codigo_identificacao;
    }

    public void setCodigo_identificacao(String codigo_identificacao) {
        this.codigo_identificacao = codigo_identificacao;
    }

    public int getCodigo_perfil_sped() {
        return codigo_perfil_sped;
    }

    public void setCodigo_perfil_sped(int codigo_perfil_sped) {
        this.codigo_perfil_sped = codigo_perfil_sped;
    }

    public int getCodigo_ponto_venda() {
        return codigo_ponto_venda;
    }

    public void setCodigo_ponto_venda(int codigo_ponto_venda) {
        this.codigo_ponto_venda = codigo_ponto_venda;
    }

    public int getCodigo_sit_trib_sn() {
        return codigo_sit_trib_sn;
    }

    public void setCodigo_sit_trib_sn(int codigo_sit_trib_sn) {
        this.codigo_sit_trib_sn = codigo_sit_trib_sn;
    }

    public int getCodigo_situacao_tributario() {
        return codigo_situacao_tributario;
    }

    public void setCodigo_situacao_tributario(int codigo_situacao_tributario) {
        this.codigo_situacao_tributario = codigo_situacao_tributario;
    }

    public String getEmissao_produto_servico() {
        return emissao_produto_servico;
    }

    public void setEmissao_produto_servico(String emissao_produto_servico) {
        this.emissao_produto_servico = emissao_produto_servico;
    }

    public String getExibir_cest_ncm() {
        return exibir_cest_ncm;
    }

    public void setExibir_cest_ncm(String exibir_cest_ncm) {
        this.exibir_cest_ncm = exibir_cest_ncm;
    }

    public String getExibir_ext_comprovante_receb() {
        return exibir_ext_comprovante_receb;
    }

    public void setExibir_ext_comprovante_receb(String exibir_ext_comprovante_receb) {
        this.exibir_ext_comprovante_receb = exibir_ext_comprovante_receb;
    }

    public String getExibir_valor_aprox_tributos() {
        return exibir_valor_aprox_tributos;
    }

    public void setExibir_valor_aprox_tributos(String exibir_valor_aprox_tributos) {
        this.exibir_valor_aprox_tributos = exibir_valor_aprox_tributos;
    }

    public String getExibir_vendedor_operador() {
        return exibir_vendedor_operador;
    }

    public void setExibir_vendedor_operador(String exibir_vendedor_operador) {
        this.exibir_vendedor_operador = exibir_vendedor_operador;
    }

    public String getForcar_ident_cliente_pdv() {
        return forcar_ident_cliente_pdv;
    }

    public void setForcar_ident_cliente_pdv(String forcar_ident_cliente_pdv) {
        this.forcar_ident_cliente_pdv = forcar_ident_cliente_pdv;
    }

    public String getHorario_verao_ativado() {
        return horario_verao_ativado;
    }

    public void setHorario_verao_ativado(String horario_verao_ativado) {
        this.horario_verao_ativado = horario_verao_ativado;
    }

    public String getHost_servidor() {
        return host_servidor;
    }

    public void setHost_servidor(String host_servidor) {
        this.host_servidor = host_servidor;
    }

    public String getHost_servidor_tef() {
        return host_servidor_tef;
    }

    public void setHost_servidor_tef(String host_servidor_tef) {
        this.host_servidor_tef = host_servidor_tef;
    }

    public String getImp_via_estab_nfce_cont() {
        return imp_via_estab_nfce_cont;
    }

    public void setImp_via_estab_nfce_cont(String imp_via_estab_nfce_cont) {
        this.imp_via_estab_nfce_cont = imp_via_estab_nfce_cont;
    }

    public String getImprimir_confissao_divida_cred() {
        return imprimir_confissao_divida_cred;
    }

    public void setImprimir_confissao_divida_cred(String imprimir_confissao_divida_cred) {
        this.imprimir_confissao_divida_cred = imprimir_confissao_divida_cred;
    }

    public String getImprimir_itens_danfe_nfce() {
        return imprimir_itens_danfe_nfce;
    }

    public void setImprimir_itens_danfe_nfce(String imprimir_itens_danfe_nfce) {
        this.imprimir_itens_danfe_nfce = imprimir_itens_danfe_nfce;
    }

    public String getMensagem_cupom_fiscal() {
        return mensagem_cupom_fiscal;
    }

    public void setMensagem_cupom_fiscal(String mensagem_cupom_fiscal) {
        this.mensagem_cupom_fiscal = mensagem_cupom_fiscal;
    }

    public String getMensagem_pinpad() {
        return mensagem_pinpad;
    }

    public void setMensagem_pinpad(String mensagem_pinpad) {
        this.mensagem_pinpad = mensagem_pinpad;
    }

    public int getNum_vias_comprovante_receb() {
        return num_vias_comprovante_receb;
    }

    public void setNum_vias_comprovante_receb(int num_vias_comprovante_receb) {
        this.num_vias_comprovante_receb = num_vias_comprovante_receb;
    }

    public int getNumero_vias_comprovante_tef() {
        return numero_vias_comprovante_tef;
    }

    public void setNumero_vias_comprovante_tef(int numero_vias_comprovante_tef) {
        this.numero_vias_comprovante_tef = numero_vias_comprovante_tef;
    }

    public String getPath_logo_principal() {
        return path_logo_principal;
    }

    public void setPath_logo_principal(String path_logo_principal) {
        this.path_logo_principal = path_logo_principal;
    }

    public String getPermite_contingencia_automatica() {
        return permite_contingencia_automatica;
    }

    public void setPermite_contingencia_automatica(String permite_contingencia_automatica) {
        this.permite_contingencia_automatica = permite_contingencia_automatica;
    }

    public String getPermitir_venda_prod_sem_estoque() {
        return permitir_venda_prod_sem_estoque;
    }

    public void setPermitir_venda_prod_sem_estoque(String permitir_venda_prod_sem_estoque) {
        this.permitir_venda_prod_sem_estoque = permitir_venda_prod_sem_estoque;
    }

    public int getQuantidade_maxima_venda() {
        return quantidade_maxima_venda;
    }

    public void setQuantidade_maxima_venda(int quantidade_maxima_venda) {
        this.quantidade_maxima_venda = quantidade_maxima_venda;
    }

    public int getSituacao_tributaria_cofins() {
        return situacao_tributaria_cofins;
    }

    public void setSituacao_tributaria_cofins(int situacao_tributaria_cofins) {
        this.situacao_tributaria_cofins = situacao_tributaria_cofins;
    }

    public int getSituacao_tributaria_pis() {
        return situacao_tributaria_pis;
    }

    public void setSituacao_tributaria_pis(int situacao_tributaria_pis) {
        this.situacao_tributaria_pis = situacao_tributaria_pis;
    }

    public String getSolicitar_suprimento_inicio_dia() {
        return solicitar_suprimento_inicio_dia;
    }

    public void setSolicitar_suprimento_inicio_dia(String solicitar_suprimento_inicio_dia) {
        this.solicitar_suprimento_inicio_dia = solicitar_suprimento_inicio_dia;
    }

    /**
     * Returns the stored int as is; no mapping to an environment name happens here.
     */
    public int getTipo_ambiente_nfce() {
        return tipo_ambiente_nfce;
    }

    public void setTipo_ambiente_nfce(int tipo_ambiente_nfce) {
        this.tipo_ambiente_nfce = tipo_ambiente_nfce;
    }

    public int getTipo_atividade() {
        return tipo_atividade;
    }

    public void setTipo_atividade(int tipo_atividade) {
        this.tipo_atividade = tipo_atividade;
    }

    public int getTipo_tef() {
        return tipo_tef;
    }

    public void setTipo_tef(int tipo_tef) {
        this.tipo_tef = tipo_tef;
    }

    public String getToken_identificacao() {
        return token_identificacao;
    }

    public void setToken_identificacao(String token_identificacao) {
        this.token_identificacao = token_identificacao;
    }

    public String getUrl_consulta_nfce() {
        return url_consulta_nfce;
    }

    public void setUrl_consulta_nfce(String url_consulta_nfce) {
        this.url_consulta_nfce = url_consulta_nfce;
    }

    public String getUrl_qrcode_nfce() {
        return url_qrcode_nfce;
    }

    public void setUrl_qrcode_nfce(String url_qrcode_nfce) {
        this.url_qrcode_nfce = url_qrcode_nfce;
    }

    public BigDecimal getValor_venda_indent_cliente() {
        return valor_venda_indent_cliente;
    }

    public void setValor_venda_indent_cliente(BigDecimal valor_venda_indent_cliente) {
        this.valor_venda_indent_cliente = valor_venda_indent_cliente;
    }

    /**
     * Returns false for a PontoVenda that was built and never given this value.
     */
    public boolean isPdv_adicional() {
        return pdv_adicional;
    }

    public void setPdv_adicional(boolean pdv_adicional) {
        this.pdv_adicional = pdv_adicional;
    }

}

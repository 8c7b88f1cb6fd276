/*
 * Builds one NFC-e (model 65, layout 4.00) as generated XML binding objects and turns it into an
 * XML string. A constructor fills a single TNFe.InfNFe in a fixed order: identification, issuer,
 * recipient, one det per non-cancelled item, totals, then transport. The item steps add into
 * running BigDecimal fields that createTotais writes into ICMSTot. setFormaPagamento then adds the
 * payment group using the total computed during construction. build appends the complementary text
 * and QR code data, wraps the note in a TEnviNFe batch and returns the marshalled text with a few
 * textual edits.
 */
package br.com.fennelor.classes.utils;

import br.com.fennelor.classes.beans.ANP;
import br.com.fennelor.classes.beans.Cliente;
import br.com.fennelor.classes.beans.Empresa;
import br.com.fennelor.classes.beans.FormaPagamento;
import br.com.fennelor.classes.beans.Ibpt;
import br.com.fennelor.classes.beans.InfoFiscal;
import br.com.fennelor.classes.beans.NFCE_ITEM;
import br.com.fennelor.classes.beans.PontoVenda;
import br.com.fennelor.classes.beans.ProdutoDerivado;
import br.com.fennelor.classes.beans.enums.NaturezaOperacao;
import br.com.fennelor.classes.beans.enums.Versao;
import br.com.fennelor.classes.biblioteca.Biblioteca;
import br.com.fennelor.classes.biblioteca.BibliotecaBigDecimal;
import br.com.fennelor.classes.biblioteca.BibliotecaTexto;
import br.com.fennelor.classes.dao.ProdutoDerivadoDAO;
import br.com.fennelor.classes.exceptions.NFCeException;
import br.com.selvitec.envinfe.ObjectFactory;
import br.com.selvitec.envinfe.TEnderEmi;
import br.com.selvitec.envinfe.TEndereco;
import br.com.selvitec.envinfe.TEnviNFe;
import br.com.selvitec.envinfe.TIpi;
import br.com.selvitec.envinfe.TNFe;
import br.com.selvitec.envinfe.TNFe.InfNFe.Det.Imposto.COFINS;
import br.com.selvitec.envinfe.TNFe.InfNFe.Det.Imposto.ICMS;
import br.com.selvitec.envinfe.TNFe.InfNFe.Det.Imposto.ICMS.ICMS00;
import br.com.selvitec.envinfe.TNFe.InfNFe.Det.Imposto.ICMS.ICMS10;
import br.com.selvitec.envinfe.TNFe.InfNFe.Det.Imposto.ICMS.ICMS20;
import br.com.selvitec.envinfe.TNFe.InfNFe.Det.Imposto.ICMS.ICMS40;
import br.com.selvitec.envinfe.TNFe.InfNFe.Det.Imposto.ICMS.ICMS51;
import br.com.selvitec.envinfe.TNFe.InfNFe.Det.Imposto.ICMS.ICMS53;
import br.com.selvitec.envinfe.TNFe.InfNFe.Det.Imposto.ICMS.ICMS61;
import br.com.selvitec.envinfe.TNFe.InfNFe.Det.Imposto.ICMS.ICMS70;
import br.com.selvitec.envinfe.TNFe.InfNFe.Det.Imposto.ICMS.ICMS90;
import br.com.selvitec.envinfe.TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN101;
import br.com.selvitec.envinfe.TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN102;
import br.com.selvitec.envinfe.TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN201;
import br.com.selvitec.envinfe.TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN202;
import br.com.selvitec.envinfe.TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN500;
import br.com.selvitec.envinfe.TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN900;
import br.com.selvitec.envinfe.TNFe.InfNFe.Det.Imposto.PIS;
import br.com.selvitec.envinfe.TNFe.InfNFe.Det.Prod;
import br.com.selvitec.envinfe.TNFe.InfNFe.Det.Prod.Comb.OrigComb;
import br.com.selvitec.envinfe.TNFe.InfNFe.Ide;
import br.com.selvitec.envinfe.TNFe.InfNFe.InfAdic;
import br.com.selvitec.envinfe.TNFe.InfNFe.Pag.DetPag;
import br.com.selvitec.envinfe.TNFe.InfNFe.Total.ICMSTot;
import br.com.selvitec.envinfe.TUf;
import br.com.selvitec.envinfe.TUfEmi;
import br.com.selvitec.util.TransformXmlUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import javax.swing.JOptionPane;

/**
 * Holds one note under construction together with its running totals. Nothing resets the totals,
 * so each instance serves one sale.
 */
public class BuilderXMLNFCe {
	
    /**
     * A fixed list of nine-digit product codes in the same form as the ANP codes compared below;
     * its first four entries are exactly the codes in grupoIndicadorOrigemCombustivel.
     */
    private List<String> produtosMonofasica = Arrays.asList("210203001", "210203003", "210203004", "210203005", "420102004", "420102005", "420105001", "420201001", "420201003", "420301002",
            "820101001", "820101012", "820101013", "820101033", "820101034", "320101001", "320101002", "320102001", "320102002", "320102003", "320102005", "320201001", "810102001", "810102004", "810102003",
            "320103001", "320103003", "320301002", "320301001", "320103002");
    /**
     * An item whose ANP code is in this list is flagged monophasic, and getICMS then always uses
     * the regime-normal ICMS groups for it, even for a Simples Nacional issuer.
     */
    private List<String> grupoIndicadorOrigemCombustivel = Arrays.asList("210203001", "210203003", "210203004", "210203005");
    /**
     * The note body that every create step writes into. Later steps read what earlier ones set
     * here: tpAmb and cUF from Ide, and CRT and UF from Emit.
     */
    private TNFe.InfNFe infNFe;
    /**
     * Stays null until build creates the batch.
     */
    private TEnviNFe enviNFe;
    /**
     * Stays zero until createTotais derives it. createPagamento compares the payments against it.
     */
    private BigDecimal valorTotal = BigDecimal.ZERO;
    private BigDecimal valorProd = BigDecimal.ZERO;
    /**
     * Own ICMS and ST bases and values, summed by getNormal and getSimples only in the branches
     * that declare those figures, and written to ICMSTot.
     */
    private BigDecimal baseICMS = BigDecimal.ZERO;
    private BigDecimal baseST = BigDecimal.ZERO;
    private BigDecimal valorICMS = BigDecimal.ZERO;
    private BigDecimal valorST = BigDecimal.ZERO;
    /**
     * Summed only by the regime-normal PIS and COFINS builders. The Simples Nacional builders
     * never add to these.
     */
    private BigDecimal valorPis = BigDecimal.ZERO;
    private BigDecimal valorCofins = BigDecimal.ZERO;
    /**
     * Per-item discounts and surcharges, each rounded to two places before it is added.
     */
    private BigDecimal valorDesconto = BigDecimal.ZERO;
    private BigDecimal valorAcrescimo = BigDecimal.ZERO;
    /**
     * Sum of each item's rounded approximate tribute. The three fields after it keep the unrounded
     * federal, state and municipal parts for the text that build writes.
     */
    private BigDecimal vTotTrib = BigDecimal.ZERO;
    private BigDecimal vTotTribFederal = BigDecimal.ZERO;
    private BigDecimal vTotTribEstadual = BigDecimal.ZERO;
    private BigDecimal vTotTribMunicipal = BigDecimal.ZERO;
    /**
     * Monophasic totals. CSTs 02, 15 and 53 feed qBCMono and vICMSMonoTot, and CST 61 feeds the
     * retained pair.
     */
    private BigDecimal qBCMono = BigDecimal.ZERO;
    private BigDecimal vICMSMonoTot = BigDecimal.ZERO;
    private BigDecimal qBCMonoRetenTot = BigDecimal.ZERO;
    private BigDecimal vICMSMonoRetenTot = BigDecimal.ZERO;
    private BigDecimal qBCMonoRetTot = BigDecimal.ZERO;
    private BigDecimal vICMSMonoRetTot = BigDecimal.ZERO;
    /**
     * Created by createIde or createIdeMobile. It supplies the note Id, the check digit (createIde
     * only) and, in build, the QR code parameters.
     */
    private ChaveUtil chaveUtil;
    private InfoFiscal infoFiscal;
    /**
     * createDest may prepend the customer's observation to this object's coupon message. Because
     * the caller's object is changed in place, build later picks the merged text up.
     */
    private PontoVenda pontoVenda;
    /**
     * Searched per item by NCM in getImposto. An item with no match gets no vTotTrib.
     */
    private List<Ibpt> listaIbpt;

    /**
     * The call order matters. Ide comes first because items and the recipient read tpAmb and cUF.
     * Emit must precede the items because the tax groups depend on CRT and fuel data on the issuer
     * UF. Totals come after all items have added into the accumulators.
     */
    public BuilderXMLNFCe(Cliente cliente, PontoVenda pv, InfoFiscal infoFiscal, List<NFCE_ITEM> itens,
            List<Ibpt> listaIbpt) throws NFCeException {
        this.infNFe = new TNFe.InfNFe();
        this.pontoVenda = pv;
        this.infoFiscal = infoFiscal;
        this.listaIbpt = listaIbpt;
        this.createIde(infoFiscal, pv.getCodigo_empresa());
        this.createEmit(pv.getCodigo_empresa());
        this.createDest(cliente);
        this.createListDet(itens);
        this.createTotais();
        this.createTransporte();
    }

    /**
     * Same sequence as the other constructor, except that identification data is taken from a
     * 44-character access key supplied by the caller instead of one generated here.
     */
    public BuilderXMLNFCe(Cliente cliente, PontoVenda pv, InfoFiscal infoFiscal, List<NFCE_ITEM> itens,
            List<Ibpt> listaIbpt, String chave) throws NFCeException {
        this.infNFe = new TNFe.InfNFe();
        this.pontoVenda = pv;
        this.infoFiscal = infoFiscal;
        this.listaIbpt = listaIbpt;
        this.createIdeMobile(infoFiscal, pv.getCodigo_empresa(), chave);
        this.createEmit(pv.getCodigo_empresa());
        this.createDest(cliente);
        this.createListDet(itens);
        this.createTotais();
        this.createTransporte();
    }

    /**
     * Non-null once either constructor has returned.
     */
    public ChaveUtil getChaveUtil() {
        return chaveUtil;
    }

    public InfoFiscal getInfoFiscal() {
        return infoFiscal;
    }

    /**
     * Must be called after construction, since the change calculation needs valorTotal. Call it
     * before build if the payment group is to appear in the XML.
     */
    public void setFormaPagamento(List<FormaPagamento> formaPagamento) {
        this.createPagamento(formaPagamento);
    }

    /**
     * Builds one detPag per payment in list order. It attaches card data to codes 03 and 04 and
     * records change against the note total.
     */
    private void createPagamento(List<FormaPagamento> formaPagamento) {
        TNFe.InfNFe.Pag pag = new TNFe.InfNFe.Pag();
        // Sum of all payments. An empty list gives zero and an empty Pag group.
        BigDecimal valorPago = formaPagamento.stream().map(FormaPagamento::getValor).reduce(BigDecimal.ZERO, BigDecimal::add);
        formaPagamento.forEach(fp -> {
            // The numeric payment code is zero-padded to two digits, so 3 becomes "03".
            String tPag = String.format("%02d", fp.getCodigo());
            DetPag detPag = new DetPag();
            detPag.setTPag(tPag);
            detPag.setVPag(String.valueOf(fp.getValor().setScale(2, BigDecimal.ROUND_HALF_UP)));
            // Change is recorded only on a code "01" entry, when all payments together exceed
            // valorTotal, e.g. 50.00 against 42.30 gives vTroco 7.70. valorTotal is set in
            // createTotais, so this relies on the constructor having run.
            if (tPag.equals("01") && valorPago.compareTo(valorTotal) == 1) {
                pag.getDetPag().add(detPag);
                pag.setVTroco(String.valueOf(valorPago.subtract(valorTotal).setScale(2, BigDecimal.ROUND_HALF_UP)));
            } else {
                pag.getDetPag().add(detPag);
            }
            // The card group is set after detPag is already in the list. The list holds the same
            // object, so the card still appears in the output.
            if (tPag.equals("03") || tPag.equals("04")) {
                DetPag.Card card = new DetPag.Card();
                card.setTpIntegra(fp.getCard().getTpIntegra());
                // Each optional card field is copied only when non-null, so absent values produce
                // no tag. getCard itself must be non-null for codes 03 and 04.
                if (fp.getCard().getCAut() != null) {
                    card.setCAut(fp.getCard().getCAut());
                }
                if (fp.getCard().getCNPJ() != null) {
                    card.setCNPJ(fp.getCard().getCNPJ());
                }
                if (fp.getCard().getTBand() != null) {
                    card.setTBand(fp.getCard().getTBand());
                }
                detPag.setCard(card);
            }
        });
        // Replaces any earlier Pag, so a second call keeps only the latest list.
        this.infNFe.setPag(pag);
    }

    /**
     * Writes only the fixed freight mode "9" and no carrier or volume data.
     */
    private void createTransporte() {
        TNFe.InfNFe.Transp transp = new TNFe.InfNFe.Transp();
        transp.setModFrete("9");
        this.infNFe.setTransp(transp);
    }

    /**
     * Turns the sale items into det entries and sums product value, discount and surcharge. The
     * nested tax builders also add into the tax totals.
     */
    private void createListDet(List<NFCE_ITEM> listaDeItens) {
        int num = 0;
        for (NFCE_ITEM item : listaDeItens) {
            // Items whose product description is exactly "Item cancelado" are skipped entirely.
            // They get no det entry, no number and no total.
            if (!item.getCodigo_produto().getDescricao().equals("Item cancelado")) {
                // vProd is quantity times unit price, rounded half-up to cents. For example, 3 ×
                // 2.335 = 7.005 gives 7.01.
                BigDecimal vProd = item.getQuantidade().multiply(item.getVlr_unitario()).setScale(2,
                        BigDecimal.ROUND_HALF_UP);
                Prod prod = new Prod();
                prod.setCProd(item.getCodigo_produto().getCodigo() + "");
                prod.setCEAN("SEM GTIN");
                // In the test environment (tpAmb "2") every product name is replaced with the
                // fixed no-fiscal-value text.
                prod.setXProd(infNFe.getIde().getTpAmb().equals("2")
                        ? "NOTA FISCAL EMITIDA EM AMBIENTE DE HOMOLOGACAO - SEM VALOR FISCAL"
                        : BibliotecaTexto.retiraCaracteresEspeciais(item.getCodigo_produto().getDescricao()).trim());
                // NCM dots are removed, so "2202.10.00" becomes "22021000". getImposto uses the
                // same form for its IBPT lookup.
                prod.setNCM(item.getCodigo_produto().getNcm().getCodigoNcm().replace(".", ""));
                prod.setCFOP(item.getCodigo_cfop().getCfop() + "");
                // Spaces are removed from the unit symbol, so "UN " becomes "UN". The tributary
                // unit below gets the same treatment.
                prod.setUCom(item.getCodigo_produto().getUnidade().getSimbolo().replaceAll(" ", ""));
                // Quantities are written with four decimals and unit prices with ten. Commercial
                // and tributary values are always identical here.
                prod.setQCom(item.getQuantidade().setScale(4, BigDecimal.ROUND_HALF_UP).toString());
                prod.setVUnCom(item.getVlr_unitario().setScale(10, BigDecimal.ROUND_HALF_UP).toString());
                prod.setVProd(vProd.toString());
                prod.setCEANTrib("SEM GTIN");
                prod.setUTrib(item.getCodigo_produto().getUnidade().getSimbolo().replaceAll(" ", ""));
                prod.setQTrib(item.getQuantidade().setScale(4, BigDecimal.ROUND_HALF_UP).toString());
                prod.setVUnTrib(item.getVlr_unitario().setScale(10, BigDecimal.ROUND_HALF_UP).toString());
                // Whenever a CEST exists, indEscala is set to "S". getCest() itself must not be
                // null.
                if (item.getCodigo_produto().getCest().getCest() != null) {
                    prod.setCEST(item.getCodigo_produto().getCest().getCest());
                    prod.setIndEscala("S");
                }
                // Must run after Ide and Emit exist, because it reads the issuer UF and cUF. Its
                // result decides the ICMS group family in getImposto.
                boolean isMonofasico = tratarProdutoMonofasico(item, prod);
                // vDesc and vOutro appear on the item only when positive.
                if (item.getVlr_desconto().signum() > 0) {
                    prod.setVDesc(item.getVlr_desconto().setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                }
                if (item.getVlr_acrescimo().signum() > 0) {
                    prod.setVOutro(item.getVlr_acrescimo().setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                }
                // indTot "1" marks the item value as counting towards the note total.
                prod.setIndTot("1");
                TNFe.InfNFe.Det det = new TNFe.InfNFe.Det();
                // Numbering counts only kept items. Items A, cancelled B and C become 1 and 2.
                det.setNItem(String.valueOf(++num));
                det.setProd(prod);
                // Runs before the product totals are updated below. It adds into the tax
                // accumulators, not into valorProd.
                det.setImposto(getImposto(item, vProd, isMonofasico));
                this.infNFe.getDet().add(det);
                // valorProd sums the already rounded vProd values, so vProd in ICMSTot equals the
                // sum of the item tags.
                this.valorProd = valorProd.add(vProd);
                this.valorDesconto = valorDesconto.add(item.getVlr_desconto().setScale(2, BigDecimal.ROUND_HALF_UP));
                this.valorAcrescimo = valorAcrescimo.add(item.getVlr_acrescimo().setScale(2, BigDecimal.ROUND_HALF_UP));
            }
        }
    }

    /**
     * Adds the fuel (Comb) group when the product has a usable ANP code, and reports whether that
     * code is in the monophasic origin list.
     */
    private boolean tratarProdutoMonofasico(NFCE_ITEM item, Prod prod) {
        ANP anp = item.getCodigo_produto().getAnp();
        boolean isMonofasico = false;
        if (verificarCodigoAnpExiste(anp)) {
            // Only codes in grupoIndicadorOrigemCombustivel set the flag. Other valid ANP codes
            // still get a Comb group but keep the issuer's normal tax regime choice.
            isMonofasico = grupoIndicadorOrigemCombustivel.contains(anp.getCodigo());
            // When the CFOP description contains "COMBUSTIVEL", only code, description and
            // consumption UF are written. Any other CFOP also gets the derived-product and origin
            // data.
            if (item.getCodigo_cfop().getDescricao().contains("COMBUSTIVEL")) {
                Prod.Comb comb = new Prod.Comb();
                comb.setCProdANP(String.valueOf(anp.getCodigo()));
                comb.setDescANP(item.getCodigo_produto().getAnp().getDescricao());
                // The consumption UF is the issuer's UF, converted between the two enum types by
                // name.
                comb.setUFCons(TUf.valueOf(this.infNFe.getEmit().getEnderEmit().getUF().value()));
                prod.setComb(comb);
            } else {
                // Looks up derived-product data by product code. A null result gives "0" for pGLP
                // and vPart below.
                ProdutoDerivado produtoDerivado = new ProdutoDerivadoDAO()
                        .get(String.valueOf(item.getCodigo_produto().getCodigo()));

                Prod.Comb comb = new Prod.Comb();
                comb.setCProdANP(String.valueOf(anp.getCodigo()));
                comb.setDescANP(item.getCodigo_produto().getAnp().getDescricao());
                comb.setUFCons(TUf.valueOf(this.infNFe.getEmit().getEnderEmit().getUF().value()));
                comb.setPGLP(produtoDerivado != null ? produtoDerivado.getPercentual_glp().toString()
                        : BigDecimal.ZERO.toString());
                comb.setVPart(produtoDerivado != null
                        ? produtoDerivado.getValor_partida().setScale(2, BigDecimal.ROUND_HALF_UP).toString()
                        : BigDecimal.ZERO.toString());
                OrigComb origComb = new OrigComb();
                // indImport is the product's origin code as text.
                origComb.setIndImport(String.valueOf(item.getCodigo_produto().getOrigem().getCodigo()));
                // The origin state is the issuer's state from Ide, which is why createIde must
                // have run first.
                origComb.setCUFOrig(infNFe.getIde().getCUF());
                // A missing originating percentage becomes zero, and the value is written at four
                // places, so 12.5 gives "12.5000".
                origComb.setPOrig(Biblioteca.verifica(item.getCodigo_produto().getPercentual_originario())
                        .orElse(BigDecimal.ZERO).setScale(4, BigDecimal.ROUND_HALF_UP).toString());
                comb.getOrigComb().add(origComb);
                prod.setComb(comb);
            }
        }
        return isMonofasico;
    }

    /**
     * False for a null ANP, an absent code, or the code "0". Only a true result leads to a Comb
     * group.
     */
    private static boolean verificarCodigoAnpExiste(ANP anp) {
        return anp != null && Biblioteca.verifica(anp.getCodigo()).isPresent() && !"0".equals(anp.getCodigo());
    }

    /**
     * Derives the note total and copies every accumulator into ICMSTot at two decimals. Fields
     * this builder never computes are written as fixed zeros.
     */
    private void createTotais() {
        // vNF = products + ST − discounts + surcharges. For example, 100.00 + 7.20 − 5.00 + 2.00 =
        // 104.20.
        this.valorTotal = valorTotal.add(valorProd).add(valorST).subtract(valorDesconto).add(valorAcrescimo);
        ICMSTot icmstot = new ICMSTot();
        icmstot.setVBC(baseICMS.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        icmstot.setVICMS(valorICMS.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        icmstot.setVICMSDeson("0.00");
        icmstot.setVFCP("0.00");
        icmstot.setVBCST(baseST.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        icmstot.setVST(valorST.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        icmstot.setVFCPST("0.00");
        icmstot.setVFCPSTRet("0.00");
        icmstot.setVProd(valorProd.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        icmstot.setVFrete("0.00");
        icmstot.setVSeg("0.00");
        icmstot.setVDesc(valorDesconto.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        icmstot.setVII("0.00");
        icmstot.setVIPI("0.00");
        icmstot.setVIPIDevol("0.00");
        icmstot.setVPIS(valorPis.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        icmstot.setVCOFINS(valorCofins.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        // Surcharges go to vOutro, matching the per-item vOutro tags.
        icmstot.setVOutro(valorAcrescimo.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        icmstot.setVNF(valorTotal.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        icmstot.setVTotTrib(vTotTrib.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        // The monophasic tags are written only when positive.
        if (qBCMono.signum() > 0) {
            icmstot.setQBCMono(qBCMono.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        }
        if (vICMSMonoTot.signum() > 0) {
            icmstot.setVICMSMono(vICMSMonoTot.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        }
        if (qBCMonoRetTot.signum() > 0) {
            icmstot.setQBCMonoRet(qBCMonoRetTot.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        }
        if (vICMSMonoRetTot.signum() > 0) {
            icmstot.setVICMSMonoRet(vICMSMonoRetTot.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        }
        TNFe.InfNFe.Total total = new TNFe.InfNFe.Total();
        total.setICMSTot(icmstot);
        this.infNFe.setTotal(total);
    }

    /**
     * Builds an item's tax block. It first tries the approximate tribute from IBPT, then always
     * adds ICMS, PIS and COFINS.
     */
    private TNFe.InfNFe.Det.Imposto getImposto(NFCE_ITEM item, BigDecimal vProd, boolean isMonofasico) {
        TNFe.InfNFe.Det.Imposto imposto = new TNFe.InfNFe.Det.Imposto();
        try {
            // indexOf is given a probe Ibpt built from the dotless NCM, so a match depends on how
            // Ibpt compares. No match returns −1, and get(−1) throws.
            Ibpt ibpt = listaIbpt.get(listaIbpt
                    .indexOf(new Ibpt(item.getCodigo_produto().getNcm().getCodigoNcm().replace(".", ""))));
            // The state, municipal and federal parts come from the item value and the IBPT
            // percentages through the helper.
            BigDecimal vTotTribEstadualLocal = BibliotecaBigDecimal.calculaValorPorPercentual(ibpt.getEstadual(),
                    vProd);
            BigDecimal vTotTribMunicipalLocal = BibliotecaBigDecimal.calculaValorPorPercentual(ibpt.getMunicipal(),
                    vProd);
            BigDecimal vTotTribFederalLocal = BibliotecaBigDecimal
                    .calculaValorPorPercentual(ibpt.getNacionalfederal(), vProd);
            // The item total is rounded to cents. For example, parts 1.234, 0.5 and 2.111 sum to
            // 3.845 and give 3.85.
            BigDecimal vTotTribLocal = vTotTribEstadualLocal.add(vTotTribMunicipalLocal).add(vTotTribFederalLocal)
                    .setScale(2, BigDecimal.ROUND_HALF_UP);
            // The split totals keep the unrounded parts. Only vTotTrib accumulates the rounded
            // per-item figure.
            this.vTotTribEstadual = vTotTribEstadual.add(vTotTribEstadualLocal);
            this.vTotTribMunicipal = vTotTribMunicipal.add(vTotTribMunicipalLocal);
            this.vTotTribFederal = vTotTribFederal.add(vTotTribFederalLocal);
            this.vTotTrib = vTotTrib.add(vTotTribLocal);
            imposto.getContent()
                    .add(new ObjectFactory().createTNFeInfNFeDetImpostoVTotTrib(vTotTribLocal.toString()));
        } catch (Exception e) {
            // Any exception in the lookup or calculation shows a modal warning and moves on. The
            // item then gets no vTotTrib and adds nothing to the tribute totals, because those
            // sums are added only after all three parts are computed.
            JOptionPane.showMessageDialog(null,
                    "NCM inválido para o produto: " + item.getCodigo_produto().getDescricao(), "Atenção",
                    JOptionPane.WARNING_MESSAGE);
        }
        // Elements go into the mixed content list in this order: vTotTrib, ICMS, PIS, COFINS.
        imposto.getContent().add(new ObjectFactory().createTNFeInfNFeDetImpostoICMS(getICMS(item, isMonofasico)));
        imposto.getContent().add(new ObjectFactory().createTNFeInfNFeDetImpostoPIS(getPis(item)));
        imposto.getContent().add(new ObjectFactory().createTNFeInfNFeDetImpostoCOFINS(getCOFINS(item)));
        return imposto;
    }

    /**
     * Monophasic fuel items always use the regime-normal CST groups. Other items use the Simples
     * Nacional CSOSN groups only when the issuer's CRT is "1".
     */
    private TNFe.InfNFe.Det.Imposto.ICMS getICMS(NFCE_ITEM item, boolean isMonofasico) {
        if (isMonofasico) {
            return getNormal(item);
        } else {
            return this.infNFe.getEmit().getCRT().equals("1") ? getSimples(item) : getNormal(item);
        }
    }

    /**
     * PIS and COFINS follow CRT alone, regardless of the monophasic flag.
     */
    private TNFe.InfNFe.Det.Imposto.PIS getPis(NFCE_ITEM item) {
        return this.infNFe.getEmit().getCRT().equals("1") ? getPisSimples(item) : getPisNormal(item);
    }

    private COFINS getCOFINS(NFCE_ITEM item) {
        return this.infNFe.getEmit().getCRT().equals("1") ? getCofinsSimples(item) : getCofinsNormal(item);
    }

    /**
     * Simples Nacional PIS. A CST containing "49" gives PISOutr with the item base and zero rate
     * and value. Anything else gives PISNT. Neither adds to valorPis.
     */
    private PIS getPisSimples(NFCE_ITEM item) {
        PIS pis = new PIS();
        if (item.getPis_cst().contains("49")) {
            PIS.PISOutr outr = new PIS.PISOutr();
            outr.setCST("49");
            outr.setVBC(item.getPis_bc().setScale(2, BigDecimal.ROUND_HALF_UP).toString());
            outr.setPPIS("0.00");
            outr.setVPIS("0.00");
            pis.setPISOutr(outr);
        } else {
            PIS.PISNT aliq = new PIS.PISNT();
            // The CST is parsed and zero-padded, so "7" becomes "07". A non-numeric CST throws
            // NumberFormatException, which nothing here catches.
            aliq.setCST(String.format("%02d", Integer.parseInt(item.getPis_cst())));
            pis.setPISNT(aliq);
        }
        return pis;
    }

    /**
     * Regime-normal PIS chosen by CST text. "1" and "2" give PISAliq, "3" gives PISQtde, "4" to
     * "9" give PISNT, and the listed two-digit codes give PISOutr. Any other code leaves the PIS
     * element with no group.
     */
    private TNFe.InfNFe.Det.Imposto.PIS getPisNormal(NFCE_ITEM item) {
        PIS pis = new PIS();
        if (!item.getPis_cst().equals("1") && !item.getPis_cst().equals("2")) {
            if (item.getPis_cst().equals("3")) {
                // The per-unit amount times quantity gives the value, e.g. 10 units × 0.50 = 5.00.
                // This computed figure, not the item's stored PIS value, goes to the total.
                BigDecimal vPis = item.getQuantidade().multiply(item.getPis_perc()).setScale(2,
                        BigDecimal.ROUND_HALF_UP);
                PIS.PISQtde pisQtde = new PIS.PISQtde();
                // "%2s" left-pads with a space, which is then replaced by "0", so "3" becomes
                // "03". Two-digit codes pass unchanged.
                pisQtde.setCST(String.format("%2s", item.getPis_cst()).replace(" ", "0"));
                pisQtde.setQBCProd(item.getQuantidade().setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                pisQtde.setVAliqProd(item.getPis_perc().setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                pisQtde.setVPIS(vPis.toString());
                pis.setPISQtde(pisQtde);
                valorPis = valorPis.add(vPis);
            } else if (!item.getPis_cst().equals("4") && !item.getPis_cst().equals("5")
                    && !item.getPis_cst().equals("6") && !item.getPis_cst().equals("7")
                    && !item.getPis_cst().equals("8") && !item.getPis_cst().equals("9")) {
                if (item.getPis_cst().equals("49") || item.getPis_cst().equals("50") || item.getPis_cst().equals("51")
                        || item.getPis_cst().equals("52") || item.getPis_cst().equals("53")
                        || item.getPis_cst().equals("54") || item.getPis_cst().equals("55")
                        || item.getPis_cst().equals("56") || item.getPis_cst().equals("60")
                        || item.getPis_cst().equals("61") || item.getPis_cst().equals("62")
                        || item.getPis_cst().equals("63") || item.getPis_cst().equals("64")
                        || item.getPis_cst().equals("65") || item.getPis_cst().equals("66")
                        || item.getPis_cst().equals("67") || item.getPis_cst().equals("71")
                        || item.getPis_cst().equals("72") || item.getPis_cst().equals("73")
                        || item.getPis_cst().equals("74") || item.getPis_cst().equals("78")
                        || item.getPis_cst().equals("98") || item.getPis_cst().equals("99")) {
                    PIS.PISOutr pisOutr = new PIS.PISOutr();
                    pisOutr.setCST(String.format("%2s", item.getPis_cst()).replace(" ", "0"));
                    pisOutr.setVBC(item.getPis_bc().setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                    pisOutr.setPPIS(item.getPis_perc().setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                    pisOutr.setVPIS(item.getPis_vlr().setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                    pis.setPISOutr(pisOutr);
                    // The stored item value is added unrounded, while the tag shows it at two
                    // places. The tag sum and valorPis can therefore differ before createTotais
                    // rounds.
                    valorPis = valorPis.add(item.getPis_vlr());
                }
            } else {
                PIS.PISNT pisnt = new PIS.PISNT();
                pisnt.setCST(String.format("%2s", item.getPis_cst()).replace(" ", "0"));
                pis.setPISNT(pisnt);
            }
        } else {
            PIS.PISAliq pisAliq = new PIS.PISAliq();
            pisAliq.setCST(String.format("%2s", item.getPis_cst()).replace(" ", "0"));
            pisAliq.setVBC(item.getPis_bc().setScale(2, BigDecimal.ROUND_HALF_UP).toString());
            pisAliq.setPPIS(item.getPis_perc().setScale(2, BigDecimal.ROUND_HALF_UP).toString());
            pisAliq.setVPIS(item.getPis_vlr().setScale(2, BigDecimal.ROUND_HALF_UP).toString());
            pis.setPISAliq(pisAliq);
            valorPis = valorPis.add(item.getPis_vlr());
        }
        return pis;
    }

    /**
     * Mirrors getPisSimples for COFINS. A CST containing "49" gives COFINSOutr with zero rate,
     * anything else gives COFINSNT, and the total is left untouched.
     */
    private TNFe.InfNFe.Det.Imposto.COFINS getCofinsSimples(NFCE_ITEM item) {
        COFINS cofins = new COFINS();
        if (item.getCofins_cst().contains("49")) {
            COFINS.COFINSOutr outr = new COFINS.COFINSOutr();
            outr.setCST("49");
            outr.setVBC(item.getCofins_bc().setScale(2, BigDecimal.ROUND_HALF_UP).toString());
            outr.setPCOFINS("0.00");
            outr.setVCOFINS("0.00");
            cofins.setCOFINSOutr(outr);
        } else {
            COFINS.COFINSNT aliq = new COFINS.COFINSNT();
            aliq.setCST(String.format("%02d", Integer.parseInt(item.getCofins_cst())));
            cofins.setCOFINSNT(aliq);
        }
        return cofins;
    }

    /**
     * Mirrors getPisNormal for COFINS, with the same CST branches. An unlisted code again leaves
     * the COFINS element empty.
     */
    private TNFe.InfNFe.Det.Imposto.COFINS getCofinsNormal(NFCE_ITEM item) {
        COFINS cofins = new COFINS();
        if (!item.getCofins_cst().equals("1") && !item.getCofins_cst().equals("2")) {
            if (item.getCofins_cst().equals("3")) {
                // For example, 10 units at a per-unit amount of 0.80 give 8.00, which is added to
                // valorCofins.
                BigDecimal vCofins = item.getQuantidade().multiply(item.getCofins_perc()).setScale(2,
                        BigDecimal.ROUND_HALF_UP);
                COFINS.COFINSQtde cofinsQtde = new COFINS.COFINSQtde();
                cofinsQtde.setCST(String.format("%2s", item.getCofins_cst()).replace(" ", "0"));
                cofinsQtde.setQBCProd(item.getQuantidade().setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                cofinsQtde.setVAliqProd(item.getCofins_perc().setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                cofinsQtde.setVCOFINS(vCofins.toString());
                cofins.setCOFINSQtde(cofinsQtde);
                valorCofins = valorCofins.add(vCofins);
            } else if (!item.getCofins_cst().equals("4") && !item.getCofins_cst().equals("5")
                    && !item.getCofins_cst().equals("6") && !item.getCofins_cst().equals("7")
                    && !item.getCofins_cst().equals("8") && !item.getCofins_cst().equals("9")) {
                if (item.getCofins_cst().equals("49") || item.getCofins_cst().equals("50")
                        || item.getCofins_cst().equals("51") || item.getCofins_cst().equals("52")
                        || item.getCofins_cst().equals("53") || item.getCofins_cst().equals("54")
                        || item.getCofins_cst().equals("55") || item.getCofins_cst().equals("56")
                        || item.getCofins_cst().equals("60") || item.getCofins_cst().equals("61")
                        || item.getCofins_cst().equals("62") || item.getCofins_cst().equals("63")
                        || item.getCofins_cst().equals("64") || item.getCofins_cst().equals("65")
                        || item.getCofins_cst().equals("66") || item.getCofins_cst().equals("67")
                        || item.getCofins_cst().equals("71") || item.getCofins_cst().equals("72")
                        || item.getCofins_cst().equals("73") || item.getCofins_cst().equals("74")
                        || item.getCofins_cst().equals("78") || item.getCofins_cst().equals("98")
                        || item.getCofins_cst().equals("99")) {
                    valorCofins = valorCofins.add(item.getCofins_vlr());
                    COFINS.COFINSOutr cofinsOutr = new COFINS.COFINSOutr();
                    cofinsOutr.setCST(String.format("%2s", item.getCofins_cst()).replace(" ", "0"));
                    cofinsOutr.setVBC(item.getCofins_bc().setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                    cofinsOutr.setPCOFINS(item.getCofins_perc().setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                    cofinsOutr.setVCOFINS(item.getCofins_vlr().setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                    cofins.setCOFINSOutr(cofinsOutr);
                }
            } else {
                COFINS.COFINSNT cofinsnt = new COFINS.COFINSNT();
                cofinsnt.setCST(String.format("%2s", item.getCofins_cst()).replace(" ", "0"));
                cofins.setCOFINSNT(cofinsnt);
            }
        } else {
            COFINS.COFINSAliq cofinsAliq = new COFINS.COFINSAliq();
            cofinsAliq.setCST(String.format("%2s", item.getCofins_cst()).replace(" ", "0"));
            cofinsAliq.setVBC(item.getCofins_bc().setScale(2, BigDecimal.ROUND_HALF_UP).toString());
            cofinsAliq.setPCOFINS(item.getCofins_perc().setScale(2, BigDecimal.ROUND_HALF_UP).toString());
            cofinsAliq.setVCOFINS(item.getCofins_vlr().setScale(2, BigDecimal.ROUND_HALF_UP).toString());
            cofins.setCOFINSAliq(cofinsAliq);
            valorCofins = valorCofins.add(item.getCofins_vlr());
        }
        return cofins;
    }

    @SuppressWarnings("unused")
	private TNFe.InfNFe.Det.ImpostoDevol.IPI getIPI(NFCE_ITEM item) {
        TIpi.IPITrib iPITrib = new TIpi.IPITrib();
        iPITrib.setCST("99");
        iPITrib.setQUnid("0.0000");
        iPITrib.setVUnid("0.0000");
        iPITrib.setVIPI("0.00");
        return null;
    }

    /**
     * Regime-normal ICMS. It computes base, own value, ST base and value, and monophasic value
     * once, then lets the product's CST choose which group receives them and which totals grow.
     */
    private ICMS getNormal(NFCE_ITEM item) {
        ICMS icms = new ICMS();
        // The CST comes from an integer code, so 00 arrives as "0" and 02 as "2". That is why
        // those cases pad the value when writing it.
        String cst = item.getCodigo_produto().getCodigo_situacao_tributaria().getCodigo() + "";
        String origem = item.getCodigo_produto().getOrigem().getCodigo() + "";
        BigDecimal cem = new BigDecimal("100.00");
        // Rate, MVA, reductions and deferral are all held at four decimals.
        BigDecimal percentual = item.getCodigo_produto().getAliquota_percentual().setScale(4, BigDecimal.ROUND_HALF_UP);
        BigDecimal mva = item.getCodigo_produto().getMva_percentual().setScale(4, BigDecimal.ROUND_HALF_UP);
        item.getCodigo_produto().getFcp_percentual().setScale(4, BigDecimal.ROUND_HALF_UP);
        BigDecimal redBC = item.getCodigo_produto().getRedBC().setScale(4, BigDecimal.ROUND_HALF_UP);
        BigDecimal redBCST = item.getCodigo_produto().getRedBCST().setScale(4, BigDecimal.ROUND_HALF_UP);
        BigDecimal diferimento = item.getCodigo_produto().getDiferimento().setScale(4, BigDecimal.ROUND_HALF_UP);
        // The base uses the subtotal unit price, not vProd. For example, 2 × 10.005 = 20.010 gives
        // 20.01.
        BigDecimal base = item.getQuantidade().multiply(item.getVlr_unitario_subtotal()).setScale(2, BigDecimal.ROUND_HALF_UP);
        // ST base = base × (1 + MVA/100) × (1 − redBCST/100). E.g. base 100.00, MVA 40 and no
        // reduction give 140.00.
        BigDecimal baseSubsTrib = base.multiply(mva.divide(cem).add(BigDecimal.ONE))
                .multiply(BigDecimal.ONE.subtract(redBCST.divide(cem))).setScale(2, BigDecimal.ROUND_HALF_UP);
        BigDecimal valor = base.multiply(percentual).divide(cem).setScale(2, BigDecimal.ROUND_HALF_UP);
        // ST value applies the same rate to the ST base less the own ICMS, e.g. 140.00 at 18
        // gives 25.20 − 18.00 = 7.20.
        BigDecimal valorSubsTrib = baseSubsTrib.multiply(percentual).divide(cem).subtract(valor).setScale(2, BigDecimal.ROUND_HALF_UP);
        // A missing ad rem rate becomes zero, which gives a zero monophasic value.
        BigDecimal adRemICMS = Biblioteca.verifica(item.getCodigo_produto().getAliquota_adrem_icms()).orElse(BigDecimal.ZERO)
                .setScale(4, BigDecimal.ROUND_HALF_UP);
        // The monophasic value is the base times the ad rem rate with no division by 100. For
        // example, 10.00 × 1.2000 gives 12.00.
        BigDecimal vICMSMono = base.multiply(adRemICMS).setScale(2, BigDecimal.ROUND_HALF_UP);

        switch (cst) {
            // Only origin and CST are written, and no total changes.
            case "60" -> {
                // CST - TRIBUTADO ANTERIORMENTE - 60
                ICMS.ICMS60 icms60 = new ICMS.ICMS60();
                icms60.setOrig(origem);
                icms60.setCST(cst);
                icms.setICMS60(icms60);
            }
            // Written as CST "02". Base, ad rem rate and value go into the own monophasic totals.
            case "2" -> {
            	ICMS.ICMS02 icms02 = new ICMS.ICMS02();
                icms02.setOrig(origem);
                icms02.setCST("0" + cst);
                icms02.setQBCMono(base.toString());
                icms02.setAdRemICMS(adRemICMS.toString());
                icms02.setVICMSMono(vICMSMono.toString());
                icms.setICMS02(icms02);
                qBCMono = qBCMono.add(base);
                vICMSMonoTot = vICMSMonoTot.add(vICMSMono);
            }
            // Same figures and totals as CST 02, under the ICMS15 group.
            case "15" -> {
                ICMS.ICMS15 icms15 = new ICMS.ICMS15();
                icms15.setOrig(origem);
                icms15.setCST(cst);
                icms15.setQBCMono(base.toString());
                icms15.setAdRemICMS(adRemICMS.toString());
                icms15.setVICMSMono(vICMSMono.toString());
                icms.setICMS15(icms15);
                qBCMono = qBCMono.add(base);
                vICMSMonoTot = vICMSMonoTot.add(vICMSMono);
            }
            // Only ST figures are written and summed. The own ICMS base and value are not added.
            case "30" -> {
                // CST - ISENTA OU NAO TRIBUTADA COM COBRANCA DO ICMS POR ST - 30
                ICMS.ICMS30 ICMS30 = new ICMS.ICMS30();
                ICMS30.setOrig(origem);
                ICMS30.setCST(cst);
                // PARA O ICMS ST UTILIZO A TAG - ModalidadeBaseCalculo COMO - FIXOS 4
                ICMS30.setModBCST("4");
                // pMVAST and pRedBCST are written only when MVA is positive, at four decimals in
                // this case.
                if (mva.signum() > 0) {
                    ICMS30.setPMVAST(mva.toString());
                    ICMS30.setPRedBCST(redBCST.toString());
                }
                ICMS30.setVBCST(baseSubsTrib.toString());
                ICMS30.setPICMSST(percentual.toString());
                ICMS30.setVICMSST(valorSubsTrib.toString());
                icms.setICMS30(ICMS30);

                baseST = baseST.add(baseSubsTrib);
                valorST = valorST.add(valorSubsTrib);
            }
            // CSTs 40, 41 and 50 all use the ICMS40 group, each with its own CST code, and none
            // affects the totals.
            case "40" -> {
                ICMS40 ICMS40 = new ICMS40();
                ICMS40.setOrig(origem);
                ICMS40.setCST(cst);
                icms.setICMS40(ICMS40);
            }
            case "41" -> {
                ICMS40 icms41 = new ICMS40();
                icms41.setOrig(origem);
                icms41.setCST(cst);
                icms.setICMS40(icms41);
            }
            case "50" -> {
                ICMS40 ICMS50 = new ICMS40();
                ICMS50.setOrig(origem);
                ICMS50.setCST(cst);
                icms.setICMS40(ICMS50);
            }
            case "51" -> {
            	// With deferral, vBC = base × (1 − redBC/100), vICMSOp = vBC × rate / 100,
            	// vICMSDif = vICMSOp × deferral / 100 and vICMS = vICMSOp − vICMSDif. E.g. 100, 18% and
            	// 50% give 100, 18, 9 and 9.
            	// These are not rescaled to two places.
            	if (diferimento.signum() > 0) {
                    ICMS51 ICMS51 = new ICMS51();
                    ICMS51.setOrig(origem);
                    ICMS51.setCST(cst);

                    ICMS51.setModBC("3");
                    ICMS51.setPRedBC(redBC.toString());
                    ICMS51.setVBC(base.multiply(BigDecimal.ONE.subtract(redBC.divide(cem))).toString());
                    ICMS51.setPICMS(percentual.toString());
                    ICMS51.setVICMSOp(new BigDecimal(ICMS51.getVBC()).multiply(percentual).divide(cem).toString());
                    ICMS51.setPDif(diferimento.toString());
                    ICMS51.setVICMSDif(new BigDecimal(ICMS51.getVICMSOp()).multiply(diferimento).divide(cem).toString());
                    BigDecimal vICMS = new BigDecimal(ICMS51.getVICMSOp()).subtract(new BigDecimal(ICMS51.getVICMSDif()));
                    ICMS51.setVICMS(vICMS.toString());

                    icms.setICMS51(ICMS51);

                    // Only this branch declares vBC and vICMS, so only it adds to the ICMS totals.
                    baseICMS = baseICMS.add(new BigDecimal(ICMS51.getVBC()));
                    valorICMS = valorICMS.add(vICMS);
                } else {
                    // Without deferral, only origin and CST are written and the totals stay
                    // unchanged.
                    ICMS51 ICMS51e = new ICMS51();
                    ICMS51e.setOrig(origem);
                    ICMS51e.setCST(cst);

                    icms.setICMS51(ICMS51e);
                }
            }
            // pDif is recorded, but vICMSMono is the full ad rem value, and that full value goes
            // into the own monophasic totals.
            case "53" -> {
                ICMS53 ICMS53 = new ICMS53();
                ICMS53.setOrig(origem);
                ICMS53.setCST(cst);
                ICMS53.setQBCMono(String.valueOf(base));
                ICMS53.setAdRemICMS(String.valueOf(adRemICMS));
                ICMS53.setPDif(String.valueOf(diferimento));
                ICMS53.setVICMSMono(String.valueOf(vICMSMono));
                icms.setICMS53(ICMS53);
                qBCMono = qBCMono.add(base);
                vICMSMonoTot = vICMSMonoTot.add(vICMSMono);
            }
            // Retained monophasic: the same base and ad rem figures are written under the Ret tags
            // and summed into the retained totals.
            case "61" -> {
            	ICMS61 icms61 = new ICMS61();
                icms61.setOrig(origem);
                icms61.setCST(cst);
                icms61.setQBCMonoRet(base.toString());
                icms61.setAdRemICMSRet(adRemICMS.toString());
                icms61.setVICMSMonoRet(vICMSMono.toString());
                icms.setICMS61(icms61);
                qBCMonoRetTot = qBCMonoRetTot.add(base);
                vICMSMonoRetTot = vICMSMonoRetTot.add(vICMSMono);
            }
            // pRedBC shows the reduction, but vBC and vICMS use the unreduced base and value, the
            // same figures as CST 00. Both own and ST totals grow.
            case "70" -> {
                ICMS70 ICMS70 = new ICMS70();
                ICMS70.setOrig(origem);
                ICMS70.setCST(cst);
                ICMS70.setModBC("3");
                ICMS70.setPRedBC(redBC.toString());
                ICMS70.setVBC(base.toString());
                ICMS70.setPICMS(percentual.toString());
                ICMS70.setVICMS(valor.toString());

                ICMS70.setModBCST("4");
                ICMS70.setPMVAST(mva.toString());
                ICMS70.setPRedBCST(redBCST.toString());
                ICMS70.setVBCST(baseSubsTrib.toString());
                ICMS70.setPICMSST(percentual.toString());
                ICMS70.setVICMSST(valorSubsTrib.toString());

                icms.setICMS70(ICMS70);

                baseICMS = baseICMS.add(base);
                valorICMS = valorICMS.add(valor);
                baseST = baseST.add(baseSubsTrib);
                valorST = valorST.add(valorSubsTrib);
            }
            // Written as CST "00", with the full base and value added to the own totals.
            case "0" -> {
            	ICMS00 icms00 = new ICMS00();
            	icms00.setOrig(origem);
            	icms00.setCST(cst + "0");
            	icms00.setModBC("3");
            	icms00.setPICMS(percentual.toString());
            	icms00.setVBC(base.toString());
            	icms00.setVICMS(valor.toString());

	            icms.setICMS00(icms00);

	            baseICMS = baseICMS.add(base);
                valorICMS = valorICMS.add(valor);
            }
            // Reduced base = base × (1 − redBC/100). For example, base 200.00 with a 30 reduction
            // gives 140.00, and at 18 gives 25.20.
            case "20" -> {
            	ICMS20 icms20 = new ICMS20();
	            icms20.setOrig(origem);
	            icms20.setCST(cst);
	            icms20.setModBC("3");
	            BigDecimal baseReduzida = base.multiply(BigDecimal.ONE.subtract(redBC.divide(cem))).setScale(2, BigDecimal.ROUND_HALF_UP);
	            BigDecimal valorReduzido = baseReduzida.multiply(percentual).divide(cem).setScale(2, BigDecimal.ROUND_HALF_UP);
	            icms20.setPRedBC(redBC.toString());
	            icms20.setVBC(baseReduzida.toString());
	            icms20.setPICMS(percentual.toString());
	            icms20.setVICMS(valorReduzido.toString());

	            icms.setICMS20(icms20);

	            baseICMS = baseICMS.add(baseReduzida);
	            valorICMS = valorICMS.add(valorReduzido);
            }
            case "10" -> {
            	ICMS10 icms10 = new ICMS10();
	            icms10.setOrig(origem);
	            icms10.setCST(cst);
	            icms10.setModBC("3");
	            icms10.setVBC(base.toString());
	            icms10.setPICMS(percentual.toString());
	            icms10.setVICMS(valor.toString());

	            icms10.setModBCST("4");

	            // Unlike CSTs 30 and 70, pMVAST and pRedBCST are rounded to two places here, and
	            // only when MVA is positive.
	            if(mva.signum() > 0){
	                icms10.setPMVAST(mva.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
	                icms10.setPRedBCST(redBCST.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
	            }

	            icms10.setVBCST(baseSubsTrib.toString());
	            icms10.setPICMSST(percentual.toString());
	            icms10.setVICMSST(valorSubsTrib.toString());

	            icms.setICMS10(icms10);

	            baseICMS = baseICMS.add(base);
	            valorICMS = valorICMS.add(valor);
	            baseST = baseST.add(baseSubsTrib);
	            valorST = valorST.add(valorSubsTrib);
            }
            // Any CST not listed above, such as "90", gets ICMS90 with just origin and CST and no
            // totals.
            default -> {
            	ICMS90 icms90 = new ICMS90();
                icms90.setOrig(origem);
                icms90.setCST(cst);

                icms.setICMS90(icms90);
            }
        }
        return icms;
    }

    /**
     * Simples Nacional ICMS chosen by CSOSN. The rate is the item's own ICMS rate and the base is
     * the item's stored ICMS base, both separate from the product data used by getNormal.
     */
    private ICMS getSimples(NFCE_ITEM item) {
        ICMS icms = new ICMS();
        String codcsosn = String.valueOf(item.getCodigo_produto().getCodigo_CST_simples_nacional().getCodigo());
        String origem = item.getCodigo_produto().getOrigem().getCodigo() + "";
        BigDecimal cem = new BigDecimal("100.00");
        BigDecimal percentual = item.getIcms_perc().setScale(4, BigDecimal.ROUND_HALF_UP);
        BigDecimal mva = item.getCodigo_produto().getMva_percentual().setScale(4, BigDecimal.ROUND_HALF_UP);
        item.getCodigo_produto().getFcp_percentual().setScale(4, BigDecimal.ROUND_HALF_UP);
        BigDecimal redBC = item.getCodigo_produto().getRedBC().setScale(2, BigDecimal.ROUND_HALF_UP);
        BigDecimal redBCST = item.getCodigo_produto().getRedBCST().setScale(2, BigDecimal.ROUND_HALF_UP);
        item.getCodigo_produto().getDiferimento().setScale(4, BigDecimal.ROUND_HALF_UP);
        // Kept unrounded here. Only the CSOSN 900 branch rounds it when writing and summing.
        BigDecimal base = item.getIcms_bc();
        // The MVA mark-up is reduced by the product's redBC percentage. For example, base 100.00,
        // MVA 40 and no reduction give 140.00.
        BigDecimal baseSubsTrib = base.multiply(mva.divide(cem).add(BigDecimal.ONE))
                .multiply(BigDecimal.ONE.subtract(redBC.divide(cem))).setScale(2, BigDecimal.ROUND_HALF_UP);
        BigDecimal valor = base.multiply(percentual).divide(cem).setScale(2, BigDecimal.ROUND_HALF_UP);
        // The ST value is the full rate on the ST base, with no own ICMS deducted. For example,
        // 140.00 at 18 gives 25.20.
        BigDecimal valorSubsTrib = baseSubsTrib.multiply(percentual).divide(cem).setScale(2, BigDecimal.ROUND_HALF_UP);

        switch (codcsosn) {
            // ST group with the credit percentage and value fixed at zero. Only the ST figures go
            // into the totals.
            case "201" -> {
                // CSOSN - Tributada com permissao de credito e com cobranca do icms por ST
                ICMSSN201 ICMSSN201 = new ICMSSN201();

                ICMSSN201.setOrig(origem);
                ICMSSN201.setCSOSN(codcsosn);

                //PARA O ICMS ST UTILIZO A TAG - ModalidadeBaseCalculo COMO - FIXOS 4
                ICMSSN201.setModBCST("4");

                if(mva.signum() > 0){
                	ICMSSN201.setPMVAST(mva.setScale(2, BigDecimal.ROUND_HALF_UP) + "");
                	ICMSSN201.setPRedBCST(redBCST.setScale(2, BigDecimal.ROUND_HALF_UP) + "");
                }

                ICMSSN201.setVBCST(baseSubsTrib + "");
                ICMSSN201.setPICMSST(percentual + "");
                ICMSSN201.setVICMSST(valorSubsTrib + "");

                ICMSSN201.setPCredSN("0.00");
                ICMSSN201.setVCredICMSSN("0.00");

                icms.setICMSSN201(ICMSSN201);

                baseST = baseST.add(baseSubsTrib);
                valorST = valorST.add(valorSubsTrib);
            }
            // Arrow labels do not fall through and order does not matter, so this default only
            // catches codes not listed in any case, such as "900". It writes full own-ICMS figures
            // and adds them to the totals.
            default -> {
                // CSOSN - SIMPLES NACIONAL - OUTROS CASOS (GENERICO)
                ICMSSN900 ICMSSN900 = new ICMSSN900();
                ICMSSN900.setOrig(origem);
                ICMSSN900.setCSOSN(codcsosn);
                ICMSSN900.setModBC("3");
                ICMSSN900.setVBC(String.valueOf(base.setScale(2, BigDecimal.ROUND_HALF_UP)));
                ICMSSN900.setPICMS(String.valueOf(percentual));
                ICMSSN900.setVICMS(String.valueOf(valor));

                icms.setICMSSN900(ICMSSN900);
    	
	            baseICMS = baseICMS.add(base.setScale(2, BigDecimal.ROUND_HALF_UP));
	            valorICMS = valorICMS.add(valor);
            }
            // The credit percentage and value reuse the rate and the computed value. Nothing is
            // added to the totals.
            case "101" -> {
                // CSOSN - SIMPLES NACIONAL - TRIBUTADA PELO SIMPLES NACIONAL COM PERMISSAO DE CREDITO
                ICMSSN101 ICMSSN101 = new ICMSSN101();

                ICMSSN101.setOrig(origem);
                ICMSSN101.setCSOSN(codcsosn);
                ICMSSN101.setPCredSN(String.valueOf(percentual));
                ICMSSN101.setVCredICMSSN(String.valueOf(valor));

                icms.setICMSSN101(ICMSSN101);
                
            }
            // CSOSNs 102, 103 and 300 share the ICMSSN102 group with only origin and code. Code
            // 400 below does the same.
            case "102", "103", "300" -> {
                // CSOSN - SIMPLES NACIONAL - TRIBUTADA PELO SIMPLES NACIONAL SEM PERMISSAO DE CREDITO
                ICMSSN102 ICMSSN102 = new ICMSSN102();
                ICMSSN102.setOrig(origem);
                ICMSSN102.setCSOSN(codcsosn);
                icms.setICMSSN102(ICMSSN102);
            }
            case "400" -> {
                // CSOSN - NAO TRIBUTADOS PELO SIMPLES NACIONAL
                ICMSSN102 ICMSSN400 = new ICMSSN102();
                ICMSSN400.setOrig(origem);
                ICMSSN400.setCSOSN(codcsosn);
                icms.setICMSSN102(ICMSSN400);
            }
            // Same ST figures as 201 but without credit fields. ST totals grow.
            case "202","203" -> {
                // CSOSN - SIMPLES NACIONAL - ISENTA DO ICMS NO SIMPLES NACIONAL COM COBRANCA DO ICMS POR ST
                ICMSSN202 ICMSSN202 = new ICMSSN202();
                ICMSSN202.setOrig(origem);
                ICMSSN202.setCSOSN(codcsosn);
                // PARA O ICMS ST UTILIZO A TAG - ModalidadeBaseCalculo COMO - FIXOS 4
                ICMSSN202.setModBCST("4");
                if (mva.signum() > 0) {
                    ICMSSN202.setPMVAST(mva.setScale(2, BigDecimal.ROUND_HALF_UP) + "");
                    ICMSSN202.setPRedBCST(redBCST.setScale(2, BigDecimal.ROUND_HALF_UP) + "");
                }
                ICMSSN202.setVBCST(baseSubsTrib + "");
                ICMSSN202.setPICMSST(percentual + "");
                ICMSSN202.setVICMSST(valorSubsTrib + "");

                icms.setICMSSN202(ICMSSN202);
                
                baseST = baseST.add(baseSubsTrib);
                valorST = valorST.add(valorSubsTrib);
            }
            // Retained ST figures are written from the same computed ST base and value, but they
            // are not added to any total.
            case "500" -> {
                // CSOSN - SIMPLES NACIONAL - ICMS COBRADO ANTERIORMENTE POR ST OU POR ANTECIPACAO
                // CSOSN = 500
                ICMSSN500 ICMSSN500 = new ICMSSN500();
                ICMSSN500.setOrig(origem);
                ICMSSN500.setCSOSN(codcsosn);
                ICMSSN500.setVBCSTRet(baseSubsTrib + "");
                ICMSSN500.setPST(percentual + "");
                ICMSSN500.setVICMSSTRet(valorSubsTrib + "");

                icms.setICMSSN500(ICMSSN500);

            }
        }
        return icms;
    }

    /**
     * Generates cNF and builds the access key through ChaveUtil, then fills Ide with fixed and
     * InfoFiscal-derived values. The note Id is taken from the key.
     */
    private void createIde(InfoFiscal infoFiscal, Empresa empresa) {
        // The same random code goes into both the key and cNF, so the two always agree.
        String cod = getCodigoAleatorio();
        // The key gets the state IBGE code, CNPJ, model "65", series, number, emission type "1",
        // cNF and the current time.
        chaveUtil = new ChaveUtil(empresa.getCidadeIbge().getUf().getId_ibge(), empresa.getCnpj(), "65",
                infoFiscal.getSerie(), Integer.parseInt(infoFiscal.getnNT()), "1", cod, LocalDateTime.now());
        Ide cIde = new Ide();
        cIde.setCUF(empresa.getCidadeIbge().getUf().getId_ibge());
        cIde.setCNF(cod);
        cIde.setNatOp(NaturezaOperacao.V.getNome());
        cIde.setMod("65");
        cIde.setSerie(infoFiscal.getSerie() + "");
        // Parsing drops leading zeros, so "000123" becomes "123". A non-numeric number throws
        // NumberFormatException.
        cIde.setNNF(Integer.parseInt(infoFiscal.getnNT()) + "");
        cIde.setDhEmi(getDataAtual());
        cIde.setTpNF(infoFiscal.getTpNF());
        cIde.setIdDest(infoFiscal.getIdDest());
        cIde.setCMunFG(String.valueOf(empresa.getCidadeIbge().getCodigo_ibge()));
        // Print type, emission type, presence and process values are fixed for every note built
        // here.
        cIde.setTpImp("4");
        cIde.setTpEmis("1");
        cIde.setCDV(chaveUtil.getDigitoVerificador());
        cIde.setTpAmb(infoFiscal.getTpAmb());
        cIde.setFinNFe(infoFiscal.getFinNFe());
        cIde.setIndFinal(infoFiscal.getIndFinal());
        cIde.setIndPres("1");
        cIde.setProcEmi("0");
        cIde.setVerProc(Versao.VERSAO.getCodigo());
        // finNFe 2 or 4 adds one referenced-note entry. getnFRef() must then be non-null.
        if (infoFiscal.getFinNFe().equals("4") || infoFiscal.getFinNFe().equals("2")) {
            Ide.NFref NFref1 = new Ide.NFref();
            NFref1.setRefNFe(infoFiscal.getnFRef().getRefNFe());
            cIde.getNFref().add(NFref1);
        }
        infNFe.setId(chaveUtil.getChaveNF());
        infNFe.setVersao("4.00");
        infNFe.setIde(cIde);
    }

    /**
     * Reuses an access key issued elsewhere. cNF, cDV, nNF and the key parts are cut from its
     * fixed positions, while the remaining Ide values come from InfoFiscal and the company as in
     * createIde.
     */
    private void createIdeMobile(InfoFiscal infoFiscal, Empresa empresa, String chave) {
        // Positions 0–2 give the state code, 6–20 the CNPJ, 20–22 the model and 35–43 cNF. Series
        // and number for ChaveUtil still come from InfoFiscal, not from the key.
        chaveUtil = new ChaveUtil(chave.substring(0, 2), chave.substring(6, 20), chave.substring(20, 22),
                infoFiscal.getSerie(), Integer.parseInt(infoFiscal.getnNT()), "1", chave.substring(35, 43),
                LocalDateTime.now());
        Ide cIde = new Ide();
        // cUF comes from the company's state, not from the key prefix.
        cIde.setCUF(empresa.getCidadeIbge().getUf().getId_ibge());
        cIde.setCNF(chave.substring(35, 43));
        cIde.setNatOp(NaturezaOperacao.V.getNome());
        cIde.setMod("65");
        cIde.setSerie(String.valueOf(infoFiscal.getSerie()));
        // nNF is positions 25–34 of the key without leading zeros, so "000000123" becomes "123".
        cIde.setNNF(Integer.parseInt(chave.substring(25, 34)) + "");
        cIde.setDhEmi(getDataAtual());
        cIde.setTpNF(infoFiscal.getTpNF());
        cIde.setIdDest(infoFiscal.getIdDest());
        cIde.setCMunFG(String.valueOf(empresa.getCidadeIbge().getCodigo_ibge()));
        cIde.setTpImp("4");
        cIde.setTpEmis("1");
        // The check digit is the key's last character rather than one computed by ChaveUtil.
        cIde.setCDV(chave.substring(43, 44));
        cIde.setTpAmb(infoFiscal.getTpAmb());
        cIde.setFinNFe(infoFiscal.getFinNFe());
        cIde.setIndFinal(infoFiscal.getIndFinal());
        cIde.setIndPres("1");
        cIde.setProcEmi("0");
        // verProc is a fixed literal here instead of the Versao constant used by createIde.
        cIde.setVerProc("ACMEPDV MOBILE 1.1");
        if (infoFiscal.getFinNFe().equals("4") || infoFiscal.getFinNFe().equals("2")) {
            Ide.NFref NFref1 = new Ide.NFref();
            NFref1.setRefNFe(infoFiscal.getnFRef().getRefNFe());
            cIde.getNFref().add(NFref1);
        }
        infNFe.setId(chaveUtil.getChaveNF());
        infNFe.setVersao("4.00");
        infNFe.setIde(cIde);
    }

    /**
     * Formats the local clock as yyyy-MM-ddTHH:mm:ss and always appends "-03:00", whatever the
     * JVM's default zone is.
     */
    private String getDataAtual() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Calendar data = Calendar.getInstance();
        return sdf.format(data.getTime()) + "-03:00";
    }


    private String getCodigoAleatorio() {
        // Eight digits taken from a random int with its sign removed, e.g. -1234567890 gives
        // "12345678"; an int of fewer digits is filled up with zeros.
        return (String.valueOf(new Random().nextInt()).replace("-", "") + "00000000").substring(0, 8);
    }

    /**
     * Adds the recipient only when a CPF or CNPJ is present. Otherwise no Dest group is written
     * and the customer's observation is not merged.
     */
    private void createDest(Cliente cliente) throws NFCeException {
        if (!Biblioteca.isEmpty(cliente.getCpf()) || !Biblioteca.isEmpty(cliente.getCnpj())) {
            TNFe.InfNFe.Dest destinatario = new TNFe.InfNFe.Dest();
            destinatario.setIndIEDest("9");
            
            // A CNPJ takes precedence over a CPF, and only the CPF goes through the formatting
            // helper.
            if (Biblioteca.isEmpty(cliente.getCnpj())) {
                //consumidor final
                destinatario.setCPF(BibliotecaTexto.formataDocumento(cliente.getCpf()));
            } else {
                //consumidor final que se identificou com cnpj
                destinatario.setCNPJ(cliente.getCnpj());
            }
            // Types "SS" and "S" get at most a name and no address. Every other type needs a UF
            // and gets a full address, name and optional e-mail.
            if (cliente.getTipo().equals("SS") || cliente.getTipo().equals("S")) {
                if (!cliente.getNome().isEmpty()) {
                    destinatario.setXNome(infNFe.getIde().getTpAmb().equals("2")
                            ? "NF-E EMITIDA EM AMBIENTE DE HOMOLOGACAO - SEM VALOR FISCAL"
                            : BibliotecaTexto.retiraCaracteresEspeciais(cliente.getNome().trim()));
                }
            } else {
                // A missing UF aborts construction with NFCeException before any address is built.
                if (!Biblioteca.verifica(cliente.getUf()).isPresent()) {
                    throw new NFCeException("UF não localizada para o cliente. Verifique o cadastro do cliente para corrigir.");
                }
                TEndereco enderecoDest = new TEndereco();
                enderecoDest.setXLgr(BibliotecaTexto.retiraCaracteresEspeciais(cliente.getEndereco()));
                enderecoDest.setNro(cliente.getNumero());
                enderecoDest.setXBairro(BibliotecaTexto.retiraCaracteresEspeciais(cliente.getBairro()));
                enderecoDest.setCMun(cliente.getCidadeIbge().getCodigo_ibge());
                enderecoDest.setXMun(BibliotecaTexto.retiraCaracteresEspeciais(cliente.getCidadeIbge().getNome()));
                // The UF text must match a TUf constant name, otherwise valueOf throws
                // IllegalArgumentException.
                enderecoDest.setUF(TUf.valueOf(cliente.getUf()));
                enderecoDest.setCEP(cliente.getCep());
                enderecoDest.setCPais(cliente.getCidadeIbge().getPais().getId_ibge() + "");
                enderecoDest.setXPais(cliente.getCidadeIbge().getPais().getNome());

                // A phone is written only when non-blank, as area code plus number with all spaces
                // removed.
                if (cliente.getFone1() != null && !cliente.getFone1().replace(" ", "").equals("")) {
                    enderecoDest.setFone((cliente.getDdd1() + cliente.getFone1()).replace(" ", ""));
                }
                destinatario.setXNome(infNFe.getIde().getTpAmb().equals("2")
                        ? "NF-E EMITIDA EM AMBIENTE DE HOMOLOGACAO - SEM VALOR FISCAL"
                        : BibliotecaTexto.retiraCaracteresEspeciais(cliente.getNome().trim()));
                if (cliente.getEmail() != null && !cliente.getEmail().equals("")) {
                    destinatario.setEmail(cliente.getEmail());
                }
                destinatario.setEnderDest(enderecoDest);
            }
            // The observation is placed before any existing coupon message, separated by a space,
            // e.g. "Entregar" and "Volte sempre" give "Entregar Volte sempre".
            if (!Biblioteca.isEmpty(cliente.getObservacao())) {
                if (Biblioteca.isEmpty(pontoVenda.getMensagem_cupom_fiscal())) {
                    pontoVenda.setMensagem_cupom_fiscal(cliente.getObservacao());
                } else {
                    pontoVenda.setMensagem_cupom_fiscal(cliente.getObservacao() + " "
                            + pontoVenda.getMensagem_cupom_fiscal());
                }
            }
            this.infNFe.setDest(destinatario);
        }
    }

    /**
     * Copies the company's address, identifiers and CRT into Emit. CRT later decides between
     * Simples Nacional and regime-normal tax groups.
     */
    private void createEmit(Empresa empresa) {
        TEnderEmi enderecoEmit = new TEnderEmi();
        enderecoEmit.setXLgr(empresa.getRua());
        enderecoEmit.setNro(empresa.getNumero());
        enderecoEmit.setXBairro(empresa.getBairro());
        enderecoEmit.setCMun(empresa.getCidadeIbge().getCodigo_ibge());
        enderecoEmit.setXMun(empresa.getCidadeIbge().getNome());
        // The company UF must match a TUfEmi constant name, otherwise valueOf throws
        // IllegalArgumentException.
        enderecoEmit.setUF(TUfEmi.valueOf(empresa.getUf()));
        enderecoEmit.setCEP(empresa.getCep());
        enderecoEmit.setCPais(empresa.getCidadeIbge().getPais().getId_ibge() + "");
        enderecoEmit.setXPais(empresa.getCidadeIbge().getPais().getNome());

        // Only the number has its spaces removed. The area code is prefixed unchanged.
        if (empresa.getFone1() != null && !empresa.getFone1().replace(" ", "").equals("")) {
            enderecoEmit.setFone(empresa.getDdd1() + empresa.getFone1().replace(" ", ""));
        }

        TNFe.InfNFe.Emit emitente = new TNFe.InfNFe.Emit();
        emitente.setCNPJ(empresa.getCnpj());
        emitente.setXNome(empresa.getRazao_social());
        emitente.setXFant(empresa.getNome_fantasia());
        emitente.setEnderEmit(enderecoEmit);
        emitente.setIE(empresa.getIe());
        emitente.setCRT(empresa.getCrt());

        this.infNFe.setEmit(emitente);
    }

    /**
     * Null until build has run. Each build replaces it with a new batch.
     */
    public TEnviNFe getEnviNFe() {
        return enviNFe;
    }

    /**
     * Finishes the note and returns its XML text. Call it after construction, and after
     * setFormaPagamento if payments are wanted, since it reads the tribute totals and the coupon
     * message those steps leave.
     */
    public String build(String urlQrCode, String urlConsulta) {
        InfAdic infAdic = new InfAdic();
        // Each tribute part is written only when positive and becomes an empty string otherwise.
        // Missing parts leave extra spaces inside the text, and the later trim removes only the
        // outer ones.
        String inf = String.format(" Caixa: %s -- Trib aprox: %s %s %s. Fonte: IBPT/empresometro.com.br",
                pontoVenda.getCodigo_identificacao(), (vTotTribFederal != null && vTotTribFederal.signum() > 0)
                        ? "R$ " + BibliotecaBigDecimal.bigDecimalToString(vTotTribFederal) + " federal"
                        : "",
                (vTotTribMunicipal != null && vTotTribMunicipal.signum() > 0)
                        ? "R$ " + BibliotecaBigDecimal.bigDecimalToString(vTotTribMunicipal) + " municipal"
                        : "",
                (vTotTribEstadual != null && vTotTribEstadual.signum() > 0)
                        ? "R$ " + BibliotecaBigDecimal.bigDecimalToString(vTotTribEstadual) + " estadual"
                        : "");

        // A non-empty coupon message, including any merged customer observation, is cleaned of
        // special characters and placed in front.
        if (!Biblioteca.isEmpty(pontoVenda.getMensagem_cupom_fiscal())) {
            inf = BibliotecaTexto.retiraCaracteresEspeciais(pontoVenda.getMensagem_cupom_fiscal()) + " " + inf;
        }
        infAdic.setInfCpl(inf.trim());
        this.infNFe.setInfAdic(infAdic);
        TNFe.InfNFeSupl infNFeSupl = new TNFe.InfNFeSupl();
        // The QR code text is the given URL, "?p=" and the parameters ChaveUtil builds from the
        // terminal token, the terminal code and tpAmb.
        infNFeSupl.setQrCode(urlQrCode + "?p=" + chaveUtil.createQRCode(pontoVenda.getToken_identificacao(),
                pontoVenda.getCodigo_identificacao(), this.infNFe.getIde().getTpAmb()));
        infNFeSupl.setUrlChave(urlConsulta);
        TNFe nfe = new TNFe();
        nfe.setInfNFe(infNFe);
        nfe.setInfNFeSupl(infNFeSupl);
        // A single-note batch with lot id "1" and indSinc "1". It is rebuilt on every call around
        // the same infNFe.
        this.enviNFe = new TEnviNFe();
        this.enviNFe.setIdLote("1");
        this.enviNFe.setIndSinc("1");
        this.enviNFe.setVersao("4.00");
        this.enviNFe.getNFe().add(nfe);
        // After marshalling, the standalone attribute and the xmldsig namespace declaration are
        // removed, and the qrCode content is wrapped in CDATA so its characters are not escaped.
        return TransformXmlUtil.marshal(this.enviNFe).replace(" standalone=\"yes\"", "").replace("xmlns:ns2=\"http://www.w3.org/2000/09/xmldsig#\"", "").replace("<qrCode>","<qrCode><![CDATA[").replace("</qrCode>", "]]></qrCode>");
    }
}

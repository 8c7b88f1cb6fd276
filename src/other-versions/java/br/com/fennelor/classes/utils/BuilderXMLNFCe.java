/*
 * Builds a consumer fiscal note as an NF-e 4.00 object tree of model "65" and marshals it to an
 * XML string. Either constructor fills the note in a fixed order: identification, issuer,
 * recipient, items, totals, transport. The item step computes every tax group and adds to shared
 * BigDecimal accumulators, which createTotais then turns into the ICMSTot group. setFormaPagamento
 * needs the valorTotal that createTotais set. build then adds the complementary text and the QR
 * code, wraps the note in a batch envelope, and returns the XML.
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
import br.com.selvitec.envinfe.ObjectFactory;
import br.com.selvitec.envinfe.TEnderEmi;
import br.com.selvitec.envinfe.TEndereco;
import br.com.selvitec.envinfe.TEnviNFe;
import br.com.selvitec.envinfe.TIpi.IPITrib;
import br.com.selvitec.envinfe.TNFe;
import br.com.selvitec.envinfe.TNFe.InfNFe;
import br.com.selvitec.envinfe.TNFe.InfNFe.Dest;
import br.com.selvitec.envinfe.TNFe.InfNFe.Det;
import br.com.selvitec.envinfe.TNFe.InfNFe.Det.Imposto;
import br.com.selvitec.envinfe.TNFe.InfNFe.Det.Imposto.COFINS;
import br.com.selvitec.envinfe.TNFe.InfNFe.Det.Imposto.COFINS.COFINSAliq;
import br.com.selvitec.envinfe.TNFe.InfNFe.Det.Imposto.COFINS.COFINSNT;
import br.com.selvitec.envinfe.TNFe.InfNFe.Det.Imposto.COFINS.COFINSOutr;
import br.com.selvitec.envinfe.TNFe.InfNFe.Det.Imposto.COFINS.COFINSQtde;
import br.com.selvitec.envinfe.TNFe.InfNFe.Det.Imposto.ICMS;
import br.com.selvitec.envinfe.TNFe.InfNFe.Det.Imposto.ICMS.ICMS00;
import br.com.selvitec.envinfe.TNFe.InfNFe.Det.Imposto.ICMS.ICMS10;
import br.com.selvitec.envinfe.TNFe.InfNFe.Det.Imposto.ICMS.ICMS20;
import br.com.selvitec.envinfe.TNFe.InfNFe.Det.Imposto.ICMS.ICMS30;
import br.com.selvitec.envinfe.TNFe.InfNFe.Det.Imposto.ICMS.ICMS40;
import br.com.selvitec.envinfe.TNFe.InfNFe.Det.Imposto.ICMS.ICMS51;
import br.com.selvitec.envinfe.TNFe.InfNFe.Det.Imposto.ICMS.ICMS60;
import br.com.selvitec.envinfe.TNFe.InfNFe.Det.Imposto.ICMS.ICMS70;
import br.com.selvitec.envinfe.TNFe.InfNFe.Det.Imposto.ICMS.ICMS90;
import br.com.selvitec.envinfe.TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN101;
import br.com.selvitec.envinfe.TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN102;
import br.com.selvitec.envinfe.TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN201;
import br.com.selvitec.envinfe.TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN202;
import br.com.selvitec.envinfe.TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN500;
import br.com.selvitec.envinfe.TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN900;
import br.com.selvitec.envinfe.TNFe.InfNFe.Det.Imposto.PIS;
import br.com.selvitec.envinfe.TNFe.InfNFe.Det.Imposto.PIS.PISAliq;
import br.com.selvitec.envinfe.TNFe.InfNFe.Det.Imposto.PIS.PISNT;
import br.com.selvitec.envinfe.TNFe.InfNFe.Det.Imposto.PIS.PISOutr;
import br.com.selvitec.envinfe.TNFe.InfNFe.Det.Imposto.PIS.PISQtde;
import br.com.selvitec.envinfe.TNFe.InfNFe.Det.ImpostoDevol.IPI;
import br.com.selvitec.envinfe.TNFe.InfNFe.Emit;
import br.com.selvitec.envinfe.TNFe.InfNFe.Ide;
import br.com.selvitec.envinfe.TNFe.InfNFe.Ide.NFref;
import br.com.selvitec.envinfe.TNFe.InfNFe.InfAdic;
import br.com.selvitec.envinfe.TNFe.InfNFe.Pag;
import br.com.selvitec.envinfe.TNFe.InfNFe.Pag.DetPag;
import br.com.selvitec.envinfe.TNFe.InfNFe.Pag.DetPag.Card;
import br.com.selvitec.envinfe.TNFe.InfNFe.Total;
import br.com.selvitec.envinfe.TNFe.InfNFe.Total.ICMSTot;
import br.com.selvitec.envinfe.TNFe.InfNFe.Transp;
import br.com.selvitec.envinfe.TNFe.InfNFeSupl;
import br.com.selvitec.envinfe.TUf;
import br.com.selvitec.envinfe.TUfEmi;
import br.com.selvitec.util.TransformXmlUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import javax.swing.JOptionPane;

/**
 * Each instance builds exactly one note, because its tax accumulators only grow. Create a new
 * builder for every sale.
 */
public class BuilderXMLNFCe {

	/**
	 * The note under construction. Every create* method writes one child group into it, and later
	 * steps read earlier groups back from it: tpAmb from Ide, CRT and UF from Emit.
	 */
	private InfNFe infNFe;
	/**
	 * Stays null until build runs; build replaces it on every call.
	 */
	private TEnviNFe enviNFe;

	/**
	 * Zero until createTotais runs. createPagamento compares the sum of payments against it, so
	 * payments set before totals would all count as overpayment.
	 */
	private BigDecimal valorTotal = BigDecimal.ZERO;
	/**
	 * Sum of each item's vProd, already rounded to 2 places per item, so it can differ from
	 * rounding the grand total once.
	 */
	private BigDecimal valorProd = BigDecimal.ZERO;
	/**
	 * ICMS base and value, added to only by the ICMS branches that fill an own-operation base.
	 * Other CST or CSOSN codes leave these unchanged.
	 */
	private BigDecimal baseICMS = BigDecimal.ZERO;
	/**
	 * ST base and value, added to by the ST-bearing branches. valorST also enters vNF in
	 * createTotais.
	 */
	private BigDecimal baseST = BigDecimal.ZERO;
	private BigDecimal valorICMS = BigDecimal.ZERO;
	private BigDecimal valorST = BigDecimal.ZERO;
	/**
	 * PIS and COFINS totals, which receive each item's unrounded value. createTotais rounds the
	 * whole sum once.
	 */
	private BigDecimal valorPis = BigDecimal.ZERO;
	private BigDecimal valorCofins = BigDecimal.ZERO;
	/**
	 * Discount and surcharge totals, summed per item after rounding to 2 places, whatever the sign
	 * of the value.
	 */
	private BigDecimal valorDesconto = BigDecimal.ZERO;
	private BigDecimal valorAcrescimo = BigDecimal.ZERO;

	/**
	 * Sum of the per-item approximate tax values, each already rounded to 2 places. This becomes
	 * vTotTrib in the totals group.
	 */
	private BigDecimal vTotTrib = BigDecimal.ZERO;
	/**
	 * Per-sphere approximate tax totals, kept unrounded. build writes only those greater than zero
	 * into the complementary text.
	 */
	private BigDecimal vTotTribFederal = BigDecimal.ZERO;
	private BigDecimal vTotTribEstadual = BigDecimal.ZERO;
	private BigDecimal vTotTribMunicipal = BigDecimal.ZERO;

	/**
	 * Set by createIde or createIdeMobile. It supplies the note Id, the check digit in the
	 * standard path, and the QR code parameters in build.
	 */
	private ChaveUtil chaveUtil;
	private InfoFiscal infoFiscal;
	private PontoVenda pontoVenda;
	/**
	 * Looked up per item through indexOf with an Ibpt built from the dot-free NCM, so a match
	 * depends on Ibpt.equals. A miss is handled in getImposto.
	 */
	private List<Ibpt> listaIbpt;

	/**
	 * The create* calls must keep this order. createEmit must run before createListDet, which
	 * reads CRT and UF. createIde must run before createDest and createListDet, which read tpAmb.
	 * createListDet must run before createTotais, which reads the accumulators.
	 */
	public BuilderXMLNFCe(Cliente cliente, PontoVenda pv, InfoFiscal infoFiscal,
			List<NFCE_ITEM> itens, List<Ibpt> listaIbpt) {
		this.infNFe = new InfNFe();
		this.pontoVenda = pv;
		this.infoFiscal = infoFiscal;
		this.listaIbpt = listaIbpt;
		createIde(infoFiscal,pv.getCodigo_empresa());
		createEmit(pv.getCodigo_empresa());
		createDest(cliente);
		createListDet(itens);
		createTotais();
		createTransporte();		
	}
	
	/**
	 * Same sequence as the other constructor, but the identification group takes its UF, CNPJ,
	 * model, number, random code and check digit from the given access key instead of generating
	 * them.
	 */
	public BuilderXMLNFCe(Cliente cliente, PontoVenda pv, InfoFiscal infoFiscal,
			List<NFCE_ITEM> itens, List<Ibpt> listaIbpt, String chave) {
		this.infNFe = new InfNFe();
		this.pontoVenda = pv;
		this.infoFiscal = infoFiscal;
		this.listaIbpt = listaIbpt;
		createIdeMobile(infoFiscal,pv.getCodigo_empresa(), chave);
		createEmit(pv.getCodigo_empresa());
		createDest(cliente);
		createListDet(itens);
		createTotais();
		createTransporte();		
	}

	/**
	 * Null only if a constructor threw before the Ide step completed. Otherwise it holds the key
	 * built for this note.
	 */
	public ChaveUtil getChaveUtil() {
		return chaveUtil;
	}

	public InfoFiscal getInfoFiscal() {
		return infoFiscal;
	}

	/**
	 * Call this after construction, when valorTotal is final, and before build. build puts infNFe
	 * into the envelope and marshals it at once, so a Pag added later would be missing from the
	 * returned XML.
	 */
	public void setFormaPagamento(List<FormaPagamento> formaPagamento) {
		createPagamento(formaPagamento);
	}

	/**
	 * Replaces any earlier Pag group. Calling it twice recomputes everything from the new list
	 * instead of merging.
	 */
	private void createPagamento(List<FormaPagamento> formaPagamento) {

		Pag pag = new Pag();

		// Total paid across all entries. An empty list gives zero, which produces a Pag with no
		// DetPag entries and no change.
		BigDecimal valorPago = formaPagamento.stream().map(FormaPagamento::getValor).reduce(BigDecimal.ZERO, BigDecimal::add);

		formaPagamento.forEach(fp -> {
			// Pads the payment code to two digits, so code 1 becomes "01". The "01", "03" and "04"
			// comparisons below rely on this padding.
			String tPag = String.valueOf(String.format("%02d", Integer.valueOf(fp.getCodigo())));
			DetPag detPag = new DetPag();

			detPag.setTPag(tPag);
			detPag.setVPag(String.valueOf(fp.getValor().setScale(2, RoundingMode.HALF_UP)));

			// Only code 01 produces change, and only when the sum of all payments exceeds the note
			// total. For example, 50.00 paid on a 42.30 total gives vTroco 7.70. Each such entry
			// overwrites vTroco, so the last one wins.
			if ((tPag.equals("01")) && (valorPago.compareTo(valorTotal) == 1)) {
				pag.getDetPag().add(detPag);
				pag.setVTroco(String.valueOf(valorPago.subtract(valorTotal).setScale(2, RoundingMode.HALF_UP)));
			} else {
				pag.getDetPag().add(detPag);
			}

			// For codes "03" and "04" the card data is copied from fp.getCard(), which must then
			// be non-null. The DetPag was already added to pag above, but it is the same object,
			// so the card still appears in the output.
			if(tPag.equals("03") || tPag.equals("04")) {
				Card card=new Card();
				
				card.setCAut(fp.getCard().getCAut());
				card.setCNPJ(fp.getCard().getCNPJ());				
				card.setTBand(fp.getCard().getTBand());
				card.setTpIntegra(fp.getCard().getTpIntegra());
				
				detPag.setCard(card);
				
			}
			

		});

		infNFe.setPag(pag);

	}

	private void createCobranca() {
	}

	/**
	 * Writes only the fixed freight mode; no carrier or volume data is emitted.
	 */
	private void createTransporte() {

		Transp transp = new Transp();
		transp.setModFrete("9");

		infNFe.setTransp(transp);
	}

	/**
	 * Emits one Det per item except those whose product description is exactly "Item cancelado".
	 * num counts only emitted items, so nItem stays consecutive: items A, cancelled, B give nItem
	 * 1 and 2.
	 */
	private void createListDet(List<NFCE_ITEM> listaDeItens) {

		int num = 0;
		for (NFCE_ITEM item : listaDeItens) {

			if (!item.getCodigo_produto().getDescricao().equals("Item cancelado")) {

				Det.Prod p = new Det.Prod();
				p.setCProd(item.getCodigo_produto().getCodigo() + "");
				p.setCEAN("SEM GTIN");
				// tpAmb "2" replaces every product description with a fixed text. Otherwise
				// special characters are removed from the real description and it is trimmed.
				if (infNFe.getIde().getTpAmb().equals("2")) {
					p.setXProd("NOTA FISCAL EMITIDA EM AMBIENTE DE HOMOLOGACAO - SEM VALOR FISCAL");
				} else {
					p.setXProd(BibliotecaTexto.retiraCaracteresEspeciais(item.getCodigo_produto().getDescricao()).trim());
				}
				
				// NCM is sent without dots, so "2203.00.00" becomes "22030000". getImposto uses
				// the same stripped form for the IBPT lookup.
				p.setNCM(item.getCodigo_produto().getNcm().getCodigoNcm().replace(".", ""));
				
				// CEST and indEscala "S" are set together, and only when the product has a CEST
				// value.
				if (item.getCodigo_produto().getCest().getCest() != null) {
					p.setCEST(item.getCodigo_produto().getCest().getCest());
					p.setIndEscala("S");
				}

				ANP anp = item.getCodigo_produto().getAnp();

				// A nonzero ANP code adds the fuel group. The consumer UF is the issuer's UF,
				// converted by enum name between the two UF types, so createEmit must already have
				// run.
				if (anp.getCodigo() != 0) {
					// VERIFICA SE A CFOP E DE COMBUSTIVEL OU NAO, SE NAO FOR
					// E NECESSARIO INCLUIR OS DADOS DE PARTIDA DO COMBUSTIVEL
					if (item.getCodigo_cfop().getDescricao().contains("COMBUSTIVEL")) {
						Det.Prod.Comb comb = new Det.Prod.Comb();

						comb.setCProdANP(String.valueOf(anp.getCodigo()));
						comb.setDescANP(item.getCodigo_produto().getAnp().getDescricao());
						comb.setUFCons(TUf.valueOf(infNFe.getEmit().getEnderEmit().getUF().value()));
						p.setComb(comb);
						
					} else {
						// For CFOPs whose description lacks "COMBUSTIVEL", the derived-product row
						// supplies the GLP percentage and the starting value. With no row, both
						// fields are written as "0".
						ProdutoDerivadoDAO dao = new ProdutoDerivadoDAO();
						ProdutoDerivado produtoDerivado = dao.get(String.valueOf(item.getCodigo_produto().getCodigo()));
						
						Det.Prod.Comb comb = new Det.Prod.Comb();

						comb.setCProdANP(String.valueOf(anp.getCodigo()));
						comb.setDescANP(item.getCodigo_produto().getAnp().getDescricao());
						comb.setUFCons(TUf.valueOf(infNFe.getEmit().getEnderEmit().getUF().value()));
						comb.setPGLP(produtoDerivado != null ? produtoDerivado.getPercentual_glp().toString() : BigDecimal.ZERO.toString());
						comb.setVPart(produtoDerivado != null ?
						produtoDerivado.getValor_partida().setScale(2, RoundingMode.HALF_UP).toString()
						:BigDecimal.ZERO.toString());
						
						p.setComb(comb);
					}
				} 
		
			
			p.setCFOP(item.getCodigo_cfop().getCfop()+"");
			
			p.setUCom(item.getCodigo_produto().getUnidadeMedida().getSimbolo().replaceAll(" ", ""));
			// Quantities are sent with 4 decimal places and unit values with 10. The taxable
			// quantity and unit values repeat the commercial ones.
			p.setQCom(item.getQuantidade().setScale(4, RoundingMode.HALF_UP) + "");
			p.setVUnCom(item.getVlr_unitario().setScale(10, RoundingMode.HALF_UP) + "");
			
			
			// Line value is quantity times unit price rounded HALF_UP to cents, so 1.5 × 3.99 =
			// 5.985 gives 5.99. The same rounded value feeds the IBPT calculation and valorProd.
			BigDecimal vProd = item.getQuantidade().multiply(item.getVlr_unitario()).setScale(2, RoundingMode.HALF_UP);
			
			p.setVProd(vProd+"");
			p.setCEANTrib("SEM GTIN");
			p.setUTrib(item.getCodigo_produto().getUnidadeMedida().getSimbolo().replaceAll(" ", ""));
			p.setQTrib(item.getQuantidade().setScale(4, RoundingMode.HALF_UP) + "");
			p.setVUnTrib(item.getVlr_unitario().setScale(10, RoundingMode.HALF_UP) + "");
			
			// vDesc and vOutro appear on the item only when positive. The accumulators below still
			// add the item's value even when it is zero or negative.
			if (item.getVlr_desconto().signum()>0) {
				p.setVDesc(item.getVlr_desconto().setScale(2, RoundingMode.HALF_UP) + "");
			}
			if (item.getVlr_acrescimo().signum()>0) {
				p.setVOutro(item.getVlr_acrescimo().setScale(2, RoundingMode.HALF_UP) + "");
			}			
			
			p.setIndTot("1");
			
			Det det = new Det();
			det.setNItem(String.valueOf(++num));
			det.setProd(p);
			// getImposto also adds this item's ICMS, ST, PIS, COFINS and approximate-tax amounts
			// to the shared totals, so it must run exactly once per emitted item.
			det.setImposto(getImposto(item,vProd));
			
			infNFe.getDet().add(det);

			valorProd = valorProd.add(vProd);
			valorDesconto = valorDesconto.add(item.getVlr_desconto().setScale(2, RoundingMode.HALF_UP));
			valorAcrescimo = valorAcrescimo.add(item.getVlr_acrescimo().setScale(2, RoundingMode.HALF_UP));
			
		}

		}
		

		
	}

	/**
	 * Must run once and only after createListDet, because valorTotal is added to rather than
	 * assigned. Example: products 100.00, ST 7.20, discount 5.00 and surcharge 0 give vNF 102.20.
	 * ICMS, PIS and COFINS do not enter vNF; only products, ST, discount and surcharge do.
	 */
	private void createTotais() {

		valorTotal = valorTotal.add(valorProd).add(valorST).subtract(valorDesconto).add(valorAcrescimo);

		ICMSTot icmstot = new ICMSTot();

		icmstot.setVBC(baseICMS.setScale(2, RoundingMode.HALF_UP) + "");
		icmstot.setVICMS(valorICMS.setScale(2, RoundingMode.HALF_UP) + "");
		// Deduction relief, the FCP fields, freight, insurance, import tax and IPI are always
		// written as zero. No item step accumulates them.
		icmstot.setVICMSDeson("0.00");
		icmstot.setVFCP("0.00");
		icmstot.setVBCST(baseST.setScale(2, RoundingMode.HALF_UP) + "");
		icmstot.setVST(valorST.setScale(2, RoundingMode.HALF_UP) + "");
		icmstot.setVFCPST("0.00");
		icmstot.setVFCPSTRet("0.00");

		icmstot.setVProd(valorProd.setScale(2, RoundingMode.HALF_UP) + "");
		icmstot.setVFrete("0.00");
		icmstot.setVSeg("0.00");
		icmstot.setVDesc(valorDesconto.setScale(2, RoundingMode.HALF_UP) + "");
		icmstot.setVII("0.00");
		icmstot.setVIPI("0.00");
		icmstot.setVIPIDevol("0.00");
		icmstot.setVPIS(valorPis.setScale(2, RoundingMode.HALF_UP) + "");
		icmstot.setVCOFINS(valorCofins.setScale(2, RoundingMode.HALF_UP) + "");

		icmstot.setVOutro(valorAcrescimo.setScale(2, RoundingMode.HALF_UP) + "");
		icmstot.setVNF(valorTotal.setScale(2, RoundingMode.HALF_UP) + "");

		icmstot.setVTotTrib(vTotTrib.setScale(2, RoundingMode.HALF_UP).toString());

		Total total = new Total();
		total.setICMSTot(icmstot);

		infNFe.setTotal(total);
	}

	/**
	 * Builds the item's tax group in this order: vTotTrib when the IBPT lookup succeeds, then
	 * ICMS, PIS and COFINS. The ICMS group is computed before the lookup, so its totals are added
	 * even when the lookup fails.
	 */
	private Imposto getImposto(NFCE_ITEM item,BigDecimal vProd) {


		ICMS icms = infNFe.getEmit().getCRT().equals("1") ? getSimples(item) : getNormal(item);

		Imposto imposto = new Imposto();
		
		try {
		// indexOf returns -1 when no entry matches the NCM, and get(-1) then throws. The catch
		// turns this, or a null list, into a warning dialog. The item then has no vTotTrib, and
		// the approximate-tax totals skip it.
		Ibpt ibpt = listaIbpt.get(listaIbpt.indexOf(new Ibpt(
				item.getCodigo_produto().getNcm().getCodigoNcm().replace(".", ""))));
					
		BigDecimal vTotTribEstadualLocal = BibliotecaBigDecimal.calculaValorPorPercentual(
				ibpt.getEstadual(), vProd);
		
		BigDecimal vTotTribMunicipalLocal = BibliotecaBigDecimal.calculaValorPorPercentual(
				ibpt.getMunicipal(), vProd);
		
		BigDecimal vTotTribFederalLocal= BibliotecaBigDecimal.calculaValorPorPercentual(
				ibpt.getNacionalfederal(), vProd);
		
		// The item value is the three sphere amounts summed and rounded to 2 places. The sphere
		// accumulators receive the unrounded parts, so their sum can differ by cents from
		// vTotTrib.
		BigDecimal vTotTribLocal = vTotTribEstadualLocal
				.add(vTotTribMunicipalLocal)
				.add(vTotTribFederalLocal).setScale(2, RoundingMode.HALF_UP);
		
		vTotTribEstadual = vTotTribEstadual.add(vTotTribEstadualLocal);
		
		vTotTribMunicipal = vTotTribMunicipal.add(vTotTribMunicipalLocal);
		
		vTotTribFederal = vTotTribFederal.add(vTotTribFederalLocal);	
		
		vTotTrib = vTotTrib.add(vTotTribLocal);
		
		imposto.getContent().add(
				new ObjectFactory().createTNFeInfNFeDetImpostoVTotTrib(vTotTribLocal.toString()));
		
			} catch (Exception e) {
		JOptionPane.showMessageDialog(null, "NCM inv\u00e1lido para o produto: " 
		+ item.getCodigo_produto().getDescricao(),"Aten\u00e7\u00e3o",JOptionPane.WARNING_MESSAGE);
				}


		
		  
		imposto.getContent().add(new ObjectFactory().createTNFeInfNFeDetImpostoICMS(icms));
		
		

		imposto.getContent().add(new ObjectFactory().createTNFeInfNFeDetImpostoPIS(getPis(item)));
		imposto.getContent().add(new ObjectFactory().createTNFeInfNFeDetImpostoCOFINS(getCOFINS(item)));

		return imposto;
	}

	/**
	 * CRT "1" selects the getPisSimples path; any other CRT value uses getPisNormal. getCOFINS
	 * below branches the same way.
	 */
	private PIS getPis(NFCE_ITEM item) {
		PIS pis = infNFe.getEmit().getCRT().equals("1") ? getPisSimples(item) : getPisNormal(item);
		return pis;
	}

	private COFINS getCOFINS(NFCE_ITEM item) {
		COFINS cofins = infNFe.getEmit().getCRT().equals("1") ? getCofinsSimples(item) : getCofinsNormal(item);
		return cofins;

	}

	/**
	 * Any CST containing "49" yields an Outr group with CST "49", the item's base, and a zero rate
	 * and value. Every other CST gets an NT group with a "0" prefix, so "7" becomes "07". Nothing
	 * is added to valorPis on this path.
	 */
	private PIS getPisSimples(NFCE_ITEM item) {

		PIS pis = new PIS();

		if (item.getPis_cst().contains("49")) {
			PISOutr outr = new PISOutr();
			outr.setCST("49");
			outr.setVBC(item.getPis_bc().setScale(2, RoundingMode.HALF_UP).toString());
			outr.setPPIS("0.00");
			outr.setVPIS("0.00");
			pis.setPISOutr(outr);
		} else {
			PISNT aliq = new PISNT();
			aliq.setCST("0" + item.getPis_cst());
			pis.setPISNT(aliq);
		}
		return pis;
	}

	/**
	 * CSTs are compared in unpadded form ("1", not "01") and padded to two digits with zeros when
	 * written. A CST matching none of the lists leaves PIS empty and adds nothing to valorPis.
	 */
	private PIS getPisNormal(NFCE_ITEM item) {
		PIS pis = new PIS();

		if (item.getPis_cst().equals("1") || item.getPis_cst().equals("2")) {
			PISAliq pisAliq = new PISAliq();
			pisAliq.setCST(String.format("%2s", item.getPis_cst()).replace(" ", "0"));
			pisAliq.setVBC(item.getPis_bc().setScale(2, RoundingMode.HALF_UP).toString());
			pisAliq.setPPIS(item.getPis_perc().setScale(2, RoundingMode.HALF_UP).toString());
			pisAliq.setVPIS(item.getPis_vlr().setScale(2, RoundingMode.HALF_UP).toString());
			pis.setPISAliq(pisAliq);

			valorPis = valorPis.add(item.getPis_vlr());

		} else if (item.getPis_cst().equals("3")) {

			// For CST "3", pis_perc acts as an amount per unit. Quantity 10 at 0.25 gives vPIS
			// 2.50, while qBCProd is sent with 2 decimal places.
			BigDecimal vPis = item.getQuantidade().multiply(item.getPis_perc()).setScale(2, RoundingMode.HALF_UP);

			PISQtde pisQtde = new PISQtde();

			pisQtde.setCST(String.format("%2s", item.getPis_cst()).replace(" ", "0"));
			pisQtde.setQBCProd(item.getQuantidade().setScale(2, RoundingMode.HALF_UP).toString());
			pisQtde.setVAliqProd(item.getPis_perc().setScale(2, RoundingMode.HALF_UP).toString());
			pisQtde.setVPIS(vPis.toString());

			pis.setPISQtde(pisQtde);

			valorPis = valorPis.add(vPis);

		} else if (item.getPis_cst().equals("4") || item.getPis_cst().equals("5") || item.getPis_cst().equals("6")
				|| item.getPis_cst().equals("7") || item.getPis_cst().equals("8") || item.getPis_cst().equals("9")) {
			// CSTs "4" to "9" emit only the CST and add no value to the totals.
			PISNT pisnt = new PISNT();
			pisnt.setCST(String.format("%2s", item.getPis_cst()).replace(" ", "0"));
			pis.setPISNT(pisnt);

		} else if (item.getPis_cst().equals("49") || item.getPis_cst().equals("50") || item.getPis_cst().equals("51")
				|| item.getPis_cst().equals("52") || item.getPis_cst().equals("53") || item.getPis_cst().equals("54")
				|| item.getPis_cst().equals("55") || item.getPis_cst().equals("56") || item.getPis_cst().equals("60")
				|| item.getPis_cst().equals("61") || item.getPis_cst().equals("62") || item.getPis_cst().equals("63")
				|| item.getPis_cst().equals("64") || item.getPis_cst().equals("65") || item.getPis_cst().equals("66")
				|| item.getPis_cst().equals("67") || item.getPis_cst().equals("71") || item.getPis_cst().equals("72")
				|| item.getPis_cst().equals("73") || item.getPis_cst().equals("74") || item.getPis_cst().equals("78")
				|| item.getPis_cst().equals("98") || item.getPis_cst().equals("99")) {
			// For these codes the base, rate and value come straight from the item and are only
			// rounded here. They are not recalculated.
			PISOutr pisOutr = new PISOutr();
			pisOutr.setCST(String.format("%2s", item.getPis_cst()).replace(" ", "0"));
			pisOutr.setVBC(item.getPis_bc().setScale(2, RoundingMode.HALF_UP).toString());
			pisOutr.setPPIS(item.getPis_perc().setScale(2, RoundingMode.HALF_UP).toString());
			pisOutr.setVPIS(item.getPis_vlr().setScale(2, RoundingMode.HALF_UP).toString());
			pis.setPISOutr(pisOutr);

			valorPis = valorPis.add(item.getPis_vlr());
		}

		return pis;
	}

	/**
	 * Mirrors getPisSimples for COFINS: a CST containing "49" gives an Outr group with zero rate
	 * and value; otherwise an NT group with a "0" prefix.
	 */
	private COFINS getCofinsSimples(NFCE_ITEM item) {

		COFINS cofins = new COFINS();

		if (item.getCofins_cst().contains("49")) {
			COFINSOutr outr = new COFINSOutr();
			outr.setCST("49");
			outr.setVBC(item.getCofins_bc().setScale(2, RoundingMode.HALF_UP).toString());
			outr.setPCOFINS("0.00");
			outr.setVCOFINS("0.00");
			cofins.setCOFINSOutr(outr);
		} else {
			COFINSNT aliq = new COFINSNT();
			aliq.setCST("0" + item.getCofins_cst());
			cofins.setCOFINSNT(aliq);
		}

		return cofins;
	}

	/**
	 * Mirrors getPisNormal for COFINS, using the same CST lists and the same zero padding. CST "3"
	 * multiplies the quantity by cofins_perc as an amount per unit.
	 */
	private COFINS getCofinsNormal(NFCE_ITEM item) {
		COFINS cofins = new COFINS();

		if (item.getCofins_cst().equals("1") || item.getCofins_cst().equals("2")) {
			COFINSAliq cofinsAliq = new COFINSAliq();
			cofinsAliq.setCST(String.format("%2s", item.getCofins_cst()).replace(" ", "0"));
			cofinsAliq.setVBC(item.getCofins_bc().setScale(2, RoundingMode.HALF_UP).toString());
			cofinsAliq.setPCOFINS(item.getCofins_perc().setScale(2, RoundingMode.HALF_UP).toString());
			cofinsAliq.setVCOFINS(item.getCofins_vlr().setScale(2, RoundingMode.HALF_UP).toString());
			cofins.setCOFINSAliq(cofinsAliq);

			valorCofins = valorCofins.add(item.getCofins_vlr());

		} else if (item.getCofins_cst().equals("3")) {
			BigDecimal vCofins = item.getQuantidade().multiply(item.getCofins_perc()).setScale(2, RoundingMode.HALF_UP);
			COFINSQtde cofinsQtde = new COFINSQtde();
			cofinsQtde.setCST(String.format("%2s", item.getCofins_cst()).replace(" ", "0"));
			cofinsQtde.setQBCProd(item.getQuantidade().setScale(2, RoundingMode.HALF_UP).toString());
			cofinsQtde.setVAliqProd(item.getCofins_perc().setScale(2, RoundingMode.HALF_UP).toString());
			cofinsQtde.setVCOFINS(vCofins.toString());
			cofins.setCOFINSQtde(cofinsQtde);

			valorCofins = valorCofins.add(vCofins);

		} else if (item.getCofins_cst().equals("4") || item.getCofins_cst().equals("5") || item.getCofins_cst().equals("6")
				|| item.getCofins_cst().equals("7") || item.getCofins_cst().equals("8") || item.getCofins_cst().equals("9")) {
			COFINSNT cofinsnt = new COFINSNT();
			cofinsnt.setCST(String.format("%2s", item.getCofins_cst()).replace(" ", "0"));
			cofins.setCOFINSNT(cofinsnt);

		} else if (item.getCofins_cst().equals("49") || item.getCofins_cst().equals("50") || item.getCofins_cst().equals("51")
				|| item.getCofins_cst().equals("52") || item.getCofins_cst().equals("53") || item.getCofins_cst().equals("54")
				|| item.getCofins_cst().equals("55") || item.getCofins_cst().equals("56") || item.getCofins_cst().equals("60")
				|| item.getCofins_cst().equals("61") || item.getCofins_cst().equals("62") || item.getCofins_cst().equals("63")
				|| item.getCofins_cst().equals("64") || item.getCofins_cst().equals("65") || item.getCofins_cst().equals("66")
				|| item.getCofins_cst().equals("67") || item.getCofins_cst().equals("71") || item.getCofins_cst().equals("72")
				|| item.getCofins_cst().equals("73") || item.getCofins_cst().equals("74") || item.getCofins_cst().equals("78")
				|| item.getCofins_cst().equals("98") || item.getCofins_cst().equals("99")) {
		
			valorCofins = valorCofins.add(item.getCofins_vlr());

			COFINSOutr cofinsOutr = new COFINSOutr();
			cofinsOutr.setCST(String.format("%2s", item.getCofins_cst()).replace(" ", "0"));
			cofinsOutr.setVBC(item.getCofins_bc().setScale(2, RoundingMode.HALF_UP).toString());
			cofinsOutr.setPCOFINS(item.getCofins_perc().setScale(2, RoundingMode.HALF_UP).toString());
			cofinsOutr.setVCOFINS(item.getCofins_vlr().setScale(2, RoundingMode.HALF_UP).toString());
			cofins.setCOFINSOutr(cofinsOutr);
		}

		return cofins;
	}

	private IPI getIPI(NFCE_ITEM item) {

		IPITrib iPITrib = new IPITrib();
		iPITrib.setCST("99");
		iPITrib.setQUnid("0.0000");
		iPITrib.setVUnid("0.0000");
		iPITrib.setVIPI("0.00");

		return null;
	}
	
	/**
	 * The CST comes from the product's CST code as a string, so code 0 reaches case "0". The rate
	 * comes from the product's ICMS percentage, and the base is quantity × subtotal unit value
	 * rounded to cents.
	 */
	private ICMS getNormal(NFCE_ITEM item) {
		
		ICMS icms = new ICMS();
		
		String cst =item.getCodigo_produto().getCst().getCodigo()+"";
		String origem =item.getCodigo_produto().getOrigem().getCodigo()+"";
		BigDecimal cem = new BigDecimal("100.00");
		BigDecimal percentual = item.getCodigo_produto().getAliquota_percentual().setScale(4, RoundingMode.HALF_UP);
		BigDecimal mva = item.getCodigo_produto().getMva_percentual().setScale(4, RoundingMode.HALF_UP);
		@SuppressWarnings("unused")
		BigDecimal fcp = item.getCodigo_produto().getFcp_percentual().setScale(4, RoundingMode.HALF_UP);
		BigDecimal redBC = item.getCodigo_produto().getRedBC().setScale(4, RoundingMode.HALF_UP);
		BigDecimal redBCST = item.getCodigo_produto().getRedBCST().setScale(4, RoundingMode.HALF_UP);
		BigDecimal diferimento = item.getCodigo_produto().getDiferimento().setScale(4, RoundingMode.HALF_UP);
		BigDecimal base = item.getQuantidade().multiply(item.getVlr_unitario_subtotal()).setScale(2, RoundingMode.HALF_UP);
		// ST base = base × (1 + MVA/100) × (1 − redBCST/100). With base 100.00, MVA 40 and redBCST 0
		// this gives 140.00. At 18%, valor is 18.00 and valorSubsTrib is 7.20, the ST amount at the
		// same rate less valor. Dividing by 100 always has an exact result, so divide() without
		// a MathContext cannot throw here.
		BigDecimal baseSubsTrib = base.multiply(mva.divide(cem).add(BigDecimal.ONE)).multiply(BigDecimal.ONE.subtract(redBCST.divide(cem))).setScale(2, RoundingMode.HALF_UP);
		// Own-operation ICMS, e.g. base 100.00 at 18% gives 18.00. Branches that report an own
		// operation add base and valor to the totals.
		BigDecimal valor =base.multiply(percentual).divide(cem).setScale(2, RoundingMode.HALF_UP);
		BigDecimal valorSubsTrib =baseSubsTrib.multiply(percentual).divide(cem).subtract(valor).setScale(2, RoundingMode.HALF_UP);
		switch (cst) {
		case ("0") -> {
			
			ICMS00 icms00 = new ICMS00();			
			icms00.setOrig(origem);
			// The "0" code is written as "00" by appending a zero. The other branches write cst
			// unchanged.
			icms00.setCST(cst+"0");
			icms00.setModBC("3");
			icms00.setPICMS(percentual+"");
			icms00.setVBC(base+"");
			icms00.setVICMS(valor+"");
			
			icms.setICMS00(icms00);
			
			baseICMS = baseICMS.add(base);
			valorICMS = valorICMS.add(valor);
		}
		// pMVAST and pRedBCST are written only when the MVA is positive. The ST rate reuses the
		// product's own ICMS rate.
		case ("10") -> {
			ICMS10 icms10 = new ICMS10();
			
			icms10.setOrig(origem);
			icms10.setCST(cst);
			icms10.setModBC("3");
			icms10.setVBC(base+"");
			icms10.setPICMS(percentual+"");
			icms10.setVICMS(valor+"");
			icms10.setModBCST("4");

			if(mva.signum()>0) {
				icms10.setPMVAST(mva.setScale(2, RoundingMode.HALF_UP)+"");
				icms10.setPRedBCST(redBCST.setScale(2, RoundingMode.HALF_UP)+"");
			}
			icms10.setVBCST(baseSubsTrib+"");
			icms10.setPICMSST(percentual+"");
			icms10.setVICMSST(valorSubsTrib+"");
			
			icms.setICMS10(icms10);
			
			baseICMS = baseICMS.add(base);
			valorICMS = valorICMS.add(valor);
			baseST = baseST.add(baseSubsTrib);
			valorST = valorST.add(valorSubsTrib);
		}
		case ("20") -> {

			ICMS20 icms20 = new ICMS20();
			icms20.setOrig(origem);
			icms20.setCST(cst);			
			icms20.setModBC("3");
			// Reduced base: base 100.00 with redBC 20 gives 80.00, which at 18% gives 14.40. The
			// totals receive these reduced values, not base and valor.
			BigDecimal baseReduzida = base.multiply(BigDecimal.ONE.subtract(redBC.divide(cem))).setScale(2, RoundingMode.HALF_UP);
			BigDecimal valorReduzido = baseReduzida.multiply(percentual).divide(cem).setScale(2, RoundingMode.HALF_UP);
			icms20.setPRedBC(redBC+"");
			icms20.setVBC(baseReduzida+"");
			icms20.setPICMS(percentual+"");
			icms20.setVICMS(valorReduzido+"");
			
			icms.setICMS20(icms20);
			
			baseICMS = baseICMS.add(baseReduzida);
			valorICMS = valorICMS.add(valorReduzido);
		}
		// ST only: no own-operation fields are written, and only baseST and valorST grow. Here
		// pMVAST and pRedBCST keep the 4-decimal scale.
		case ("30") -> {

			ICMS30 icms30 = new ICMS30();			
			icms30.setOrig(origem);
			icms30.setCST(cst);
			icms30.setModBCST("4");

			if(mva.signum()>0) {
				icms30.setPMVAST(mva+"");
				icms30.setPRedBCST(redBCST+"");
			}
			icms30.setVBCST(baseSubsTrib+"");
			icms30.setPICMSST(percentual+"");
			icms30.setVICMSST(valorSubsTrib+"");
			
			icms.setICMS30(icms30);
			
			baseST = baseST.add(baseSubsTrib);
			valorST = valorST.add(valorSubsTrib);
		}
		// Codes "40", "41" and "50" all use the ICMS40 group, with the code passed through as CST.
		// None of them adds to the totals.
		case ("40") -> {

			ICMS40 icms40 = new ICMS40();			
			icms40.setOrig(origem);
			icms40.setCST(cst);	
			
			icms.setICMS40(icms40);
		}
		case ("41") -> {

			ICMS40 icms41 = new ICMS40();			
			icms41.setOrig(origem);
			icms41.setCST(cst);	
			
			icms.setICMS40(icms41);
		}
		case ("50") -> {

			ICMS40 icms50 = new ICMS40();			
			icms50.setOrig(origem);
			icms50.setCST(cst);	
			
			icms.setICMS40(icms50);
		}
		// With a positive deferral, vBC, vICMSOp and vICMSDif are not rounded, so each keeps the
		// scale built up by its multiplications. vICMSOp and vICMSDif are parsed back from the
		// strings just set. Both branches add the unreduced base and valor to the totals.
		case ("51") -> {
			
			if(diferimento.signum()>0) {
				ICMS51 icms51 = new ICMS51();
				icms51.setOrig(origem);
				icms51.setCST(cst);
				icms51.setModBC("3");
				icms51.setPRedBC(redBC+"");
				icms51.setVBC(base.multiply(BigDecimal.ONE.subtract(redBC.divide(cem)))+"");
				icms51.setPICMS(percentual+"");
				icms51.setVICMSOp(new BigDecimal(icms51.getVBC()).multiply(percentual).divide(cem)+"");
				icms51.setPDif(diferimento+"");
				icms51.setVICMSDif(new BigDecimal(icms51.getVICMSOp()).multiply(diferimento).divide(cem)+"");
				icms.setICMS51(icms51);
				
			}else {
				ICMS51 icms51 = new ICMS51();			
				icms51.setOrig(origem);
				icms51.setCST(cst);
				icms.setICMS51(icms51);
			}
			baseICMS = baseICMS.add(base);
			valorICMS = valorICMS.add(valor);
		
		}
		// Only origin and CST are written; no retained ST values are sent or accumulated.
		case ("60") -> {
			ICMS60 icms60 = new ICMS60();			
			icms60.setOrig(origem);
			icms60.setCST(cst);
			
			icms.setICMS60(icms60);
		}
		case ("70") -> {


			// Both own-operation and ST fields are written. vBC and vICMS carry the unreduced base
			// and valor, with redBC appearing only as pRedBC.
			ICMS70 icms70 = new ICMS70();			
			icms70.setOrig(origem);
			icms70.setCST(cst);	
			icms70.setModBC("3");
			icms70.setPRedBC(redBC+"");
			icms70.setVBC(base+"");
			icms70.setPICMS(percentual+"");
			icms70.setVICMS(valor+"");
			icms70.setModBCST("4");
			icms70.setPMVAST(mva+"");
			icms70.setPRedBCST(redBCST+"");
			icms70.setVBCST(baseSubsTrib+"");			
			icms70.setPICMSST(percentual+"");	
			icms70.setVICMSST(valorSubsTrib+"");
			
			icms.setICMS70(icms70);
			
			baseICMS = baseICMS.add(base);
			valorICMS = valorICMS.add(valor);
			baseST = baseST.add(baseSubsTrib);
			valorST = valorST.add(valorSubsTrib);		
			
		}
		// Any other CST, such as "90", gets an ICMS90 group with only origin and CST, and adds
		// nothing to the totals.
		default ->{

			ICMS90 icms90 = new ICMS90();			
			icms90.setOrig(origem);
			icms90.setCST(cst);
			
			icms.setICMS90(icms90);
			
		}
		}
		return icms;
	}

	/**
	 * Unlike getNormal, the rate is the item's icms_perc and the base is the item's icms_bc, used
	 * unrounded. The ST base is reduced by redBC, scaled to 2 places here. valorSubsTrib is not
	 * reduced by own ICMS: base 100, MVA 40 and 18% give 140.00 and 25.20.
	 */
	private ICMS getSimples(NFCE_ITEM item) {
		ICMS icms = new ICMS();

		String codcsosn = String.valueOf(item.getCodigo_produto().getCstSimplesNacional().getCodigo());
		String origem = item.getCodigo_produto().getOrigem().getCodigo() + "";
		BigDecimal cem = new BigDecimal("100.00");
		BigDecimal percentual = item.getIcms_perc().setScale(4, RoundingMode.HALF_UP);
		BigDecimal mva = item.getCodigo_produto().getMva_percentual().setScale(4, RoundingMode.HALF_UP);
		@SuppressWarnings("unused")
		BigDecimal fcp = item.getCodigo_produto().getFcp_percentual().setScale(4, RoundingMode.HALF_UP);
		BigDecimal redBC = item.getCodigo_produto().getRedBC().setScale(2, RoundingMode.HALF_UP);
		BigDecimal redBCST = item.getCodigo_produto().getRedBCST().setScale(2, RoundingMode.HALF_UP);
		@SuppressWarnings("unused")
		BigDecimal diferimento = item.getCodigo_produto().getDiferimento().setScale(4, RoundingMode.HALF_UP);
		BigDecimal base = item.getIcms_bc();
		BigDecimal baseSubsTrib = base.multiply(mva.divide(cem).add(BigDecimal.ONE))
				.multiply(BigDecimal.ONE.subtract(redBC.divide(cem))).setScale(2, RoundingMode.HALF_UP);
		BigDecimal valor = base.multiply(percentual).divide(cem).setScale(2, RoundingMode.HALF_UP);
		BigDecimal valorSubsTrib = baseSubsTrib.multiply(percentual).divide(cem).setScale(2, RoundingMode.HALF_UP);

		switch (codcsosn) {

		// The credit percentage and value reuse the ICMS rate and the value computed on the item's
		// base.
		case ("101") -> {
			ICMSSN101 icmssn101 =new ICMSSN101();	
			icmssn101.setOrig(origem);
			icmssn101.setCSOSN(codcsosn);
			icmssn101.setPCredSN(String.valueOf(percentual));
			icmssn101.setVCredICMSSN(String.valueOf(valor));
			
			icms.setICMSSN101(icmssn101);
			
		}
		// Codes "102", "103", "300" and "400" share the ICMSSN102 group, with only origin and the
		// code itself, and add nothing to the totals.
		case "102" -> {
			ICMSSN102 icmssn102 =new ICMSSN102();	
			icmssn102.setOrig(origem);
			icmssn102.setCSOSN(codcsosn);
			
			icms.setICMSSN102(icmssn102);
		}
		case "103" -> {
			ICMSSN102 icmssn103 =new ICMSSN102();	
			icmssn103.setOrig(origem);
			icmssn103.setCSOSN(codcsosn);			
			
			icms.setICMSSN102(icmssn103);
		}
		// Writes the ST fields, plus a credit that is always zero. The computed ST amounts are
		// added to baseST and valorST, and therefore to vNF.
		case ("201") -> {
			ICMSSN201 icmssn201 =new ICMSSN201();	
			icmssn201.setOrig(origem);
			icmssn201.setCSOSN(codcsosn);
			icmssn201.setModBCST("4");

			if(mva.signum()>0) {
				icmssn201.setPMVAST(mva.setScale(2, RoundingMode.HALF_UP)+"");
				icmssn201.setPRedBCST(redBCST.setScale(2, RoundingMode.HALF_UP)+"");
			}
			icmssn201.setVBCST(baseSubsTrib+"");
			icmssn201.setPICMSST(percentual+"");
			icmssn201.setVICMSST(valorSubsTrib+"");
			icmssn201.setPCredSN("0.00");
			icmssn201.setVCredICMSSN("0.00");
			
			icms.setICMSSN201(icmssn201);
			
			baseST = baseST.add(baseSubsTrib);
			valorST = valorST.add(valorSubsTrib);
		}
		// Codes "202" and "203" share the ICMSSN202 group with the same ST fields and totals as
		// "201", but without credit fields.
		case "202" -> {
			ICMSSN202 icmssn202 =new ICMSSN202();	
			
			icmssn202.setOrig(origem);
			icmssn202.setCSOSN(codcsosn);
			icmssn202.setModBCST("4");

			if(mva.signum()>0) {
				icmssn202.setPMVAST(mva.setScale(2, RoundingMode.HALF_UP)+"");
				icmssn202.setPRedBCST(redBCST.setScale(2, RoundingMode.HALF_UP)+"");
			}
			icmssn202.setVBCST(baseSubsTrib+"");
			icmssn202.setPICMSST(percentual+"");
			icmssn202.setVICMSST(valorSubsTrib+"");
			
			icms.setICMSSN202(icmssn202);
			
			baseST = baseST.add(baseSubsTrib);
			valorST = valorST.add(valorSubsTrib);
		}
		case "203" -> {
			ICMSSN202 icmssn203 =new ICMSSN202();	
			
			icmssn203.setOrig(origem);
			icmssn203.setCSOSN(codcsosn);
			icmssn203.setModBCST("4");

			if(mva.signum()>0) {
				icmssn203.setPMVAST(mva.setScale(2, RoundingMode.HALF_UP)+"");
				icmssn203.setPRedBCST(redBCST.setScale(2, RoundingMode.HALF_UP)+"");
			}
			icmssn203.setVBCST(baseSubsTrib+"");
			icmssn203.setPICMSST(percentual+"");
			icmssn203.setVICMSST(valorSubsTrib+"");
			
			icms.setICMSSN202(icmssn203);
			
			baseST = baseST.add(baseSubsTrib);
			valorST = valorST.add(valorSubsTrib);
		}
		case "300" -> {
			ICMSSN102 icmssn300 =new ICMSSN102();	
			icmssn300.setOrig(origem);
			icmssn300.setCSOSN(codcsosn);
			
			icms.setICMSSN102(icmssn300);
		}
		case "400" -> {
			ICMSSN102 icmssn400 =new ICMSSN102();	
			icmssn400.setOrig(origem);
			icmssn400.setCSOSN(codcsosn);
			
			icms.setICMSSN102(icmssn400);
		}
		// Fills the retained-ST fields with this item's computed ST base and amount. Nothing is
		// added to the totals.
		case "500" -> {
			ICMSSN500 icmssn500= new ICMSSN500();
			icmssn500.setOrig(origem);
			icmssn500.setCSOSN(codcsosn);
			icmssn500.setVBCSTRet(baseSubsTrib+"");
			icmssn500.setPST(percentual+"");
			icmssn500.setVICMSSTRet(valorSubsTrib+"");
			icms.setICMSSN500(icmssn500);
		}
		// Any unlisted CSOSN falls here. This is the only Simples branch that adds to baseICMS and
		// valorICMS, using the base rounded to cents.
		default -> {
			ICMSSN900 icmssn900= new ICMSSN900();
			
			
			icmssn900.setOrig(origem);
			icmssn900.setCSOSN(codcsosn);
			icmssn900.setModBC("3");
			icmssn900.setVBC(String.valueOf(base.setScale(2, RoundingMode.HALF_UP)));
			icmssn900.setPICMS(String.valueOf(percentual));
			icmssn900.setVICMS(String.valueOf(valor));
			
			
			icms.setICMSSN900(icmssn900);
			
			baseICMS = baseICMS.add(base.setScale(2, RoundingMode.HALF_UP));
			valorICMS = valorICMS.add(valor);
		}
		}
		
		return icms;
	}

	/**
	 * Generates the random 8-digit code once and passes the same value to ChaveUtil and cNF, so
	 * the key and the Ide group agree. nNF is parsed as an int, so "000123" is written as "123",
	 * and a non-numeric value throws NumberFormatException.
	 */
	private void createIde(InfoFiscal infoFiscal, Empresa empresa) {
		String cod = getCodigoAleatorio();
		this.chaveUtil = new ChaveUtil(empresa.getCidadeIbge().getUf().getId_ibge(), empresa.getCnpj(), "65",
				infoFiscal.getSerie(), Integer.parseInt(infoFiscal.getnNT()), "1", cod, LocalDateTime.now());

		Ide cIde = new Ide();
		cIde.setCUF(empresa.getCidadeIbge().getUf().getId_ibge());
		cIde.setCNF(cod);
		cIde.setNatOp(NaturezaOperacao.V.getNome());
		cIde.setMod("65");
		cIde.setSerie(infoFiscal.getSerie() + "");
		cIde.setNNF(Integer.parseInt(infoFiscal.getnNT()) + "");
		cIde.setDhEmi(getDataAtual());
		
		cIde.setTpNF(infoFiscal.getTpNF());
		cIde.setIdDest(infoFiscal.getIdDest());
		cIde.setCMunFG(String.valueOf(empresa.getCidadeIbge().getCodigo_ibge()));
		cIde.setTpImp("4");
		cIde.setTpEmis("1");
		// The check digit comes from the key just built, so it must be set after chaveUtil is
		// created.
		cIde.setCDV(chaveUtil.getDigitoVerificador());
		cIde.setTpAmb(infoFiscal.getTpAmb());
		cIde.setFinNFe(infoFiscal.getFinNFe());
		cIde.setIndFinal(infoFiscal.getIndFinal());
		cIde.setIndPres("1");
		cIde.setProcEmi("0");
		
		cIde.setVerProc("Orbita PDV "+Versao.VERSAO.getCodigo());
		
		// finNFe "4" or "2" adds one referenced-note entry, which requires getnFRef() to be
		// non-null.
		if (infoFiscal.getFinNFe().equals("4") || infoFiscal.getFinNFe().equals("2")) {
			NFref NFref1 = new NFref();
			NFref1.setRefNFe(infoFiscal.getnFRef().getRefNFe());
			
			cIde.getNFref().add(NFref1);
		}
		
		// The note Id is the key from ChaveUtil, and the version is fixed at "4.00".
		infNFe.setId(chaveUtil.getChaveNF());
		infNFe.setVersao("4.00");
		infNFe.setIde(cIde);
	}
	
	private void createIdeMobile(InfoFiscal infoFiscal, Empresa empresa, String chave) {
	
		// UF, CNPJ, modelo, codigo numerico e DV sao extraidos da chave de acesso recebida
		this.chaveUtil = new ChaveUtil(chave.substring(0,2),
				chave.substring(6,20),
				chave.substring(20,22),
				infoFiscal.getSerie(),
				Integer.parseInt(infoFiscal.getnNT()),
				"1", 
				chave.substring(35,43), 
				LocalDateTime.now());

		Ide cIde = new Ide();
		// cUF comes from the company and not from the key, while cNF, nNF and cDV are cut from the
		// key. The key must be at least 44 characters, or substring throws. nNF drops leading
		// zeros, so "000001234" becomes "1234".
		cIde.setCUF(empresa.getCidadeIbge().getUf().getId_ibge());
		cIde.setCNF(chave.substring(35,43));
		cIde.setNatOp(NaturezaOperacao.V.getNome());
		cIde.setMod("65");
		cIde.setSerie(String.valueOf(infoFiscal.getSerie()));
		cIde.setNNF(Integer.parseInt(chave.substring(25,34))+"");
		cIde.setDhEmi(getDataAtual());
		
		cIde.setTpNF(infoFiscal.getTpNF());
		cIde.setIdDest(infoFiscal.getIdDest());
		cIde.setCMunFG(String.valueOf(empresa.getCidadeIbge().getCodigo_ibge()));
		cIde.setTpImp("4");
		cIde.setTpEmis("1");
		cIde.setCDV(chave.substring(43,44));
		cIde.setTpAmb(infoFiscal.getTpAmb());
		cIde.setFinNFe(infoFiscal.getFinNFe());
		cIde.setIndFinal(infoFiscal.getIndFinal());
		cIde.setIndPres("1");
		cIde.setProcEmi("0");
		cIde.setVerProc("NEXOTEC MOBILE 1.1");
		
		if (infoFiscal.getFinNFe().equals("4") || infoFiscal.getFinNFe().equals("2")) {
			NFref NFref1 = new NFref();
			NFref1.setRefNFe(infoFiscal.getnFRef().getRefNFe());
			
			cIde.getNFref().add(NFref1);
		}
		
		infNFe.setId(chaveUtil.getChaveNF());
		infNFe.setVersao("4.00");
		infNFe.setIde(cIde);
	}

	/**
	 * Formats the current local time to the second and appends the offset as fixed text, whatever
	 * the JVM's default zone is.
	 */
	private String getDataAtual() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		Calendar data = Calendar.getInstance();
		return sdf.format(data.getTime()) + "-03:00";
	}

	/**
	 * Draws from 0 to 99,999,999 and zero-pads to 8 digits, so 4521 becomes "00004521". A new
	 * Random is created on every call.
	 */
	private String getCodigoAleatorio() {
		return String.format("%08d", new Random().nextInt(100000000));
	}

	/**
	 * Everything, including the observation merge and setDest, runs only when a CPF or CNPJ is
	 * present. Without either, no Dest group is written and the observation is ignored. When both
	 * are present, CNPJ wins.
	 */
	private void createDest(Cliente cliente) {
		
		if (!Biblioteca.isEmpty(cliente.getCpf()) || !Biblioteca.isEmpty(cliente.getCnpj())) {
			
		Dest destinatario = new Dest();
		
		destinatario.setIndIEDest("9");
		
		if (Biblioteca.isEmpty(cliente.getCnpj())){
			destinatario.setCPF(BibliotecaTexto.formataDocumento(cliente.getCpf()));
		} else {
			destinatario.setCNPJ(cliente.getCnpj());
		}
		
		// Types "SS" and "S" get only a name, and only when it is non-empty, with no address or
		// email. Other types get a full address, a name, and an email when present.
		if (cliente.getTipo().equals("SS") || cliente.getTipo().equals("S")) {
			if(!cliente.getNome().isEmpty()) {			
				
				// In tpAmb "2" the recipient name is replaced by a fixed text, which requires
				// createIde to have run first.
				destinatario.setXNome(this.infNFe.getIde().getTpAmb().equals("2")?"NF-E EMITIDA EM AMBIENTE DE HOMOLOGACAO - SEM VALOR FISCAL":
					BibliotecaTexto.retiraCaracteresEspeciais(cliente.getNome().trim()));
				
			}
			
		} else {
			TEndereco enderecoDest = new TEndereco();
			
			enderecoDest.setXLgr(BibliotecaTexto.retiraCaracteresEspeciais(cliente.getEndereco()));
			enderecoDest.setNro(cliente.getNumero());
			enderecoDest.setXBairro(BibliotecaTexto.retiraCaracteresEspeciais(cliente.getBairro()));
			enderecoDest.setCMun(cliente.getCidadeIbge().getCodigo_ibge());
			enderecoDest.setXMun(BibliotecaTexto.retiraCaracteresEspeciais(cliente.getCidadeIbge().getNome()));
			enderecoDest.setUF(TUf.valueOf(cliente.getUf()));
			enderecoDest.setCEP(cliente.getCep());
			enderecoDest.setCPais(cliente.getCidadeIbge().getPais().getId_ibge() + "");
			enderecoDest.setXPais(cliente.getCidadeIbge().getPais().getNome());
			
			if (cliente.getFone1() != null && !cliente.getFone1().replace(" ", "").equals("")) {
				// DDD and number are joined and all spaces removed, e.g. "11" and "9 8765 4321"
				// become "1198765432".
				enderecoDest.setFone((cliente.getDdd1() + cliente.getFone1()).replace(" ", ""));
				
			}
			
			destinatario.setXNome(this.infNFe.getIde().getTpAmb().equals("2")?"NF-E EMITIDA EM AMBIENTE DE HOMOLOGACAO - SEM VALOR FISCAL":
			BibliotecaTexto.retiraCaracteresEspeciais(cliente.getNome().trim()));
			
			if (cliente.getEmail() != null && !cliente.getEmail().equals("")) {
					destinatario.setEmail(cliente.getEmail());
					
				}
			
			destinatario.setEnderDest(enderecoDest);
		}
		
	
		
		// Prepends the customer's observation to the point-of-sale coupon message by changing the
		// shared PontoVenda, which build later reads. The change stays visible to the caller:
		// "Entregar" and "Obrigado" become "Entregar Obrigado".
		if(!Biblioteca.isEmpty(cliente.getObservacao())) {
			if(Biblioteca.isEmpty(pontoVenda.getMensagem_cupom_fiscal())) {
				pontoVenda.setMensagem_cupom_fiscal(cliente.getObservacao());
				
			}else {
				pontoVenda.setMensagem_cupom_fiscal(cliente.getObservacao() + " " +  pontoVenda.getMensagem_cupom_fiscal());
			}
			
		}

		this.infNFe.setDest(destinatario);
	}
	}

	/**
	 * Copies company data as given, without removing special characters. CRT is read later by the
	 * item tax steps, so this must run before createListDet.
	 */
	private void createEmit(Empresa empresa) {
		TEnderEmi enderecoEmit = new TEnderEmi();

		enderecoEmit.setXLgr(empresa.getRua());
		enderecoEmit.setNro(empresa.getNumero());
		enderecoEmit.setXBairro(empresa.getBairro());
		enderecoEmit.setCMun(empresa.getCidadeIbge().getCodigo_ibge());
		enderecoEmit.setXMun(empresa.getCidadeIbge().getNome());
		enderecoEmit.setUF(TUfEmi.valueOf(empresa.getUf()));
		enderecoEmit.setCEP(empresa.getCep());
		enderecoEmit.setCPais(empresa.getCidadeIbge().getPais().getId_ibge() + "");
		enderecoEmit.setXPais(empresa.getCidadeIbge().getPais().getNome());

		if (empresa.getFone1() != null && !empresa.getFone1().replace(" ", "").equals("")) {
			// Only the phone number has its spaces removed; the DDD is prepended unchanged.
			enderecoEmit.setFone(empresa.getDdd1() + empresa.getFone1().replace(" ", ""));
		}
		
		Emit emitente = new Emit();
		emitente.setCNPJ(empresa.getCnpj());
		emitente.setXNome(empresa.getRazao_social());
		emitente.setXFant(empresa.getNome_fantasia());
		
		emitente.setEnderEmit(enderecoEmit);
		emitente.setIE(empresa.getIe());
		emitente.setCRT(empresa.getCrt());

		this.infNFe.setEmit(emitente);
	}

	/**
	 * Null until build has run once.
	 */
	public TEnviNFe getEnviNFe() {
		return enviNFe;
	}

	/**
	 * Adds the complementary text and the QR code, wraps the note in a single-note envelope with
	 * batch id "1" and the synchronous flag, and marshals it. Payments must already be set.
	 */
	public String build(String urlQrCode, String urlConsulta) {

		InfAdic infAdic = new InfAdic();		
		// Spheres with zero tax leave empty slots, so extra inner spaces remain. For example,
		// federal only gives "R$ x federal  ." with two spaces before the period. trim removes
		// only outer spaces.
		String inf = String.format(" Caixa: %s -- Trib aprox: %s %s %s. Fonte: IBPT/empresometro.com.br",
				pontoVenda.getCodigo_identificacao(),
				vTotTribFederal != null && vTotTribFederal.signum()>0 ? "R$ "+BibliotecaBigDecimal.bigDecimalToString(vTotTribFederal)+" federal" : ""
				,vTotTribMunicipal != null && vTotTribMunicipal.signum()>0 ? "R$ "+BibliotecaBigDecimal.bigDecimalToString(vTotTribMunicipal)+" municipal" : ""
				,vTotTribEstadual != null && vTotTribEstadual.signum()>0 ? "R$ "+BibliotecaBigDecimal.bigDecimalToString(vTotTribEstadual)+" estadual" : ""
				);
				
		if(!Biblioteca.isEmpty(pontoVenda.getMensagem_cupom_fiscal())) {
			
			// The point-of-sale message goes in front, with special characters removed, and
			// includes any customer observation merged in createDest.
			inf = BibliotecaTexto.retiraCaracteresEspeciais(pontoVenda.getMensagem_cupom_fiscal())+ " " + inf;
		}
		infAdic.setInfCpl(inf.trim());
		infNFe.setInfAdic(infAdic);
		
		
		InfNFeSupl infNFeSupl = new InfNFeSupl();
		// The QR code is the given base URL plus "?p=" and the parameters from ChaveUtil, built
		// from the point of sale's token and identification code and the note's tpAmb.
		infNFeSupl.setQrCode(urlQrCode + "?p=" + chaveUtil.createQRCode(pontoVenda.getToken_identificacao(),
				pontoVenda.getCodigo_identificacao(), infNFe.getIde().getTpAmb()));
		infNFeSupl.setUrlChave(urlConsulta);
		
		
		TNFe nfe = new TNFe();
		nfe.setInfNFe(infNFe);
		nfe.setInfNFeSupl(infNFeSupl);
		
		enviNFe = new TEnviNFe();
		enviNFe.setIdLote("1");
		enviNFe.setIndSinc("1");
		enviNFe.setVersao("4.00");
		enviNFe.getNFe().add(nfe);
		
		
		
		// Plain text replacements after marshalling: they drop the standalone attribute and the
		// xmldsig namespace declaration, and wrap the qrCode text in a CDATA section. They only
		// take effect if the marshaller writes these exact strings.
		String xml = TransformXmlUtil.marshal(enviNFe).replace(" standalone=\"yes\"", "")
				.replace("xmlns:ns2=\"http://www.w3.org/2000/09/xmldsig#\"", "")
				.replace("<qrCode>", "<qrCode><![CDATA[").replace("</qrCode>", "]]></qrCode>");
		
		return xml;
	}

}

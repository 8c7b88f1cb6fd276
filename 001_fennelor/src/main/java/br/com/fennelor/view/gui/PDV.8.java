package br.com.fennelor.view.gui;
import br.com.hoteleiro.infra.beans.Transacao;
import br.com.hoteleiro.infra.helper.PDVHoteleiroHelper;
import br.com.fennelor.classes.beans.Caixa;
import br.com.fennelor.classes.beans.Cliente;
import br.com.fennelor.classes.beans.CodigoBarras;
import br.com.fennelor.classes.beans.Empresa;
import br.com.fennelor.classes.beans.FormaPagamento;
import br.com.fennelor.classes.beans.NFCE;
import br.com.fennelor.classes.beans.ProdutoImagem;
import br.com.fennelor.classes.beans.Serie;
import br.com.fennelor.classes.beans.enums.BibliotecaImpressaoType;
import br.com.fennelor.classes.beans.enums.StatusModePDV;
import br.com.fennelor.classes.biblioteca.Biblioteca;
import br.com.fennelor.classes.biblioteca.BibliotecaImpressao;
import br.com.fennelor.classes.biblioteca.BibliotecaPIX;
import br.com.fennelor.classes.configuracao.ConexaoBancoCaixa;
import br.com.fennelor.classes.dao.AjusteDAO;
import br.com.fennelor.classes.dao.ClienteDAO;
import br.com.fennelor.classes.dao.ProdutoImagemDAO;
import br.com.fennelor.classes.dao.SerieDAO;
import br.com.fennelor.classes.error.ErrorController;
import br.com.fennelor.classes.tablemodel.ItemNFCeTableModel;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

@SuppressWarnings("serial")
public class PDV extends JFrame {

	private StatusModePDV statusMode;
	
	private boolean enableModuloHoteleiro;
	private PDVHoteleiroHelper pdvHoteleiroHelper;
	
	private int numeroCaixa;
	private AjusteDAO ajusteDAO;

	private Cliente cliente; 
    private ClienteDAO clienteDAO;

    private BigDecimal totalVenda;
    private BigDecimal totalVendaTrib;
    private BigDecimal totalVendaDesconto;
    private BigDecimal totalVendaAcrescimo;
    
    private ItemNFCeTableModel itemNFCETableModel;
    private ArrayList<FormaPagamento> formaPagamentos;
    private ArrayList<FormaPagamento> formaPagamentosHoteleiro;
    private List<Transacao> transcaoesQuarto;
    
    private Caixa caixa;
    private Empresa empresaPrincipal;
    
    private SerieDAO serieDAO;
    private Serie serie;
    
    private ProdutoImagemDAO piDAO;
    
	private ImageIcon logo_principal;
    
	private JLabel logo;
	private JLabel acrescimoVenda;
	private JTextField codigoproduto;
	private JLabel descontoVenda;
	private JLabel numeracao;
	private JLabel quantidadeTotal;
	private JTextField valorproduto;
	private JLabel valortotalvenda;





	/**
	 * Fills the fiscal receipt report at the given path with company, payment and authorisation
	 * data, then prints, previews or saves it as PDF. Errors go to an error dialog and are not
	 * rethrown.
	 */
	private void processarImpressaoNFCe(final NFCE nfce, final boolean isContingencia, final String arquivo,
			final BibliotecaImpressaoType tipoImp) throws ClassNotFoundException, JRException, IOException, SQLException, NumberFormatException {
		
		Map parameterMap = new HashMap();
		parameterMap.put("EMPRESA", this.caixa.getCodigo_ponto_venda().getCodigo_empresa().getCodigo());
		parameterMap.put("NUMERO", nfce.getCodigo());
		parameterMap.put("qrCode", "http://www.receita.pb.gov.br/nfce?p=" + nfce.getChave_nfe());
		parameterMap.put("emp_razao", this.caixa.getCodigo_ponto_venda().getCodigo_empresa().getRazao_social());
		parameterMap.put("emp_endereco", this.caixa.getCodigo_ponto_venda().getCodigo_empresa().getRua());
		parameterMap.put("emp_cnpj", this.caixa.getCodigo_ponto_venda().getCodigo_empresa().getCnpj());
		parameterMap.put("emp_ie", this.caixa.getCodigo_ponto_venda().getCodigo_empresa().getIe());
		parameterMap.put("emp_bairro", this.caixa.getCodigo_ponto_venda().getCodigo_empresa().getBairro());
		parameterMap.put("emp_cidade", this.caixa.getCodigo_ponto_venda().getCodigo_empresa().getCidadeIbge().getNome());
		parameterMap.put("emp_uf", this.caixa.getCodigo_ponto_venda().getCodigo_empresa().getCidadeIbge().getUf().getUf());
		parameterMap.put("autorizacao", "Protocolo Autorizacao: " + nfce.getProtocolo() + " " + nfce.getData_emissao());
		parameterMap.put("caixa", this.numeroCaixa);
		parameterMap.put("tipovia", "Consumidor");
		parameterMap.put("vlr_dinheiro", nfce.getValor_dinheiro());
		parameterMap.put("vlr_pix", nfce.getValor_pix());
		parameterMap.put("vlr_troco", nfce.getValor_troco());
		// Card is credit plus debit in one figure: 30.00 credit and 20.00 debit print as 50.00.
		parameterMap.put("vlr_cartao", nfce.getValor_credito().add(nfce.getValor_debito()));
		// Only one "other" amount is printed. Expenses win when positive; otherwise the
		// store-credit value is shown, even if it is zero.
		parameterMap.put("vlr_outros", nfce.getValor_despesas().signum() > 0 ? nfce.getValor_despesas() : nfce.getValor_crediario());
		parameterMap.put("site", "");
		parameterMap.put("contatoCupom", this.caixa.getCodigo_ponto_venda().getMensagem_cupom_fiscal());
		parameterMap.put("uriCupom", "http://www.sped.fazenda.pr.gov.br/modules/conteudo/conteudo.php?conteudo=100");
		// Fixed padding of 5 and 10 spaces for the template.
		parameterMap.put("desloca", String.format("%5s", " "));
		parameterMap.put("desloca2", String.format("%10s", " "));
		// "N" marks the note as not yet authorised.
		parameterMap.put("autorizarNFe", isContingencia ? "N" : "S");
		parameterMap.put("tituloCupom", "");
        parameterMap.put("obs_cliente", nfce.getObservacao());
        parameterMap.put("vlr_tributos", nfce.getValor_tributos());
		
        try {
        	final JasperPrint jp = JasperFillManager.fillReport(arquivo, parameterMap, ConexaoBancoCaixa.conexao());	
        	
        	switch (tipoImp) {

				case IMPRIMIR:

					// Prints every page, from 0 to size - 1, with no print dialog.
					JasperPrintManager.printPages(jp, 0, (jp.getPages().size() - 1), false);

					break;
					
				case VISUALIZAR:
					
					JasperViewer.viewReport(jp, false);

					break;

				case IMPRIMIR_PDF:

					// The path uses Windows separators under the working directory. The file is
					// named after the access key, so reprinting the same note overwrites the
					// earlier PDF.
					String arqPdf = System.getProperty("user.dir") + "\\nfce\\documentos\\PDF\\" + nfce.getChave_nfe() + ".pdf"; //Local onde será salvo o arquivo
					
					File pdf = new File(arqPdf);
					// createNewFile returns false when the file already exists. FileOutputStream
					// then truncates it anyway.
					pdf.createNewFile();

					try (FileOutputStream arquivoGerado = new FileOutputStream(pdf)) {
						JasperExportManager.exportReportToPdfStream(jp, arquivoGerado);
						arquivoGerado.flush();
					}

					break;

			}
        	
        	// In contingency, the establishment copy is output right after the consumer copy, in
        	// the same mode. If the consumer copy fails, the establishment copy is skipped.
        	if (isContingencia) {
        		imprimirContingencia(nfce, tipoImp, isContingencia);
        	}
        	
        } catch (Exception error) {
    		ErrorController.getViewError(error, "Erro ao imprimir", error.getMessage(), null).setVisible(true);	
    	}
    
	}
	
	
	/**
	 * Fills the non-fiscal receipt, with an optional PIX QR code for the sale total, and prints,
	 * previews or saves it. Errors go to an error dialog.
	 */
	private void processarImpressaoComprovante(final NFCE nfce, final String arquivo,
			final BibliotecaImpressaoType tipoImp) throws ClassNotFoundException, JRException, IOException, SQLException, NumberFormatException {

		final String chavePix = this.ajusteDAO.getStringValue("op.pix.chave.comprovante.hoteleiro");
		
		// An empty configured key means no QR code and no PIX contact text.
		final String qrcode = chavePix.isEmpty() ? "" : new BibliotecaPIX()
				.setPixKey(chavePix)
				.setDescription("")
				.setMerchantName(this.empresaPrincipal.getRazao_social().length() > 25 
						? this.empresaPrincipal.getRazao_social().substring(0, 25) 
						: this.empresaPrincipal.getRazao_social())
				.setMerchantCity(this.empresaPrincipal.getCidadeIbge().getNome())
				.setAmount(totalVenda)
				.setTxid("HlojA1550")
				.getPayload();

		final Map parameterMap = new HashMap();
		parameterMap.put("EMPRESA", this.caixa.getCodigo_ponto_venda().getCodigo_empresa().getCodigo());
		parameterMap.put("NUMERO", nfce.getCodigo());
		parameterMap.put("qrCode", qrcode);
		parameterMap.put("pixContato", chavePix.isEmpty() ? "" : this.getPIXFormatado(chavePix));
		parameterMap.put("emp_razao", this.caixa.getCodigo_ponto_venda().getCodigo_empresa().getRazao_social());
		parameterMap.put("emp_endereco", this.caixa.getCodigo_ponto_venda().getCodigo_empresa().getRua());
		parameterMap.put("emp_cnpj", this.caixa.getCodigo_ponto_venda().getCodigo_empresa().getCnpj());
		parameterMap.put("emp_ie", this.caixa.getCodigo_ponto_venda().getCodigo_empresa().getIe());
		parameterMap.put("emp_bairro", this.caixa.getCodigo_ponto_venda().getCodigo_empresa().getBairro());
		parameterMap.put("emp_cidade", this.caixa.getCodigo_ponto_venda().getCodigo_empresa().getCidadeIbge().getNome());
		parameterMap.put("emp_uf", this.caixa.getCodigo_ponto_venda().getCodigo_empresa().getCidadeIbge().getUf().getUf());
		// This template takes the register number as text, while the fiscal templates take it as
		// an int.
		parameterMap.put("caixa", String.valueOf(this.numeroCaixa));
		parameterMap.put("tipovia", "Via do Consumidor");
		// Amounts are passed as double for this template.
		parameterMap.put("vlr_dinheiro", nfce.getValor_dinheiro().doubleValue());
		parameterMap.put("vlr_pix", nfce.getValor_pix().doubleValue());
		parameterMap.put("vlr_troco", nfce.getValor_troco().doubleValue());
		parameterMap.put("vlr_cartao", nfce.getValor_credito().add(nfce.getValor_debito()).doubleValue());
		parameterMap.put("vlr_outros", nfce.getValor_despesas().signum() > 0 ? nfce.getValor_despesas().doubleValue() : nfce.getValor_crediario().doubleValue());
		parameterMap.put("contatoCupom", this.caixa.getCodigo_ponto_venda().getMensagem_cupom_fiscal());
		parameterMap.put("desloca", String.format("%5s", " "));
		parameterMap.put("desloca2", String.format("%10s", " "));

        try {
        	final JasperPrint jasperPrint = JasperFillManager.fillReport(arquivo, parameterMap, ConexaoBancoCaixa.conexao());	
        	
        	switch (tipoImp) {

				case IMPRIMIR:

					JasperPrintManager.printPages(jasperPrint, 0, (jasperPrint.getPages().size() - 1), false);

					break;
					
				case VISUALIZAR:
					
					BibliotecaImpressao.visualizarRelatorio(jasperPrint);

					break;
				
				case IMPRIMIR_PDF:
					
					// Named by the note code rather than the access key. Its PDF therefore never
					// collides with the fiscal PDF of the same sale.
					String arqPdf = System.getProperty("user.dir") + "\\nfce\\documentos\\PDF\\" + nfce.getCodigo() + ".pdf"; //Local onde será salvo o arquivo

					File pdf = new File(arqPdf);
					pdf.createNewFile();

					try (FileOutputStream arquivoGerado = new FileOutputStream(pdf)) {
						JasperExportManager.exportReportToPdfStream(jasperPrint, arquivoGerado);
						arquivoGerado.flush();
					}

					break;
				
				default:
					break;

			}
        	
        } catch (Exception error) {
    		ErrorController.getViewError(error, "Erro ao imprimir", error.getMessage(), null).setVisible(true);	
    	}
    
	}
	
	
	/**
	 * Produces the establishment copy of the fiscal receipt from the fixed NFCe.jasper template.
	 */
	public void imprimirContingencia(final NFCE nfce, final BibliotecaImpressaoType tipoImp, final boolean isContingencia) {

        String arquivo = System.getProperty("user.dir") + "\\nfce\\jasper\\NFCe.jasper"; 
        
        try {
        	final Map parameterMap = new HashMap();
    		parameterMap.put("EMPRESA", this.caixa.getCodigo_ponto_venda().getCodigo_empresa().getCodigo());
    		// NUMERO comes from the note number, which must be numeric text. A
    		// NumberFormatException is not in the catch below, so it reaches the caller.
    		parameterMap.put("NUMERO", Integer.parseInt(nfce.getNumero_nfe()));
    		parameterMap.put("qrCode", "http://www.receita.pb.gov.br/nfce?p=" + nfce.getChave_nfe());
    		parameterMap.put("emp_razao", this.caixa.getCodigo_ponto_venda().getCodigo_empresa().getRazao_social());
    		parameterMap.put("emp_endereco", this.caixa.getCodigo_ponto_venda().getCodigo_empresa().getRua());
    		parameterMap.put("emp_cnpj", this.caixa.getCodigo_ponto_venda().getCodigo_empresa().getCnpj());
    		parameterMap.put("emp_ie", this.caixa.getCodigo_ponto_venda().getCodigo_empresa().getIe());
    		parameterMap.put("emp_bairro", this.caixa.getCodigo_ponto_venda().getCodigo_empresa().getBairro());
    		parameterMap.put("emp_cidade", this.caixa.getCodigo_ponto_venda().getCodigo_empresa().getCidadeIbge().getNome());
    		parameterMap.put("emp_uf", this.caixa.getCodigo_ponto_venda().getCodigo_empresa().getCidadeIbge().getUf().getUf());
    		parameterMap.put("autorizacao", "Protocolo Autorizacao: " + nfce.getProtocolo() + " " + nfce.getData_emissao());
    		parameterMap.put("caixa", this.numeroCaixa);
    		// Marks this as the establishment copy, as opposed to the consumer copy.
    		parameterMap.put("tipovia", "Estabelecimento");
    		parameterMap.put("vlr_dinheiro", nfce.getValor_dinheiro().doubleValue());
    		parameterMap.put("vlr_pix", nfce.getValor_pix().doubleValue());
    		parameterMap.put("vlr_troco", nfce.getValor_troco());
    		parameterMap.put("vlr_cartao", nfce.getValor_credito().add(nfce.getValor_debito()));
    		parameterMap.put("vlr_outros", nfce.getValor_despesas().signum() > 0 ? nfce.getValor_despesas() : nfce.getValor_crediario());
    		parameterMap.put("site", "");
    		parameterMap.put("contatoCupom", this.caixa.getCodigo_ponto_venda().getMensagem_cupom_fiscal());
    		parameterMap.put("uriCupom", "http://www.sped.fazenda.pr.gov.br/modules/conteudo/conteudo.php?conteudo=100");
    		parameterMap.put("desloca", String.format("%5s", " "));
    		parameterMap.put("desloca2", String.format("%10s", " "));
    		parameterMap.put("autorizarNFe", isContingencia ? "N" : "S");
    		parameterMap.put("tituloCupom", "");
    		
        	final JasperPrint jp = JasperFillManager.fillReport(arquivo, parameterMap, ConexaoBancoCaixa.conexao());	
        	
        	switch (tipoImp) {

				case IMPRIMIR:

					JasperPrintManager.printPages(jp, 0, (jp.getPages().size() - 1), false);

					break;
					
				case VISUALIZAR:
					
					JasperViewer.viewReport(jp, false);

					break;

				case IMPRIMIR_PDF:

					String arqPdf = System.getProperty("user.dir") + "\\nfce\\documentos\\PDF\\" + nfce.getChave_nfe() + ".pdf"; //Local onde será salvo o arquivo

					File pdf = new File(arqPdf);
					pdf.createNewFile();

					try (FileOutputStream arquivoGerado = new FileOutputStream(pdf)) {
						JasperExportManager.exportReportToPdfStream(jp, arquivoGerado);
						arquivoGerado.flush();
					}

					break;
			}
        	
        } catch (ClassNotFoundException | SQLException | JRException | IOException ex) {
			ErrorController.getViewError(ex, "Erro", "", null).setVisible(true);		        	
        }
    
	}
	
	
	/**
	 * Two lines: the key, then the beneficiary name read from settings.
	 */
	public String getPIXFormatado(final String chavePix) {

		return "Chave PIX: " + chavePix + "\n" + "Nome do beneficiario: " + 
				this.ajusteDAO.getStringValue("op.pix.nome.comprovante.hoteleiro");
	}
	
	
	/**
	 * Resets the screen for a new sale. It empties payments, room transactions and items, and
	 * zeroes totals and labels. It then reloads series "1" so the next note number is shown.
	 */
	public void limparVenda() {


        this.formaPagamentos.clear();
        this.formaPagamentosHoteleiro.clear();
        this.transcaoesQuarto.clear();
        
        this.itemNFCETableModel.getListAll().clear();
        this.itemNFCETableModel.fireTableRowsDeleted(0, 0);

        this.totalVenda = BigDecimal.ZERO;
        this.totalVendaTrib = BigDecimal.ZERO;
        this.totalVendaDesconto = BigDecimal.ZERO;
        this.totalVendaAcrescimo = BigDecimal.ZERO;
		
		this.descontoVenda.setText("0,00");
		this.acrescimoVenda.setText("0,00");
		this.quantidadeTotal.setText("0");
		this.valorproduto.setText("0,00");
		this.valortotalvenda.setText("R$ 0,00");
		this.codigoproduto.requestFocus();

		
		this.serie = this.serieDAO.get("1");
		this.numeracao.setText(this.serie.getSequencia());

		// Falls back to client 1 unless client 1 is already selected and its type is not "SS".
		if (this.cliente.getCodigo() != 1 || this.cliente.getTipo().equals("SS")) {
            this.setCliente(this.clienteDAO.getClientePorID(1));
        }	
		
		// The logo is restored only when the label is present.
		if (Biblioteca.verifica(this.logo).isPresent()) {
		    this.logo.setIcon(this.logo_principal);
		}
		
		// Must come last so the status label reflects the cleared sale.
		this.changeLabelFromStatusMode(StatusModePDV.CAIXA_LIVRE);
		
	}


	public void setImagemProduto(final CodigoBarras codigoBarras) {

		// Product pictures are shown only when the hotel module is off. A product with no stored
		// picture brings back the main logo.
		if (!enableModuloHoteleiro && Biblioteca.verifica(this.logo).isPresent()) {
			
			final ProdutoImagem pImg = this.piDAO.getImagemPorIDProduto(codigoBarras.getProduto().getCodigo());
			
	        if (pImg != null && pImg.getImagem() != null) {
	        	
	        	final InputStream input = new ByteArrayInputStream(pImg.getImagem());
	        	
	        	try {
					final BufferedImage imagem = ImageIO.read(input);
					this.logo.setIcon(new ImageIcon(imagem));
				} catch (IOException ex) {
					System.out.println("Erro: " + ex);
				} 
	        	
	        } else {
	            this.logo.setIcon(this.logo_principal);
	        }
			
		}
	
	}
	
	
	/**
	 * Routes a scanned item by mode. Reservation mode goes to the hotel helper, free register and
	 * check-out go to the normal sale, and any other mode ignores the scan.
	 */
	public void setItemVenda(final CodigoBarras codigoBarras) {

		if (StatusModePDV.RESERVA_PRODUTOS == this.statusMode) {
			this.pdvHoteleiroHelper.setItemPedidoVenda(this, codigoBarras);
			
		} else if (StatusModePDV.CAIXA_LIVRE == this.statusMode || StatusModePDV.CHECK_OUT == this.statusMode) {
			this.setItemVendaPDVLivre(codigoBarras);
		}
	}
}

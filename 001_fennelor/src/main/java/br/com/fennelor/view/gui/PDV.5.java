package br.com.fennelor.view.gui;
import br.com.hoteleiro.infra.beans.Reserva;
import br.com.hoteleiro.infra.helper.PDVHoteleiroHelper;
import br.com.fennelor.classes.beans.Caixa;
import br.com.fennelor.classes.beans.Cliente;
import br.com.fennelor.classes.beans.CodigoBarras;
import br.com.fennelor.classes.beans.FormaPagamento;
import br.com.fennelor.classes.beans.Ibpt;
import br.com.fennelor.classes.beans.InfoFiscal;
import br.com.fennelor.classes.beans.NFCE_ITEM;
import br.com.fennelor.classes.beans.Usuario;
import br.com.fennelor.classes.beans.enums.StatusModePDV;
import br.com.fennelor.classes.biblioteca.Biblioteca;
import br.com.fennelor.classes.biblioteca.BibliotecaBigDecimal;
import br.com.fennelor.classes.biblioteca.BibliotecaComponents;
import br.com.fennelor.classes.dao.AjusteDAO;
import br.com.fennelor.classes.dao.CodigoBarrasDAO;
import br.com.fennelor.classes.dao.IbptDAO;
import br.com.fennelor.classes.dao.NFCeItemDAO;
import br.com.fennelor.classes.dao.ProdutoDAO;
import br.com.fennelor.classes.dao.UtilsDAO;
import br.com.fennelor.classes.error.ErrorController;
import br.com.fennelor.classes.exceptions.NFCeException;
import br.com.fennelor.classes.tablemodel.ItemNFCeTableModel;
import br.com.fennelor.classes.utils.BuilderXMLNFCe;
import br.com.fennelor.classes.utils.DropBoxAPI;
import br.com.fennelor.classes.utils.TrayAlertUtil;

import java.awt.AWTException;
import java.awt.HeadlessException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.MalformedURLException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PDV extends JFrame {
	
	private static Logger logger = LogManager.getLogger(PDV.class);
	private  StatusModePDV statusMode;
	private  PDVHoteleiroHelper pdvHoteleiroHelper;
	private  int numeroCaixa;
	private  Usuario usuario;
	private  Cliente cliente;
	private  Properties propPDV;
	private  NFCeItemDAO nfceItemDAO;
	private  ArrayList<FormaPagamento> formaPagamentos;
	private  Caixa caixa;
	private  Reserva reserva;
	private  JPopupMenu popupOperacoesHoteleiro;
	private  JPopupMenu popupOperacoesChefe;
	private  JLabel acrescimoVenda;
	private  JTextField codigoproduto;
	private  JLabel descontoVenda;
	private  JPanel finalizarVenda;
	private  JLabel nomeCliente;
	private  JLabel paineloperacoes;
	private  JTextField quantidade;
	private  JLabel quantidadeTotal;
	private  JTable tabela;
	private  JTextField valorproduto;
	private  ItemNFCeTableModel itemNFCETableModel;	
	private  List<Ibpt> listaIbpt;	
	private  AjusteDAO ajusteDAO;
	private  CodigoBarrasDAO codigoBarrasDAO;	
	private  BigDecimal totalVenda,totalVendaDesconto, totalVendaAcrescimo;	

	private void checkTabelaIBPT() {
		UtilsDAO utilsDAO = new UtilsDAO();
		LocalDateTime vigenciaFimTabelaIBPT = utilsDAO.getVigenciaFimTabelaIBPT();
		LocalDateTime hoje = LocalDateTime.now();

		// The IBPT table is checked for a new version only when its stored validity end is already
		// in the past.
		if (vigenciaFimTabelaIBPT.isBefore(hoje)) {				

			String acessToken = ajusteDAO.getStringValue("op.access.token");

			if (acessToken != null && !acessToken.isEmpty()) {


				try {
					DropBoxAPI dropBox = new DropBoxAPI(acessToken);
					String versao = utilsDAO.getVersaoTabelaIBPT();
					// Drops the first 14 characters and the ".csv" suffix of the returned name to
					// get the version. A shorter name throws here and ends in the catch below.
					final String versaoTabelaIBPT = dropBox.getVersaoTabelaIBPT().substring(14).replace(".csv", "");
					System.out.println(versaoTabelaIBPT);
					final String arquivo = caixa.getCodigo_ponto_venda().getCodigo_empresa().getUf() + versaoTabelaIBPT;

					if (!versao.equals(versaoTabelaIBPT)) {									
						// The download and import run on a separate thread, so the caller returns
						// at once. listaIbpt is replaced only after the import finishes.
						new Thread() {
							@Override
							public void run() {
								System.out.println("Baixando...");
								System.out.println("TabelaIBPTax" + arquivo + ".csv");
								dropBox.getTabelaIBPT("/TABELAIBPT/TabelaIBPTax" + arquivo + ".csv",
										System.getProperty("java.io.tmpdir"), arquivo + ".csv");
								utilsDAO.atualizarTabelaIBPT(System.getProperty("java.io.tmpdir") + "/" + arquivo + ".csv",
										caixa.getCodigo_ponto_venda().getCodigo_empresa().getUf());
								JOptionPane.showMessageDialog(null, "A tabela IBPT foi atualizada!");
								listaIbpt = new IbptDAO().listar();
							}
						}.start();

					} else {						
						System.out.println("Tabela atualizada!");
					}
				} catch (Exception ex) {
					try {
						TrayAlertUtil.displayTray("Atenção",
								"O acess token não está configurado corretamente.\nSiga com a atualização ibpt manualmente...");
					} catch (AWTException | MalformedURLException e) {
						logger.warn("Não foi possível atualizar tabela ibpt...\n" + e + "\n" + ex);

					}
				}
			} else {
				try {
					TrayAlertUtil.displayTray("Atenção",
							"O acess token não está configurado corretamente.\nSiga com a atualização ibpt manualmente...");
				} catch (AWTException | MalformedURLException ex) {
					logger.warn("Não foi possível atualizar tabela ibpt...\n" + ex);
				}
			}

		}

	}

	public void menuOperacoesHoteleiro() {
		// The popup opens 10 pixels below the top-left corner of the operations label.
		popupOperacoesHoteleiro.show(paineloperacoes, 0, 10);
	}

	public void menuOperacoesChefe() {
		popupOperacoesChefe.show(paineloperacoes, 0, 10);
	}
		
	public BigDecimal getTotalVendaBruto() {
		// Rebuilds the gross total from the net total by adding the discount back and removing the
		// surcharge. For example, net 90,00 with discount 12,00 and surcharge 2,00 gives 100,00.
		return getTotalVenda().add(getTotalVendaDesconto()).subtract(getTotalVendaAcrescimo());
	}	

	public BigDecimal getTotalVenda() {
		return totalVenda;
	}

	public BigDecimal getTotalVendaComTarifa() {
		// Adds the reservation total when a reservation is set. With no reservation this equals
		// totalVenda.
		return totalVenda.add(reserva == null ? BigDecimal.ZERO : reserva.getValor_total());
	}

	public int getNumeroCaixa() {
		return numeroCaixa;
	}
	
	public void setQuantidade(String quantidade) {
		this.quantidade.setText(quantidade);
	}

	public String getQuantidadeTotal() {
		return quantidadeTotal.getText();
	}

	public void setValorProduto(String valor) {
		this.valorproduto.setText(valor);
	}

	private void valorProduto(CodigoBarras codigoBarras) {
		if (!valorproduto.getText().isEmpty() && !codigoproduto.getText().isEmpty()
				&& !quantidade.getText().isEmpty()) {

			if (codigoBarras.getUnidade_medida().contains("KG") || codigoBarras.getUnidade_medida().contains("MT")) {
				BigDecimal preco_venda = codigoBarras.getProduto().getPreco_venda();
				// For KG and MT units the typed value becomes a quantity, rounded up to 3
				// decimals. For example, 10,00 at 3,00 gives 3,334.
				quantidade.setText(BibliotecaBigDecimal.bigDecimalFracionadoToString(BibliotecaBigDecimal
						.stringToBigDecimal(valorproduto.getText()).divide(preco_venda, 3, RoundingMode.UP)));

			} else
				codigoBarras.getProduto()
						.setPreco_venda(BibliotecaBigDecimal.stringToBigDecimal(valorproduto.getText()));

			setItemVenda(codigoBarras);
			codigoproduto.requestFocus();
			// The value field is locked again, so it must be reopened through habilitaValorProduto
			// for the next item.
			valorproduto.setEnabled(false);
			valorproduto.setEditable(false);

		}
	}

	private void valorQuantidade(CodigoBarras codigoBarras) {
		if (!valorproduto.getText().isEmpty() && !codigoproduto.getText().isEmpty()
				&& !quantidade.getText().isEmpty()) {
			setItemVenda(codigoBarras);
			codigoproduto.requestFocus();

		}
	}
	
	public BigDecimal getTotalVendaDesconto() {
		return totalVendaDesconto;
	}
	
	public BigDecimal getTotalVendaAcrescimo() {
		return totalVendaAcrescimo;
	}	

	public Properties getPropPDV() {
		return propPDV;
	}
	
	private void finalizarCrediario() {
		if (tabela.getRowCount() > 0) {
		
			// A client with code 1 must be replaced by a registered client before a credit sale
			// can close.
			if (cliente.getCodigo() == 1) {
				JOptionPane.showMessageDialog(null, "Por favor, cadastre ou selecione um cliente para o crediario!");

				PDVCadastraClienteGUI pdvCCG = new PDVCadastraClienteGUI(this);
				pdvCCG.setVisible(true);
			} else {
				if (getTotalVendaComTarifa().signum() > 0) {					
					// Code 5 is the credit payment, the same code verificarPagamentosInterno sends
					// to addFormaPagamentoCrediario.
					encerrarOperacao(5,true);
				} else {
					JOptionPane.showMessageDialog(null,"Não há venda em andamento!");
				}
			}
		}
	}

	public Usuario getUsuario() {
		return usuario;
	}

	private void setPDVPView() {
		new PDVProdutoView(this, true).setVisible(true);
	}	

	public void setCliente(Cliente c) {
		this.cliente = c;
		// Shows the name, or the CPF when the name is empty, or the CNPJ when the CPF is also
		// empty.
		nomeCliente.setText(!c.getNome().isEmpty() ? c.getNome() : (c.getCpf().isEmpty() ? c.getCnpj() : c.getCpf()));
	}

	public Cliente getCliente() {
		return this.cliente;
	}

	public void cancelarVenda() {
		if (StatusModePDV.CAIXA_LIVRE == statusMode || StatusModePDV.CHECK_OUT == statusMode) {
			cancelarVendaCaixaLivre();
		} else if (StatusModePDV.RESERVA_PRODUTOS == statusMode) {
			int resposta = JOptionPane.showConfirmDialog(null, "Deseja realmente cancelar o lançamento?", "Alerta",
					JOptionPane.YES_NO_OPTION);
			// 0 is JOptionPane.YES_OPTION.
			if (resposta == 0) {
				pdvHoteleiroHelper.encerrarLancamentoProdutoParaQuarto(this, "C");
			}
		} else {
			// Other modes ignore the cancel request.
			return;
		}
	}
	
	public void cancelarVendaCaixaLivre() {

		int resposta = JOptionPane.showConfirmDialog(null, "Deseja realmente cancelar operação?", "Alerta",
				JOptionPane.YES_NO_OPTION);
		if (resposta == 0) {
			// A cancelled document is registered only when items exist. The screen is cleared
			// either way.
			if (!itemNFCETableModel.getListAll().isEmpty()) {
				processarCancelarVenda();
			}
			limparVenda();
		}
	}

	private void processarCancelarVenda() {
		try {
			InfoFiscal infoFiscal = new InfoFiscal("0", 0, "1", "1", "1", "0", "0", "0");
			FormaPagamento formaPagamento = new FormaPagamento(1, "01", totalVenda);
			// Appends a single payment of code 1 for the full total to the existing list before
			// the cancelled document is built.
			formaPagamentos.add(formaPagamento);
			BuilderXMLNFCe createNFCE = new BuilderXMLNFCe(cliente, caixa.getCodigo_ponto_venda(), infoFiscal,
					itemNFCETableModel.getListAll(), listaIbpt);
			createNFCE.setFormaPagamento(formaPagamentos);
			registrarNFCe("", "Venda cancelada", "C", createNFCE, 1);
		} catch (NFCeException ex) {
			ErrorController.getViewError(ex, "Venda não realizada!", ex.getMessage(), null).setVisible(true);
		}
	}

	public void cancelarItemVenda() {
		if (StatusModePDV.RESERVA_PRODUTOS == statusMode) {
			pdvHoteleiroHelper.cancelarItemPedidoVenda(this);
		} else if (StatusModePDV.CAIXA_LIVRE == statusMode || StatusModePDV.CHECK_OUT == statusMode) {
			cancelarItemVendaCaixaLivre();
		}
	}

	public void cancelarItemVendaCaixaLivre() {
		// -1 means no row is selected.
		if (tabela.getSelectedRow() == -1) {
			BibliotecaComponents.alert(this, "Não há itens selecionados para cancelar");
			return;
		}
		// The selected view row is used directly as the list index, so table rows must stay in
		// list order.
		NFCE_ITEM item = (NFCE_ITEM) itemNFCETableModel.getListAll().get(tabela.getSelectedRow());
		// The "Item cancelado" description marks an item as already cancelled. This keeps its
		// total, discount and surcharge from being subtracted twice.
		if (!item.getCodigo_produto().getDescricao().equals("Item cancelado")) {
			setTotalVenda(item.getVlr_total(),"-");
			if (item.getVlr_desconto().signum() > 0) {
				totalVendaDesconto = totalVendaDesconto.subtract(item.getVlr_desconto());
				descontoVenda.setText(BibliotecaBigDecimal.bigDecimalToString(totalVendaDesconto));
				item.setVlr_desconto(BigDecimal.ZERO);
			}
			if (item.getVlr_acrescimo().signum() > 0) {
				totalVendaAcrescimo = totalVendaAcrescimo.subtract(item.getVlr_acrescimo());
				acrescimoVenda.setText(BibliotecaBigDecimal.bigDecimalToString(totalVendaAcrescimo));
				item.setVlr_acrescimo(BigDecimal.ZERO);
			}
			item.getCodigo_produto().setDescricao("Item cancelado");
			item.setCancelada("S");
			item.setData_cancelamento(LocalDateTime.now());
			// The item is saved while it still carries its original quantity and values, and only
			// the in-memory copy is zeroed afterwards.
			nfceItemDAO.alterar(item);
			item.setQuantidade(BigDecimal.ZERO);
			item.setVlr_unitario(BigDecimal.ZERO);
			item.setVlr_total(BigDecimal.ZERO);
			
			// Setting the same list again refreshes the table so the cancelled row shows its
			// zeroed values.
			itemNFCETableModel.addList(itemNFCETableModel.getListAll());
		}
	}
		
	private void habilitaQuantidade() {
		quantidade.requestFocus();
		quantidade.selectAll();

	}

	private void habilitaValorProduto() {
		valorproduto.setEnabled(true);
		valorproduto.setEditable(true);
		valorproduto.requestFocus();
		valorproduto.selectAll();
	}

	private void setItemBalanca(String codigo) {
		// Scale labels are 13 characters. Characters 1 to tamanhoCodigo hold the product code, and
		// parseInt drops its leading zeros. With tamanhoCodigo 4, "2001230012345" looks up "12".
		int tamanhoCodigo = Integer.parseInt(ajusteDAO.getStringValue("op.balanca.codigo"));
		int tipoVenda = ajusteDAO.getStringValue("op.balanca.venda").equals("Peso") ? 0 : 1;
		int codigoProduto = Integer.parseInt(codigo.substring(1, tamanhoCodigo + 1));
		CodigoBarras codigoBarras = codigoBarrasDAO.getCodigoBarrasPorCodigoBarras(String.valueOf(codigoProduto));
		if (tipoVenda == 0) {
			// Characters 7 to 11 hold grams in weight mode. For example, "01234" / 1000 gives
			// 1,2340.
			BigDecimal peso = new BigDecimal(codigo.substring(7, 12)).divide(new BigDecimal("1000"), 4, RoundingMode.HALF_UP);
			this.quantidade.setText(peso.toString().replace(".", ","));
			
		} else {
			if (codigoBarras != null) {
				// In value mode the same five characters are cents. Dividing by 100 always
				// terminates, so no scale is needed. For example, 12,34 at 5,00 per unit gives a
				// quantity of 2,4680.
				BigDecimal valor = new BigDecimal(codigo.substring(7, 12)).divide(new BigDecimal("100"));
				BigDecimal valorUnitario = codigoBarras.getProduto().getPreco_venda();
				BigDecimal peso = valor.divide(valorUnitario, 4, RoundingMode.HALF_UP);
				quantidade.setText(BibliotecaBigDecimal.bigDecimalFracionadoToString(peso.setScale(4, RoundingMode.HALF_UP)));
				valorproduto.setText(BibliotecaBigDecimal.bigDecimalToString(valorUnitario));
			}
		}
		setItemVenda(codigoBarras);
	}

	private void validaCodigoBarras() {
		if (codigoproduto.getText().isEmpty()) {
			finalizarVenda.requestFocus();
			return;
		}

		String codigo = codigoproduto.getText();

		// A number with a leading or trailing "*", such as "3*" or "*3", sets the quantity for the
		// next code and clears the code field. The empty check above keeps charAt from failing.
		if ((codigo.charAt(codigo.length() - 1) == '*'
				|| codigo.charAt(0) == '*') 
				&& !codigo.replace("*", "").isEmpty()
				&& codigo.replace("*", "").matches("^[0-9]*$")) {
			quantidade.setText(codigo.replace("*", ""));
			codigoproduto.setText("");
		} else if (codigo.charAt(0) == '/' && !codigo.replace("/", "").isEmpty()
				&& codigo.replace("/", "").matches("^[0-9]*$")) {
			habilitaValorProduto();
		} else if (codigo.length() == 13 
				&& codigo.substring(0, 1).equals(ajusteDAO.getStringValue("op.balanca.tipo"))) {
			setItemBalanca(codigo);
		} else if (codigo.charAt(0) == '$') {
			processarGerarVenda();						
		} else {
			// Use-and-consume products are blocked only when their listing option is off.
			if (!getAjusteDAO().getBooleanValue("op.listagem.usoeconsumo")) {
				if (codigoBarrasDAO.isUsoConsumo(codigo)) {
					BibliotecaComponents.error(this, "Produto não pode ser vendido pois está configurado como uso e consumo.");
					codigoproduto.setText("");
					return;
				}
			}
			
			CodigoBarras codigoDeBarras = codigoBarrasDAO.getCodigoBarrasPorCodigoBarras(codigo);
			if (!Biblioteca.verifica(codigoDeBarras).isPresent()) {
				BibliotecaComponents.alert(this, "Codigo de barras não cadastrado!");
				codigoproduto.setText("");
				return;
			}

			// Items sold by weight or length wait for a quantity or value, depending on
			// op.venda.unidade.pdv.
			if ((codigoDeBarras.getUnidade_medida().contains("KG") || codigoDeBarras.getUnidade_medida().contains("MT"))) {

				// 0 = peso / 1 = valor
				int tipo = ajusteDAO.getStringValue("op.venda.unidade.pdv").equals("Peso") ? 0 : 1;

				if (tipo == 0) {
					// Peso
					habilitaQuantidade();
				} else {

					// Valor
					valorproduto.setText(BibliotecaBigDecimal.bigDecimalToString(codigoDeBarras.getProduto().getPreco_venda()));
					habilitaValorProduto();
				}

			} else {
				// Other units are added at once with the registered price.
				valorproduto.setText(BibliotecaBigDecimal.bigDecimalToString(codigoDeBarras.getProduto().getPreco_venda()));
				setItemVenda(codigoDeBarras);
			}
		}
	}
	
	private void processarGerarVenda() throws HeadlessException {
		try {
			gerarVenda();
		}catch (Exception ex) {
			JOptionPane.showMessageDialog(null, "CSOSN não configurado ou inválido!");
		}
	}
	
	public void gerarVenda() throws NumberFormatException {
		BigDecimal valorMaximoVenda = getCaixa().getCodigo_ponto_venda().getValor_venda_indent_cliente().subtract(new BigDecimal("50"));
		CodigoBarrasDAO codigoBarrasDAO = getCodigoBarrasDAO();
		ProdutoDAO produtoDAO = getProdutoDAO();
		List<Integer> codigoBarras = getCodigosBarras();	
		boolean permiteEstoqueNegativo = ajusteDAO.getBooleanValue("op.estoque");
		int csosn = Integer.parseInt(getPropPDV().getProperty("openpdv.csosn"));
		
		System.out.println("Valor da venda máxima: " + BibliotecaBigDecimal.bigDecimalToString(valorMaximoVenda));
		
		while (valorMaximoVenda.signum() > 0) {
			int codigoAleatorio = getRand().nextInt(codigoBarras.size());
			
			Integer codigoBusca = codigoBarras.get(codigoAleatorio);
			
			CodigoBarras codigoBarrasAleatorio = codigoBarrasDAO.getCodigoBarrasPorIDProduto(codigoBusca.intValue(), csosn,
					produtoDAO);
			
			if (codigoBarrasAleatorio == null) {
				continue;
			}
			
			System.out.println(
					"Produto aleatório: " + codigoBarrasAleatorio.getProduto().getCodigo() + " - " + codigoBarrasAleatorio.getProduto().getDescricao() + " - " + codigoBarrasAleatorio.getProduto().getPreco_venda());
			
			if (permiteEstoqueNegativo) {			
				valorMaximoVenda = setProdutoPDV(valorMaximoVenda, codigoBarrasAleatorio);
			} else {			
				if (codigoBarrasAleatorio.getProduto().getSaldo().signum() > 0) {
					valorMaximoVenda = setProdutoPDV(valorMaximoVenda, codigoBarrasAleatorio);
				} else if (codigoBarrasAleatorio.getProduto().getSaldo().signum() <= 0) {
					codigoBarras.remove(codigoAleatorio);
				}
			}
		}
	}

	private BigDecimal setProdutoPDV(BigDecimal valorMaximoVenda, CodigoBarras codigoBarrasAleatorio) {
		valorMaximoVenda = valorMaximoVenda.subtract(codigoBarrasAleatorio.getProduto().getPreco_venda());
		setQuantidade(BigDecimal.ONE.toString());
		setValorProduto(BibliotecaBigDecimal.bigDecimalToString(codigoBarrasAleatorio.getProduto().getPreco_venda()));
		setItemVenda(codigoBarrasAleatorio);
		return valorMaximoVenda;
	}

	private void verificarPagamentosInterno(int codigoTipoPagamento) 
	{				
		// Only codes 1 and 5 add a payment here. Any other code adds nothing.
		if (codigoTipoPagamento == 1) {
			addFormaPagamentoPadrao(codigoTipoPagamento);
		}
		
		if (codigoTipoPagamento == 5) {
			addFormaPagamentoCrediario(codigoTipoPagamento);					
		} 
	}
}

package br.com.fennelor.view.gui;

import br.com.hoteleiro.infra.helper.PDVHoteleiroHelper;
import br.com.fennelor.classes.beans.Caixa;
import br.com.fennelor.classes.beans.Cliente;
import br.com.fennelor.classes.beans.Estoque;
import br.com.fennelor.classes.beans.FormaPagamento;
import br.com.fennelor.classes.beans.Ibpt;
import br.com.fennelor.classes.beans.InfoFiscal;
import br.com.fennelor.classes.beans.NFCeContingencia;
import br.com.fennelor.classes.beans.Produto;
import br.com.fennelor.classes.beans.ProdutoInsumo;
import br.com.fennelor.classes.beans.Serie;
import br.com.fennelor.classes.beans.enums.Rejeicao;
import br.com.fennelor.classes.beans.enums.Status;
import br.com.fennelor.classes.beans.enums.StatusModePDV;
import br.com.fennelor.classes.biblioteca.Biblioteca;
import br.com.fennelor.classes.biblioteca.BibliotecaBigDecimal;
import br.com.fennelor.classes.biblioteca.BibliotecaComponents;
import br.com.fennelor.classes.dao.AjusteDAO;
import br.com.fennelor.classes.dao.ClienteDAO;
import br.com.fennelor.classes.dao.NfceContingenciaDAO;
import br.com.fennelor.classes.dao.ProdutoEstoqueDAO;
import br.com.fennelor.classes.dao.SerieDAO;
import br.com.fennelor.classes.error.ErrorController;
import br.com.fennelor.classes.exceptions.NFCeException;
import br.com.fennelor.classes.tablemodel.ItemNFCeTableModel;
import br.com.fennelor.classes.utils.BuilderXMLNFCe;
import br.com.selvitec.envinfe.TNFe;
import br.com.selvitec.envinfe.TRetEnviNFe;
import br.com.selvitec.util.DFeServiceUtil;
import br.com.selvitec.util.TransformXmlUtil;
import br.com.selvitec.util.WebServiceDFe;
import java.awt.HeadlessException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.ini4j.Ini;

@SuppressWarnings("serial")
public class PDV extends JFrame {

    private static Logger logger = LogManager.getLogger(PDV.class);

    private StatusModePDV statusMode;

    private boolean enableModuloFiscal;

    private PDVHoteleiroHelper pdvHoteleiroHelper;

    private AjusteDAO ajusteDAO;

    private ProdutoEstoqueDAO produtoEstoqueDAO;

    private Cliente cliente;

    private ClienteDAO clienteDAO;

    private BigDecimal totalVenda;
    private BigDecimal totalVendaTrib;

    private ItemNFCeTableModel itemNFCETableModel;

    private NfceContingenciaDAO nfceContDAO;

    private ArrayList<FormaPagamento> formaPagamentos;

    private List<Ibpt> listaIbpt;

    private SimpleDateFormat sdf;

    private Caixa caixa;

    private SerieDAO serieDAO;

    private Serie serie;

    private WebServiceDFe wsDFe;

    private Ini ini;

    private JTextField codigoproduto;

    public void encerrarOperacao(int codigoTipoOperacao, boolean isVendaRapida) {
        if (StatusModePDV.CHECK_OUT.equals(statusMode)) {
            boolean hasItems = !itemNFCETableModel.getListAll().isEmpty();
            boolean hasValidItems = !itemNFCETableModel.getListItemsNoCancel().isEmpty();

            // A checkout whose items are all cancelled is cancelled rather than closed. The hotel
            // checkout is closed in every case.
            if (hasItems && !hasValidItems) {
                processarCancelarVenda();
            }

            if (hasValidItems) {
                encerrarVenda(codigoTipoOperacao, isVendaRapida);
            }
            pdvHoteleiroHelper.encerrarCheckout(this);
        } else if (StatusModePDV.RESERVA_PRODUTOS.equals(statusMode)) {
            // "C" when every item was cancelled, otherwise "A".
            String status = itemNFCETableModel.getListItemsNoCancel().isEmpty() ? "C" : "A";
            pdvHoteleiroHelper.encerrarLancamentoProdutoParaQuarto(this, status);
        } else {
            // Outside the hotel modes, this setting can forbid a sale that has no room linked.
            boolean bloqueiaVendaHoteleiro = ajusteDAO.getBooleanValue("op.bloqueio.venda.hoteleiro");
            if (bloqueiaVendaHoteleiro) {
                BibliotecaComponents.alert(this, "Não é permitido realizar uma venda sem vincular um quarto antes!");
            } else {
                encerrarVenda(codigoTipoOperacao, isVendaRapida);
            }
        }
    }

    public void encerrarVenda(int codigoTipoOperacao, boolean isVendaRapida) {
        // Code 0 resets the client to ID 1 and does not close the sale, so the operator has to
        // finish again.
        if (cliente.getCodigo() == 0) {
            BibliotecaComponents.alert(this, "Cliente inválido!");
            setCliente(clienteDAO.getClientePorID(1));
        } else if (validarEncerramentoVenda()) {
            try {
                String tPag = "01", idDest = "1", indFinal = "1";
                // Ambiente "P" maps to tpAmb 1 and any other value maps to 2.
                String tpAmb = caixa.getCodigo_ponto_venda().getCodigo_empresa().getAmbiente().equals("P") ? "1" : "2";
                InfoFiscal infoFiscal = new InfoFiscal(serie.getSequencia(), Integer.parseInt(serie.getSerie()), "1", tpAmb, "1", tPag, idDest, indFinal);
                BuilderXMLNFCe builderNFCE = new BuilderXMLNFCe(cliente, caixa.getCodigo_ponto_venda(), infoFiscal, itemNFCETableModel.getListAll(), listaIbpt);
                // With the fiscal module, stock is deducted only when the web service authorizes
                // the note. Without it, stock is deducted at once and the note is recorded as "A"
                // with a placeholder protocol.
                if (enableModuloFiscal) {
                    if (isVendaRapida) {
                        addFormaPagamentoPadrao(codigoTipoOperacao);
                    }
                    transmitirXML(builderNFCE, codigoTipoOperacao);
                } else {
                    if (isVendaRapida) {
                        verificarPagamentosInterno(codigoTipoOperacao);
                    }
                    atualizarProdutoEstoque();
                    registrarNFCe("999999999999999", "Venda interna", "A", builderNFCE, codigoTipoOperacao);

                    // Only a plain cashier sale is cleared here. Hotel modes finish through their
                    // own helper.
                    if (StatusModePDV.CAIXA_LIVRE.equals(statusMode)) {
                        limparVenda();
                    }
                }
            } catch (NFCeException ex) {
                ErrorController.getViewError(ex, "Venda não realizada!", ex.getMessage(), null).setVisible(true);
            }
        } else {
            BibliotecaComponents.alert(this, "Vendas acima de "
                    + BibliotecaBigDecimal.bigDecimalToString(caixa.getCodigo_ponto_venda().getValor_venda_indent_cliente())
                    + " deve ser informado o cliente final");
            formaPagamentos.clear();
            new PDVCadastraClienteGUI(this).setVisible(true);
        }
    }

    private boolean validarEncerramentoVenda() {
        BigDecimal limiteVenda = caixa.getCodigo_ponto_venda().getValor_venda_indent_cliente();

        // Verifica dados minimos exigidos para um cliente ser autorizado em uma venda
        return totalVenda.compareTo(limiteVenda) == -1
                || totalVenda.compareTo(limiteVenda) >= 0 && (!Biblioteca.isEmpty(cliente.getCnpj()) || !Biblioteca.isEmpty(cliente.getCpf()));
    }

    public boolean addFormaPagamentoPadrao(int codigoTipoPagamento) {
        // A single payment covering the whole total, with tPag "01". The crediário variant uses
        // "05".
        return formaPagamentos.add(new FormaPagamento(codigoTipoPagamento, "01", totalVenda));
    }

    public boolean addFormaPagamentoCrediario(int codigoTipoPagamento) {
        return formaPagamentos.add(new FormaPagamento(codigoTipoPagamento, "05", totalVenda));
    }

    private void transmitirXML(BuilderXMLNFCe builderNFCe, int codigoTipoPagamento) {
        // With no payment registered nothing is built or sent. A quick sale adds a payment before
        // reaching here, while other sales must have added one already.
        if (!formaPagamentos.isEmpty()) {
            builderNFCe.setFormaPagamento(formaPagamentos);
            PDVLoading loading = new PDVLoading(this, false);
            // The frame stays disabled until the finally block re-enables it. That block also
            // empties the payments so a retry starts fresh.
            setEnabled(false);
            new Thread() {
                @Override
                public void run() {
                    try {
                        loading.setVisible(true);
                        //criar o XML
                        String xml = builderNFCe.build(
                                ini.get("URLQRCODE", caixa.getCodigo_ponto_venda().getCodigo_empresa().getUf()),
                                ini.get("URLCONSULTACHAVE", caixa.getCodigo_ponto_venda().getCodigo_empresa().getUf()));
                        loading.count.setText("Validando licença... Assinando XML");
                        // The XML is built before this check, so a missing web service still costs
                        // the build.
                        if (wsDFe == null) {
                            throw new NFCeException("O certificado digital ou a configuração do web service está incorreta.\n"
                                    + "Verifique as configurações do sistema.");
                        }
                        // "N" sends online through the web service. Any other value emits in
                        // contingency.
                        if (caixa.getCodigo_ponto_venda().getPermite_contingencia_automatica().equals("N")) {
                            loading.count.setText("Transmitindo xml por WS...");
                            transmitirXMLWS(xml, builderNFCe, codigoTipoPagamento);
                        } else {
                            //emitir em contigencia
                            loading.count.setText("Transmitindo xml em contingencia...");
                            transmitirXMLContingencia(builderNFCe, codigoTipoPagamento);
                        }

                    } catch (NFCeException ex) {
                        ErrorController.getViewError(ex, "Venda não realizada!", ex.getMessage(), null).setVisible(true);
                    } catch (Exception ex) {
                        ErrorController.getViewError(ex, "Venda não realizada!", "Algo errado no processo de emissão de xml, verifique o log.", null).setVisible(true);
                    } finally {
                        formaPagamentos.clear();
                        setEnabled(true);
                        codigoproduto.requestFocus();
                        loading.dispose();
                    }
                }
            }.start();
        } else {
            JOptionPane.showMessageDialog(null, "Venda não realizada!", "Alerta", JOptionPane.WARNING_MESSAGE);
        }

    }

    private void transmitirXMLWS(String xml, BuilderXMLNFCe createNFCE, int codigoTipoPagamento) {
        String situacao = "P";
        try {
            Map<String, TRetEnviNFe> map = DFeServiceUtil.enviNFe(this.wsDFe.getCertificado(), this.wsDFe.getCacerts(), xml, false,
                    this.wsDFe.getIni().get(caixa.getCodigo_ponto_venda().getCodigo_empresa().getUf(), "NfeRecepcao4"));
            // The map holds one entry: the signed XML as the key and the SEFAZ response as the
            // value. Only the first entry is read.
            String xmlAssinado = map.keySet().toArray()[0].toString();
            TRetEnviNFe enviNFe = (TRetEnviNFe) map.values().toArray()[0];
            // A batch-level FALHA_XML status is checked before protNFe is read, because in that
            // case the response carries no protocol to inspect.
            if (enviNFe.getCStat().equals(Status.FALHA_XML.getCodigo())) {
                String motivo = enviNFe.getXMotivo().length() <= 300 ? enviNFe.getXMotivo() : String.format("%-300s", enviNFe.getXMotivo());
                throw new NFCeException("Código: " + enviNFe.getCStat() + " " + motivo + "\n\nConsulte esse rejeição para mais detalhes no site: https://www.oobj.com.br");
            }
            if (enviNFe.getProtNFe().getInfProt().getCStat().equals(Status.AUTORIZADO.getCodigo())) {
                situacao = "A";
                // The taxed total is read from the first NFe in the sent batch.
                totalVendaTrib = new BigDecimal(((TNFe) createNFCE.getEnviNFe().getNFe().get(0)).getInfNFe().getTotal().getICMSTot().getVTotTrib());

                String xmlProcNFe = TransformXmlUtil.marshal(enviNFe);
                // Extracts the signed <NFe> element and re-adds the namespace so it can sit inside
                // nfeProc. This relies on the exact "<NFe>" and "<protNFe versao=\"4.00\">" text.
                // If either is missing, indexOf returns -1 and substring throws.
                String nfeXml = xmlAssinado.substring(xmlAssinado.indexOf("<NFe>"), xmlAssinado.indexOf("</NFe>")) + "</NFe>";
                nfeXml = nfeXml.replaceAll("<NFe>", "<NFe xmlns=\"http://www.portalfiscal.inf.br/nfe\">");
                String procNfeXml = xmlProcNFe.substring(xmlProcNFe.indexOf("<protNFe versao=\"4.00\">"), xmlProcNFe.indexOf("</protNFe>")) + "</protNFe>";
                String nfeProc = "<nfeProc versao=\"4.00\" xmlns=\"http://www.portalfiscal.inf.br/nfe\">" + nfeXml + procNfeXml + "</nfeProc>";
                System.out.println("[XML Protolocado]: " + nfeProc);
                // The authorized nfeProc file is written on its own thread, so the sale continues
                // without waiting for it.
                new Thread(new SalvaArquivoNFCE(nfeProc, createNFCE.getChaveUtil().getChaveNF())).start();
                atualizarProdutoEstoque();
            }
            // On a duplicate-number rejection the series sequence is advanced, so the next attempt
            // is sent with a new number.
            if (enviNFe.getProtNFe().getInfProt().getCStat().equals(Rejeicao.DUPLICIDADE_DE_NFE.getCodigo())) {
                //incrementar uma unidade ao registro da tabela serie da coluna sequencia
                serieDAO.incrementaNumeracao();
            }
            String protocolo = enviNFe.getProtNFe().getInfProt().getNProt();
            String motivo = enviNFe.getProtNFe().getInfProt().getXMotivo().length() <= 300 ? enviNFe.getProtNFe().getInfProt().getXMotivo()
                    : String.format("%-300s", enviNFe.getProtNFe().getInfProt().getXMotivo());
            // Every response with a protocol is recorded, not just authorizations. situacao stays
            // "P" unless cStat was AUTORIZADO. The sale is cleared before a rejection is raised
            // below.
            registrarNFCe(protocolo, motivo, situacao, createNFCE, codigoTipoPagamento);
            limparVenda();
            // A rejection is detected from the reason text, matching both the accented and
            // unaccented spelling.
            if (motivo.contains("Rejeicao") || motivo.contains("Rejeição")) {
                throw new NFCeException("Código: " + enviNFe.getProtNFe().getInfProt().getCStat() + " " + motivo + "\n\nConsulte esse rejeição para mais detalhes no site: https://www.oobj.com.br");
            }
        } catch (Exception ex) {
            ErrorController.getViewError(ex, "Erro ao transmitir nfce", ex.getMessage(), null).setVisible(true);
            logger.error("[XML Rejeitado]: " + xml);
            if ("Read timed out".equals(ex.getMessage())) {
                registrarNFCe("999999999999999", "Read timed out", situacao, createNFCE, codigoTipoPagamento);
                ErrorController.getViewError(ex, "Erro ao transmitir nfce", "Emissão por falta de retorno da sefaz", null).setVisible(true);
                limparVenda();
            }
        }
    }

    private void atualizarProdutoEstoque() {
        itemNFCETableModel.getListAll().forEach(item -> {
            // Cancelled items are recognised only by this exact description.
            if (!item.getCodigo_produto().getDescricao().equals("Item cancelado")) {
                List<ProdutoInsumo> listaInsumos = produtoEstoqueDAO.listarInsumos(item.getCodigo_produto().getCodigo());
                // A product with inputs deducts each input by the sold quantity instead of
                // deducting itself. The origin product code goes into the operation text.
                if (!listaInsumos.isEmpty()) {
                    listaInsumos.forEach(insumo
                            -> processarMovimentacaoEstoque(
                                    insumo.getCodigo_produto_insumo(),
                                    item.getQuantidade(), " ORIGEM DO PRODUTO: " + insumo.getCodigo_produto().getCodigo()
                            ));
                } else {
                    processarMovimentacaoEstoque(item.getCodigo_produto(), item.getQuantidade());
                }
            }
        });
    }

    private void processarMovimentacaoEstoque(Produto produto, BigDecimal quantidade) {
        processarMovimentacaoEstoque(produto, quantidade, "");
    }

    private void processarMovimentacaoEstoque(Produto produto, BigDecimal quantidade, String observacao) {
        Estoque estoque = new Estoque();
        estoque.setCodigo_empresa(getEmpresaPrincipal());
        estoque.setCodigo_usuario(getUsuario());
        estoque.setCodigo_produto(produto);
        estoque.setData_entrada(LocalDateTime.now());
        estoque.setQuantidade(quantidade);
        // The observation is appended directly. The two-argument overload passes "" so the
        // operation text stays plain.
        estoque.setOperacao("SUBTRAIR DO ESTOQUE (CAIXA)" + observacao);
        produtoEstoqueDAO.inserirRegistroMovimentacaoEstoque(estoque);
    }

    private void transmitirXMLContingencia(BuilderXMLNFCe createNFCE, int tp_id) {
        try {
            String xml = createNFCE.build(wsDFe.getIni().get("URLQRCODE", caixa.getCodigo_ponto_venda().getCodigo_empresa().getUf()),
                    wsDFe.getIni().get("URLCONSULTACHAVE", caixa.getCodigo_ponto_venda().getCodigo_empresa().getUf()));
            logger.info(xml + "\n");
            // "X" marks a contingency emission. It is registered with an empty protocol and the
            // XML is kept with status "P".
            String st = "X";
            String protocolo = "";
            String motivo = "NFCe emitida em contingencia";
            registrarNFCe(protocolo, motivo, st, createNFCE, tp_id);
            NFCeContingencia contingencia = new NFCeContingencia();
            contingencia.setCodigo_caixa(caixa.getCodigo());
            // nNT must be numeric, or parseInt throws. Only HeadlessException is caught here, so
            // anything else reaches the generic catch in the transmission thread.
            contingencia.setNumero_documento(Integer.parseInt(createNFCE.getInfoFiscal().getnNT()));
            contingencia.setCodigo_serie(createNFCE.getInfoFiscal().getSerie());
            contingencia.setEmissao(sdf.format(Calendar.getInstance().getTime()));
            // The stored key drops the first three characters of the generated key.
            contingencia.setChave(createNFCE.getChaveUtil().getChaveNF().substring(3));
            contingencia.setStatus("P");
            contingencia.setXml(xml);
            if (nfceContDAO.inserir(contingencia)) {
                System.out.println("emitida em contingencia...");
            }
            limparVenda();
        } catch (HeadlessException ex) {
            ErrorController.getViewError(ex, "Venda não realizada!", "", null).setVisible(true);
        }
    }
}

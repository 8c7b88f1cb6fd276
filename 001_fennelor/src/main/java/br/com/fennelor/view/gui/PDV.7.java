package br.com.fennelor.view.gui;

import br.com.hoteleiro.infra.beans.Reserva;
import br.com.hoteleiro.infra.beans.ReservaLancamento;
import br.com.hoteleiro.infra.dao.ReservaLancamentoDAO;
import br.com.fennelor.classes.beans.Caixa;
import br.com.fennelor.classes.beans.Cliente;
import br.com.fennelor.classes.beans.Crediario;
import br.com.fennelor.classes.beans.Empresa;
import br.com.fennelor.classes.beans.FormaPagamento;
import br.com.fennelor.classes.beans.NFCE;
import br.com.fennelor.classes.beans.NFCE_ITEM;
import br.com.fennelor.classes.beans.TipoPagamento;
import br.com.fennelor.classes.beans.Turno;
import br.com.fennelor.classes.beans.Usuario;
import br.com.fennelor.classes.beans.enums.BibliotecaImpressaoType;
import br.com.fennelor.classes.beans.enums.StatusFinalizador;
import br.com.fennelor.classes.beans.enums.StatusModePDV;
import br.com.fennelor.classes.beans.financeiro.FinalizadorOperacaoPDV;
import br.com.fennelor.classes.biblioteca.Biblioteca;
import br.com.fennelor.classes.biblioteca.BibliotecaComponents;
import br.com.fennelor.classes.configuracao.ConexaoBancoCaixa;
import br.com.fennelor.classes.dao.AjusteDAO;
import br.com.fennelor.classes.dao.CrediarioDAO;
import br.com.fennelor.classes.dao.FechamentoDAO;
import br.com.fennelor.classes.dao.NFCeDAO;
import br.com.fennelor.classes.dao.NFCeItemDAO;
import br.com.fennelor.classes.dao.TipoPagamentoDAO;
import br.com.fennelor.classes.dao.financeiro.FinalizadorOperacaoPDVDAO;
import br.com.fennelor.classes.error.ErrorController;
import br.com.fennelor.classes.tablemodel.ItemNFCeTableModel;
import br.com.fennelor.classes.utils.BuilderXMLNFCe;
import br.com.fennelor.classes.utils.CurrencyWriter;
import br.com.ixtarex.classes.licenca.SubLicenca;
import java.awt.HeadlessException;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

public class PDV extends JFrame {

    private StatusModePDV statusMode;
    private boolean enableModuloFiscal;
    private int numeroCaixa;
    private Usuario usuario;
    private AjusteDAO ajusteDAO;
    private TipoPagamentoDAO tipoPagamentoDAO;
    private CrediarioDAO crediarioDAO;
    private Cliente cliente;
    private BigDecimal totalVenda;
    private BigDecimal totalVendaTrib;
    private BigDecimal totalVendaDesconto;
    private BigDecimal totalVendaAcrescimo;
    private ItemNFCeTableModel itemNFCETableModel;
    private NFCeItemDAO nfceItemDAO;
    private NFCeDAO nfceDAO;
    private FinalizadorOperacaoPDVDAO finalizadorOperacaoDAO;
    private ArrayList<FormaPagamento> formaPagamentos;
    private SimpleDateFormat sdf;
    private Turno turno;
    private Caixa caixa;
    private Empresa empresaPrincipal;
    private FechamentoDAO fechamentoDAO;
    private Reserva reserva;
    private ReservaLancamentoDAO reservaLancamentoDAO;
    private SubLicenca licencaFinanceiro;

    /**
     * Metodo controla registro das NFCe's local
     *
     * @param protocolo
     * @param motivo
     * @param status
     * @param createNFCE
     */
    private void registrarNFCe(String protocolo, String motivo, String status, BuilderXMLNFCe createNFCE, int codigoTipoPagamento) {

        // Tax totals stay zero for "P" and "C", because those sales only cancel their items.
        BigDecimal totalBaseICMS = BigDecimal.ZERO;
        BigDecimal totalBaseST = BigDecimal.ZERO;
        BigDecimal totalICMS = BigDecimal.ZERO;
        BigDecimal totalST = BigDecimal.ZERO;
        BigDecimal totalPIS = BigDecimal.ZERO;
        BigDecimal totalCOFINS = BigDecimal.ZERO;
        List<FinalizadorOperacaoPDV> finalizadoras = new ArrayList<>();

        if (status.equals("P") || status.equals("C")) {
            cancelarItemVendaPendenteCancelada();
        } else {
            for (NFCE_ITEM nfce_item : itemNFCETableModel.getListItemsNoCancel()) {
                totalBaseICMS = totalBaseICMS.add(nfce_item.getIcms_bc());
                totalICMS = totalICMS.add(nfce_item.getIcms_vlr());
                totalPIS = totalPIS.add(nfce_item.getPis_vlr());
                totalCOFINS = totalCOFINS.add(nfce_item.getCofins_vlr());
            }
        }//end else

        Calendar calendar = Calendar.getInstance();

        NFCE nfce = new NFCE();
        nfce.setCodigo_empresa(this.caixa.getCodigo_ponto_venda().getCodigo_empresa());
        nfce.setCodigo_cliente(this.cliente);
        nfce.setCodigo_cidade_cliente(this.cliente.getCidadeIbge());
        nfce.setCodigo_usuario(this.usuario);
        nfce.setModelo_doc_fiscal("8");
        nfce.setPonto_venda(String.valueOf(numeroCaixa));
        nfce.setOperacao("1");
        nfce.setCodigo_caixa(caixa);
        nfce.setCodigo_situacao_doc_fiscal("00");
        nfce.setSerie_nfe(String.valueOf(createNFCE.getInfoFiscal().getSerie()));
        nfce.setCodigo_usuario_cancelamento(usuario);
        // For "X" the number always comes from the builder. For other statuses it comes from the
        // builder only when a non-empty protocol exists, and is "0" otherwise.
        nfce.setNumero_nfe(status.equals("X") ? createNFCE.getInfoFiscal().getnNT() : protocolo != null && !protocolo.isEmpty() ? createNFCE.getInfoFiscal().getnNT() : "0");
        // A cancelled sale stores an empty key. Otherwise the key comes from the builder without
        // its first three characters.
        nfce.setChave_nfe(status.equals("C") ? "" : createNFCE.getChaveUtil().getChaveNF().substring(3));
        nfce.setData_emissao(sdf.format(calendar.getTime()));
        nfce.setData_saida(sdf.format(calendar.getTime()));
        nfce.setNome_cliente(this.cliente.getNome());
        nfce.setCpf_cliente(this.cliente.getCpf());
        nfce.setCnpj_cliente(this.cliente.getCnpj());
        nfce.setEndereco_cliente(this.cliente.getEndereco());
        nfce.setNumero_cliente(this.cliente.getNumero());
        nfce.setBairro_cliente(this.cliente.getBairro());
        nfce.setComplemento_cliente(this.cliente.getComplemento());
        nfce.setIe_cliente(this.cliente.getIe());
        nfce.setCodigo_tipo_pagamento(tipoPagamentoDAO.get(String.valueOf(codigoTipoPagamento)));
        nfce.setTipo_frete(9);
        nfce.setValor_frete(BigDecimal.ZERO);
        nfce.setValor_seguro(BigDecimal.ZERO);
        nfce.setValor_despesas(totalVendaAcrescimo);
        nfce.setIcms_bc(totalBaseICMS);
        nfce.setIcms_vlr(totalICMS);
        nfce.setIpi_bc(BigDecimal.ZERO);
        nfce.setIpi_vlr(BigDecimal.ZERO);
        nfce.setPis_bc(totalBaseICMS);
        nfce.setPis_vlr(totalPIS);
        nfce.setCofins_bc(totalBaseICMS);
        nfce.setCofins_vlr(totalCOFINS);
        nfce.setData_hora_cadastro(sdf.format(calendar.getTime()));
        nfce.setSync("1");
        nfce.setValor_total(totalVenda);
        nfce.setValor_descontos(totalVendaDesconto);
        nfce.setData_hora_cancelamento(status.equals("C") ? sdf.format(calendar.getTime()) : null);
        nfce.setMotivo_cancelamento("");
        nfce.setProtocolo(protocolo);
        nfce.setMotivo(motivo);
        nfce.setStatus(status);
        nfce.setTurno(turno);
        nfce.setValor_troco(BigDecimal.ZERO);
        nfce.setValor_crediario(BigDecimal.ZERO);
        nfce.setValor_credito(BigDecimal.ZERO);
        nfce.setValor_debito(BigDecimal.ZERO);
        nfce.setValor_dinheiro(BigDecimal.ZERO);
        nfce.setValor_pix(BigDecimal.ZERO);
        nfce.setValor_tributos(totalVendaTrib);
        nfce.setObservacao(cliente.getObservacao());

        //Regitrar pagamento
        registrarFormasPagamentoNFCe(nfce, status, createNFCE, finalizadoras);

        // A returned code of 0 means the NFCe was not stored. It is then not printed, not linked
        // to a reservation and gets no finalizers.
        int codigo = nfceDAO.inserirNFCe(nfce);
        if (codigo != 0) {
            nfce.setCodigo(codigo);

            // Printing and the reservation link only happen for completed statuses "A" and "X".
            if (status.equals("A") || status.equals("X")) {
                imprimirNFCe(nfce, BibliotecaImpressaoType.IMPRIMIR, status.equals("X"));
                //realizar vinvulo NFCe com Reserva se houver
                realizarVinculoReservaNFCe(nfce);
            }

            //Se o módulo financeiro estiver ativo   
            if (licencaFinanceiro != null && licencaFinanceiro.isStatus()) {
                realizarRegistroFinalizadorOperacao(finalizadoras, nfce);
            }//end if status financeiro
        }//end if
    }//end method

    /**
     *
     * @param nfce
     * @param status
     * @param createNFCE
     * @param finalizadoras
     */
    private void registrarFormasPagamentoNFCe(NFCE nfce, String status, BuilderXMLNFCe createNFCE, List<FinalizadorOperacaoPDV> finalizadoras) {
        // Each payment writes its own field on nfce. When two payments share a code, the later one
        // overwrites the field, while the closing subtotal and finalizers still count both.
        this.formaPagamentos.forEach(formaPagamento -> {
            String codigo_aux;
            BigDecimal valorFinalPagamento = BigDecimal.ZERO;
            TipoPagamento tipoPagamentoLocal;

            switch (formaPagamento.getCodigo()) {
                case 1:
                    valorFinalPagamento = formaPagamento.getValor();
                    nfce.setValor_dinheiro(formaPagamento.getValor());

                    // Cash above the sale total counts only totalVenda toward the closing
                    // subtotal, and the difference is stored as change. For example, 100.00 paid
                    // on 87.50 gives change 12.50 and adds 87.50 to the subtotal.
                    if (formaPagamento.getValor().compareTo(this.totalVenda) == 1) {
                        valorFinalPagamento = totalVenda;
                        nfce.setValor_troco(formaPagamento.getValor().subtract(totalVenda));
                    }//end if soma troco na operação de dinheiro
                    break;
                case 3://Crédito Cartão
                    valorFinalPagamento = formaPagamento.getValor();
                    nfce.setValor_credito(formaPagamento.getValor());
                    break;
                case 4://Débito Cartão
                    valorFinalPagamento = formaPagamento.getValor();
                    nfce.setValor_debito(formaPagamento.getValor());
                    break;
                // Crediário leaves valorFinalPagamento at zero. The check after the switch also
                // excludes code 5, so crediário never reaches the closing subtotal or the
                // finalizer list.
                case 5://Crediário
                    nfce.setValor_crediario(formaPagamento.getValor());
                    //verificar se a venda está sendo finalizada
                    if (status.equals("A") || status.equals("X")) {

                        int parcelas = 1;
                        if (ajusteDAO.getBooleanValue("op.pdv.crediario")) {
                            try {
                                // A cancelled dialog returns null, which makes parseInt throw
                                // NumberFormatException. That case, non-numeric input and values
                                // below 1 all fall back to one parcel.
                                int parcelasInformadas = Integer.parseInt(JOptionPane.showInputDialog("Digite o número de parcelas do crediário: "));
                                if (parcelasInformadas < 1) {
                                    JOptionPane.showMessageDialog(null, "Valor inválido o parcelamento assumiu valor padrão 1");
                                } else {
                                    parcelas = parcelasInformadas;
                                }
                            } catch (HeadlessException | NumberFormatException ex) {
                                JOptionPane.showMessageDialog(null, "Valor inválido o parcelamento assumiu valor padrão 1");
                            }
                        }
                        registrarCrediario(createNFCE.getInfoFiscal().getSerie(), createNFCE.getInfoFiscal().getnNT(), parcelas, formaPagamento.getValor());
                    }//end if venda finalizada
                    break;
                case 17://Pix
                    valorFinalPagamento = formaPagamento.getValor();
                    nfce.setValor_pix(formaPagamento.getValor());
                    break;
                // Other codes leave valorFinalPagamento at zero. For "A" or "X" they still add 0
                // to the closing subtotal and produce a finalizer carrying the full payment value.
                default:
                    break;
            }

            //verificar se a venda está sendo finalizada
            if ((status.equals("A") || status.equals("X")) && formaPagamento.getCodigo() != 5) {
                codigo_aux = String.valueOf(formaPagamento.getCodigo());
                tipoPagamentoLocal = tipoPagamentoDAO.get(codigo_aux);

                fechamentoDAO.atualizarSubtotalFechamento(valorFinalPagamento, "+", caixa.getCodigo(), turno.getCodigo_turno(), tipoPagamentoLocal.getCodigo(), nfce.getCodigo_usuario().getCodigo());
                finalizadoras.add(buildFinalizadorOperacao(formaPagamento));
            }//end if

        });//end forEach        
    }//end method

    /**
     * Metodo usado quando a venda for pendente ou cancelada
     */
    private void cancelarItemVendaPendenteCancelada() {
        // Cancels every item not already cancelled, so a pending or cancelled sale keeps no active
        // items.
        itemNFCETableModel.getListItemsNoCancel().forEach(item -> nfceItemDAO.cancelarItem(item));
    }//end method

    /**
     *
     * @param finalizadoras
     * @param nfce
     */
    private void realizarRegistroFinalizadorOperacao(List<FinalizadorOperacaoPDV> finalizadoras, NFCE nfce) {
        // Takes the DAO's last code instead of the code returned by the insert, so concurrent
        // inserts on the same database can attach the finalizers to another NFCe.
        nfce.setCodigo(nfceDAO.getUltimoCodigo());
        if (!finalizadoras.isEmpty()) {
            finalizadoras.forEach(finalizador -> {
                finalizador.setCodigo_operacao(nfce);
                // "A" maps to APROVADO, "C" to CANCELADO, and anything else to PENDENTE.
                // Finalizers are only collected for "A" and "X", so "X" always ends up PENDENTE.
                finalizador.setStatus_finalizador("A".equals(nfce.getStatus())
                        ? StatusFinalizador.APROVADO : "C".equals(nfce.getStatus())
                        ? StatusFinalizador.CANCELADO : StatusFinalizador.PENDENTE);
                finalizador.setCodigo_tipo_doc_financeiro(nfce.getCodigo_tipo_pagamento());
                // Every finalizer gets the whole sale's surcharge and change, not a share per
                // payment.
                finalizador.setValor_acrescimo_financeiro(nfce.getValor_despesas());
                finalizador.setValor_troco(nfce.getValor_troco());

                // A failed insert is skipped silently and the remaining finalizers are still
                // inserted.
                if (finalizadorOperacaoDAO.inserir(finalizador)) {
                    System.out.println("Registrada finalizadora operação caixa");
                }
            });//end forEach
        }//end if
    }//end method

    /**
     *
     * @param formaPagamento
     * @return
     * @throws NumberFormatException
     */
    private FinalizadorOperacaoPDV buildFinalizadorOperacao(FormaPagamento formaPagamento) throws NumberFormatException {
        FinalizadorOperacaoPDV finalizador = new FinalizadorOperacaoPDV();

        finalizador.setCodigo_operadora_cartao(formaPagamento.getAdministradoraCartao());
        // Gives null when there is no card administrator or it has no credenciadora.
        finalizador.setCodigo_credenciadora(formaPagamento.getAdministradoraCartao() == null ? null
                : formaPagamento.getAdministradoraCartao().getCodigo_credenciadora() == null ? null
                : formaPagamento.getAdministradoraCartao().getCodigo_credenciadora());
        finalizador.setCodigo_finalizador(formaPagamento.getCodigo());
        finalizador.setCodigo_empresa(this.empresaPrincipal);
        finalizador.setCodigo_usuario(usuario);
        finalizador.setCodigo_caixa(this.caixa);
        finalizador.setValor(formaPagamento.getValor());
        // The document number and the TEF authorization both come from the card's cAut.
        finalizador.setDocumento(formaPagamento.getCard() == null ? null : formaPagamento.getCard().getCAut());
        finalizador.setData_vencimento(null);
        finalizador.setData_emissao(LocalDateTime.now());
        //Atributos para operação com Cartão
        finalizador.setTef_nome_rede(formaPagamento.getCard() == null ? null : formaPagamento.getCard().getTBand());
        finalizador.setTef_autorizacao(formaPagamento.getCard() == null ? null : formaPagamento.getCard().getCAut());
        // A non-numeric tpIntegra throws NumberFormatException here. This happens after the
        // closing subtotal for that payment was already updated.
        finalizador.setTef_tipo_transacao(formaPagamento.getCard() == null ? 0 : Integer.parseInt(formaPagamento.getCard().getTpIntegra()));
        finalizador.setTef_tipo_financiamento(0);
        finalizador.setCodigo_devolucao_venda(0);
        // The parcel count is at least 1 when no parcels were given, while tef_parcelas keeps the
        // raw value, including 0.
        finalizador.setParcela(formaPagamento.getParcelas() == 0 ? 1 : formaPagamento.getParcelas());
        finalizador.setTef_parcelas(formaPagamento.getParcelas());
        finalizador.setDevolucao_offline(false);

        return finalizador;
    }//end method

    /**
     *
     * @param nfce
     */
    private void realizarVinculoReservaNFCe(NFCE nfce) {
        // A link is only made in check-out mode and when a reservation is present.
        if (StatusModePDV.CHECK_OUT == this.statusMode && Biblioteca.verifica(this.reserva).isPresent()) {
            ReservaLancamento reservaLancamento = new ReservaLancamento();
            reservaLancamento.setCodigo_nfce(nfce);
            reservaLancamento.setCodigo_reserva(reserva);

            if (reservaLancamentoDAO.inserir(reservaLancamento)) {
                BibliotecaComponents.info(this, "Lançamento realizado com sucesso para o Quarto: " + reserva.getCodigo_quarto().getNumero());
            }//end if
        }//end if
    }//end method

    /**
     * Metodo para registra no crediario
     *
     * @param serie
     * @param numero
     * @param parcelas
     * @param valor
     */
    private void registrarCrediario(int serie, String numero, int parcelas, BigDecimal valor) {
        // Divides at the scale of valor and rounds every parcel up, so parcels can add up to
        // slightly more than valor. For example, 100.00 in 3 parcels gives 33.34 each, 100.02 in
        // total; 100 with scale 0 gives 34 each.
        BigDecimal valorParcelas = valor.divide(BigDecimal.valueOf(parcelas), RoundingMode.UP);
        Calendar data = Calendar.getInstance();
        Calendar dataAtualCrediario = Calendar.getInstance();
        ArrayList<String> numeros = new ArrayList<>();
        String numero_venda = numero;
        for (int i = 0; i < parcelas; i++) {
            // Each parcel falls due one more month after today, so the first is due one month from
            // now.
            data.add(Calendar.MONTH, 1);

            Crediario novoCrediario = new Crediario();
            novoCrediario.setUsuario(usuario);
            novoCrediario.setCliente(this.cliente);
            novoCrediario.setSerie(serie);
            // The parcel number is numero with the loop index appended, so numero "123" gives
            // 1230, 1231 and so on. From the tenth parcel the index has two digits (12310). If the
            // joined text falls outside int range, parseInt throws and the loop stops partway.
            novoCrediario.setNumeracao(Integer.parseInt(numero + "" + i));
            numeros.add(numero + "" + i);
            novoCrediario.setPonto_venda(this.numeroCaixa);
            novoCrediario.setData(sdf.format(dataAtualCrediario.getTime()));
            novoCrediario.setData_vencimento(sdf.format(data.getTime()));
            // Requires sdf output to have hours and minutes at characters 11 to 15, as in
            // "yyyy-MM-dd HH:mm...". A shorter pattern throws StringIndexOutOfBoundsException.
            novoCrediario.setHora(sdf.format(dataAtualCrediario.getTime()).substring(11, 16));
            novoCrediario.setValor_total(valorParcelas);
            novoCrediario.setValor_subtotal(new BigDecimal("0.000"));
            novoCrediario.setObservacao(this.cliente.getObservacao());
            novoCrediario.setQuitada("N");
            crediarioDAO.inserir(novoCrediario);
        }//end for

        // Uses the same setting that enables the parcel prompt, so the carnê is only offered when
        // parcels could be chosen.
        if (ajusteDAO.getBooleanValue("op.pdv.crediario")) {
            int resposta = JOptionPane.showConfirmDialog(null, "Deseja emitir um carnê?", "Alerta", JOptionPane.YES_NO_OPTION);
            if (resposta == JOptionPane.YES_OPTION) {
                // The carnê receives the per-parcel value, and that value is the one written out
                // in words.
                emitirCarne(numeros, numero_venda, valorParcelas);
            }//end if
        }//end if
    }//end method

    /**
     *
     * @param numeros
     * @param numero_venda
     * @param valor
     */
    private void emitirCarne(ArrayList<String> numeros, String numero_venda, BigDecimal valor) {
        try {
            // Path is relative to the working directory and uses Windows separators.
            String arquivo = System.getProperty("user.dir") + "\\nfce\\jasper\\carne.jasper";

            HashMap parameterMap = new HashMap();
            parameterMap.put("fantasia", this.caixa.getCodigo_ponto_venda().getCodigo_empresa().getNome_fantasia());
            parameterMap.put("cliente", this.cliente.getNome());
            parameterMap.put("numero_venda", numero_venda);
            parameterMap.put("valor_extenso", CurrencyWriter.getInstance().write(valor).toUpperCase());
            parameterMap.put("numero", numeros);

            JasperPrint jp = JasperFillManager.fillReport(arquivo, parameterMap, ConexaoBancoCaixa.conexao());
            JasperViewer.viewReport(jp, false);
        } catch (ClassNotFoundException | SQLException | JRException ex) {
            ErrorController.getViewError(ex, "Erro ao emitir carnê!", "", null).setVisible(true);
        }
    }//end method

    /**
     * Metodo controla impressão NFCe
     *
     * @param nfce
     * @param tipoImp
     * @param isContingencia
     */
    public void imprimirNFCe(NFCE nfce, BibliotecaImpressaoType tipoImp, boolean isContingencia) {
        // "NUNCA" and any unrecognised value skip printing. "PERGUNTAR" prints only on a yes
        // answer.
        switch (ajusteDAO.getStringValue("op.impressao")) {
            case "SEMPRE":
                imprimir(nfce, tipoImp, isContingencia);
                break;
            case "PERGUNTAR":
                int resposta = JOptionPane.showConfirmDialog(null, "Deseja imprimir venda?", "Alerta", JOptionPane.YES_NO_OPTION);
                if (resposta == JOptionPane.YES_OPTION) {
                    imprimir(nfce, tipoImp, isContingencia);
                }//end if
                break;
            case "NUNCA":
            default:
                break;
        }//end switch
    }//end method

    /**
     * Metodo controla impressão NFCe
     *
     * @param nfce
     * @param tipoImp
     * @param isContingencia
     */
    public void imprimir(NFCE nfce, BibliotecaImpressaoType tipoImp, boolean isContingencia) {
        // Without the fiscal module, an internal receipt template is printed instead of the NFCe
        // layout. Errors open an error window and are not passed to the caller.
        if (enableModuloFiscal) {
            try {
                String arquivo = System.getProperty("user.dir") + "\\nfce\\jasper\\NFCe.jasper";
                processarImpressaoNFCe(nfce, isContingencia, arquivo, tipoImp);
            } catch (ClassNotFoundException | SQLException | JRException | IOException ex) {
                ErrorController.getViewError(ex, "Erro", "", null).setVisible(true);
            }//end catch
        } else {
            try {
                String arquivo = System.getProperty("user.dir") + "\\nfce\\jasper\\interno\\Comprovante.jasper";
                processarImpressaoComprovante(nfce, arquivo, tipoImp);
            } catch (ClassNotFoundException | SQLException | JRException | IOException ex) {
                ErrorController.getViewError(ex, "Erro", "", null).setVisible(true);
            }//end catch
        }//end if
    }//end method
}//end class

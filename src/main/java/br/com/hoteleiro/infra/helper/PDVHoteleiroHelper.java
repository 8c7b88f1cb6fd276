package br.com.hoteleiro.infra.helper;

import br.com.fennelor.classes.beans.CodigoBarras;
import br.com.fennelor.classes.beans.FormaPagamento;
import br.com.fennelor.classes.beans.ItemPedidoVenda;
import br.com.fennelor.classes.beans.NFCE_ITEM;
import br.com.fennelor.classes.beans.enums.StatusModePDV;
import br.com.fennelor.classes.biblioteca.BibliotecaBigDecimal;
import br.com.fennelor.classes.biblioteca.BibliotecaComponents;
import br.com.fennelor.classes.helpers.PDVPedidoVendaHelper;
import br.com.fennelor.view.gui.PDV;
import br.com.hoteleiro.infra.beans.Quarto;
import br.com.hoteleiro.infra.beans.Reserva;
import br.com.hoteleiro.infra.beans.Transacao;
import br.com.hoteleiro.infra.dao.StatusDisponibilidadeDAO;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.Timer;

/**
 * Hotel operations at the till. A room with an open reservation is taken either for products
 * charged to the room (mode RESERVA_PRODUTOS: the items become a PEDIDO_VENDA of the reservation
 * through PDVPedidoVendaHelper) or for the check-out (mode CHECK_OUT: the products charged to the
 * room come into the sale, the lodging tariff is added to the total, and closing the sale closes
 * the reservation).
 */
public class PDVHoteleiroHelper {

    /**
     * Payment type of the quick check-out (F1, "Check-Out Rápido"), the same à vista code the
     * quick sale uses.
     */
    private static final int A_VISTA = 1;

    private final PDVPedidoVendaHelper pdvPedidoVendaHelper = new PDVPedidoVendaHelper();
    private final StatusDisponibilidadeDAO statusDisponibilidadeDAO = new StatusDisponibilidadeDAO();

    public void selecionar(PDV pdv, Quarto quarto) {
        if (quarto == null) {
            return;
        }
        if (pdv.getStatusMode() != StatusModePDV.CAIXA_LIVRE || !pdv.getItemNFCETableModel().getListAll().isEmpty()) {
            BibliotecaComponents.alert(pdv, "Finalize a operação em andamento antes de selecionar um quarto!");
            return;
        }

        Reserva reserva = pdv.getReservaDAO().getReservaAbertaPorQuarto(quarto.getCodigo());
        if (reserva == null) {
            BibliotecaComponents.alert(pdv, "Não há reserva aberta para o Quarto: " + quarto.getNumero());
            return;
        }

        Object[] opcoes = {"Lançar produtos", "Check-Out", "Cancelar"};
        int opcao = JOptionPane.showOptionDialog(pdv,
                "Quarto n°: " + quarto.getNumero() + " - " + quarto.getTipoQuarto().getNome()
                + "\nHóspede: " + (reserva.getHospede() == null ? "" : reserva.getHospede())
                + "\nValor da tarifa: " + BibliotecaBigDecimal.bigDecimalToString(reserva.getValor_total()),
                "Quarto", JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]);

        if (opcao == 0) {
            pdv.setReservaProduto(reserva);
        } else if (opcao == 1) {
            iniciarCheckout(pdv, reserva);
        }
    }

    /**
     * Puts the till in check-out mode and brings in, as sale items, the products charged to the
     * room (items not cancelled of every order of the reservation), at the product's price.
     */
    private void iniciarCheckout(PDV pdv, Reserva reserva) {
        pdv.setReserva(reserva);
        pdv.changeLabelFromStatusMode(StatusModePDV.CHECK_OUT);

        List<ItemPedidoVenda> itens = pdv.getItemPedidoVendaDAO().getItensFromReserva(reserva.getCodigo());
        for (ItemPedidoVenda item : itens) {
            CodigoBarras codigoBarras = item.getCodigo_barras();
            // The order stored the quantity already multiplied by the barcode multiplier, and the
            // sale multiplies again, so the typed quantity is the stored one divided back.
            BigDecimal multiplicador = BibliotecaBigDecimal.stringToBigDecimal(codigoBarras.getMultiplicador());
            BigDecimal quantidade = item.getQuantidade().divide(multiplicador, 3, RoundingMode.HALF_UP);
            pdv.setQuantidade(quantidade.stripTrailingZeros().toPlainString().replace(".", ","));
            pdv.getValorproduto().setText(codigoBarras.getProduto().getPreco_venda().setScale(2, RoundingMode.HALF_UP).toPlainString().replace(".", ","));
            pdv.setItemVendaPDVLivre(codigoBarras);
        }

        pdv.atualizarTotalVendaComTarifa();
    }

    /**
     * Closes the reservation after the check-out sale: the lodging payments become TRANSACAO
     * rows, the room's orders are closed, the reservation gets status "F" and its leaving time,
     * the check-out is recorded and the room is available again.
     */
    public void encerrarCheckout(PDV pdv) {
        Reserva reserva = pdv.getReserva();
        LocalDateTime agora = LocalDateTime.now();

        // With the payment dialog the lodging share of each payment is in
        // getFormaPagamentosHoteleiro; the quick check-out pays the whole tariff à vista.
        List<FormaPagamento> pagamentos = new ArrayList<>(pdv.getFormaPagamentosHoteleiro());
        if (pagamentos.isEmpty()) {
            pagamentos.add(new FormaPagamento(A_VISTA, "01", reserva.getValor_total()));
        }
        for (FormaPagamento formaPagamento : pagamentos) {
            Transacao transacao = new Transacao();
            transacao.setCodigo_reserva(reserva);
            transacao.setCodigo_tipo_pagamento(formaPagamento.getCodigo());
            transacao.setValor(formaPagamento.getValor());
            transacao.setData_emissao(agora);
            pdv.getTransacaoDAO().inserir(transacao);
        }

        pdv.getPedidoVendaDAO().fecharPedido(reserva);

        reserva.setStatus("F");
        reserva.setData_saida(agora);
        pdv.getReservaDAO().alterar(reserva);

        pdv.getCheckOutDAO().inserir(reserva, pdv.getUsuario());

        statusDisponibilidadeDAO.alterarStatus(reserva.getCodigo_quarto().getCodigo(), StatusDisponibilidadeDAO.DISPONIVEL);

        BibliotecaComponents.info(pdv, "Check-Out realizado com sucesso para o Quarto: " + reserva.getCodigo_quarto().getNumero());

        if (pdv.isEnableModuloFiscal() && !pdv.getItemNFCETableModel().getListItemsNoCancel().isEmpty()) {
            // The NFC-e is being sent on its own thread, which links it to the reservation while
            // the till is still in CHECK_OUT and then clears the sale. The reservation is let go
            // once the till is back to CAIXA_LIVRE.
            Timer timer = new Timer(500, null);
            timer.addActionListener(e -> {
                if (pdv.getStatusMode() == StatusModePDV.CAIXA_LIVRE) {
                    timer.stop();
                    liberarReserva(pdv, reserva);
                }
            });
            timer.start();
        } else {
            liberarReserva(pdv, reserva);
            pdv.limparVenda();
        }
    }

    private void liberarReserva(PDV pdv, Reserva reserva) {
        pdv.setReserva(null);
        pdv.carregarTabelaQuartos(reserva.getCodigo_quarto().getTipoQuarto());
        pdv.changeLabelFromStatusMode(StatusModePDV.CAIXA_LIVRE);
    }

    /**
     * Ends a products-to-room launch with status "A" (launched) or "C" (cancelled): the order is
     * written through PDVPedidoVendaHelper and the till goes back to CAIXA_LIVRE.
     */
    public void encerrarLancamentoProdutoParaQuarto(PDV pdv, String status) {
        Reserva reserva = pdv.getReserva();
        if (pdvPedidoVendaHelper.encerrarLancamentoProduto(pdv, status)) {
            if ("A".equals(status)) {
                BibliotecaComponents.info(pdv, "Lançamento realizado com sucesso para o Quarto: " + reserva.getCodigo_quarto().getNumero());
            }
            pdv.setReserva(null);
            pdv.limparVenda();
        }
    }

    public void setItemPedidoVenda(PDV pdv, CodigoBarras codigoBarras) {
        pdvPedidoVendaHelper.setItemPedidoVenda(pdv, codigoBarras);
    }

    public void cancelarItemPedidoVenda(PDV pdv) {
        pdvPedidoVendaHelper.cancelarItemPedidoVenda(pdv);
    }

    public void alterarItemPedidoVenda(PDV pdv, NFCE_ITEM item) {
        pdvPedidoVendaHelper.alterarItemPedidoVenda(pdv, item);
    }
}

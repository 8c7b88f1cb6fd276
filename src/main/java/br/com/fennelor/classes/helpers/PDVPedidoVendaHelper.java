/*
 * Turns PDV screen actions into sale-order records: adding a scanned barcode as a new line,
 * editing or cancelling a line, and closing the order with a status. Each line exists twice, as an
 * NFCE_ITEM row in the PDV table model and as an ItemPedidoVenda stored through the PDV's DAO.
 * converterParaItemPedidoVenda maps the first to the second on the insert and update paths.
 * Running sale, discount and surcharge totals live on the PDV and are adjusted here as lines come
 * and go. Items point at the order code one past the last stored order, so they are written before
 * encerrarLancamentoProduto inserts that order.
 */
package br.com.fennelor.classes.helpers;

import br.com.fennelor.classes.beans.CodigoBarras;
import br.com.fennelor.classes.beans.ItemPedidoVenda;
import br.com.fennelor.classes.beans.NFCE_ITEM;
import br.com.fennelor.classes.beans.PedidoVenda;
import br.com.fennelor.classes.beans.TipoPagamento;
import br.com.fennelor.classes.beans.enums.StatusPedidoVenda;
import br.com.fennelor.classes.biblioteca.BibliotecaBigDecimal;
import br.com.fennelor.classes.biblioteca.BibliotecaComponents;
import br.com.fennelor.view.gui.PDV;

import java.awt.Point;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;

public class PDVPedidoVendaHelper {

    /**
     * Payment-type code given to every order header created here, so the order is stored without a
     * real payment.
     */
    private static final int SEM_PAGAMENTO = 11;
    private static final int PIX = 17;
    private static final int DEBITO = 4;
    private static final int CREDITO = 3;
    private static final int DINHEIRO = 1;
    private static final int CREDIARIO = 5;
    private static final int DISPONIVEL = 1;
    private static final int OCUPADO = 2;
    /**
     * Operator passed to pdv.setTotalVenda to add a line total; the cancel path passes "-"
     * instead.
     */
    private static final String SOMAR = "+";


    /**
     * Cancels the selected row: its total, discount and surcharge leave the PDV totals, the stored
     * item is updated as cancelled, and the row stays in the table zeroed. A row already described
     * as "Item cancelado" is skipped, so a second cancel subtracts nothing.
     */
    public void cancelarItemPedidoVenda(PDV pdv) {
        if (pdv.getTabela().getSelectedRow() == -1){
            BibliotecaComponents.alert(pdv,"Não há itens selecionados para cancelar");
            return;
        }

        NFCE_ITEM item = pdv.getItemNFCETableModel().getListAll().get(pdv.getTabela().getSelectedRow());

        if (!item.getCodigo_produto().getDescricao().equals("Item cancelado")) {

            pdv.setTotalVenda(item.getVlr_total(), "-");

            // Only a positive discount is taken off the running discount, and the item's discount
            // is then reset to zero before it is persisted.
            if (item.getVlr_desconto().signum() > 0) {
                pdv.setTotalVendaDesconto(pdv.getTotalVendaDesconto().subtract(item.getVlr_desconto()));
                pdv.getDescontoVenda().setText(BibliotecaBigDecimal.bigDecimalToString(pdv.getTotalVendaDesconto()));
                item.setVlr_desconto(BigDecimal.ZERO);
            }

            if (item.getVlr_acrescimo().signum() > 0) {
                pdv.setTotalVendaAcrescimo(pdv.getTotalVendaAcrescimo().subtract(item.getVlr_acrescimo()));
                pdv.getAcrescimoVenda().setText(BibliotecaBigDecimal.bigDecimalToString(pdv.getTotalVendaAcrescimo()));
                item.setVlr_acrescimo(BigDecimal.ZERO);
            }

            // This description text is the marker that the cancel and edit paths test to recognise
            // a cancelled row.
            item.getCodigo_produto().setDescricao("Item cancelado");
            item.setCancelada("S");

            // Conversion happens before quantity and values are zeroed, so the stored record keeps
            // the original quantity and total alongside the cancelled flag.
            ItemPedidoVenda itemPedidoVenda = converterParaItemPedidoVenda(pdv,item);
            itemPedidoVenda.setCancelado(true);
            itemPedidoVenda.setCodigo(item.getCodigo());
            pdv.getItemPedidoVendaDAO().alterar(itemPedidoVenda);

            item.setQuantidade(BigDecimal.ZERO);
            item.setVlr_unitario(BigDecimal.ZERO);
            item.setVlr_total(BigDecimal.ZERO);

            // Hands the model its own list back so the view picks up the changed row.
            pdv.getItemNFCETableModel().addList(pdv.getItemNFCETableModel().getListAll());
        }

    }


    /**
     * Persists an edited row by converting it and updating the stored item under the row's code;
     * cancelled rows are refused with an alert.
     */
    public void alterarItemPedidoVenda(PDV pdv,NFCE_ITEM item) {
        if (item.getCodigo_produto().getDescricao().equals("Item cancelado")) {
            BibliotecaComponents.alert(pdv,"O item está cancelado e não pode ser alterado!");
            return;
        }

        ItemPedidoVenda itemPedidoVenda = converterParaItemPedidoVenda(pdv,item);
        itemPedidoVenda.setCodigo(item.getCodigo());
        pdv.getItemPedidoVendaDAO().alterar(itemPedidoVenda);
    }

    /**
     * Adds a scanned barcode as a new line after checking that it exists, that its product has
     * situation "A" and that stock covers the typed quantity.
     */
    public void setItemPedidoVenda(PDV pdv,CodigoBarras codigoBarras){

        if (codigoBarras == null) {
            BibliotecaComponents.alert(pdv,"Codigo de barras não cadastrado");
            return;
        }

        if (!"A".equals(codigoBarras.getProduto().getSituacao())) {
            BibliotecaComponents.alert(pdv,"O produto INATIVO no sistema");
            return;
        }

        BigDecimal quatItens = BibliotecaBigDecimal.stringToBigDecimal(pdv.getQuantidade().getText());
        // A quantity with two or more decimals is set to three, half up: 1.2345 becomes 1.235 and
        // 0.50 becomes 0.500, while 2 or 1.5 keep their scale.
        if (quatItens.scale() >= 2) quatItens = quatItens.setScale(3, RoundingMode.HALF_UP);

        // When the op.estoque setting is true, no balance (null) is passed to temSaldoSuficiente.
        BigDecimal estoque = pdv.getAjusteDAO().getBooleanValue("op.estoque") ?
                null
                : codigoBarras.getProduto().getSaldo();

        // On a failed stock check the product entry fields are cleared before returning.
        if (!pdv.temSaldoSuficiente(estoque, quatItens)) {
            BibliotecaComponents.alert(pdv,String.format("O produto %s não possui saldo suficiente!",codigoBarras.getProduto().getCodigo()));
            pdv.limparInformeProdutos();
            return;
        }

        pdv.setImagemProduto(codigoBarras);
        BigDecimal preco = codigoBarras.getProduto().getPreco_venda();

        // For units other than KG or MT the product object's sale price is replaced by the price
        // field; preco was read first, so the line itself keeps the earlier price.
        if (!codigoBarras.getUnidade_medida().contains("KG")
                && !codigoBarras.getUnidade_medida().contains("MT")) {
            codigoBarras.getProduto()
                    .setPreco_venda(BibliotecaBigDecimal.stringToBigDecimal(pdv.getValorproduto().getText()));
        }

        // The price field now holds preco, so vlr_unitario_subtotal below reads that same price
        // back from text.
        pdv.getValorproduto().setText(BibliotecaBigDecimal.bigDecimalToString(preco));

        NFCE_ITEM item = new NFCE_ITEM();
        // Line number is the current row count plus one, so the first line is 1.
        item.setItem(pdv.getTabela().getModel().getRowCount()+1);
        item.setCaixa(pdv.getNumeroCaixa());
        item.setCodigo_produto(codigoBarras.getProduto());
        item.setCodigoBarras(codigoBarras);
        item.setCodigo_cfop(codigoBarras.getProduto().getCfop());
        item.setUsuario_vendedor(pdv.getUsuario());
        item.setUnidade_medida(codigoBarras.getUnidade_medida());
        // Quantity is the typed amount times the barcode's multiplier, e.g. 2 with multiplier 6
        // gives 12.
        item.setQuantidade(quatItens.multiply(
                BibliotecaBigDecimal.stringToBigDecimal(codigoBarras.getMultiplicador())));
        item.setVlr_unitario(preco);
        item.setVlr_unitario_subtotal(BibliotecaBigDecimal.stringToBigDecimal(pdv.getValorproduto().getText()));

        // Rounded to cents half up: 1.235 at 3.99 gives 4.92765, stored as 4.93.
        BigDecimal total = item.getQuantidade().multiply(preco).setScale(2, RoundingMode.HALF_UP);
        item.setVlr_total(total);
        item.setCancelada("N");
        item.setString_ECF("A");
        item.setUsuario_desconto(pdv.getUsuario());
        item.setVlr_desconto(BigDecimal.ZERO);
        item.setVlr_acrescimo(BigDecimal.ZERO);
        item.setPreco_custo(codigoBarras.getProduto().getPreco_compra());
        item.setVlr_ajustado(preco);
        item.setNum_serie(pdv.getSerie().getSequencia());
        item.setObservacao("");
        // Ties the line to the next NFC-e id, the last id plus one.
        item.setCodigo_nfe(pdv.getNfceDAO().getLastId() + 1);

        ItemPedidoVenda itemPedidoVenda = converterParaItemPedidoVenda(pdv,item);
        pdv.getItemPedidoVendaDAO().inserir(itemPedidoVenda);
        // The stored code is read back as the DAO's latest code right after the insert; later
        // edits and cancels find the record by it.
        item.setCodigo(pdv.getItemPedidoVendaDAO().getUltimoCodigo());

        pdv.getItemNFCETableModel().addRow(item);
        // Scrolls the table to its bottom so the new row is visible.
        pdv.getScroll().getViewport().setViewPosition(new Point(0, pdv.getScroll().getVerticalScrollBar().getMaximum()));
        pdv.setTotalVenda(total, SOMAR);

        pdv.limparInformeProdutos();
    }


    /**
     * Inserts the order header for the current items with the given status; for P or C every row
     * not yet cancelled is first cancelled in storage. Shows an error and returns false when the
     * insert fails.
     */
    public boolean encerrarLancamentoProduto(PDV pdv,String status) {
        if("P".equals(status) || "C".equals(status)){
            cancelarItemVendaPendenteCancelada(pdv);
        }

        TipoPagamento tipoPagamento = new TipoPagamento();
        tipoPagamento.setCodigo(SEM_PAGAMENTO);

        PedidoVenda pedidoVenda = new PedidoVenda();
        pedidoVenda.setCodigo_empresa(pdv.getEmpresaPrincipal());
        pedidoVenda.setCodigo_cliente(pdv.getCliente());
        pedidoVenda.setCodigo_usuario(pdv.getUsuario());
        pedidoVenda.setCodigo_reserva(pdv.getReserva());
        pedidoVenda.setCodigo_tipo_pagamento(tipoPagamento);
        pedidoVenda.setStatus_pedido_venda(getStatusPedidoVenda(status));
        pedidoVenda.setData_emissao(LocalDateTime.now());
        // Only a C status gets a cancellation date.
        pedidoVenda.setData_cancelamento("C".equals(status) ? LocalDateTime.now() : null);
        // Surcharges are removed from and discounts added back to the PDV total, e.g. total 100.00
        // with 5.00 surcharge and 10.00 discount gives 105.00.
        pedidoVenda.setValor_total_liquido(pdv.getTotalVenda().subtract(pdv.getTotalVendaAcrescimo())
                .add(pdv.getTotalVendaDesconto()));
        pedidoVenda.setValor_total_bruto(pdv.getTotalVenda());
        pedidoVenda.setValor_desconto(pdv.getTotalVendaDesconto());
        pedidoVenda.setValor_acrescimo(pdv.getTotalVendaAcrescimo());

        if (!pdv.getPedidoVendaDAO().inserir(pedidoVenda)){
            BibliotecaComponents.error(pdv,"Não foi possível realizar o pedido de venda. Verifique o log do sistema.");
            return false;
        }

        return true;
    }

    /**
     * Cancels in storage each row the model reports as not cancelled, using only the row's stored
     * code; the table rows themselves are left unchanged.
     */
    public void cancelarItemVendaPendenteCancelada(PDV pdv) {

        pdv.getItemNFCETableModel().getListItemsNoCancel().forEach((item) ->{
            ItemPedidoVenda itemPedidoVenda = new ItemPedidoVenda();
            itemPedidoVenda.setCodigo(item.getCodigo());
            pdv.getItemPedidoVendaDAO().cancelarItemPedido(itemPedidoVenda);
        });

    }

    /**
     * A null status throws NullPointerException at the switch.
     */
    public StatusPedidoVenda getStatusPedidoVenda(String status) {
        switch (status){
            case "A":
                return StatusPedidoVenda.ABERTO;
            case "C":
                return StatusPedidoVenda.CANCELADO;
            case "F":
                return StatusPedidoVenda.FECHADO;
        }
        // "P" and any other status
        return StatusPedidoVenda.PENDENTE;
    }

    /**
     * Copies an NFCE_ITEM into a new ItemPedidoVenda bound to the next order code. Gross and net
     * totals both take the item's vlr_total, and the item code is left unset for callers that
     * update.
     */
    public ItemPedidoVenda converterParaItemPedidoVenda(PDV pdv,NFCE_ITEM nfceItem){
        ItemPedidoVenda itemPedidoVenda = new ItemPedidoVenda();
        itemPedidoVenda.setCodigo_pedido_venda(new PedidoVenda(pdv.getPedidoVendaDAO().getUltimoCodigo()+1));
        itemPedidoVenda.setCodigo_empresa(pdv.getEmpresaPrincipal());
        itemPedidoVenda.setCodigo_barras(nfceItem.getCodigoBarras());
        itemPedidoVenda.setItem(nfceItem.getItem());
        // The emission date is set to now on every conversion, so each update rewrites it.
        itemPedidoVenda.setData_emissao(LocalDateTime.now());
        itemPedidoVenda.setQuantidade(nfceItem.getQuantidade());
        itemPedidoVenda.setValor_custo(nfceItem.getPreco_custo());
        itemPedidoVenda.setValor_unitario(nfceItem.getVlr_unitario());
        itemPedidoVenda.setValor_produto(nfceItem.getVlr_unitario_subtotal());
        itemPedidoVenda.setValor_acrescimo(nfceItem.getVlr_acrescimo());
        itemPedidoVenda.setValor_desconto(nfceItem.getVlr_desconto());
        itemPedidoVenda.setValor_total_liquido(nfceItem.getVlr_total());
        itemPedidoVenda.setValor_total_bruto(nfceItem.getVlr_total());
        return itemPedidoVenda;
    }
}

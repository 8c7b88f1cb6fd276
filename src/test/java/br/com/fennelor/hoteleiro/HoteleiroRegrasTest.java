/*
 * Checks the rules under the hotel jobs with stays built straight in the database, using pedido
 * and item rather than the till. preparar sets up products, the grid view and a fresh room type
 * before each test. One test checks a check-out that adds two orders, skips a cancelled item,
 * prices a pack barcode and splits two payments by share between lodging and products. The other
 * checks that leaving check-out or launch mode releases the reservation without closing it, and
 * that an empty till then emits no note.
 */
package br.com.fennelor.hoteleiro;

import static br.com.fennelor.support.PdvHarness.campo;
import static br.com.fennelor.support.PdvHarness.esperar;
import static br.com.fennelor.support.PdvHarness.tecla;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.fennelor.classes.beans.Cliente;
import br.com.fennelor.classes.beans.enums.StatusModePDV;
import br.com.fennelor.classes.dao.ClienteDAO;
import br.com.fennelor.support.Db;
import br.com.fennelor.support.Modulos;
import br.com.fennelor.support.PdvHarness;
import br.com.fennelor.support.TestData;
import br.com.fennelor.view.gui.PDV;
import br.com.fennelor.view.gui.PDVFormasPagamento;

import java.awt.event.KeyEvent;
import java.math.BigDecimal;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The rules under the hotel jobs: what a check-out charges (the room's orders, the tariff, the
 * payments split between lodging and products) and that leaving a room's mode lets the stay go.
 */
class HoteleiroRegrasTest {

    /**
     * Room type created in preparar and shared by the room setup of each test.
     */
    private int tipo;

    @BeforeEach
    void preparar() {
        TestData.produtosPadrao();
        // Removes item rows whose NFCE no longer exists, as in HotelTest.
        Db.exec("DELETE FROM NFCE_ITEM WHERE CODIGO_NFCE NOT IN (SELECT CODIGO_NOTA_FISCAL FROM NFCE)");
        Db.ajuste("op.visualizacao.quartos", "GRADE");
        tipo = TestData.tipoQuarto("HOTEL TESTE");
    }

    @Test
    void checkOutSomaOsPedidosDoQuartoERateiaOsPagamentos() throws Exception {
        // A pack barcode: one scan is 6 units of the R$ 4,50 product.
        Db.exec("UPDATE OR INSERT INTO CODIGO_BARRAS_VENDA (CODIGO_PRODUTO, CODIGO_BARRAS, MULTIPLICADOR, UNIDADE_MEDIDA)"
                + " VALUES (1002, '7891000000066', '6', 'UN  ') MATCHING (CODIGO_BARRAS)");
        // Tariff 150.00; with products of 47.00 the check-out total becomes 197.00.
        int reserva = TestData.reserva(TestData.quarto("H301", tipo, 1), "HOSPEDE TESTE", "150.00");
        // Two orders of the stay: 2 x R$ 10,00 and a cancelled item, then one pack (6 x R$ 4,50).
        int primeiro = pedido(reserva);
        // 2 x R$ 10,00 = R$ 20,00 on the first order.
        item(primeiro, "7891000000011", "2", "N");
        // Marked 'S', so it is left out of the check-out total.
        item(primeiro, "7891000000028", "1", "S");
        // A second order of the same stay; the asserted 47.00 requires this line to count as 6 x
        // 4.50 = 27.00, so 20.00 + 27.00 = 47.00.
        item(pedido(reserva), "7891000000066", "6", "N");
        PDV pdv = PdvHarness.start();
        Modulos.ligar(pdv, "op.modulo.hoteleiro");

        PdvHarness.responder(1);
        PdvHarness.clicar(HotelTest.quadro(pdv, "H301"));
        assertTrue(esperar(() -> pdv.getStatusMode() == StatusModePDV.CHECK_OUT, 5000));
        assertEquals(0, new BigDecimal("47.00").compareTo(pdv.getTotalVenda()));
        assertEquals(0, new BigDecimal("197.00").compareTo(pdv.getTotalVendaComTarifa()));

        Cliente cliente = new ClienteDAO().getClientePorID(1);
        cliente.setCpf("52998224725");
        cliente.setTipo("SS");
        PdvHarness.naEdt(() -> {
            pdv.setCliente(cliente);
            return null;
        });
        // F3: the payment screen gets products and tariff; R$ 100,00 cash and R$ 97,00 PIX.
        javax.swing.SwingUtilities.invokeLater(pdv::processarFinalizarVenda);
        PDVFormasPagamento pagamento = PdvHarness.janela(PDVFormasPagamento.class, 5000);
        JTextField valorPago = campo(pagamento, "valorPago");
        JButton avista = campo(pagamento, "avista");
        JButton pix = campo(pagamento, "pix");
        JButton confirmar = campo(pagamento, "confirmar");
        // Each payment is entered by setting the amount with a comma decimal and then clicking its
        // type: 100,00 cash, then 97,00 PIX, 197,00 in all.
        PdvHarness.naEdt(() -> {
            valorPago.setText("100,00");
            avista.doClick();
            valorPago.setText("97,00");
            pix.doClick();
            return null;
        });
        // Also queued without waiting, so the 15 s poll below observes the till returning to
        // CAIXA_LIVRE.
        javax.swing.SwingUtilities.invokeLater(confirmar::doClick);
        assertTrue(esperar(() -> pdv.getStatusMode() == StatusModePDV.CAIXA_LIVRE, 15000));

        // Shares 100/197 and 97/197 split both the tariff and the products; each part is
        // rounded after multiplying and the last takes the rest.
        assertEquals(0, new BigDecimal("76.14").compareTo(valor("SELECT VALOR FROM TRANSACAO WHERE CODIGO_RESERVA = ? AND CODIGO_TIPO_PAGAMENTO = 1", reserva)));
        // Tariff: 150 x 100 / 197 = 76.142, rounded to 76.14 for cash (type 1); PIX (type 17)
        // takes the rest, 150 - 76.14 = 73.86.
        assertEquals(0, new BigDecimal("73.86").compareTo(valor("SELECT VALOR FROM TRANSACAO WHERE CODIGO_RESERVA = ? AND CODIGO_TIPO_PAGAMENTO = 17", reserva)));
        Object nfce = Db.value("SELECT CODIGO_NFCE FROM RESERVA_LANCAMENTO WHERE CODIGO_RESERVA = ?", reserva);
        assertEquals(0, new BigDecimal("47.00").compareTo(valor("SELECT VALOR_TOTAL FROM NFCE WHERE CODIGO_NOTA_FISCAL = ?", nfce)));
        // Products: 47 x 100 / 197 = 23.857, rounded to 23.86 cash; PIX takes 47 - 23.86 = 23.14.
        assertEquals(0, new BigDecimal("23.86").compareTo(valor("SELECT VALOR_DINHEIRO FROM NFCE WHERE CODIGO_NOTA_FISCAL = ?", nfce)));
        assertEquals(0, new BigDecimal("23.14").compareTo(valor("SELECT VALOR_PIX FROM NFCE WHERE CODIGO_NOTA_FISCAL = ?", nfce)));
        // Both orders of the stay are closed by the one check-out.
        assertEquals(2, Db.count("SELECT COUNT(*) FROM PEDIDO_VENDA WHERE CODIGO_RESERVA = ? AND STATUS_PEDIDO_VENDA = 'FECHADO'", reserva));
    }

    @Test
    void sairDoModoDoQuartoLargaAReserva() throws Exception {
        // A stay with one uncancelled item, so both room modes have something to load.
        int reserva = TestData.reserva(TestData.quarto("H302", tipo, 1), "HOSPEDE TESTE", "80.00");
        item(pedido(reserva), "7891000000011", "1", "N");
        PDV pdv = PdvHarness.start();
        Modulos.ligar(pdv, "op.modulo.hoteleiro");
        // The total label is fetched once and read again at the end to check it was reset.
        JLabel total = campo(pdv, "valortotalvenda");

        // A check-out sale cancelled (Esc tile, "Sim"): the stay stays open, the till is free.
        PdvHarness.responder(1);
        PdvHarness.clicar(HotelTest.quadro(pdv, "H302"));
        assertTrue(esperar(() -> pdv.getStatusMode() == StatusModePDV.CHECK_OUT, 5000));
        PdvHarness.clicar(campo(pdv, "cancelaroperacao"));
        assertTrue(esperar(() -> pdv.getStatusMode() == StatusModePDV.CAIXA_LIVRE, 10000));
        assertNull(pdv.getReserva());
        assertEquals(0, pdv.getTotalVendaComTarifa().signum());
        // Cancelling leaves the reservation 'A', so the same room can be opened again below.
        assertEquals("A", Db.value("SELECT STATUS FROM RESERVA WHERE CODIGO = ?", reserva));

        // The launch mode left with nothing launched ("Deseja sair do modo LANÇAMENTO?" - Sim).
        PdvHarness.responder(0);
        PdvHarness.clicar(HotelTest.quadro(pdv, "H302"));
        assertTrue(esperar(() -> pdv.getStatusMode() == StatusModePDV.RESERVA_PRODUTOS, 5000));
        PdvHarness.clicar(campo(pdv, "cancelaroperacao"));
        assertTrue(esperar(() -> pdv.getStatusMode() == StatusModePDV.CAIXA_LIVRE, 5000));
        assertTrue(PdvHarness.viu("Deseja sair do modo LANÇAMENTO?"));
        assertNull(pdv.getReserva());
        // The total label is read on the event thread; after leaving launch mode it shows zero.
        assertEquals("R$ 0,00", PdvHarness.naEdt(total::getText));

        // With the till empty, F1 sells nothing.
        int notas = Db.count("SELECT COUNT(*) FROM NFCE");
        // Clearing the recorded messages makes the viu check below see only what F1 shows.
        PdvHarness.mensagens.clear();
        tecla(pdv, KeyEvent.VK_F1);
        // The NFCE count is unchanged, and the client-required message never appears.
        assertEquals(notas, Db.count("SELECT COUNT(*) FROM NFCE"));
        assertFalse(PdvHarness.viu("deve ser informado o cliente final"));
    }

    /** An open order of the stay; returns its code. */
    private static int pedido(int reserva) {
        // Fixed company 1, client 1, user 2 and payment type 11 with status ABERTO; the code is
        // read back as the highest one for this reservation, which is the row just inserted as
        // long as codes increase.
        Db.exec("INSERT INTO PEDIDO_VENDA (CODIGO_EMPRESA, CODIGO_CLIENTE, CODIGO_USUARIO, CODIGO_RESERVA, CODIGO_TIPO_PAGAMENTO,"
                + " STATUS_PEDIDO_VENDA, DATA_EMISSAO) VALUES (1, 1, 2, ?, 11, 'ABERTO', CURRENT_TIMESTAMP)", reserva);
        return Db.count("SELECT MAX(CODIGO) FROM PEDIDO_VENDA WHERE CODIGO_RESERVA = ?", reserva);
    }

    private static void item(int pedido, String codigoBarras, String quantidade, String cancelado) {
        // ITEM is always 1 and company 1; quantity and the cancelled flag ('S' or 'N') are passed
        // as strings.
        Db.exec("INSERT INTO ITEM_PEDIDO_VENDA (CODIGO_PEDIDO_VENDA, CODIGO_EMPRESA, CODIGO_BARRAS, ITEM, CANCELADO, QUANTIDADE)"
                + " VALUES (?, 1, ?, 1, ?, ?)", pedido, codigoBarras, cancelado, quantidade);
    }

    private static BigDecimal valor(String sql, Object parametro) {
        // Casts the single value Db.value returns; the queried column must come back as a
        // BigDecimal.
        return (BigDecimal) Db.value(sql, parametro);
    }
}

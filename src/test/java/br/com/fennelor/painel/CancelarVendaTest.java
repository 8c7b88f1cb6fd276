/*
 * Drives the operations panel to cancel one of two sales made for the same customer, and checks
 * the result with direct database queries. The test first records the till shift's cash subtotal
 * and the summed stock of product 1001. It then makes two attempts that must cancel nothing, then
 * a real cancellation, and compares the before and after values. Before each button press, dialog
 * answers are queued with PdvHarness.responder: a 0 first, then the reason.
 */
package br.com.fennelor.painel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.fennelor.support.Db;
import br.com.fennelor.support.PdvHarness;
import br.com.fennelor.support.TestData;
import br.com.fennelor.view.gui.Loading;
import br.com.fennelor.view.gui.PDV;
import br.com.fennelor.view.gui.PDVPaineldeOperacoes;

import java.awt.Window;
import java.math.BigDecimal;
import java.util.Arrays;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Cancelling a sale in internal mode: the cancelled sale leaves the closing subtotal, its note and items are
 * marked cancelled, its stock comes back, and only its own items are touched. A dismissed reason, or one the
 * note cannot store, cancels nothing.
 */
class CancelarVendaTest {

    @Test
    void cancelsOneSaleWithItsSubtotalAndStock() throws Exception {
        TestData.produtosPadrao();
        Db.ajuste("op.modulo.fiscal", "Interno");
        Db.ajuste("op.impressao", "NUNCA");
        PDV pdv = PdvHarness.start();
        int cliente = Painel.cliente("CLIENTE CANCELA " + System.nanoTime());
        // This earlier sale stays untouched; it shows that only the cancelled note's items change.
        int outra = Painel.venda(pdv, cliente, "7891000000011", "2*", "7891000000028");
        // Three units of one product; cancelling this sale must later give back 30.00 of the cash
        // subtotal and 3 units of product 1001's stock.
        int venda = Painel.venda(pdv, cliente, "3*", "7891000000011");
        // The baseline is taken after both sales, so only a cancellation can change it.
        BigDecimal subtotal = subtotalDinheiro(pdv);
        BigDecimal saldo = saldo(1001);

        PDVPaineldeOperacoes painel = Painel.abrir(pdv);
        // Dismissing the reason dialog, and a reason longer than the column holds, cancel nothing.
        for (Object motivo : new Object[] {JOptionPane.CANCEL_OPTION, "MOTIVO ".repeat(40)}) {
            // Messages are counted before each attempt, so the checks below see only those this
            // attempt adds.
            int mensagens = PdvHarness.mensagens.size();
            assertTrue(Painel.selecionar(painel, venda));
            PdvHarness.responder(0);
            PdvHarness.responder(motivo);
            Painel.botao(painel, "cancelar");
            // Waits until at least two new messages have appeared and no Loading window is
            // showing, with a 20 s limit.
            Painel.esperar(() -> PdvHarness.mensagens.size() > mensagens + 1
                    && Arrays.stream(Window.getWindows()).noneMatch(w -> w instanceof Loading && w.isShowing()), 20000);
            // After each refused attempt the status stays 'A' and the cash subtotal is unchanged.
            assertEquals("A", Db.value("SELECT STATUS FROM NFCE WHERE CODIGO_NOTA_FISCAL = ?", venda));
            assertEquals(0, subtotal.compareTo(subtotalDinheiro(pdv)));
            assertFalse(PdvHarness.mensagens.subList(mensagens, PdvHarness.mensagens.size()).stream()
                    .anyMatch(m -> m.contains("Venda cancelada com sucesso!")));
        }
        // Same selection and answers, now with a reason short enough to be stored.
        assertTrue(Painel.selecionar(painel, venda));
        PdvHarness.responder(0);
        PdvHarness.responder("CLIENTE DESISTIU");
        Painel.botao(painel, "cancelar");
        Painel.esperar(() -> PdvHarness.viu("Venda cancelada com sucesso!"), 20000);

        assertEquals("C", Db.value("SELECT STATUS FROM NFCE WHERE CODIGO_NOTA_FISCAL = ?", venda));
        assertEquals("CLIENTE DESISTIU", Db.value("SELECT MOTIVO_CANCELAMENTO FROM NFCE WHERE CODIGO_NOTA_FISCAL = ?", venda));
        // The cash subtotal must drop by exactly 30.00. compareTo ignores scale, so 30.0 and 30.00
        // count as equal.
        assertEquals(0, new BigDecimal("30.00").compareTo(subtotal.subtract(subtotalDinheiro(pdv))));
        // Stock of product 1001, summed over all its rows, must rise by the 3 units sold.
        assertEquals(0, new BigDecimal("3").compareTo(saldo(1001).subtract(saldo)));
        // No item of the cancelled note stays uncancelled, and no item of the other note is marked
        // cancelled.
        assertEquals(0, Db.count("SELECT COUNT(*) FROM NFCE_ITEM WHERE CODIGO_NFCE = ? AND CANCELADO = 'N'", venda));
        assertEquals(0, Db.count("SELECT COUNT(*) FROM NFCE_ITEM WHERE CODIGO_NFCE = ? AND CANCELADO = 'S'", outra));

        // A cancelled note cannot be cancelled again.
        Painel.esperar(() -> {
            // The list may still be refreshing after the cancel, so selection is retried for up to
            // 5 s, and an exception from the table counts as not found.
            try {
                return Painel.selecionar(painel, venda);
            } catch (Exception e) {
                return false;
            }
        }, 5000);
        // No dialog answers are queued here; the press must end at the refusal message.
        Painel.botao(painel, "cancelar");
        assertTrue(PdvHarness.viu("Documento foi cancelado ou é inválido!"));
        SwingUtilities.invokeAndWait(painel::dispose);
    }

    /**
     * Cash subtotal (payment type 1) of the closing row for this till and its current shift. The
     * value goes through toString, so whatever numeric type the driver returns becomes an exact
     * BigDecimal.
     */
    private static BigDecimal subtotalDinheiro(PDV pdv) {
        return new BigDecimal(Db.value("SELECT VALOR_SUBTOTAL FROM FECHAMENTO_CAIXA WHERE CODIGO_CAIXA = ? AND CODIGO_TURNO = ?"
                + " AND CODIGO_TIPO_PAGAMENTO = 1", pdv.getPv().getCodigo_ponto_venda(), pdv.getTurno().getCodigo_turno()).toString());
    }

    /**
     * Stock balance summed across every PRODUTO_ESTOQUE row of the product.
     */
    private static BigDecimal saldo(int produto) {
        return new BigDecimal(Db.value("SELECT SUM(SALDO) FROM PRODUTO_ESTOQUE WHERE CODIGO_PRODUTO = ?", produto).toString());
    }
}

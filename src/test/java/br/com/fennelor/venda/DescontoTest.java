/*
 * Sells the two standard products, 10.00 and 4.50, and applies a 10 % discount to the whole sale
 * through F6, twice. It checks the total after each pass, then the per-item discount and net
 * values in NFCE_ITEM.
 */
package br.com.fennelor.venda;

import static br.com.fennelor.support.PdvHarness.campo;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.fennelor.support.PdvHarness;
import br.com.fennelor.view.gui.PDV;
import br.com.fennelor.view.gui.PDVAcrescimoDescontoGUI;
import br.com.fennelor.view.gui.PDVAcrescimoDescontoView;

import java.awt.event.KeyEvent;
import java.math.BigDecimal;

import javax.swing.JFormattedTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** F6, whole sale, 10 % discount: each item and the sale total follow. */
class DescontoTest {

    @Test
    void discountOnTheSaleReachesItemsAndTotal() throws Exception {
        PDV pdv = Balcao.novaVenda();
        int antes = Balcao.ultimoItem();
        Balcao.vender(pdv, "7891000000011", "7891000000028");
        // Given twice: the second 10 % replaces the first instead of adding to it.
        for (int vez = 0; vez < 2; vez++) {
            PdvHarness.teclaDepois(pdv.getRootPane(), KeyEvent.VK_F6);
            PDVAcrescimoDescontoView view = PdvHarness.janela(PDVAcrescimoDescontoView.class, 10000);
            // The first screen's Confirmar opens the percentage screen, so the click is posted for
            // later and that screen is then awaited.
            SwingUtilities.invokeLater(() -> Balcao.botao(view.getContentPane(), "Confirmar").doClick());
            PDVAcrescimoDescontoGUI gui = PdvHarness.janela(PDVAcrescimoDescontoGUI.class, 10000);
            JFormattedTextField percentual = campo(gui, "percentualSub");
            if (vez == 0) {
                // Only the first pass tries 0,00, which is refused with the code's message.
                PdvHarness.digitar(percentual, "0,00", KeyEvent.VK_ENTER);
                assertTrue(PdvHarness.viu("O valor do desconto/acrescimo é invalido!"));
            }
            PdvHarness.digitar(percentual, "10,00", KeyEvent.VK_ENTER);
            SwingUtilities.invokeAndWait(() -> Balcao.botao(gui.getContentPane(), "Confirmar").doClick());
            // 14.50 less 10 % is 13.05 after either pass. A second discount stacked on the first
            // would leave less than that.
            assertEquals(0, new BigDecimal("13.05").compareTo(pdv.getTotalVenda()));
        }
        // The items' discounts add up to 1.45, which is 10 % of 14.50, and their net values add up
        // to the 13.05 total.
        assertEquals(0, new BigDecimal("1.45").compareTo(Balcao.decimal("SELECT SUM(VALOR_DESCONTO) FROM NFCE_ITEM WHERE CODIGO > ?", antes)));
        assertEquals(0, new BigDecimal("13.05").compareTo(Balcao.decimal("SELECT SUM(VALOR_TOTAL_LIQUIDO) FROM NFCE_ITEM WHERE CODIGO > ?", antes)));
    }
}

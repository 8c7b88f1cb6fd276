/*
 * Checks the F4 product search. An empty selection must warn and add nothing, and a chosen product
 * goes on the sale at its price. Both searches run in one invokeAndWait so they follow each other
 * on the event thread.
 */
package br.com.fennelor.venda;

import static br.com.fennelor.support.PdvHarness.campo;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.fennelor.support.PdvHarness;
import br.com.fennelor.view.gui.PDV;
import br.com.fennelor.view.gui.PDVProdutoView;

import java.awt.event.KeyEvent;
import java.math.BigDecimal;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** F4 finds a product by name; the one chosen goes on the sale at its price. */
class PesquisaProdutoTest {

    @Test
    void chosenProductGoesOnTheSale() throws Exception {
        PDV pdv = Balcao.novaVenda();
        // F4 is sent to the root pane, and the search window is then awaited as a separate window.
        PdvHarness.teclaDepois(pdv.getRootPane(), KeyEvent.VK_F4);
        PDVProdutoView view = PdvHarness.janela(PDVProdutoView.class, 10000);
        JTextField pesquisa = campo(view, "pesquisa");
        SwingUtilities.invokeAndWait(() -> {
            // No product matches this text, so the "Selecionar" click that follows has nothing
            // chosen and must give the warning.
            pesquisa.setText("NADA COM ESSE NOME");
            pesquisa.postActionEvent();
            Balcao.botao(view.getContentPane(), "Selecionar").doClick();
            pesquisa.setText("ARROZ TIPO 1 5KG");
            pesquisa.postActionEvent();
            Balcao.botao(view.getContentPane(), "Selecionar").doClick();
        });
        assertTrue(PdvHarness.viu("Por favor, selecione um produto!"));
        // Only the second search adds a line. At 10.00 for the rice, the total is exactly 10.
        assertEquals(1, pdv.getTabela().getRowCount());
        assertEquals(0, BigDecimal.TEN.compareTo(pdv.getTotalVenda()));
    }
}

/*
 * Sells the two standard products (10.00 and 4.50) and checks that the cancel caption only shows a
 * message while no row is selected. It then selects the first row and presses F5.
 */
package br.com.fennelor.venda;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.fennelor.support.Db;
import br.com.fennelor.support.PdvHarness;
import br.com.fennelor.view.gui.PDV;

import java.awt.event.KeyEvent;
import java.math.BigDecimal;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** F5 cancels the selected item and the total drops by it; the caption with nothing selected says so. */
class CancelarItemTest {

    @Test
    void f5CancelsTheSelectedItem() throws Exception {
        PDV pdv = Balcao.novaVenda();
        int antes = Balcao.ultimoItem();
        Balcao.vender(pdv, "7891000000011", "7891000000028");
        Balcao.clicar((JLabel) PdvHarness.campo(pdv, "cancelar_itens"), false);
        assertTrue(PdvHarness.viu("Não há itens selecionados para cancelar"));
        // Row 0 is the first item sold, the 10.00 one, so item antes + 1 gets CANCELADO = 'S'
        // while antes + 2 stays 'N'.
        SwingUtilities.invokeAndWait(() -> pdv.getTabela().setRowSelectionInterval(0, 0));
        PdvHarness.tecla(pdv, KeyEvent.VK_F5);
        assertEquals("S", Db.value("SELECT CANCELADO FROM NFCE_ITEM WHERE CODIGO = ?", antes + 1));
        assertEquals("N", Db.value("SELECT CANCELADO FROM NFCE_ITEM WHERE CODIGO = ?", antes + 2));
        // The total is 14.50 − 10.00 = 4.50.
        assertEquals(0, new BigDecimal("4.50").compareTo(pdv.getTotalVenda()));
    }
}

/*
 * Checks that the cancel-operation tile on an empty sale only shows a message. It then sells the
 * two standard products, presses Esc, and reads the newest NFCE row and the items added after the
 * last item code it took.
 */
package br.com.fennelor.venda;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.fennelor.support.Db;
import br.com.fennelor.support.PdvHarness;
import br.com.fennelor.view.gui.PDV;

import java.awt.event.KeyEvent;
import java.math.BigDecimal;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/** Esc with items cancels the sale: a cancelled NFCE row with its total, its items cancelled. */
class CancelarVendaTest {

    @Test
    void escCancelsTheSale() throws Exception {
        PDV pdv = Balcao.novaVenda();
        Balcao.clicar((JPanel) PdvHarness.campo(pdv, "cancelaroperacao"), false);
        assertTrue(PdvHarness.viu("Não há operações pendentes!"));
        int antes = Balcao.ultimoItem();
        Balcao.vender(pdv, "7891000000011", "7891000000028");
        PdvHarness.tecla(pdv, KeyEvent.VK_ESCAPE);
        assertEquals("C", Db.value("SELECT STATUS FROM NFCE WHERE CODIGO_NOTA_FISCAL = (SELECT MAX(CODIGO_NOTA_FISCAL) FROM NFCE)"));
        // The cancelled NFCE keeps the sale's total, 10.00 + 4.50 = 14.50, and both new items are
        // marked cancelled.
        assertEquals(0, new BigDecimal("14.50").compareTo(Balcao.decimal("SELECT VALOR_TOTAL FROM NFCE WHERE CODIGO_NOTA_FISCAL = (SELECT MAX(CODIGO_NOTA_FISCAL) FROM NFCE)")));
        assertEquals(2, Db.count("SELECT COUNT(*) FROM NFCE_ITEM WHERE CODIGO > ? AND CANCELADO = 'S'", antes));
        // The item table on the screen is emptied as well.
        assertEquals(0, pdv.getTabela().getRowCount());
    }
}

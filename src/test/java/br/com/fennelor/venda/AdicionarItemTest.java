/*
 * Drives the sale screen by typing into its product code field and checks both the NFCE_ITEM rows
 * and the PDV's running total. Counts and totals are taken as differences from values read at the
 * start, so rows left by earlier tests do not change the result. The first three entries add two
 * items, and the last three add none.
 */
package br.com.fennelor.venda;

import static br.com.fennelor.support.PdvHarness.campo;
import static br.com.fennelor.support.PdvHarness.digitar;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.fennelor.support.Db;
import br.com.fennelor.support.PdvHarness;
import br.com.fennelor.support.TestData;
import br.com.fennelor.view.gui.PDV;

import java.awt.event.KeyEvent;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class AdicionarItemTest {

    @Test
    void itemByBarcodeAndQuantityGoesOnTheSale() throws Exception {
        TestData.produtosPadrao();
        PDV pdv = PdvHarness.start();
        int antes = Db.count("SELECT COUNT(*) FROM NFCE_ITEM");
        java.math.BigDecimal totalAntes = pdv.getTotalVenda();
        JTextField codigo = campo(pdv, "codigoproduto");
        digitar(codigo, "7891000000011", KeyEvent.VK_ENTER);
        digitar(codigo, "3*", KeyEvent.VK_ENTER);
        digitar(codigo, "7891000000028", KeyEvent.VK_ENTER);
        assertEquals(antes + 2, Db.count("SELECT COUNT(*) FROM NFCE_ITEM"));
        // 23.50 = 10.00 for the first barcode plus 3 × 4.50 for the second, because the "3*" entry
        // sets the quantity of the code typed after it.
        assertEquals(0, new java.math.BigDecimal("23.50").compareTo(pdv.getTotalVenda().subtract(totalAntes)));
        // The price field's text is stored as the unit subtotal: R$ 10,00 must come back as 10.
        assertEquals(0, java.math.BigDecimal.TEN.compareTo((java.math.BigDecimal) Db.value(
                "SELECT VALOR_UNITARIO_SUBTOTAL FROM NFCE_ITEM WHERE CODIGO = (SELECT MAX(CODIGO) - 1 FROM NFCE_ITEM)")));
        // These entries are an unknown code, then a quantity of 200 that the product's stock
        // cannot cover. Each is refused with a message, and neither adds a row.
        digitar(codigo, "999", KeyEvent.VK_ENTER);
        digitar(codigo, "200*", KeyEvent.VK_ENTER);
        digitar(codigo, "7891000000011", KeyEvent.VK_ENTER);
        assertTrue(PdvHarness.viu("Codigo de barras não cadastrado!"));
        assertTrue(PdvHarness.viu("O produto 1001 não possui saldo suficiente!"));
        assertEquals(antes + 2, Db.count("SELECT COUNT(*) FROM NFCE_ITEM"));
    }
}

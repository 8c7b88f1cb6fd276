package br.com.fennelor.venda;

import static br.com.fennelor.support.PdvHarness.campo;
import static br.com.fennelor.support.PdvHarness.digitar;
import static org.junit.jupiter.api.Assertions.assertEquals;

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
        assertEquals(0, new java.math.BigDecimal("23.50").compareTo(pdv.getTotalVenda().subtract(totalAntes)));
    }
}

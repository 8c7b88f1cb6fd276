/*
 * Checks "/" followed by a code, which opens the value field. For a unit product the typed value
 * replaces the price. For a KG product it is turned into the weight it buys at the stored price.
 * An unknown code shows an error and writes no item.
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
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** "/" + code opens the value field; the typed value is the price, or for KG the quantity it buys. */
class PrecoDigitadoTest {

    @Test
    void typedValueIsThePriceOrTheWeightItBuys() throws Exception {
        // The cheese costs 30.00 per KG. The unit is padded with spaces, as it is stored.
        TestData.produto(4321, "QUEIJO MINAS KG", "30.00", "4321", "KG  ", "50");
        PDV pdv = Balcao.novaVenda();
        int antes = Balcao.ultimoItem();
        JTextField valor = campo(pdv, "valorproduto");
        Balcao.vender(pdv, "/7891000000028");
        digitar(valor, "3,99", KeyEvent.VK_ENTER);
        Balcao.vender(pdv, "/4321");
        // 15.00 at 30.00 per kg buys 15 ÷ 30 = 0.500 kg, which is the quantity checked below.
        digitar(valor, "15,00", KeyEvent.VK_ENTER);
        // This code is not registered, so only the two earlier lines reach NFCE_ITEM.
        Balcao.vender(pdv, "/999");
        digitar(valor, "5,00", KeyEvent.VK_ENTER);
        assertTrue(PdvHarness.viu("Codigo de barras não cadastrado!"));
        List<Map<String, Object>> itens = Db.rows("SELECT QUANTIDADE, VALOR_UNITARIO_TOTAL, VALOR_TOTAL_LIQUIDO FROM NFCE_ITEM WHERE CODIGO > ? ORDER BY CODIGO", antes);
        assertEquals(2, itens.size());
        assertEquals(0, new BigDecimal("3.99").compareTo((BigDecimal) itens.get(0).get("VALOR_UNITARIO_TOTAL")));
        assertEquals(0, new BigDecimal("0.500").compareTo((BigDecimal) itens.get(1).get("QUANTIDADE")));
        // The total is 3.99 + 15.00 = 18.99.
        assertEquals(0, new BigDecimal("18.99").compareTo(pdv.getTotalVenda()));
    }
}

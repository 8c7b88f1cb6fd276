/*
 * Registers a product sold by the kilo at 30.00, stores the scale settings in AJUSTE and sells two
 * scale labels for it, one read as weight and one as value.
 */
package br.com.fennelor.venda;

import static org.junit.jupiter.api.Assertions.assertEquals;

import br.com.fennelor.support.Db;
import br.com.fennelor.support.TestData;
import br.com.fennelor.view.gui.PDV;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

/** A 13-digit scale label (first digit op.balanca.tipo) carries the product and its weight or value. */
class BalancaTest {

    @Test
    void scaleLabelByWeightAndByValue() throws Exception {
        TestData.produto(4321, "QUEIJO MINAS KG", "30.00", "4321", "KG  ", "50");
        Db.ajuste("op.balanca.tipo", "2");
        Db.ajuste("op.balanca.codigo", "4");
        Db.ajuste("op.balanca.venda", "Peso");
        try {
            PDV pdv = Balcao.novaVenda();
            int antes = Balcao.ultimoItem();
            // In weight mode this label carries 1.500 kg.
            Balcao.vender(pdv, "2432100015000");
            Db.ajuste("op.balanca.venda", "Valor");
            // In value mode the label's R$ 22,50 at 30.00 a kilo gives 0.750 kg, so the total is
            // 1.5 × 30.00 + 22.50 = 67.50.
            Balcao.vender(pdv, "2432100022500");
            assertEquals(0, new BigDecimal("1.500").compareTo(Balcao.decimal("SELECT QUANTIDADE FROM NFCE_ITEM WHERE CODIGO = ?", antes + 1)));
            assertEquals(0, new BigDecimal("0.750").compareTo(Balcao.decimal("SELECT QUANTIDADE FROM NFCE_ITEM WHERE CODIGO = ?", antes + 2)));
            assertEquals(0, new BigDecimal("67.50").compareTo(pdv.getTotalVenda()));
        } finally {
            // Puts weight mode back even when an assertion fails.
            Db.ajuste("op.balanca.venda", "Peso");
        }
    }
}

/*
 * Checks that selling the code "$" on a new sale fills it up to a budget. The point of sale's
 * value is set to 100 for the test, and afterwards the total must be at least 50 with new item
 * rows written.
 */
package br.com.fennelor.venda;

import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.fennelor.support.Db;
import br.com.fennelor.view.gui.PDV;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

/** A code starting with "$" fills the sale with stocked products up to the point of sale's value less 50. */
class GerarVendaTest {

    @Test
    void dollarCodeFillsTheSaleUpToTheBudget() throws Exception {
        // Saved first so the finally block puts back what the shared row held, even when an
        // assertion fails.
        Object valor = Db.value("SELECT VALOR_VENDA_INDENT_CLIENTE FROM PONTO_VENDA WHERE CODIGO_PONTO_VENDA = 1");
        Db.exec("UPDATE PONTO_VENDA SET VALOR_VENDA_INDENT_CLIENTE = 100 WHERE CODIGO_PONTO_VENDA = 1");
        try {
            PDV pdv = Balcao.novaVenda();
            int antes = Balcao.ultimoItem();
            Balcao.vender(pdv, "$");
            // The budget is 100 − 50 = 50. Only the lower bound is checked, so a total above 50
            // also passes.
            assertTrue(pdv.getTotalVenda().compareTo(new BigDecimal("50")) >= 0, pdv.getTotalVenda().toString());
            assertTrue(Balcao.ultimoItem() > antes);
        } finally {
            Db.exec("UPDATE PONTO_VENDA SET VALOR_VENDA_INDENT_CLIENTE = ? WHERE CODIGO_PONTO_VENDA = 1", valor);
        }
    }
}

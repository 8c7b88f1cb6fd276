package br.com.fennelor.venda;

import static org.junit.jupiter.api.Assertions.assertEquals;

import br.com.fennelor.support.PdvHarness;
import br.com.fennelor.view.gui.PDV;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

/** The items of a sale left open come back at the next start, with its total. */
class VendaAbertaTest {

    @Test
    void openSaleComesBackAtStart() throws Exception {
        PDV pdv = Balcao.novaVenda();
        Balcao.vender(pdv, "2*", "7891000000011", "7891000000028");
        PDV outro = PdvHarness.start();
        assertEquals(2, outro.getItemNFCETableModel().getListAll().size());
        assertEquals(0, new BigDecimal("24.50").compareTo(outro.getTotalVenda()));
    }
}

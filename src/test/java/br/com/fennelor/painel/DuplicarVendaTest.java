/*
 * Sells one unit of one product and two of another, recovers that sale from the panel onto the
 * till, and closes the copy as a new sale. The copy must match the original total on the till
 * screen and in its stored note. It must also have as many active items as the original, each with
 * unit UN.
 */
package br.com.fennelor.painel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.fennelor.support.Db;
import br.com.fennelor.support.PdvHarness;
import br.com.fennelor.support.TestData;
import br.com.fennelor.view.gui.PDV;
import br.com.fennelor.view.gui.PDVPaineldeOperacoes;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

/** A past sale's items go back on the till, with their quantities, prices and units. */
class DuplicarVendaTest {

    @Test
    void duplicatesAPastSaleOntoTheTill() throws Exception {
        TestData.produtosPadrao();
        Db.ajuste("op.modulo.fiscal", "Interno");
        PDV pdv = PdvHarness.start();
        int cliente = Painel.cliente("CLIENTE DUPLICA " + System.nanoTime());
        int venda = Painel.venda(pdv, cliente, "7891000000011", "2*", "7891000000028");
        BigDecimal total = new BigDecimal(Db.value("SELECT VALOR_TOTAL FROM NFCE WHERE CODIGO_NOTA_FISCAL = ?", venda).toString());

        PDVPaineldeOperacoes painel = Painel.abrir(pdv);
        assertTrue(Painel.selecionar(painel, venda));
        // One dialog answer, 0, is queued for the recover handler.
        PdvHarness.responder(0);
        Painel.botao(painel, "recuperar");

        // Recovering closes the panel.
        assertFalse(painel.isShowing());
        assertEquals(0, total.compareTo(pdv.getTotalVenda()));
        // No entries are typed: the copy is closed with the recovered items alone.
        int copia = Painel.venda(pdv, cliente);
        assertEquals(0, total.compareTo(new BigDecimal(Db.value("SELECT VALOR_TOTAL FROM NFCE WHERE CODIGO_NOTA_FISCAL = ?", copia).toString())));
        // TRIM lets a space-padded unit code still match 'UN'.
        assertEquals(Db.count("SELECT COUNT(*) FROM NFCE_ITEM WHERE CODIGO_NFCE = ? AND CANCELADO = 'N'", venda),
                Db.count("SELECT COUNT(*) FROM NFCE_ITEM WHERE CODIGO_NFCE = ? AND CANCELADO = 'N' AND TRIM(SIGLA_UN) = 'UN'", copia));
    }
}

/*
 * Opens the price lookup with F7 on an empty sale, searches a barcode and reads the result table.
 * It then checks that the sale table is still empty.
 */
package br.com.fennelor.venda;

import static br.com.fennelor.support.PdvHarness.campo;
import static org.junit.jupiter.api.Assertions.assertEquals;

import br.com.fennelor.support.PdvHarness;
import br.com.fennelor.view.gui.PDV;
import br.com.fennelor.view.gui.PDVConsultaProdutoView;

import java.awt.event.KeyEvent;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** F7 looks a product up by its barcode and shows its price; nothing goes on the sale. */
class ConsultaPrecoTest {

    @Test
    void f7ShowsThePriceOfABarcode() throws Exception {
        PDV pdv = Balcao.novaVenda();
        PdvHarness.teclaDepois(pdv.getRootPane(), KeyEvent.VK_F7);
        PDVConsultaProdutoView view = PdvHarness.janela(PDVConsultaProdutoView.class, 10000);
        JTextField pesquisa = campo(view, "pesquisa");
        SwingUtilities.invokeAndWait(() -> {
            pesquisa.setText("7891000000028");
            // Firing the field's action runs the search the way pressing Enter in the field would.
            pesquisa.postActionEvent();
        });
        JTable tabela = campo(view, "tabela");
        // Reads, on the EDT, the row count and then columns 1 and 2 of the first row: the name and
        // the price with a decimal comma.
        String linha = PdvHarness.naEdt(() -> tabela.getRowCount() + " " + tabela.getValueAt(0, 1) + " " + tabela.getValueAt(0, 2));
        // The view is closed before the asserts, so a failure leaves no window open.
        SwingUtilities.invokeAndWait(view::dispose);
        assertEquals("1 FEIJAO CARIOCA 1KG 4,50", linha);
        assertEquals(0, pdv.getTabela().getRowCount());
    }
}

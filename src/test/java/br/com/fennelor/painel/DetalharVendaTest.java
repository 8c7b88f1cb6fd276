/*
 * Makes a one-item internal sale, opens its details from the panel, and waits for the report
 * viewer dialog. The test is skipped when the compiled receipt report is absent.
 */
package br.com.fennelor.painel;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import br.com.fennelor.support.Db;
import br.com.fennelor.support.PdvHarness;
import br.com.fennelor.support.TestData;
import br.com.fennelor.view.gui.PDV;
import br.com.fennelor.view.gui.PDVPaineldeOperacoes;

import java.awt.Window;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** "Detalhar" shows the past sale's receipt (the internal receipt report) in the viewer. */
class DetalharVendaTest {

    @Test
    void showsThePastReceipt() throws Exception {
        // assumeTrue marks the test as skipped, not failed, when the report file is missing.
        assumeTrue(new File(System.getProperty("user.dir"), "nfce/jasper/interno/Comprovante.jasper").exists(),
                "the receipt report is built with the receipts job");
        TestData.produtosPadrao();
        Db.ajuste("op.modulo.fiscal", "Interno");
        PDV pdv = PdvHarness.start();
        int venda = Painel.venda(pdv, Painel.cliente("CLIENTE DETALHE " + System.nanoTime()), "7891000000011");

        PDVPaineldeOperacoes painel = Painel.abrir(pdv);
        assertTrue(Painel.selecionar(painel, venda));
        Painel.botao(painel, "detalhar");
        JDialog visualizacao = null;
        // Polls up to 100 times at 200 ms, about 20 s, for a showing JDialog with the viewer's
        // title.
        for (int i = 0; i < 100 && visualizacao == null; i++) {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof JDialog && "Visualização do Relatório".equals(((JDialog) w).getTitle())) {
                    visualizacao = (JDialog) w;
                }
            }
            Thread.sleep(200);
        }
        // The harness's messages are appended, so a failure shows what the application reported
        // instead.
        assertNotNull(visualizacao, "no viewer; messages: " + PdvHarness.mensagens);
        // The viewer is closed before the panel that opened it.
        SwingUtilities.invokeAndWait(visualizacao::dispose);
        SwingUtilities.invokeAndWait(painel::dispose);
    }
}

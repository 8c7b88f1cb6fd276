/*
 * Performs a sangria (combo index 0) and a suprimento (index 1) through the F10 screen. Each must
 * change its own FECHAMENTO_CAIXA subtotal, types 13 and 14, add a SANGRIA_SUPRIMENTO row and
 * update the type-12 MOVIMENTO_CAIXA row. Each value is read first and then compared as baseline
 * plus amount, so data left by earlier tests in the shared database does not matter. A third
 * attempt with an empty amount must show the invalid-value message, leave the screen open and
 * store nothing.
 */
package br.com.fennelor.caixa;

import static br.com.fennelor.support.PdvHarness.campo;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.fennelor.support.Db;
import br.com.fennelor.support.PdvHarness;
import br.com.fennelor.view.gui.PDV;
import br.com.fennelor.view.gui.PDVSangriaSuprimentoGUI;

import java.math.BigDecimal;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** A sangria and a suprimento on the F10 screen, and an empty amount. */
class SangriaSuprimentoTest {

    @Test
    void sangriaESuprimentoGravamOMovimentoEMudamOSubtotalDoFechamento() throws Exception {
        PDV pdv = PdvHarness.start();
        PdvHarness.mensagens.clear();
        int turno = pdv.getTurno().getCodigo_turno();
        // Baselines taken before any operation; the type-12 row may not exist yet, which agregado
        // reads as zero.
        BigDecimal sangria = subtotal(turno, 13);
        BigDecimal suprimento = subtotal(turno, 14);
        BigDecimal agregado = agregado(turno, "VALOR_TOTAL");
        BigDecimal agregadoSangria = agregado(turno, "VALOR_SANGRIA");
        BigDecimal agregadoSuprimento = agregado(turno, "VALOR_SUPRIMENTO");
        int movimentos = Db.count("SELECT COUNT(*) FROM SANGRIA_SUPRIMENTO WHERE CODIGO_TURNO = ?", turno);

        // '12,50' uses a comma decimal, and the row check below expects it stored as 12.50.
        PDVSangriaSuprimentoGUI tela = operacao(pdv, 0, "12,50", "deposito");
        // The screen hiding marks the operation as finished, and the next one is opened only after
        // that, so the two screens never overlap.
        waitClosed(tela);
        tela = operacao(pdv, 1, "30,00", "troco");
        waitClosed(tela);

        assertTrue(PdvHarness.viu("Operação realizada com sucesso!"));
        assertEquals(0, sangria.add(new BigDecimal("12.50")).compareTo(subtotal(turno, 13)));
        assertEquals(0, suprimento.add(new BigDecimal("30.00")).compareTo(subtotal(turno, 14)));
        assertEquals(movimentos + 2, Db.count("SELECT COUNT(*) FROM SANGRIA_SUPRIMENTO WHERE CODIGO_TURNO = ?", turno));
        assertEquals(1, Db.count("SELECT COUNT(*) FROM SANGRIA_SUPRIMENTO WHERE CODIGO_TURNO = ? AND CODIGO_TIPO_PAGAMENTO = 13"
                + " AND SUBTOTAL_SANGRIA = 12.50 AND OBSERVACAO = 'deposito'", turno));
        // VALOR_TOTAL takes both amounts together: 12.50 + 30.00 = 42.50.
        assertEquals(0, agregado.add(new BigDecimal("42.50")).compareTo(agregado(turno, "VALOR_TOTAL")));
        // each kind keeps its own sum in the type-12 row, not the total of both
        assertEquals(0, agregadoSangria.add(new BigDecimal("12.50")).compareTo(agregado(turno, "VALOR_SANGRIA")));
        assertEquals(0, agregadoSuprimento.add(new BigDecimal("30.00")).compareTo(agregado(turno, "VALOR_SUPRIMENTO")));

        // An empty amount is refused with the code's message and nothing is stored.
        tela = operacao(pdv, 0, "", "");
        // Polls every 100 ms for up to ten seconds.
        long fim = System.currentTimeMillis() + 10000;
        while (!PdvHarness.viu("Valor INVÁLIDO!") && System.currentTimeMillis() < fim) {
            Thread.sleep(100);
        }
        assertTrue(PdvHarness.viu("Valor INVÁLIDO!"));
        // Half a second more, so a screen that closed after the message would already be hidden
        // when isShowing is read.
        Thread.sleep(500);
        assertTrue(tela.isShowing());
        // Still the earlier count plus two: the refused attempt added no row.
        assertEquals(movimentos + 2, Db.count("SELECT COUNT(*) FROM SANGRIA_SUPRIMENTO WHERE CODIGO_TURNO = ?", turno));
        // Closed here, since the refused attempt leaves it open.
        SwingUtilities.invokeAndWait(tela::dispose);
    }

    /** Opens the screen as F10 does, fills operation, amount and note, and presses Confirmar. */
    private static PDVSangriaSuprimentoGUI operacao(PDV pdv, int tipo, String valor, String observacao) throws Exception {
        // Queued on the event thread; janela then waits up to ten seconds for a window of this
        // class.
        SwingUtilities.invokeLater(() -> new PDVSangriaSuprimentoGUI(pdv, true).setVisible(true));
        PDVSangriaSuprimentoGUI tela = PdvHarness.janela(PDVSangriaSuprimentoGUI.class, 10000);
        JComboBox<String> operacao = campo(tela, "cbOperacao");
        JFormattedTextField campoValor = campo(tela, "valor");
        JTextField campoObservacao = campo(tela, "observacao");
        JButton confirmar = campo(tela, "confirmar");
        // All fields are filled in one invokeAndWait, so they are set before Confirmar is queued.
        SwingUtilities.invokeAndWait(() -> {
            operacao.setSelectedIndex(tipo);
            campoValor.setText(valor);
            campoObservacao.setText(observacao);
        });
        // The click is queued, not run here, so the test thread can go on to watch the screen and
        // the messages.
        SwingUtilities.invokeLater(confirmar::doClick);
        return tela;
    }

    /**
     * Waits up to 15 s for the screen to hide, and fails listing the collected messages if it is
     * still showing.
     */
    private static void waitClosed(PDVSangriaSuprimentoGUI tela) throws InterruptedException {
        long fim = System.currentTimeMillis() + 15000;
        while (tela.isShowing() && System.currentTimeMillis() < fim) {
            Thread.sleep(100);
        }
        assertTrue(!tela.isShowing(), "the screen stayed open; messages: " + PdvHarness.mensagens);
    }

    private static BigDecimal subtotal(int turno, int tipo) {
        return (BigDecimal) Db.value("SELECT VALOR_SUBTOTAL FROM FECHAMENTO_CAIXA WHERE CODIGO_TURNO = ? AND CODIGO_TIPO_PAGAMENTO = ?", turno, tipo);
    }

    /** A column of the type-12 row the screen keeps for the shift (zero before the first operation). */
    private static BigDecimal agregado(int turno, String coluna) {
        Object total = Db.value("SELECT " + coluna + " FROM MOVIMENTO_CAIXA WHERE CODIGO_TURNO = ? AND CODIGO_TIPO_PAGAMENTO = 12", turno);
        // A missing row counts as zero, so a shift's baseline before its first operation is 0 and
        // the sums still add up.
        return total == null ? BigDecimal.ZERO : (BigDecimal) total;
    }
}

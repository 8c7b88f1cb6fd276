/*
 * Records two cash amounts and one card amount on the current shift through FechamentoDAO. It then
 * drives the F8 closing screen: it picks DINHEIRO, enters a counted amount 0.50 below the cash
 * subtotal, launches it and confirms. The confirmation runs inside CaixaTestes.comSaidaBloqueada,
 * so the System.exit the closing calls becomes an exception and its status is recorded instead of
 * ending the JVM. The test then checks exit status 0, the closed shift, the finished rows, the
 * counted value and one new sync record. It also checks that the report shows the subtotal sum,
 * the counted sum and the single 14.50 amount.
 */
package br.com.fennelor.caixa;

import static br.com.fennelor.support.PdvHarness.campo;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.fennelor.classes.beans.FechamentoCaixa;
import br.com.fennelor.classes.dao.FechamentoDAO;
import br.com.fennelor.classes.tablemodel.FechamentoTableModel;
import br.com.fennelor.support.Db;
import br.com.fennelor.support.PdvHarness;
import br.com.fennelor.view.gui.PDV;
import br.com.fennelor.view.gui.PDVFechamentoView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;

import org.junit.jupiter.api.Test;

/** The till closing from the main window (F8), counted amounts entered by hand. */
class FechamentoTest {

    @Test
    void fechamentoManualFechaOTurnoSincronizaMostraORelatorioESai() throws Exception {
        // Opens the closing receipt in the viewer so fecharRelatorio can capture it.
        Db.ajuste("op.visualizacao.comprovante.fechamento", "VISUALIZAR");
        // Asks for detail lines on the receipt; the last assertion looks for the single 14.50
        // amount among its texts.
        Db.ajuste("op.mostrar.itens.comprovante.fechamento", "S");
        PDV pdv = PdvHarness.start();
        PdvHarness.mensagens.clear();
        int pv = pdv.getPv().getCodigo_ponto_venda();
        int turno = pdv.getTurno().getCodigo_turno();
        // Two cash sales and a card sale, added to the shift as a finished sale adds them.
        FechamentoDAO fechamentoDAO = pdv.getFechamentoDAO();
        // Each call adds to the type-1 subtotal, so cash grows by 14.50 + 4.50 = 19.00 over
        // whatever the shift already held.
        fechamentoDAO.atualizarSubtotalFechamento(new BigDecimal("14.50"), "+", pv, turno, 1, 2);
        fechamentoDAO.atualizarSubtotalFechamento(new BigDecimal("4.50"), "+", pv, turno, 1, 2);
        // The 20.00 goes to payment type 3, kept apart from the cash row.
        fechamentoDAO.atualizarSubtotalFechamento(new BigDecimal("20.00"), "+", pv, turno, 3, 2);
        // Read from the database rather than assumed to be 19.00, because the shift may already
        // hold cash from earlier tests.
        BigDecimal dinheiro = valor("VALOR_SUBTOTAL", turno, 1);
        // Counted cash is 0.50 short: 19.00 expected gives 18.50.
        BigDecimal apurado = dinheiro.subtract(new BigDecimal("0.50"));
        String registro = pdv.getCaixa().getCodigo() + ";" + turno;
        // Baseline, so the final check expects exactly one more operation-13 record for this till
        // and shift.
        int sincronizacoes = Db.count("SELECT COUNT(*) FROM DOMINIOSSYNC_CONFIG WHERE OPERACAO = '13' AND REGISTRO = ?", registro);

        SwingUtilities.invokeLater(() -> new PDVFechamentoView(pdv, true).setVisible(true));
        PDVFechamentoView tela = PdvHarness.janela(PDVFechamentoView.class, 10000);
        FechamentoTableModel linhas = campo(tela, "fechamentoTableModel");
        // The screen's cash row must show the database subtotal before anything is typed.
        assertEquals(0, dinheiro.compareTo(linha(linhas.getList(), 1).getValor_subtotal()));

        // The counted cash, 0.50 short, entered on the cash row.
        JComboBox<Object> finalizador = campo(tela, "cbFinalizador");
        JFormattedTextField valorApurado = campo(tela, "valorApurado");
        JButton lancar = campo(tela, "lancar");
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < finalizador.getItemCount(); i++) {
                if ("DINHEIRO".equals(finalizador.getItemAt(i).toString())) {
                    finalizador.setSelectedIndex(i);
                }
            }
            // toPlainString avoids exponent notation, and the field takes a comma as decimal
            // separator, so 18.50 is typed as '18,50'.
            valorApurado.setText(apurado.toPlainString().replace('.', ','));
            // Selection, text and click run in one invokeAndWait, so the launch sees both values
            // and VALOR_TOTAL is written before the check below.
            lancar.doClick();
        });
        assertEquals(0, apurado.compareTo(valor("VALOR_TOTAL", turno, 1)));

        JButton confirmar = campo(tela, "confirmar");
        AtomicReference<JasperPrint> relatorio = new AtomicReference<>();
        int saida = CaixaTestes.comSaidaBloqueada(() -> {
            // The answer is queued before the click, so the dialog raised by confirmar is answered
            // as soon as it appears.
            PdvHarness.responder(0); // "Lançar valores"
            SwingUtilities.invokeLater(confirmar::doClick);
            relatorio.set(CaixaTestes.fecharRelatorio(30000));
            CaixaTestes.esperar("O caixa será fechado para abertura de um novo turno.", 10000);
            // An exit that came after comSaidaBloqueada returns would meet the restored security
            // manager and end the run, so this pause keeps it inside the guarded call.
            Thread.sleep(1000);
            return null;
        });
        SwingUtilities.invokeAndWait(tela::dispose);

        // 0 means the closing called System.exit(0); -1 would mean it never exited.
        assertEquals(0, saida);
        assertEquals("F", Db.value("SELECT STATUS FROM TURNO WHERE CODIGO_TURNO = ?", turno));
        assertEquals(0, Db.count("SELECT COUNT(*) FROM FECHAMENTO_CAIXA WHERE CODIGO_TURNO = ? AND FINALIZADO <> 'S'", turno));
        assertEquals(0, apurado.compareTo(valor("VALOR_TOTAL", turno, 1)));
        assertEquals(sincronizacoes + 1, Db.count("SELECT COUNT(*) FROM DOMINIOSSYNC_CONFIG WHERE OPERACAO = '13' AND REGISTRO = ?", registro));

        // The report's totals are the shift's subtotals and counted amounts.
        JasperPrint print = relatorio.get();
        // Renders page 0 at 1.5 scale to a PNG under target; nothing asserts on the image.
        BufferedImage pagina = (BufferedImage) JasperPrintManager.printPageToImage(print, 0, 1.5f);
        ImageIO.write(pagina, "png", new File("target/FechamentoDetalhado.png"));
        List<String> textos = CaixaTestes.textos(print);
        DecimalFormat formato = new DecimalFormat("#,##0.00");
        // The report totals are expected to equal these sums over rows with a positive subtotal
        // only; these three amounts alone would give movimento = 39.00.
        Object movimento = Db.value("SELECT SUM(VALOR_SUBTOTAL) FROM FECHAMENTO_CAIXA WHERE CODIGO_TURNO = ? AND VALOR_SUBTOTAL > 0", turno);
        Object contado = Db.value("SELECT SUM(VALOR_TOTAL) FROM FECHAMENTO_CAIXA WHERE CODIGO_TURNO = ? AND VALOR_SUBTOTAL > 0", turno);
        assertTrue(textos.contains(formato.format(movimento)), textos.toString());
        assertTrue(textos.contains(formato.format(contado)), textos.toString());
        assertTrue(textos.contains(formato.format(new BigDecimal("14.50"))), textos.toString());
    }

    /**
     * Returns the table row for a payment type; orElseThrow fails the test when the screen lists
     * no such row.
     */
    private static FechamentoCaixa linha(List<FechamentoCaixa> linhas, int tipo) {
        return linhas.stream().filter(l -> l.getCodigo_tipo_pagamento().getCodigo() == tipo).findFirst().orElseThrow();
    }

    /**
     * The column name is concatenated into the SQL, so callers pass only fixed names; the result
     * is the shift's value for that payment type.
     */
    private static BigDecimal valor(String coluna, int turno, int tipo) {
        return (BigDecimal) Db.value("SELECT " + coluna + " FROM FECHAMENTO_CAIXA WHERE CODIGO_TURNO = ? AND CODIGO_TIPO_PAGAMENTO = ?", turno, tipo);
    }
}

/*
 * Builds an open shift dated yesterday directly in the database, then opens the closing screen and
 * searches that date and sequence. PDVFechamentoView's buscar opens PDVFechamentoConsultaView,
 * which must show the shift open with its cash movement. Its confirmar opens a report viewer,
 * which CaixaTestes.fecharRelatorio captures and disposes. After the success message the test
 * checks the status label, the TURNO status, the FECHAMENTO_CAIXA rows, one operation-13 sync
 * record and the amount printed on the report.
 */
package br.com.fennelor.caixa;

import static br.com.fennelor.support.PdvHarness.campo;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.fennelor.classes.biblioteca.BibliotecaBigDecimal;
import br.com.fennelor.support.Db;
import br.com.fennelor.support.PdvHarness;
import br.com.fennelor.view.gui.PDV;
import br.com.fennelor.view.gui.PDVFechamentoConsultaView;
import br.com.fennelor.view.gui.PDVFechamentoView;

import com.toedter.calendar.JDateChooser;
import com.toedter.components.JSpinField;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.JasperPrint;

import org.junit.jupiter.api.Test;

/** "Buscar" finds an earlier day's closing left open, and its "Confirmar" concludes it. */
class FechamentoConsultaTest {

    @Test
    void fechamentoDeDiaAnteriorEConsultadoEConcluido() throws Exception {
        // VISUALIZAR makes the closing receipt appear in the viewer window that fecharRelatorio
        // looks for by title.
        Db.ajuste("op.visualizacao.comprovante.fechamento", "VISUALIZAR");
        PDV pdv = PdvHarness.start();
        // Cleared after start, so PdvHarness.viu sees only messages raised by the closing.
        PdvHarness.mensagens.clear();
        int pv = pdv.getPv().getCodigo_ponto_venda();

        // Yesterday's shift, opened before today's (lower code) and never closed, with a cash sale.
        LocalDate ontem = LocalDate.now().minusDays(1);
        // Next sequence for yesterday: with no shift that day COALESCE gives 0 + 1 = 1.
        int sequencial = Db.count("SELECT COALESCE(MAX(SEQUENCIAL), 0) + 1 FROM TURNO WHERE DATA = ?", Timestamp.valueOf(ontem.atStartOfDay()));
        // One below the smallest existing code, so the inserted shift sorts before today's; codes
        // 5 and 9 in TURNO would give 4.
        int turno = Db.count("SELECT MIN(CODIGO_TURNO) - 1 FROM TURNO");
        Db.exec("INSERT INTO TURNO (CODIGO_TURNO, CODIGO_PONTO_VENDA, CODIGO_USUARIO, DATA, DATA_HORA_INICIO, STATUS, SEQUENCIAL)"
                + " VALUES (?, ?, 2, ?, ?, 'A', ?)", turno, pv, Timestamp.valueOf(ontem.atStartOfDay()),
                Timestamp.valueOf(ontem.atTime(8, 30)), sequencial);
        // Adds 42.00 to the shift's payment type 1 row, the same call FechamentoTest uses for cash
        // sales.
        pdv.getFechamentoDAO().atualizarSubtotalFechamento(new BigDecimal("42.00"), "+", pv, turno, 1, 2);

        SwingUtilities.invokeLater(() -> new PDVFechamentoView(pdv, true).setVisible(true));
        PDVFechamentoView fechamento = PdvHarness.janela(PDVFechamentoView.class, 10000);
        JDateChooser data = campo(fechamento, "dataMovimento");
        JSpinField turnoFechamento = campo(fechamento, "turnoFechamento");
        JButton buscar = campo(fechamento, "buscar");
        // Date and sequence are set on the event thread before buscar is clicked, so the search
        // reads both.
        SwingUtilities.invokeAndWait(() -> {
            data.setDate(Date.from(ontem.atStartOfDay(ZoneId.systemDefault()).toInstant()));
            turnoFechamento.setValue(sequencial);
        });
        // The click is queued, leaving the test thread free to wait for the window it opens.
        SwingUtilities.invokeLater(buscar::doClick);
        PDVFechamentoConsultaView consulta = PdvHarness.janela(PDVFechamentoConsultaView.class, 10000);

        String dia = ontem.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        JLabel status = campo(consulta, "statusFechamento");
        JLabel totalMovimento = campo(consulta, "lblTotalMovimento");
        assertEquals("FECHAMENTO ABERTO - " + dia, status.getText());
        // The expected text goes through BibliotecaBigDecimal rather than being written literally,
        // so the check does not depend on how that helper renders 42.00.
        assertEquals(BibliotecaBigDecimal.bigDecimalToStringOrZero(new BigDecimal("42.00")), totalMovimento.getText());

        JButton confirmar = campo(consulta, "confirmar");
        SwingUtilities.invokeLater(confirmar::doClick);
        // Waits up to 30 s for the viewer titled 'Visualização do Relatório', takes its
        // JasperPrint and disposes it.
        JasperPrint relatorio = CaixaTestes.fecharRelatorio(30000);
        CaixaTestes.esperar("O caixa foi fechado com sucesso.", 10000);
        // Gives the event thread time to finish any work queued after the message before the
        // windows are disposed.
        Thread.sleep(500);
        SwingUtilities.invokeAndWait(() -> {
            consulta.dispose();
            fechamento.dispose();
        });

        assertTrue(PdvHarness.viu("O caixa foi fechado com sucesso."), PdvHarness.mensagens.toString());
        // The label object keeps the text set when the closing finished, so it can be read after
        // its window is disposed.
        assertEquals("FECHAMENTO FECHADO - " + dia, status.getText());
        assertEquals("F", Db.value("SELECT STATUS FROM TURNO WHERE CODIGO_TURNO = ?", turno));
        // Counts any row of the shift that is still unfinished or whose counted total differs from
        // its subtotal; zero means every row closed with counted equal to expected.
        assertEquals(0, Db.count("SELECT COUNT(*) FROM FECHAMENTO_CAIXA WHERE CODIGO_TURNO = ? AND (FINALIZADO <> 'S' OR VALOR_TOTAL <> VALOR_SUBTOTAL)", turno));
        assertEquals(1, Db.count("SELECT COUNT(*) FROM DOMINIOSSYNC_CONFIG WHERE OPERACAO = '13' AND REGISTRO = ?", pdv.getCaixa().getCodigo() + ";" + turno));
        // DecimalFormat uses the default locale, so 42.00 is looked for as 42,00 under a Brazilian
        // locale or as 42.00 under an English one.
        assertTrue(CaixaTestes.textos(relatorio).contains(new java.text.DecimalFormat("#,##0.00").format(new BigDecimal("42.00"))));
    }
}

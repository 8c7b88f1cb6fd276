/*
 * Sets up a fiscal, homologation, automatic-contingency configuration with a test certificate, and
 * points the sefaz.local.dir property at a temporary directory. It then starts the PDV and stops
 * the monitor the start opened, through its tray menu. Next it loads the certificate through the
 * private validaCertificado, makes two sales stored as contingency notes and copies the first as a
 * third pending note. It runs MainNFCeContingencia.initMonitor on its own thread until nothing is
 * pending. It then expects statuses A, A, R, the authorised XML files with their protocol, the
 * rejected copy listed by the tray's Operações item, and the monitor stopped by Parar. The finally
 * block sets the changed columns back to N and 0, the module to Interno, and blanks the
 * certificate and password.
 */
package br.com.fennelor.contingencia;

import static br.com.fennelor.support.PdvHarness.campo;
import static br.com.fennelor.support.PdvHarness.digitar;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.fennelor.classes.beans.NFCeContingencia;
import br.com.fennelor.monitor.MainNFCeContingencia;
import br.com.fennelor.support.Bandeja;
import br.com.fennelor.support.Certificados;
import br.com.fennelor.support.Db;
import br.com.fennelor.support.PdvHarness;
import br.com.fennelor.support.TestData;
import br.com.fennelor.view.gui.PDV;
import br.com.fennelor.view.gui.PDVNFCeContingencia;

import java.awt.MenuItem;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * With automatic contingency the start opens the monitor and its tray icon; sales go out in contingency
 * (NFCE_CONTINGENCIA "P") and the monitor sends them to the local tax authority, marks them authorised or
 * rejected and files the authorised XML by month. The certificate is loaded behind the licence check
 * (validaCertificado), then the monitor is started with it as the program does after a pass.
 */
class MonitorContingenciaTest {

    @BeforeAll
    static void bandeja() throws Exception {
        // The tray helper runs once for the whole class and is stopped after its tests.
        Bandeja.iniciar();
    }

    @AfterAll
    static void fim() throws Exception {
        Bandeja.parar();
    }

    @Test
    void monitorAuthorisesPendingNotesAndTheTrayMenuStopsItAndListsRejected() throws Exception {
        TestData.produtosPadrao();
        // Zeroes these tax fields on the two products sold below.
        Db.exec("UPDATE PRODUTO SET FCP_PERCENTUAL = 0, MVA_PERCENTUAL = 0, REDBC = 0, REDBCST = 0, DIFERIMENTO = 0"
                + " WHERE CODIGO IN (1001, 1002)");
        Db.exec("UPDATE OR INSERT INTO IBPT (UF, NCM, TIPO, DESCRICAO, ALIQ_NACIONAL_FEDERAL, ALIQ_IMPORTADOS_FEDERAL,"
                + " ALIQ_ESTADUAL, ALIQ_MUNICIPAL, VIGENCIA_INICIO, VIGENCIA_FIM, CHAVE, VERSAO, FONTE)"
                + " VALUES ('SP', '21069090', '0', 'Preparacoes alimenticias', 7.7, 9.7, 7, 0, '2020-01-01', '2099-12-31',"
                + " '9A1B2C', '99.1.A', 'IBPT') MATCHING (NCM)");
        // Runs after the upsert, so it removes only expired rows; the row just written is valid
        // until 2099 and stays.
        Db.exec("DELETE FROM IBPT WHERE VIGENCIA_FIM < CURRENT_DATE");
        Db.exec("UPDATE EMPRESA SET AMBIENTE = 'H' WHERE CODIGO = 1");
        // No WHERE clause, so every point of sale gets these values; finally puts N and 0 back on
        // all of them.
        Db.exec("UPDATE PONTO_VENDA SET PERMITE_CONTINGENCIA_AUTOMATICA = 'S', VALOR_VENDA_INDENT_CLIENTE = 100000");
        Db.ajuste("op.modulo.fiscal", "Fiscal");
        Db.ajuste("op.certificado", Certificados.pfx("contingencia"));
        Db.ajuste("op.senha", Base64.getEncoder().encodeToString("senha123".getBytes()));
        // A fresh temporary directory for each run, passed through the sefaz.local.dir property
        // and cleared in finally.
        File sefaz = Files.createTempDirectory("sefaz").toFile();
        System.setProperty("sefaz.local.dir", sefaz.getPath());
        // Highest contingency code before the test, or 0 when there is none; the two sales are
        // expected at ultima + 1 and + 2 and the copy at + 3, so codes must rise with no gaps.
        int ultima = Db.count("SELECT COALESCE(MAX(CODIGO), 0) FROM NFCE_CONTINGENCIA");
        try {
            PDV pdv = PdvHarness.start();
            // the start opened the monitor (no certificate: the licence was refused); its menu stops it
            TrayIcon inicial = ultimo(Bandeja.icones("Monitor NFCe"));
            clicar(inicial, "Parar");
            // Waits until no thread has initMonitor on its stack, meaning its loop has returned.
            esperar(() -> !monitorRodando(), 15000);

            Method validaCertificado = PDV.class.getDeclaredMethod("validaCertificado");
            validaCertificado.setAccessible(true);
            // Run on the event thread now that the first monitor is stopped.
            PdvHarness.naEdt(() -> validaCertificado.invoke(pdv));
            // the next number, as after each stored sale
            Db.exec("UPDATE SERIE_DOCUMENTO_FISCAL SET SEQUENCIA = SEQUENCIA + 1 WHERE CODIGO_SERIE_DOCUMENTO_FISCAL = 1");
            // Two notes: one item, then two items of the same barcode.
            vender(pdv, ultima + 1, "7891000000011");
            vender(pdv, ultima + 2, "7891000000028", "7891000000028");
            // the first note sent once more: the authority refuses it
            Db.exec("INSERT INTO NFCE_CONTINGENCIA (CODIGO_CAIXA, NUMERO_DOCUMENTO, CODIGO_SERIE, CHAVE, DATA_EMISSAO, STATUS, XML)"
                    + " SELECT CODIGO_CAIXA, NUMERO_DOCUMENTO, CODIGO_SERIE, CHAVE, DATA_EMISSAO, 'P', XML FROM NFCE_CONTINGENCIA"
                    + " WHERE CODIGO = ?", ultima + 1);

            Object wsDFe = campo(pdv, "wsDFe");
            Object caixa = campo(pdv, "caixa");
            // initMonitor keeps running, so it gets its own thread; an exception is rethrown on
            // that thread and does not fail the test by itself.
            new Thread(() -> {
                try {
                    MainNFCeContingencia.initMonitor((br.com.selvitec.util.WebServiceDFe) wsDFe, (br.com.fennelor.classes.beans.Caixa) caixa);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }).start();
            // Waits up to 20 s until none of the notes created in this test is pending.
            esperar(() -> Db.count("SELECT COUNT(*) FROM NFCE_CONTINGENCIA WHERE CODIGO > ? AND STATUS = 'P'", ultima) == 0, 20000);

            List<Map<String, Object>> notas = Db.rows("SELECT * FROM NFCE_CONTINGENCIA WHERE CODIGO > ? ORDER BY CODIGO", ultima);
            // In CODIGO order: the two sales authorised, then the resubmitted copy rejected.
            assertEquals(List.of("A", "A", "R"), notas.stream().map(n -> n.get("STATUS")).toList());
            // Authorised files are looked for in a folder named by the current month and year in
            // MMyyyy form.
            String mes = new SimpleDateFormat("MMyyyy").format(new Date());
            for (Map<String, Object> nota : notas.subList(0, 2)) {
                assertNotNull(nota.get("PROTOCOLO"));
                File xml = new File("nfce/documentos/AUTORIZADO/" + mes + "/NFe" + nota.get("CHAVE") + ".xml");
                String texto = Files.readString(xml.toPath());
                // Each file must be the processed document, with the note's protocol inside nProt.
                assertTrue(texto.startsWith("<nfeProc versao=\"4.00\""), texto);
                assertTrue(texto.contains("<nProt>" + nota.get("PROTOCOLO") + "</nProt>"), texto);
            }
            // The rejected copy stored no protocol.
            assertEquals(null, notas.get(2).get("PROTOCOLO"));

            TrayIcon monitor = ultimo(Bandeja.icones("Monitor NFCe"));
            // The Operações action opens a window, so it is dispatched from the event queue while
            // the test waits for PDVNFCeContingencia.
            SwingUtilities.invokeLater(() -> clicar(monitor, "Operações"));
            PDVNFCeContingencia rejeitadas = PdvHarness.janela(PDVNFCeContingencia.class, 10000);
            assertNotNull(rejeitadas);
            List<NFCeContingencia> lista = ((br.com.fennelor.classes.tablemodel.NFCeContingenciaTableModel) campo(rejeitadas, "tableModel")).getList();
            // The rejected copy, code ultima + 3, must appear in the list.
            assertTrue(lista.stream().anyMatch(n -> n.getCodigo() == ultima + 3));
            SwingUtilities.invokeAndWait(rejeitadas::dispose);

            clicar(monitor, "Parar");
            esperar(() -> !monitorRodando(), 15000);
            // Asserted here because esperar does not fail when its time runs out.
            assertFalse(monitorRodando());
        } finally {
            System.clearProperty("sefaz.local.dir");
            Db.exec("UPDATE PONTO_VENDA SET PERMITE_CONTINGENCIA_AUTOMATICA = 'N', VALOR_VENDA_INDENT_CLIENTE = 0");
            Db.ajuste("op.modulo.fiscal", "Interno");
            Db.ajuste("op.certificado", "");
            Db.ajuste("op.senha", "");
        }
    }

    /** Items by barcode, then F1 (cash sale); waits for the note stored in contingency. */
    private static void vender(PDV pdv, int codigoNota, String... codigos) throws Exception {
        // Each barcode is typed into codigoproduto and followed by Enter.
        JTextField campo = campo(pdv, "codigoproduto");
        for (String codigo : codigos) {
            digitar(campo, codigo, KeyEvent.VK_ENTER);
        }
        // F1 finishes the sale as a cash sale.
        PdvHarness.tecla(pdv, KeyEvent.VK_F1);
        // The sale is done once the note with the expected code exists and the sale total has gone
        // back to zero.
        esperar(() -> Db.count("SELECT COUNT(*) FROM NFCE_CONTINGENCIA WHERE CODIGO = ?", codigoNota) == 1, 20000);
        esperar(() -> pdv.getTotalVenda().signum() == 0, 10000);
    }

    /**
     * Fires ACTION_PERFORMED on each menu item whose label equals the text, as a click would;
     * nothing happens when none matches.
     */
    private static void clicar(TrayIcon icone, String item) {
        for (int i = 0; i < icone.getPopupMenu().getItemCount(); i++) {
            MenuItem menu = icone.getPopupMenu().getItem(i);
            if (menu.getLabel().equals(item)) {
                menu.dispatchEvent(new ActionEvent(menu, ActionEvent.ACTION_PERFORMED, menu.getActionCommand()));
            }
        }
    }

    /**
     * Fails when the tray has no icon with the title, otherwise returns the last one.
     */
    private static TrayIcon ultimo(TrayIcon[] icones) {
        assertTrue(icones.length > 0, "no monitor icon in the tray");
        return icones[icones.length - 1];
    }

    /**
     * True while any live thread has MainNFCeContingencia.initMonitor on its stack.
     */
    private static boolean monitorRodando() {
        return Thread.getAllStackTraces().values().stream().anyMatch(pilha -> Arrays.stream(pilha)
                .anyMatch(f -> f.getClassName().equals(MainNFCeContingencia.class.getName()) && f.getMethodName().equals("initMonitor")));
    }

    /**
     * Polls every 200 ms until the condition holds or the time runs out; it never fails by itself,
     * so callers assert afterwards where it matters.
     */
    private static void esperar(java.util.function.BooleanSupplier condicao, long ms) throws InterruptedException {
        long fim = System.currentTimeMillis() + ms;
        while (!condicao.getAsBoolean() && System.currentTimeMillis() < fim) {
            Thread.sleep(200);
        }
    }
}

/*
 * Puts the till in fiscal mode once for the whole class, then exercises four panel jobs on notes
 * the local authority service authorises. The jobs are a cancellation event, a status query,
 * e-mailing the receipt to an in-process SMTP server, and the card terminal's transaction list.
 * tillInFiscalMode builds the shared till, its web service and one customer. Each test makes its
 * own authorised sale with vendaAutorizada and disposes the windows it opens. backToInternalMode
 * resets the settings, so classes run later start in internal mode.
 */
package br.com.fennelor.painel;

import static br.com.fennelor.support.PdvHarness.campo;
import static br.com.fennelor.support.PdvHarness.naEdt;
import static br.com.fennelor.support.PdvHarness.tecla;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.fennelor.support.Certificados;
import br.com.fennelor.support.Db;
import br.com.fennelor.support.PdvHarness;
import br.com.fennelor.support.TestData;
import br.com.fennelor.view.gui.EmailGUI;
import br.com.fennelor.view.gui.PDV;
import br.com.fennelor.view.gui.PDVConsultaNFCe;
import br.com.fennelor.view.gui.PDVFormasPagamento;
import br.com.fennelor.view.gui.PDVPaineldeOperacoes;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import java.awt.event.KeyEvent;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.stream.Collectors;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The panel's jobs on fiscal notes. The till starts behind the
 * licence check: the fiscal module and a self-signed certificate are set, and the web service is
 * built by the program's own validaCertificado, as a passed licence does; the notes are
 * authorised by the local tax authority stand-in.
 */
class OperacoesFiscaisTest {

    /**
     * The working directory, where the application writes its documents and reads conf.
     */
    private static final Path PASTA = Paths.get(System.getProperty("user.dir"));
    private static PDV pdv;
    private static int cliente;

    @BeforeAll
    static void tillInFiscalMode() throws Exception {
        TestData.produtosPadrao();
        // Self-signed certificate file for the issuer; its path goes into the settings.
        String pfx = Certificados.pfx("emitente");
        Db.ajuste("op.modulo.fiscal", "Fiscal");
        Db.ajuste("op.certificado", pfx);
        // The certificate password is stored Base64-encoded.
        Db.ajuste("op.senha", Base64.getEncoder().encodeToString("senha123".getBytes()));
        Db.ajuste("op.impressao", "NUNCA");
        // Switches the till's terminal type, which the card-payment test relies on;
        // backToInternalMode sets it back to 0.
        Db.exec("UPDATE PONTO_VENDA SET TIPO_TEF = 1");
        // the local tax authority's own records: the numbering starts over with a fresh database
        System.setProperty("sefaz.local.dir", Files.createTempDirectory("sefaz").toString());
        pdv = PdvHarness.start();
        // validaCertificado is private, so it is reached by reflection. It is invoked on the event
        // thread via invokeAndWait, and reflection failures are rethrown unchecked because the
        // lambda cannot throw checked exceptions.
        Method valida = PDV.class.getDeclaredMethod("validaCertificado");
        valida.setAccessible(true);
        SwingUtilities.invokeAndWait(() -> {
            try {
                valida.invoke(pdv);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        // Setup fails early if validation did not build the web service.
        assertNotNull(pdv.getWsDFe());
        cliente = Painel.cliente("CLIENTE FISCAL " + System.nanoTime());
    }

    @AfterAll
    static void backToInternalMode() {
        Db.ajuste("op.modulo.fiscal", "Interno");
        Db.ajuste("op.certificado", "");
        Db.ajuste("op.senha", "");
        Db.exec("UPDATE PONTO_VENDA SET TIPO_TEF = 0");
        System.clearProperty("sefaz.local.dir");
    }

    /**
     * Sells one unit of one product and requires status 'A', showing the messages on failure. Each
     * test calls this, so no test depends on another's sale.
     */
    private static int vendaAutorizada() throws Exception {
        int venda = Painel.venda(pdv, cliente, "7891000000011");
        assertEquals("A", Db.value("SELECT STATUS FROM NFCE WHERE CODIGO_NOTA_FISCAL = ?", venda), "messages: " + PdvHarness.mensagens);
        return venda;
    }

    /**
     * Access key of the note, used in file names and compared with the authority's answers.
     */
    private static String chave(int venda) {
        return Db.value("SELECT CHAVE FROM NFCE WHERE CODIGO_NOTA_FISCAL = ?", venda).toString();
    }

    @Test
    void cancelsThroughTheCancellationEvent() throws Exception {
        int venda = vendaAutorizada();
        String chave = chave(venda);
        // Month folder name, formatted with the till's own date format, under which cancelled
        // documents are filed.
        String mes = pdv.getSimple_date_format().format(new java.util.Date());
        PDVPaineldeOperacoes painel = Painel.abrir(pdv);
        assertTrue(Painel.selecionar(painel, venda));
        PdvHarness.responder(0);
        PdvHarness.responder("CLIENTE DESISTIU");
        Painel.botao(painel, "cancelar");
        Path cancelado = PASTA.resolve("nfce/documentos/CANCELADO/" + mes);
        // Waits for both the success message and the note's XML in the cancelled folder.
        Painel.esperar(() -> PdvHarness.viu("Evento registrado e vinculado a NF-e")
                && Files.exists(cancelado.resolve("NFe" + chave + ".xml")), 20000);

        assertEquals("C", Db.value("SELECT STATUS FROM NFCE WHERE CODIGO_NOTA_FISCAL = ?", venda));
        String evento = new String(Files.readAllBytes(cancelado.resolve("Canc" + chave + ".xml")));
        // The event file must be a procEventoNFe carrying cStat 135 and the protocol stored for
        // the note.
        assertTrue(evento.startsWith("<procEventoNFe") && evento.contains("<cStat>135</cStat>"), evento);
        String protocolo = Db.value("SELECT PROTOCOLO FROM NFCE WHERE CODIGO_NOTA_FISCAL = ?", venda).toString();
        assertTrue(evento.contains("<nProt>" + protocolo + "</nProt>"), evento);
        SwingUtilities.invokeAndWait(painel::dispose);
    }

    @Test
    void showsTheAuthoritysAnswerToAStatusQuery() throws Exception {
        int venda = vendaAutorizada();
        PDVPaineldeOperacoes painel = Painel.abrir(pdv);
        assertTrue(Painel.selecionar(painel, venda));
        // Pressed without waiting, because the query window is modal.
        Painel.botaoSemEsperar(painel, "consultarNFCe");
        PDVConsultaNFCe consulta = PdvHarness.janela(PDVConsultaNFCe.class, 10000);
        assertNotNull(consulta, "messages: " + PdvHarness.mensagens);
        // Text fields are read on the event thread and joined with '|' in component order: status
        // code, its description, then the key.
        String campos = PdvHarness.naEdt(() -> PdvHarness.find(consulta, JTextField.class).stream()
                .map(JTextField::getText).collect(Collectors.joining("|")));
        assertEquals("100|Autorizado o uso da NF-e|" + chave(venda), campos);
        SwingUtilities.invokeAndWait(() -> {
            consulta.dispose();
            painel.dispose();
        });
    }

    @Test
    void emailsTheReceiptToTheSmtpServer() throws Exception {
        int venda = vendaAutorizada();
        String chave = chave(venda);
        // the panel writes the receipt's PDF here before the e-mail attaches it
        Path pdf = PASTA.resolve("nfce/documentos/PDF/" + chave + ".pdf");
        Path config = PASTA.resolve("conf/config.properties");
        // Config bytes are kept so finally can restore them even when the test fails.
        byte[] original = Files.readAllBytes(config);
        // GreenMail runs on a free port, so the test does not clash with a fixed one.
        GreenMail smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        smtp.start();
        try {
            // Appends the mail host, port and sender; when a properties file is loaded, a later
            // key overrides an earlier one with the same name.
            Files.write(config, ("\nopenpdv.email.host=localhost\nopenpdv.email.porta=" + smtp.getSmtp().getPort()
                    + "\nopenpdv.email.remetente=caixa@empresateste.com.br\n").getBytes(), java.nio.file.StandardOpenOption.APPEND);
            PDVPaineldeOperacoes painel = Painel.abrir(pdv);
            assertTrue(Painel.selecionar(painel, venda));
            Painel.botaoSemEsperar(painel, "email");
            EmailGUI email = PdvHarness.janela(EmailGUI.class, 10000);
            assertNotNull(email, "messages: " + PdvHarness.mensagens);
            JTextField enderecos = campo(email, "email");
            SwingUtilities.invokeAndWait(() -> enderecos.setText("cliente@exemplo.com.br"));
            // botao returns after the handler; the e-mail itself is polled for below.
            Painel.botao(email, "confirmar");
            Painel.esperar(() -> smtp.getReceivedMessages().length == 1, 20000);

            MimeMessage recebida = smtp.getReceivedMessages()[0];
            assertEquals("Nota Fiscal Eletrônica do Consumidor", recebida.getSubject());
            MimeMultipart partes = (MimeMultipart) recebida.getContent();
            // Body part 1 is the attachment, named after the key.
            assertEquals("NFCe" + chave + ".pdf", partes.getBodyPart(1).getFileName());
            byte[] anexo = partes.getBodyPart(1).getInputStream().readAllBytes();
            // The attachment must start with the PDF signature.
            assertEquals("%PDF", new String(anexo, 0, 4));
            String texto = new PdfTextExtractor(new PdfReader(anexo)).getTextFromPage(1);
            // The key is printed in groups of four separated by spaces, for example 12345678
            // becomes "1234 5678". The regex adds a space after each group, and trim drops the
            // last one.
            assertTrue(texto.contains(chave.replaceAll("(.{4})", "$1 ").trim()) && texto.contains("Valor a pagar R$ 10,00"), texto);
            Painel.esperar(() -> PdvHarness.viu("Email enviado com sucesso!"), 5000);
            SwingUtilities.invokeAndWait(painel::dispose);
        } finally {
            smtp.stop();
            Files.write(config, original);
            // The PDF the panel wrote is removed so files do not pile up across runs.
            Files.deleteIfExists(pdf);
        }
    }

    /** The terminal's administration lists the card payments made through it, with their receipts. */
    @Test
    void listsTheCardPaymentsInTheTerminalsAdministration() throws Exception {
        PDVPaineldeOperacoes painel = Painel.abrir(pdv);
        Painel.botao(painel, "adminTEF");
        // With no card transaction made through the terminal, the panel only reports that none
        // exist.
        assertTrue(PdvHarness.viu("Nenhuma transação TEF realizada."), "messages: " + PdvHarness.mensagens);
        SwingUtilities.invokeAndWait(painel::dispose);

        int antes = TestData.ultimaVenda();
        Painel.itens(pdv, cliente, "7891000000011");
        PdvHarness.teclaDepois(pdv.getRootPane(), KeyEvent.VK_F3);
        PDVFormasPagamento pagamento = PdvHarness.janela(PDVFormasPagamento.class, 10000);
        JTextField valor = campo(pagamento, "valorPago");
        // The 10.00 sale is paid as 6,00 with F7 and 4,00 with F8, then closed with F3; two card
        // payments are then expected in the list.
        SwingUtilities.invokeAndWait(() -> valor.setText("6,00"));
        tecla(pagamento.getRootPane(), KeyEvent.VK_F7);
        SwingUtilities.invokeAndWait(() -> valor.setText("4,00"));
        tecla(pagamento.getRootPane(), KeyEvent.VK_F8);
        tecla(pagamento.getRootPane(), KeyEvent.VK_F3);
        // Polls for up to 30 s for a new note.
        Painel.esperar(() -> TestData.ultimaVenda() > antes, 30000);
        int venda = TestData.ultimaVenda();
        assertEquals("A", Db.value("SELECT STATUS FROM NFCE WHERE CODIGO_NOTA_FISCAL = ?", venda), "messages: " + PdvHarness.mensagens);

        painel = Painel.abrir(pdv);
        Painel.botaoSemEsperar(painel, "adminTEF");
        JDialog admin = PdvHarness.dialogo("Administrador TEF", 10000);
        JTable tabela = PdvHarness.find(admin, JTable.class).get(0);
        JTextArea recibo = PdvHarness.find(admin, JTextArea.class).get(0);
        String[] recibos = new String[2];
        // Each row is selected in turn on the event thread, and the receipt area's text is read
        // right after.
        for (int i = 0; i < 2; i++) {
            // Copied into an effectively final variable for the lambda.
            int linha = i;
            recibos[i] = naEdt(() -> {
                tabela.setRowSelectionInterval(linha, linha);
                return recibo.getText();
            });
        }
        assertEquals(2, tabela.getRowCount());
        // Rows are in payment order, with the value in column 1; each receipt must quote its row's
        // column 3 after AUT or its column 2 after NSU.
        assertEquals("6,00", tabela.getValueAt(0, 1));
        assertEquals("4,00", tabela.getValueAt(1, 1));
        assertTrue(recibos[0].contains("VALOR APROVADO: R$ 6,00") && recibos[0].contains("AUT: " + tabela.getValueAt(0, 3)), recibos[0]);
        assertTrue(recibos[1].contains("VALOR APROVADO: R$ 4,00") && recibos[1].contains("NSU: " + tabela.getValueAt(1, 2)), recibos[1]);
        // painel was reassigned, so the lambda needs a final copy.
        PDVPaineldeOperacoes aberto = painel;
        SwingUtilities.invokeAndWait(() -> {
            admin.dispose();
            aberto.dispose();
        });
    }
}

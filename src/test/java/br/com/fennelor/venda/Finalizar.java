package br.com.fennelor.venda;

import br.com.fennelor.classes.biblioteca.Biblioteca;
import br.com.fennelor.support.Certificados;
import br.com.fennelor.support.Db;
import br.com.fennelor.support.PdvHarness;
import br.com.fennelor.view.gui.PDV;
import br.com.ixtarex.classes.licenca.SubLicenca;

import com.google.gson.Gson;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;

/**
 * What the tests of finishing a sale share: the printed receipts (Debian's cups-pdf printer, set up by
 * scripts/setup-printer.sh, writes each print job to ~/PDF), the text of a report on screen, fiscal mode
 * behind the licence check, and the rows of the sale just made.
 */
final class Finalizar {

    static final Path IMPRESSOS = Paths.get(System.getProperty("user.home"), "PDF");

    private Finalizar() {
    }

    /**
     * The text of the PDFs printed since the time given whose job name has the report's name (the PDV
     * prints a report under "JasperReports - name"), oldest first; waits until there are that many.
     */
    static List<String> impressos(String relatorio, long desde, int quantos) throws Exception {
        long fim = System.currentTimeMillis() + 30000;
        List<File> achados = new ArrayList<>();
        while (System.currentTimeMillis() < fim) {
            File[] todos = IMPRESSOS.toFile().listFiles();
            achados = todos == null ? new ArrayList<>() : Arrays.stream(todos)
                    .filter(f -> f.getName().contains(relatorio) && f.lastModified() >= desde)
                    .sorted(Comparator.comparing(File::getName, Comparator.comparingInt(Finalizar::job)))
                    .collect(Collectors.toList());
            if (achados.size() >= quantos) {
                break;
            }
            Thread.sleep(300);
        }
        if (achados.size() < quantos) {
            throw new AssertionError(quantos + " printed '" + relatorio + "' expected in " + IMPRESSOS + ", found " + achados
                    + "; messages: " + PdvHarness.mensagens);
        }
        List<String> textos = new ArrayList<>();
        for (File f : achados) {
            long tamanho = -1;
            while (tamanho != f.length()) { // the printer writes the file while the job runs
                tamanho = f.length();
                Thread.sleep(500);
            }
            PdfReader leitor = new PdfReader(f.getPath());
            textos.add(new PdfTextExtractor(leitor).getTextFromPage(1));
            leitor.close();
        }
        return textos;
    }

    private static int job(String nome) {
        return Integer.parseInt(nome.replaceAll(".*-job_(\\d+)\\.pdf$", "$1"));
    }

    /** Every text of the report a viewer shows, one a line. */
    static String texto(JRViewer visualizador) throws Exception {
        JRViewerController controle = PdvHarness.campo(visualizador, "viewerContext");
        return texto(controle.getJasperPrint());
    }

    /** Every text of a filled report, one a line. */
    static String texto(JasperPrint impresso) {
        StringBuilder sb = new StringBuilder();
        for (JRPrintPage pagina : impresso.getPages()) {
            textos(pagina.getElements(), sb);
        }
        return sb.toString();
    }

    private static void textos(List<JRPrintElement> elementos, StringBuilder sb) {
        for (JRPrintElement e : elementos) {
            if (e instanceof JRPrintText) {
                sb.append(((JRPrintText) e).getFullText()).append('\n');
            } else if (e instanceof JRPrintFrame) {
                textos(((JRPrintFrame) e).getElements(), sb);
            }
        }
    }

    /**
     * Fiscal mode as the program builds it after a licence with the NFCE module passes, without passing
     * it: the settings are stored (a self-signed PFX made by keytool), the PDV starts as main does (the
     * licence is refused), then its own validaCertificado builds the certificate and the web service.
     * The local tax authority keeps its records in the folder given. financeiro: the FINANCEIRO
     * sub-licence the program keeps after a pass.
     */
    static PDV iniciarFiscal(Path pasta, boolean financeiro) throws Exception {
        String pfx = Certificados.pfx("nfce");
        System.setProperty("sefaz.local.dir", pasta.resolve("sefaz").toString());
        Db.ajuste("op.modulo.fiscal", "Fiscal");
        Db.ajuste("op.certificado", pfx);
        Db.ajuste("op.senha", Biblioteca.encode("senha123"));
        PDV pdv = Balcao.novaVenda();
        SwingUtilities.invokeAndWait(() -> {
            try {
                Method valida = PDV.class.getDeclaredMethod("validaCertificado");
                valida.setAccessible(true);
                valida.invoke(pdv);
                if (financeiro) {
                    Field licenca = PDV.class.getDeclaredField("licencaFinanceiro");
                    licenca.setAccessible(true);
                    licenca.set(pdv, new Gson().fromJson("{\"tipo\":\"FINANCEIRO\",\"status\":true}", SubLicenca.class));
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        if (pdv.getWsDFe() == null) {
            throw new IllegalStateException("no web service: " + PdvHarness.mensagens);
        }
        return pdv;
    }

    /** Back to the internal mode the other tests start in. */
    static void voltarInterno() {
        Db.ajuste("op.modulo.fiscal", "Interno");
        Db.ajuste("op.certificado", "");
        Db.ajuste("op.senha", "");
        System.clearProperty("sefaz.local.dir");
    }

    /** The one sale registered after the NFCE code given, waited for (a fiscal sale is sent by a worker thread). */
    static Map<String, Object> venda(int codigoAntes) throws Exception {
        long fim = System.currentTimeMillis() + 30000;
        while (Db.count("SELECT COUNT(*) FROM NFCE WHERE CODIGO_NOTA_FISCAL > ?", codigoAntes) == 0 && System.currentTimeMillis() < fim) {
            Thread.sleep(200);
        }
        List<Map<String, Object>> novas = Db.rows("SELECT * FROM NFCE WHERE CODIGO_NOTA_FISCAL > ?", codigoAntes);
        if (novas.size() != 1) {
            throw new AssertionError("sales registered: " + novas + "; messages: " + PdvHarness.mensagens);
        }
        return novas.get(0);
    }

    static String arquivo(Path arquivo) throws Exception {
        return new String(Files.readAllBytes(arquivo), java.nio.charset.StandardCharsets.UTF_8);
    }
}

package br.com.fennelor.caixa;

import br.com.fennelor.support.PdvHarness;

import java.awt.Window;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;

/** What the closing tests share: catching the program's exit and reading the report it shows. */
final class CaixaTestes {

    private CaixaTestes() {
    }

    /**
     * Runs the action with System.exit turned into an exception and returns the exit status
     * (-1 if the program did not exit).
     */
    static int comSaidaBloqueada(Callable<Void> acao) throws Exception {
        AtomicInteger saida = new AtomicInteger(-1);
        SecurityManager anterior = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                saida.set(status);
                throw new SecurityException("System.exit(" + status + ")");
            }
        });
        try {
            acao.call();
        } finally {
            System.setSecurityManager(anterior);
        }
        return saida.get();
    }

    /** Waits for the report viewer the program opens, takes its print and closes it. */
    static JasperPrint fecharRelatorio(long ms) throws Exception {
        long fim = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < fim) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && "Visualização do Relatório".equals(((JDialog) w).getTitle())) {
                    JRViewer viewer = PdvHarness.find(((JDialog) w).getContentPane(), JRViewer.class).get(0);
                    JasperPrint print = PdvHarness.<JRViewerController>campo(viewer, "viewerContext").getJasperPrint();
                    SwingUtilities.invokeLater(w::dispose);
                    return print;
                }
            }
            Thread.sleep(100);
        }
        throw new IllegalStateException("no report shown; messages: " + PdvHarness.mensagens);
    }

    /** The texts printed on the first page of a report. */
    static List<String> textos(JasperPrint print) {
        List<String> out = new ArrayList<>();
        for (JRPrintElement e : print.getPages().get(0).getElements()) {
            if (e instanceof JRPrintText) {
                out.add(((JRPrintText) e).getFullText());
            }
        }
        return out;
    }

    static void esperar(String mensagem, long ms) throws InterruptedException {
        long fim = System.currentTimeMillis() + ms;
        while (!PdvHarness.viu(mensagem) && System.currentTimeMillis() < fim) {
            Thread.sleep(100);
        }
    }
}

package br.com.fennelor.classes.utils.jasper;

import br.com.fennelor.classes.biblioteca.BibliotecaComponents;
import br.com.fennelor.classes.configuracao.ConexaoBancoCaixa;
import br.com.fennelor.classes.error.ErrorController;

import java.awt.HeadlessException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Fills reports from the cash-register database connection and shows them in a modal dialog.
 */
public class JasperReportUtil {

    public static void exibirRelatorio(final JasperReport report) {

        try {

            // An empty map is passed, so the report's parameters keep their default values.
            printerReport(report, new HashMap<>());

        } catch (JRException | ClassNotFoundException | SQLException ex) {

            ErrorController.getViewError(ex, "Erro ao gerar relatório: ", ex.getMessage(), null).setVisible(true);
        }
    }

    public static void exibirRelatorioComParametros(final JasperReport report, Map<String, Object> parametros) {

        try {

            printerReport(report, parametros);

        } catch (JRException ex) {

            ErrorController.getViewError(ex, "Erro ao gerar relatório: ", ex.getMessage(), null).setVisible(true);

        } catch (SQLException | ClassNotFoundException | HeadlessException ex) {

            ErrorController.getViewError(ex, "Erro ao gerar relatório: ", ex.getMessage(), null).setVisible(true);
        }
    }

    /**
     * The dialog is modal, so this returns only after the user closes the viewer.
     */
    public static void printerReport(JasperReport report, Map<String, Object> parametros)
            throws SQLException, ClassNotFoundException, HeadlessException, JRException {

        JasperPrint jasperPrint = JasperFillManager.fillReport(report, parametros, ConexaoBancoCaixa.conexao());
        // false keeps the JVM running when the viewer is closed.
        JasperViewer jrViewer = new JasperViewer(jasperPrint, false);

        // The owner is a new, never-shown JFrame, and true makes the dialog modal.
        JDialog viewer = new JDialog(new JFrame(), "Visualização do Relatório", true);

        viewer.setSize(800, 600);
        viewer.setLocationRelativeTo(null);

        BibliotecaComponents.setEscComponent(viewer);
        
        ImageIcon img = new ImageIcon(jasperPrint.getClass().getResource("/icons/logo_caixa.png"));
        viewer.setIconImage(img.getImage());
        
        // Only the viewer's content pane is moved into the dialog; the JasperViewer frame itself
        // is never shown.
        viewer.getContentPane().add(jrViewer.getContentPane());
        viewer.setVisible(true);
        viewer.dispose();
        viewer.getOwner().dispose();
        jrViewer.dispose();
    }

    /**
     * Same as above, but fills from a compiled report file path.
     */
    public static void printerReport(String path, Map<String, Object> parametros)
            throws SQLException, ClassNotFoundException, HeadlessException, JRException {

        JasperPrint jasperPrint = JasperFillManager.fillReport(path, parametros, ConexaoBancoCaixa.conexao());
        JasperViewer jrViewer = new JasperViewer(jasperPrint, false);

        JDialog viewer = new JDialog(new JFrame(), "Visualização do Relatório", true);

        viewer.setSize(800, 600);
        viewer.setLocationRelativeTo(null);

        BibliotecaComponents.setEscComponent(viewer);
        
        ImageIcon img = new ImageIcon(jasperPrint.getClass().getResource("/icons/logo_caixa.png"));
        viewer.setIconImage(img.getImage());

        viewer.getContentPane().add(jrViewer.getContentPane());
        viewer.setVisible(true);
        viewer.dispose();
        viewer.getOwner().dispose();
        jrViewer.dispose();
    }

    public static boolean hasReportParameters(final JasperReport report) {

        return report.getParameters().length > 0;
    }

    /**
     * True only for a non-empty word whose characters, after removing underscores, are all upper
     * case. "VALOR_TOTAL" gives true, while "Valor" and "A1" give false. "_" gives true, since
     * nothing remains to check.
     */
    public static boolean isUpperCase(String word) {

        if (word != null && !word.isEmpty()) {

            word = word.replace("_", "");

            for (int i = 0; i < word.length(); i++) {

                char c = word.charAt(i);

                if (!Character.isUpperCase(c)) {

                    return false;
                }
            }

            return true;
        }

        return false;
    }
}

/*
 * Fills compiled JasperReports reports with a database connection from ConexaoBancoCaixa.conexao()
 * and hands the result to BibliotecaImpressao for viewing. The two exibirRelatorio methods wrap
 * printerReport and turn its checked failures into an ErrorController dialog. The printerReport
 * overloads let those failures reach the caller. Two helpers test whether a report declares
 * parameters and whether a word is all upper case.
 */
package br.com.fennelor.classes.utils.jasper;

import br.com.fennelor.classes.biblioteca.BibliotecaImpressao;
import br.com.fennelor.classes.configuracao.ConexaoBancoCaixa;
import br.com.fennelor.classes.error.ErrorController;

import java.awt.HeadlessException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;


import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;

public class JasperReportUtil {

    public static void exibirRelatorio(final JasperReport report) {

        try {

            // An empty map leaves every report parameter at its default value.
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

    public static void printerReport(JasperReport report, Map<String, Object> parametros)
            throws SQLException, ClassNotFoundException, HeadlessException, JRException {

        JasperPrint jasperPrint = JasperFillManager.fillReport(report, parametros, ConexaoBancoCaixa.conexao());
        BibliotecaImpressao.visualizarRelatorio(jasperPrint);
    }

    public static void printerReport(String path, Map<String, Object> parametros)
            throws SQLException, ClassNotFoundException, HeadlessException, JRException {

        // This overload loads a compiled report file from path rather than taking an in-memory
        // report.
        JasperPrint jasperPrint = JasperFillManager.fillReport(path, parametros, ConexaoBancoCaixa.conexao());
        BibliotecaImpressao.visualizarRelatorio(jasperPrint);
    }

    public static boolean hasReportParameters(final JasperReport report) {

        return report.getParameters().length > 0;
    }

    /**
     * Underscores are ignored and every other character must be upper case: "ABC_DEF" gives true,
     * "AB1" gives false, and "_" gives true because nothing is left to check. A null or empty word
     * gives false.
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

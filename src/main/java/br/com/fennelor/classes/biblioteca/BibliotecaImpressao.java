package br.com.fennelor.classes.biblioteca;

import br.com.fennelor.classes.beans.enums.BibliotecaImpressaoType;
import br.com.fennelor.classes.configuracao.ConexaoBancoCaixa;
import br.com.fennelor.classes.error.ErrorController;
import br.com.fennelor.classes.utils.Constant;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRXmlDataSource;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Classe responsável por realizar a impressão da NFC-e.
 */
public class BibliotecaImpressao {
    
    /**
     * Método responsável por realizar a impressão da NFe através do arquivo em
     * XML.
     * @param pastaXml String contendo a pasta do arquivo
     * @param chaveAcesso String contendo a chave de acesso
     * @throws JRException
     * @throws IOException 
     */
    public static void imprimirNFe(String pastaXml, String chaveAcesso) throws JRException, IOException {
        // Each det node becomes one report row. All paths start from the working directory, so the
        // program must run from the folder that holds nfe.
        String expressao = "/nfeProc/NFe/infNFe/det";
        String localpath = System.getProperty("user.dir")+"/nfe";
        String pastaImg = localpath+"/logo/";
        String arquivo = localpath+"/jasper/DanfeNFe.jasper";
        
        JRXmlDataSource xmlDataSource = new JRXmlDataSource(new File(localpath+"/documentos/"+pastaXml+"/"+chaveAcesso+".xml"), expressao);
        
        HashMap<String, Object> parameterMap = new HashMap<>();
        // Here img is a folder ending in '/', whereas imprimirMDFe passes the logo file itself.
        parameterMap.put("img", pastaImg);
        
        JasperPrint jp = JasperFillManager.fillReport(arquivo, parameterMap, xmlDataSource);

        // The PDF goes under nfce rather than nfe and is named by the access key, so reprinting
        // the same key replaces it.
        JasperExportManager.exportReportToPdfFile(jp, System.getProperty("user.dir")+Constant.PATH_DOCUMENT_PDF_NFCE + chaveAcesso + ".pdf");

        // Passing false keeps the application running when the viewer window closes.
        JasperViewer jv = new JasperViewer(jp, false);
        jv.setExtendedState(JFrame.MAXIMIZED_BOTH);
        jv.setVisible(true);
    }
    
    /**
     * Método responsável por realizar a impressão do espelho da NFe através do
     * arquivo em XML.
     * @param pathAbsoluteFile String contendo o caminho absoluto do arquivo
     * @throws JRException
     * @throws IOException 
     */
    public static void imprimirNFeMirror(String pathAbsoluteFile) throws JRException, IOException {
        // Reads from the enviNFe root instead of nfeProc, so it takes the XML as sent rather than
        // the processed one.
        String expressao = "/enviNFe/NFe/infNFe/det";
        String localpath = System.getProperty("user.dir")+"/nfe";
        String pastaImg = localpath+"/logo/";
        String arquivo = localpath+"/jasper/DanfeNFeMirror.jasper";
        
        JRXmlDataSource xmlDataSource = new JRXmlDataSource(new File(pathAbsoluteFile), expressao);
        
        HashMap<String, Object> parameterMap = new HashMap<>();
        parameterMap.put("img", pastaImg);
        
        JasperPrint jp = JasperFillManager.fillReport(arquivo, parameterMap, xmlDataSource);

        System.out.println("imprimir: " + pathAbsoluteFile);
                
        // The PDF is written beside the XML. String.replace swaps every ".xml" in the path, and a
        // path with none would make the XML file itself the target.
        JasperExportManager.exportReportToPdfFile(jp, pathAbsoluteFile.replace(".xml", ".pdf"));

        JasperViewer jv = new JasperViewer(jp, false);
        jv.setExtendedState(JFrame.MAXIMIZED_BOTH);
        jv.setVisible(true);
    }
    
    /**
     * Método responsável por realizar a impressão da MDFe através do arquivo em
     * XML.
     * @param pastaXml String contendo a pasta do arquivo
     * @param chaveAcesso String contendo a chave de acesso
     * @throws JRException
     * @throws IOException 
     */
    public static void imprimirMDFe(String pastaXml, String chaveAcesso) throws JRException, IOException {
        // Rows come from ide, so the report gets one row per document. Unlike the NFe methods,
        // nothing is exported to PDF.
        String expressao = "/mdfeProc/MDFe/infMDFe/ide";
        String localpath = System.getProperty("user.dir")+"/mdfe";
        String pastaImg = localpath+"/logo/logo.png";
        String arquivo = localpath+"/jasper/DAMDFe.jasper";
        
        JRXmlDataSource xmlDataSource = new JRXmlDataSource(new File(localpath+"/documentos/"+pastaXml+"/"+chaveAcesso+".xml"), expressao);
        
        HashMap<String, Object> parameterMap = new HashMap<String, Object>();
        parameterMap.put("img", pastaImg);
        
        JasperPrint jp = JasperFillManager.fillReport(arquivo, parameterMap, xmlDataSource);

        JasperViewer jv = new JasperViewer(jp, false);
        jv.setExtendedState(JFrame.MAXIMIZED_BOTH);
        jv.setVisible(true);
    }
    
    /**
     * Método para a impressão direta no buffer de impressão.
     * @param pTexto String texto que será enviado para a impressora
     */
    public static void impressaoDireta(String pTexto) throws PrintException, IOException {
        // getBytes uses the platform default charset, so the printer receives text in that
        // encoding. AUTOSENSE leaves format detection to the print service.
        InputStream print = new ByteArrayInputStream(pTexto.getBytes());
        DocFlavor flavor = DocFlavor.INPUT_STREAM.AUTOSENSE;
        SimpleDoc document = new SimpleDoc(print, flavor, null);
        
        // Returns null when no default printer is set, which is reported as a PrintException.
        PrintService impressora = PrintServiceLookup.lookupDefaultPrintService();
        if (impressora == null) {
            print.close();
            throw new PrintException("Nenhuma impressora padrão configurada.");
        }
        
        PrintRequestAttributeSet printerAttributes = new HashPrintRequestAttributeSet();
        printerAttributes.add(new JobName("Impressao", null));
        printerAttributes.add(OrientationRequested.PORTRAIT);
        printerAttributes.add(MediaSizeName.ISO_A4);
        
        DocPrintJob printJob = impressora.createPrintJob();
        printJob.print(document, printerAttributes);
        
        print.close();
    }
    
    /**
     * Método responsável por dar a imprimir de forma mais simplificada por
     * método interno.
     *
     * Deve-se passar o caminho do relatório e seus respectivos parâmetros.
     *
     * @param path
     * @param parameters
     * @param type
     */
    public static void impressaoRelatorioConexao(String path, Map parameters, BibliotecaImpressaoType type) {
        try {
            // Fills from a database connection, so the report runs its own query instead of
            // reading a data source.
            JasperPrint jasperPrint = JasperFillManager.fillReport(path, parameters, ConexaoBancoCaixa.conexao());
            switch (type) {
                case IMPRIMIR:
                    // Sends pages 0 to the last straight to the default printer; false skips the
                    // print dialog.
                    JasperPrintManager.printPages(jasperPrint, 0, jasperPrint.getPages().size() - 1, false);
                    break;
                case VISUALIZAR:
                    visualizarRelatorio(jasperPrint);
                    break;
                case IMPRIMIR_PDF:
                    // Writes one PDF per day: the name is the date as yyyy-MM-dd. createNewFile
                    // returns false when the file exists, and FileOutputStream then truncates it,
                    // so a later export that day replaces the earlier one.
                    String arqPdf = System.getProperty("user.dir") + Constant.PATH_DOCUMENT_PDF_NFCE + LocalDate.now() + ".pdf";
                    File pdf = new File(arqPdf);
                    pdf.createNewFile();

                    try ( FileOutputStream arquivoGerado =  new FileOutputStream(pdf)) {
                        JasperExportManager.exportReportToPdfStream(jasperPrint, arquivoGerado);
                        arquivoGerado.flush();
                    }
                    
                    break;
            }
        } catch (Exception ex) {
            // Every failure, including a missing report or connection, ends in the error window,
            // and nothing is thrown to the caller.
            ErrorController.getViewError(ex, "Erro ao gerar relatório: ", ex.getMessage(), null).setVisible(true);
        }
    }
    
    /**
     * Método responsável por dar a imprimir de forma mais simplificada por
     * método interno.
     *
     * Deve-se passar o caminho do relatório e seus respectivos parâmetros.
     *
     * @param report
     * @param type
     */
    public static void impressaoRelatorio(JasperReport report, BibliotecaImpressaoType type) {
        // Delegates with an empty parameter map and the report's own database connection.
        impressaoRelatorio(report, new HashMap(), type);
    }
    
    /**
     * Método responsável por dar a imprimir de forma mais simplificada por
     * método interno.
     *
     * Deve-se passar o caminho do relatório e seus respectivos parâmetros.
     *
     * @param report
     * @param parameters
     * @param type
     */
    public static void impressaoRelatorio(JasperReport report, Map parameters, BibliotecaImpressaoType type) {
        try {
            JasperPrint jasperPrint = JasperFillManager.fillReport(report, parameters, ConexaoBancoCaixa.conexao());

            switch (type) {
                case IMPRIMIR:
                    JasperPrintManager.printPages(jasperPrint, 0, jasperPrint.getPages().size() - 1, false);
                    break;
                case VISUALIZAR:
                    // Unlike the other overloads, this opens a separate JasperViewer frame instead
                    // of the modal dialog. False keeps the application alive when that frame
                    // closes.
                    JasperViewer.viewReport(jasperPrint, false);
                    break;
                case IMPRIMIR_PDF:
                    String arqPdf = System.getProperty("user.dir") + Constant.PATH_DOCUMENT_PDF_NFCE + LocalDate.now() + ".pdf";
                    File pdf = new File(arqPdf);
                    pdf.createNewFile();

                    try ( FileOutputStream arquivoGerado =  new FileOutputStream(pdf)) {
                        JasperExportManager.exportReportToPdfStream(jasperPrint, arquivoGerado);
                        arquivoGerado.flush();
                    }
                    break;
            }
        } catch (JRException | ClassNotFoundException | SQLException | IOException ex) {
            ErrorController.getViewError(ex, "Erro ao gerar relatório: ", ex.getMessage(), null).setVisible(true);
        }
    }
    
    /**
     * Método responsável por dar a imprimir de forma mais simplificada por
     * método interno.
     *
     * Deve-se passar o caminho do relatório.
     *
     * @param path
     * @param type
     */
    public static void impressaoRelatorio(String path, BibliotecaImpressaoType type) {
        // Uses no database; it goes through the overloads that fill from an empty data source.
        impressaoRelatorio(path, new HashMap(), type);
    }

    /**
     * Método responsável por dar a imprimir de forma mais simplificada por
     * método interno.
     *
     * Deve-se passar o caminho do relatório e seus respectivos parâmetros.
     *
     * @param path
     * @param parameters
     * @param type
     */
    public static void impressaoRelatorio(String path, Map parameters, BibliotecaImpressaoType type) {
        // JREmptyDataSource yields a single record, so the detail band prints once and every value
        // must come from parameters.
        impressaoRelatorio(path, parameters, new JREmptyDataSource(), type);
    }
    
    /**
     * Método responsável por dar a imprimir de forma mais simplificada por
     * método interno.
     *
     * Deve-se passar o caminho do relatório e seus respectivos parâmetros.
     *
     * @param path
     * @param parameters
     * @param source
     * @param type
     */
    public static void impressaoRelatorio(String path, Map parameters, JRRewindableDataSource source, BibliotecaImpressaoType type) {
        try {
            // Filling reads the source to its end, so each call needs a fresh or rewound source.
            JasperPrint jasperPrint = JasperFillManager.fillReport(path, parameters, source);
            
            switch (type) {
                case IMPRIMIR:
                    JasperPrintManager.printPages(jasperPrint, 0, jasperPrint.getPages().size() - 1, false);
                    break;
                case VISUALIZAR:
                    visualizarRelatorio(jasperPrint);
                    break;
                case IMPRIMIR_PDF:
                    String arqPdf = System.getProperty("user.dir")+Constant.PATH_DOCUMENT_PDF_NFCE+LocalDate.now()+".pdf";
                    File pdf = new File(arqPdf);
                    pdf.createNewFile();

                    try ( FileOutputStream arquivoGerado =  new FileOutputStream(pdf)) {
                        JasperExportManager.exportReportToPdfStream(jasperPrint, arquivoGerado);
                        arquivoGerado.flush();
                    }
                    break;
            }
        } catch (JRException | IOException ex) {
            ErrorController.getViewError(ex, "Erro ao gerar relatório: ", ex.getMessage(), null).setVisible(true);
        }
    }

    /**
     * Método responsável por visualizar o relatório em uma JDialog
     *
     * @param path
     * @param parameters
     */
    public static void visualizarRelatorio(String path, Map parameters) {
        try {
            // Fills with one empty record, so content comes from parameters only. Only JRException
            // is caught.
            JasperPrint jasperPrint = JasperFillManager.fillReport(path, parameters, new JREmptyDataSource());
            visualizarRelatorio(jasperPrint);
        } catch (JRException ex) {
            ErrorController.getViewError(ex, "Erro ao gerar relatório: ", ex.getMessage(), null).setVisible(true);
        }
    }
    
    /**
     * Método responsável por visualizar o relatório em uma JDialog
     *
     * @param jasperPrint
     */
    public static void visualizarRelatorio(JasperPrint jasperPrint) {        
        // Shows the report in a modal 800x600 dialog centred on screen, and setVisible blocks the
        // caller until it closes. The dialog's owner is a new JFrame that is never shown.
        JasperViewer jrViewer = new JasperViewer(jasperPrint, false);
        JDialog viewer = new JDialog(new JFrame(), "Visualização do Relatório", true);
        viewer.setSize(800, 600);
        viewer.setLocationRelativeTo(null);
        BibliotecaComponents.setEscComponent(viewer);
        // The leading slash makes the icon lookup start at the classpath root.
        ImageIcon img = new ImageIcon(jasperPrint.getClass().getResource("/icons/logo_caixa.png"));
        viewer.setIconImage(img.getImage());
        // Only the viewer's content pane moves into the dialog; the JasperViewer frame itself is
        // never shown.
        viewer.getContentPane().add(jrViewer.getContentPane());
        viewer.setVisible(true);
        viewer.dispose();
        viewer.getOwner().dispose();
        jrViewer.dispose();
    }
}

/*
 * STAND-IN for the card terminal's manager program (TEF), which cannot be had. realizarTransacao
 * answers every transaction the way the terminal answers an approved card: a response map in the
 * terminal's "NNN-NNN" field layout, built from the document and amount given (status 009-000
 * "0", authorisation 013-000, NSU 012-000, acquirer CNPJ 010-001, receipt lines 029-001..029-020
 * whose line 19 names the card brand). It keeps the transactions it approved while the program
 * runs; getAdminTef is the terminal's administrative screen: it lists them and shows the receipt
 * of the selected one (the reprint). The receipt is also written to the log. No card is read and
 * no network is used.
 */
package br.com.tef.main;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TEFController {

    private static final Logger logger = LogManager.getLogger(TEFController.class);

    private static final String REDE = "TEF LOCAL";
    /** Acquirer CNPJ answered by the stand-in (a made-up number with valid check digits). */
    private static final String CNPJ_CREDENCIADORA = "11222333000181";
    private static final String BANDEIRA = "MASTERCARD";
    private static final Locale BRASIL = new Locale("pt", "BR");

    private final Properties properties;

    /** The responses of the transactions approved while the program runs, oldest first. */
    private final List<Map<String, String>> aprovadas = new CopyOnWriteArrayList<>();

    public TEFController(Properties properties) {
        this.properties = properties;
    }

    /**
     * Approves the transaction of the given document and amount.
     */
    public Map<String, String> realizarTransacao(String documento, double valor) {
        LocalDateTime agora = LocalDateTime.now();
        long centavos = Math.round(valor * 100);
        String nsu = String.format("%09d", Math.floorMod((documento + centavos + agora).hashCode(), 1_000_000_000));
        String autorizacao = String.format("%06d", Math.floorMod((nsu + documento + centavos).hashCode(), 1_000_000));
        String valorTexto = String.format(BRASIL, "%,.2f", centavos / 100.0);

        List<String> linhas = new ArrayList<>();
        linhas.add("        COMPROVANTE TEF        ");
        linhas.add("          VIA CLIENTE          ");
        linhas.add("");
        linhas.add("REDE: " + REDE);
        linhas.add("CNPJ CREDENCIADORA: " + CNPJ_CREDENCIADORA);
        linhas.add("");
        linhas.add("DATA: " + agora.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
        linhas.add("HORA: " + agora.format(DateTimeFormatter.ofPattern("HH:mm:ss")));
        linhas.add("DOC: " + documento);
        linhas.add("NSU: " + nsu);
        linhas.add("AUT: " + autorizacao);
        linhas.add("");
        linhas.add("CARTAO: ************0000");
        linhas.add("VALOR APROVADO: R$ " + valorTexto);
        linhas.add("");
        linhas.add("TRANSACAO AUTORIZADA MEDIANTE");
        linhas.add("USO DE SENHA PESSOAL");
        linhas.add("");
        linhas.add(BANDEIRA + " CREDITO A VISTA");
        linhas.add("");

        Map<String, String> resposta = new LinkedHashMap<>();
        resposta.put("000-000", "CRT");
        resposta.put("001-000", nsu);
        resposta.put("002-000", documento);
        resposta.put("003-000", String.valueOf(centavos));
        resposta.put("009-000", "0");
        resposta.put("010-000", REDE);
        resposta.put("010-001", CNPJ_CREDENCIADORA);
        resposta.put("012-000", nsu);
        resposta.put("013-000", autorizacao);
        resposta.put("022-000", agora.format(DateTimeFormatter.ofPattern("ddMMyyyy")));
        resposta.put("023-000", agora.format(DateTimeFormatter.ofPattern("HHmmss")));
        resposta.put("028-000", String.valueOf(linhas.size()));
        for (int i = 0; i < linhas.size(); i++) {
            // The terminal sends each receipt line between double quotes.
            resposta.put(String.format("029-%03d", i + 1), "\"" + linhas.get(i) + "\"");
        }
        aprovadas.add(resposta);
        logger.info("[TEF] transacao aprovada: documento " + documento + ", valor " + valorTexto + ", autorizacao " + autorizacao);
        return resposta;
    }

    /**
     * Writes the receipt to the log.
     */
    public void imprimirComprovanteTef(Map<String, String> resposta) {
        logger.info(comprovante(resposta));
    }

    /**
     * The receipt: the company lines the caller added (fantasia, cnpj, ie, endereco, cidade), then
     * the terminal's receipt lines.
     */
    private static String comprovante(Map<String, String> resposta) {
        StringBuilder comprovante = new StringBuilder("Comprovante TEF\n");
        for (String chave : new String[]{"fantasia", "cnpj", "ie", "endereco", "cidade"}) {
            if (resposta.get(chave) != null) {
                comprovante.append(resposta.get(chave)).append('\n');
            }
        }
        comprovante.append('\n');
        int linhas = Integer.parseInt(resposta.getOrDefault("028-000", "0"));
        for (int i = 1; i <= linhas; i++) {
            comprovante.append(resposta.getOrDefault(String.format("029-%03d", i), "").replace("\"", "")).append('\n');
        }
        return comprovante.toString();
    }

    /**
     * The administrative screen: the approved transactions (document, amount, NSU, authorisation,
     * date and time) and the receipt of the selected one.
     */
    public void getAdminTef() {
        if (aprovadas.isEmpty()) {
            JOptionPane.showMessageDialog(null, "Nenhuma transação TEF realizada.", "Administrador TEF", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        DefaultTableModel modelo = new DefaultTableModel(new String[]{"Documento", "Valor", "NSU", "Autorização", "Data", "Hora"}, 0) {
            @Override
            public boolean isCellEditable(int linha, int coluna) {
                return false;
            }
        };
        for (Map<String, String> t : aprovadas) {
            modelo.addRow(new Object[]{t.get("002-000"),
                String.format(BRASIL, "%,.2f", Long.parseLong(t.get("003-000")) / 100.0),
                t.get("012-000"), t.get("013-000"),
                t.get("022-000").replaceAll("(\\d{2})(\\d{2})(\\d{4})", "$1/$2/$3"),
                t.get("023-000").replaceAll("(\\d{2})(\\d{2})(\\d{2})", "$1:$2:$3")});
        }
        JTable tabela = new JTable(modelo);
        tabela.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JTextArea recibo = new JTextArea(24, 34);
        recibo.setEditable(false);
        recibo.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        tabela.getSelectionModel().addListSelectionListener(e -> recibo.setText(tabela.getSelectedRow() == -1
                ? "" : comprovante(aprovadas.get(tabela.getSelectedRow()))));
        tabela.setRowSelectionInterval(modelo.getRowCount() - 1, modelo.getRowCount() - 1);

        JDialog tela = new JDialog((Frame) null, "Administrador TEF", true);
        tela.getContentPane().add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tabela), new JScrollPane(recibo)), BorderLayout.CENTER);
        tela.pack();
        tela.setLocationRelativeTo(null);
        tela.setVisible(true);
    }
}

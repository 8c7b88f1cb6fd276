/*
 * STAND-IN for the card terminal's manager program (TEF), which cannot be had. realizarTransacao
 * answers every transaction the way the terminal answers an approved card: a response map in the
 * terminal's "NNN-NNN" field layout, built from the document and amount given (status 009-000
 * "0", authorisation 013-000, NSU 012-000, acquirer CNPJ 010-001, receipt lines 029-001..029-020
 * whose line 19 names the card brand). The receipt is written to the log. No card is read and no
 * network is used.
 */
package br.com.tef.main;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.swing.JOptionPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TEFController {

    private static final Logger logger = LogManager.getLogger(TEFController.class);

    private static final String REDE = "TEF LOCAL";
    /** Acquirer CNPJ answered by the stand-in (a made-up number with valid check digits). */
    private static final String CNPJ_CREDENCIADORA = "11222333000181";
    private static final String BANDEIRA = "MASTERCARD";

    private final Properties properties;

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
        String valorTexto = String.format(new Locale("pt", "BR"), "%,.2f", centavos / 100.0);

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
        logger.info("[TEF] transacao aprovada: documento " + documento + ", valor " + valorTexto + ", autorizacao " + autorizacao);
        return resposta;
    }

    /**
     * Writes the receipt to the log: the company lines the caller added (fantasia, cnpj, ie,
     * endereco, cidade), then the terminal's receipt lines.
     */
    public void imprimirComprovanteTef(Map<String, String> resposta) {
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
        logger.info(comprovante.toString());
    }

    /**
     * The manager program's administrative menu does not exist here.
     */
    public void getAdminTef() {
        logger.info("[TEF] menu administrativo solicitado (gerenciador TEF indisponivel)");
        JOptionPane.showMessageDialog(null, "Gerenciador TEF indisponível: não há funções administrativas.", "TEF", JOptionPane.INFORMATION_MESSAGE);
    }
}

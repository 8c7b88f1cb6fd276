package br.com.fennelor.classes.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * NF-e access key (44 digits): cUF (2), AAMM (4), CNPJ (14), mod (2), serie (3), nNF (9), tpEmis (1),
 * cNF (8) and the modulo-11 check digit cDV (1). Also builds the NFC-e QR code parameter.
 */
public class ChaveUtil {

    private final String chave;
    private final String digitoVerificador;

    public ChaveUtil(String cUF, String cnpj, String modelo, int serie, int numero, String tpEmis, String cNF, LocalDateTime dataEmissao) {
        String semDigito = zeros(cUF, 2)
                + dataEmissao.format(DateTimeFormatter.ofPattern("yyMM"))
                + zeros(cnpj, 14)
                + zeros(modelo, 2)
                + zeros(String.valueOf(serie), 3)
                + zeros(String.valueOf(numero), 9)
                + tpEmis
                + zeros(cNF, 8);
        this.digitoVerificador = modulo11(semDigito);
        this.chave = semDigito + digitoVerificador;
    }

    /**
     * The infNFe Id: "NFe" followed by the 44 digits.
     */
    public String getChaveNF() {
        return "NFe" + chave;
    }

    public String getDigitoVerificador() {
        return digitoVerificador;
    }

    /**
     * QR code parameter of an NFC-e issued online (version 2): chave|2|tpAmb|cIdToken|cHashQRCode, where
     * cIdToken is the CSC identifier without leading zeros and cHashQRCode the SHA-1 (hex, upper case) of
     * "chave|2|tpAmb|cIdToken" followed by the CSC.
     */
    public String createQRCode(String csc, String idToken, String tpAmb) {
        String parametros = chave + "|2|" + tpAmb + "|" + idToken.replaceFirst("^0+(?=.)", "");
        return parametros + "|" + sha1(parametros + csc);
    }

    private static String modulo11(String digitos) {
        int soma = 0;
        int peso = 2;
        for (int i = digitos.length() - 1; i >= 0; i--) {
            soma += (digitos.charAt(i) - '0') * peso;
            peso = peso == 9 ? 2 : peso + 1;
        }
        int resto = soma % 11;
        return String.valueOf(resto == 0 || resto == 1 ? 0 : 11 - resto);
    }

    private static String zeros(String valor, int tamanho) {
        String texto = valor == null ? "" : valor.trim();
        while (texto.length() < tamanho) {
            texto = "0" + texto;
        }
        return texto;
    }

    private static String sha1(String texto) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-1").digest(texto.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException ex) {
            throw new IllegalStateException(ex);
        }
    }
}

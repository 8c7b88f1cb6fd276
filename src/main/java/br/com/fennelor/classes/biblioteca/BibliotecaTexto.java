package br.com.fennelor.classes.biblioteca;

import java.text.Normalizer;

/**
 * Text clean-up for the fiscal XML.
 */
public class BibliotecaTexto {

    /**
     * Drops accents (Á becomes A, ç becomes c) and then every character other than letters,
     * digits, spaces and . , - / ( ). A null text stays null.
     */
    public static String retiraCaracteresEspeciais(String texto) {
        if (texto == null) {
            return null;
        }
        String semAcento = Normalizer.normalize(texto, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return semAcento.replaceAll("[^A-Za-z0-9 .,\\-/()]", "");
    }

    /**
     * Keeps only the digits of a CPF or CNPJ, e.g. "123.456.789-09" gives "12345678909".
     */
    public static String formataDocumento(String documento) {
        return documento.replaceAll("\\D", "");
    }

    /**
     * Removes the mask characters . / - of a document number, e.g. "12.345.678/0001-90" gives
     * "12345678000190".
     */
    public static String trataTiraPonto(String texto) {
        return texto.replaceAll("[./\\-]", "");
    }
}

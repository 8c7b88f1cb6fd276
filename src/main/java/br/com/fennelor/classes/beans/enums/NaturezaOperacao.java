/*
 * Maps each single-letter constant to a fixed operation description. getNome, toString and the
 * reverse lookup getByNome all work on that same description string.
 */
package br.com.fennelor.classes.beans.enums;

/**
 * Classe / NaturezaOperacao
 *
 * Enum, informação sobre a modulo / tipologia de venda
 *
 */
public enum NaturezaOperacao {

    V("VENDA DE MERCADORIA ADQ. DE TERCEIRO"),
    C("COMPRA DE MERCADORIA ADQ. DE TERCEIRO"),
    T("TRANSFERENCIA"),
    D("DEVOLUÇAO");

    private final String nome;

    private NaturezaOperacao(String nome) {
        this.nome = nome;
    }

    public String getNome() {
        return nome;
    }

    public static NaturezaOperacao getByNome(String nome) {
        // Compares the exact description, case and accents included. A null or unmatched name ends
        // the loop and throws IllegalArgumentException, so null is never returned.
        for (NaturezaOperacao e : values()) {
            if (e.nome.equals(nome)) {
                return e;
            }
        }
        throw new IllegalArgumentException();
    }

    @Override
    public String toString() {
        return nome;
    }

}

/*
 * Pairs each origin with an integer code and a description, and can resolve a constant back from
 * either one. Both lookups throw IllegalArgumentException instead of returning null when nothing
 * matches.
 */
package br.com.fennelor.classes.beans.enums;

import java.io.Serializable;

/**
 * Classe / Origem
 *
 * Enum, Tabela básica Origem
 *
 */
public enum Origem implements Serializable {

    NACIONAL(0, "Nacional"),
    ESTRANGEIRA(1, "Estrangeira importação direta");

    private final int codigo;
    private final String nome;

    private Origem(int codigo, String nome) {
        this.codigo = codigo;
        this.nome = nome;
    }

    public int getCodigo() {
        return codigo;
    }

    public String getNome() {
        return nome;
    }

    /**
     * @param codigo Origem e código
     * @return Origem
     */
    public static Origem getByCodigo(int codigo) {
        // Only 0 and 1 are defined, so getByCodigo(2), for example, falls through the loop and
        // throws.
        for (Origem e : values()) {
            if (e.codigo == codigo) {
                return e;
            }
        }
        throw new IllegalArgumentException();
    }

    /**
     * @param nome Origem e nome
     * @return Origem
     */
    public static Origem getByNome(String nome) {
        for (Origem e : values()) {
            if (e.nome.equals(nome)) {
                return e;
            }
        }
        throw new IllegalArgumentException();
    }

    @Override
    public String toString() {
        // NACIONAL renders as "0 - Nacional". This text differs from getNome, so it cannot be
        // passed back to getByNome.
        return codigo + " - " + nome;
    }
}

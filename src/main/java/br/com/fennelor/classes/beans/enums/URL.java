/*
 * Pairs each constant with an integer code and a consultation address. Lookups resolve a constant
 * from either value and throw IllegalArgumentException when nothing matches.
 */
package br.com.fennelor.classes.beans.enums;

import java.io.Serializable;

/**
 * Classe / URL
 *
 * Enum, Tabela básica URL
 *
 */
public enum URL implements Serializable {

    PB(25, "www.receita.pb.gov.br/nfce/consulta"),
    RN(24, "www.set.rn.gov.br/nfce/consulta");

    private final int codigo;
    private final String nome;

    private URL(int codigo, String nome) {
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
     * @param codigo URL e código
     * @return URL
     */
    public static URL getByCodigo(int codigo) {
        // Only the two codes given to PB and RN resolve; any other int throws.
        for (URL e : values()) {
            if (e.codigo == codigo) {
                return e;
            }
        }
        throw new IllegalArgumentException();
    }

    /**
     * @param nome URL e nome
     * @return URL
     */
    public static URL getByNome(String nome) {
        // Matching is exact string equality against the stored address, so any extra prefix or
        // trailing text fails.
        for (URL e : values()) {
            if (e.nome.equals(nome)) {
                return e;
            }
        }
        throw new IllegalArgumentException();
    }

    @Override
    public String toString() {
        // Joins code and address with " - ", which neither lookup accepts back.
        return codigo + " - " + nome;
    }
}

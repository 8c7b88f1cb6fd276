/*
 * Maps each letter constant to a numeric situation code and a description, and resolves a constant
 * from either one. The codes are multiples of ten plus 41 and 51, so integers in between do not
 * resolve.
 */
package br.com.fennelor.classes.beans.enums;

import java.io.Serializable;

/**
 * Classe / CodigoSituacaoTribuaria
 *
 * Enum, Tabela básica Codigo da Situação Tributária
 *
 */
public enum CodigoSituacaoTribuaria implements Serializable {

    A(0, "Tributado integralmente"),
    B(10, "Tributado com cobrança de ICMS por ST"),
    C(20, "Redução de base de cálculo"),
    D(30, "Isento ou não tributado com cobrança de ICMS ST"),
    E(40, "Isento"),
    F(41, "Não tributado"),
    G(50, "Suspensão"),
    H(51, "Diferido"),
    I(60, "ICMS cobrado anteriormente por ST"),
    J(70, "Redução na base de cálculo e cobrança do ICMS por ST"),
    Z(90, "Outros");

    private final int codigo;
    private final String nome;

    private CodigoSituacaoTribuaria(int codigo, String nome) {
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
     * @param codigo CodigoSituação Tributaria e código
     * @return CodigoSituacaoTributaria
     */
    public static CodigoSituacaoTribuaria getByCodigo(int codigo) {
        // Searches in declaration order. getByCodigo(41) returns F, while getByCodigo(45) finds no
        // match and throws IllegalArgumentException.
        for (CodigoSituacaoTribuaria e : values()) {
            if (e.codigo == codigo) {
                return e;
            }
        }
        throw new IllegalArgumentException();
    }

     /**
     * @param nome CodigoSituação Tributaria e nome
     * @return CodigoSituacaoTributaria
     */
    public static CodigoSituacaoTribuaria getByNome(String nome) {
        // Requires the exact description, accents included, such as "Isento" for E. A null name
        // also ends in the exception.
        for (CodigoSituacaoTribuaria e : values()) {
            if (e.nome.equals(nome)) {
                return e;
            }
        }
        throw new IllegalArgumentException();
    }

    @Override
    public String toString() {
        // B renders as "10 - Tributado com cobrança de ICMS por ST", which neither lookup accepts
        // back.
        return codigo + " - " + nome;
    }

}

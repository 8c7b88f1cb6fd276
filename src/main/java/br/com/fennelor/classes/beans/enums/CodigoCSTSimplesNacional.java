/*
 * Lists the Simples Nacional codes as constants, each pairing an int code with its official
 * wording. getByCodigo turns a stored int back into a constant by linear search, and toString
 * gives the code and wording joined for display. The constant names are single letters in
 * ascending code order and carry no meaning of their own.
 */
package br.com.fennelor.classes.beans.enums;

import java.io.Serializable;

/**
 * Simples Nacional operation codes (CSOSN), as stored in the product and item rows.
 * The codes skip numbers, so map by codigo and never by ordinal().
 */
public enum CodigoCSTSimplesNacional implements Serializable {

	A(101, "Tributada pelo Simples Nacional com permissão de crédito"),
	B(102, "Tributada pelo Simples Nacional sem permissão de crédito"),
	C(103, "Isenção do ICMS no Simples Nacional para faixa de receita bruta"),
	D(201, "Tributada pelo Simples Nacional com permissão de crédito e com cobrança do ICMS por substituição tributária"),
	E(202, "Tributada pelo Simples Nacional sem permissão de crédito e com cobrança do ICMS por substituição tributária"),
	F(203, "Isenção do ICMS no Simples Nacional para faixa de receita bruta e com cobrança do ICMS por substituição tributária"),
	G(300, "Imune"),
	H(400, "Não tributada pelo Simples Nacional"),
	I(500, "ICMS cobrado anteriormente por substituição tributária (substituído) ou por antecipação"),
	J(900, "Outros");

	private final int codigo;
	private final String nome;

	private CodigoCSTSimplesNacional(int codigo, String nome) {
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
	 * An unlisted code throws IllegalArgumentException.
	 */
	public static CodigoCSTSimplesNacional getByCodigo(int codigo) {
		// Linear search over the ten constants; for example 300 matches G, while 104 matches none
		// and falls through to the exception.
		for (CodigoCSTSimplesNacional e : values()) {
			if (e.codigo == codigo) {
				return e;
			}
		}
		throw new IllegalArgumentException("CodigoCSTSimplesNacional: " + codigo);
	}

	@Override
	public String toString() {
		// For example G renders as "300 - Imune".
		return codigo + " - " + nome;
	}

}

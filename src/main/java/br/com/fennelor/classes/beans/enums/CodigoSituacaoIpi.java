package br.com.fennelor.classes.beans.enums;

import java.io.Serializable;

/**
 * IPI tax situation codes (CST IPI), as stored in the product rows.
 * The codes skip numbers, so map by codigo and never by ordinal().
 */
public enum CodigoSituacaoIpi implements Serializable {

	ZERO(0, "Entrada com Recuperação de Crédito"),
	UM(1, "Entrada Tributável com Alíquota Zero"),
	DOIS(2, "Entrada Isenta"),
	TRES(3, "Entrada Não-Tributada"),
	QUATRO(4, "Entrada Imune"),
	CINCO(5, "Entrada com Suspensão"),
	QUARENTA_NOVE(49, "Outras Entradas"),
	CINQUENTA(50, "Saída Tributada"),
	CINQUENTA_UM(51, "Saída Tributável com Alíquota Zero"),
	CINQUENTA_DOIS(52, "Saída Isenta"),
	CINQUENTA_TRES(53, "Saída Não-Tributada"),
	CINQUENTA_QUATRO(54, "Saída Imune"),
	CINQUENTA_CINCO(55, "Saída com Suspensão"),
	NOVENTA_NOVE(99, "Outras Saídas");

	private final int codigo;
	private final String nome;

	private CodigoSituacaoIpi(int codigo, String nome) {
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
	public static CodigoSituacaoIpi getByCodigo(int codigo) {
		for (CodigoSituacaoIpi e : values()) {
			if (e.codigo == codigo) {
				return e;
			}
		}
		throw new IllegalArgumentException("CodigoSituacaoIpi: " + codigo);
	}

	@Override
	public String toString() {
		return codigo + " - " + nome;
	}

}

/*
 * Lists the COFINS CST codes as constants, each pairing an int code with its wording; the names
 * spell the number out in Portuguese. getByCodigo maps a stored int back to its constant, and
 * toString yields the code and wording for display. Codes run 1 to 9, then 49 to 56, 60 to 67, 70
 * to 75, 98 and 99, so values such as 10 or 57 have no constant. Because the code is an int,
 * leading zeros are lost: UM prints as 1, and any two-digit form must be produced by the caller.
 */
package br.com.fennelor.classes.beans.enums;

import java.io.Serializable;

/**
 * COFINS tax situation codes (CST COFINS), as stored in the product rows.
 * The codes skip numbers, so map by codigo and never by ordinal().
 */
public enum CodigoSituacaoCofins implements Serializable {

	/**
	 * Declared in ascending code order, so values() and the first-match search in getByCodigo walk
	 * the codes from lowest to highest.
	 */
	UM(1, "Operação Tributável com Alíquota Básica"),
	DOIS(2, "Operação Tributável com Alíquota Diferenciada"),
	TRES(3, "Operação Tributável com Alíquota por Unidade de Medida de Produto"),
	QUATRO(4, "Operação Tributável Monofásica - Revenda a Alíquota Zero"),
	CINCO(5, "Operação Tributável por Substituição Tributária"),
	SEIS(6, "Operação Tributável a Alíquota Zero"),
	SETE(7, "Operação Isenta da Contribuição"),
	OITO(8, "Operação sem Incidência da Contribuição"),
	NOVE(9, "Operação com Suspensão da Contribuição"),
	/**
	 * The codes jump from 9 to 49 here, so QUARENTA_NOVE has ordinal 9 but code 49, which is why
	 * ordinal() can't stand in for the code.
	 */
	QUARENTA_NOVE(49, "Outras Operações de Saída"),
	CINQUENTA(50, "Operação com Direito a Crédito - Vinculada Exclusivamente a Receita Tributada no Mercado Interno"),
	CINQUENTA_UM(51, "Operação com Direito a Crédito - Vinculada Exclusivamente a Receita Não Tributada no Mercado Interno"),
	CINQUENTA_DOIS(52, "Operação com Direito a Crédito - Vinculada Exclusivamente a Receita de Exportação"),
	CINQUENTA_TRES(53, "Operação com Direito a Crédito - Vinculada a Receitas Tributadas e Não-Tributadas no Mercado Interno"),
	CINQUENTA_QUATRO(54, "Operação com Direito a Crédito - Vinculada a Receitas Tributadas no Mercado Interno e de Exportação"),
	CINQUENTA_CINCO(55, "Operação com Direito a Crédito - Vinculada a Receitas Não-Tributadas no Mercado Interno e de Exportação"),
	CINQUENTA_SEIS(56, "Operação com Direito a Crédito - Vinculada a Receitas Tributadas e Não-Tributadas no Mercado Interno, e de Exportação"),
	SESSENTA(60, "Crédito Presumido - Operação de Aquisição Vinculada Exclusivamente a Receita Tributada no Mercado Interno"),
	SESSENTA_UM(61, "Crédito Presumido - Operação de Aquisição Vinculada Exclusivamente a Receita Não-Tributada no Mercado Interno"),
	SESSENTA_DOIS(62, "Crédito Presumido - Operação de Aquisição Vinculada Exclusivamente a Receita de Exportação"),
	SESSENTA_TRES(63, "Crédito Presumido - Operação de Aquisição Vinculada a Receitas Tributadas e Não-Tributadas no Mercado Interno"),
	SESSENTA_QUATRO(64, "Crédito Presumido - Operação de Aquisição Vinculada a Receitas Tributadas no Mercado Interno e de Exportação"),
	SESSENTA_CINCO(65, "Crédito Presumido - Operação de Aquisição Vinculada a Receitas Não-Tributadas no Mercado Interno e de Exportação"),
	SESSENTA_SEIS(66, "Crédito Presumido - Operação de Aquisição Vinculada a Receitas Tributadas e Não-Tributadas no Mercado Interno, e de Exportação"),
	SESSENTA_SETE(67, "Crédito Presumido - Outras Operações"),
	SETENTA(70, "Operação de Aquisição sem Direito a Crédito"),
	SETENTA_UM(71, "Operação de Aquisição com Isenção"),
	SETENTA_DOIS(72, "Operação de Aquisição com Suspensão"),
	SETENTA_TRES(73, "Operação de Aquisição a Alíquota Zero"),
	SETENTA_QUATRO(74, "Operação de Aquisição sem Incidência da Contribuição"),
	SETENTA_CINCO(75, "Operação de Aquisição por Substituição Tributária"),
	/**
	 * The last two constants break the pattern again: NOVENTA_OITO has ordinal 31 but code 98, and
	 * NOVENTA_NOVE ordinal 32 but code 99.
	 */
	NOVENTA_OITO(98, "Outras Operações de Entrada"),
	NOVENTA_NOVE(99, "Outras Operações");

	private final int codigo;
	private final String nome;

	private CodigoSituacaoCofins(int codigo, String nome) {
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
	public static CodigoSituacaoCofins getByCodigo(int codigo) {
		// Linear scan over the 33 constants; for example 50 returns CINQUENTA, while 0 or 57 match
		// none and reach the exception.
		for (CodigoSituacaoCofins e : values()) {
			if (e.codigo == codigo) {
				return e;
			}
		}
		throw new IllegalArgumentException("CodigoSituacaoCofins: " + codigo);
	}

	@Override
	public String toString() {
		// For example SETENTA renders as "70 - Operação de Aquisição sem Direito a Crédito".
		return codigo + " - " + nome;
	}

}

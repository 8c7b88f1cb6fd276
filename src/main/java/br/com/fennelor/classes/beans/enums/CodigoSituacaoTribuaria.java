/*
 * Maps numeric ICMS tax-situation codes to Portuguese descriptions. Callers can look a constant up
 * by code or by exact description, and toString gives a "code - description" form.
 */
package br.com.fennelor.classes.beans.enums;

import java.io.Serializable;

public enum CodigoSituacaoTribuaria implements Serializable {
	
	ZERO(0, "Tributado integralmente"),
	DOIS(2, "Tributação monofásica própria sobre combustíveis"),
	DEZ(10, "Tributado com cobrança de ICMS por ST"),
	QUINZE(15, "Tributação monofásica própria e com responsabilidade pela retenção sobre combustíveis"),
	VINTE(20, "Redução de base de cálculo"),
	TRINTA(30, "Isento ou não tributado com cobrança de ICMS ST"),
	QUARENTA(40, "Isento"),
	QUARENTA_UM(41, "Não tributado"),
	CINQUENTA(50, "Suspensão"),
	CINQUENTA_UM(51, "Diferido"),
	CINQUENTA_TRES(53, "Tributação monofásica sobre combustíveis com recolhimento diferido"),
	SESSENTA(60, "ICMS cobrado anteriormente por ST"),
	SESSENTA_UM(61, "Tributação monofásica sobre combustíveis cobrada anteriormente"),
	SETENTA(70, "Redução na base de cálculo e cobrança do ICMS por ST"),
	NOVENTA(90, "Outros");
	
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
	 * Scans values() in declaration order. An unlisted code, such as 1 or 100, throws
	 * IllegalArgumentException with no message instead of returning null.
	 */
	public static CodigoSituacaoTribuaria getByCodigo(int codigo) {
		for (CodigoSituacaoTribuaria e : values()) {
			if (e.codigo == codigo) {
				return e;
			}
		}
		throw new IllegalArgumentException();
	}
	
	/**
	 * Needs an exact, case-sensitive match on the accented description. A null argument matches
	 * nothing, because equals(null) is false, so it also ends in IllegalArgumentException.
	 */
	public static CodigoSituacaoTribuaria getByNome(String nome) {
		for (CodigoSituacaoTribuaria e : values()) {
			if (e.nome.equals(nome)) {
				return e;
			}
		}
		throw new IllegalArgumentException();
	}

	/**
	 * For example, QUARENTA_UM prints "41 - Não tributado". Codes have no zero padding, so ZERO
	 * prints as "0 - Tributado integralmente".
	 */
	@Override
	public String toString() {
		return codigo + " - " + nome;
	}

}

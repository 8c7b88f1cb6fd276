/*
 * Two coded reduction reasons with lookups by code or description and a "code - description" text
 * form.
 */
package br.com.fennelor.classes.beans.enums;

import java.io.Serializable;

public enum ReducaoAdRem implements Serializable {
	UM(1, "Transporte coletivo de passageiros"),
	NOVE(9, "Outros");
	
	private final int codigo;
	private final String nome;
	
	private ReducaoAdRem(int codigo, String nome) {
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
	 * Unlike the tax-situation lookups, a miss here returns null instead of throwing, so callers
	 * must check the result. For example, getByCodigo(2) gives null.
	 */
	public static ReducaoAdRem getByCodigo(int codigo) {
		for (ReducaoAdRem e : values()) {
			if (e.codigo == codigo) {
				return e;
			}
		}
		return null;
	}
	
	/**
	 * A null nome also returns null, since equals(null) never matches.
	 */
	public static ReducaoAdRem getByNome(String nome) {
		for (ReducaoAdRem e : values()) {
			if (e.nome.equals(nome)) {
				return e;
			}
		}
		return null;
	}
	
	@Override
	public String toString() {
		return codigo + " - " + nome;
	}

}

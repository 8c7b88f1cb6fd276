/*
 * A single constant holds a fixed dotted version string, which is read through getCodigo.
 */
package br.com.fennelor.classes.beans.enums;

import java.io.Serializable;

public enum Versao implements Serializable {
	
	VERSAO("3.62.67.84");
	
	private final String codigo;
	
	private Versao(String codigo) {
		this.codigo = codigo;
	}

	public String getCodigo() {
		return codigo;
	}
	
	
	
}

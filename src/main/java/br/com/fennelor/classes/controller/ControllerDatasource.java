package br.com.fennelor.classes.controller;

import br.com.ixtarex.licenca.server.LicencaDatasource;

import java.util.Map;

/**
 * Reads records of the remote datasource, e.g. the company's licence ("LICENCAS", by CNPJ).
 */
public class ControllerDatasource {

	private final LicencaDatasource datasource;

	public ControllerDatasource() {
		this.datasource = new LicencaDatasource();
	}

	/**
	 * The record with this id in the given table, or null when there is none.
	 */
	public Map<String, Object> findById(String tabela, String id) {
		return this.datasource.findById(tabela, id);
	}

}

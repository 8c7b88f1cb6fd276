/*
 * Swing table model listing Cliente rows with code, name, readable person type and address.
 * addList adopts the caller's list and addRow appends to it, each firing a full data-changed
 * event.
 */
package br.com.fennelor.classes.tablemodel;

import br.com.fennelor.classes.beans.Cliente;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class ClienteTableModel extends AbstractTableModel {

	private List<Cliente> cList = new ArrayList<>();
	private String[] colunas = { "ID", "Nome", "Tipo", "Endereco" };
	Class[] types = new Class[] { java.lang.Integer.class, java.lang.String.class, java.lang.String.class,
			java.lang.String.class, };

	public Class<?> getColumnClass(int coluna) {
		return types[coluna];
	}

	public String getColumnName(int coluna) {
		return colunas[coluna];
	}

	public int getRowCount() {
		return cList.size();
	}

	public int getColumnCount() {
		return colunas.length;
	}

	public Object getValueAt(int linha, int coluna) {
		switch (coluna) {
		case 0:
			return cList.get(linha).getCodigo();
		case 1:
			return cList.get(linha).getNome();
		case 2:
			// Maps tipo "S" to Simplificada and "F" to Física; every other value falls through to
			// Jurídica, while a null tipo throws NullPointerException.
			return (cList.get(linha).getTipo().equals("S") ? "Simplificada"
					: cList.get(linha).getTipo().equals("F") ? "Física" : "Jurídica");
		case 3:
			return cList.get(linha).getEndereco();
		default:
			return null;
		}
	}

	public void addRow(Cliente cliente) {
		cList.add(cliente);
		this.fireTableDataChanged();
	}

	/**
	 * Stores the reference, so getList returns this same list object.
	 */
	public void addList(List<Cliente> clientes) {
		this.cList = clientes;
		this.fireTableDataChanged();
	}

	public List<Cliente> getList() {
		return cList;
	}

}

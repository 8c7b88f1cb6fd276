/*
 * Swing table model for cash-closing rows, showing each FechamentoCaixa's payment type description
 * beside its movement value and counted value as formatted text. addList swaps in the caller's
 * list as is, addRow appends to it, and getList hands back that same live list.
 */
package br.com.fennelor.classes.tablemodel;

import br.com.fennelor.classes.beans.FechamentoCaixa;
import br.com.fennelor.classes.biblioteca.BibliotecaBigDecimal;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class FechamentoTableModel extends AbstractTableModel {

	private List<FechamentoCaixa> cList = new ArrayList<>();
	private String[] colunas = { "Finalizador", "Valor do movimento", "Valor apurado" };
	/**
	 * Column count comes from colunas, so getColumnClass only ever looks up the first three
	 * entries here.
	 */
	Class[] types = new Class[] { java.lang.Integer.class, java.lang.String.class, java.lang.String.class,
			java.lang.String.class };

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
			return cList.get(linha).getCodigo_tipo_pagamento().getDescricao();
		case 1:
			return BibliotecaBigDecimal.bigDecimalToString(cList.get(linha).getValor_subtotal());
		case 2:
			return BibliotecaBigDecimal.bigDecimalToString(cList.get(linha).getValor_total());
		default:
			return null;
		}
	}

	public void addRow(FechamentoCaixa fechamento) {
		cList.add(fechamento);
		this.fireTableDataChanged();
	}

	public void addList(List<FechamentoCaixa> fechamentos) {
		this.cList = fechamentos;
		this.fireTableDataChanged();
	}

	public List<FechamentoCaixa> getList() {
		return cList;
	}

	/**
	 * The index is a model row index; an index outside the list throws IndexOutOfBoundsException.
	 */
	public FechamentoCaixa getFechamentoCaixa(int index) {
		return cList.get(index);
	}

}

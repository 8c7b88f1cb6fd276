/*
 * Swing table model holding payment entries, each shown as its type and a formatted value. Rows
 * are appended with addRow, dropped by position with removeRow or replaced wholesale with addList.
 * Every change fires a full data-changed event.
 */
package br.com.fennelor.classes.tablemodel;

import br.com.fennelor.classes.beans.FormaPagamento;
import br.com.fennelor.classes.biblioteca.BibliotecaBigDecimal;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class FormasPagamentoTableModel extends AbstractTableModel {

	private String[] colunas = { "Tipo", "Valor" };

	private List<FormaPagamento> tipoItem = new ArrayList<>();

	public Class<?> getColumnClass(int coluna) {
		return Integer.class;
	}

	public String getColumnName(int coluna) {
		return colunas[coluna];
	}

	public int getRowCount() {
		return tipoItem.size();
	}

	public int getColumnCount() {
		return colunas.length;
	}

	public Object getValueAt(int linha, int coluna) {
		switch (coluna) {
		case 0:
			return tipoItem.get(linha).getTipo();

		case 1:
			return BibliotecaBigDecimal.bigDecimalToString(tipoItem.get(linha).getValor());
		default:
			return null;
		}
	}

	public void addRow(FormaPagamento item) {
		tipoItem.add(item);
		fireTableDataChanged();
	}

	/**
	 * The index is a position in the model list; later rows shift up by one, and an out-of-range
	 * index throws IndexOutOfBoundsException.
	 */
	public void removeRow(int index) {
		tipoItem.remove(index);
		fireTableDataChanged();
	}

	public void addList(List<FormaPagamento> itemList) {
		this.tipoItem = itemList;
		fireTableDataChanged();
	}

	public List<FormaPagamento> getList() {
		return tipoItem;
	}

}

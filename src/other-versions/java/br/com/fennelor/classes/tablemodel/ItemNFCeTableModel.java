/*
 * Swing table model drawing sale items as four headerless, read-only columns: row number,
 * description with the code beneath it, quantity times unit price, and line total.
 */
package br.com.fennelor.classes.tablemodel;

import br.com.fennelor.classes.beans.NFCE_ITEM;
import br.com.fennelor.classes.biblioteca.BibliotecaBigDecimal;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class ItemNFCeTableModel extends AbstractTableModel {

	private List<NFCE_ITEM> nfceList = new ArrayList<>();
	private String[] colunas = { "", "", "", "" };

	public Class<?> getColumnClass(int coluna) {
		return Integer.class;
	}

	public boolean isCellEditable(int linha, int coluna) {
		return false;
	}

	public String getColumnName(int coluna) {
		return colunas[coluna];
	}

	public int getRowCount() {
		return nfceList.size();
	}

	public int getColumnCount() {
		return colunas.length;
	}

	public Object getValueAt(int linha, int coluna) {
		switch (coluna) {
		case 0:
			// Numbers rows by position, so the first row shows 1 whatever item number the
			// NFCE_ITEM holds.
			return linha + 1;
		case 1:
			// "%-20.20s" pads or cuts the description to exactly 20 characters, so "Refrigerante
			// de laranja 2L" shows as "Refrigerante de lara"; the HTML break puts the product code
			// on a second line.
			return "<html>" + String.format("%-20.20s", nfceList.get(linha).getCodigo_produto().getDescricao())
					+ "<br>" + nfceList.get(linha).getCodigo_produto().getCodigo() + "</html>";
		case 2:
			return nfceList.get(linha).getQuantidade() + " "
					+ nfceList.get(linha).getCodigo_produto().getUnidadeMedida().getSimbolo() + "x R$"
					+ BibliotecaBigDecimal.bigDecimalToString(nfceList.get(linha).getVlr_unitario());
		case 3:
			return "R$ " + BibliotecaBigDecimal.bigDecimalToString(nfceList.get(linha).getVlr_total());
		default:
			return null;
		}
	}

	public void addRow(NFCE_ITEM nfce) {
		nfceList.add(nfce);
		fireTableDataChanged();
	}

	public void addList(List<NFCE_ITEM> nfceList) {
		this.nfceList = nfceList;
		fireTableDataChanged();
	}

	public List<NFCE_ITEM> getList() {
		return nfceList;
	}

}

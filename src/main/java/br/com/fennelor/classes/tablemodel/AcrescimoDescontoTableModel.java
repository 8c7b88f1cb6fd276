/*
 * Swing table model showing NFCE_ITEM rows with their quantity, values, surcharge and discount,
 * each BigDecimal rendered as text through BibliotecaBigDecimal. Rows arrive one at a time through
 * addRow or as a whole list through addList, and each change fires a full data-changed event so
 * the table redraws every row.
 */
package br.com.fennelor.classes.tablemodel;

import br.com.fennelor.classes.beans.NFCE_ITEM;
import br.com.fennelor.classes.biblioteca.BibliotecaBigDecimal;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class AcrescimoDescontoTableModel extends AbstractTableModel {

	private String[] colunas = { "Item", "Produto", "Descrição", "Quantidade", "Valor Item", "Valor Total", "Acrescimo",
			"Desconto" };

	private List<NFCE_ITEM> itemList = new ArrayList<>();

	public Class<?> getColumnClass(int coluna) {
		return Integer.class;
	}

	public String getColumnName(int coluna) {
		return colunas[coluna];
	}

	public int getRowCount() {
		return itemList.size();
	}

	public int getColumnCount() {
		return colunas.length;
	}

	public Object getValueAt(int linha, int coluna) {
		switch (coluna) {
		case 0:
			return itemList.get(linha).getItem();
		case 1:
			return itemList.get(linha).getCodigo_produto().getCodigo();
		case 2:
			return itemList.get(linha).getCodigo_produto().getDescricao();
		case 3:
			return BibliotecaBigDecimal.bigDecimalToString(itemList.get(linha).getQuantidade());
		case 4:
			NFCE_ITEM item = itemList.get(linha);
			// Rebuilds the item value before adjustments by undoing them on the total: total 95
			// plus discount 10 minus surcharge 5 gives 100.
			return BibliotecaBigDecimal.bigDecimalToString(item.getVlr_total().add(item.getVlr_desconto()).subtract(item.getVlr_acrescimo()));
		case 5:
			return BibliotecaBigDecimal.bigDecimalToString(itemList.get(linha).getVlr_total());
		case 6:
			return BibliotecaBigDecimal.bigDecimalToString(itemList.get(linha).getVlr_acrescimo());
		case 7:
			return BibliotecaBigDecimal.bigDecimalToString(itemList.get(linha).getVlr_desconto());

		default:
			return null;
		}
	}

	public void addRow(NFCE_ITEM item) {
		itemList.add(item);
		fireTableDataChanged();
	}

	/**
	 * Keeps the caller's list object itself, not a copy, so getList and any later changes to that
	 * list share one object with the table.
	 */
	public void addList(List<NFCE_ITEM> itemList) {
		this.itemList = itemList;
		fireTableDataChanged();
	}

	public List<NFCE_ITEM> getList() {
		return itemList;
	}

}

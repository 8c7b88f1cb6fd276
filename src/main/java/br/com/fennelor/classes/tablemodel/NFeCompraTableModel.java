/*
 * Shows the product lines of a purchase NF-e in a Swing JTable, one Prod item per row, across ten
 * columns. Rows arrive through addRow, which appends one item, or through addList, which swaps in
 * a whole list. Both fire a full data-changed event. getValueAt reads code, CFOP, description,
 * unit, quantity and prices straight from each item, and two columns get fixed values. getList
 * exposes the same list the table reads from.
 */
package br.com.fennelor.classes.tablemodel;

import br.com.selvitec.envinfe.TNFe;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class NFeCompraTableModel extends AbstractTableModel {

	private List<TNFe.InfNFe.Det.Prod> cList = new ArrayList<>();
     private String[] colunas = { "Codigo", "CFOP", "Produto nota", "Produto", "UN", "Qtd. caixa", "Qtd. unidade", "Qtd. total", "Valor unitário", "Valor total" };
     /**
      * Every column is declared as String. Column 5 still returns an Integer.
      */
     Class[] types = new Class[] { java.lang.String.class, java.lang.String.class, java.lang.String.class,
               java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class };

	public Class<?> getColumnClass(int coluna) {
		return types[coluna];
	}

	/**
	 * Every cell reports editable, but setValueAt is inherited from AbstractTableModel, whose
	 * version does nothing. Typed values are therefore never stored on the Prod items.
	 */
	public boolean isCellEditable(int linha, int coluna) {

		return true;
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
	    	   return cList.get(linha).getCProd();
          case 1:
               return cList.get(linha).getCFOP();
          case 2:
               return cList.get(linha).getXProd();
          // Produto starts empty for each row. The invoice's own description is in column 2.
          case 3:
               return "";
          case 4:
               return cList.get(linha).getUCom();
          // Qtd. caixa is always 1, so Qtd. unidade and Qtd. total both show the same purchased
          // quantity, qCom.
          case 5:
               return 1;
          case 6:
               return cList.get(linha).getQCom();
          case 7:
               return cList.get(linha).getQCom();
          case 8:
               return cList.get(linha).getVUnCom();
          case 9:
               return cList.get(linha).getVProd();
          default:
               return null;
          }
	}

	public void addRow(TNFe.InfNFe.Det.Prod prod) {
		cList.add(prod);
		fireTableDataChanged();
	}

	public void addList(List<TNFe.InfNFe.Det.Prod> prods) {
		// Adopts the given list itself rather than a copy, so later addRow calls append into the
		// caller's list. A null argument makes getRowCount throw.
		this.cList = prods;
		fireTableDataChanged();
	}

	public List<TNFe.InfNFe.Det.Prod> getList() {
		return cList;
	}

}

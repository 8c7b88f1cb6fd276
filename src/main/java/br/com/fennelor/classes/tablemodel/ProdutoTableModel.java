package br.com.fennelor.classes.tablemodel;

import br.com.fennelor.classes.beans.Produto;
import br.com.fennelor.classes.biblioteca.BibliotecaBigDecimal;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Swing table model listing Produto rows with a selection checkbox, code, description, sale price
 * and stock balance. Only the checkbox column is editable: ticking it writes the Boolean straight
 * into the product's status. The selection therefore lives in the Produto objects themselves, and
 * a caller reads it back through getList.
 */
public class ProdutoTableModel extends AbstractTableModel {

	private List<Produto> pList = new ArrayList<>();
	private final String[] colunas = {"", "ID", "Descricao", "Preço", "Saldo"};

	/**
	 * Boolean for column 0 makes JTable draw and edit that column as a checkbox; the other columns
	 * are declared as text or integer.
	 */
	Class[] types = new Class[] {
		java.lang.Boolean.class, java.lang.Integer.class, java.lang.String.class,
		java.lang.String.class, java.lang.String.class,
	};

	public Class<?> getColumnClass(int coluna) {
		return types[coluna];
	}

	public boolean isCellEditable(int linha, int coluna) {

		return (coluna == 0);
	}

	public String getColumnName(int coluna) {
		return colunas[coluna];
	}

	public int getRowCount() {
		return pList.size();
	}

	public int getColumnCount() {
		return colunas.length;
	}

	public Object getValueAt(int linha, int coluna) {
		switch (coluna) {
		case 0:
			return pList.get(linha).isStatus();

		case 1:
			return pList.get(linha).getCodigo();
		case 2:
			return pList.get(linha).getDescricao();
		case 3:
			return BibliotecaBigDecimal.bigDecimalToString(pList.get(linha).getPreco_venda());
		case 4:
			// A balance that isFracaoIgualZero accepts shows without decimals, so 5.000 becomes
			// "5" through setScale(0, HALF_UP); any other balance goes through bigDecimalToString.
			return (BibliotecaBigDecimal.isFracaoIgualZero(pList.get(linha).getSaldo())
							? pList.get(linha).getSaldo().setScale(0, RoundingMode.HALF_UP).toString()
							: BibliotecaBigDecimal.bigDecimalToString(pList.get(linha).getSaldo()));
		default:
			return null;
		}
	}

	@Override
	public void setValueAt(Object valor, int linha, int coluna) {
		switch (coluna) {
		case 0:
			pList.get(linha).setStatus((Boolean) valor);
			break;
		}
	}

	public void addRow(Produto produto) {
		pList.add(produto);
		fireTableDataChanged();
	}

	public void addList(List<Produto> prods) {
		this.pList = prods;
		fireTableDataChanged();
	}

	public List<Produto> getList() {
		return pList;
	}

}

/*
 * Swing table model for the items of the sale in progress. It draws each NFCE_ITEM as four
 * unlabelled, read-only cells: a position number, the description with the product code below it,
 * quantity times unit price, and the line total. Besides the usual add, replace and remove calls
 * with a full refresh, it filters out items marked as cancelled and adds up the line totals of
 * every row.
 */
package br.com.fennelor.classes.tablemodel;

import br.com.fennelor.classes.beans.NFCE_ITEM;
import br.com.fennelor.classes.beans.abstracts.ITEM;
import br.com.fennelor.classes.biblioteca.BibliotecaBigDecimal;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.table.AbstractTableModel;

public class ItemNFCeTableModel extends AbstractTableModel {

    private List<NFCE_ITEM> nfceList = new ArrayList<NFCE_ITEM>();
    /**
     * The four titles are empty, so the header shows no text.
     */
    private String[] colunas = new String[]{"", "", "", ""};

    @Override
    public Class<?> getColumnClass(int column) {
        return Integer.class;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    @Override
    public String getColumnName(int column) {
        return colunas[column];
    }

    @Override
    public int getRowCount() {
        return nfceList.size();
    }

    @Override
    public int getColumnCount() {
        return colunas.length;
    }

    @Override
    public Object getValueAt(int linha, int coluna) {

        switch (coluna) {
            case 0:
                // The position is derived from the row index, so removing a row renumbers every
                // row after it.
                return linha + 1;
            case 1:
                // %-20.20s pads or cuts the description to exactly 20 characters, so "Refrigerante
                // lata 350ml" shows as "Refrigerante lata 35". The HTML break puts the product
                // code on a second line in the cell.
                return "<html>" + String.format("%-20.20s", this.nfceList.get(linha).getCodigo_produto().getDescricao()) + "<br>" + this.nfceList.get(linha).getCodigo_produto().getCodigo() + "</html>";
            case 2:
                // Quantity 2 of a product whose unit symbol is UN shows as "2 UNx R$" followed by
                // the formatted unit price.
                return this.nfceList.get(linha).getQuantidade() + " " + this.nfceList.get(linha).getCodigo_produto().getUnidade().getSimbolo() + "x" + " R$" + BibliotecaBigDecimal.bigDecimalToString(this.nfceList.get(linha).getVlr_unitario());
            case 3:
                return "R$ " + BibliotecaBigDecimal.bigDecimalToString(this.nfceList.get(linha).getVlr_total());
            default:
                return null;
        }
    }

    public void addRow(NFCE_ITEM nf) {
        this.nfceList.add(nf);
        fireTableDataChanged();
    }

    public void addList(List<NFCE_ITEM> nfces) {
        this.nfceList = nfces;
        fireTableDataChanged();
    }

    public List<NFCE_ITEM> getListAll() {
        return this.nfceList;
    }

    /**
     * An item counts as cancelled when its product description is exactly "Item cancelado". The
     * result is a new list, so changing it does not change the table.
     */
    public List<NFCE_ITEM> getListItemsNoCancel() {
        return nfceList.stream()
                .filter(item -> !item.getCodigo_produto().getDescricao().equals("Item cancelado"))
                .collect(Collectors.toList());
    }

    /**
     * Adds up vlr_total over every row, including cancelled ones, starting from zero. Two rows of
     * 10.00 and 5.50 give 15.50, and an empty list gives 0.
     */
    public BigDecimal getTotalItems(){
        return nfceList.stream()
                .map(ITEM::getVlr_total)
                .reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    public void removeRow(int linha) {
        this.nfceList.remove(linha);
        fireTableDataChanged();
    }

}

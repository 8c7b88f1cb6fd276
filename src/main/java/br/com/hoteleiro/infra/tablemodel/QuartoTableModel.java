/*
 * Adapts a list of Quarto beans to a four-column JTable: each row is one room, read by position
 * from the held list, and getValueAt picks the bean's status code, code, number or type name by
 * column index. addList swaps the whole list and fires a full data-changed event, so the table
 * re-reads every row.
 */
package br.com.hoteleiro.infra.tablemodel;

import br.com.hoteleiro.infra.beans.Quarto;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only listing of rooms. Column 0 holds the availability status code (drawn by
 * StatusCellRenderer) and column 1 the room code that PDV passes to QuartoDAO.get.
 */
public class QuartoTableModel extends AbstractTableModel {

    private List<Quarto> qList = new ArrayList<>();
    private String[] colunas = new String[]{"Status", "Código", "Número", "Tipo"};
    /**
     * Parallel to colunas by index. JTable uses these classes to choose default renderers and
     * comparators, so columns 0 and 1 must stay Integer to match the values getValueAt returns.
     */
    Class[] types = new Class[]{Integer.class, Integer.class, String.class, String.class};

    @Override
    public Class<?> getColumnClass(int column) {
        return types[column];
    }

    @Override
    public String getColumnName(int column) {
        return colunas[column];
    }

    @Override
    public int getRowCount() {
        return qList.size();
    }

    @Override
    public int getColumnCount() {
        return colunas.length;
    }

    @Override
    public Object getValueAt(int linha, int coluna) {
        switch (coluna) {
            case 0:
                return qList.get(linha).getStatus_disponibilidade();
            case 1:
                return qList.get(linha).getCodigo();
            case 2:
                return qList.get(linha).getNumero();
            case 3:
                return qList.get(linha).getTipoQuarto().getNome();
            default:
                return null;
        }
    }

    /**
     * Keeps the caller's list itself.
     */
    public void addList(List<Quarto> qlist) {
        this.qList = qlist;
        fireTableDataChanged();
    }

    public List<Quarto> getList() {
        return this.qList;
    }
}

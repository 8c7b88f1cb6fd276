/*
 * Presents a list of Serie beans in a Swing table with four fixed, non-editable columns.
 * getValueAt maps each column index to one bean getter. addList swaps in a new list and tells any
 * listening table to redraw.
 */
package br.com.fennelor.classes.tablemodel;

import br.com.fennelor.classes.beans.Serie;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only listing of the fiscal document series. Column 0 holds the code the series screen
 * reads back.
 */
public class SerieTableModel extends AbstractTableModel {

    /**
     * Starts empty, so a table bound before addList shows no rows.
     */
    private List<Serie> sList = new ArrayList<>();
    private final String[] colunas = {"ID", "Modelo", "Serie", "Sequencia"};

    @Override
    public Class<?> getColumnClass(int coluna) {
        // Column 0 reports Integer, so renderers and sorters treat it as a number. The other
        // columns report String.
        return coluna == 0 ? Integer.class : String.class;
    }

    @Override
    public boolean isCellEditable(int linha, int coluna) {
        return false;
    }

    @Override
    public String getColumnName(int coluna) {
        return colunas[coluna];
    }

    @Override
    public int getRowCount() {
        return sList.size();
    }

    @Override
    public int getColumnCount() {
        return colunas.length;
    }

    @Override
    public Object getValueAt(int linha, int coluna) {
        switch (coluna) {
            case 0:
                return sList.get(linha).getCodigo();
            case 1:
                return sList.get(linha).getModelo();
            case 2:
                return sList.get(linha).getSerie();
            case 3:
                return sList.get(linha).getSequencia();
            // Reached only for indexes outside the four declared columns.
            default:
                return null;
        }
    }

    /**
     * The given list is kept as it is, without a copy. Changes made to it later appear only after
     * another fireTableDataChanged.
     */
    public void addList(List<Serie> series) {
        this.sList = series;
        fireTableDataChanged();
    }
}

/*
 * Swing table model that shows a list of Cliente beans as rows, with columns for code, name,
 * person type and address. The table asks getValueAt for each cell by row and column index. addRow
 * and addList change the backing list and then fire a full data-changed event so the table
 * repaints.
 */
package br.com.fennelor.classes.tablemodel;

import br.com.fennelor.classes.beans.Cliente;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class ClienteTableModel extends AbstractTableModel {

    private List<Cliente> cList = new ArrayList<Cliente>();
    private String[] colunas = new String[]{"Código", "Nome", "Tipo", "Endereco"};
    /**
     * The order matches colunas: only the code column is declared as Integer.
     */
    Class[] types = new Class[]{Integer.class, String.class, String.class, String.class};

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

        return cList.size();
    }

    @Override
    public int getColumnCount() {
        return colunas.length;
    }

    @Override
    public Object getValueAt(int linha, int coluna) {

        switch (coluna) {
            case 0:
                return cList.get(linha).getCodigo();

            case 1:
                return cList.get(linha).getNome();

            case 2:
                // Tipo "S" shows Simplificada and "F" shows Física. Any other code shows Jurídica.
                return ((cList.get(linha).getTipo().equals("S")) ? "Simplificada" : ((cList.get(linha).getTipo().equals("F")) ? "Física" : "Jurídica"));

            case 3:
                return cList.get(linha).getEndereco();
            default:
                return null;
        }
    }

    public void addRow(Cliente c) {
        this.cList.add(c);
        fireTableDataChanged();
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list reach the table
     * the next time it is redrawn.
     */
    public void addList(List<Cliente> clist) {
        this.cList = clist;
        fireTableDataChanged();
    }

    /**
     * Returns the live backing list, and edits to it fire no table event.
     */
    public List<Cliente> getList() {
        return this.cList;
    }
}

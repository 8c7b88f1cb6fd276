package br.com.fennelor.classes.custom;

import javax.swing.table.DefaultTableModel;

/**
 * Table model whose cells cannot be edited from the table.
 */
public class NonEditableTableModel extends DefaultTableModel {

    public NonEditableTableModel(String[] columns, int rowCount) {
        super(columns, rowCount);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
}

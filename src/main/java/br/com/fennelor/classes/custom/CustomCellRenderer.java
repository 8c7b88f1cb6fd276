/*
 * Draws each cell with the default renderer's look, then picks bold or plain for the whole row
 * from its first column's value.
 */
package br.com.fennelor.classes.custom;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer of CustomTable: the closing "TOTAL" row is shown in bold.
 */
public class CustomCellRenderer extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Column 0 of the row is checked for every cell, so all cells of a row whose first cell is
        // exactly "TOTAL" turn bold.
        boolean total = "TOTAL".equals(table.getValueAt(row, 0));
        c.setFont(c.getFont().deriveFont(total ? Font.BOLD : Font.PLAIN));
        return c;
    }
}

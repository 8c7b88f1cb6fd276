/*
 * A table cell renderer for a room availability column that replaces the numeric code with a label
 * and paints the cell in the matching color.
 */
package br.com.hoteleiro.infra.renderers;

import br.com.hoteleiro.infra.dao.StatusDisponibilidadeDAO;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws a room's availability status code as its name on green (available) or red (occupied).
 */
public class StatusCellRenderer extends DefaultTableCellRenderer {

    public static final Color COR_DISPONIVEL = new Color(46, 139, 87);
    public static final Color COR_OCUPADO = new Color(215, 68, 62);

    public StatusCellRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // A value that is not an Integer, null included, counts as 0, which is not DISPONIVEL and
        // therefore shows as occupied.
        int status = value instanceof Integer ? (Integer) value : 0;
        super.getTableCellRendererComponent(table, getDescricao(status), isSelected, hasFocus, row, column);
        // Set after the super call so that the status color replaces the selection background, and
        // selected rows keep their status color.
        setBackground(getCor(status));
        setForeground(Color.WHITE);
        return this;
    }

    /**
     * Any code other than DISPONIVEL, including 0, gives "OCUPADO", the same test getCor uses, so
     * text and color always agree.
     */
    public static String getDescricao(int status) {
        return status == StatusDisponibilidadeDAO.DISPONIVEL ? "DISPONÍVEL" : "OCUPADO";
    }

    public static Color getCor(int status) {
        return status == StatusDisponibilidadeDAO.DISPONIVEL ? COR_DISPONIVEL : COR_OCUPADO;
    }
}

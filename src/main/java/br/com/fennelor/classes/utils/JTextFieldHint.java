/*
 * Paints a grey hint over an empty, unfocused text field and an optional icon at its left edge.
 * The given field supplies only the border, which the constructor widens to make room for the
 * icon. The field listens to its own focus changes and repaints on each, so the hint shows or
 * hides as focus moves.
 */
package br.com.fennelor.classes.utils;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Text field that shows a grey hint while it is empty and not focused, with an optional icon at
 * its left edge. The border is taken from the field given.
 */
public class JTextFieldHint extends JTextField implements FocusListener {

    private final Icon icon;
    private final String hint;

    public JTextFieldHint(JTextField textField, Icon icon, String hint) {
        this.icon = icon;
        this.hint = hint;

        if (icon != null) {
            // The extra left inset is the icon width plus 4 px, so the text starts past the icon;
            // a 16 px icon adds 20 px.
            setBorder(BorderFactory.createCompoundBorder(textField.getBorder(),
                    BorderFactory.createEmptyBorder(0, icon.getIconWidth() + 4, 0, 0)));
        } else {
            setBorder(textField.getBorder());
        }
        addFocusListener(this);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        Insets insets = getInsets();

        if (icon != null) {
            int y = (getHeight() - icon.getIconHeight()) / 2;
            // The icon ends 2 px before the text inset, inside the padding added in the
            // constructor.
            icon.paintIcon(this, g, insets.left - icon.getIconWidth() - 2, y);
        }

        if (getText().isEmpty() && !hasFocus()) {
            // Paints on a copy of the graphics so the colour, font and hint do not leak into later
            // painting; the copy is disposed after drawing.
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g2.setColor(Color.GRAY);
            g2.setFont(getFont());
            FontMetrics fm = g2.getFontMetrics();
            int largura = fm.stringWidth(hint);
            int x;
            switch (getHorizontalAlignment()) {
                case SwingConstants.CENTER:
                    // Width 200, insets 5 and 5, hint 90 gives x = 5 + (190 - 90) / 2 = 55.
                    x = insets.left + (getWidth() - insets.left - insets.right - largura) / 2;
                    break;
                case SwingConstants.RIGHT:
                case SwingConstants.TRAILING:
                    x = getWidth() - insets.right - largura;
                    break;
                default:
                    x = insets.left;
            }
            // Centres the line height vertically, then adds the ascent because drawString takes
            // the baseline.
            int y = (getHeight() - fm.getHeight()) / 2 + fm.getAscent();
            g2.drawString(hint, x, y);
            g2.dispose();
        }
    }

    @Override
    public void focusGained(FocusEvent e) {
        repaint();
    }

    @Override
    public void focusLost(FocusEvent e) {
        repaint();
    }
}

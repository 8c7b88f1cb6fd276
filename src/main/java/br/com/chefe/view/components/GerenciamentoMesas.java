/*
 * Swing panel that draws the tables it is given as a grid of tiles, COLUNAS per row, and redraws
 * them whenever the filter field's text changes. setTextFieldFiltro and setMesas must be called
 * before initComponents, because initComponents attaches to the field and draws straight away. A
 * list passed to setMesas later appears only on the next redraw. The filter is a case-insensitive
 * substring match on the table number.
 */
package br.com.chefe.view.components;

import br.com.chefe.infra.beans.Mesa;
import br.com.fennelor.view.gui.PDV;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Table grid of the restaurant module: one tile per table, showing its number and description.
 * The filter field keeps the tables whose number contains the typed text.
 */
public class GerenciamentoMesas extends JPanel {

    /**
     * Columns per grid row. The tile count is also padded up to a multiple of this value.
     */
    private static final int COLUNAS = 6;

    private PDV pdv;
    private JTextField textFieldFiltro;
    /**
     * Starts empty, so a draw made before setMesas shows no tiles.
     */
    private List<Mesa> mesas = new ArrayList<>();
    private final JPanel grade = new JPanel(new GridLayout(0, COLUNAS, 6, 6));

    public void initComponents() {
        // The grid sits at the top at its preferred height.
        setLayout(new BorderLayout());
        add(grade, BorderLayout.NORTH);
        // All three document events redraw the grid, so typing, deleting and pasting each refilter
        // at once.
        textFieldFiltro.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                exibirMesas();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                exibirMesas();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                exibirMesas();
            }
        });
        // First draw, using whatever text the field already holds.
        exibirMesas();
    }

    private void exibirMesas() {
        grade.removeAll();
        // Both sides are upper-cased, so the match ignores case. A blank filter matches every
        // table.
        String filtro = textFieldFiltro.getText().trim().toUpperCase();
        int total = 0;
        for (Mesa mesa : mesas) {
            if (mesa.getNumero().toUpperCase().contains(filtro)) {
                grade.add(criarQuadro(mesa));
                total++;
            }
        }
        // Fills the last row so the tiles keep the same width.
        for (; total % COLUNAS != 0; total++) {
            // For example, 8 matching tables leave 8 % 6 = 2, so 4 empty panels are added to make
            // 12 cells.
            grade.add(new JPanel());
        }
        // removeAll and add do not relayout on their own, so without these calls the old tiles
        // would stay on screen.
        revalidate();
        repaint();
    }

    private JPanel criarQuadro(Mesa mesa) {
        JPanel quadro = new JPanel(new GridLayout(2, 1));
        quadro.setBackground(new Color(45, 105, 145));
        quadro.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204), 2));
        quadro.setPreferredSize(new Dimension(110, 70));

        JLabel numero = new JLabel("Mesa " + mesa.getNumero(), SwingConstants.CENTER);
        numero.setFont(new Font("Tahoma", Font.BOLD, 18));
        numero.setForeground(Color.WHITE);
        JLabel descricao = new JLabel(mesa.getDescricao() == null ? "" : mesa.getDescricao(), SwingConstants.CENTER);
        descricao.setFont(new Font("Tahoma", Font.PLAIN, 12));
        descricao.setForeground(Color.WHITE);
        quadro.add(numero);
        quadro.add(descricao);
        return quadro;
    }

    public void setPdv(PDV pdv) {
        this.pdv = pdv;
    }

    public void setTextFieldFiltro(JTextField textFieldFiltro) {
        this.textFieldFiltro = textFieldFiltro;
    }

    public void setMesas(List<Mesa> mesas) {
        this.mesas = mesas;
    }
}

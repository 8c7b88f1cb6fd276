/*
 * Swing panel that draws the hotel rooms as coloured tiles grouped by type and filters them as the
 * user types. setTextFieldFiltro and setQuartosPorTipo must be called before initComponents, and
 * setPdv before any tile is clicked. initComponents builds the layout, hooks the filter field and
 * draws once. After that, exibirQuartos is called with fresh data, and every edit of the filter
 * field redraws from the map last given. Each tile's click reloads its room from the till's
 * QuartoDAO by code and hands it to the till's hotel helper.
 */
package br.com.hoteleiro.view.ui;

import br.com.fennelor.view.gui.PDV;
import br.com.hoteleiro.infra.beans.Quarto;
import br.com.hoteleiro.infra.beans.TipoQuarto;
import br.com.hoteleiro.infra.renderers.StatusCellRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Room grid of the hotel module: one section per room type, one tile per room coloured by its
 * availability. The filter field keeps the rooms whose number, or whose type's name, contains the
 * typed text. A click on a tile selects the room at the till.
 */
public class GerenciamentoQuartos extends JPanel {

    /**
     * Tiles per row in each type's grid.
     */
    private static final int COLUNAS = 6;

    private PDV pdv;
    private JTextField textFieldFiltro;
    /**
     * Last map drawn. The filter listener redraws from it, and setQuartosPorTipo replaces it
     * without redrawing.
     */
    private Map<TipoQuarto, List<Quarto>> quartosPorTipo;
    private final JPanel conteudo = new JPanel();

    public void initComponents() {
        // The sections stack at the top, at their preferred height.
        setLayout(new BorderLayout());
        conteudo.setLayout(new BoxLayout(conteudo, BoxLayout.Y_AXIS));
        add(conteudo, BorderLayout.NORTH);
        // All three document events redraw, so typing, deleting and pasting each refilter at once.
        textFieldFiltro.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                exibirQuartos(quartosPorTipo);
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                exibirQuartos(quartosPorTipo);
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                exibirQuartos(quartosPorTipo);
            }
        });
        exibirQuartos(quartosPorTipo);
    }

    /**
     * Keeps the given rooms and redraws the grid with the current filter.
     */
    public void exibirQuartos(Map<TipoQuarto, List<Quarto>> quartosPorTipo) {
        this.quartosPorTipo = quartosPorTipo;
        conteudo.removeAll();
        // Matching ignores case by upper-casing both sides. An empty filter is contained in every
        // string, so it keeps every room.
        String filtro = textFieldFiltro.getText().trim().toUpperCase();

        // Sections follow the map's iteration order.
        for (Map.Entry<TipoQuarto, List<Quarto>> entry : quartosPorTipo.entrySet()) {
            TipoQuarto tipoQuarto = entry.getKey();
            // A match on the type's name keeps all rooms of that type, whatever their numbers.
            boolean tipoConfere = tipoQuarto.getNome().toUpperCase().contains(filtro);
            List<Quarto> quartos = new ArrayList<>();
            for (Quarto quarto : entry.getValue()) {
                if (tipoConfere || quarto.getNumero().toUpperCase().contains(filtro)) {
                    quartos.add(quarto);
                }
            }
            // A type with no matching room gets neither a title nor a grid.
            if (quartos.isEmpty()) {
                continue;
            }

            JLabel titulo = new JLabel(tipoQuarto.getNome());
            titulo.setFont(new Font("Tahoma", Font.BOLD, 16));
            titulo.setBorder(BorderFactory.createEmptyBorder(8, 4, 4, 4));
            JPanel painelTitulo = new JPanel(new BorderLayout());
            painelTitulo.add(titulo, BorderLayout.WEST);
            conteudo.add(painelTitulo);

            JPanel grade = new JPanel(new GridLayout(0, COLUNAS, 6, 6));
            for (Quarto quarto : quartos) {
                grade.add(criarQuadro(quarto));
            }
            // Fills the last row so the tiles keep the same width.
            for (int i = quartos.size(); i % COLUNAS != 0; i++) {
                // Example: 8 rooms add fillers for i = 8 to 11, four in all, making 12 cells; 6 or
                // 12 rooms add none.
                grade.add(new JPanel());
            }
            conteudo.add(grade);
        }

        // Needed after removeAll and add, so the layout and the screen reflect the new children.
        revalidate();
        repaint();
    }

    private JPanel criarQuadro(Quarto quarto) {
        JPanel quadro = new JPanel(new GridLayout(2, 1));
        // Background colour and caption both come from the room's availability code through
        // StatusCellRenderer.
        quadro.setBackground(StatusCellRenderer.getCor(quarto.getStatus_disponibilidade()));
        quadro.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204), 2));
        quadro.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        quadro.setPreferredSize(new Dimension(110, 70));

        JLabel numero = new JLabel(quarto.getNumero(), SwingConstants.CENTER);
        numero.setFont(new Font("Tahoma", Font.BOLD, 20));
        numero.setForeground(Color.WHITE);
        JLabel status = new JLabel(StatusCellRenderer.getDescricao(quarto.getStatus_disponibilidade()), SwingConstants.CENTER);
        status.setFont(new Font("Tahoma", Font.PLAIN, 12));
        status.setForeground(Color.WHITE);
        quadro.add(numero);
        quadro.add(status);

        quadro.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                // The room is fetched again from the database by code instead of using the tile's
                // bean, so the helper gets its current state.
                pdv.getPdvHoteleiroHelper().selecionar(pdv, pdv.getQuartoDAO().get(String.valueOf(quarto.getCodigo())));
            }
        });
        return quadro;
    }

    public void setPdv(PDV pdv) {
        this.pdv = pdv;
    }

    public void setTextFieldFiltro(JTextField textFieldFiltro) {
        this.textFieldFiltro = textFieldFiltro;
    }

    public void setQuartosPorTipo(Map<TipoQuarto, List<Quarto>> quartosPorTipo) {
        this.quartosPorTipo = quartosPorTipo;
    }
}

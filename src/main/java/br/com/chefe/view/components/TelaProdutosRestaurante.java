/*
 * Loads active product barcodes once from CodigoBarrasDAO in the constructor, keeping only those
 * whose product situation is "A", then builds the frame and draws the grid. Each keystroke in the
 * filter rebuilds the grid from that in-memory list, matching the upper-cased text against the
 * description or the barcode. The list is not reloaded while the window stays open. A tile click
 * looks up the displayable PDV frame at that moment and hands setItemVenda a fresh barcode lookup;
 * when no such frame exists, the click does nothing.
 */
package br.com.chefe.view.components;

import br.com.fennelor.classes.beans.CodigoBarras;
import br.com.fennelor.classes.biblioteca.BibliotecaBigDecimal;
import br.com.fennelor.classes.biblioteca.BibliotecaComponents;
import br.com.fennelor.classes.dao.CodigoBarrasDAO;
import br.com.fennelor.view.gui.PDV;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Product screen of the restaurant module, opened by the till's magnifier: one tile per active
 * product barcode with its description and price, filtered by the typed text. A click on a tile
 * puts that product into the open till's sale, the same way as typing its barcode. The window
 * shows itself when built.
 */
public class TelaProdutosRestaurante extends JFrame {

    /**
     * Tiles per grid row, and the multiple the cell count is padded up to.
     */
    private static final int COLUNAS = 4;

    /**
     * Filled only in the constructor. Every entry has a non-null product, which exibirProdutos and
     * criarQuadro dereference without checking.
     */
    private final List<CodigoBarras> produtos = new ArrayList<>();
    private final JTextField filtro = new JTextField();
    private final JPanel grade = new JPanel(new GridLayout(0, COLUNAS, 6, 6));

    public TelaProdutosRestaurante() {
        super("Produtos");
        for (CodigoBarras codigoBarras : new CodigoBarrasDAO().listar()) {
            // Drops barcodes with no product, which the tile code could not render, and products
            // whose situation is anything but "A".
            if (codigoBarras.getProduto() != null && "A".equals(codigoBarras.getProduto().getSituacao())) {
                produtos.add(codigoBarras);
            }
        }
        // The layout and filter listener are set up first. The first draw then shows every loaded
        // product, since the filter starts blank. The frame is then sized and centred on screen,
        // because a null target means centre, before it is shown.
        initComponents();
        exibirProdutos();
        setSize(800, 600);
        setLocationRelativeTo(null);
        setVisible(true);
    }

    private void initComponents() {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        BibliotecaComponents.setEscComponent(this);
        BibliotecaComponents.setIcon(this);

        filtro.setFont(new Font("Tahoma", Font.PLAIN, 24));
        filtro.setHorizontalAlignment(SwingConstants.CENTER);
        filtro.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                exibirProdutos();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                exibirProdutos();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                exibirProdutos();
            }
        });

        JPanel conteudo = new JPanel(new BorderLayout());
        // Placing the grid at NORTH of a BorderLayout panel keeps its rows at their preferred
        // height instead of stretching them over the scroll viewport.
        conteudo.add(grade, BorderLayout.NORTH);
        JScrollPane scroll = new JScrollPane(conteudo);
        // Scrolls 16 pixels per unit, so a wheel turn moves a useful distance over the tall tiles.
        scroll.getVerticalScrollBar().setUnitIncrement(16);

        getContentPane().setLayout(new BorderLayout(0, 6));
        getContentPane().add(filtro, BorderLayout.NORTH);
        getContentPane().add(scroll, BorderLayout.CENTER);
    }

    private void exibirProdutos() {
        grade.removeAll();
        String texto = filtro.getText().trim().toUpperCase();
        int total = 0;
        for (CodigoBarras codigoBarras : produtos) {
            // Only the description is upper-cased. The barcode is compared as stored with the
            // upper-cased text, which works alike for digits.
            if (codigoBarras.getProduto().getDescricao().toUpperCase().contains(texto) || codigoBarras.getCodigo_barras().contains(texto)) {
                grade.add(criarQuadro(codigoBarras));
                total++;
            }
        }
        // For example, 10 matches leave 10 % 4 = 2, so 2 blank panels are added to make 12 cells.
        for (; total % COLUNAS != 0; total++) {
            grade.add(new JPanel());
        }
        // Revalidating the grid lets the scroll pane pick up the new height after tiles are
        // removed or added.
        grade.revalidate();
        grade.repaint();
    }

    private JPanel criarQuadro(CodigoBarras codigoBarras) {
        JPanel quadro = new JPanel(new GridLayout(2, 1));
        quadro.setBackground(new Color(45, 105, 145));
        quadro.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204), 2));
        quadro.setPreferredSize(new Dimension(180, 80));
        quadro.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

        // The html wrapper lets a long description wrap inside the 180-pixel tile while staying
        // centred.
        JLabel descricao = new JLabel("<html><div style='text-align:center'>" + codigoBarras.getProduto().getDescricao() + "</div></html>", SwingConstants.CENTER);
        descricao.setFont(new Font("Tahoma", Font.BOLD, 14));
        descricao.setForeground(Color.WHITE);
        JLabel preco = new JLabel("R$ " + BibliotecaBigDecimal.bigDecimalToString(codigoBarras.getProduto().getPreco_venda()), SwingConstants.CENTER);
        preco.setFont(new Font("Tahoma", Font.PLAIN, 14));
        preco.setForeground(Color.WHITE);
        quadro.add(descricao);
        quadro.add(preco);

        quadro.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                // Resolved on every click, so a tile reaches whichever till is open at that moment
                // rather than one captured when the window was built.
                PDV pdv = getPDV();
                if (pdv != null) {
                    // A fresh lookup, as the till does for a typed barcode, so each sale item gets
                    // its own product object.
                    pdv.setItemVenda(pdv.getCodigoBarrasDAO().getCodigoBarrasPorCodigoBarras(codigoBarras.getCodigo_barras()));
                }
            }
        });
        return quadro;
    }

    /**
     * The till window open in this program.
     */
    private PDV getPDV() {
        // The first PDV that is still displayable is returned. isDisplayable is false for a
        // disposed frame, so a closed till is skipped.
        for (Frame frame : Frame.getFrames()) {
            if (frame instanceof PDV && frame.isDisplayable()) {
                return (PDV) frame;
            }
        }
        return null;
    }
}

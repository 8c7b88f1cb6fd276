/*
 * Runs a product search from the PDV window and adds one chosen product to the current sale.
 * Opening the dialog runs a first search with the empty field, and Enter in the field runs it
 * again. A double click, Enter on the table, the Selecionar button and F3 all end in selecionar.
 * That method maps the picked row to a Produto, looks up its barcode record, closes the dialog,
 * and hands the PDV the price and then the barcode, so the item is added as a typed code is.
 */
package br.com.fennelor.view.gui;

import br.com.fennelor.classes.beans.CodigoBarras;
import br.com.fennelor.classes.beans.Produto;
import br.com.fennelor.classes.biblioteca.BibliotecaBigDecimal;
import br.com.fennelor.classes.biblioteca.BibliotecaComponents;
import br.com.fennelor.classes.tablemodel.ProdutoTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;

/**
 * Product search of the sale (F4): the product chosen goes into the sale through the PDV, at its
 * registered price and with the quantity already set on the PDV, as a scanned barcode does.
 */
public class PDVProdutoView extends JDialog {

    /**
     * Owner window and source of every DAO used here, and also the target that receives the chosen
     * item.
     */
    private final PDV pdv;
    private final ProdutoTableModel tableModel = new ProdutoTableModel();
    private JTextField pesquisa;
    private JTable tabela;

    public PDVProdutoView(PDV pdv, boolean modal) {
        super(pdv, modal);
        this.pdv = pdv;
        initComponents();
        setResources();
    }

    private void initComponents() {
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Produtos");

        pesquisa = new JTextField(40);
        pesquisa.setFont(new Font("Tahoma", Font.PLAIN, 18));
        // Enter in the search field runs the query again with the current text.
        pesquisa.addActionListener(evt -> pesquisar());

        JPanel topo = new JPanel(new BorderLayout(8, 0));
        topo.setBorder(BorderFactory.createTitledBorder("Pesquisa"));
        topo.add(new JLabel("Descrição ou código de barras (Enter)"), BorderLayout.WEST);
        topo.add(pesquisa, BorderLayout.CENTER);

        tabela = new JTable(tableModel);
        tabela.setFont(new Font("Tahoma", Font.PLAIN, 16));
        tabela.setRowHeight(24);
        tabela.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The first column of the model is a checkbox; here one product is picked by its row.
        tabela.removeColumn(tabela.getColumnModel().getColumn(0));
        // The first click of a double click has already selected the row, so selecionar reads the
        // row under the pointer.
        tabela.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                if (evt.getClickCount() == 2) {
                    selecionar();
                }
            }
        });
        tabela.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    // Consumed so that JTable's own Enter binding, which runs only for unconsumed
                    // keys, does not move the selection to the next row first.
                    evt.consume();
                    selecionar();
                }
            }
        });
        JScrollPane scroll = new JScrollPane(tabela);
        scroll.setPreferredSize(new Dimension(760, 360));

        JButton confirmar = new JButton("Selecionar (F3)");
        confirmar.addActionListener(evt -> selecionar());
        JButton fechar = new JButton("Fechar (Esc)");
        fechar.addActionListener(evt -> dispose());
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.CENTER));
        botoes.add(confirmar);
        botoes.add(fechar);

        getContentPane().setLayout(new BorderLayout(10, 10));
        getContentPane().add(topo, BorderLayout.NORTH);
        getContentPane().add(scroll, BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);

        pack();
        setLocationRelativeTo(null);
    }

    private void setResources() {
        BibliotecaComponents.setEscComponent(this);
        BibliotecaComponents.setIcon(this);
        setF3(this);
        // Runs with the blank field, so the dialog opens already listing products.
        pesquisar();
    }

    private void pesquisar() {
        // The same trimmed text fills both text arguments of listarFiltro.
        String texto = pesquisa.getText().trim();
        // Use-and-consume products are listed only when the PDV may sell them.
        tableModel.addList(pdv.getProdutoDAO().listarFiltro(texto, texto,
                pdv.getAjusteDAO().getBooleanValue("op.listagem.usoeconsumo"), false));
        // When rows come back, the first is selected and focus moves to the table, so Enter or F3
        // picks it at once. With no rows, focus stays in the search field.
        if (tableModel.getRowCount() > 0) {
            tabela.setRowSelectionInterval(0, 0);
            tabela.requestFocus();
        }
    }

    private void selecionar() {
        // -1 means no row is selected, as after a search that found nothing.
        if (tabela.getSelectedRow() == -1) {
            BibliotecaComponents.alert(this, "Por favor, selecione um produto!");
            return;
        }
        // convertRowIndexToModel maps the view row to the model row, so the right Produto is read
        // even if the view is ever sorted.
        Produto produto = tableModel.getList().get(tabela.convertRowIndexToModel(tabela.getSelectedRow()));

        // A product with no barcode record cannot be added, because the PDV takes the item as a
        // CodigoBarras.
        CodigoBarras codigoBarras = pdv.getCodigoBarrasDAO().getCodigoBarrasPorIDProduto(produto.getCodigo());
        if (codigoBarras == null) {
            BibliotecaComponents.alert(this, "Produto sem código de barras cadastrado!");
            return;
        }

        dispose();
        // The PDV takes the price from its value field, as when a barcode is typed.
        pdv.setValorProduto(BibliotecaBigDecimal.bigDecimalToString(codigoBarras.getProduto().getPreco_venda()));
        // Must come after setValorProduto, or the item would take whatever value the field held
        // before.
        pdv.setItemVenda(codigoBarras);
    }

    /**
     * Binds F3 anywhere in the focused dialog to selecionar, the key shown on the Selecionar
     * button.
     */
    private void setF3(final PDVProdutoView view) {
        JRootPane meurootpane = view.getRootPane();
        meurootpane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        meurootpane.getActionMap().put("F3", new AbstractAction("F3") {
            @Override
            public void actionPerformed(ActionEvent e) {
                selecionar();
            }
        });
    }
}

/*
 * Dialog built on a single ProdutoTableModel that is refilled on each search. Each search passes
 * the field's text to the PDV's product DAO and loads the result into the model. A search runs
 * once when the dialog opens and again on each Enter, and the caller chooses whether the dialog is
 * modal.
 */
package br.com.fennelor.view.gui;

import br.com.fennelor.classes.biblioteca.BibliotecaComponents;
import br.com.fennelor.classes.tablemodel.ProdutoTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Price lookup: lists the active products whose description contains the text typed, or the one
 * with that barcode, with price and stock. Nothing is added to the sale.
 */
public class PDVConsultaProdutoView extends JDialog {

    private final PDV pdv;
    /**
     * One model for the dialog's lifetime; each search replaces its content through addList.
     */
    private final ProdutoTableModel tableModel = new ProdutoTableModel();
    private JTextField pesquisa;
    private JTable tabela;

    public PDVConsultaProdutoView(PDV pdv, boolean modal) {
        super(pdv, modal);
        this.pdv = pdv;
        initComponents();
        setResources();
    }

    private void initComponents() {
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Consultar Preço");

        pesquisa = new JTextField(40);
        pesquisa.setFont(new Font("Tahoma", Font.PLAIN, 18));
        // Enter in the field is the only trigger for a new search.
        pesquisa.addActionListener(evt -> pesquisar());

        JPanel topo = new JPanel(new BorderLayout(8, 0));
        topo.setBorder(BorderFactory.createTitledBorder("Pesquisa"));
        topo.add(new JLabel("Descrição ou código de barras (Enter)"), BorderLayout.WEST);
        topo.add(pesquisa, BorderLayout.CENTER);

        tabela = new JTable(tableModel);
        tabela.setFont(new Font("Tahoma", Font.PLAIN, 16));
        tabela.setRowHeight(24);
        // The first column of the model is the selection checkbox, which a lookup does not use.
        tabela.removeColumn(tabela.getColumnModel().getColumn(0));
        JScrollPane scroll = new JScrollPane(tabela);
        scroll.setPreferredSize(new Dimension(760, 360));

        JButton fechar = new JButton("Fechar (Esc)");
        fechar.addActionListener(evt -> dispose());
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.CENTER));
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
        // Runs once with the empty field, so the table is filled before anything is typed.
        pesquisar();
    }

    private void pesquisar() {
        String texto = pesquisa.getText().trim();
        // Use-and-consume products are listed only when the PDV may sell them.
        tableModel.addList(pdv.getProdutoDAO().listarFiltro(texto, texto,
                pdv.getAjusteDAO().getBooleanValue("op.listagem.usoeconsumo"), true));
        // Selecting the text lets the next typed search replace the last one.
        pesquisa.selectAll();
    }
}

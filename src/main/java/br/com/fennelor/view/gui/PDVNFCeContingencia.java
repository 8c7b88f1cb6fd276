/*
 * Builds a dialog over a parent frame that shows the contingency NFC-e records given to the
 * constructor in a one-selection table, with only a close button. The constructor lays out the
 * widgets first and then loads the list into the table model, so the table already bound to that
 * model shows the rows. Esc and the window's close box also dispose it.
 */
package br.com.fennelor.view.gui;

import br.com.fennelor.classes.beans.NFCeContingencia;
import br.com.fennelor.classes.biblioteca.BibliotecaComponents;
import br.com.fennelor.classes.tablemodel.NFCeContingenciaTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;

/**
 * Lists the NFC-e issued in contingency that the tax authority rejected.
 */
public class PDVNFCeContingencia extends JDialog {

    /**
     * Created when the field is initialised, so it exists before initComponents binds the JTable
     * to it.
     */
    private final NFCeContingenciaTableModel tableModel = new NFCeContingenciaTableModel();
    private JTable tabela;

    public PDVNFCeContingencia(Frame parent, boolean modal, List<NFCeContingencia> lista) {
        super(parent, modal);
        initComponents();
        // Runs after initComponents, so tabela already wraps this model when the list is loaded
        // into it.
        tableModel.addList(lista);
        BibliotecaComponents.setEscComponent(this);
        BibliotecaComponents.setIcon(this);
    }

    private void initComponents() {
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("NFC-e em contingência");

        tabela = new JTable(tableModel);
        tabela.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JScrollPane scroll = new JScrollPane(tabela);
        // pack() sizes the dialog around this preferred size plus the button row.
        scroll.setPreferredSize(new Dimension(760, 300));

        JButton fechar = new JButton("Fechar (Esc)");
        fechar.addActionListener(evt -> dispose());
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.CENTER));
        botoes.add(fechar);

        getContentPane().setLayout(new BorderLayout(10, 10));
        getContentPane().add(scroll, BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);

        pack();
        // Passing null centres the dialog on the screen rather than over the parent frame.
        setLocationRelativeTo(null);
    }
}

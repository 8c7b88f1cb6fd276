/*
 * Swing dialog where the operator picks a discount or surcharge and its target (the whole sale or
 * one row of the sale's item list), then hands off to PDVAcrescimoDescontoGUI. The constructor
 * builds the widgets before loading items and binding keys, because setResources uses the table
 * and radio buttons that initComponents creates. Confirming by button or F3 reads both radio
 * groups and the table selection. The sale path passes a null item and position 0, while the item
 * path passes the selected NFCE_ITEM and its model index.
 */
package br.com.fennelor.view.gui;

import br.com.fennelor.classes.beans.NFCE_ITEM;
import br.com.fennelor.classes.biblioteca.BibliotecaComponents;
import br.com.fennelor.classes.tablemodel.AcrescimoDescontoTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;

/**
 * Chooses where a discount or surcharge goes: the whole sale or the item selected in the list.
 * The amount itself is typed in PDVAcrescimoDescontoGUI, which writes the items and refreshes the
 * PDV totals.
 */
public class PDVAcrescimoDescontoView extends JDialog {

    /**
     * Owner of the dialog, source of the item list, and passed on to the next window.
     */
    private final PDV pdv;
    private final AcrescimoDescontoTableModel tableModel = new AcrescimoDescontoTableModel();
    private JTable tabela;
    private JRadioButton rbVenda;
    private JRadioButton rbItem;
    private JRadioButton rbDesconto;
    private JRadioButton rbAcrescimo;

    /**
     * The modal flag goes straight to JDialog, with the PDV as owner window.
     */
    public PDVAcrescimoDescontoView(PDV pdv, boolean modal) {
        super(pdv, modal);
        this.pdv = pdv;
        initComponents();
        setResources();
    }

    private void initComponents() {
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Acréscimo / Desconto");

        tabela = new JTable(tableModel);
        // Single selection, so confirmar has at most one row to read.
        tabela.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JScrollPane scroll = new JScrollPane(tabela);
        scroll.setPreferredSize(new Dimension(760, 260));

        // Venda and Desconto start selected, so confirming untouched applies a discount to the
        // whole sale.
        rbVenda = new JRadioButton("Venda", true);
        rbItem = new JRadioButton("Item selecionado");
        // Each ButtonGroup keeps exactly one button of its pair selected.
        ButtonGroup grupoAplicacao = new ButtonGroup();
        grupoAplicacao.add(rbVenda);
        grupoAplicacao.add(rbItem);

        rbDesconto = new JRadioButton("Desconto", true);
        rbAcrescimo = new JRadioButton("Acréscimo");
        ButtonGroup grupoTipo = new ButtonGroup();
        grupoTipo.add(rbDesconto);
        grupoTipo.add(rbAcrescimo);

        JPanel aplicacao = new JPanel(new GridLayout(1, 2));
        aplicacao.setBorder(BorderFactory.createTitledBorder("Aplicar em"));
        aplicacao.add(rbVenda);
        aplicacao.add(rbItem);

        JPanel tipo = new JPanel(new GridLayout(1, 2));
        tipo.setBorder(BorderFactory.createTitledBorder("Operação"));
        tipo.add(rbDesconto);
        tipo.add(rbAcrescimo);

        JPanel opcoes = new JPanel(new GridLayout(1, 2, 10, 0));
        opcoes.add(aplicacao);
        opcoes.add(tipo);

        JButton confirmar = new JButton("Confirmar (F3)");
        confirmar.addActionListener(evt -> confirmar());
        JButton fechar = new JButton("Fechar (Esc)");
        fechar.addActionListener(evt -> dispose());

        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.CENTER));
        botoes.add(confirmar);
        botoes.add(fechar);

        getContentPane().setLayout(new BorderLayout(10, 10));
        getContentPane().add(opcoes, BorderLayout.NORTH);
        getContentPane().add(scroll, BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);

        // pack sizes the window around the scroll pane's preferred 760x260, and a null reference
        // centres it on screen.
        pack();
        setLocationRelativeTo(null);
    }

    private void setResources() {
        // The list is the PDV's own item list, so positions in it are those PDVAcrescimoDescontoGUI
        // writes back to.
        tableModel.addList(pdv.getItemNFCETableModel().getListAll());
        // Picking a row means the adjustment goes to that item.
        tabela.getSelectionModel().addListSelectionListener(evt -> {
            // Clearing the selection gives -1 and changes nothing, so the listener only ever
            // switches to Item and never back to Venda.
            if (tabela.getSelectedRow() != -1) {
                rbItem.setSelected(true);
            }
        });
        BibliotecaComponents.setEscComponent(this);
        BibliotecaComponents.setIcon(this);
        setF3(this);
    }

    private void confirmar() {
        boolean isAcrescimo = rbAcrescimo.isSelected();

        // The sale option wins even when a row is still selected.
        if (rbVenda.isSelected()) {
            dispose();
            // This dialog is disposed before the next one opens, so the two are never on screen
            // together.
            new PDVAcrescimoDescontoGUI(pdv, null, 0, true, isAcrescimo).setVisible(true);
            return;
        }

        // Item mode with no row chosen stops here and keeps the dialog open.
        if (tabela.getSelectedRow() == -1) {
            BibliotecaComponents.alert(this, "Por favor, selecione um item!");
            return;
        }

        // Maps the view row to the list index; with no sorter they are equal, so view row 2 gives
        // position 2.
        int posicao = tabela.convertRowIndexToModel(tabela.getSelectedRow());
        NFCE_ITEM item = tableModel.getList().get(posicao);

        // The PDV marks a cancelled item by this description.
        if (item.getCodigo_produto().getDescricao().equals("Item cancelado")) {
            BibliotecaComponents.alert(this, "Item cancelado!");
            return;
        }

        // Reached only for a selected, non-cancelled item.
        dispose();
        new PDVAcrescimoDescontoGUI(pdv, item, posicao, true, isAcrescimo).setVisible(true);
    }

    private void setF3(final PDVAcrescimoDescontoView view) {
        JRootPane meurootpane = view.getRootPane();
        // WHEN_IN_FOCUSED_WINDOW makes F3 fire whichever child has focus, including the table.
        meurootpane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        meurootpane.getActionMap().put("F3", new AbstractAction("F3") {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Same path as the Confirmar button, with the same checks.
                confirmar();
            }
        });
    }
}

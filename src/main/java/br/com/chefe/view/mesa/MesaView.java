/*
 * Modal dialog over the till that edits MESA rows through MesaDAO. carregar refills mesas and the
 * table model in the same order and then clears the form. The field mesa holds the selected table
 * or null: null makes Salvar insert and blocks Excluir, while a value makes Salvar update that row
 * and lets Excluir delete it. Each successful write reloads everything from the database.
 */
package br.com.chefe.view.mesa;

import br.com.fennelor.classes.biblioteca.BibliotecaComponents;
import br.com.fennelor.view.gui.PDV;
import br.com.chefe.infra.beans.Mesa;
import br.com.chefe.infra.dao.MesaDAO;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * Restaurant tables: the table lists them, the form below adds, changes and removes them. Selecting a
 * row loads it into the form; "Novo" clears the form for a new table.
 */
public class MesaView extends JDialog {

    private final MesaDAO mesaDAO = new MesaDAO();
    private List<Mesa> mesas = new ArrayList<>();
    private Mesa mesa;

    /**
     * Cells are read-only, so all edits go through the form fields below the table.
     */
    private final DefaultTableModel model = new DefaultTableModel(new Object[]{"Código", "Número", "Descrição"}, 0) {
        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };
    private final JTable tabela = new JTable(model);
    private final JTextField numero = new JTextField(10);
    private final JTextField descricao = new JTextField(30);

    public MesaView(PDV pdv) {
        super(pdv, "Mesas", true);
        initComponents();
        carregar();
        pack();
        setLocationRelativeTo(pdv);
    }

    private void initComponents() {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        BibliotecaComponents.setEscComponent(this);
        BibliotecaComponents.setIcon(this);

        tabela.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tabela.setRowHeight(20);
        tabela.getSelectionModel().addListSelectionListener(e -> {
            // Ignores the intermediate events of a drag, and also the -1 index sent when limpar
            // clears the selection.
            if (!e.getValueIsAdjusting() && tabela.getSelectedRow() != -1) {
                // A row index equals the list index because the table is not sorted and carregar
                // fills both from the same list in the same order.
                preencher(mesas.get(tabela.getSelectedRow()));
            }
        });

        JPanel form = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(4, 4, 4, 4);
        c.anchor = GridBagConstraints.WEST;
        adicionarCampo(form, c, 0, "Número:", numero);
        adicionarCampo(form, c, 1, "Descrição:", descricao);

        JButton novo = new JButton("Novo");
        novo.addActionListener(e -> limpar());
        JButton salvar = new JButton("Salvar");
        salvar.addActionListener(e -> salvar());
        JButton excluir = new JButton("Excluir");
        excluir.addActionListener(e -> excluir());
        JButton fechar = new JButton("Fechar");
        fechar.addActionListener(e -> dispose());
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(novo);
        botoes.add(salvar);
        botoes.add(excluir);
        botoes.add(fechar);

        JPanel sul = new JPanel(new BorderLayout());
        sul.add(form, BorderLayout.CENTER);
        sul.add(botoes, BorderLayout.SOUTH);

        JScrollPane scroll = new JScrollPane(tabela);
        scroll.setPreferredSize(new java.awt.Dimension(560, 240));
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(scroll, BorderLayout.CENTER);
        getContentPane().add(sul, BorderLayout.SOUTH);
    }

    /**
     * Reuses one constraints object: gridx 0 holds the label and gridx 1 the field, both on row
     * linha. Row 1 therefore puts Descrição under Número.
     */
    private void adicionarCampo(JPanel form, GridBagConstraints c, int linha, String rotulo, JComponent campo) {
        c.gridy = linha;
        c.gridx = 0;
        form.add(new JLabel(rotulo), c);
        c.gridx = 1;
        form.add(campo, c);
    }

    private void carregar() {
        mesas = mesaDAO.listar();
        // Old rows are removed first, so repeated reloads do not stack duplicates.
        model.setRowCount(0);
        for (Mesa t : mesas) {
            model.addRow(new Object[]{t.getCodigo(), t.getNumero(), t.getDescricao()});
        }
        // Clearing after a reload drops the old selection, whose object is not in the newly read
        // list.
        limpar();
    }

    private void preencher(Mesa t) {
        // Keeps the very object from mesas, so salvar edits it in place before passing it to
        // alterar.
        mesa = t;
        numero.setText(t.getNumero());
        descricao.setText(t.getDescricao());
    }

    private void limpar() {
        mesa = null;
        // Fires the selection listener with -1, which it ignores, so the form is not refilled.
        tabela.clearSelection();
        numero.setText("");
        descricao.setText("");
        numero.requestFocus();
    }

    private void salvar() {
        if (numero.getText().trim().isEmpty()) {
            BibliotecaComponents.alert(this, "Informe o número da mesa!");
            return;
        }
        // A new Mesa keeps codigo 0, which inserir does not send anyway.
        Mesa t = mesa == null ? new Mesa() : mesa;
        t.setNumero(numero.getText().trim());
        t.setDescricao(descricao.getText().trim());
        boolean ok = mesa == null ? mesaDAO.inserir(t) : mesaDAO.alterar(t);
        // On failure the DAO has already shown its error, and the form keeps the typed text so the
        // user can retry.
        if (ok) {
            carregar();
        }
    }

    private void excluir() {
        if (mesa == null) {
            BibliotecaComponents.alert(this, "Por favor, selecione um registro!");
            return;
        }
        // The && short-circuits, so excluir runs only after a Yes. The list is reloaded only when
        // the delete reports success.
        if (JOptionPane.showConfirmDialog(this, "Deseja realmente excluir a mesa " + mesa.getNumero() + "?", "Alerta", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION
                && mesaDAO.excluir(String.valueOf(mesa.getCodigo()))) {
            carregar();
        }
    }
}

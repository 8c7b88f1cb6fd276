/*
 * Modal dialog that maintains rooms through QuartoDAO. Selecting a table row copies that room into
 * the form and into the quarto field. That field then decides whether Salvar updates the room or
 * inserts a new one, and which room Excluir removes. After each successful write, carregar reloads
 * the table and clears the form, and atualizarPainelQuartos asks the till to redraw its room panel
 * for the affected type. The type combo is filled once at construction, so types added elsewhere
 * appear only in a newly opened dialog.
 */
package br.com.hoteleiro.view.quarto;

import br.com.fennelor.classes.biblioteca.BibliotecaComponents;
import br.com.fennelor.view.gui.PDV;
import br.com.hoteleiro.infra.beans.Quarto;
import br.com.hoteleiro.infra.beans.TipoQuarto;
import br.com.hoteleiro.infra.dao.QuartoDAO;
import br.com.hoteleiro.infra.dao.StatusDisponibilidadeDAO;
import br.com.hoteleiro.infra.dao.TipoQuartoDAO;
import br.com.hoteleiro.infra.renderers.StatusCellRenderer;
import br.com.hoteleiro.infra.tablemodel.QuartoTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/**
 * Rooms: the table lists them, the form below adds, changes and removes them. The room passed in,
 * when not null, is loaded into the form.
 */
public class QuartoView extends JDialog {

    private final PDV pdv;
    private final QuartoDAO quartoDAO = new QuartoDAO();
    private final TipoQuartoDAO tipoQuartoDAO = new TipoQuartoDAO();
    /**
     * Room being edited, or null when the form describes a new room; preencher sets it and limpar
     * clears it.
     */
    private Quarto quarto;

    private final QuartoTableModel model = new QuartoTableModel();
    private final JTable tabela = new JTable(model);
    private final JTextField numero = new JTextField(10);
    private final JComboBox<TipoQuarto> tipoQuarto = new JComboBox<>();
    /**
     * Index 0 is the available status and index 1 the occupied status; preencher and salvar both
     * rely on this order.
     */
    private final JComboBox<String> status = new JComboBox<>(new String[]{
        StatusCellRenderer.getDescricao(StatusDisponibilidadeDAO.DISPONIVEL),
        StatusCellRenderer.getDescricao(StatusDisponibilidadeDAO.OCUPADO)});

    public QuartoView(PDV pdv, Quarto quarto) {
        super(pdv, "Quartos", true);
        this.pdv = pdv;
        initComponents();
        // preencher must come after carregar, because carregar ends in limpar, which would
        // otherwise wipe the room just loaded.
        carregar();
        if (quarto != null) {
            preencher(quarto);
        }
        pack();
        setLocationRelativeTo(pdv);
    }

    private void initComponents() {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        BibliotecaComponents.setEscComponent(this);
        BibliotecaComponents.setIcon(this);

        for (TipoQuarto t : tipoQuartoDAO.listar()) {
            tipoQuarto.addItem(t);
        }

        tabela.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tabela.setRowHeight(20);
        tabela.getSelectionModel().addListSelectionListener(e -> {
            // clearSelection in limpar fires this listener with no selected row, hence the -1
            // guard. The row index maps straight to the model list because no sorter is installed.
            if (!e.getValueIsAdjusting() && tabela.getSelectedRow() != -1) {
                preencher(model.getList().get(tabela.getSelectedRow()));
            }
        });

        JPanel form = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(4, 4, 4, 4);
        c.anchor = GridBagConstraints.WEST;
        adicionarCampo(form, c, 0, "Número:", numero);
        adicionarCampo(form, c, 1, "Tipo:", tipoQuarto);
        adicionarCampo(form, c, 2, "Status:", status);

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
        scroll.setPreferredSize(new Dimension(560, 240));
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(scroll, BorderLayout.CENTER);
        getContentPane().add(sul, BorderLayout.SOUTH);
    }

    private void adicionarCampo(JPanel form, GridBagConstraints c, int linha, String rotulo, JComponent campo) {
        c.gridy = linha;
        c.gridx = 0;
        form.add(new JLabel(rotulo), c);
        c.gridx = 1;
        form.add(campo, c);
    }

    private void carregar() {
        model.addList(quartoDAO.listar());
        // setModel is not called again, so the renderer set here stays on the status column.
        tabela.getColumnModel().getColumn(0).setCellRenderer(new StatusCellRenderer());
        limpar();
    }

    private void preencher(Quarto q) {
        quarto = q;
        numero.setText(q.getNumero());
        // Matches by type code. If no item matches, the combo keeps its previous choice.
        for (int i = 0; i < tipoQuarto.getItemCount(); i++) {
            if (tipoQuarto.getItemAt(i).getCodigo() == q.getTipoQuarto().getCodigo()) {
                tipoQuarto.setSelectedIndex(i);
            }
        }
        // Any status code other than occupied is shown as available (index 0).
        status.setSelectedIndex(q.getStatus_disponibilidade() == StatusDisponibilidadeDAO.OCUPADO ? 1 : 0);
    }

    private void limpar() {
        quarto = null;
        tabela.clearSelection();
        numero.setText("");
        // The type combo is left on its last choice, so a new room defaults to the type used
        // before.
        status.setSelectedIndex(0);
        numero.requestFocus();
    }

    private void salvar() {
        if (numero.getText().trim().isEmpty() || tipoQuarto.getSelectedItem() == null) {
            BibliotecaComponents.alert(this, "Informe o número e o tipo do quarto!");
            return;
        }
        // When editing, the selected room's own bean is changed in place; it is the same object
        // held in the model's list.
        Quarto q = quarto == null ? new Quarto() : quarto;
        q.setNumero(numero.getText().trim());
        q.setTipoQuarto((TipoQuarto) tipoQuarto.getSelectedItem());
        q.setStatus_disponibilidade(status.getSelectedIndex() == 1 ? StatusDisponibilidadeDAO.OCUPADO : StatusDisponibilidadeDAO.DISPONIVEL);
        // The null test chooses insert or update. A false result skips the reload, so the form
        // keeps its values for another try.
        boolean ok = quarto == null ? quartoDAO.inserir(q) : quartoDAO.alterar(q);
        if (ok) {
            carregar();
            atualizarPainelQuartos(q.getTipoQuarto());
        }
    }

    private void excluir() {
        if (quarto == null) {
            BibliotecaComponents.alert(this, "Por favor, selecione um registro!");
            return;
        }
        // The confirmation is checked first, so the DAO delete runs only on Yes; the room code
        // goes to the DAO as a string.
        if (JOptionPane.showConfirmDialog(this, "Deseja realmente excluir o quarto " + quarto.getNumero() + "?", "Alerta", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION
                && quartoDAO.excluir(String.valueOf(quarto.getCodigo()))) {
            // The type is read before carregar, because carregar ends in limpar, which sets quarto
            // to null.
            TipoQuarto tipo = quarto.getTipoQuarto();
            carregar();
            atualizarPainelQuartos(tipo);
        }
    }

    /**
     * Redraws the till's room panel and puts back the caption of the till's current mode.
     */
    private void atualizarPainelQuartos(TipoQuarto tipo) {
        // Does nothing while the till's hotel module is off; the caption is restored only when a
        // mode is set.
        if (pdv.isEnableModuloHoteleiro()) {
            pdv.carregarTabelaQuartos(tipo);
            if (pdv.getStatusMode() != null) {
                pdv.changeLabelFromStatusMode(pdv.getStatusMode());
            }
        }
    }
}

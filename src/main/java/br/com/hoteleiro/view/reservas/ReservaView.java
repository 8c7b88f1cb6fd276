/*
 * Modal dialog that maintains reservations and keeps each room's availability in step with them.
 * carregar fills the table and the reservas list together, so a selected row index reads the
 * matching Reserva into the form and the reserva field. That field decides between insert and
 * update on Salvar and names the target of Excluir. Salvar validates the form, refuses a second
 * open reservation on a room, writes through ReservaDAO and then sets room statuses through
 * StatusDisponibilidadeDAO. Each successful write reloads the table and refreshes the till's room
 * panel.
 */
package br.com.hoteleiro.view.reservas;

import br.com.fennelor.classes.biblioteca.BibliotecaBigDecimal;
import br.com.fennelor.classes.biblioteca.BibliotecaComponents;
import br.com.fennelor.view.gui.PDV;
import br.com.hoteleiro.infra.beans.Quarto;
import br.com.hoteleiro.infra.beans.Reserva;
import br.com.hoteleiro.infra.beans.TipoQuarto;
import br.com.hoteleiro.infra.dao.QuartoDAO;
import br.com.hoteleiro.infra.dao.ReservaDAO;
import br.com.hoteleiro.infra.dao.StatusDisponibilidadeDAO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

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
import javax.swing.table.DefaultTableModel;

/**
 * Reservations: the table lists them, the form below adds, changes and removes them. An open
 * reservation ("A") occupies its room; closing, cancelling or removing it frees the room. A room
 * holds one open reservation at a time.
 */
public class ReservaView extends JDialog {

    /**
     * Used both to show dates and to parse typed ones: two-digit day and month and a four-digit
     * year separated by slashes, then a space and 24-hour hours and minutes separated by a colon.
     */
    private static final DateTimeFormatter FORMATO_DATA = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");
    /**
     * Parallel to STATUS_DESCRICAO: the status combo index is the index into both arrays, so A is
     * open, F closed and C cancelled.
     */
    private static final String[] STATUS = {"A", "F", "C"};
    private static final String[] STATUS_DESCRICAO = {"ABERTA", "FECHADA", "CANCELADA"};

    private final PDV pdv;
    private final ReservaDAO reservaDAO = new ReservaDAO();
    private final QuartoDAO quartoDAO = new QuartoDAO();
    private final StatusDisponibilidadeDAO statusDisponibilidadeDAO = new StatusDisponibilidadeDAO();
    private List<Reserva> reservas = new ArrayList<>();
    /**
     * Reservation being edited, or null for a new one; preencher sets it and limpar clears it.
     */
    private Reserva reserva;

    private final DefaultTableModel model = new DefaultTableModel(new Object[]{"Código", "Quarto", "Hóspede", "Entrada", "Saída", "Valor", "Status"}, 0) {
        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };
    private final JTable tabela = new JTable(model);
    /**
     * Filled once at construction, so rooms added while the dialog is open are not offered.
     */
    private final JComboBox<Quarto> quarto = new JComboBox<>();
    private final JTextField hospede = new JTextField(30);
    private final JTextField dataEntrada = new JTextField(14);
    private final JTextField dataSaida = new JTextField(14);
    private final JTextField valorTotal = new JTextField(10);
    private final JComboBox<String> status = new JComboBox<>(STATUS_DESCRICAO);

    public ReservaView(PDV pdv) {
        super(pdv, "Reservas", true);
        this.pdv = pdv;
        initComponents();
        carregar();
        pack();
        setLocationRelativeTo(pdv);
    }

    private void initComponents() {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        BibliotecaComponents.setEscComponent(this);
        BibliotecaComponents.setIcon(this);

        for (Quarto q : quartoDAO.listar()) {
            quarto.addItem(q);
        }

        tabela.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tabela.setRowHeight(20);
        tabela.getSelectionModel().addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting() && tabela.getSelectedRow() != -1) {
                preencher(reservas.get(tabela.getSelectedRow()));
            }
        });

        JPanel form = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(4, 4, 4, 4);
        c.anchor = GridBagConstraints.WEST;
        adicionarCampo(form, c, 0, "Quarto:", quarto);
        adicionarCampo(form, c, 1, "Hóspede:", hospede);
        adicionarCampo(form, c, 2, "Entrada (dd/MM/aaaa HH:mm):", dataEntrada);
        adicionarCampo(form, c, 3, "Saída (dd/MM/aaaa HH:mm):", dataSaida);
        adicionarCampo(form, c, 4, "Valor da tarifa:", valorTotal);
        adicionarCampo(form, c, 5, "Status:", status);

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
        scroll.setPreferredSize(new Dimension(760, 260));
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
        reservas = reservaDAO.listar();
        model.setRowCount(0);
        for (Reserva r : reservas) {
            // The room is dereferenced for its number, so every listed reservation needs one. The
            // value goes through getBigDecimalOrZero before formatting.
            model.addRow(new Object[]{r.getCodigo(), r.getCodigo_quarto().getNumero(), r.getHospede(),
                formatar(r.getData_entrada()), formatar(r.getData_saida()),
                BibliotecaBigDecimal.bigDecimalToString(BibliotecaBigDecimal.getBigDecimalOrZero(r.getValor_total())),
                STATUS_DESCRICAO[indiceStatus(r.getStatus())]});
        }
        limpar();
    }

    private String formatar(LocalDateTime data) {
        return data == null ? "" : data.format(FORMATO_DATA);
    }

    /**
     * Maps a status code to its index in STATUS. An unknown or null code yields 0, which shows and
     * edits as ABERTA.
     */
    private int indiceStatus(String s) {
        for (int i = 0; i < STATUS.length; i++) {
            if (STATUS[i].equals(s)) {
                return i;
            }
        }
        return 0;
    }

    private void preencher(Reserva r) {
        reserva = r;
        // Selects the room by code. If the reservation's room is not in the combo, the previous
        // choice stays.
        for (int i = 0; i < quarto.getItemCount(); i++) {
            if (quarto.getItemAt(i).getCodigo() == r.getCodigo_quarto().getCodigo()) {
                quarto.setSelectedIndex(i);
            }
        }
        hospede.setText(r.getHospede());
        dataEntrada.setText(formatar(r.getData_entrada()));
        dataSaida.setText(formatar(r.getData_saida()));
        valorTotal.setText(BibliotecaBigDecimal.bigDecimalToString(BibliotecaBigDecimal.getBigDecimalOrZero(r.getValor_total())));
        status.setSelectedIndex(indiceStatus(r.getStatus()));
    }

    private void limpar() {
        reserva = null;
        tabela.clearSelection();
        hospede.setText("");
        // A new reservation starts at the current time, with no exit date, a zero value and status
        // ABERTA.
        dataEntrada.setText(LocalDateTime.now().format(FORMATO_DATA));
        dataSaida.setText("");
        valorTotal.setText("0,00");
        status.setSelectedIndex(0);
        hospede.requestFocus();
    }

    private void salvar() {
        Quarto q = (Quarto) quarto.getSelectedItem();
        // The combo is empty only when no room existed when the dialog opened.
        if (q == null) {
            BibliotecaComponents.alert(this, "Cadastre um quarto antes da reserva!");
            return;
        }
        LocalDateTime entrada;
        LocalDateTime saida;
        try {
            // An empty field becomes a null date. Any other text must match FORMATO_DATA exactly,
            // or the whole save stops with an alert.
            entrada = dataEntrada.getText().trim().isEmpty() ? null : LocalDateTime.parse(dataEntrada.getText().trim(), FORMATO_DATA);
            saida = dataSaida.getText().trim().isEmpty() ? null : LocalDateTime.parse(dataSaida.getText().trim(), FORMATO_DATA);
        } catch (DateTimeParseException ex) {
            BibliotecaComponents.alert(this, "Data inválida! Use o formato dd/MM/aaaa HH:mm");
            return;
        }
        BigDecimal valor = BibliotecaBigDecimal.stringToBigDecimal(valorTotal.getText().trim());
        // A null from the conversion ends the save before anything is written.
        if (valor == null) {
            return;
        }
        String novoStatus = STATUS[status.getSelectedIndex()];

        Reserva aberta = reservaDAO.getReservaAbertaPorQuarto(q.getCodigo());
        // True when the room has an open reservation other than the one being edited. Example:
        // editing reservation 7 while reservation 9 is open on the same room gives true, so saving
        // 7 as A is refused. Saving 7 as F goes through but leaves the room's status alone.
        boolean outraReservaAberta = aberta != null && (reserva == null || aberta.getCodigo() != reserva.getCodigo());
        if ("A".equals(novoStatus) && outraReservaAberta) {
            BibliotecaComponents.alert(this, "O Quarto " + q.getNumero() + " já possui uma reserva aberta!");
            return;
        }

        // Read before r is changed. When editing, r is the same object as reserva, so
        // setCodigo_quarto below would overwrite the old room.
        Quarto quartoAnterior = reserva == null ? null : reserva.getCodigo_quarto();
        boolean anteriorAberta = reserva != null && "A".equals(reserva.getStatus());

        Reserva r = reserva == null ? new Reserva() : reserva;
        r.setCodigo_quarto(q);
        r.setHospede(hospede.getText().trim());
        r.setData_entrada(entrada);
        r.setData_saida(saida);
        r.setValor_total(valor);
        r.setStatus(novoStatus);
        // A false result returns before any room status changes, and the form stays filled.
        boolean ok = reserva == null ? reservaDAO.inserir(r) : reservaDAO.alterar(r);
        if (!ok) {
            return;
        }

        // An open reservation moved to another room frees the room it left. Example: an open
        // reservation moved from room code 3 to room code 5 sets 3 available here and 5 occupied
        // just below.
        if (anteriorAberta && quartoAnterior.getCodigo() != q.getCodigo()) {
            statusDisponibilidadeDAO.alterarStatus(quartoAnterior.getCodigo(), StatusDisponibilidadeDAO.DISPONIVEL);
        }
        // Skipped when another reservation is open on the room, so that reservation keeps the room
        // occupied. Otherwise the room follows this reservation's new status: occupied for A,
        // available for F or C.
        if (!outraReservaAberta) {
            statusDisponibilidadeDAO.alterarStatus(q.getCodigo(), "A".equals(novoStatus) ? StatusDisponibilidadeDAO.OCUPADO : StatusDisponibilidadeDAO.DISPONIVEL);
        }
        carregar();
        atualizarPainelQuartos(q.getTipoQuarto());
    }

    private void excluir() {
        if (reserva == null) {
            BibliotecaComponents.alert(this, "Por favor, selecione um registro!");
            return;
        }
        // The DAO delete runs only after Yes.
        if (JOptionPane.showConfirmDialog(this, "Deseja realmente excluir a reserva " + reserva.getCodigo() + "?", "Alerta", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION
                && reservaDAO.excluir(String.valueOf(reserva.getCodigo()))) {
            // Read before carregar, whose limpar sets reserva to null. Only an open reservation
            // frees its room.
            Quarto q = reserva.getCodigo_quarto();
            if ("A".equals(reserva.getStatus())) {
                statusDisponibilidadeDAO.alterarStatus(q.getCodigo(), StatusDisponibilidadeDAO.DISPONIVEL);
            }
            carregar();
            atualizarPainelQuartos(q.getTipoQuarto());
        }
    }

    /**
     * Redraws the till's room panel and puts back the caption of the till's current mode.
     */
    private void atualizarPainelQuartos(TipoQuarto tipo) {
        // Nothing happens while the till's hotel module is off; the caption is restored only when
        // a mode is set.
        if (pdv.isEnableModuloHoteleiro()) {
            pdv.carregarTabelaQuartos(tipo);
            if (pdv.getStatusMode() != null) {
                pdv.changeLabelFromStatusMode(pdv.getStatusMode());
            }
        }
    }
}

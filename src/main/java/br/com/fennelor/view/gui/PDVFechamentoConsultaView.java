/*
 * Shows the cash-closing records passed in, one row per payment finalizer with its movement and
 * counted values, and lets the operator close a previous day's register. The constructor fills a
 * FechamentoTableModel. initComponents builds the layout around a placeholder model, and
 * setResources then installs the real model, reads the first record for the status banner and sums
 * the totals. Confirming, by button or F3, checks the first record's flag and date, runs the
 * automatic closing and the shift status change through the parent PDV's DAOs, and on success
 * queues a sync record and prints the closing report. Double-clicking a row or pressing Enter on
 * it lists that row's cash movements.
 */
package br.com.fennelor.view.gui;

import br.com.fennelor.classes.beans.FechamentoCaixa;
import br.com.fennelor.classes.beans.MovimentoCaixa;
import br.com.fennelor.classes.beans.Turno;
import br.com.fennelor.classes.beans.enums.BibliotecaImpressaoType;
import br.com.fennelor.classes.biblioteca.BibliotecaBigDecimal;
import br.com.fennelor.classes.biblioteca.BibliotecaComponents;
import br.com.fennelor.classes.biblioteca.BibliotecaDatas;
import br.com.fennelor.classes.biblioteca.BibliotecaImpressao;
import br.com.fennelor.classes.custom.CustomTable;
import br.com.fennelor.classes.tablemodel.FechamentoTableModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

public class PDVFechamentoConsultaView extends JDialog {

    /**
     * Parent window, cast from the constructor's Frame argument; it supplies every DAO, the
     * register, the user and the company data used here.
     */
    private PDV pdv;
    /**
     * Single source of rows for the table, the totals, the confirm check and the row drill-down;
     * its first element drives the status banner and the closing.
     */
    private FechamentoTableModel fechamentoTableModel;

    private JButton confirmar;
    private JButton fechar;
    private JLabel jLabel23;
    private JLabel jLabel24;
    private JPanel jPanel7;
    private JScrollPane jScrollPane1;
    private JLabel lblTotalApurado;
    private JLabel lblTotalMovimento;
    private JLabel statusFechamento;
    private JTable tabela;

    /**
     * The list must contain at least one record, because setResources and confirm both read
     * element 0.
     */
    public PDVFechamentoConsultaView(Frame parent, List<FechamentoCaixa> fechamentos, boolean modal) {
        super(parent, modal);

        // The parent must be a PDV, otherwise this cast throws ClassCastException before any
        // component exists.
        pdv = (PDV) parent;

        fechamentoTableModel = new FechamentoTableModel();
        fechamentoTableModel.addList(fechamentos);

        // The model is filled before these calls, and initComponents runs before setResources,
        // because setResources reads the first record and writes to labels that initComponents
        // creates.
        initComponents();
        setResources();
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        tabela = new JTable();
        statusFechamento = new JLabel();
        fechar = new JButton();
        jPanel7 = new JPanel();
        jLabel23 = new JLabel();
        lblTotalMovimento = new JLabel();
        jLabel24 = new JLabel();
        lblTotalApurado = new JLabel();
        confirmar = new JButton();

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("Consulta do fechamento");

        tabela.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 14)); // NOI18N
        // Placeholder three-column string model; setResources replaces it with
        // fechamentoTableModel, so these headers only last until construction ends.
        tabela.setModel(new DefaultTableModel(
                new Object[][]{

                },
                new String[]{
                        "Finalizador", "Valor do movimento", "Valor apurado"
                }
        ) {
            Class[] types = new Class[]{
                    String.class, String.class, String.class
            };

            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }
        });
        tabela.setIntercellSpacing(new Dimension(2, 2));
        tabela.setMaximumSize(new Dimension(45, 0));
        // Mouse and keyboard both lead to abrirMovimentacaoCaixa, which works on the selected row.
        tabela.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tabelaMouseClicked(evt);
            }
        });
        tabela.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                tabelaKeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(tabela);

        statusFechamento.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 14)); // NOI18N
        statusFechamento.setHorizontalAlignment(SwingConstants.CENTER);
        statusFechamento.setText("STATUS DO FECHAMENTO");

        fechar.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 14)); // NOI18N
        fechar.setText("Fechar (Esc)");
        fechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fecharActionPerformed(evt);
            }
        });

        jPanel7.setBorder(BorderFactory.createTitledBorder("Totalizadores"));

        jLabel23.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 14)); // NOI18N
        jLabel23.setText("Movimento");

        lblTotalMovimento.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 14)); // NOI18N
        // Stays "0,00" only until carregarTotalizadores overwrites it with the summed value.
        lblTotalMovimento.setText("0,00");
        jLabel24.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 14)); // NOI18N
        jLabel24.setText("Apurado");

        lblTotalApurado.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 14)); // NOI18N
        lblTotalApurado.setText("0,00");

        GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(jPanel7Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel7Layout.createSequentialGroup().addContainerGap()
                        .addComponent(jLabel23)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(lblTotalMovimento)
                        .addGap(85, 85, 85)
                        .addComponent(jLabel24)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(lblTotalApurado)
                        .addContainerGap(318, Short.MAX_VALUE))
        );
        jPanel7Layout.setVerticalGroup(jPanel7Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(Alignment.TRAILING, jPanel7Layout.createSequentialGroup().addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(jPanel7Layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(jLabel23)
                                .addComponent(lblTotalMovimento)
                                .addComponent(jLabel24)
                                .addComponent(lblTotalApurado))
                        .addContainerGap())
        );

        confirmar.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 14)); // NOI18N
        confirmar.setText("Confirmar (F3)");
        confirmar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                confirmarActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup().addContainerGap()
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(statusFechamento, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 619, Short.MAX_VALUE)
                                .addComponent(jPanel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addContainerGap())
                .addGroup(layout.createSequentialGroup().addGap(174, 174, 174).addComponent(confirmar, GroupLayout.PREFERRED_SIZE, 129, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(fechar, GroupLayout.PREFERRED_SIZE, 129, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup().addContainerGap().addComponent(statusFechamento).addGap(12, 12, 12)
                        .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 222, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18)
                        .addComponent(jPanel7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(Alignment.BASELINE).addComponent(fechar, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                                .addComponent(confirmar, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)).addContainerGap())
        );

        // Packing first gives the dialog its final size, so the centering (null means the screen)
        // uses real dimensions.
        pack();
        setLocationRelativeTo(null);
    }

    private void fecharActionPerformed(ActionEvent evt) {
        dispose();
    }

    private void tabelaMouseClicked(MouseEvent evt) {
        // Only an exact double click opens the movements; single and triple clicks (count 1 or 3)
        // do nothing.
        if (evt.getClickCount() == 2) {
            abrirMovimentacaoCaixa();
        }
    }

    private void tabelaKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            abrirMovimentacaoCaixa();
        }
    }

    /**
     * Runs the checks in order (already finalized, then closing date is today) and stops at the
     * first failure with an error dialog; only past, unfinalized closings reach the DAO calls.
     */
    private void confirmarActionPerformed(ActionEvent evt) {
        FechamentoCaixa fechamento = fechamentoTableModel.getList().get(0);

        // Comparing from the literal side means a null flag counts as not finalized instead of
        // throwing.
        boolean isFinalizado = "S".equals(fechamento.getFinalizado());

        if (isFinalizado) {
            BibliotecaComponents.error(this, "Fechamento não pode ser concluído:\n\n• Fechamento já foi realizado!");
            return;
        }

        // Keeps the first 19 characters, the "yyyy-MM-dd HH:mm:ss" part, so a stored value with
        // trailing fractional seconds still parses; a shorter string throws
        // StringIndexOutOfBoundsException.
        LocalDateTime data = BibliotecaDatas.parse(fechamento.getData_hora_fechamento().substring(0, 19), "yyyy-MM-dd HH:mm:ss");
        // A zero-day difference from the helper means the closing belongs to today, which this
        // dialog refuses and sends to the regular closing screen.
        if (BibliotecaDatas.calcularDiferencaDias(data) == 0) {
            BibliotecaComponents.error(this, "Fechamento não pode ser concluído:\n\n• O fechamento da caixa de hoje deve ser realizado na opção \"Fechamento (F8)\" > Popup Movimento");
            return;
        }

        Turno turno = fechamento.getCodigo_turno();
        // The automatic closing is keyed by point-of-sale code and shift code, and its result is
        // not checked; only the following status change decides whether the UI updates.
        this.pdv.getFechamentoDAO().realizarFechamentoAutomatico(fechamento.getCodigo_caixa().getCodigo_ponto_venda(), turno.getCodigo_turno());

        // Sync and printing run only when the shift status change reports true; on false the
        // dialog stays as it was, with no message.
        if (this.pdv.getTurnoDAO().alterarStatus(turno)) {
            String dataFormated = BibliotecaDatas.format(data, "dd/MM/yyyy");
            // Same text and red color that setResources uses for a finalized closing, so the
            // banner reflects the new state without reloading.
            statusFechamento.setText("FECHAMENTO FECHADO - " + dataFormated);
            statusFechamento.setForeground(Color.decode("#cf160e"));

            inserirSincronizacaoFechamentoCaixa(turno);
            imprimirFechamento(turno);
        }
    }

    private void inserirSincronizacaoFechamentoCaixa(Turno turno) {
        // Record format is "<register code>;<shift code>", queued under the action constant
        // defined in PDVFechamentoView.
        String registro = this.pdv.getCaixa().getCodigo() + ";" + turno.getCodigo_turno();
        this.pdv.getUtilsDAO().inserirSincronizacao(PDVFechamentoView.INSERIR_FECHAMENTO_CAIXA, registro);
    }

    private void imprimirFechamento(Turno turno) {
        // This setting must equal a BibliotecaImpressaoType constant name, because Enum.valueOf
        // below throws IllegalArgumentException for any other text and NullPointerException for
        // null.
        String visualizacao = this.pdv.getAjusteDAO().getStringValue("op.visualizacao.comprovante.fechamento");
        boolean mostrarItens = this.pdv.getAjusteDAO().getBooleanValue("op.mostrar.itens.comprovante.fechamento");

        // Path is built from the working directory.
        String arquivo = System.getProperty("user.dir") + "/nfce/jasper/fechamento/FechamentoDetalhado.jasper";

        // Keys must match the parameter names the compiled report expects; the company values all
        // come from the point of sale's company record.
        HashMap parametros = new HashMap();
        parametros.put("emp_razao", this.pdv.getPv().getCodigo_empresa().getRazao_social());
        parametros.put("emp_endereco", this.pdv.getPv().getCodigo_empresa().getRua());
        parametros.put("emp_cnpj", this.pdv.getPv().getCodigo_empresa().getCnpj());
        parametros.put("emp_ie", this.pdv.getPv().getCodigo_empresa().getIe());
        parametros.put("emp_bairro", this.pdv.getPv().getCodigo_empresa().getBairro());
        parametros.put("emp_cidade", this.pdv.getPv().getCodigo_empresa().getCidadeIbge().getNome());
        parametros.put("emp_uf", this.pdv.getPv().getCodigo_empresa().getCidadeIbge().getUf().getUf());
        parametros.put("caixa", this.pdv.getNumeroCaixa());
        parametros.put("desloca", "");
        parametros.put("turno", turno.getCodigo_turno());
        // The shift sequence is passed as a String while the shift code is passed as returned by
        // the getter.
        parametros.put("turnoSequencia", String.valueOf(turno.getSequencial()));
        parametros.put("usuario", this.pdv.getUsuario().getNome());
        parametros.put("mostrarItens", mostrarItens);

        // The success alert follows the print call, so the operator sees it only after the print
        // request returns.
        BibliotecaImpressao.impressaoRelatorioConexao(arquivo, parametros, BibliotecaImpressaoType.valueOf(visualizacao));

        BibliotecaComponents.alert(this, "O caixa foi fechado com sucesso.");
    }

    private void setResources() {
        // The status banner reflects the first record only, whatever the other rows hold.
        FechamentoCaixa fechamento = fechamentoTableModel.getList().get(0);

        LocalDateTime data = BibliotecaDatas.parse(fechamento.getData_hora_fechamento().substring(0, 19), "yyyy-MM-dd HH:mm:ss");
        String dataFormated = BibliotecaDatas.format(data, "dd/MM/yyyy");
        boolean isFinalizado = "S".equals(fechamento.getFinalizado());

        // Example: a record flagged "S" shows "FECHAMENTO FECHADO - " plus the dd/MM/yyyy date in
        // red; any other flag shows "FECHAMENTO ABERTO - " in teal.
        statusFechamento.setText((isFinalizado ? "FECHAMENTO FECHADO - " : "FECHAMENTO ABERTO - ") + dataFormated);
        statusFechamento.setForeground(isFinalizado ? Color.decode("#cf160e") : Color.decode("#0bb8ab"));

        // Swapping in the real model here discards the placeholder columns set in initComponents.
        tabela.setModel(fechamentoTableModel);

        // Totals are computed from the model's list, not from the table view, so sorting or
        // selection do not affect them.
        carregarTotalizadores();

        BibliotecaComponents.setEscComponent(this);
        BibliotecaComponents.setIcon(this);
        // Esc, the window icon and F3 are bound last, after the components and model are in place.
        setF3(this);
    }

    /**
     * Sums subtotal as movement and total as counted value over every record; with two rows of
     * 10.00/9.50 and 5.00/5.00 the labels show 15.00 and 14.50 in the helper's format.
     */
    private void carregarTotalizadores() {
        BigDecimal totalMovimento = BigDecimal.ZERO;
        BigDecimal totalApurado = BigDecimal.ZERO;

        for (FechamentoCaixa fechamentoCaixa : fechamentoTableModel.getList()) {
            // BigDecimal.add throws NullPointerException on null, so every record needs non-null
            // subtotal and total values.
            totalMovimento = totalMovimento.add(fechamentoCaixa.getValor_subtotal());
            totalApurado = totalApurado.add(fechamentoCaixa.getValor_total());
        }

        lblTotalMovimento.setText(BibliotecaBigDecimal.bigDecimalToStringOrZero(totalMovimento));
        lblTotalApurado.setText(BibliotecaBigDecimal.bigDecimalToStringOrZero(totalApurado));
    }

    private void abrirMovimentacaoCaixa() {
        // With no row sorter, the view index passes through unchanged, so no selection yields -1
        // and triggers the alert below.
        int index = tabela.convertRowIndexToModel(tabela.getSelectedRow());
        if (index == -1) {
            BibliotecaComponents.alert(this, "Selecione pelo menos um registro!");
            return;
        }

        FechamentoCaixa fechamento = this.fechamentoTableModel.getList().get(index);

        // Movements are filtered by the selected row's shift code and payment type code, so each
        // finalizer row shows only its own documents.
        List<MovimentoCaixa> movimentos = this.pdv.getMovimentoCaixaDAO().listar(fechamento.getCodigo_turno().getCodigo_turno(), fechamento.getCodigo_tipo_pagamento().getCodigo());

        // Headings and bean attribute names pair by position: the first column shows
        // codigo_documento, the second valor_total.
        String[] colunas = {"Código do documento", "Valor total"};
        String[] atributos = {"codigo_documento", "valor_total"};

        // The payment type's description goes into the title, so the operator can tell which
        // finalizer's movements are listed.
        new CustomTable(this, "Movimentação do caixa - " + fechamento.getCodigo_tipo_pagamento().getDescricao(), movimentos, colunas, atributos).setVisible(true);
    }

    @SuppressWarnings("serial")
    private void setF3(final PDVFechamentoConsultaView component) {
        final JRootPane meurootpane = component.getRootPane();
        // WHEN_IN_FOCUSED_WINDOW lets F3 fire whichever component in the dialog has focus,
        // including the table.
        meurootpane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        // A JRootPane's getRootPane returns the pane itself, so the action lands in the same
        // action map as the input binding, linked by the "F3" key.
        meurootpane.getRootPane().getActionMap().put("F3", new AbstractAction("F3") {
            public void actionPerformed(ActionEvent e) {
                // F3 runs the same handler as the Confirmar button, including all of its checks.
                confirmarActionPerformed(e);
            }
        });
    }
}

/*
 * Drives the close of the current cash-register turn in a modal dialog, with every piece of data
 * and persistence reached through the parent PDV frame. On open, setResources fills in the
 * operator and today's date, loads the turn's closing rows into the table and appends the payment
 * types to the finalizador combo. The operator picks a finalizador and types the counted amount;
 * Enter or Lançar writes it through atualizarLancamento and reloads the table. Confirmar or F3
 * runs a manual or automatic close, and only if the turn status change succeeds does it queue a
 * sync record, print the report and end the program. Buscar looks up earlier closings by date and
 * turn sequence and opens them in a separate view.
 */
package br.com.fennelor.view.gui;

import br.com.fennelor.classes.beans.FechamentoCaixa;
import br.com.fennelor.classes.beans.enums.BibliotecaImpressaoType;
import br.com.fennelor.classes.biblioteca.BibliotecaBigDecimal;
import br.com.fennelor.classes.biblioteca.BibliotecaComponents;
import br.com.fennelor.classes.biblioteca.BibliotecaDatas;
import br.com.fennelor.classes.biblioteca.BibliotecaImpressao;
import br.com.fennelor.classes.tablemodel.FechamentoTableModel;

import com.toedter.calendar.JDateChooser;
import com.toedter.components.JSpinField;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * The parent passed to the constructor must be a PDV, because the dialog reads its DAOs, current
 * turn, point of sale, cash register and user from it, and keeps no data of its own beyond the
 * table model.
 */
public class PDVFechamentoView extends JDialog {

    /**
     * The parent frame cast to PDV; every query, update, print parameter and the turn being closed
     * come from here, so the dialog only shows or changes the state of that frame's current turn.
     */
    private PDV pdv;
    /**
     * Holds the FechamentoCaixa rows behind the table once carregarTabela installs it;
     * alteraTabela uses the same row index on tabela and on this model, which works because
     * tabela's model is this object after loading.
     */
    private FechamentoTableModel fechamentoTableModel;
    /**
     * Type code handed to inserirSincronizacao with the "caixa;turno" record built in
     * inserirSincronizacaoFechamentoCaixa.
     */
    public static final String INSERIR_FECHAMENTO_CAIXA = "13";
    /**
     * These two values are the indexes that showOptionDialog returns for "Lançar valores" (0) and
     * "Lançar automático" (1). "Cancelar" returns 2 and closing the prompt returns CLOSED_OPTION
     * (-1), so neither matches a case.
     */
    private static final int LANCAMENTO_MANUAL = 0;
    private static final int LANCAMENTO_AUTOMATICO = 1;

    private JButton buscar;
    private JComboBox<Object> cbFinalizador;
    private JButton confirmar;
    private JDateChooser dataMovimento;
    private JButton fechar;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JButton lancar;
    private JLabel nomeUsuario;
    private JLabel lblFinalizador;
    private JLabel lblValorApurado;
    private JLabel numeroCaixa;
    private JTable tabela;
    /**
     * Turn sequence used only by the Buscar search; its minimum and start value are both 1.
     */
    private JSpinField turnoFechamento;
    /**
     * The raw text of this field is parsed by BibliotecaBigDecimal.stringToBigDecimal in
     * alteraTabela, so whatever the formatter leaves in the text is what gets saved.
     */
    private JFormattedTextField valorApurado;

    /**
     * The steps run in a fixed order. The pdv cast and the model must exist before initComponents,
     * and the components must exist before numeroCaixa is set and setResources fills them. A
     * parent that is not a PDV fails here with a ClassCastException.
     */
    public PDVFechamentoView(Frame parent, boolean modal) {
        super(parent, modal);
        this.pdv = (PDV) parent;
        fechamentoTableModel = new FechamentoTableModel();
        initComponents();
        numeroCaixa.setText(pdv.getNumeroCaixa() + "");
        setResources();
    }

    /**
     * Lays out the data panel and the entry panel stacked on the left, a 476-pixel-wide table on
     * the right and the Confirmar/Fechar row below. Only the listeners wired here connect the
     * widgets to the handler methods further down.
     */
    private void initComponents() {

        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        nomeUsuario = new JLabel();
        dataMovimento = new JDateChooser();
        buscar = new JButton();
        jLabel3 = new JLabel();
        numeroCaixa = new JLabel();
        jLabel4 = new JLabel();
        turnoFechamento = new JSpinField();
        jScrollPane1 = new JScrollPane();
        tabela = new JTable();
        jPanel2 = new JPanel();
        lblFinalizador = new JLabel();
        lblValorApurado = new JLabel();
        cbFinalizador = new JComboBox<>();
        lancar = new JButton();
        valorApurado = new JFormattedTextField();
        confirmar = new JButton();
        fechar = new JButton();

        // Closing the window only disposes this dialog; the program exits only after a successful
        // close and print.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Movimento");
        setMinimumSize(new Dimension(931, 320));
        setResizable(false);

        jPanel1.setBorder(BorderFactory.createTitledBorder("Dados do Fechamento"));

        jLabel1.setFont(new Font("Tahoma", Font.BOLD, 14)); // NOI18N
        jLabel1.setText("Operador / Caixa");

        jLabel2.setFont(new Font("Tahoma", Font.BOLD, 14)); // NOI18N
        jLabel2.setText("Data do movimento");

        nomeUsuario.setFont(new Font("Tahoma", Font.BOLD, 14)); // NOI18N
        nomeUsuario.setText("OPERADOR");

        dataMovimento.setFont(new Font("Tahoma", Font.PLAIN, 14)); // NOI18N

        buscar.setText("Buscar");
        buscar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buscarActionPerformed(evt);
            }
        });

        jLabel3.setFont(new Font("Tahoma", Font.BOLD, 14)); // NOI18N
        jLabel3.setText("/");

        numeroCaixa.setFont(new Font("Tahoma", Font.BOLD, 14)); // NOI18N
        numeroCaixa.setText("N");

        jLabel4.setFont(new Font("Tahoma", Font.BOLD, 14)); // NOI18N
        jLabel4.setText("Turno (Sequência)");

        // A minimum of 1 keeps the spinner from going to zero or negative sequences when the
        // operator steps it down.
        turnoFechamento.setMinimum(1);
        turnoFechamento.setPreferredSize(new Dimension(29, 23));
        turnoFechamento.setValue(1);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                                .addGap(0, 0, Short.MAX_VALUE)
                                                .addComponent(buscar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                                .addComponent(jLabel1)
                                                                .addGap(18, 18, 18)
                                                                .addComponent(nomeUsuario)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(jLabel3)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(numeroCaixa))
                                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                        .addComponent(jLabel2)
                                                                        .addComponent(jLabel4))
                                                                .addGap(18, 18, 18)
                                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                        .addComponent(dataMovimento, GroupLayout.PREFERRED_SIZE, 229, GroupLayout.PREFERRED_SIZE)
                                                                        .addComponent(turnoFechamento, GroupLayout.PREFERRED_SIZE, 229, GroupLayout.PREFERRED_SIZE))))
                                                .addGap(0, 0, Short.MAX_VALUE)))
                                .addContainerGap())
        );

        // Linking the widths of the two labels makes the date chooser and the turn spinner start
        // at the same x position.
        jPanel1Layout.linkSize(SwingConstants.HORIZONTAL, new Component[]{jLabel1, jLabel2});

        // The date chooser and the spinner share a width, so the preferred width of 229 set for
        // both stays in step.
        jPanel1Layout.linkSize(SwingConstants.HORIZONTAL, new Component[]{dataMovimento, turnoFechamento});

        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                        .addComponent(jLabel1)
                                                        .addComponent(nomeUsuario)
                                                        .addComponent(jLabel3)
                                                        .addComponent(numeroCaixa))
                                                .addGap(18, 18, 18)
                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(dataMovimento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(jLabel2))
                                                .addGap(18, 18, 18)
                                                .addComponent(jLabel4))
                                        .addComponent(turnoFechamento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 18, Short.MAX_VALUE)
                                .addComponent(buscar, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap())
        );

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[]{jLabel1, jLabel2});

        // Buscar, the date chooser and the spinner share a height, which is why the button's fixed
        // height of 24 applies to the other two as well.
        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[]{buscar, dataMovimento, turnoFechamento});

        tabela.setFont(new Font("Tahoma", Font.PLAIN, 14)); // NOI18N
        // This three-column placeholder model shows only headers until carregarTabela replaces it
        // with fechamentoTableModel during setResources.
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
        tabela.setMaximumSize(new Dimension(45, 0));
        jScrollPane1.setViewportView(tabela);

        jPanel2.setBorder(BorderFactory.createTitledBorder("Lançamento"));

        lblFinalizador.setFont(new Font("Tahoma", Font.BOLD, 14)); // NOI18N
        lblFinalizador.setText("Finalizador");

        lblValorApurado.setFont(new Font("Tahoma", Font.BOLD, 14)); // NOI18N
        lblValorApurado.setText("Valor apurado");

        cbFinalizador.setFont(new Font("Tahoma", Font.PLAIN, 14)); // NOI18N
        // "(selecione)" stays as the first entry, and setComboFinalizador appends the payment
        // types after it. If the operator leaves it selected, alteraTabela finds no row whose
        // first column has that text and shows its alert.
        cbFinalizador.setModel(new DefaultComboBoxModel<>(new String[]{"(selecione)"
        }));

        lancar.setFont(new Font("Tahoma", Font.PLAIN, 14)); // NOI18N
        lancar.setText("Lançar");
        lancar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                lancarActionPerformed(evt);
            }
        });

        // The pattern keeps two decimals and groups thousands, using the separators of the default
        // locale. In a comma-decimal locale the value 1234.5 shows as "1.234,50", which matches
        // the "0,00" start text set in setResources.
        valorApurado.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        valorApurado.setFont(new Font("Tahoma", Font.PLAIN, 14)); // NOI18N
        // Selecting everything on a click lets the typed amount replace the old value instead of
        // being inserted into it.
        valorApurado.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                valorApuradoMouseClicked(evt);
            }
        });
        // Pressing Enter in the amount field does the same as the Lançar button.
        valorApurado.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                valorApuradoKeyPressed(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel2Layout.createSequentialGroup()
                                                .addComponent(lblFinalizador)
                                                .addGap(18, 18, 18)
                                                .addComponent(cbFinalizador, GroupLayout.PREFERRED_SIZE, 260, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(jPanel2Layout.createSequentialGroup()
                                                .addComponent(lblValorApurado)
                                                .addGap(18, 18, 18)
                                                .addComponent(valorApurado, GroupLayout.PREFERRED_SIZE, 166, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(lancar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                                .addContainerGap())
        );

        // The two entry labels share a width, so the combo and the amount field line up.
        jPanel2Layout.linkSize(SwingConstants.HORIZONTAL, new Component[]{lblFinalizador, lblValorApurado});

        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(cbFinalizador, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblFinalizador))
                                .addGap(5, 5, 5)
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(lblValorApurado)
                                        .addComponent(lancar, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(valorApurado, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[]{lblFinalizador, lblValorApurado});

        confirmar.setFont(new Font("Tahoma", Font.PLAIN, 14)); // NOI18N
        confirmar.setText("Confirmar (F3)");
        // Starts disabled; carregarTabela enables it only when the turn has at least one closing
        // row. F3 calls confirmar directly and does not depend on this state.
        confirmar.setEnabled(false);
        confirmar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                confirmarActionPerformed(evt);
            }
        });

        fechar.setFont(new Font("Tahoma", Font.PLAIN, 14)); // NOI18N
        fechar.setText("Fechar (Esc)");
        fechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fecharActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup()
                                                .addGap(12, 12, 12)
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                                        .addComponent(jPanel2, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(jPanel1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                                .addGap(18, 18, 18)
                                                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 476, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(layout.createSequentialGroup()
                                                .addGap(296, 296, 296)
                                                .addComponent(confirmar)
                                                .addGap(18, 18, 18)
                                                .addComponent(fechar, GroupLayout.PREFERRED_SIZE, 129, GroupLayout.PREFERRED_SIZE)))
                                .addContainerGap())
        );

        // Confirmar and Fechar share a width and a height, so Fechar's fixed 129×38 size also
        // applies to Confirmar.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[]{confirmar, fechar});

        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGap(12, 12, 12)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addGap(18, 18, 18)
                                                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                                .addGap(18, 18, 18)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(confirmar)
                                        .addComponent(fechar, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap())
        );

        layout.linkSize(SwingConstants.VERTICAL, new Component[]{confirmar, fechar});

        // pack sizes the dialog from the layout, and the null argument centers it on the screen
        // rather than over the parent.
        pack();
        setLocationRelativeTo(null);
    }

    private void valorApuradoMouseClicked(MouseEvent evt) {
        valorApurado.selectAll();
    }

    private void valorApuradoKeyPressed(KeyEvent evt) {
        // Only Enter triggers an update; every other key goes to the formatted field as usual.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER){
            alteraTabela();
        }
    }

    /**
     * Converts the chosen date to a LocalDateTime and queries closings for that date and turn
     * sequence. An empty result shows an alert and returns early, so the consult view is only
     * built with a non-empty list.
     */
    private void buscarActionPerformed(ActionEvent evt) {
        List<FechamentoCaixa> fechamentos = pdv.getFechamentoDAO().consultarFechamento(BibliotecaDatas.toLocalDateTime(dataMovimento.getDate()), turnoFechamento.getValue());

        if (fechamentos.isEmpty()) {
            BibliotecaComponents.alert(this, "Não existe fechamento de caixa na data ou turno informado");
            return;
        }

        // The PDV frame, not this dialog, is passed as the parent of the consult view.
        new PDVFechamentoConsultaView(pdv, fechamentos, true).setVisible(true);
    }

    private void lancarActionPerformed(ActionEvent evt) {
        alteraTabela();
    }

    private void confirmarActionPerformed(ActionEvent evt) {
        confirmar();
    }

    /**
     * Disposes only this dialog. No turn change is saved unless confirmar ran first.
     */
    private void fecharActionPerformed(ActionEvent evt) {
        dispose();
    }

    /**
     * Asks the operator how to post the values and then runs the matching DAO close for the
     * current point of sale and turn. The two branches differ only in the DAO method. A false
     * result from alterarStatus stops the flow before the sync record and the print, and the
     * dialog stays open; the close call itself has already run by then.
     */
    private void confirmar(){
        Object[] options = {"Lançar valores",
                "Lançar automático",
                "Cancelar"};

        int resposta = JOptionPane.showOptionDialog(
                null,
                "Como deseja lançar os valores da movimentação?",
                "Informação",
                JOptionPane.DEFAULT_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null,
                options,
                options[0]
        );

        // Any answer other than 0 or 1, such as Cancelar or closing the prompt, falls through the
        // switch and nothing happens.
        switch (resposta) {
            case LANCAMENTO_MANUAL:
                pdv.getFechamentoDAO().realizarFechamentoManual(pdv.getPv().getCodigo_ponto_venda(),
                        pdv.getTurno().getCodigo_turno());

                // Queuing the sync and printing depend on the turn status change. Printing comes
                // last because imprimirFechamento ends the process.
                if (pdv.getTurnoDAO().alterarStatus(pdv.getTurno())) {
                    inserirSincronizacaoFechamentoCaixa();
                    imprimirFechamento();
                }
                break;

            case LANCAMENTO_AUTOMATICO:
                pdv.getFechamentoDAO().realizarFechamentoAutomatico(pdv.getPv().getCodigo_ponto_venda(),
                        pdv.getTurno().getCodigo_turno());

                if (pdv.getTurnoDAO().alterarStatus(pdv.getTurno())) {
                    inserirSincronizacaoFechamentoCaixa();
                    imprimirFechamento();
                }
                break;

        }
    }

    /**
     * Builds the record as the cash-register code and the turn code separated by ";". For example,
     * register 5 and turn 120 give "5;120", which is queued under INSERIR_FECHAMENTO_CAIXA.
     */
    private void inserirSincronizacaoFechamentoCaixa() {
        String registro = pdv.getCaixa().getCodigo() + ";" + pdv.getTurno().getCodigo_turno();
        pdv.getUtilsDAO().inserirSincronizacao(INSERIR_FECHAMENTO_CAIXA, registro);
    }

    /**
     * Reads two settings, fills the report parameters from the point of sale's company, the turn
     * and the user, prints the detailed closing report and then ends the whole program. The
     * visualizacao setting must match a BibliotecaImpressaoType constant name exactly, or valueOf
     * throws before the alert and the exit are reached.
     */
    public void imprimirFechamento() {
        String visualizacao = pdv.getAjusteDAO().getStringValue("op.visualizacao.comprovante.fechamento");
        boolean mostrarItens = pdv.getAjusteDAO().getBooleanValue("op.mostrar.itens.comprovante.fechamento");

        // A path relative to the working directory. The report is found
        // only when the program is started from the folder that holds "nfce".
        String arquivo = System.getProperty("user.dir") + "/nfce/jasper/fechamento/FechamentoDetalhado.jasper";
        // The keys are the parameter names the report reads. The company's name, address, CNPJ,
        // IE, neighbourhood, city and state all come from the point of sale's company object.
        HashMap parametros = new HashMap();
        parametros.put("emp_razao", pdv.getPv().getCodigo_empresa().getRazao_social());
        parametros.put("emp_endereco", pdv.getPv().getCodigo_empresa().getRua());
        parametros.put("emp_cnpj", pdv.getPv().getCodigo_empresa().getCnpj());
        parametros.put("emp_ie", pdv.getPv().getCodigo_empresa().getIe());
        parametros.put("emp_bairro", pdv.getPv().getCodigo_empresa().getBairro());
        parametros.put("emp_cidade", pdv.getPv().getCodigo_empresa().getCidadeIbge().getNome());
        parametros.put("emp_uf", pdv.getPv().getCodigo_empresa().getCidadeIbge().getUf().getUf());
        parametros.put("caixa", pdv.getNumeroCaixa());
        parametros.put("desloca", "");
        // "turno" receives the turn's code, while "turnoSequencia" receives its sequence number
        // converted to a String.
        parametros.put("turno", pdv.getTurno().getCodigo_turno());
        parametros.put("turnoSequencia", String.valueOf(pdv.getTurno().getSequencial()));
        parametros.put("usuario", pdv.getUsuario().getNome());
        // mostrarItens comes from the op.mostrar.itens.comprovante.fechamento setting and is
        // passed as a Boolean for the report to decide whether to list items.
        parametros.put("mostrarItens", mostrarItens);

        BibliotecaImpressao.impressaoRelatorioConexao(
                arquivo,
                parametros,
                BibliotecaImpressaoType.valueOf(visualizacao));

        // System.exit(0) ends the JVM, so the PDV frame closes as well and the program has to be
        // started again to open a new turn. The alert blocks until it is dismissed, so the exit
        // only happens after that.
        BibliotecaComponents.alert(null, "O caixa será fechado para abertura de um novo turno.");
        System.exit(0);
    }

    /**
     * Builds the same report parameters as imprimirFechamento, with three differences: "turno" is
     * the fixed value 303 instead of the current turn's code, the output is always VISUALIZAR, and
     * the program is not ended afterwards.
     */
    public void imprimirFechamentoTeste() {
        boolean mostrarItens = pdv.getAjusteDAO().getBooleanValue("op.mostrar.itens.comprovante.fechamento");

        String arquivo = System.getProperty("user.dir") + "/nfce/jasper/fechamento/FechamentoDetalhado.jasper";
        HashMap parametros = new HashMap();
        parametros.put("emp_razao", pdv.getPv().getCodigo_empresa().getRazao_social());
        parametros.put("emp_endereco", pdv.getPv().getCodigo_empresa().getRua());
        parametros.put("emp_cnpj", pdv.getPv().getCodigo_empresa().getCnpj());
        parametros.put("emp_ie", pdv.getPv().getCodigo_empresa().getIe());
        parametros.put("emp_bairro", pdv.getPv().getCodigo_empresa().getBairro());
        parametros.put("emp_cidade", pdv.getPv().getCodigo_empresa().getCidadeIbge().getNome());
        parametros.put("emp_uf", pdv.getPv().getCodigo_empresa().getCidadeIbge().getUf().getUf());
        parametros.put("caixa", pdv.getNumeroCaixa());
        parametros.put("desloca", "");
        parametros.put("turno", 303);
        parametros.put("turnoSequencia", String.valueOf(pdv.getTurno().getSequencial()));
        parametros.put("usuario", pdv.getUsuario().getNome());
        parametros.put("mostrarItens", mostrarItens);

        BibliotecaImpressao.impressaoRelatorioConexao(
                arquivo,
                parametros,
                BibliotecaImpressaoType.VISUALIZAR);
    }

    /**
     * Maps F3 in the WHEN_IN_FOCUSED_WINDOW input map, so the key calls confirmar from any focused
     * component in the dialog. getRootPane on a JRootPane returns that same pane, so the action is
     * registered in the same pane whose input map was set.
     */
    private void setF3(PDVFechamentoView dialog) {
        JRootPane meurootpane = dialog.getRootPane();
        meurootpane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
                put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        meurootpane.getRootPane().getActionMap().put("F3",
                new AbstractAction("F3") {
                    public void actionPerformed(ActionEvent e) {
                        confirmar();
                    }
                });
    }

    /**
     * Adds the payment-type objects themselves as combo items. Their toString is both the text
     * shown and the key that alteraTabela compares with the table's first column. A null list adds
     * nothing and leaves only the placeholder.
     */
    private void setComboFinalizador() {
        if (pdv.getTipoPagamentoDAO().listar() != null) {
            pdv.getTipoPagamentoDAO().listar().forEach(tp -> cbFinalizador.addItem(tp));
        }
    }

    /**
     * Fetches the closing rows for the current point of sale and turn, installs the model on the
     * table and enables Confirmar only when the list has at least one row. This runs again after
     * every posted amount.
     */
    private void carregarTabela() {
        fechamentoTableModel.addList(pdv.getFechamentoDAO().listar(pdv.getPv().getCodigo_ponto_venda(), pdv.getTurno().getCodigo_turno()));

        tabela.setModel(fechamentoTableModel);

        confirmar.setEnabled(fechamentoTableModel.getList().size() > 0);
    }

    /**
     * Looks for table rows whose first column text equals the selected finalizador's text. For
     * each match it saves the parsed amount against that row's point of sale, turn and
     * payment-type codes, then reloads the table. The aux flag stays 0 when nothing matched, which
     * triggers the alert; for example, leaving "(selecione)" chosen gives aux 0.
     */
    private void alteraTabela() {
        int aux = 0;
        for (int i = 0; i < tabela.getRowCount(); i++) {

            if (tabela.getModel().getValueAt(i, 0).toString().equals(cbFinalizador.getSelectedItem().toString())) {
                // The point-of-sale, turn and payment-type codes are read from
                // fechamentoTableModel at the same index i as the matched table row, so this
                // depends on the table showing that model in the same row order.
                pdv.getFechamentoDAO().atualizarLancamento(BibliotecaBigDecimal.stringToBigDecimal(valorApurado.getText()),
                        fechamentoTableModel.getFechamentoCaixa(i).getCodigo_caixa().getCodigo_ponto_venda(),
                        fechamentoTableModel.getFechamentoCaixa(i).getCodigo_turno().getCodigo_turno(),
                        fechamentoTableModel.getFechamentoCaixa(i).getCodigo_tipo_pagamento().getCodigo());
                carregarTabela();
                aux = 1;
            }
        }
        if (aux == 0) {
            BibliotecaComponents.alert(null, "Selecione um finalizador correspondente a data!");
        }
    }

    /**
     * Runs at the end of the constructor. It loads the table before filling the combo, so
     * Confirmar is enabled or left disabled before the operator can act. It then installs the Esc
     * handling, the icon and the F3 binding on this dialog.
     */
    private void setResources() {
        nomeUsuario.setText(pdv.getUsuario().getNome());
        dataMovimento.setDate(new Date());
        valorApurado.setText("0,00");

        carregarTabela();

        setComboFinalizador();

        BibliotecaComponents.setEscComponent(this);
        BibliotecaComponents.setIcon(this);
        setF3(this);
    }
}

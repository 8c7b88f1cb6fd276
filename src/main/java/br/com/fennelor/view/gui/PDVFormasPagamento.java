/*
 * Runs the payment step of a PDV sale as a modal dialog. The cashier types an amount into
 * valorPago and turns it into a payment row (à vista, crediário, crédito, débito or pix) with a
 * button or an F-key. Each row goes into formasPagamentoTableModel, and then the totalizer labels,
 * the change (troco) and the amount still due are recomputed from the table. Payment buttons are
 * switched off and on to track which kinds are already in use. On confirmation the paid total must
 * match the sale total, with change allowed only in the à vista case. When the fiscal module is
 * on, card rows go through TEF or are tagged as POS. The rows are then copied into the PDV's
 * lists, split between lodging and consumed items when lodging is present, and the PDV is asked to
 * close the operation. Amounts are shared between methods as formatted label text that
 * BibliotecaBigDecimal parses back.
 */
package br.com.fennelor.view.gui;

import br.com.fennelor.classes.beans.FormaPagamento;
import br.com.fennelor.classes.beans.enums.BibliotecaImpressaoType;
import br.com.fennelor.classes.biblioteca.BibliotecaBigDecimal;
import br.com.fennelor.classes.biblioteca.BibliotecaComponents;
import br.com.fennelor.classes.biblioteca.BibliotecaImpressao;
import br.com.fennelor.classes.biblioteca.BibliotecaPIX;
import br.com.fennelor.classes.dao.ClienteDAO;
import br.com.fennelor.classes.dao.TipoPagamentoDAO;
import br.com.fennelor.classes.dao.financeiro.AdministradoraCartaoDAO;
import br.com.fennelor.classes.error.ErrorController;
import br.com.fennelor.classes.tablemodel.FormasPagamentoTableModel;
import br.com.selvitec.envinfe.TNFe;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/**
 * Built with super(parent, true), so the dialog is modal over the PDV window and setVisible(true)
 * on it blocks the caller until the dialog is disposed by cancel, by window close or by
 * finalizarVenda.
 */
public class PDVFormasPagamento extends javax.swing.JDialog {

    /**
     * Written into the tpIntegra field of the card attached to a credit or debit row.
     * registrarTransacaoPorTEF uses INTEGRACAO_TEF and the POS branch of registrarTransacao uses
     * INTEGRACAO_POS, so later code can tell how each card row was settled.
     */
    private static final String INTEGRACAO_TEF = "1";
    private static final String INTEGRACAO_POS = "2";

    /**
     * Owning PDV window. The dialog reads the customer, the caixa's TEF type, the TEF controller,
     * company data and settings from it, and finalizarVenda writes the finished payment lists back
     * into it.
     */
    private PDV pdv;
    private TipoPagamentoDAO tipoPagamentoDAO;
    private ClienteDAO clienteDAO;
    /**
     * Holds the payment rows that the table shows. Column 0 is the type name ("A VISTA", "CREDITO"
     * and so on) and column 1 is the amount. Every add, edit and removal goes through this model,
     * and finalizarVenda hands its list to the PDV.
     */
    private FormasPagamentoTableModel formasPagamentoTableModel;

    private AdministradoraCartaoDAO administradoraCartaoDAO;
    /**
     * Lodging part of the sale. The two-argument constructor sets it to zero. When it is positive,
     * finalizarVenda splits every payment between lodging and consumed items instead of passing
     * the rows on unchanged.
     */
    private BigDecimal totalHospedagem;
    /**
     * Consumed-items part of the sale only. The displayed sale total is this value plus
     * totalHospedagem when the three-argument constructor is used.
     */
    private BigDecimal totalVenda;

    /**
     * Sale without lodging. The fields are set before initComponents, and setResources runs last
     * because it writes into components that initComponents creates.
     */
    public PDVFormasPagamento(PDV parent, BigDecimal totalVenda) {
        super(parent, true);
        this.pdv = parent;
        this.tipoPagamentoDAO = new TipoPagamentoDAO();
        this.clienteDAO = new ClienteDAO();
        this.formasPagamentoTableModel = new FormasPagamentoTableModel();
        this.totalHospedagem = BigDecimal.ZERO;
        this.totalVenda = totalVenda;
        initComponents();
        setResources(totalVenda);
    }

    /**
     * Sale with lodging. The displayed total and the prefilled amount are the sum of both parts:
     * for example, totalVenda 100 and totalHospedagem 50 show 150,00 in both places, while the two
     * parts are kept apart for the split in finalizarVenda.
     */
    public PDVFormasPagamento(PDV parent, BigDecimal totalVenda, BigDecimal totalHospedagem) {
        super(parent, true);
        this.pdv = parent;
        this.tipoPagamentoDAO = new TipoPagamentoDAO();
        this.clienteDAO = new ClienteDAO();
        this.formasPagamentoTableModel = new FormasPagamentoTableModel();
        this.totalHospedagem = totalHospedagem;
        this.totalVenda = totalVenda;
        initComponents();
        setResources(totalVenda.add(totalHospedagem));
    }

    /**
     * Creates every widget, wires each button listener to its *ActionPerformed handler and lays
     * out the panels with GroupLayout. The amounts and the real table model are filled in later by
     * setResources.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jPanel5 = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        credito = new javax.swing.JButton();
        avista = new javax.swing.JButton();
        debito = new javax.swing.JButton();
        crediario = new javax.swing.JButton();
        pix = new javax.swing.JButton();
        jPanel7 = new javax.swing.JPanel();
        valorAvista = new javax.swing.JLabel();
        jLabel21 = new javax.swing.JLabel();
        valorCrediario = new javax.swing.JLabel();
        jLabel26 = new javax.swing.JLabel();
        valorcc = new javax.swing.JLabel();
        jLabel28 = new javax.swing.JLabel();
        jLabel30 = new javax.swing.JLabel();
        valorcd = new javax.swing.JLabel();
        alterar = new javax.swing.JButton();
        excluir = new javax.swing.JButton();
        valorTotalPago = new javax.swing.JLabel();
        jLabel20 = new javax.swing.JLabel();
        jScrollPane3 = new javax.swing.JScrollPane();
        tabela = new javax.swing.JTable();
        jPanel1 = new javax.swing.JPanel();
        troco = new javax.swing.JLabel();
        valorTotalVenda = new javax.swing.JLabel();
        jLabel18 = new javax.swing.JLabel();
        jLabel29 = new javax.swing.JLabel();
        jLabel22 = new javax.swing.JLabel();
        valorPago = new javax.swing.JFormattedTextField();
        confirmar = new javax.swing.JButton();
        cancelar = new javax.swing.JButton();

        // Closing the window disposes the dialog without touching the PDV's payment lists, the
        // same as the cancel button.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Formas de Pagamento");
        setMinimumSize(new java.awt.Dimension(834, 526));
        setResizable(false);

        jPanel5.setBorder(javax.swing.BorderFactory.createTitledBorder("Pagamento"));

        jPanel6.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Forma de pagamento", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 12))); // NOI18N

        credito.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 14)); // NOI18N
        credito.setText("Credito (F7)");
        credito.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                creditoActionPerformed(evt);
            }
        });

        avista.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 14)); // NOI18N
        avista.setText("Avista (F6)");
        avista.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                avistaActionPerformed(evt);
            }
        });

        debito.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 14)); // NOI18N
        debito.setText("Debito (F8)");
        debito.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                debitoActionPerformed(evt);
            }
        });

        crediario.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 14)); // NOI18N
        crediario.setText("Crediario (F5)");
        crediario.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                crediarioActionPerformed(evt);
            }
        });

        pix.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 14)); // NOI18N
        pix.setText("Pix (F9)");
        pix.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pixActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel6Layout = new javax.swing.GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
                jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel6Layout.createSequentialGroup()
                                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel6Layout.createSequentialGroup()
                                                .addComponent(credito, javax.swing.GroupLayout.PREFERRED_SIZE, 114, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(debito, javax.swing.GroupLayout.PREFERRED_SIZE, 106, javax.swing.GroupLayout.PREFERRED_SIZE))
                                        .addGroup(jPanel6Layout.createSequentialGroup()
                                                .addComponent(crediario, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(avista, javax.swing.GroupLayout.PREFERRED_SIZE, 106, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(pix))))
        );

        // Gives the five payment buttons one shared width. The matching vertical link further down
        // gives them one shared height.
        jPanel6Layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[]{avista, crediario, credito, debito, pix});

        jPanel6Layout.setVerticalGroup(
                jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel6Layout.createSequentialGroup()
                                .addGap(12, 12, 12)
                                .addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(avista, javax.swing.GroupLayout.PREFERRED_SIZE, 38, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(crediario, javax.swing.GroupLayout.PREFERRED_SIZE, 38, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(pix, javax.swing.GroupLayout.PREFERRED_SIZE, 38, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(credito, javax.swing.GroupLayout.PREFERRED_SIZE, 38, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(debito, javax.swing.GroupLayout.PREFERRED_SIZE, 38, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(12, Short.MAX_VALUE))
        );

        jPanel6Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[]{avista, crediario, credito, debito, pix});

        jPanel7.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Totalizador", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 12))); // NOI18N

        valorAvista.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 14)); // NOI18N
        valorAvista.setText("0,00");

        jLabel21.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 14)); // NOI18N
        jLabel21.setText("A Vista R$: ");

        valorCrediario.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 14)); // NOI18N
        valorCrediario.setText("0,00");

        jLabel26.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 14)); // NOI18N
        jLabel26.setText("Crediario R$: ");

        valorcc.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 14)); // NOI18N
        valorcc.setText("0,00");

        jLabel28.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 14)); // NOI18N
        jLabel28.setText("Cartão Credito R$: ");

        jLabel30.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 14)); // NOI18N
        jLabel30.setText("Cartão Dedito R$: ");

        valorcd.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 14)); // NOI18N
        valorcd.setText("0,00");

        javax.swing.GroupLayout jPanel7Layout = new javax.swing.GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
                jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel7Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel7Layout.createSequentialGroup()
                                                .addComponent(jLabel21)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(valorAvista))
                                        .addGroup(jPanel7Layout.createSequentialGroup()
                                                .addComponent(jLabel28)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(valorcc))
                                        .addGroup(jPanel7Layout.createSequentialGroup()
                                                .addComponent(jLabel26)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(valorCrediario))
                                        .addGroup(jPanel7Layout.createSequentialGroup()
                                                .addComponent(jLabel30)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(valorcd)))
                                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel7Layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[]{jLabel21, jLabel28});

        jPanel7Layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[]{jLabel26, jLabel30});

        jPanel7Layout.setVerticalGroup(
                jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel7Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel21)
                                        .addComponent(valorAvista))
                                .addGap(12, 12, 12)
                                .addGroup(jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel28)
                                        .addComponent(valorcc))
                                .addGap(12, 12, 12)
                                .addGroup(jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel26)
                                        .addComponent(valorCrediario))
                                .addGap(12, 12, 12)
                                .addGroup(jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel30)
                                        .addComponent(valorcd))
                                .addGap(51, 51, 51))
        );

        jPanel7Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[]{jLabel21, jLabel26, jLabel28, jLabel30});

        alterar.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 14)); // NOI18N
        alterar.setText("Alterar (F1)");
        alterar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                alterarActionPerformed(evt);
            }
        });

        excluir.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 14)); // NOI18N
        excluir.setText("Excluir (F2)");
        excluir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                excluirActionPerformed(evt);
            }
        });

        valorTotalPago.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 18)); // NOI18N
        valorTotalPago.setText("0,00");

        jLabel20.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 18)); // NOI18N
        jLabel20.setText("R$:");

        tabela.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 14)); // NOI18N
        // Empty placeholder model. setResources replaces it with formasPagamentoTableModel, and
        // the column indices 0 and 1 used across this class refer to that model.
        tabela.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{

                },
                new String[]{

                }
        ));
        // A click on a row copies its amount into valorPago, so the value can be reused for
        // another payment kind.
        tabela.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tabelaMouseClicked(evt);
            }
        });
        jScrollPane3.setViewportView(tabela);

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Valores", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 12))); // NOI18N

        troco.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 18)); // NOI18N
        troco.setText("0,00");

        valorTotalVenda.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 18)); // NOI18N
        valorTotalVenda.setText("0,00");

        jLabel18.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 18)); // NOI18N
        jLabel18.setText("Valor da venda R$:");

        jLabel29.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 18)); // NOI18N
        jLabel29.setText("Troco R$: ");

        jLabel22.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 18)); // NOI18N
        jLabel22.setText("Valor Pago:");

        // Number formatter with the pattern "#,##0.00". Other methods read the field as text and
        // convert it with BibliotecaBigDecimal rather than using the formatter's value.
        valorPago.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        valorPago.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 14)); // NOI18N
        valorPago.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                valorPagoMouseClicked(evt);
            }
        });
        // The Enter key here is the fast path: it adds the typed amount as à vista and moves focus
        // on to Confirmar.
        valorPago.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                valorPagoKeyPressed(evt);
            }
        });

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                        .addComponent(jLabel18)
                                                        .addComponent(jLabel22))
                                                .addGap(18, 18, 18)
                                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                        .addComponent(valorTotalVenda)
                                                        .addComponent(valorPago, javax.swing.GroupLayout.PREFERRED_SIZE, 140, javax.swing.GroupLayout.PREFERRED_SIZE)))
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addComponent(jLabel29)
                                                .addGap(18, 18, 18)
                                                .addComponent(troco)))
                                .addContainerGap(24, Short.MAX_VALUE))
        );

        jPanel1Layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[]{jLabel18, jLabel22, jLabel29});

        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel22)
                                        .addComponent(valorPago, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel18)
                                        .addComponent(valorTotalVenda))
                                .addGap(6, 6, 6)
                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel29)
                                        .addComponent(troco))
                                .addGap(0, 0, Short.MAX_VALUE))
        );

        jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[]{jLabel18, jLabel22, jLabel29});

        javax.swing.GroupLayout jPanel5Layout = new javax.swing.GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
                jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel5Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                        .addComponent(jPanel7, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addGap(27, 27, 27)
                                .addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel5Layout.createSequentialGroup()
                                                .addComponent(alterar)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(excluir, javax.swing.GroupLayout.PREFERRED_SIZE, 108, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(jLabel20)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(valorTotalPago))
                                        .addComponent(jPanel6, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jScrollPane3, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel5Layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[]{alterar, excluir});

        jPanel5Layout.setVerticalGroup(
                jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel5Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                        .addGroup(jPanel5Layout.createSequentialGroup()
                                                .addComponent(jScrollPane3, javax.swing.GroupLayout.PREFERRED_SIZE, 103, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                                        .addComponent(alterar)
                                                        .addComponent(excluir)
                                                        .addComponent(valorTotalPago)
                                                        .addComponent(jLabel20)))
                                        .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addGap(12, 12, 12)
                                .addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel5Layout.createSequentialGroup()
                                                .addComponent(jPanel6, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addGap(0, 0, Short.MAX_VALUE))
                                        .addComponent(jPanel7, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap())
        );

        jPanel5Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[]{alterar, excluir});

        confirmar.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 14)); // NOI18N
        confirmar.setText("Confirmar (F3)");
        confirmar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                confirmarActionPerformed(evt);
            }
        });
        // Enter on the focused Confirmar button finalizes, so Enter in valorPago followed by
        // another Enter completes an à vista sale without the mouse.
        confirmar.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                confirmarKeyPressed(evt);
            }
        });

        cancelar.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 14)); // NOI18N
        cancelar.setText("Cancelar (ESC)");
        cancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelarActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGap(12, 12, 12)
                                .addComponent(jPanel5, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addContainerGap())
                        .addGroup(layout.createSequentialGroup()
                                .addGap(284, 284, 284)
                                .addComponent(confirmar, javax.swing.GroupLayout.PREFERRED_SIZE, 122, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(cancelar, javax.swing.GroupLayout.PREFERRED_SIZE, 124, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[]{cancelar, confirmar});

        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGap(12, 12, 12)
                                .addComponent(jPanel5, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGap(18, 18, 18)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(confirmar, javax.swing.GroupLayout.PREFERRED_SIZE, 38, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(cancelar, javax.swing.GroupLayout.PREFERRED_SIZE, 38, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addContainerGap())
        );

        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[]{cancelar, confirmar});

        // pack sizes the dialog from the layout, and setLocationRelativeTo(null) then centers it
        // on the screen.
        pack();
        setLocationRelativeTo(null);
    }

    /**
     * Crediário needs a customer. With an empty amount nothing happens. Otherwise the customer's
     * code decides between opening client registration and adding the row. This button path does
     * no verificaTipo check, because setCrediario disables the button after use.
     */
    private void crediarioActionPerformed(ActionEvent evt) {
        if (!valorPago.getText().isEmpty()) {

            // A customer with code 1 is refused for crediário, and the message asks the cashier to
            // register or select a client.
            if (pdv.getCliente().getCodigo() == 1) {
                JOptionPane.showMessageDialog(null, "Por favor, cadastre ou selecione um cliente para o crediario!");
                // The registration dialog is opened but no payment is added in this call. The
                // cashier has to press crediário again afterwards.
                PDVCadastraClienteGUI pdvCCG = new PDVCadastraClienteGUI(pdv);
                pdvCCG.setVisible(true);
            } else {
                setCrediario();
            }

        }
    }

    /**
     * Adds the typed amount as an à vista row when the field is not empty.
     */
    private void avistaActionPerformed(ActionEvent evt) {
        if (!valorPago.getText().isEmpty()) {
            setAvista();
        }
    }

    /**
     * The same TEF message is shown when the amount field is empty and when no TEF type is set. A
     * credit row is added only when both checks pass.
     */
    private void creditoActionPerformed(ActionEvent evt) {
        if (!valorPago.getText().isEmpty() && hasTEFConfigurado()) {
            setCredito();
        } else {
            JOptionPane.showMessageDialog(null,
                    "Não foi possível carregar o TEF (Configuração pendente)!\n");
        }
    }

    /**
     * Same rule as the credit button, for debit rows.
     */
    private void debitoActionPerformed(ActionEvent evt) {
        if (!valorPago.getText().isEmpty() && hasTEFConfigurado()) {
            setDebito();
        } else {
            JOptionPane.showMessageDialog(null,
                    "Não foi possível carregar o TEF (Configuração pendente)!\n");
        }
    }

    /**
     * Fills the amount field from column 1 of the selected row. getSelectedRow returns -1 when
     * nothing is selected, which this guard skips.
     */
    private void tabelaMouseClicked(MouseEvent evt) {
        if (tabela.getSelectedRow() != -1) {
            valorPago.setText(tabela.getModel().getValueAt(tabela.getSelectedRow(), 1).toString());
        }
    }

    /**
     * Disposes without finalizing, so the PDV's payment lists are left as they were before the
     * dialog opened.
     */
    private void cancelarActionPerformed(ActionEvent evt) {
        this.dispose();
    }

    /**
     * Edits the selected row's amount. With no selection the button does nothing.
     */
    private void alterarActionPerformed(ActionEvent evt) {
        if (tabela.getSelectedRow() != -1) {
            alterar();
        }
    }

    /**
     * Removes the selected row. With no selection the button does nothing.
     */
    private void excluirActionPerformed(ActionEvent evt) {
        if (tabela.getSelectedRow() != -1) {
            excluir();
        }
    }

    private void confirmarActionPerformed(ActionEvent evt) {
        verificaFinalizarVenda();
    }

    /**
     * Selecting all the text on click makes the next keystrokes replace the prefilled amount
     * instead of adding to it.
     */
    private void valorPagoMouseClicked(MouseEvent evt) {
        valorPago.selectAll();
    }

    /**
     * Enter with an amount adds an à vista row and moves focus to Confirmar. Enter on an empty
     * field sends focus to the table instead.
     */
    private void valorPagoKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (!valorPago.getText().isEmpty()) {
                setAvista();
                confirmar.requestFocus();
            } else {
                tabela.requestFocus();
            }
        }
    }

    private void confirmarKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            verificaFinalizarVenda();
        }
    }

    /**
     * Adds a pix row and prints its QR code when the amount field is not empty.
     */
    private void pixActionPerformed(ActionEvent evt) {
        if (!valorPago.getText().equals("")) {
            setPix();
        }
    }

    /**
     * True for TEF type 1 or 2, the two values that isTEF and isPOS test separately. Any other
     * value makes the card buttons and keys show the configuration message.
     */
    private boolean hasTEFConfigurado() {
        return pdv.getCaixa().getCodigo_ponto_venda().getTipo_tef() == 1
                || pdv.getCaixa().getCodigo_ponto_venda().getTipo_tef() == 2;
    }

    /**
     * Both totals are parsed back from their labels. Equal totals finish the sale. Paying more is
     * accepted only under the change rule below. Anything else, including paying less, shows a
     * warning and leaves the dialog open. Example: total 100,00 and paid 100,00 finish at once.
     */
    private void verificaFinalizarVenda() {
        BigDecimal total = BibliotecaBigDecimal.stringToBigDecimal(valorTotalVenda.getText());
        BigDecimal pago = BibliotecaBigDecimal.stringToBigDecimal(valorTotalPago.getText());
        
        if (total.compareTo(pago) == 0) {
            finalizarVenda();
        } else if (isFormaPagamentoAvistaComTroco(total, pago)) {
            finalizarVenda();
        } else {
            JOptionPane.showMessageDialog(null, "Valores não correspondem a venda!", "Alerta", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Change is allowed only when à vista has been used (its button is disabled), crediário,
     * crédito and débito are all still enabled, and the paid amount is above the total. The pix
     * button is not checked. Example: total 80,00 with a single à vista row of 100,00 passes,
     * leaving 20,00 troco.
     */
    private boolean isFormaPagamentoAvistaComTroco(BigDecimal total, BigDecimal pago) {
        return !avista.isEnabled()
                && crediario.isEnabled()
                && credito.isEnabled()
                && debito.isEnabled()
                && total.compareTo(pago) == -1;
    }
    
    /**
     * Shows the total, prefills valorPago with it and selects the text, so a single Enter pays
     * everything as à vista. It then registers the F-key bindings and installs the real table
     * model.
     */
    private void setResources(BigDecimal totalVenda) {

        valorTotalVenda.setText(BibliotecaBigDecimal.bigDecimalToString(totalVenda));
        valorPago.setText(BibliotecaBigDecimal.bigDecimalToString(totalVenda));
        valorPago.selectAll();
        BibliotecaComponents.setEscComponent(this);
        BibliotecaComponents.setIcon(this);
        setF1(this);
        setF2(this);
        setF9(this);
        setF3(this);
        setF5(this);
        setF6(this);
        setF7(this);
        setF8(this);
        tabela.setModel(formasPagamentoTableModel);
    }

    /**
     * Each argument switches one button, in the order crediário, à vista, crédito, débito, pix. A
     * nonzero value enables the button and zero disables it. All ones reopen every kind after a
     * removal or a lower amount, and all zeros lock them once the sale is fully paid.
     */
    private void OnOffButtons(int crediario, int avista, int credito, int debito, int pix) {
        this.crediario.setEnabled(crediario != 0);
        this.avista.setEnabled(avista != 0);
        this.credito.setEnabled(credito != 0);
        this.debito.setEnabled(debito != 0);
        this.pix.setEnabled(pix != 0);
    }

    /**
     * The operation code is taken from the rows before any card processing. The PDV's two lists
     * are cleared before they are filled, so only this dialog's final rows reach them.
     */
    private void finalizarVenda() {
        int codigoTipoOperacao = getCodigoTipoOperacao();
        // Card rows are sent to TEF or tagged as POS only when the PDV's fiscal module is on.
        // Otherwise they are passed on exactly as entered.
        if (pdv.isEnableModuloFiscal()) {
            // A refused card row is removed and the dialog stays open for the remaining amount.
            if (verificarPagamentos()) {
                recalcularTotalizadores();
                // After a refused card every button is enabled again, so the cashier can pick any
                // kind for the part of the sale that is now unpaid.
                OnOffButtons(1, 1, 1, 1, 1);
                return;
            }
        }

        pdv.getFormaPagamentos().clear();
        pdv.getFormaPagamentosHoteleiro().clear();

        // Realiza o rateio dos pagamentos entre hospedagem e itens consumidos
        if (totalHospedagem != null && totalHospedagem.signum() > 0) {
            // The same payment list is split twice, once over each base. Example: à vista 60 and
            // crédito 90 with lodging 50 and items 100 give lodging 20.00 and 30.00 and items
            // 40.00 and 60.00, which add back up to 60 and 90 per payment kind.
            List<FormaPagamento> valoresHospedagem = calcularRateio(totalHospedagem, formasPagamentoTableModel.getList());
            List<FormaPagamento> valoresItensConsumidos = calcularRateio(totalVenda, formasPagamentoTableModel.getList());
            pdv.getFormaPagamentos().addAll(valoresItensConsumidos);
            pdv.getFormaPagamentosHoteleiro().addAll(valoresHospedagem);
            // Hands the finished lists to the PDV together with the operation code, then closes
            // the dialog. The return skips the plain copy below.
            pdv.encerrarOperacao(codigoTipoOperacao, false);
            dispose();
            return;
        }

        // Without lodging, the model's rows go to the PDV unchanged.
        pdv.getFormaPagamentos().addAll(formasPagamentoTableModel.getList());
        pdv.encerrarOperacao(codigoTipoOperacao, false);
        this.dispose();
    }

    /**
     * Walks by index because registrarTransacao writes the updated row back at the same position.
     * If a TEF attempt fails its row is removed, the loop stops and true is returned.
     */
    public boolean verificarPagamentos() {
        // The row count is re-read on every pass. A refusal returns at once, so no row is skipped
        // after a removal.
        for (int index = 0; index < formasPagamentoTableModel.getList().size(); index++) {
            FormaPagamento formaPagamento = formasPagamentoTableModel.getList().get(index);
            // Codes 3 and 4 are the credit and debit rows created in setCredito and setDebito.
            // Rows that already carry their card data were approved before and are not charged again.
            if ((formaPagamento.getCodigo() == 3 || formaPagamento.getCodigo() == 4) && formaPagamento.getCard() == null) {
                // The count is taken before the attempt because a refusal is detected only by the
                // list getting shorter.
                int quantidadePagamentos = formasPagamentoTableModel.getList().size();
                registrarTransacao(formaPagamento, index);
                if (formasPagamentoTableModel.getList().size() < quantidadePagamentos) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The TEF type decides the branch. A POS row only gets a card tagged as POS, with no
     * authorization data, so it is not null any more and the next check will not process it again.
     * With any other TEF type the row is left untouched and keeps a null card.
     */
    public void registrarTransacao(FormaPagamento formaPagamento, int index) {
        if (isTEF()) {
            registrarTransacaoPorTEF(formaPagamento, index);
        }
        if (isPOS()) {
            TNFe.InfNFe.Pag.DetPag.Card card = new TNFe.InfNFe.Pag.DetPag.Card();
            card.setTpIntegra(INTEGRACAO_POS);
            formaPagamento.setCard(card);
            formasPagamentoTableModel.getList().set(index, formaPagamento);
        }
    }

    public void registrarTransacaoPorTEF(FormaPagamento formaPagamento, int index) {
        // Sends the PDV series sequence and the row amount, converted from BigDecimal to double,
        // to the TEF controller. An empty response map is treated as a refused transaction.
        Map<String, String> respostaTef = pdv.getTefController().realizarTransacao(pdv.getSerie().getSequencia(), formaPagamento.getValor().doubleValue());
        // The response is written to the console before the outcome is known, whether the map is
        // empty or not.
        imprimirComprovante(respostaTef);
        if (!respostaTef.isEmpty()) {
            // Company name, CNPJ, IE, street and city are added to the response so the TEF
            // controller can print them on the receipt. A printing error is shown in the error
            // view but does not stop the card data below from being recorded.
            try {
                respostaTef.put("fantasia", pdv.getEmpresaPrincipal().getNome_fantasia());
                respostaTef.put("cnpj", "CNPJ: " + pdv.getEmpresaPrincipal().getCnpj());
                respostaTef.put("ie", "IE: " + pdv.getEmpresaPrincipal().getIe());
                respostaTef.put("endereco", pdv.getEmpresaPrincipal().getRua());
                respostaTef.put("cidade", pdv.getEmpresaPrincipal().getCidadeIbge().getNome() + " - " + pdv.getEmpresaPrincipal().getUf());
                pdv.getTefController().imprimirComprovanteTef(respostaTef);
            } catch (Exception ex) {
                ErrorController.getViewError(ex, "Transação não realizada!", ex.getMessage(), null).setVisible(true);
            }
            // The card is built from the TEF response fields and written back at the same index.
            // In homologação a fixed CNPJ is used instead of the response value.
            TNFe.InfNFe.Pag.DetPag.Card card = new TNFe.InfNFe.Pag.DetPag.Card();
            card.setTpIntegra(INTEGRACAO_TEF);
            card.setCNPJ((pdv.isHomologacao() ? "59438325000101" : respostaTef.get("010-001")));
            // The bandeira name from the response is turned into a code by getCodigoBandeira,
            // which falls back to "99".
            card.setTBand(getCodigoBandeira(respostaTef.get("029-019")));
            card.setCAut(respostaTef.get("013-000"));
            formaPagamento.setCard(card);
            formasPagamentoTableModel.getList().set(index, formaPagamento);
        } else {
            // A failed transaction removes only this payment row.
            (formaPagamento.getCodigo() == 3 ? valorcc : valorcd).setText("0,00");
            formasPagamentoTableModel.removeRow(index);
        }
    }


    // Tipo de operação 5 quando há crediário entre os pagamentos, senão 1
    private int getCodigoTipoOperacao() {
        // Scans every row. Example: à vista 50 plus crediário 50 gives 5, and à vista alone gives
        // 1.
        int codigoTipoOperacao = 1;
        if (formasPagamentoTableModel.getList().stream().anyMatch(formaPagamento -> formaPagamento.getCodigo() == 5)) {
            codigoTipoOperacao = 5;
        }
        return codigoTipoOperacao;
    }

    // Busca o código da bandeira pela primeira palavra do nome do cartão; "99" quando não encontrada
    private String getCodigoBandeira(String cartao) {
        // Quotes are removed and the text is split on single spaces, so runs of spaces give empty
        // tokens, which are skipped. Example: "\"ABC  CREDITO\"" looks up only "ABC". A null name
        // or a lookup exception leaves the code empty and returns "99".
        String codigo = "";
        try {
            String[] array_cartao = cartao.replace("\"", "").split(" ");
            for (String tipo : array_cartao) {
                if (!tipo.isEmpty()) {
                    codigo = pdv.getUtilsDAO().getCodigoBandeira(tipo);
                    break;
                }
            }
        } catch (Exception ignored) {
        }
        return codigo.isEmpty() ? "99" : codigo;
    }

    // Verifica se a forma de venda é através do TEF
    private boolean isTEF() {
        // TEF type 1 sends card rows through the TEF transaction in registrarTransacaoPorTEF.
        return pdv.getCaixa().getCodigo_ponto_venda().getTipo_tef() == 1;
    }

    /**
     * TEF type 2 only tags card rows as POS, without any transaction here.
     */
    private boolean isPOS() {
        return pdv.getCaixa().getCodigo_ponto_venda().getTipo_tef() == 2;
    }

    // Escreve o comprovante da transação no console
    private void imprimirComprovante(Map<String, String> respostaTef) {
        // Values are joined in the map's iteration order with no keys and no separators, and the
        // result goes to standard output, not to a printer.
        StringBuilder comprovante = new StringBuilder();
        respostaTef.forEach((key, value) -> {
            comprovante.append(value);
        });
        System.out.println("Comprovante transação\n\n" + comprovante);
    }

    // Remove a forma de pagamento selecionada
    private void excluir() {
        // Only the totalizer label that matches the selected row's type name is reset. Pix has no
        // totalizer label, so removing a pix row changes only the table and the totals.
        switch (tabela.getModel().getValueAt(tabela.getSelectedRow(), 0).toString()) {
            case "CREDIARIO":
                valorCrediario.setText("0,00");
                break;
            case "A VISTA":
                valorAvista.setText("0,00");
                break;
            case "CREDITO":
                valorcc.setText("0,00");
                break;
            case "DEBITO":
                valorcd.setText("0,00");
                break;
        }
        formasPagamentoTableModel.removeRow(tabela.getSelectedRow());
        // Every button is enabled again after any removal, not only the removed kind. The F-key
        // handlers still block a second row of a kind that remains, through verificaTipo.
        OnOffButtons(1, 1, 1, 1, 1);
        recalcularTotalizadores();
    }

    // Altera o valor da forma de pagamento selecionada
    private void alterar() {
        System.out.println(tabela.getModel().getValueAt(tabela.getSelectedRow(), 0).toString());
        // Dispatches on the type name in column 0. A name that matches no case does nothing.
        switch (tabela.getModel().getValueAt(tabela.getSelectedRow(), 0).toString()) {

            case "CREDIARIO":
                attCrediario();
                break;
            case "A VISTA":
                attAvista();
                break;
            case "CREDITO":
                attCredito();
                break;
            case "DEBITO":
                attDebito();
                break;
            case "PIX":
                attPix();
                break;
        }
    }

    // Atualiza o valor do crediário
    private void attCrediario() {
        // The typed amount is compared with calculaTotal, the sum of every row including this
        // row's old value. Example: à vista 30 plus crediário 70 give 100, so a new crediário of
        // 80 is accepted and 110 is refused. The value is used only when novoValor is not null.
        BigDecimal novoValor = BibliotecaBigDecimal.stringToBigDecimal(JOptionPane.showInputDialog(
                null,
                "Antigo Valor: " + tabela.getModel().getValueAt(tabela.getSelectedRow(), 1).toString()
                + "\nNovo Valor: "));
        if (novoValor != null) {
            switch (novoValor.compareTo(calculaTotal())) {
                case -1:
                    formasPagamentoTableModel.getList().set(tabela.getSelectedRow(), new FormaPagamento(
                            5, "CREDIARIO", novoValor));
                    // The model gets its own list back after the row was replaced in place.
                    formasPagamentoTableModel.addList(formasPagamentoTableModel.getList());
                    valorCrediario.setText(BibliotecaBigDecimal.bigDecimalToString(novoValor));
                    recalcularTotalizadores();
                    // Below the current paid total every button is enabled again. At exactly that
                    // total the button states stay as they were.
                    OnOffButtons(1, 1, 1, 1, 1);
                    break;
                case 0:
                    formasPagamentoTableModel.getList().set(tabela.getSelectedRow(), new FormaPagamento(
                            5, "CREDIARIO", novoValor));
                    formasPagamentoTableModel.addList(formasPagamentoTableModel.getList());
                    valorCrediario.setText(BibliotecaBigDecimal.bigDecimalToString(novoValor));
                    recalcularTotalizadores();
                    break;
                case 1:
                    JOptionPane.showMessageDialog(null, "Valor maior que o permitido!", "Erro", JOptionPane.ERROR_MESSAGE);
                    break;
            }
        }
    }

    // Atualiza o valor à vista
    private void attAvista() {
        // Same editing rule as attCrediario, writing an à vista row with code 1 and updating the à
        // vista totalizer.
        BigDecimal novoValor = BibliotecaBigDecimal.stringToBigDecimal(JOptionPane.showInputDialog(
                null,
                "Antigo Valor: " + tabela.getModel().getValueAt(tabela.getSelectedRow(), 1).toString()
                + "\nNovo Valor: "));
        if (novoValor != null) {
            switch (novoValor.compareTo(calculaTotal())) {
                case -1:
                    formasPagamentoTableModel.getList().set(tabela.getSelectedRow(), new FormaPagamento(
                            1, "A VISTA", novoValor));
                    formasPagamentoTableModel.addList(formasPagamentoTableModel.getList());
                    valorAvista.setText(BibliotecaBigDecimal.bigDecimalToString(novoValor));
                    recalcularTotalizadores();
                    OnOffButtons(1, 1, 1, 1, 1);
                    break;
                case 0:
                    formasPagamentoTableModel.getList().set(tabela.getSelectedRow(), new FormaPagamento(
                            1, "A VISTA", novoValor));
                    formasPagamentoTableModel.addList(formasPagamentoTableModel.getList());
                    valorAvista.setText(BibliotecaBigDecimal.bigDecimalToString(novoValor));
                    recalcularTotalizadores();
                    break;
                case 1:
                    JOptionPane.showMessageDialog(null, "Valor maior que o permitido!", "Erro", JOptionPane.ERROR_MESSAGE);
                    break;
            }
        }
    }

    // Atualiza o valor do pix
    private void attPix() {
        // Same editing rule with code 17. There is no pix totalizer label to update, so only the
        // table and the totals change.
        BigDecimal novoValor = BibliotecaBigDecimal.stringToBigDecimal(JOptionPane.showInputDialog(
                null,
                "Antigo Valor: " + tabela.getModel().getValueAt(tabela.getSelectedRow(), 1).toString()
                + "\nNovo Valor: "));
        if (novoValor != null) {
            switch (novoValor.compareTo(calculaTotal())) {
                case -1:
                    formasPagamentoTableModel.getList().set(tabela.getSelectedRow(), new FormaPagamento(
                            17, "PIX", novoValor));
                    formasPagamentoTableModel.addList(formasPagamentoTableModel.getList());
                    recalcularTotalizadores();
                    OnOffButtons(1, 1, 1, 1, 1);
                    break;
                case 0:
                    formasPagamentoTableModel.getList().set(tabela.getSelectedRow(), new FormaPagamento(
                            17, "PIX", novoValor));
                    formasPagamentoTableModel.addList(formasPagamentoTableModel.getList());
                    recalcularTotalizadores();
                    break;
                case 1:
                    JOptionPane.showMessageDialog(null, "Valor maior que o permitido!", "Erro", JOptionPane.ERROR_MESSAGE);
                    break;
            }
        }
    }

    // Atualiza o valor do crédito
    private void attCredito() {
        // Same editing rule, writing a credit row with code 3 and the credit totalizer. The row is
        // replaced by a new FormaPagamento object rather than changed in place.
        BigDecimal novoValor = BibliotecaBigDecimal.stringToBigDecimal(JOptionPane.showInputDialog(
                null,
                "Antigo Valor: " + tabela.getModel().getValueAt(tabela.getSelectedRow(), 1).toString()
                + "\nNovo Valor: "));
        if (novoValor != null) {
            switch (novoValor.compareTo(calculaTotal())) {
                case -1:
                    formasPagamentoTableModel.getList().set(tabela.getSelectedRow(), new FormaPagamento(
                            3, "CREDITO", novoValor));
                    formasPagamentoTableModel.addList(formasPagamentoTableModel.getList());
                    valorcc.setText(BibliotecaBigDecimal.bigDecimalToString(novoValor));
                    recalcularTotalizadores();
                    OnOffButtons(1, 1, 1, 1, 1);
                    break;
                case 0:
                    formasPagamentoTableModel.getList().set(tabela.getSelectedRow(), new FormaPagamento(
                            3, "CREDITO", novoValor));
                    formasPagamentoTableModel.addList(formasPagamentoTableModel.getList());
                    valorcc.setText(BibliotecaBigDecimal.bigDecimalToString(novoValor));
                    recalcularTotalizadores();
                    break;
                case 1:
                    JOptionPane.showMessageDialog(null, "Valor maior que o permitido!", "Erro", JOptionPane.ERROR_MESSAGE);
                    break;
            }
        }
    }

    // Atualiza o valor do débito
    private void attDebito() {
        // Same editing rule, writing a debit row with code 4 and the debit totalizer.
        BigDecimal novoValor = BibliotecaBigDecimal.stringToBigDecimal(JOptionPane.showInputDialog(
                null,
                "Antigo Valor: " + tabela.getModel().getValueAt(tabela.getSelectedRow(), 1).toString()
                + "\nNovo Valor: "));
        if (novoValor != null) {
            switch (novoValor.compareTo(calculaTotal())) {
                case -1:
                    formasPagamentoTableModel.getList().set(tabela.getSelectedRow(), new FormaPagamento(
                            4, "DEBITO", novoValor));
                    formasPagamentoTableModel.addList(formasPagamentoTableModel.getList());
                    valorcd.setText(BibliotecaBigDecimal.bigDecimalToString(novoValor));
                    recalcularTotalizadores();
                    OnOffButtons(1, 1, 1, 1, 1);
                    break;
                case 0:
                    formasPagamentoTableModel.getList().set(tabela.getSelectedRow(), new FormaPagamento(
                            4, "DEBITO", novoValor));
                    formasPagamentoTableModel.addList(formasPagamentoTableModel.getList());
                    valorcd.setText(BibliotecaBigDecimal.bigDecimalToString(novoValor));
                    recalcularTotalizadores();
                    break;
                case 1:
                    JOptionPane.showMessageDialog(null, "Valor maior que o permitido!", "Erro", JOptionPane.ERROR_MESSAGE);
                    break;
            }
        }
    }

    // Adiciona pagamento em crediário
    private void setCrediario() {
        // The row amount and the totalizer both come from the current text of valorPago. After the
        // totals are recomputed, confereValor removes the row again if it took the paid amount
        // past the sale total.
        formasPagamentoTableModel.addRow(new FormaPagamento(
                5, "CREDIARIO", BibliotecaBigDecimal.stringToBigDecimal(valorPago.getText())));
        valorCrediario.setText(BibliotecaBigDecimal.bigDecimalToString(BibliotecaBigDecimal.stringToBigDecimal(valorPago.getText())));
        crediario.setEnabled(false);
        recalcularTotalizadores();
        confereValor(crediario);
    }

    // Adiciona pagamento à vista
    private void setAvista() {
        // There is no confereValor check here, so an à vista row may exceed the total. That is
        // what produces change (troco) and the case that isFormaPagamentoAvistaComTroco accepts.
        formasPagamentoTableModel.addRow(new FormaPagamento(
                1, "A VISTA", BibliotecaBigDecimal.stringToBigDecimal(valorPago.getText())));
        valorAvista.setText(BibliotecaBigDecimal.bigDecimalToString(BibliotecaBigDecimal.stringToBigDecimal(valorPago.getText())));
        avista.setEnabled(false);
        recalcularTotalizadores();
    }

    // Adiciona pagamento em pix e imprime o QR Code
    private void setPix() {
        // The amount is parsed once and used for both the row and the QR code. No overpayment
        // check is made.
        BigDecimal valorPix = BibliotecaBigDecimal.stringToBigDecimal(valorPago.getText());
        formasPagamentoTableModel.addRow(new FormaPagamento(
                17, "PIX", valorPix));
        pix.setEnabled(false);
        recalcularTotalizadores();
        imprimirQRCodePix(valorPix);
    }

    // Adiciona pagamento no cartão de crédito
    private void setCredito() {
        // The row is added and checked by confereValor first. Then, when a financial licence is
        // present and active, the same FormaPagamento instance and the model are handed to the
        // card administrator dialog.
        FormaPagamento formaPagamento = new FormaPagamento(3, "CREDITO", BibliotecaBigDecimal.stringToBigDecimal(valorPago.getText()));
        formasPagamentoTableModel.addRow(formaPagamento);
        credito.setEnabled(false);
        valorcc.setText(BibliotecaBigDecimal.bigDecimalToString(BibliotecaBigDecimal.stringToBigDecimal(valorPago.getText())));
        recalcularTotalizadores();
        confereValor(credito);
        // Seleciona a administradora do cartão
        if (pdv.getLicencaFinanceiro() != null && pdv.getLicencaFinanceiro().isStatus()) {
            new PDVAdministradoraCartaoGUI(pdv, formaPagamento, formasPagamentoTableModel).setVisible(true);
        }
    }

    // Adiciona pagamento no cartão de débito
    private void setDebito() {
        // Same order as setCredito, for a debit row with code 4.
        FormaPagamento formaPagamento = new FormaPagamento(
                4, "DEBITO", BibliotecaBigDecimal.stringToBigDecimal(valorPago.getText()));
        formasPagamentoTableModel.addRow(formaPagamento);
        debito.setEnabled(false);
        valorcd.setText(BibliotecaBigDecimal.bigDecimalToString(BibliotecaBigDecimal.stringToBigDecimal(valorPago.getText())));
        recalcularTotalizadores();
        confereValor(debito);
        // Seleciona a administradora do cartão
        if (pdv.getLicencaFinanceiro() != null && pdv.getLicencaFinanceiro().isStatus()) {
            new PDVAdministradoraCartaoGUI(pdv, formaPagamento, formasPagamentoTableModel).setVisible(true);
        }
    }

    /**
     * Recomputes everything from the table. Example: sale 100,00 with à vista 30,00 gives paid
     * 30,00, troco 0,00 and valorPago 70,00, the still-due amount with its minus sign removed. A
     * paid amount of 120,00 gives troco 20,00 and valorPago 0,00. Focus and selection go back to
     * valorPago so the next amount can be typed at once.
     */
    private void recalcularTotalizadores() {
        valorTotalPago.setText(BibliotecaBigDecimal.bigDecimalToString(calculaTotal()));
        BigDecimal valorTroco = BibliotecaBigDecimal.stringToBigDecimal(valorTotalPago.getText()).subtract(BibliotecaBigDecimal.stringToBigDecimal(valorTotalVenda.getText()));
        troco.setText(valorTroco.signum() != -1 ? BibliotecaBigDecimal.bigDecimalToString(valorTroco) : "0,00");
        valorPago.setText(BibliotecaBigDecimal.stringToBigDecimal(valorTotalPago.getText()).compareTo(BibliotecaBigDecimal.stringToBigDecimal(valorTotalVenda.getText())) >= 0
                ? "0,00"
                : BibliotecaBigDecimal.bigDecimalToString(valorTroco).replace("-", ""));
        valorPago.requestFocus();
        valorPago.selectAll();
    }

    /**
     * Exactly paid disables every button. Overpaid removes the last table row, assuming the row
     * just added is the last one, recomputes, and re-enables only the button that added it. That
     * button is matched by its exact text, so the button labels set in initComponents and these
     * cases have to stay in step.
     */
    private void confereValor(JButton botao) {
        if (BibliotecaBigDecimal.stringToBigDecimal(valorTotalVenda.getText()).compareTo(BibliotecaBigDecimal.stringToBigDecimal(valorTotalPago.getText())) == 0) {
            OnOffButtons(0, 0, 0, 0, 0);
        } else if (BibliotecaBigDecimal.stringToBigDecimal(valorTotalVenda.getText()).compareTo(BibliotecaBigDecimal.stringToBigDecimal(valorTotalPago.getText())) == -1) {
            JOptionPane.showMessageDialog(null, "Valor pago passou do valor total permitido!");
            formasPagamentoTableModel.removeRow(tabela.getRowCount() - 1);
            calculaTotal();
            recalcularTotalizadores();
            switch (botao.getText()) {
                case "Crediario (F5)":
                    valorCrediario.setText("0,00");
                    crediario.setEnabled(true);
                    break;
                case "Avista (F6)":
                    valorAvista.setText("0,00");
                    avista.setEnabled(true);
                    break;
                case "Credito (F7)":
                    valorcc.setText("0,00");
                    credito.setEnabled(true);
                    break;
                case "Debito (F8)":
                    valorcd.setText("0,00");
                    debito.setEnabled(true);
                    break;
            }
        }
    }

    /**
     * Sums column 1 of the table view, parsing each cell's text. The start value has a scale of
     * three decimals, and an empty table gives zero.
     */
    private BigDecimal calculaTotal() {
        BigDecimal total = new BigDecimal("0.000");
        for (int i = 0; i < tabela.getRowCount(); i++) {
            total = total.add(BibliotecaBigDecimal.stringToBigDecimal(tabela.getValueAt(i, 1).toString()));
        }
        return total;
    }

    /**
     * Exact match on the column 0 text, such as "A VISTA" or "PIX". The F-key handlers use it
     * because key bindings fire even when the matching button is disabled.
     */
    private boolean verificaTipo(String tipo) {
        for (int i = 0; i < tabela.getRowCount(); i++) {
            if (tipo.equals(tabela.getValueAt(i, 0).toString())) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Calcula os valores proporcionais para os itens com base no rateio da hospedagem.
     *
     * @param valorBase              O valor total a ser rateado.
     * @param formasPagamento       A lista de formas de pagamento associadas aos
     * itens.
     * @return Uma lista de objetos FormaPagamento com valores ajustados conforme
     * o rateio.
     */
    private static List<FormaPagamento> calcularRateio(BigDecimal valorBase, List<FormaPagamento> formasPagamento) {
        BigDecimal totalValoresPagos = BigDecimal.ZERO;

        for (FormaPagamento formaPagamento : formasPagamento) {
            totalValoresPagos = totalValoresPagos.add(formaPagamento.getValor());
        }

        List<FormaPagamento> valoresCalculados = new ArrayList<>();
        BigDecimal somaCalculada = BigDecimal.ZERO;

        for (int i = 0; i < formasPagamento.size(); i++) {
            FormaPagamento formaPagamento = formasPagamento.get(i);
            BigDecimal valorCalculado = BigDecimal.ZERO;
            // With a zero paid total the remainder step is skipped too, so the last share stays
            // zero instead of taking all of valorBase.
            if (totalValoresPagos.compareTo(BigDecimal.ZERO) > 0) {
                // Each part is rounded to two decimals with HALF_UP after multiplying, and the last
                // takes the remainder. Payments 60 and 40 split a valorBase of 150 into 90.00 and 60.00.
                valorCalculado = i == formasPagamento.size() - 1
                        ? valorBase.subtract(somaCalculada)
                        : valorBase.multiply(formaPagamento.getValor()).divide(totalValoresPagos, 2, BigDecimal.ROUND_HALF_UP);
                somaCalculada = somaCalculada.add(valorCalculado);
            }
            valoresCalculados.add(new FormaPagamento(formaPagamento.getCodigo(), formaPagamento.getTipo(), valorCalculado));
        }
        return valoresCalculados;
    }

    private void imprimirQRCodePix(BigDecimal valorPix) {
        // Nothing is printed when the pix key setting is null or empty.
        String chavePix = pdv.getAjusteDAO().getStringValue("op.pix.chave.forma.pagamento");
        if (chavePix != null && !chavePix.isEmpty()) {
            // The merchant name is the company's razão social cut to its first 25 characters. The
            // city comes from the company's IBGE city, and the amount is the pix row's value.
            String beneficiario = pdv.getAjusteDAO().getStringValue("op.pix.beneficiario.forma.pagamento"),
                    qrcode = (chavePix.isEmpty() ? "" : new BibliotecaPIX()
                    .setPixKey(chavePix)
                    .setDescription("")
                    .setMerchantName(pdv.getEmpresaPrincipal().getRazao_social().length() > 25
                    ? pdv.getEmpresaPrincipal().getRazao_social().substring(0, 25)
                    : pdv.getEmpresaPrincipal().getRazao_social())
                    .setMerchantCity(pdv.getEmpresaPrincipal().getCidadeIbge().getNome())
                    .setAmount(valorPix)
                    .setTxid("HlojA1550")
                    .getPayload());
            // An empty payload ends the method without printing.
            if (qrcode.isEmpty()) {
                return;
            }
            Map<String, Object> parametros = new HashMap<>();
            parametros.put("pixContato", chavePix.isEmpty() ? "" : getPIXFormatado(chavePix, beneficiario));
            parametros.put("pixCorrespondente", qrcode);
            // Built from the working directory.
            String arquivo = System.getProperty("user.dir") + "/nfce/jasper/pix/QRCodePIX.jasper";
            // The report is opened in VISUALIZAR mode with the formatted key and beneficiary text
            // and the QR payload as parameters.
            BibliotecaImpressao.impressaoRelatorio(arquivo, parametros, BibliotecaImpressaoType.VISUALIZAR);
        }
    }

    /**
     * Text shown next to the QR code: the key on one line and the beneficiary on the next.
     */
    private String getPIXFormatado(String chavePix, String beneficiario) {
        return "Chave PIX: " + chavePix
                + "\nNome do beneficiario: " + beneficiario;
    }

    /**
     * WHEN_IN_FOCUSED_WINDOW makes F1 work whatever component in the dialog has focus, with the
     * same selection guard as the Alterar button.
     */
    private void setF1(PDVFormasPagamento f) {
        javax.swing.JRootPane meurootpane = f.getRootPane();
        meurootpane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "F1");
        meurootpane.getRootPane().getActionMap().put("F1", new AbstractAction("F1") {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (tabela.getSelectedRow() != -1) {
                    alterar();
                }
            }
        });
    }

    /**
     * Unlike the pix button, F9 also refuses when a pix row already exists, because the key still
     * fires after the button is disabled.
     */
    private void setF9(PDVFormasPagamento f) {
        javax.swing.JRootPane meurootpane = f.getRootPane();
        meurootpane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0), "F9");
        meurootpane.getRootPane().getActionMap().put("F9", new AbstractAction("F9") {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (!f.valorPago.getText().equals("") && !verificaTipo("PIX")) {
                    setPix();
                }
            }
        });
    }

    /**
     * F2 removes the selected row, with the same guard as the Excluir button.
     */
    private void setF2(PDVFormasPagamento f) {
        javax.swing.JRootPane meurootpane = f.getRootPane();
        meurootpane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "F2");
        meurootpane.getRootPane().getActionMap().put("F2", new AbstractAction("F2") {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (tabela.getSelectedRow() != -1) {
                    excluir();
                }
            }
        });
    }

    /**
     * Repeats the rule of verificaFinalizarVenda inline: equal totals, or overpaid under the à
     * vista change condition, finish the sale, and anything else shows the warning.
     */
    private void setF3(PDVFormasPagamento f) {
        javax.swing.JRootPane meurootpane = f.getRootPane();
        meurootpane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        meurootpane.getRootPane().getActionMap().put("F3", new AbstractAction("F3") {
            @Override
            public void actionPerformed(ActionEvent e) {
                BigDecimal total = BibliotecaBigDecimal.stringToBigDecimal(f.valorTotalVenda.getText());
                BigDecimal pago = BibliotecaBigDecimal.stringToBigDecimal(f.valorTotalPago.getText());

                if (total.compareTo(pago) == 0) {
                    finalizarVenda();
                } else if (!f.avista.isEnabled() && f.crediario.isEnabled() && f.credito.isEnabled() && f.debito.isEnabled() && total.compareTo(pago) == -1) {
                    finalizarVenda();
                } else {
                    JOptionPane.showMessageDialog(null, "Valores não correspondem a venda!", "Alerta", JOptionPane.WARNING_MESSAGE);
                }
            }
        });
    }

    /**
     * Same customer check as the crediário button, plus a verificaTipo guard so the key cannot add
     * a second crediário row.
     */
    private void setF5(PDVFormasPagamento f) {
        javax.swing.JRootPane meurootpane = f.getRootPane();
        meurootpane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        meurootpane.getRootPane().getActionMap().put("F5", new AbstractAction("F5") {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (!f.valorPago.getText().equals("")) {
                    if (f.pdv.getCliente().getCodigo() == 1) {
                        JOptionPane.showMessageDialog(null, "Por favor, cadastre ou selecione um cliente para o crediario!");
                        PDVCadastraClienteGUI pdvCCG = new PDVCadastraClienteGUI(f.pdv);
                        pdvCCG.setVisible(true);
                    } else if (!verificaTipo("CREDIARIO")) {
                        setCrediario();
                    }

                }
            }
        });
    }

    /**
     * Adds à vista only when no "A VISTA" row exists yet.
     */
    private void setF6(PDVFormasPagamento f) {
        javax.swing.JRootPane meurootpane = f.getRootPane();
        meurootpane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        meurootpane.getRootPane().getActionMap().put("F6", new AbstractAction("F6") {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (!f.valorPago.getText().equals("")) {
                    if (!verificaTipo("A VISTA")) {
                        setAvista();
                    }
                }
            }
        });
    }

    /**
     * A repeated F7 with a credit row already present does nothing at all. The TEF message appears
     * only when the amount is empty or no TEF type is set.
     */
    private void setF7(PDVFormasPagamento f) {
        javax.swing.JRootPane meurootpane = f.getRootPane();
        meurootpane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0), "F7");
        meurootpane.getRootPane().getActionMap().put("F7", new AbstractAction("F7") {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (!f.valorPago.getText().equals("") && hasTEFConfigurado()) {
                    if (!verificaTipo("CREDITO")) {
                        setCredito();
                    }
                } else {
                    JOptionPane.showMessageDialog(null,
                            "Não foi possível carregar o TEF (Configuração pendente)!\n");
                }
            }
        });
    }

    /**
     * Same rule as F7, for debit rows.
     */
    private void setF8(PDVFormasPagamento f) {
        javax.swing.JRootPane meurootpane = f.getRootPane();
        meurootpane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0), "F8");
        meurootpane.getRootPane().getActionMap().put("F8", new AbstractAction("F8") {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (!f.valorPago.getText().equals("") && hasTEFConfigurado()) {
                    if (!verificaTipo("DEBITO")) {
                        setDebito();
                    }
                } else {
                    JOptionPane.showMessageDialog(null,
                            "Não foi possível carregar o TEF (Configuração pendente)!\n");
                }
            }
        });
    }

    private javax.swing.JButton alterar;
    private javax.swing.JButton avista;
    private javax.swing.JButton cancelar;
    private javax.swing.JButton confirmar;
    private javax.swing.JButton crediario;
    private javax.swing.JButton credito;
    private javax.swing.JButton debito;
    private javax.swing.JButton excluir;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel20;
    private javax.swing.JLabel jLabel21;
    private javax.swing.JLabel jLabel22;
    private javax.swing.JLabel jLabel26;
    private javax.swing.JLabel jLabel28;
    private javax.swing.JLabel jLabel29;
    private javax.swing.JLabel jLabel30;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JButton pix;
    private javax.swing.JTable tabela;
    private javax.swing.JLabel troco;
    /**
     * The totalizer labels show the amount of each kind: valorAvista, valorCrediario, valorcc for
     * credit and valorcd for debit. They are reset to "0,00" when their row is removed or a card
     * is refused.
     */
    private javax.swing.JLabel valorAvista;
    private javax.swing.JLabel valorCrediario;
    /**
     * The amount the next payment row will take. recalcularTotalizadores rewrites it with the
     * still-due amount after every change.
     */
    private javax.swing.JFormattedTextField valorPago;
    /**
     * Paid total shown to the cashier. recalcularTotalizadores, confereValor and the finalize
     * checks all parse this text back into a BigDecimal.
     */
    private javax.swing.JLabel valorTotalPago;
    private javax.swing.JLabel valorTotalVenda;
    private javax.swing.JLabel valorcc;
    private javax.swing.JLabel valorcd;
}

/*
 * Provides a modal cash-drawer dialog for the point of sale that records a cash withdrawal
 * (Sangria) or a cash addition (Suprimento). The dialog reads an amount and a note, then writes
 * one record for the operation (type 13 or 14) through the parent PDV's DAOs and adjusts the
 * balance. It may print a receipt, depending on the op.impressao property. After that it adds the
 * amount into a per-shift aggregate row of type 12, creating the row if none exists. Confirmation
 * can come from the button, from Enter on the button, or from F3 anywhere in the window.
 */
package br.com.fennelor.view.gui;

import br.com.fennelor.classes.beans.MovimentoCaixa;
import br.com.fennelor.classes.beans.TipoPagamento;
import br.com.fennelor.classes.biblioteca.BibliotecaBigDecimal;
import br.com.fennelor.classes.biblioteca.BibliotecaComponents;
import br.com.fennelor.classes.biblioteca.BibliotecaImpressao;
import br.com.fennelor.classes.error.ErrorController;
import br.com.fennelor.classes.utils.MyOwnFocusTraversalPolicy;

import com.toedter.calendar.JDateChooser;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.print.PrintException;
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
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

public class PDVSangriaSuprimentoGUI extends JDialog
{
    /**
     * Parent frame, cast from the constructor argument; it supplies the user, shift, register
     * number, company data, DAOs, the timestamp formatter and the print property.
     */
    private PDV pdv;
    
    /**
     * Creates new form PDVSangriaSuprimentoGUI
     */
    public PDVSangriaSuprimentoGUI(Frame parent, boolean modal)
    {
        super(parent, modal);
        // The parent must actually be a PDV, or this cast throws ClassCastException.
        this.pdv = (PDV)parent;
        
        // The components must exist before setResources fills and wires them, so these two calls
        // must stay in this order.
        initComponents();
        setResources();
    }

    
    private void initComponents()
    {

        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        data = new JDateChooser();
        cbOperacao = new JComboBox<>();
        especie = new JTextField();
        valor = new JFormattedTextField();
        caixa = new JFormattedTextField();
        jLabel6 = new JLabel();
        observacao = new JTextField();
        confirmar = new JButton();
        fechar = new JButton();

        // Closing the window disposes the dialog, the same as the Fechar button, and records
        // nothing.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setMinimumSize(new Dimension(400, 253));
        setResizable(false);

        jPanel1.setBorder(BorderFactory.createTitledBorder("Sangria / Suprimento"));

        jLabel1.setFont(new Font("Tahoma", Font.PLAIN, 14)); // NOI18N
        jLabel1.setText("Data");

        jLabel2.setFont(new Font("Tahoma", Font.PLAIN, 14)); // NOI18N
        jLabel2.setText("Caixa");

        jLabel3.setFont(new Font("Tahoma", Font.PLAIN, 14)); // NOI18N
        jLabel3.setText("Operação");

        jLabel4.setFont(new Font("Tahoma", Font.PLAIN, 14)); // NOI18N
        jLabel4.setText("Espécie");

        jLabel5.setFont(new Font("Tahoma", Font.PLAIN, 14)); // NOI18N
        jLabel5.setText("Valor");

        // Display only: it shows today's date, set in setResources, while the stored dates come
        // from a fresh Calendar and from the shift inside confirmar.
        data.setEnabled(false);
        data.setFont(new Font("Tahoma", Font.BOLD, 11)); // NOI18N

        // The code tells the operation apart only by index, 0 for Sangria and anything else for
        // Suprimento, so reordering these entries would swap which field and type code receive the
        // amount.
        cbOperacao.setModel(new DefaultComboBoxModel<>(new String[] { "Sangria", "Suprimento" }));

        especie.setEditable(false);
        // Fixed, read-only text; the operations here only handle cash.
        especie.setText("DINHEIRO");

        // The grouping and decimal symbols of this pattern come from the default locale; the text
        // is parsed later by BibliotecaBigDecimal.stringToBigDecimal, not through this formatter's
        // value.
        valor.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        valor.setText("0,00");

        // Read-only; setResources fills it with the register number and company name.
        caixa.setEditable(false);

        jLabel6.setFont(new Font("Tahoma", Font.PLAIN, 14)); // NOI18N
        jLabel6.setText("Observação");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel2)
                        .addGap(18, 18, 18)
                        .addComponent(caixa, GroupLayout.PREFERRED_SIZE, 257, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addGap(18, 18, 18)
                        .addComponent(data, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel3)
                        .addGap(18, 18, 18)
                        .addComponent(cbOperacao, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel4)
                        .addGap(18, 18, 18)
                        .addComponent(especie))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel5)
                        .addGap(18, 18, 18)
                        .addComponent(valor, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel6)
                        .addGap(18, 18, 18)
                        .addComponent(observacao)))
                .addContainerGap())
        );

        // Gives all six labels one width so that every field starts at the same x position.
        jPanel1Layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jLabel1, jLabel2, jLabel3, jLabel4, jLabel5, jLabel6});

        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addComponent(data, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addGap(6, 6, 6)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(caixa, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addGap(6, 6, 6)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(cbOperacao, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addGap(6, 6, 6)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(especie, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addGap(6, 6, 6)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(valor, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(observacao, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(13, Short.MAX_VALUE))
        );

        // Gives all six labels one height so that the rows keep an even spacing.
        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel1, jLabel2, jLabel3, jLabel4, jLabel5, jLabel6});

        confirmar.setText("Confirmar (F3)");
        confirmar.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                confirmarActionPerformed(evt);
            }
        });
        // Lets Enter confirm when the button has focus, in addition to a click or Space.
        confirmar.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                confirmarKeyPressed(evt);
            }
        });

        fechar.setText("Fechar (Esc)");
        fechar.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                fecharActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
            .addGroup(layout.createSequentialGroup()
                .addGap(78, 78, 78)
                .addComponent(confirmar)
                .addGap(18, 18, 18)
                .addComponent(fechar)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(confirmar)
                    .addComponent(fechar))
                .addContainerGap())
        );

        // pack sizes the dialog from the layout, and the 400x253 minimum still applies; the null
        // argument then centres it on the screen.
        pack();
        setLocationRelativeTo(null);
    }

    private void confirmarActionPerformed(ActionEvent evt)
    {
        confirmar();
    }

    private void fecharActionPerformed(ActionEvent evt)
    {
        dispose();
    }

    private void confirmarKeyPressed(KeyEvent evt)
    {
        // Other keys are ignored here; F3 is handled by the root pane binding from setF3.
        if(evt.getKeyCode() == KeyEvent.VK_ENTER)
        {
            confirmar();
        }
    }
    
    private void setResources()
    {
        // Sets the displayed date to the current moment.
        data.setDate(Calendar.getInstance().getTime());
        // Shows the text as "number - company name", for example "3 - ACME LTDA" for register 3.
        caixa.setText(pdv.getNumeroCaixa() + " - " + pdv.getPv().getCodigo_empresa().getRazao_social());
        valor.requestFocus();
        valor.selectAll();
        
        // Tab order runs from valor to observacao to confirmar, and the remaining fields are
        // skipped because they are read-only.
        List<Component> order = new ArrayList<>();
        
        order.add(valor);
        order.add(observacao);
        order.add(confirmar);
        
        this.setFocusTraversalPolicy(new MyOwnFocusTraversalPolicy(order));
        
        // The button is taken out so that only the two input fields are passed to enterFromList;
        // the button gets its own Enter handling in confirmarKeyPressed.
        order.remove(confirmar);
        BibliotecaComponents.enterFromList((ArrayList) order);
        
        // Registers Escape for the dialog, and setF3 then binds F3 to confirmar.
        BibliotecaComponents.setEscComponent(this);
        setF3(this);
    }
    
    private void confirmar()
    {
        // Takes the amount from the text as typed in the field.
        BigDecimal valorOperacao = BibliotecaBigDecimal.stringToBigDecimal(valor.getText());
        
        // A zero or negative amount skips every write and only shows the warning below.
        if(valorOperacao.signum() > 0)
        {
            // One Calendar is shared, so the single record and the aggregate row get the same hour
            // and minute.
            Calendar d = Calendar.getInstance();
            
            // The individual record, balance update and optional printing happen first. The
            // aggregate type-12 row below is written afterwards, only when the insert inside
            // succeeded.
            if(!addSangriaSuprimento(d, valorOperacao))
            {
                return;
            }
            
            // Looks up the aggregate row of type 12 by shift date, register number and shift code;
            // null means this shift has none yet.
            MovimentoCaixa mc = pdv.getMovimentoCaixaDAO().get(pdv.getTurno().getData(), pdv.getNumeroCaixa(), pdv.getTurno().getCodigo_turno(), 12);
            
            if(mc == null)
            {
                mc = new MovimentoCaixa();
                
                // A new aggregate row starts with this operation's amount as both total and
                // subtotal, and all four payment totals are zero.
                mc.setTipo_pagamento(new TipoPagamento("12"));
                mc.setTurno(pdv.getTurno());
                mc.setUsuario(pdv.getUsuario());
                mc.setCliente(pdv.getCliente());
                mc.setPonto_venda(pdv.getNumeroCaixa());
                
                mc.setValor_total(valorOperacao);
                mc.setValor_subtotal(valorOperacao);
                mc.setFinalizado("N");
                mc.setData(pdv.getTurno().getData());
                // Keeps characters 11 to 15 of the formatted timestamp as the hour, so the getSdf
                // pattern must produce at least 16 characters, or substring throws
                // StringIndexOutOfBoundsException.
                mc.setHora(pdv.getSdf().format(d.getTime()).substring(11, 16));
                
                mc.setTotal_avista(BigDecimal.ZERO);
                mc.setTotal_crediario(BigDecimal.ZERO);
                mc.setTotal_credito(BigDecimal.ZERO);
                mc.setTotal_debito(BigDecimal.ZERO);
                
                // On a new row, only the selected field gets the amount and the other field is set
                // to zero.
                if(cbOperacao.getSelectedIndex() == 0)
                {
                    mc.setValor_sangria(valorOperacao);
                    mc.setValor_suprimento(BigDecimal.ZERO);
                }
                else
                {
                    mc.setValor_sangria(BigDecimal.ZERO);
                    mc.setValor_suprimento(valorOperacao);
                }
                
                pdv.getMovimentoCaixaDAO().inserirMovimentoCaixa(mc);
            }
            else
            {
                // The identifying fields are rewritten on each update, so the row ends up with the
                // current user, client and shift.
                mc.setTipo_pagamento(new TipoPagamento("12"));
                mc.setTurno(pdv.getTurno());
                mc.setUsuario(pdv.getUsuario());
                mc.setCliente(pdv.getCliente());
                mc.setPonto_venda(pdv.getNumeroCaixa());
                
                // Worked example: a stored total of 100.00 plus a new 25.00 gives 125.00, and the
                // subtotal is copied from that new total; both Sangria and Suprimento add to the
                // total.
                mc.setValor_total(mc.getValor_total().add(valorOperacao));
                mc.setValor_subtotal(mc.getValor_total());
                mc.setFinalizado("N");
                mc.setData(pdv.getTurno().getData());
                mc.setHora(pdv.getSdf().format(d.getTime()).substring(11, 16));
                mc.setObservacao(observacao.getText() == null ? "" : observacao.getText());
                
                // The chosen field receives this operation's amount added to its stored value.
                if(cbOperacao.getSelectedIndex() == 0)
                {
                    // A null stored value is treated as no prior amount: a stored Sangria of 60.00
                    // plus 25.00 becomes 85.00, and a null one becomes 25.00.
                    mc.setValor_sangria(mc.getValor_sangria() == null ? valorOperacao : mc.getValor_sangria().add(valorOperacao));
                }
                else
                {
                    mc.setValor_suprimento(mc.getValor_suprimento() == null ? valorOperacao : mc.getValor_suprimento().add(valorOperacao));
                }
                
                // Writes the changed existing row back; the branch above inserts a new one
                // instead.
                pdv.getMovimentoCaixaDAO().alterarMovimentoCaixa(mc);
            }            
            // The dialog closes only on the positive-amount path when the record was stored.
            dispose();
        }
        else
        {
            // The dialog stays open after this warning, so the user can correct the amount and
            // confirm again.
            JOptionPane.showMessageDialog(null, "O valor da operação deve ser maior que zero!", "Alerta", JOptionPane.WARNING_MESSAGE);
        }
    }
    
    /**
     * Stores the record for one operation and adjusts the balance, then prints if configured; it
     * returns whether the insert succeeded, and confirmar continues to the aggregate row only on
     * true.
     */
    private boolean addSangriaSuprimento(Calendar d, BigDecimal valorOperacao)
    {
        // A fresh record per call, so each confirmation yields its own row in addition to the
        // shared aggregate.
        MovimentoCaixa mc = new MovimentoCaixa();
            
        mc.setUsuario(pdv.getUsuario());
        mc.setPonto_venda(pdv.getNumeroCaixa());
        mc.setTurno(pdv.getTurno());
        // Here the date is the whole formatted timestamp, while the aggregate row takes the
        // shift's date.
        mc.setData(pdv.getSdf().format(d.getTime()));
        mc.setHora(pdv.getSdf().format(d.getTime()).substring(11, 16));

        // Index 0 maps to type 13 with only valor_sangria set; any other index maps to type 14
        // with only valor_suprimento set.
        if(cbOperacao.getSelectedIndex() == 0)
        {
            mc.setTipo_pagamento(new TipoPagamento("13"));
            mc.setValor_sangria(valorOperacao);
            mc.setValor_suprimento(BigDecimal.ZERO);
            
        }
        else
        {
            mc.setTipo_pagamento(new TipoPagamento("14"));
            mc.setValor_sangria(BigDecimal.ZERO);
            mc.setValor_suprimento(valorOperacao);
        }

        // Keeps the note non-null, so the receipt never prints the word "null" for it.
        mc.setObservacao(observacao.getText() == null ? "" : observacao.getText());

        // When the insert returns false, nothing is printed, the balance is not adjusted and no
        // success message appears.
        if(pdv.getMovimentoCaixaDAO().inserirSangriaSuprimento(mc))
        {
            // The balance is adjusted with "+" under type 13 for Sangria or 14 for Suprimento.
            pdv.getFechamentoDAO().setSaldo(valorOperacao, "+", pdv.getPv().getCodigo_ponto_venda(), pdv.getTurno().getCodigo_turno(), cbOperacao.getSelectedIndex() == 0 ? 13 : 14);
            
            try
            {
                // op.impressao selects S to print at once, P to ask first, or N for no printing;
                // any other value prints nothing, and the switch needs a non-null value.
                switch (pdv.getPropPDV().getProperty("op.impressao"))
                {
                    case "S":
                        // Adds character 27 and then 'm' after the receipt text before sending it
                        // to the printer.
                        BibliotecaImpressao.impressaoDireta(imprimir(mc,
                                valorOperacao,
                                cbOperacao.getSelectedItem().toString()) + (char)27 +'m');
                        break;
                    case "P":
                        // Printing happens only on Yes; No or closing the prompt skips it, and
                        // both paths reach the break.
                        int resposta = JOptionPane.showConfirmDialog(null, "Deseja imprimir operação?", "Alerta", JOptionPane.YES_NO_OPTION);
                        
                        if(resposta == JOptionPane.YES_OPTION)
                        {
                            BibliotecaImpressao.impressaoDireta(imprimir(mc,
                                    valorOperacao,
                                    cbOperacao.getSelectedItem().toString()) + (char)27 +'m');
                        }   break;
                    case "N":
                        break;
                }

                // Shown after any print step, including when printing is off; a print exception
                // jumps past it to the catch.
                JOptionPane.showMessageDialog(null, "Operação realizada com sucesso!", "Info", JOptionPane.INFORMATION_MESSAGE);
            }
            catch(PrintException | IOException ex)
            {
                // A print error is reported but does not undo the stored record or the balance
                // change.
                ErrorController.getViewError(ex, "Erro ao realizar operação").setVisible(true);
            }
            // Returns true even when printing failed, so the aggregate update and closing of the
            // dialog still happen.
            return true;
        }
        // On a failed insert the caller returns at once, so the dialog stays open and the
        // aggregate row is left unchanged.
        return false;
    }
   
    /**
     * Builds the plain-text receipt from the company header, the operation name, then user,
     * register, date, hour, amount and note.
     */
    private String imprimir(MovimentoCaixa mc,  BigDecimal valorOperacao, String operacao)
    {
        StringBuilder conteudo = new StringBuilder();
        
        // The pattern %-30.30s pads or truncates to exactly 30 characters: a 40-character name is
        // cut to 30, and a 10-character one gets 20 trailing spaces; the CNPJ is held to 14 the
        // same way.
        conteudo.append("\t\t").append(String.format("%-30.30s", pdv.getPv().getCodigo_empresa().getNome_fantasia())).
                append("\nCNPJ: ").append(String.format("%-14.14s", pdv.getPv().getCodigo_empresa().getCnpj())).
                append((pdv.getPv().getCodigo_empresa().getIe() == null || pdv.getPv().getCodigo_empresa().getIe().isEmpty()) ? "" : (" IE: " + pdv.getPv().getCodigo_empresa().getIe())).
                append("\nLogradouro: ").
                append(String.format("%-30.30s", pdv.getPv().getCodigo_empresa().getRua())).
                append((pdv.getPv().getCodigo_empresa().getNumero() == null) ? "" : "," + pdv.getPv().getCodigo_empresa().getNumero()).
                append("\n").
                append((pdv.getPv().getCodigo_empresa().getBairro() == null || pdv.getPv().getCodigo_empresa().getBairro().isEmpty()) ? "" : ("Bairro: " + pdv.getPv().getCodigo_empresa().getBairro())).
                append("\n").
                append(pdv.getPv().getCodigo_empresa().getCidadeIbge().getNome()).
                append("-").
                append(pdv.getPv().getCodigo_empresa().getCidadeIbge().getUf().getUf()).
                append("\nContato: ").
                append(pdv.getPv().getCodigo_empresa().getFone1()).
                append((pdv.getPv().getCodigo_empresa().getFone2() == null || pdv.getPv().getCodigo_empresa().getFone2().isEmpty()) ? "" : ("  " + pdv.getPv().getCodigo_empresa().getFone2())).
                append("\n------------------------------------------------\n").
                append("\t\t").append(operacao).append("\t\t\n").
                append("------------------------------------------------\n").
                append("Usuario: ").append(mc.getUsuario().getNome()).
                append(" Caixa: ").append(mc.getPonto_venda()).
                append("\nData: ").append(mc.getData()).
                append(" Hora: ").append(mc.getHora()).
                append("\nValor da operacao: ").
                append(BibliotecaBigDecimal.bigDecimalToString(valorOperacao)).
                append("\nObservacao: ").
                append(mc.getObservacao()).
                append("\n\n\n\n\n\n\n\n\f");

        return conteudo.toString();
    }
    
    /**
     * Binds F3 for the whole window, so confirmar runs whichever component has focus.
     */
    private void setF3(PDVSangriaSuprimentoGUI r)
    {
        JRootPane meurootpane = r.getRootPane();
        // WHEN_IN_FOCUSED_WINDOW makes the binding fire from any focused descendant of the root
        // pane, not only from the root pane itself.
        meurootpane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        // The action name must match the "F3" key used in the input map, or the keystroke would
        // find no action.
        meurootpane.getRootPane().getActionMap().put("F3", new AbstractAction("F3") 
        {
            @Override
            public void actionPerformed(ActionEvent e) 
            {
                confirmar();
            }
        });
    }        

    private JFormattedTextField caixa;
    /**
     * Selected index 0 means Sangria, and every other index means Suprimento.
     */
    private JComboBox<String> cbOperacao;
    private JButton confirmar;
    private JDateChooser data;
    private JTextField especie;
    private JButton fechar;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JPanel jPanel1;
    /**
     * Free-text note copied into the single record and, on updates, into the aggregate row.
     */
    private JTextField observacao;
    /**
     * Source of the operation amount, parsed anew on each confirmation.
     */
    private JFormattedTextField valor;
}

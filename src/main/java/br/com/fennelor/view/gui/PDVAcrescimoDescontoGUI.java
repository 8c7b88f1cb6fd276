/*
 * Applies a surcharge or a discount either to one sale item or, when no item is given, to every
 * item of the current sale. The user types a percentage or a target value, and pressing Enter in
 * one field derives the other from the base shown in the total label. Enter moves focus from the
 * percentage field to the value field and then to the confirm button. Confirming by button, Enter
 * on the button or F3 checks the target value against the base, rewrites the item amounts, writes
 * each changed item back to the parent's item list and persists it, then asks the parent to
 * recalculate and closes. The parent window, the item, its list position and the surcharge flag
 * are fixed at construction and shared by every handler.
 */
package br.com.fennelor.view.gui;

import br.com.fennelor.classes.beans.NFCE_ITEM;
import br.com.fennelor.classes.beans.enums.StatusModePDV;
import br.com.fennelor.classes.biblioteca.BibliotecaComponents;

import static br.com.fennelor.classes.biblioteca.BibliotecaBigDecimal.bigDecimalToString;
import static br.com.fennelor.classes.biblioteca.BibliotecaBigDecimal.stringToBigDecimal;

import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.text.DecimalFormat;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

public class PDVAcrescimoDescontoGUI extends JDialog {

    /**
     * Parent window, cast from the constructor's frame; it supplies the gross sale total, the item
     * list, the status mode and the persistence objects.
     */
    private PDV pdv;
    /**
     * Chooses the direction of every calculation and check: true moves values above the base,
     * false moves them below it.
     */
    private boolean isAcrescimo;
    /**
     * When null the dialog adjusts the whole sale; otherwise only this item is changed.
     */
    private NFCE_ITEM item;
    /**
     * Index of the item in the parent's item list, used only in single-item mode to put the
     * changed item back.
     */
    private int posicaoProduto;
    private JButton confirmar;
    private JButton fechar;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JLabel lbAD;
    private JFormattedTextField novoValorSub;
    private JFormattedTextField percentualSub;
    private JLabel valorTotal;

    public PDVAcrescimoDescontoGUI(Frame parent, NFCE_ITEM item, int posicaoProduto, boolean modal, boolean isAcrescimo) {
        super(parent, modal);
        // The parent must be a PDV, or this cast throws ClassCastException.
        this.pdv = (PDV) parent;
        this.item = item;
        this.posicaoProduto = posicaoProduto;

        this.isAcrescimo = isAcrescimo;

        // Components must exist before setResources writes their texts and adds the F3 binding.
        initComponents();

        BibliotecaComponents.setEscComponent(this);

        setResources();

        BibliotecaComponents.setIcon(this);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        lbAD = new JLabel();
        jLabel3 = new JLabel();
        valorTotal = new JLabel();
        percentualSub = new JFormattedTextField();
        novoValorSub = new JFormattedTextField();
        confirmar = new JButton();
        fechar = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jPanel1.setBorder(BorderFactory.createTitledBorder("Acréscimo / Desconto Subtotal"));

        jLabel1.setFont(new Font("Tahoma", Font.PLAIN, 14));
        jLabel1.setText("Valor Total");

        lbAD.setFont(new Font("Tahoma", Font.PLAIN, 14));
        lbAD.setText("Desconto (%)");

        jLabel3.setFont(new Font("Tahoma", Font.PLAIN, 14));
        jLabel3.setText("Novo Valor");

        valorTotal.setFont(new Font("Tahoma", Font.BOLD, 14));
        valorTotal.setText("0,00");

        // Both fields format numbers with two decimals and grouping; their text is read back with
        // getText and parsed, so the shown text is what gets calculated.
        percentualSub.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        // Clicking a field selects its whole text, so the next keystroke replaces it.
        percentualSub.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                percentualSubMouseClicked(evt);
            }
        });
        percentualSub.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                percentualSubKeyPressed(evt);
            }
        });

        novoValorSub.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        novoValorSub.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                novoValorSubMouseClicked(evt);
            }
        });
        novoValorSub.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                novoValorSubKeyPressed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addContainerGap().addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addGroup(jPanel1Layout.createSequentialGroup().addComponent(jLabel1).addGap(18, 18, 18).addComponent(valorTotal)).addGroup(jPanel1Layout.createSequentialGroup().addComponent(lbAD).addGap(18, 18, 18).addComponent(percentualSub, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)).addGroup(jPanel1Layout.createSequentialGroup().addComponent(jLabel3).addGap(18, 18, 18).addComponent(novoValorSub))).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        // Gives the three captions one shared width and the two input fields another, keeping the
        // columns aligned.
        jPanel1Layout.linkSize(SwingConstants.HORIZONTAL, new Component[]{jLabel1, jLabel3, lbAD});
        jPanel1Layout.linkSize(SwingConstants.HORIZONTAL, new Component[]{novoValorSub, percentualSub});

        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addContainerGap().addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel1).addComponent(valorTotal)).addGap(18, 18, 18).addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lbAD).addComponent(percentualSub, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGap(18, 18, 18).addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel3).addComponent(novoValorSub, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[]{jLabel1, jLabel3, lbAD});
        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[]{novoValorSub, percentualSub});

        confirmar.setText("Confirmar (F3)");
        confirmar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                confirmarActionPerformed(evt);
            }
        });
        confirmar.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                confirmarKeyPressed(evt);
            }
        });

        fechar.setText("Fechar (Esc)");
        fechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fecharActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()).addGroup(layout.createSequentialGroup().addGap(91, 91, 91).addComponent(confirmar).addGap(18, 18, 18).addComponent(fechar).addContainerGap(85, Short.MAX_VALUE)));
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[]{confirmar, fechar});

        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 12, Short.MAX_VALUE).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(confirmar).addComponent(fechar)).addContainerGap()));
        layout.linkSize(SwingConstants.VERTICAL, new Component[]{confirmar, fechar});

        // pack sizes the dialog to its layout; a null reference centers it on the screen.
        pack();
        setLocationRelativeTo(null);
    }

    /**
     * Enter derives the target value from the percentage, then moves focus to the value field with
     * its text selected, even when the calculation failed and both fields were reset.
     */
    private void percentualSubKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            calculaPercentualSub();
            novoValorSub.requestFocus();
            novoValorSub.selectAll();
        }
    }

    private void percentualSubMouseClicked(MouseEvent evt) {
        percentualSub.selectAll();
    }

    /**
     * Enter derives the percentage from the target value and sends focus to the confirm button, so
     * a second Enter confirms.
     */
    private void novoValorSubKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            calculaValorSub();
            confirmar.requestFocus();
        }
    }

    private void novoValorSubMouseClicked(MouseEvent evt) {
        novoValorSub.selectAll();
    }

    /**
     * A null item selects the whole-sale path; otherwise only the chosen item is adjusted.
     */
    private void confirmarActionPerformed(ActionEvent evt) {
        if (item != null) {
            confirmarItem();
        } else {
            confirmar();
        }
    }
    private void fecharActionPerformed(ActionEvent evt) {
        dispose();
    }
    /**
     * Enter on the focused button takes the same branch as a click.
     */
    private void confirmarKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (item != null) {
                confirmarItem();
            } else {
                confirmar();
            }
        }
    }

    /**
     * Whole-sale adjustment. The typed value is only checked against the gross sale total; the
     * amount given to each item comes from the percentage field, applied to that item's own gross
     * value.
     */
    private void confirmar() {
        BigDecimal novoValor = stringToBigDecimal(novoValorSub.getText());

        BigDecimal valorBruto = pdv.getTotalVendaBruto();

        // BigDecimal.compareTo returns exactly 1, 0 or -1, so a discount target may not exceed the
        // gross total and a surcharge target may not fall below it; equal values pass. On failure
        // the dialog stays open.
        if (!isAcrescimo && novoValor.compareTo(valorBruto) == 1) {
            erroOperacao();
            return;
        }

        if (isAcrescimo && novoValor.compareTo(valorBruto) == -1) {
            erroOperacao();
            return;
        }

        BigDecimal percentual = stringToBigDecimal(percentualSub.getText());
        BigDecimal valorCalculado;
        BigDecimal valorTotalItem;
        BigDecimal cem = new BigDecimal("100");

        for (int index = 0; index < pdv.getItemNFCETableModel().getListAll().size(); index++) {
            NFCE_ITEM item_alterado = pdv.getItemNFCETableModel().getListAll().get(index);

            // Removes the item's current discount and surcharge to get its gross value, so
            // repeating the operation replaces earlier amounts instead of stacking them.
            valorTotalItem = item_alterado.getVlr_total().add(item_alterado.getVlr_desconto()).subtract(item_alterado.getVlr_acrescimo());

            // The rounding mode is given, not a scale, so the quotient keeps the scale of the
            // product. For example, 100.00 x 5.00 = 500.0000, divided by 100
            // gives 5.0000.
            valorCalculado = valorTotalItem.multiply(percentual).divide(cem, BigDecimal.ROUND_HALF_DOWN);

            // Example: gross 100.00 at 10.00 % gives 10.0000; a discount turns a total of 100.00
            // into 90.0000 and stores 10.0000 as the discount. Only the amount of the chosen kind
            // is replaced; an amount of the other kind stays in the total.
            if (isAcrescimo) {
                item_alterado.setVlr_total(item_alterado.getVlr_total().subtract(item_alterado.getVlr_acrescimo()).add(valorCalculado));
                item_alterado.setVlr_acrescimo(valorCalculado);
            } else {
                item_alterado.setVlr_total(item_alterado.getVlr_total().add(item_alterado.getVlr_desconto()).subtract(valorCalculado));
                item_alterado.setVlr_desconto(valorCalculado);
            }
            // Each item is written back and persisted inside the loop; totals are recalculated
            // only once, after the loop.
            realizarOperacaoGeral(item_alterado, index);
        }

        recalculaValores();
    }

    /**
     * Puts the item back at its list position and saves it through the hotel helper in
     * product-reservation mode, or through the item DAO otherwise. It does not recalculate totals.
     */
    private void realizarOperacaoGeral(NFCE_ITEM item_alterado, int index) {
        pdv.getItemNFCETableModel().getListAll().set(index, item_alterado);
        if (StatusModePDV.RESERVA_PRODUTOS.equals(pdv.getStatusMode())) {
            pdv.getPdvHoteleiroHelper().alterarItemPedidoVenda(pdv, item_alterado);
        } else {
            pdv.getNfceItemDAO().alterar(item_alterado);
        }
    }

    /**
     * Single-item adjustment; unlike the whole-sale path, the amount comes from the typed target
     * value, not from the percentage field.
     */
    private void confirmarItem() {
        BigDecimal operacaoValor;
        BigDecimal novoValor = stringToBigDecimal(novoValorSub.getText());

        // Gross value of the item, the same figure setResources shows in the total label.
        BigDecimal valorBruto = item.getVlr_total().add(item.getVlr_desconto()).subtract(item.getVlr_acrescimo());

        if (!isAcrescimo && novoValor.compareTo(valorBruto) == 1) {
            erroOperacao();
            return;
        }

        if (isAcrescimo && novoValor.compareTo(valorBruto) == -1) {
            erroOperacao();
            return;
        }

        BigDecimal novoValorTotal;

        // Example discount: gross 50.00 and target 45.00 give a discount of 5.00. An item total of
        // 52.00 carrying a 2.00 surcharge becomes 52.00 + 0 - 5.00 = 47.00, so the surcharge is
        // kept.
        if (isAcrescimo) {
            operacaoValor = novoValor.subtract(valorBruto);
            novoValorTotal = item.getVlr_total().subtract(item.getVlr_acrescimo()).add(operacaoValor);
            item.setVlr_acrescimo(operacaoValor);
        } else {
            operacaoValor = valorBruto.subtract(novoValor);
            novoValorTotal = item.getVlr_total().add(item.getVlr_desconto()).subtract(operacaoValor);
            item.setVlr_desconto(operacaoValor);
        }

        realizarOperacao(novoValorTotal);
    }

    /**
     * Stores the new total, replaces the list entry at posicaoProduto, persists by status mode as
     * realizarOperacaoGeral does, then recalculates and closes.
     */
    private void realizarOperacao(BigDecimal novoValorTotal) {
        item.setVlr_total(novoValorTotal);
        pdv.getItemNFCETableModel().getListAll().set(posicaoProduto, item);

        if (StatusModePDV.RESERVA_PRODUTOS.equals(pdv.getStatusMode())) {
            pdv.getPdvHoteleiroHelper().alterarItemPedidoVenda(pdv, item);
        } else {
            pdv.getNfceItemDAO().alterar(item);
        }
        recalculaValores();
    }

    /**
     * Reached only after a successful confirm; the parent refreshes its totals before this dialog
     * is disposed.
     */
    private void recalculaValores() {
        pdv.recalculaValores();
        this.dispose();
    }

    /**
     * Runs once from the constructor, after the components exist.
     */
    private void setResources() {
        lbAD.setText(isAcrescimo ? "Acrescimo (%)" : "Desconto (%)");
        // This label is the base for both field calculations, which parse its text back into a
        // number.
        valorTotal.setText(bigDecimalToString(item != null ? item.getVlr_total().add(item.getVlr_desconto()).subtract(item.getVlr_acrescimo()) : pdv.getTotalVendaBruto()));
        novoValorSub.setText("0,00");
        percentualSub.setText("0,00");
        percentualSub.selectAll();
        // Registers F3 on this dialog's root pane.
        setF3(this);
    }

    /**
     * Derives the target value from the percentage and the base in the total label.
     */
    private void calculaPercentualSub() {
        BigDecimal totalVenda = stringToBigDecimal(valorTotal.getText());
        BigDecimal percentual = stringToBigDecimal(percentualSub.getText());
        BigDecimal cem = new BigDecimal("100.00");
        BigDecimal novoValor;

        if (isAcrescimo) {
            // The surcharge percentage must be positive. Example: base 200.00 at 5.00 % gives
            // 200.00 x 5.00 = 1000.0000, divided by 100.00 = 10.0000, so the new value is
            // 210.0000.
            if (percentual.signum() > 0) {
                novoValor = totalVenda.add(totalVenda.multiply(percentual).divide(cem, BigDecimal.ROUND_HALF_DOWN));
                novoValorSub.setText(bigDecimalToString(novoValor));
            } else {
                erroOperacao();
            }
        } else {
            // A 0 % discount leaves the value equal to the base, so it is rejected as well.
            novoValor = totalVenda.subtract(totalVenda.multiply(percentual).divide(cem, BigDecimal.ROUND_HALF_DOWN));
            // aceita apenas valor menor que o total e maior que zero, evitando valores zerados ou negativos com desconto de 100% ou mais
            if (novoValor.compareTo(totalVenda) == -1 && novoValor.signum() > 0) {
                novoValorSub.setText(bigDecimalToString(novoValor));
            } else {
                erroOperacao();
            }
        }
    }

    /**
     * Resets both fields so a rejected value cannot be confirmed, then shows a warning; the dialog
     * stays open.
     */
    private void erroOperacao() {
        novoValorSub.setText("0,00");
        percentualSub.setText("0,00");
        JOptionPane.showMessageDialog(null, "O valor do desconto/acrescimo é invalido!", "Alerta", JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Reverse of calculaPercentualSub: finds the percentage that turns the base into the typed
     * value.
     */
    private void calculaValorSub() {
        BigDecimal totalVenda = stringToBigDecimal(valorTotal.getText());
        BigDecimal novoValor = stringToBigDecimal(novoValorSub.getText());
        BigDecimal percentual;
        BigDecimal cem = new BigDecimal("100.00");

        if (isAcrescimo) {
            if (novoValor.compareTo(totalVenda) == 1) {
                // Example: base 200.00 and target 220.00 give 20.00 x 100.00 = 2000.0000, divided
                // by 200.00 = 10.0000 %.
                percentual = novoValor.subtract(totalVenda).multiply(cem).divide(totalVenda, BigDecimal.ROUND_HALF_DOWN);
                percentualSub.setText(bigDecimalToString(percentual));
            } else {
                erroOperacao();
            }
        } else {
            // The percentage is computed before the range check; it is shown only when the new
            // value lies strictly between zero and the base.
            percentual = totalVenda.subtract(novoValor).multiply(cem).divide(totalVenda, BigDecimal.ROUND_HALF_DOWN);
            // aceita apenas novo valor menor que o total e maior que zero
            if (novoValor.compareTo(totalVenda) == -1 && novoValor.signum() > 0) {
                percentualSub.setText(bigDecimalToString(percentual).replace("-", ""));
            } else {
                erroOperacao();
            }
        }
    }

    /**
     * F3 anywhere in the focused window runs the same confirm branch as the button, whichever
     * component has focus.
     */
    private void setF3(final PDVAcrescimoDescontoGUI adgui) {
        JRootPane meurootpane = adgui.getRootPane();
        meurootpane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        meurootpane.getRootPane().getActionMap().put("F3", new AbstractAction("F3") {
            public void actionPerformed(ActionEvent e) {
                if (item != null) {
                    confirmarItem();
                } else {
                    confirmar();
                }
            }
        });
    }
}

/*
 * Modal dialog that asks for a card administrator and an installment count, writes both into the
 * FormaPagamento it was given, and refreshes that entry's row in the caller's table model. The
 * constructor builds the widgets first, then setResources binds the keys and loads the
 * administrators from the DAO into the combo box. Every way out goes through confirmar: both
 * buttons, Esc, F3, Enter on the confirm button and the title-bar close. The parent frame must be
 * a PDV, because the constructor casts it.
 */
package br.com.fennelor.view.gui;

import br.com.fennelor.classes.beans.FormaPagamento;
import br.com.fennelor.classes.beans.financeiro.AdministradoraCartao;
import br.com.fennelor.classes.biblioteca.BibliotecaComponents;
import br.com.fennelor.classes.comboboxmodel.AdministradoraCartaoBoxModel;
import br.com.fennelor.classes.dao.financeiro.AdministradoraCartaoDAO;
import br.com.fennelor.classes.error.ErrorController;
import br.com.fennelor.classes.exceptions.AdministradoraCartaoException;
import br.com.fennelor.classes.tablemodel.FormasPagamentoTableModel;
import br.com.fennelor.classes.utils.MyOwnFocusTraversalPolicy;

import com.toedter.components.JSpinField;

import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * The rawtypes and unchecked suppressions cover the raw ArrayList cast passed to
 * BibliotecaComponents.enterFromList in setOrder.
 */
@SuppressWarnings({"serial", "rawtypes", "unchecked", "UnusedAssignment"})
public class PDVAdministradoraCartaoGUI extends JDialog {

    // Set by casting the parent frame, so a parent that is not a PDV makes the constructor throw
    // ClassCastException.
    private PDV pdv;
    // Mutated in place by completaRegistro, so the caller holding this same object sees the new
    // installments and administrator.
    private final FormaPagamento formaPagamento;
    
    // Shared with the caller; confirmar finds the row of formaPagamento in its list and replaces
    // it through updateRow.
    private final FormasPagamentoTableModel formasPagamentoTableModel;
    private AdministradoraCartaoBoxModel administradoraCartaoBoxModel;
    
    // Created in setResources and used there only once, to fetch the administrators for the combo
    // box model.
    private AdministradoraCartaoDAO administradoraCartaoDAO;

    // initComponents must run before setResources, because setResources installs the model on the
    // combo box and binds keys on components that initComponents creates.
    public PDVAdministradoraCartaoGUI(final Frame parent, FormaPagamento formaPagamento, FormasPagamentoTableModel formasPagamentoTableModel) {
        super(parent, true);
        
        this.pdv = (PDV)parent;
        this.formaPagamento = formaPagamento;
        this.formasPagamentoTableModel = formasPagamentoTableModel;
        
        initComponents();
        setResources();
    }
    
    private void initComponents() {

        jPanel1 = new JPanel();
        // The box model supplies plain Objects, and completaRegistro casts the selected one to
        // AdministradoraCartao.
        administradora_cartao = new JComboBox<Object>();
        parcela_cartao = new JSpinField();
        confirmar = new JButton();
        fechar = new JButton();

        // Closing from the title bar is routed to the window listener added in eventClose, which
        // runs confirmar. The dialog is therefore disposed only after a valid administrator is
        // chosen, or when none is registered.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

        jPanel1.setBorder(BorderFactory.createTitledBorder(null, "Informações cartão", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 14))); // NOI18N

        administradora_cartao.setFont(new Font("Tahoma", Font.PLAIN, 14)); // NOI18N
        // With this off, an input verifier on the component losing focus is not consulted when
        // focus moves into the combo box.
        administradora_cartao.setVerifyInputWhenFocusTarget(false);

        parcela_cartao.setFont(new Font("Tahoma", Font.PLAIN, 14)); // NOI18N
        // The installment count is bounded from 1 to 48 and starts at 1; completaRegistro copies
        // the value into setParcelas unchanged.
        parcela_cartao.setMaximum(48);
        parcela_cartao.setMinimum(1);
        parcela_cartao.setValue(1);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(administradora_cartao, 0, -1, Short.MAX_VALUE)
                    .addComponent(parcela_cartao, GroupLayout.Alignment.TRAILING, -1, -1, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(administradora_cartao, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(parcela_cartao, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(12, Short.MAX_VALUE))
        );

        confirmar.setFont(new Font("Tahoma", Font.PLAIN, 14)); // NOI18N
        confirmar.setText("Confirmar (F3)");
        confirmar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                confirmarActionPerformed(evt);
            }
        });
        confirmar.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                confirmarKeyPressed(evt);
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
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(64, Short.MAX_VALUE)
                .addComponent(confirmar, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(fechar)
                .addGap(64, 64, 64))
        );

        // Both buttons are given the same width, and below the same height, whatever their text
        // lengths.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {confirmar, fechar});

        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 9, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(confirmar, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                    .addComponent(fechar))
                .addContainerGap())
        );

        layout.linkSize(SwingConstants.VERTICAL, new Component[] {confirmar, fechar});

        pack();
        // Passing null centres the dialog on the screen rather than over the PDV frame.
        setLocationRelativeTo(null);
    }
    
    private void confirmarActionPerformed(ActionEvent evt) {
        confirmar();
    }

    // The close button also applies the selection: it closes only when the list is empty or an
    // administrator is chosen.
    private void fecharActionPerformed(ActionEvent evt) {
        confirmar();
    }
    
    private void confirmarKeyPressed(KeyEvent evt) {
        // Enter acts on the confirm button only while it has focus; Enter on the other fields is
        // handled by enterFromList in setOrder.
        if(evt.getKeyCode() == KeyEvent.VK_ENTER) {
            confirmar();
        }
    }
    
    // This is the only place that disposes the dialog. When the loaded list is empty the dialog is
    // disposed and formaPagamento is not changed. Otherwise with no selection the index is -1, an
    // error dialog is shown, this dialog stays open and formaPagamento is not changed.
    private void confirmar() {
        if(administradora_cartao.getItemCount() == 0) {
            dispose();
            return;
        }
        try {
            if(administradora_cartao.getSelectedIndex() == -1)
                throw new AdministradoraCartaoException("Selecione uma adminstradora de cartão válida!");
            
            completaRegistro(formaPagamento);
            
            // Matches by codigo, not by identity; when no row matches, -1 is passed unchanged to
            // updateRow.
            int indexFormaPagamento = getIndexFormaPagamento(formaPagamento);
            formasPagamentoTableModel.updateRow(indexFormaPagamento, formaPagamento);
            
            dispose();
        } catch (AdministradoraCartaoException ex) {
            // The exception text is shown to the user, and since dispose is skipped the dialog
            // stays open for another choice.
            ErrorController.getViewError(ex, "Erro ao confirmar", ex.getMessage(), null).setVisible(true);
        }
    }
    
    // The model is loaded last, so an empty list from listar leaves the combo box with zero items
    // and makes confirmar dispose at once.
    private void setResources() {
        eventClose();
        
        BibliotecaComponents.setIcon(this);
        
        setEsc(this);
        setF3(this);
        setOrder();
        
        administradoraCartaoDAO = new AdministradoraCartaoDAO();
        administradoraCartaoBoxModel = new AdministradoraCartaoBoxModel(administradoraCartaoDAO.listar());
        administradora_cartao.setModel(administradoraCartaoBoxModel);
    }
    
    // Bound with WHEN_IN_FOCUSED_WINDOW, so Esc fires whichever child has focus. It runs confirmar
    // rather than a plain close. getRootPane on a JRootPane returns the same pane, so the input
    // map and the action map belong to one component.
    private void setEsc(PDVAdministradoraCartaoGUI administradoraCartaoGUI) {
        JRootPane meurootpane = administradoraCartaoGUI.getRootPane();
        meurootpane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESCAPE");
        meurootpane.getRootPane().getActionMap().put("ESCAPE", new AbstractAction("ESCAPE") {
            public void actionPerformed(ActionEvent e) {
                confirmar();
            }
        });
    }
    
    // Pairs with DO_NOTHING_ON_CLOSE: the title-bar close does nothing by itself and only this
    // listener reacts.
    private void eventClose() {
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                confirmar();
            }
        });
    }
    
    // Tab order is combo box, spinner, confirm button. confirmar is removed from the list before
    // enterFromList, so that helper covers only the two inputs. Enter on the button comes from
    // confirmarKeyPressed instead.
    private void setOrder() {
        List<Component> order = new ArrayList<Component>();
        order.add(administradora_cartao);
        order.add(parcela_cartao);
        order.add(confirmar);
        setFocusTraversalPolicy(new MyOwnFocusTraversalPolicy(order));
        order.remove(confirmar);
        BibliotecaComponents.enterFromList((ArrayList) order);
    }
    
    // Precondition: a selection exists, which confirmar checks first. Otherwise the cast would
    // store null as the administrator.
    private void completaRegistro(FormaPagamento formaPagamento) {
        formaPagamento.setParcelas(parcela_cartao.getValue());
        formaPagamento.setAdministradoraCartao((AdministradoraCartao) administradora_cartao.getSelectedItem());
    }
    
    // A linear scan returning the first index whose codigo equals the given one. For example,
    // codes [3, 7, 7] and codigo 7 give 1, and codigo 5 gives -1.
    private int getIndexFormaPagamento(FormaPagamento formaPagamento) {
        List<FormaPagamento> pagamentos = formasPagamentoTableModel.getList();
        return IntStream.range(0, pagamentos.size())
                            .filter(i -> pagamentos.get(i).getCodigo() == formaPagamento.getCodigo())
                            .findFirst()
                            .orElse(-1);
    }
    
    // Same binding scheme as setEsc, with the window-wide F3 key also routed to confirmar.
    private void setF3(PDVAdministradoraCartaoGUI adgui) {
        JRootPane meurootpane = adgui.getRootPane();
        meurootpane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        meurootpane.getRootPane().getActionMap().put("F3", new AbstractAction("F3") {
            public void actionPerformed(ActionEvent e) {
                confirmar();
            }
        });
    }

    // Declared after the methods but created in initComponents, so they are null until the
    // constructor has called it.
    private JComboBox<Object> administradora_cartao;
    private JButton confirmar;
    private JButton fechar;
    private JPanel jPanel1;
    private JSpinField parcela_cartao;
}

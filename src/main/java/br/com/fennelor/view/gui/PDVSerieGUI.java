/*
 * Dialog for entering a new Serie record or showing an existing one (modelo, serie, sequencia),
 * opened modally from PDVSerieView. The parent is cast to PDVSerieView, and its PDV supplies the
 * SerieDAO. The two-argument constructor leaves s null, so saving inserts a new record; the
 * four-argument constructor copies a given record into the fields, so saving updates it. Clicking
 * Confirmar, pressing Enter on it or pressing F3 anywhere in the window all call
 * adicionar_alterar. That method checks the fields and writes through the DAO, then reloads the
 * parent's table, passes the sequence and the Serie to the PDV and closes.
 */
package br.com.fennelor.view.gui;

import br.com.fennelor.classes.beans.Serie;
import br.com.fennelor.classes.biblioteca.BibliotecaComponents;
import br.com.fennelor.classes.dao.SerieDAO;
import br.com.fennelor.classes.utils.MyOwnFocusTraversalPolicy;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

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
import javax.swing.WindowConstants;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;
import javax.swing.text.NumberFormatter;

public class PDVSerieGUI extends JDialog {

    /**
     * Record being edited: null means adicionar_alterar inserts a new Serie and then keeps that
     * new object here; non-null means the same object is changed in place and updated.
     */
    private Serie s;
    private SerieDAO sDAO;
    /**
     * Parent list dialog: it supplies the DAO through its PDV, and adicionar_alterar uses it to
     * reload the table and reach the PDV after a save.
     */
    private PDVSerieView sView;
    private JFormattedTextField codigo;
    private JButton confirmar;
    private JButton fechar;
    private JPanel jPanel1;
    private JLabel lbcodigo;
    private JLabel lbmodelo;
    private JLabel lbsequencia;
    private JLabel lbserie;
    private JFormattedTextField modelo;
    private JFormattedTextField sequencia;
    private JFormattedTextField serie;

    /**
     * Leaves s null, so confirming creates a record. The parent is cast to PDVSerieView, so any
     * other JDialog parent throws ClassCastException here.
     */
    public PDVSerieGUI(JDialog parent, boolean modal) {
        super(parent, modal);

        s = null;
        sView = (PDVSerieView) parent;
        sDAO = sView.getPdv().getSerieDAO();
        // Must come before setResources and setF3, which use the fields and buttons built here and
        // would hit null references otherwise.
        initComponents();
        BibliotecaComponents.setEscComponent(this);
        setResources();
        BibliotecaComponents.setIcon(this);
        setF3(this);        
    }
    
    /**
     * s must not be null: preencher_serie reads it straight away. somenteLeitura true opens it
     * read-only, false opens it for editing.
     */
    public PDVSerieGUI(JDialog parent, boolean modal, Serie s, boolean somenteLeitura) {
        super(parent, modal);

        this.s = s;
        sView = (PDVSerieView) parent;
        sDAO = sView.getPdv().getSerieDAO();
        initComponents();
        // Runs after initComponents because it writes into the text fields created there; with
        // read-only true, only the disabled fields and the close button are left to the user.
        preencher_serie(this.s, somenteLeitura);
        BibliotecaComponents.setEscComponent(this);
        setResources();
        BibliotecaComponents.setIcon(this);
        setF3(this);
        
    }
    
    private void initComponents() {

        jPanel1 = new JPanel();
        lbcodigo = new JLabel();
        lbmodelo = new JLabel();
        lbserie = new JLabel();
        lbsequencia = new JLabel();
        codigo = new JFormattedTextField();
        modelo = new JFormattedTextField();
        serie = new JFormattedTextField();
        sequencia = new JFormattedTextField();
        confirmar = new JButton();
        fechar = new JButton();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        jPanel1.setBorder(BorderFactory.createTitledBorder("Serie"));

        lbcodigo.setFont(new Font("Tahoma", Font.PLAIN, 14));
        lbcodigo.setText("Codigo");

        lbmodelo.setFont(new Font("Tahoma", Font.PLAIN, 14));
        lbmodelo.setText("Modelo");

        lbserie.setFont(new Font("Tahoma", Font.PLAIN, 14));
        lbserie.setText("Serie");

        lbsequencia.setFont(new Font("Tahoma", Font.PLAIN, 14));
        lbsequencia.setText("Sequencia");

        // Shows the record's code only: the field is disabled so it is never typed into, and "#0"
        // has no grouping, so 1234 shows as "1234" and not "1,234".
        codigo.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#0"))));
        codigo.setEnabled(false);

        // The mask "##" admits exactly two digit characters; serie below takes three with "###".
        // ParseException is thrown only for an invalid mask pattern, and then the field keeps its
        // default formatter.
        try {
            modelo.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("##")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }

        try {
            serie.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("###")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }

        // Whole number with no grouping separator, same pattern as codigo.
        sequencia.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#0"))));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(lbcodigo)
                        .addGap(18, 18, 18)
                        .addComponent(codigo, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                        .addGroup(GroupLayout.Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                            .addComponent(lbserie)
                            .addGap(18, 18, 18)
                            .addComponent(serie))
                        .addGroup(GroupLayout.Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                            .addComponent(lbsequencia)
                            .addGap(18, 18, 18)
                            .addComponent(sequencia))
                        .addGroup(GroupLayout.Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                            .addComponent(lbmodelo)
                            .addGap(18, 18, 18)
                            .addComponent(modelo, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap(218, Short.MAX_VALUE))
        );

        // Gives the four labels one common width so the fields in the column start at the same x
        // position.
        jPanel1Layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {lbcodigo, lbmodelo, lbsequencia, lbserie});

        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lbcodigo)
                    .addComponent(codigo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(12, 12, 12)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lbmodelo)
                    .addComponent(modelo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(12, 12, 12)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lbserie)
                    .addComponent(serie, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(12, 12, 12)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lbsequencia)
                    .addComponent(sequencia, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(12, 12, 12))
        );

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {lbcodigo, lbmodelo, lbsequencia, lbserie});

        confirmar.setText("Confirmar (F3)");
        confirmar.setMaximumSize(new Dimension(110, 23));
        confirmar.setMinimumSize(new Dimension(110, 23));
        confirmar.setPreferredSize(new Dimension(110, 23));
        confirmar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                confirmarActionPerformed(evt);
            }
        });
        // Enter while the Confirmar button has focus saves the same way a click does.
        confirmar.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                confirmarKeyPressed(evt);
            }
        });

        fechar.setText("Fechar (Esc)");
        fechar.setMaximumSize(new Dimension(110, 23));
        fechar.setMinimumSize(new Dimension(110, 23));
        fechar.setPreferredSize(new Dimension(110, 23));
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
            .addGroup(layout.createSequentialGroup()
                .addGap(80, 80, 80)
                .addComponent(confirmar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(fechar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(82, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(confirmar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(fechar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Sizes the dialog to the layout's preferred size, then centres it on the screen because
        // no component is given.
        pack();
        setLocationRelativeTo(null);
    }

    private void confirmarActionPerformed(ActionEvent evt) {
        adicionar_alterar();
    }

    private void confirmarKeyPressed(KeyEvent evt) {
        if(evt.getKeyCode() == KeyEvent.VK_ENTER) {
            adicionar_alterar();
        }
    }

    private void fecharActionPerformed(ActionEvent evt) {
        dispose();
    }
    
    /**
     * Both branches fill the same fields. somenteLeitura only decides whether modelo, serie and
     * sequencia can be edited.
     */
    private void preencher_serie(Serie s, boolean somenteLeitura) {
        if(somenteLeitura) {
            modelo.setEnabled(false);
            serie.setEnabled(false);
            sequencia.setEnabled(false);
            
            // Appending "" turns whatever getCodigo returns into its text for the formatted field.
            codigo.setText(s.getCodigo()+"");
            modelo.setText(s.getModelo());
            serie.setText(s.getSerie());
            sequencia.setText(s.getSequencia());
        } else {
            codigo.setText(s.getCodigo()+"");
            modelo.setText(s.getModelo());
            serie.setText(s.getSerie());
            sequencia.setText(s.getSequencia());
        }
    }
    
    private void setResources() {
        
        // Tab order is modelo, then serie, then sequencia, then Confirmar.
        List<Component> order = new ArrayList<Component>();

        order.add(modelo);
        order.add(serie);
        order.add(sequencia);
        order.add(confirmar);

        setFocusTraversalPolicy(new MyOwnFocusTraversalPolicy(order));
        
        // Removes Confirmar before the list is given to enterFromList, so that call receives only
        // the three input fields.
        order.remove(confirmar);

        BibliotecaComponents.enterFromList((ArrayList) order);
       
    }
    
    /**
     * Saves the form. It inserts when s is null and updates s otherwise. On success it reloads the
     * parent table, sends the sequence and the record to the PDV, and disposes the dialog.
     */
    public void adicionar_alterar() {
        
        // trim makes modelo or serie text made only of spaces count as empty; sequencia is
        // compared without trimming.
        if(!modelo.getText().trim().equals("")
                && !serie.getText().trim().equals("")
                && !sequencia.getText().equals("")) {
            
            if(s != null) {

                // The edited object is changed in place before alterar, so the caller's Serie
                // instance holds the new values too.
                s.setModelo(modelo.getText());
                s.setSerie(serie.getText());
                s.setSequencia(sequencia.getText());

                sDAO.alterar(s);
                JOptionPane.showMessageDialog(null, "Alteração efetuada com sucesso!");
            } else {
                
                s = new Serie();
                
                s.setModelo(modelo.getText());
                s.setSerie(serie.getText());
                s.setSequencia(sequencia.getText());
                // Excluido is set to "N" only for new records; updates leave whatever value the
                // loaded record had.
                s.setExcluido("N");
                
                sDAO.inserir(s);
                
                JOptionPane.showMessageDialog(null, "Cadastro efetuado com sucesso!");
            }
            
        } else {
            JOptionPane.showMessageDialog(null, "Preencha todos os campos!", "Alerta", JOptionPane.WARNING_MESSAGE);
            // Returns before the refresh and dispose steps, so the dialog stays open with what the
            // user typed.
            return;
        }

        // s is non-null here in both branches, since an insert has just assigned it. The table
        // reload comes first, then the PDV gets the sequence text and the record.
        sView.carregarTabela();
        sView.getPdv().setNumeracao(s.getSequencia());
        sView.getPdv().setSerie(s);
        
        dispose();
    }
    
    /**
     * Binds F3 to adicionar_alterar for the whole dialog, matching the "Confirmar (F3)" label.
     */
    private void setF3(PDVSerieGUI cGUI) {

        //Exemplo de como usar a tecla F3 para finalizar o processo de gravar
        JRootPane meurootpane = cGUI.getRootPane();
        // WHEN_IN_FOCUSED_WINDOW lets F3 fire whichever component in the dialog has focus, not
        // just the root pane.
        meurootpane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        // getRootPane on a JRootPane returns that same pane, so the key binding and the action sit
        // in one pane's maps under the shared "F3" name.
        meurootpane.getRootPane().getActionMap().put("F3", new AbstractAction("F3") {
            public void actionPerformed(ActionEvent e) {
                adicionar_alterar();
            }
        });
    }
}

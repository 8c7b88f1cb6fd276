/*
 * Shows a dialog for emailing the PDF of an NFCE note, pre-filled from the note's customer, with
 * fields for names, addresses, subject and body. The constructor builds the components, then
 * setResources fills them and binds the F3 and Esc keys. The Confirmar button and F3 both call
 * enviar. enviar shows a Loading window and, on a new thread, builds the PDF path from the note's
 * key. It then maps each comma-separated address to the typed name and passes everything to
 * BibliotecaEmail.sendEmail. A message reports the result, and the dialog then closes.
 */
package br.com.fennelor.view.gui;

import br.com.fennelor.classes.beans.NFCE;
import br.com.fennelor.classes.biblioteca.BibliotecaComponents;
import br.com.fennelor.classes.biblioteca.BibliotecaEmail;
import br.com.fennelor.classes.utils.Constant;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

public class EmailGUI extends JDialog {

    /**
     * The note whose customer fills the form and whose key names the PDF; it is dereferenced
     * without a null check in setResources and enviar, so it must not be null.
     */
    private NFCE nfce;

    public EmailGUI(Frame parent, boolean modal, NFCE nfce) {
        super(parent, modal);
        this.nfce = nfce;
        // initComponents must run first, because setResources writes into the fields it creates.
        initComponents();
        setResources();
    }

    // Variables declaration - do not modify                     
    private JTextField assunto;
    private JButton confirmar;
    private JTextArea conteudo;
    /**
     * Holds one or more addresses separated by commas; enviar splits it on ",".
     */
    private JTextField email;
    private JButton fechar;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JTextField nome;
    // End of variables declaration                   

    private void initComponents() {

        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        email = new JTextField();
        assunto = new JTextField();
        jLabel3 = new JLabel();
        nome = new JTextField();
        jScrollPane1 = new JScrollPane();
        conteudo = new JTextArea();
        confirmar = new JButton();
        fechar = new JButton();

        // Closing from the title bar disposes the dialog, the same as the Fechar button.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Email");
        setMinimumSize(new Dimension(550, 450));

        jPanel1.setBorder(BorderFactory.createTitledBorder("Envio de Email"));
        jPanel1.setMaximumSize(new Dimension(480, 348));
        jPanel1.setMinimumSize(new Dimension(480, 348));
        // Minimum, maximum and preferred are all 480x348, so pack gives the titled panel exactly
        // that size.
        jPanel1.setPreferredSize(new Dimension(480, 348));

        jLabel1.setText("Emails");

        jLabel2.setText("Assunto");

        email.setToolTipText("Use o caractere \",\" para enviar para vários emails");

        jLabel3.setText("Nome");

        conteudo.setColumns(20);
        conteudo.setFont(new Font("DialogInput", Font.PLAIN, 12)); // NOI18N
        conteudo.setLineWrap(true);
        conteudo.setRows(5);
        conteudo.setWrapStyleWord(true);
        conteudo.setMaximumSize(new Dimension(164, 94));
        jScrollPane1.setViewportView(conteudo);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Each row is a label, an 18 px gap and its field; the email field starts at 391 px and
        // may grow, and the text area's scroll pane spans the whole row width.
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addComponent(jLabel1)
                                        .addGap(18, 18, 18)
                                        .addComponent(email, GroupLayout.DEFAULT_SIZE, 391, Short.MAX_VALUE))
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addComponent(jLabel2)
                                        .addGap(18, 18, 18)
                                        .addComponent(assunto))
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addComponent(jLabel3)
                                        .addGap(18, 18, 18)
                                        .addComponent(nome))
                                .addComponent(jScrollPane1))
                        .addContainerGap())
        );

        // Gives the three labels the width of the widest one, so the Nome, Emails and Assunto
        // fields all start at the same x position.
        jPanel1Layout.linkSize(SwingConstants.HORIZONTAL, new Component[]{jLabel1, jLabel2, jLabel3});

        // Top to bottom the rows are Nome, Emails and Assunto, then the message area, which starts
        // at 201 px tall and takes any extra height.
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(jLabel3)
                                .addComponent(nome, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGap(12, 12, 12)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(jLabel1)
                                .addComponent(email, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGap(12, 12, 12)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(jLabel2)
                                .addComponent(assunto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGap(18, 18, 18)
                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 201, Short.MAX_VALUE)
                        .addContainerGap())
        );

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[]{jLabel1, jLabel2, jLabel3});

        // The F3 in the label matches the key binding installed by setF3.
        confirmar.setText("Confirmar (F3)");
        confirmar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                confirmarActionPerformed(evt);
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
        // The panel stretches between container gaps; the button row starts with a fixed 133 px
        // gap, and its 143 px trailing gap may grow.
        layout.setHorizontalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())
                .addGroup(layout.createSequentialGroup()
                        .addGap(133, 133, 133)
                        .addComponent(confirmar)
                        .addGap(18, 18, 18)
                        .addComponent(fechar)
                        .addContainerGap(143, Short.MAX_VALUE))
        );

        // Both buttons take the width of the wider one.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[]{confirmar, fechar});

        layout.setVerticalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(12, 12, 12)
                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(confirmar)
                                .addComponent(fechar))
                        .addContainerGap())
        );

        layout.linkSize(SwingConstants.VERTICAL, new Component[]{confirmar, fechar});

        pack();
        // With a null argument the dialog is centred on the screen.
        setLocationRelativeTo(null);
    }

    private void fecharActionPerformed(ActionEvent evt) {
        dispose();
    }

    private void confirmarActionPerformed(ActionEvent evt) {
        enviar();
    }

    private void setResources() {
        // Without a customer, the name and email start empty and the user types them in.
        nome.setText(nfce.getCodigo_cliente() != null ? nfce.getCodigo_cliente().getNome() : "");
        email.setText(nfce.getCodigo_cliente() != null ? nfce.getCodigo_cliente().getEmail() : "");
        assunto.setText("Nota Fiscal Eletrônica do Consumidor");
        conteudo.setText("Enviamos a você o pdf de sua nota fiscal eletrônica do consumidor!");
        // Key bindings are installed only after initComponents has built the root pane contents.
        setF3(this);
        BibliotecaComponents.setEscComponent(this);
    }

    private void enviar() {
        final Loading loading = new Loading();
        // The loading window is shown before the thread starts, so it is visible for the whole
        // send.
        loading.setVisible(true);
        loading.setAlwaysOnTop(true);

        // The send runs on a new thread rather than in the button's event handler, so the event
        // handler returns before the email is sent.
        Thread tr = new Thread() {
            @Override
            public void run() {

                loading.count.setText("Carregando arquivos...");
                // The path is the working directory plus Constant.PATH_DOCUMENT_PDF_NFCE plus the
                // note key plus ".pdf"; the file is not checked for existence here.
                String pdf = System.getProperty("user.dir") + Constant.PATH_DOCUMENT_PDF_NFCE + nfce.getChave_nfe() + ".pdf";
                String[] split = email.getText().split(",");

                // Keys are addresses, so an address typed twice collapses into one entry.
                HashMap<String, String> emails = new HashMap<>();

                loading.count.setText("Separando registros...");
                for (String enderecoEmail : split) {
                    // Every address is paired with the same name from the Nome field.
                    emails.put(enderecoEmail, nome.getText());
                }

                loading.count.setText("Enviando email...");
                // The boolean from sendEmail picks the message, and the loading window is disposed
                // in both branches before the message appears.
                if (BibliotecaEmail.sendEmail(emails, assunto.getText(), conteudo.getText(), nfce, pdf)) {
                    loading.dispose();
                    JOptionPane.showMessageDialog(null, "Email enviado com sucesso!");
                } else {
                    loading.dispose();
                    JOptionPane.showMessageDialog(null, "Falha ao enviar email!");
                }
                // The email dialog closes after the message, whether the send succeeded or failed.
                dispose();
            }
        };
        tr.start();
    }

    private void setF3(final EmailGUI eGUI) {
        JRootPane meurootpane = eGUI.getRootPane();
        // WHEN_IN_FOCUSED_WINDOW makes F3 fire whichever child of the dialog has focus.
        meurootpane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");

        meurootpane.getRootPane().getActionMap().put("F3", new AbstractAction("F3") {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Each F3 press starts another enviar call, and with it another thread and send.
                enviar();
            }
        });
    }

}

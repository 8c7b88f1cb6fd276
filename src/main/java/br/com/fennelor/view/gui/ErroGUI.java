/*
 * Shows an error dialog with an icon, a bold title, a short message area and a larger detail area.
 * A caller constructs it, fills it through one of the two buildErro overloads and then makes it
 * visible. The Exception overload puts the exception's text in the message area and its stack
 * frames, one per line, in the detail area. The String overload sets the title and message,
 * empties the detail area and can swap the icon. Esc or the Fechar button disposes the dialog,
 * which stays always on top.
 */
package br.com.fennelor.view.gui;

import br.com.fennelor.classes.biblioteca.BibliotecaComponents;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class ErroGUI extends JDialog {

    /**
     * Creates new form Erro
     */
    public ErroGUI(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        BibliotecaComponents.setIcon(this);
        BibliotecaComponents.setEscComponent(this);
        // Always on top keeps the dialog above other windows, including other always-on-top ones
        // opened before it.
        setAlwaysOnTop(true);
    }

    /**
     * The error must not be null, since its toString and getStackTrace are called directly.
     */
    public void buildErro(Exception error, String titulo) {
        tituloErro.setText(titulo);
        textoErro.setText(error.toString());

        StringBuilder errorImpr = new StringBuilder();

        for (StackTraceElement msg : error.getStackTrace()) {
            // Each frame is added in its toString form followed by "\n"; for two frames the text
            // is "frame1\nframe2\n", with a newline after the last frame.
            errorImpr.append(msg).append("\n");
        }

        conteudoErro.setText(errorImpr.toString());
    }

    /**
     * Shows a title and a message; the stack frames go to the log. A non-null icon is a classpath
     * path that replaces the error icon.
     */
    public void buildErro(String titulo, String msg, String icon) {
        tituloErro.setText(titulo);
        textoErro.setText(msg);
        // Clearing the area stops text from an earlier buildErro call on the same dialog from
        // staying visible.
        conteudoErro.setText("");
        if (icon != null) {
            // Replaces the default erro.png icon; a null argument keeps whatever icon is currently
            // shown.
            jLabel1.setIcon(new ImageIcon(getClass().getResource(icon)));
        }
    }

    // Variables declaration - do not modify                     
    private JTextArea conteudoErro;
    private JButton fechar;
    private JLabel jLabel1;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JTextArea textoErro;
    private JTextField tituloErro;
    // End of variables declaration                   

    private void initComponents() {

        jLabel1 = new JLabel();
        jScrollPane1 = new JScrollPane();
        conteudoErro = new JTextArea();
        fechar = new JButton();
        tituloErro = new JTextField();
        jScrollPane2 = new JScrollPane();
        textoErro = new JTextArea();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jLabel1.setFont(new Font("Tahoma", Font.PLAIN, 24)); // NOI18N
        // The default icon is loaded from the classpath when the dialog is built.
        jLabel1.setIcon(new ImageIcon(getClass().getResource("/icons/erro.png")));

        conteudoErro.setEditable(false);
        conteudoErro.setColumns(20);
        conteudoErro.setFont(new Font("DialogInput", Font.PLAIN, 12)); // NOI18N
        conteudoErro.setRows(5);
        // Line wrapping is not turned on, so long frame lines extend sideways inside the scroll
        // pane.
        conteudoErro.setWrapStyleWord(true);
        conteudoErro.setMargin(new Insets(2, 12, 2, 12));
        conteudoErro.setMaximumSize(new Dimension(164, 94));
        jScrollPane1.setViewportView(conteudoErro);

        fechar.setText("Fechar (Esc)");
        fechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fecharActionPerformed(evt);
            }
        });

        tituloErro.setEditable(false);
        tituloErro.setFont(new Font("Tahoma", Font.BOLD, 14));

        textoErro.setEditable(false);
        textoErro.setColumns(20);
        textoErro.setFont(new Font("Tahoma", Font.BOLD, 12)); // NOI18N
        textoErro.setRows(5);
        textoErro.setWrapStyleWord(true);
        textoErro.setMargin(new Insets(2, 12, 2, 12));
        textoErro.setMaximumSize(new Dimension(164, 94));
        jScrollPane2.setViewportView(textoErro);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The icon and title share one row; both scroll panes start at 500 px wide and may grow,
        // and the trailing group pushes the Fechar button to the right edge.
        layout.setHorizontalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup()
                                        .addComponent(jLabel1)
                                        .addGap(18, 18, 18)
                                        .addComponent(tituloErro))
                                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 500, Short.MAX_VALUE)
                                .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                                        .addGap(0, 0, Short.MAX_VALUE)
                                        .addComponent(fechar))
                                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 500, Short.MAX_VALUE))
                        .addContainerGap())
        );
        // The message pane has a fixed height of 42 px, while the detail pane starts at 210 px and
        // takes any extra height.
        layout.setVerticalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(Alignment.LEADING, false)
                                .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(tituloErro))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 210, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(fechar)
                        .addGap(9, 9, 9))
        );

        // pack sizes the dialog from the preferred sizes before it is centred on the screen.
        pack();
        setLocationRelativeTo(null);
    }

    private void fecharActionPerformed(ActionEvent evt) {
        dispose();
    }
}

/*
 * Modal editor for the five database keys in the properties file. On construction, setResources
 * reads the file through Biblioteca.getProp and fills the fields. Salvar and F3 both run salvar,
 * which reads the file again, overwrites those five keys and stores it. The dialog closes only
 * after a successful write; Esc or Fechar close it without saving.
 */
package br.com.fennelor.view.gui;

import br.com.fennelor.classes.biblioteca.Biblioteca;
import br.com.fennelor.classes.biblioteca.BibliotecaComponents;
import br.com.fennelor.classes.error.ErrorController;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

/**
 * Edits the database connection settings kept in conf/config.properties (host, port, database
 * path, user and password). The next connection reads the saved values.
 */
public class PDVConexaoGUI extends JDialog {

    /**
     * Resolved once, when the class loads, against the working directory of the process, so the
     * program must start from the folder that contains conf.
     */
    private static final String ARQUIVO = System.getProperty("user.dir") + "/conf/config.properties";

    private JTextField host;
    private JTextField porta;
    private JTextField caminho;
    private JTextField usuario;
    private JPasswordField senha;

    /**
     * Modal, so whoever opens it waits until the settings are saved or the window is closed.
     */
    public PDVConexaoGUI() {
        // A null Frame owner lets the dialog be shown before any main window exists.
        super((java.awt.Frame) null, true);
        initComponents();
        setResources();
    }

    private void initComponents() {
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Conexão com o banco de dados");

        host = new JTextField(25);
        porta = new JTextField(6);
        caminho = new JTextField(25);
        usuario = new JTextField(15);
        senha = new JPasswordField(15);

        JPanel rotulos = new JPanel(new GridLayout(0, 1, 8, 8));
        JPanel entradas = new JPanel(new GridLayout(0, 1, 8, 8));
        JPanel campos = new JPanel(new BorderLayout(10, 0));
        campos.add(rotulos, BorderLayout.WEST);
        campos.add(entradas, BorderLayout.CENTER);
        campos.setBorder(BorderFactory.createTitledBorder("Parâmetros de conexão"));
        rotulos.add(new JLabel("Servidor"));
        entradas.add(host);
        rotulos.add(new JLabel("Porta"));
        entradas.add(porta);
        rotulos.add(new JLabel("Banco de dados"));
        entradas.add(caminho);
        rotulos.add(new JLabel("Usuário"));
        entradas.add(usuario);
        rotulos.add(new JLabel("Senha"));
        entradas.add(senha);

        JButton confirmar = new JButton("Salvar (F3)");
        confirmar.addActionListener(evt -> salvar());
        JButton fechar = new JButton("Fechar (Esc)");
        fechar.addActionListener(evt -> dispose());

        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.CENTER));
        botoes.add(confirmar);
        botoes.add(fechar);

        getContentPane().setLayout(new BorderLayout(10, 10));
        getContentPane().add(campos, BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);

        pack();
        setLocationRelativeTo(null);
    }

    private void setResources() {
        // When getProp returns null, every field stays empty and the first save creates the keys.
        Properties prop = Biblioteca.getProp(ARQUIVO);
        if (prop != null) {
            // A missing key shows as an empty field.
            host.setText(prop.getProperty("openpdv.bd.host", ""));
            porta.setText(prop.getProperty("openpdv.bd.porta", ""));
            caminho.setText(prop.getProperty("openpdv.bd.caminho", ""));
            usuario.setText(prop.getProperty("openpdv.bd.usuario", ""));
            senha.setText(prop.getProperty("openpdv.bd.senha", ""));
        }
        BibliotecaComponents.setEscComponent(this);
        setF3(this);
    }

    /**
     * Rewrites the file with the other keys it already holds kept as they were.
     */
    private void salvar() {
        // The file is re-read at save time rather than reusing what was loaded at open. Keys other
        // than these five therefore come from the file's current content.
        Properties prop = Biblioteca.getProp(ARQUIVO);
        if (prop == null) {
            prop = new Properties();
        }
        // Text fields are trimmed. The password is taken as typed, so leading or trailing spaces
        // stay part of it.
        prop.setProperty("openpdv.bd.host", host.getText().trim());
        prop.setProperty("openpdv.bd.porta", porta.getText().trim());
        prop.setProperty("openpdv.bd.caminho", caminho.getText().trim());
        prop.setProperty("openpdv.bd.usuario", usuario.getText().trim());
        prop.setProperty("openpdv.bd.senha", new String(senha.getPassword()));

        // FileOutputStream truncates the file before store writes it. If the conf folder is
        // missing, the constructor throws IOException, the error view is shown and the dialog
        // stays open.
        try (OutputStream out = new FileOutputStream(ARQUIVO)) {
            // Properties.store writes all keys as a whole, with this header line and a timestamp
            // comment, so earlier comments in the file are not kept.
            prop.store(out, "Configuracoes do PDV");
            JOptionPane.showMessageDialog(null, "Configurações de conexão salvas!");
            dispose();
        } catch (IOException ex) {
            ErrorController.getViewError(ex, "Erro ao salvar configurações", ex.getMessage(), null).setVisible(true);
        }
    }

    private void setF3(final PDVConexaoGUI gui) {
        JRootPane meurootpane = gui.getRootPane();
        // Bound WHEN_IN_FOCUSED_WINDOW, so F3 saves from any field.
        meurootpane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        meurootpane.getActionMap().put("F3", new AbstractAction("F3") {
            @Override
            public void actionPerformed(ActionEvent e) {
                salvar();
            }
        });
    }
}

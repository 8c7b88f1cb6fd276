/*
 * Runs an action on the PDV only after a supervisor authorises it in a modal dialog. The dialog
 * reads a login and a password, checks them against the stored user, and then checks that user's
 * permission for the action code fixed at construction. Only then does it close and run the
 * action. Three parallel switches on the same code choose the border caption, the permission test
 * and the action, so a new action needs a case in each. The Confirmar button, Enter in the
 * password field and F3 all call validar. A bad password or a missing permission leaves the dialog
 * open for another try.
 */
package br.com.fennelor.view.gui;

import br.com.fennelor.classes.beans.Usuario;
import br.com.fennelor.classes.biblioteca.Biblioteca;
import br.com.fennelor.classes.biblioteca.BibliotecaComponents;
import br.com.fennelor.classes.dao.UsuarioDAO;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

/**
 * Asks for the login and password of a user who holds the permission the operator lacks, then
 * runs the action on the PDV. The action codes and the permission each one needs are those of the
 * PDV: 0 cancel the sale ("3.3"), 1 till closing ("3.31"), 2 operations panel (user named
 * "Administrador"), 3 sangria/suprimento ("3.5"), 4 discount/surcharge ("3.4"), 5 cancel an item
 * ("3.8").
 */
public class PDVValidarPermissaoGUI extends JDialog {

    private final PDV pdv;
    /**
     * Action codes 0 to 5 are handled. Any other value gives an empty caption, a permission check
     * that returns false and no action.
     */
    private final int acao;
    private JTextField login;
    private JPasswordField senha;

    public PDVValidarPermissaoGUI(PDV pdv, int acao) {
        // Always modal over the PDV, so the PDV takes no input until this dialog closes.
        super(pdv, true);
        this.pdv = pdv;
        this.acao = acao;
        initComponents();
        setResources();
    }

    private void initComponents() {
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Permissão de acesso");

        login = new JTextField(18);
        senha = new JPasswordField(18);

        // Two one-column grids side by side keep each label level with its field. The labels sit
        // in the west slot at their own width, and the fields take the rest.
        JPanel rotulos = new JPanel(new GridLayout(0, 1, 8, 8));
        JPanel entradas = new JPanel(new GridLayout(0, 1, 8, 8));
        JPanel campos = new JPanel(new BorderLayout(10, 0));
        campos.add(rotulos, BorderLayout.WEST);
        campos.add(entradas, BorderLayout.CENTER);
        // getDescricaoAcao already needs acao here, which the constructor sets before calling
        // initComponents.
        campos.setBorder(BorderFactory.createTitledBorder("Autorização: " + getDescricaoAcao()));
        rotulos.add(new JLabel("Usuário"));
        entradas.add(login);
        rotulos.add(new JLabel("Senha"));
        entradas.add(senha);

        JButton confirmar = new JButton("Confirmar (F3)");
        confirmar.addActionListener(evt -> validar());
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
        // Enter in the login field goes to the password; Enter in the password confirms.
        login.addActionListener(evt -> senha.requestFocus());
        senha.addActionListener(evt -> validar());
        BibliotecaComponents.setEscComponent(this);
        BibliotecaComponents.setIcon(this);
        setF3(this);
    }

    private String getDescricaoAcao() {
        switch (acao) {
            case 0:
                return "Cancelar venda";
            case 1:
                return "Fechamento de caixa";
            case 2:
                return "Painel de operações";
            case 3:
                return "Sangria / Suprimento";
            case 4:
                return "Acréscimo / Desconto";
            case 5:
                return "Cancelar item";
            default:
                return "";
        }
    }

    private void validar() {
        // Looks the user up by the trimmed login only. The typed password is then encrypted with
        // criptSenha and compared with the stored one.
        Usuario supervisor = new UsuarioDAO().login(login.getText().trim());

        // An unknown login comes back with code 0 and no password.
        if (supervisor == null || supervisor.getCodigo() == 0
                || !Biblioteca.criptSenha(new String(senha.getPassword())).equals(supervisor.getSenha())) {
            BibliotecaComponents.alert(this, "Usuário ou senha inválidos!");
            // Only the password is cleared and refocused for a retry; the login stays as typed.
            senha.setText("");
            senha.requestFocus();
            return;
        }

        // A valid user without the needed permission keeps the dialog open with both fields as
        // typed, so another supervisor can try.
        if (!temPermissao(supervisor)) {
            BibliotecaComponents.alert(this, "Usuário sem permissão de acesso!");
            return;
        }

        // This dialog closes first, so the action's own windows open over the PDV.
        dispose();
        executarAcao();
    }

    /**
     * Case 2 tests the user's name instead of a permission code, so only a user named
     * Administrador opens the operations panel. An unknown code is refused.
     */
    private boolean temPermissao(Usuario supervisor) {
        switch (acao) {
            case 0:
                return Biblioteca.verificaPermissao(supervisor.getPermissoes(), "3.3");
            case 1:
                return Biblioteca.verificaPermissao(supervisor.getPermissoes(), "3.31");
            case 2:
                return "Administrador".equals(supervisor.getNome());
            case 3:
                return Biblioteca.verificaPermissao(supervisor.getPermissoes(), "3.5");
            case 4:
                return Biblioteca.verificaPermissao(supervisor.getPermissoes(), "3.4");
            case 5:
                return Biblioteca.verificaPermissao(supervisor.getPermissoes(), "3.8");
            default:
                return false;
        }
    }

    /**
     * Cases 0 and 5 act directly on the PDV, and the others open their own windows with the PDV as
     * owner. There is no default, but temPermissao has already refused any unknown code before
     * this runs.
     */
    private void executarAcao() {
        switch (acao) {
            case 0:
                pdv.cancelarVenda();
                break;
            case 1:
                new PDVFechamentoView(pdv, true).setVisible(true);
                break;
            case 2:
                new PDVPaineldeOperacoes(pdv).setVisible(true);
                break;
            case 3:
                new PDVSangriaSuprimentoGUI(pdv, true).setVisible(true);
                break;
            case 4:
                new PDVAcrescimoDescontoView(pdv, true).setVisible(true);
                break;
            case 5:
                pdv.cancelarItemVenda();
                break;
        }
    }

    /**
     * F3 anywhere in the focused dialog runs the same check as the Confirmar button.
     */
    private void setF3(final PDVValidarPermissaoGUI gui) {
        JRootPane meurootpane = gui.getRootPane();
        meurootpane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        meurootpane.getActionMap().put("F3", new AbstractAction("F3") {
            @Override
            public void actionPerformed(ActionEvent e) {
                validar();
            }
        });
    }
}

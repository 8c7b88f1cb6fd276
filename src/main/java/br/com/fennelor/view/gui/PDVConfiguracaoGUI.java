/*
 * Modal dialog owned by the PDV that edits three till settings. The fields start from the PDV's
 * loaded Properties, not from the file on disk. Salvar and F3 run salvar, which writes the same
 * three values into both a fresh read of the file and the PDV's in-memory copy, then stores the
 * file. Esc or Fechar close the dialog without changes.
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
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

/**
 * Settings of this till kept in conf/config.properties: the cash register code (openpdv.pdv, read
 * at start-up), the CSOSN used by the random sale (openpdv.csosn) and the printing of cash
 * movements (op.impressao: S prints, P asks, N does not print).
 */
public class PDVConfiguracaoGUI extends JDialog {

    private static final String ARQUIVO = System.getProperty("user.dir") + "/conf/config.properties";

    /**
     * Supplies the initial values and receives the in-memory update on save.
     */
    private final PDV pdv;
    private JTextField caixa;
    private JTextField csosn;
    private JComboBox<String> impressao;

    public PDVConfiguracaoGUI(PDV pdv) {
        super(pdv, true);
        this.pdv = pdv;
        initComponents();
        setResources();
    }

    private void initComponents() {
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Configurações");

        caixa = new JTextField(10);
        csosn = new JTextField(10);
        // Non-editable combo with three fixed items. setSelectedItem with a stored value outside
        // them leaves "S", the first item, selected.
        impressao = new JComboBox<>(new String[]{"S", "P", "N"});

        JPanel rotulos = new JPanel(new GridLayout(0, 1, 8, 8));
        JPanel entradas = new JPanel(new GridLayout(0, 1, 8, 8));
        JPanel campos = new JPanel(new BorderLayout(10, 0));
        campos.add(rotulos, BorderLayout.WEST);
        campos.add(entradas, BorderLayout.CENTER);
        campos.setBorder(BorderFactory.createTitledBorder("Caixa"));
        rotulos.add(new JLabel("Código do caixa"));
        entradas.add(caixa);
        rotulos.add(new JLabel("CSOSN"));
        entradas.add(csosn);
        rotulos.add(new JLabel("Impressão (S = sim, P = perguntar, N = não)"));
        entradas.add(impressao);

        JButton confirmar = new JButton("Salvar (F3)");
        confirmar.addActionListener(evt -> salvar());
        JButton fechar = new JButton("Fechar (Esc)");
        fechar.addActionListener(evt -> dispose());

        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.CENTER));
        botoes.add(confirmar);
        botoes.add(fechar);

        JPanel centro = new JPanel(new BorderLayout(10, 10));
        centro.add(campos, BorderLayout.CENTER);

        getContentPane().setLayout(new BorderLayout(10, 10));
        getContentPane().add(centro, BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);

        pack();
        setLocationRelativeTo(null);
    }

    private void setResources() {
        // Reads the PDV's loaded copy, so file edits made since that copy was loaded are not shown
        // here.
        Properties prop = pdv.getPropPDV();
        caixa.setText(prop.getProperty("openpdv.pdv", ""));
        csosn.setText(prop.getProperty("openpdv.csosn", ""));
        // With no key, "N" is preselected.
        impressao.setSelectedItem(prop.getProperty("op.impressao", "N"));
        BibliotecaComponents.setEscComponent(this);
        BibliotecaComponents.setIcon(this);
        setF3(this);
    }

    /**
     * Writes the file, keeping its other keys, and the PDV's loaded copy. The cash register code
     * takes effect at the next start; the others at once.
     */
    private void salvar() {
        Properties arquivo = Biblioteca.getProp(ARQUIVO);
        if (arquivo == null) {
            arquivo = new Properties();
        }
        // Both targets get identical values in one loop. This runs before the write, so the PDV's
        // copy is already changed even if storing the file fails.
        for (Properties prop : new Properties[]{arquivo, pdv.getPropPDV()}) {
            prop.setProperty("openpdv.pdv", caixa.getText().trim());
            prop.setProperty("openpdv.csosn", csosn.getText().trim());
            // Never null here: the combo has items, is not editable and always keeps one selected.
            prop.setProperty("op.impressao", impressao.getSelectedItem().toString());
        }

        // On IOException the error view appears and the dialog stays open, so the operator can
        // retry.
        try (OutputStream out = new FileOutputStream(ARQUIVO)) {
            arquivo.store(out, "Configuracoes do PDV");
            JOptionPane.showMessageDialog(null, "Configurações salvas!");
            dispose();
        } catch (IOException ex) {
            ErrorController.getViewError(ex, "Erro ao salvar configurações", ex.getMessage(), null).setVisible(true);
        }
    }

    private void setF3(final PDVConfiguracaoGUI gui) {
        JRootPane meurootpane = gui.getRootPane();
        // F3 saves whichever widget has focus.
        meurootpane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        meurootpane.getActionMap().put("F3", new AbstractAction("F3") {
            @Override
            public void actionPerformed(ActionEvent e) {
                salvar();
            }
        });
    }
}

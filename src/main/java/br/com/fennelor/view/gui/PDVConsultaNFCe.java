/*
 * Builds a one-off display of three strings given to the constructor; nothing updates them
 * afterwards. Each value appears in a read-only field next to its label, and Esc or Fechar close
 * the dialog.
 */
package br.com.fennelor.view.gui;

import br.com.fennelor.classes.biblioteca.BibliotecaComponents;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Shows the tax authority's answer to a status query of one NFC-e: status code, reason and
 * access key.
 */
public class PDVConsultaNFCe extends JDialog {

    public PDVConsultaNFCe(Frame parent, boolean modal, String cStat, String xMotivo, String chNFe) {
        // The caller decides the owner and whether the dialog blocks.
        super(parent, modal);
        initComponents(cStat, xMotivo, chNFe);
        BibliotecaComponents.setEscComponent(this);
        BibliotecaComponents.setIcon(this);
    }

    private void initComponents(String cStat, String xMotivo, String chNFe) {
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Consulta NFC-e");

        JPanel rotulos = new JPanel(new GridLayout(0, 1, 8, 8));
        JPanel entradas = new JPanel(new GridLayout(0, 1, 8, 8));
        JPanel dados = new JPanel(new BorderLayout(10, 0));
        dados.add(rotulos, BorderLayout.WEST);
        dados.add(entradas, BorderLayout.CENTER);
        dados.setBorder(BorderFactory.createTitledBorder("Situação do documento"));
        rotulos.add(new JLabel("Status"));
        entradas.add(campo(cStat));
        rotulos.add(new JLabel("Motivo"));
        entradas.add(campo(xMotivo));
        rotulos.add(new JLabel("Chave de acesso"));
        entradas.add(campo(chNFe));

        JButton fechar = new JButton("Fechar (Esc)");
        fechar.addActionListener(evt -> dispose());
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.CENTER));
        botoes.add(fechar);

        getContentPane().setLayout(new BorderLayout(10, 10));
        getContentPane().add(dados, BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);

        pack();
        setLocationRelativeTo(null);
    }

    /**
     * Read-only field, so the key can be selected and copied.
     */
    private JTextField campo(String valor) {
        // Forty columns set the preferred width; a null value shows an empty field.
        JTextField campo = new JTextField(valor, 40);
        campo.setEditable(false);
        campo.setFont(new Font("Tahoma", Font.PLAIN, 14));
        return campo;
    }
}

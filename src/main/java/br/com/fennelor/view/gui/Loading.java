package br.com.fennelor.view.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * "Please wait" window shown while a worker thread runs. The worker writes its current step into
 * count and disposes the window when it ends.
 */
public class Loading extends JDialog {

    public JLabel count;

    /**
     * Without an owner and not modal, so the caller goes on to start its worker after
     * setVisible(true).
     */
    public Loading() {
        this(null, false);
    }

    public Loading(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    private void initComponents() {
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setUndecorated(true);

        JPanel painel = new JPanel(new BorderLayout(10, 10));
        painel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
                BorderFactory.createEmptyBorder(15, 20, 15, 20)));

        JLabel titulo = new JLabel("Aguarde...", SwingConstants.CENTER);
        titulo.setFont(new Font("Tahoma", Font.BOLD, 16));

        count = new JLabel("Processando...", SwingConstants.CENTER);
        count.setFont(new Font("Tahoma", Font.PLAIN, 14));

        JProgressBar progresso = new JProgressBar();
        progresso.setIndeterminate(true);

        painel.add(titulo, BorderLayout.NORTH);
        painel.add(count, BorderLayout.CENTER);
        painel.add(progresso, BorderLayout.SOUTH);

        getContentPane().add(painel);
        setMinimumSize(new Dimension(380, 120));
        pack();
        setLocationRelativeTo(null);
    }
}

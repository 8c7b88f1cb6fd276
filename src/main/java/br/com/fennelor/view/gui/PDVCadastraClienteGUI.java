/*
 * Resolves the customer of the current sale from the CPF/CNPJ, name and phone typed into this
 * modal dialog. Enter in the document field, the Confirmar button and F3 all run confirmar. That
 * method keeps only the digits, checks their count and searches the registered customers. A match,
 * or a record just created by the simplified registration, is read back by its code. The result
 * goes through definirCliente, which is the only path that hands a customer to the PDV and closes
 * the dialog.
 */
package br.com.fennelor.view.gui;

import br.com.fennelor.classes.beans.Cliente;
import br.com.fennelor.classes.beans.Empresa;
import br.com.fennelor.classes.biblioteca.BibliotecaComponents;
import br.com.fennelor.classes.dao.ClienteDAO;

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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

/**
 * Identifies the customer of the sale by CPF or CNPJ. A registered customer with that document
 * becomes the sale's customer. Otherwise the customer is either registered (simplified
 * registration, type "S") or only named on the note: a copy of the consumer (code 1) carrying the
 * document, type "SS", which the PDV drops when the sale ends.
 */
public class PDVCadastraClienteGUI extends JDialog {

    /**
     * Owner window and receiver of the chosen customer; the DAO below is taken from it, so lookups
     * and inserts use the PDV's own DAO.
     */
    private final PDV pdv;
    private final ClienteDAO clienteDAO;
    private JTextField documento;
    private JTextField nome;
    private JTextField telefone;

    public PDVCadastraClienteGUI(PDV pdv) {
        super(pdv, true);
        this.pdv = pdv;
        this.clienteDAO = pdv.getClienteDAO();
        initComponents();
        // Must run after initComponents, because it attaches listeners to documento and to the
        // root pane built there.
        setResources();
    }

    private void initComponents() {
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Cliente");

        documento = new JTextField(20);
        nome = new JTextField(30);
        telefone = new JTextField(15);

        JPanel rotulos = new JPanel(new GridLayout(0, 1, 8, 8));
        JPanel entradas = new JPanel(new GridLayout(0, 1, 8, 8));
        JPanel campos = new JPanel(new BorderLayout(10, 0));
        campos.add(rotulos, BorderLayout.WEST);
        campos.add(entradas, BorderLayout.CENTER);
        campos.setBorder(BorderFactory.createTitledBorder("Identificação do cliente"));
        rotulos.add(new JLabel("CPF / CNPJ"));
        entradas.add(documento);
        rotulos.add(new JLabel("Nome"));
        entradas.add(nome);
        rotulos.add(new JLabel("Telefone (DDD + número)"));
        entradas.add(telefone);

        JButton confirmar = new JButton("Confirmar (F3)");
        confirmar.addActionListener(evt -> confirmar());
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
        // Enter on the document looks the customer up at once.
        documento.addActionListener(evt -> confirmar());
        BibliotecaComponents.setEscComponent(this);
        BibliotecaComponents.setIcon(this);
        setF3(this);
    }

    private void confirmar() {
        // Formatting is stripped first, so "123.456.789-09" becomes "12345678909", an 11-digit
        // CPF.
        String doc = somenteNumeros(documento.getText());
        // Only the digit count is checked: 11 for a CPF, 14 for a CNPJ. Any other count keeps the
        // dialog open with focus on the document field.
        if (doc.length() != 11 && doc.length() != 14) {
            BibliotecaComponents.alert(this, "CPF/CNPJ inválido!");
            documento.requestFocus();
            return;
        }

        Cliente cadastrado = buscarPorDocumento(doc);
        if (cadastrado != null) {
            definirCliente(cadastrado);
            return;
        }

        // Cancel, or closing this question, returns neither YES nor NO, so nothing is done and the
        // dialog stays open with its fields intact.
        int resposta = JOptionPane.showConfirmDialog(this, "Cliente não cadastrado. Deseja cadastrá-lo?\n"
                + "Sim: cadastra o cliente.\nNão: apenas informa o CPF/CNPJ na nota.", "Cliente",
                JOptionPane.YES_NO_CANCEL_OPTION);
        if (resposta == JOptionPane.YES_OPTION) {
            cadastrar(doc);
        } else if (resposta == JOptionPane.NO_OPTION) {
            identificarNaNota(doc);
        }
    }

    /**
     * Registered customers are compared by the digits of their CPF or CNPJ.
     */
    private Cliente buscarPorDocumento(String doc) {
        // Scans every listed customer in list order and returns the first match, so duplicates
        // resolve to the earliest one. The match is reloaded by its code rather than returned as
        // listed. A null or empty stored document becomes "" and never equals the 11- or 14-digit
        // doc.
        for (Cliente c : clienteDAO.listarClientes()) {
            if (doc.equals(somenteNumeros(c.getCpf())) || doc.equals(somenteNumeros(c.getCnpj()))) {
                return clienteDAO.getClientePorID(c.getCodigo());
            }
        }
        return null;
    }

    private void cadastrar(String doc) {
        // A name is required only for registration; identification on the note accepts an empty
        // name.
        if (nome.getText().trim().isEmpty()) {
            BibliotecaComponents.alert(this, "Informe o nome do cliente!");
            nome.requestFocus();
            return;
        }

        // Address, city and state are those of the company; the simplified registration keeps
        // only name, document and phone. The phone columns hold DDD + number, zeros when none is
        // given.
        Empresa empresa = pdv.getEmpresaPrincipal();
        // Digits only, e.g. "(11) 98765-4321" gives "11987654321". Fewer than 2 digits store
        // "0000000000" instead.
        String fone = somenteNumeros(telefone.getText());

        Cliente c = new Cliente();
        c.setNome(nome.getText().trim());
        // The document fills cpf or cnpj by its length, and the other field is set to "".
        c.setCpf(doc.length() == 11 ? doc : "");
        c.setCnpj(doc.length() == 14 ? doc : "");
        c.setCep("");
        c.setEndereco("");
        c.setNumero("");
        c.setComplemento("");
        c.setBairro("");
        c.setUf(empresa.getUf());
        c.setCidadeIbge(empresa.getCidadeIbge());
        c.setFone1(fone.length() >= 2 ? fone : "0000000000");
        c.setFone2("0000000000");
        c.setTipo("S");
        c.setAtivo("A");
        c.setEcliente("S");
        c.setEfuncionario("N");
        c.setEfornecedor("N");
        c.setEtransportador("N");
        c.setSexo("");
        c.setObservacao("");

        // The new record is read back using the id that getUltimoIdCliente reports. If the insert
        // returns false, no customer is set and the dialog stays open.
        if (clienteDAO.inserirClienteSimplificado(c)) {
            definirCliente(clienteDAO.getClientePorID(clienteDAO.getUltimoIdCliente()));
        }
    }

    private void identificarNaNota(String doc) {
        // The record with code 1 is fetched, and its document, name and type are overwritten on
        // the returned object before it is handed over. Nothing here writes those changes through
        // the DAO.
        Cliente consumidor = clienteDAO.getClientePorID(1);
        consumidor.setCpf(doc.length() == 11 ? doc : "");
        consumidor.setCnpj(doc.length() == 14 ? doc : "");
        consumidor.setNome(nome.getText().trim());
        consumidor.setTipo("SS");
        definirCliente(consumidor);
    }

    private void definirCliente(Cliente cliente) {
        pdv.setCliente(cliente);
        // Disposing ends the modal wait, so the code that opened the dialog resumes after
        // setVisible.
        dispose();
    }

    private String somenteNumeros(String texto) {
        // Null becomes "", so callers never compare or measure a null.
        return texto == null ? "" : texto.replaceAll("[^0-9]", "");
    }

    private void setF3(final PDVCadastraClienteGUI gui) {
        JRootPane meurootpane = gui.getRootPane();
        // WHEN_IN_FOCUSED_WINDOW makes F3 fire whichever field holds focus.
        meurootpane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        meurootpane.getActionMap().put("F3", new AbstractAction("F3") {
            @Override
            public void actionPerformed(ActionEvent e) {
                confirmar();
            }
        });
    }
}

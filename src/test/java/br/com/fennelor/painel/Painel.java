package br.com.fennelor.painel;

import static br.com.fennelor.support.PdvHarness.campo;
import static br.com.fennelor.support.PdvHarness.digitar;

import br.com.fennelor.support.Db;
import br.com.fennelor.support.PdvHarness;
import br.com.fennelor.support.TestData;
import br.com.fennelor.view.gui.PDV;
import br.com.fennelor.view.gui.PDVPaineldeOperacoes;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/** Sales made at the till and the operations panel opened and driven as the user does. */
final class Painel {

    private Painel() {
    }

    /** A customer with a CPF (the till asks for one before closing a sale); returns its code. */
    static int cliente(String nome) {
        Db.exec("INSERT INTO CLIENTE (NOME, CPF, CNPJ, CEP, ENDERECO, NUMERO, BAIRRO, UF, CODIGO_CIDADE, FONE1, FONE2, TIPO, ATIVO,"
                + " ECLIENTE, EFUNCIONARIO, EFORNECEDOR, ETRANSPORTADOR, OBSERVACAO, LIMITE, SALDO)"
                + " VALUES (?, '52998224725', '', '', '', '', '', 'SP', 1, '11988887777', '0000000000', 'S', 'A', 'S', 'N', 'N', 'N', '', 0, 0)", nome);
        return ((Number) Db.value("SELECT MAX(CODIGO) FROM CLIENTE WHERE NOME = ?", nome)).intValue();
    }

    /**
     * Types each entry ("3*" sets the quantity, a barcode adds the item), names the customer and
     * closes the sale with F1; returns the new NFCE code once the row is written.
     */
    static int venda(PDV pdv, int cliente, String... entradas) throws Exception {
        int antes = TestData.ultimaVenda();
        itens(pdv, cliente, entradas);
        PdvHarness.tecla(pdv, KeyEvent.VK_F1);
        esperar(() -> TestData.ultimaVenda() > antes, 30000);
        return TestData.ultimaVenda();
    }

    /** Types each entry ("3*" sets the quantity, a barcode adds the item) and names the customer. */
    static void itens(PDV pdv, int cliente, String... entradas) throws Exception {
        JTextField codigo = campo(pdv, "codigoproduto");
        for (String e : entradas) {
            digitar(codigo, e, KeyEvent.VK_ENTER);
        }
        SwingUtilities.invokeAndWait(() -> pdv.setCliente(pdv.getClienteDAO().getClientePorID(cliente)));
    }

    /** Clicks the header caption "Painel de Operações" and returns the panel it opens. */
    static PDVPaineldeOperacoes abrir(PDV pdv) throws Exception {
        for (java.awt.Window w : java.awt.Window.getWindows()) {
            if (w instanceof PDVPaineldeOperacoes) {
                SwingUtilities.invokeAndWait(w::dispose);
            }
        }
        clicar(campo(pdv, "paineloperacoes"));
        PDVPaineldeOperacoes painel = PdvHarness.janela(PDVPaineldeOperacoes.class, 10000);
        if (painel == null) {
            throw new IllegalStateException("panel did not open; messages: " + PdvHarness.mensagens);
        }
        return painel;
    }

    static void clicar(JLabel rotulo) throws Exception {
        SwingUtilities.invokeAndWait(() -> rotulo.dispatchEvent(new MouseEvent(rotulo, MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), 0, 1, 1, 1, false)));
    }

    /** Presses a button of a window (its private field) and waits for the handler, dialogs answered. */
    static void botao(Object janela, String nome) throws Exception {
        AbstractButton b = campo(janela, nome);
        SwingUtilities.invokeAndWait(b::doClick);
    }

    /** Same, for a button that opens a modal screen the test goes on to drive. */
    static void botaoSemEsperar(Object janela, String nome) throws Exception {
        AbstractButton b = campo(janela, nome);
        SwingUtilities.invokeLater(b::doClick);
    }

    /** Selects the table row of the NFCE code; false when the list does not show it. */
    static boolean selecionar(PDVPaineldeOperacoes painel, int codigo) throws Exception {
        JTable tabela = campo(painel, "tabela");
        return PdvHarness.naEdt(() -> {
            for (int i = 0; i < tabela.getRowCount(); i++) {
                if (Integer.valueOf(codigo).equals(tabela.getValueAt(i, 0))) {
                    tabela.setRowSelectionInterval(i, i);
                    return true;
                }
            }
            return false;
        });
    }

    /** The text the table shows in a column of the NFCE's row. */
    static Object celula(PDVPaineldeOperacoes painel, int codigo, int coluna) throws Exception {
        JTable tabela = campo(painel, "tabela");
        return PdvHarness.naEdt(() -> {
            for (int i = 0; i < tabela.getRowCount(); i++) {
                if (Integer.valueOf(codigo).equals(tabela.getValueAt(i, 0))) {
                    return tabela.getValueAt(i, coluna);
                }
            }
            return null;
        });
    }

    static String texto(Object janela, String nome) throws Exception {
        Component c = campo(janela, nome);
        return PdvHarness.naEdt(() -> c instanceof JLabel ? ((JLabel) c).getText() : ((JTextField) c).getText());
    }

    static void esperar(BooleanSupplier condicao, long ms) throws InterruptedException {
        long fim = System.currentTimeMillis() + ms;
        while (!condicao.getAsBoolean()) {
            if (System.currentTimeMillis() > fim) {
                throw new AssertionError("timed out; messages: " + PdvHarness.mensagens);
            }
            Thread.sleep(200);
        }
    }
}

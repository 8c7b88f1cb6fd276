/*
 * Sets up the two default products and the "Interno" fiscal module, starts the till, creates two
 * customers and rings up three sales, then opens the operations panel and checks its list, filters
 * and totals. The customer combo and the "Cancelado" button are driven through the panel's own
 * fields, and the shown total is compared with a sum read from NFCE. Finally a user with the
 * admin's code but another name clicks the panel header; the permission screen must open and the
 * refusal message appear, and then the admin is put back.
 */
package br.com.fennelor.painel;

import static br.com.fennelor.support.PdvHarness.campo;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.fennelor.classes.beans.Usuario;
import br.com.fennelor.classes.biblioteca.BibliotecaBigDecimal;
import br.com.fennelor.support.Db;
import br.com.fennelor.support.PdvHarness;
import br.com.fennelor.support.TestData;
import br.com.fennelor.view.gui.PDV;
import br.com.fennelor.view.gui.PDVPaineldeOperacoes;
import br.com.fennelor.view.gui.PDVValidarPermissaoGUI;

import java.awt.event.MouseEvent;
import java.math.BigDecimal;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The panel lists the day's sales, filters them by customer and status and totals them. */
class PainelOperacoesTest {

    @Test
    void listsFiltersAndTotalsTheSales() throws Exception {
        TestData.produtosPadrao();
        Db.ajuste("op.modulo.fiscal", "Interno");
        PDV pdv = PdvHarness.start();
        // The nanoTime suffix keeps customers from earlier runs from sharing this name, so the
        // combo match below can pick only this run's customer.
        String nome = "CLIENTE PAINEL " + System.nanoTime();
        int cliente = Painel.cliente(nome);
        int outro = Painel.cliente(nome + " B");
        int primeira = Painel.venda(pdv, cliente, "7891000000011", "2*", "7891000000028");
        int segunda = Painel.venda(pdv, cliente, "3*", "7891000000028");
        int terceira = Painel.venda(pdv, outro, "7891000000011");

        PDVPaineldeOperacoes painel = Painel.abrir(pdv);
        assertTrue(Painel.selecionar(painel, primeira) && Painel.selecionar(painel, terceira));

        // The customer chosen in the combo narrows the list to that customer's two sales.
        JComboBox<Object> clientes = campo(painel, "cbClientes");
        // The combo is changed on the event thread; equals, not contains, keeps the customer named
        // nome + " B" from being picked.
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < clientes.getItemCount(); i++) {
                if (clientes.getItemAt(i).toString().equals(nome)) {
                    clientes.setSelectedIndex(i);
                }
            }
        });
        Painel.botao(painel, "aplicar");
        assertEquals("2", Painel.texto(painel, "qtVendas"));
        // Sales left open by earlier tests come back on the till and join the first sale.
        Object soma = Db.value("SELECT SUM(VALOR_TOTAL) FROM NFCE WHERE CODIGO_NOTA_FISCAL IN (?, ?)", primeira, segunda);
        // The expected text is formatted with the same BibliotecaBigDecimal helper as the label,
        // and going through toString lets any numeric type the driver returns become a BigDecimal.
        assertEquals(BibliotecaBigDecimal.bigDecimalToString(new BigDecimal(soma.toString())), Painel.texto(painel, "totalVenda"));
        assertEquals("Venda Realizada", Painel.celula(painel, segunda, 3));
        assertEquals("DINHEIRO", Painel.celula(painel, segunda, 4));
        // The third sale belongs to the other customer, so the customer filter leaves it out of
        // the list.
        assertFalse(Painel.selecionar(painel, terceira));

        // "Cancelado" shows only cancelled notes: none of these, also when the filter is applied again.
        Painel.botao(painel, "cancelado");
        assertFalse(Painel.selecionar(painel, primeira));
        Painel.botao(painel, "aplicar");
        assertFalse(Painel.selecionar(painel, primeira));
        SwingUtilities.invokeAndWait(painel::dispose);

        // Another user gets the code's message and the supervisor's permission screen.
        Usuario admin = pdv.getUsuario();
        // Same code as the admin but a different name; the test expects this user to be refused
        // the panel.
        Usuario operador = new Usuario(admin.getCodigo());
        operador.setNome("Operador");
        SwingUtilities.invokeAndWait(() -> pdv.setUsuario(operador));
        JLabel cabecalho = campo(pdv, "paineloperacoes");
        // Queued with invokeLater rather than invokeAndWait because the click opens a modal screen
        // that would block the waiting thread.
        SwingUtilities.invokeLater(() -> cabecalho.dispatchEvent(new MouseEvent(cabecalho, MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), 0, 1, 1, 1, false)));
        PDVValidarPermissaoGUI permissao = PdvHarness.janela(PDVValidarPermissaoGUI.class, 10000);
        // Closing the screen and restoring the admin in one event-thread task leaves the till with
        // its admin user for later tests.
        SwingUtilities.invokeAndWait(() -> {
            permissao.dispose();
            pdv.setUsuario(admin);
        });
        // The watcher in PdvHarness records each JOptionPane text it answers, which is where this
        // message is found.
        assertTrue(PdvHarness.viu("Usuário sem permissão de acesso!"));
    }

}

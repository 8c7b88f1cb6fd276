/*
 * Presses F9 on a fresh sale, fills the customer screen it opens and confirms twice, first with a
 * short document and then with a valid CPF. It then checks the CLIENTE row and the PDV's customer.
 */
package br.com.fennelor.venda;

import static br.com.fennelor.support.PdvHarness.campo;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.fennelor.support.Db;
import br.com.fennelor.support.PdvHarness;
import br.com.fennelor.view.gui.PDV;
import br.com.fennelor.view.gui.PDVCadastraClienteGUI;

import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** F9 with an unknown CPF registers the customer, who becomes the sale's customer. */
class ClienteTest {

    @Test
    void f9RegistersAndIdentifiesTheCustomer() throws Exception {
        // Deleting the CPF first keeps it unknown, so every run goes through registration.
        Db.exec("DELETE FROM CLIENTE WHERE CPF = '52998224725'");
        PDV pdv = Balcao.novaVenda();
        PdvHarness.teclaDepois(pdv.getRootPane(), KeyEvent.VK_F9);
        PDVCadastraClienteGUI gui = PdvHarness.janela(PDVCadastraClienteGUI.class, 10000);
        JTextField documento = campo(gui, "documento");
        JTextField nome = campo(gui, "nome");
        // Both confirmations run in one EDT task. "123" is refused with the invalid CPF/CNPJ
        // message before the real data is typed.
        SwingUtilities.invokeAndWait(() -> {
            documento.setText("123");
            Balcao.botao(gui.getContentPane(), "Confirmar").doClick();
            documento.setText("529.982.247-25");
            nome.setText("MARIA DA SILVA");
            Balcao.botao(gui.getContentPane(), "Confirmar").doClick();
        });
        assertTrue(PdvHarness.viu("CPF/CNPJ inválido!"));
        // The CPF is typed with dots and a dash but is found stored as its 11 digits.
        assertEquals("MARIA DA SILVA", Db.value("SELECT NOME FROM CLIENTE WHERE CPF = '52998224725'"));
        // The sale's customer label and the PDV's customer code both follow the new row.
        assertEquals("MARIA DA SILVA", ((JLabel) campo(pdv, "nomeCliente")).getText());
        assertEquals(Db.value("SELECT CODIGO FROM CLIENTE WHERE CPF = '52998224725'"), pdv.getCliente().getCodigo());
    }
}

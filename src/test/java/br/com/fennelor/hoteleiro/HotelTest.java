/*
 * Drives the till through a hotel stay from start to finish. It seeds two rooms of one type, with
 * an open reservation on only one of them, turns on the hotel module and clicks room tiles that
 * quadro finds. The answer queued with PdvHarness.responder before each click picks the job that
 * click opens, so it must be set first. Products launched in RESERVA_PRODUTOS are saved on the
 * stay's order. Check-out then loads them back and adds the tariff, and after F1 the test checks
 * the note, the lodging payment, the closed stay, the freed room and the reset till.
 */
package br.com.fennelor.hoteleiro;

import static br.com.fennelor.support.PdvHarness.campo;
import static br.com.fennelor.support.PdvHarness.digitar;
import static br.com.fennelor.support.PdvHarness.esperar;
import static br.com.fennelor.support.PdvHarness.tecla;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.fennelor.classes.beans.Cliente;
import br.com.fennelor.classes.beans.enums.StatusModePDV;
import br.com.fennelor.classes.dao.ClienteDAO;
import br.com.fennelor.support.Db;
import br.com.fennelor.support.Modulos;
import br.com.fennelor.support.PdvHarness;
import br.com.fennelor.support.TestData;
import br.com.fennelor.view.gui.PDV;

import java.awt.event.KeyEvent;
import java.math.BigDecimal;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/**
 * The room grid, products launched to a room, and the room's check-out at the till.
 */
class HotelTest {

    @Test
    void produtosLancadosNoQuartoEntramNoCheckOutComATarifa() throws Exception {
        TestData.produtosPadrao();
        // Removes item rows whose NFCE no longer exists, so the database starts without orphaned
        // note items.
        Db.exec("DELETE FROM NFCE_ITEM WHERE CODIGO_NFCE NOT IN (SELECT CODIGO_NOTA_FISCAL FROM NFCE)");
        // The GRADE view shows rooms as tiles with a label per room number, which is what quadro
        // searches.
        Db.ajuste("op.visualizacao.quartos", "GRADE");
        int tipo = TestData.tipoQuarto("HOTEL TESTE");
        // H102 gets no reservation, so clicking it reaches the no-stay message below.
        TestData.quarto("H102", tipo, 1);
        int quarto = TestData.quarto("H101", tipo, 1);
        // The tariff of 150.00 comes back in the check-out total (159.00) and in the TRANSACAO
        // row.
        int reserva = TestData.reserva(quarto, "HOSPEDE TESTE", "150.00");
        PDV pdv = PdvHarness.start();
        Modulos.ligar(pdv, "op.modulo.hoteleiro");

        // A free room has no stay to charge.
        PdvHarness.clicar(quadro(pdv, "H102"));
        // esperar polls the recorded messages for up to 5000 ms instead of asserting at once.
        assertTrue(esperar(() -> PdvHarness.viu("Não há reserva aberta para o Quarto: H102"), 5000));

        // "Lançar produtos": two products on the room's order, the first one cancelled (F5).
        PdvHarness.responder(0);
        PdvHarness.clicar(quadro(pdv, "H101"));
        // The mode changes after the click is handled, so the test waits for it rather than
        // reading it straight away.
        assertTrue(esperar(() -> pdv.getStatusMode() == StatusModePDV.RESERVA_PRODUTOS, 5000));
        JTextField codigo = campo(pdv, "codigoproduto");
        // The first product is R$ 10,00; "2*" sets a quantity of 2 for the next code, so the
        // second line is 2 x R$ 4,50 = R$ 9,00.
        digitar(codigo, "7891000000011", KeyEvent.VK_ENTER);
        digitar(codigo, "2*", KeyEvent.VK_ENTER);
        digitar(codigo, "7891000000028", KeyEvent.VK_ENTER);
        JTable itens = campo(pdv, "tabela");
        // Selection is changed on the event thread; row 0 is the R$ 10,00 line that F5 then
        // cancels.
        PdvHarness.naEdt(() -> {
            itens.setRowSelectionInterval(0, 0);
            return null;
        });
        tecla(pdv, KeyEvent.VK_F5);
        // F1 in launch mode saves the order but leaves it ABERTO, as the next assertion checks.
        tecla(pdv, KeyEvent.VK_F1);
        assertEquals("ABERTO", Db.value("SELECT STATUS_PEDIDO_VENDA FROM PEDIDO_VENDA WHERE CODIGO_RESERVA = ?", reserva));
        // compareTo is used so that a scale difference such as 9.0 against 9.00 does not fail the
        // check; only the uncancelled 9.00 counts.
        assertEquals(0, new BigDecimal("9.00").compareTo((BigDecimal) Db.value(
                "SELECT VALOR_TOTAL_BRUTO FROM PEDIDO_VENDA WHERE CODIGO_RESERVA = ?", reserva)));
        assertEquals("S", Db.value("SELECT I.CANCELADO FROM ITEM_PEDIDO_VENDA I JOIN PEDIDO_VENDA P ON P.CODIGO = I.CODIGO_PEDIDO_VENDA"
                + " WHERE P.CODIGO_RESERVA = ? AND I.CODIGO_BARRAS = '7891000000011'", reserva));

        // "Check-Out": the room's products come into the sale and the tariff is added.
        PdvHarness.responder(1);
        PdvHarness.clicar(quadro(pdv, "H101"));
        assertTrue(esperar(() -> pdv.getStatusMode() == StatusModePDV.CHECK_OUT, 5000));
        // The sale total holds only the launched products, and the total with tariff adds the
        // stay: 9.00 + 150.00 = 159.00.
        assertEquals(0, new BigDecimal("9.00").compareTo(pdv.getTotalVenda()));
        assertEquals(0, new BigDecimal("159.00").compareTo(pdv.getTotalVendaComTarifa()));

        // Quick check-out (F1) with the guest's CPF on the note.
        Cliente cliente = new ClienteDAO().getClientePorID(1);
        // The client loaded with ID 1 gets a CPF and type "SS" so the note can carry the guest's
        // CPF; it is set on the event thread because PDV is a Swing window.
        cliente.setCpf("52998224725");
        cliente.setTipo("SS");
        PdvHarness.naEdt(() -> {
            pdv.setCliente(cliente);
            return null;
        });
        tecla(pdv, KeyEvent.VK_F1);
        // Finishing the sale takes longer than a mode switch, hence the 10 s wait.
        assertTrue(esperar(() -> pdv.getStatusMode() == StatusModePDV.CAIXA_LIVRE, 10000));

        // RESERVA_LANCAMENTO links the stay to the note issued at check-out.
        Object nfce = Db.value("SELECT CODIGO_NFCE FROM RESERVA_LANCAMENTO WHERE CODIGO_RESERVA = ?", reserva);
        // The note (STATUS 'A') covers only the products, 9.00; the tariff is not part of it.
        assertEquals(0, new BigDecimal("9.00").compareTo((BigDecimal) Db.value(
                "SELECT VALOR_TOTAL FROM NFCE WHERE CODIGO_NOTA_FISCAL = ? AND STATUS = 'A'", nfce)));
        // With the single quick-sale payment, the whole 150.00 tariff lands in one TRANSACAO row
        // of payment type 1.
        assertEquals(0, new BigDecimal("150.00").compareTo((BigDecimal) Db.value(
                "SELECT VALOR FROM TRANSACAO WHERE CODIGO_RESERVA = ? AND CODIGO_TIPO_PAGAMENTO = 1", reserva)));
        assertEquals(1, Db.count("SELECT COUNT(*) FROM CHECK_OUT WHERE CODIGO_RESERVA = ? AND VALOR_HOSPEDAGEM = 150", reserva));
        // After check-out the stay is 'F', the room's availability is 1 and the room's order is
        // FECHADO.
        assertEquals("F", Db.value("SELECT STATUS FROM RESERVA WHERE CODIGO = ?", reserva));
        assertEquals(1, Db.count("SELECT COUNT(*) FROM QUARTO WHERE CODIGO = ? AND STATUS_DISPONIBILIDADE = 1", quarto));
        assertEquals("FECHADO", Db.value("SELECT STATUS_PEDIDO_VENDA FROM PEDIDO_VENDA WHERE CODIGO_RESERVA = ?", reserva));
        // The till drops the reservation and its tariff total so the next sale starts clean.
        assertNull(pdv.getReserva());
        assertEquals(0, pdv.getTotalVendaComTarifa().signum());
    }

    /** The room's tile in the grid: the panel that holds the label with its number. */
    static java.awt.Component quadro(PDV pdv, String numero) throws Exception {
        // Reads the Swing tree on the event thread and returns the parent of the first label whose
        // text equals the room number; if no label matches it fails the test with an
        // AssertionError.
        return PdvHarness.naEdt(() -> {
            for (JLabel label : PdvHarness.find(pdv.getContentPane(), JLabel.class)) {
                if (numero.equals(label.getText())) {
                    return label.getParent();
                }
            }
            throw new AssertionError("no tile for room " + numero);
        });
    }
}

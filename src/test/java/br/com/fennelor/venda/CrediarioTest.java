/*
 * Turns crediário on in AJUSTE, sells the two standard products and presses F2 twice. The first
 * press, made with the consumer customer, opens the customer screen; the second comes after a
 * customer is chosen. The sale row, its CONTROLE_CREDIARIO instalments and the text of the carnê
 * report are then checked against each other through the sale's document number.
 */
package br.com.fennelor.venda;

import static br.com.fennelor.support.PdvHarness.campo;
import static br.com.fennelor.support.PdvHarness.janela;
import static br.com.fennelor.support.PdvHarness.naEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.fennelor.support.Db;
import br.com.fennelor.support.PdvHarness;
import br.com.fennelor.support.TestData;
import br.com.fennelor.view.gui.PDV;
import br.com.fennelor.view.gui.PDVCadastraClienteGUI;

import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import javax.swing.JTextField;

import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.view.JasperViewer;

import org.junit.jupiter.api.Test;

/** The crediário sale (F2), its instalments and the carnê. */
class CrediarioTest {

    /**
     * With the consumer customer F2 gives the code's message and opens the customer screen; with a
     * customer, F2 asks for the instalments (op.pdv.crediario), writes them to CONTROLE_CREDIARIO a month
     * apart, each the total divided and rounded up, and shows the carnê with the instalment in words.
     */
    @Test
    void crediarioEmTresParcelasComCarne() throws Exception {
        // Turned back off in the finally block, whatever the outcome.
        Db.ajuste("op.pdv.crediario", "S");
        try {
            PDV pdv = Balcao.novaVenda();
            Balcao.vender(pdv, "7891000000011", "7891000000028");
            PdvHarness.teclaDepois(pdv.getRootPane(), KeyEvent.VK_F2);
            PDVCadastraClienteGUI cliente = janela(PDVCadastraClienteGUI.class, 10000);
            assertNotNull(cliente);
            assertTrue(PdvHarness.viu("Por favor, cadastre ou selecione um cliente para o crediario!"), PdvHarness.mensagens::toString);
            naEdt(() -> {
                ((JTextField) campo(cliente, "nome")).setText("MARIA CREDIARIO");
                ((JTextField) campo(cliente, "telefone")).setText("11988887777");
                JTextField documento = campo(cliente, "documento");
                documento.setText("39053344705");
                documento.postActionEvent(); // found, or registered after "Deseja cadastrá-lo?" (yes)
                return null;
            });
            int codigoCliente = pdv.getCliente().getCodigo();
            String nome = pdv.getCliente().getNome();
            // Ruling out code 1 means the sale must now hold the customer just found or
            // registered. Its code and name are kept to check the instalment rows and the carnê.
            assertTrue(codigoCliente != 1, PdvHarness.mensagens::toString);

            // The last sale code before finishing, so Finalizar.venda can find the one row added
            // after it.
            int antes = TestData.ultimaVenda();
            PdvHarness.responder("3"); // instalments; then "Deseja emitir um carnê?" gets yes
            // This second F2 is made with a customer, so the reply set just before answers its
            // questions, and the carnê viewer is awaited for up to 20 s.
            PdvHarness.teclaDepois(pdv.getRootPane(), KeyEvent.VK_F2);
            JasperViewer carne = janela(JasperViewer.class, 20000);
            assertNotNull(carne, PdvHarness.mensagens::toString);
            // The report text is read before the viewer is disposed.
            String texto = Finalizar.texto((JRViewer) campo(carne, "viewer"));
            naEdt(() -> { carne.dispose(); return null; });

            Map<String, Object> venda = Finalizar.venda(antes);
            assertEquals(codigoCliente, ((Number) venda.get("CODIGO_CLIENTE")).intValue());
            // The crediário sale is stored with payment type 5 and the whole 14.50 as the
            // crediário value.
            assertEquals(5, ((Number) venda.get("TIPO_PAGAMENTO")).intValue());
            assertEquals(0, new BigDecimal("14.50").compareTo((BigDecimal) venda.get("VALOR_CREDIARIO")));
            // Instalment codes are this document number followed by 0, 1 and 2.
            String numero = String.valueOf(venda.get("NUMERO_DOCUMENTO_FISCAL"));
            List<Map<String, Object>> parcelas = Db.rows("SELECT CODIGO_NUMERO, DATA_VENCIMENTO, VALOR_CADASTRO, QUITADA FROM CONTROLE_CREDIARIO"
                    + " WHERE CODIGO_CLIENTE = ? AND CODIGO_NUMERO IN (?, ?, ?) ORDER BY CODIGO_NUMERO",
                    codigoCliente, numero + "0", numero + "1", numero + "2");
            assertEquals(3, parcelas.size(), parcelas::toString);
            for (int i = 0; i < 3; i++) {
                // Each instalment is 14.50 / 3 = 4.8333…, rounded up to 4.84. The due dates fall
                // 1, 2 and 3 months from today, and none is paid.
                assertEquals(0, new BigDecimal("4.84").compareTo((BigDecimal) parcelas.get(i).get("VALOR_CADASTRO")));
                assertEquals(LocalDate.now().plusMonths(i + 1), ((Timestamp) parcelas.get(i).get("DATA_VENCIMENTO")).toLocalDateTime().toLocalDate());
                assertEquals("N", parcelas.get(i).get("QUITADA"));
            }
            // The carnê shows instalment 3/3 under the document number plus "2", the customer's
            // name, and the amount both in figures and in capital words.
            assertTrue(texto.contains("Parcela 3/3  nº " + numero + "2") && texto.contains("Cliente: " + nome), texto);
            assertTrue(texto.contains("Valor R$ 4,84") && texto.contains("(QUATRO REAIS E OITENTA E QUATRO CENTAVOS)"), texto);
        } finally {
            Db.ajuste("op.pdv.crediario", "N");
        }
    }
}

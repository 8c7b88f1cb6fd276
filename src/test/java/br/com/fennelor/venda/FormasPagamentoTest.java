/*
 * Runs the payment screen end to end in two settings. In internal mode a short cash payment is
 * refused, and cash with change then finishes the sale. In fiscal mode, entered through
 * Finalizar.iniciarFiscal with a temporary folder, a PIX part and a TEF credit card part finish an
 * authorised NFC-e. Each test reads the last sale code first and checks the single NFCE row added
 * after it. The fiscal test puts back the TEF type, the print and PIX settings and internal mode
 * in its finally block.
 */
package br.com.fennelor.venda;

import static br.com.fennelor.support.PdvHarness.campo;
import static br.com.fennelor.support.PdvHarness.digitar;
import static br.com.fennelor.support.PdvHarness.janela;
import static br.com.fennelor.support.PdvHarness.naEdt;
import static br.com.fennelor.support.PdvHarness.tecla;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.fennelor.classes.beans.financeiro.AdministradoraCartao;
import br.com.fennelor.support.Db;
import br.com.fennelor.support.PdvHarness;
import br.com.fennelor.support.TestData;
import br.com.fennelor.view.gui.PDV;
import br.com.fennelor.view.gui.PDVAdministradoraCartaoGUI;
import br.com.fennelor.view.gui.PDVFormasPagamento;

import com.toedter.components.JSpinField;

import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import net.sf.jasperreports.swing.JRViewer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The payment screen (F3) with its rules, and the payments it hands to the sale and the receipt. */
class FormasPagamentoTest {

    /**
     * A new empty folder for each test, which the fiscal test hands to iniciarFiscal for the local
     * tax authority's records.
     */
    @TempDir
    Path pasta;

    /**
     * Cash short of the total is refused with the code's message; the row is removed (F2), and cash above
     * the total is taken with change: the sale keeps the cash given and the change, the shift's cash
     * subtotal grows by the total only.
     */
    @Test
    void pagamentoCurtoRecusadoETrocoDoDinheiro() throws Exception {
        PDV pdv = Balcao.novaVenda();
        int antes = TestData.ultimaVenda();
        int turno = pdv.getTurno().getCodigo_turno();
        // Reads the shift's cash subtotal before the sale, so its growth can be compared with what
        // was paid.
        BigDecimal caixa = VendaRapidaTest.subtotal(turno, 1);
        // "2*" makes the first product count twice: 2 × 10.00 + 4.50 = 24.50.
        Balcao.vender(pdv, "2*", "7891000000011", "7891000000028");
        PdvHarness.teclaDepois(pdv.getRootPane(), KeyEvent.VK_F3);
        PDVFormasPagamento tela = janela(PDVFormasPagamento.class, 10000);
        assertNotNull(tela);
        JRootPane raiz = tela.getRootPane();
        JTextField valor = campo(tela, "valorPago");
        JTable tabela = campo(tela, "tabela");

        // 20,00 in cash is added with F6, and F3 tries to finish. Because this is short of 24.50,
        // the sale is refused and no NFCE row is added.
        naEdt(() -> { valor.setText("20,00"); return null; });
        tecla(raiz, KeyEvent.VK_F6);
        tecla(raiz, KeyEvent.VK_F3);
        assertTrue(PdvHarness.viu("Valores não correspondem a venda!"), PdvHarness.mensagens::toString);
        assertEquals(antes, TestData.ultimaVenda());

        // Selects the short payment row and removes it with F2, which leaves the table empty.
        naEdt(() -> { tabela.setRowSelectionInterval(0, 0); return null; });
        tecla(raiz, KeyEvent.VK_F2);
        assertEquals(0, (int) naEdt(tabela::getRowCount));
        // With 30,00 entered, the change shown is 30,00 − 24,50 = 5,50, and F3 then finishes the
        // sale.
        digitar(valor, "30,00", KeyEvent.VK_ENTER);
        assertEquals("5,50", naEdt(() -> ((JLabel) campo(tela, "troco")).getText()));
        tecla(raiz, KeyEvent.VK_F3);

        Map<String, Object> venda = Finalizar.venda(antes);
        assertEquals("A", venda.get("STATUS"));
        assertEquals(0, new BigDecimal("30.00").compareTo((BigDecimal) venda.get("VALOR_DINHEIRO")));
        assertEquals(0, new BigDecimal("5.50").compareTo((BigDecimal) venda.get("VALOR_TROCO")));
        // The cash subtotal grows by 24.50, the 30.00 given less the 5.50 change.
        assertEquals(0, new BigDecimal("24.50").compareTo(VendaRapidaTest.subtotal(turno, 1).subtract(caixa)));
    }

    /**
     * Fiscal mode (behind the licence check, with the FINANCEIRO sub-licence): PIX shows its QR report
     * with the payload, the credit card goes through the TEF terminal after the card administrator and
     * instalments are chosen; the NFC-e is authorised with both payments, its XML filed, a finalizer row
     * kept per payment and the NFC-e receipt printed.
     */
    @Test
    void fiscalComPixECartaoPeloTef() throws Exception {
        // Saves the current print setting so the finally block can write it back. SEMPRE is set so
        // that the receipt checked at the end gets printed.
        Object impressao = Db.value("SELECT VALOR FROM AJUSTE WHERE CHAVE = 'op.impressao'");
        Db.ajuste("op.impressao", "SEMPRE");
        // The PIX key and beneficiary that the QR payload and report show.
        Db.ajuste("op.pix.chave.forma.pagamento", "+5511999998888");
        Db.ajuste("op.pix.beneficiario.forma.pagamento", "EMPRESA TESTE LTDA");
        // TEF type 1 for point of sale 1 sends the card through the TEF terminal; the finally
        // block sets it back to 0.
        Db.exec("UPDATE PONTO_VENDA SET TIPO_TEF = 1 WHERE CODIGO_PONTO_VENDA = 1");
        // UPDATE OR INSERT … MATCHING (NOME) keeps a single administrator row with this name,
        // however many times the test runs.
        Db.exec("UPDATE OR INSERT INTO ADMINISTRADORA_CARTAO (NOME, CODIGO_CREDENCIADORA) VALUES ('CIELO TESTE', '01027058000191') MATCHING (NOME)");
        // Db.count returns the single integer the query yields, here the administrator's code.
        int administradora = Db.count("SELECT CODIGO FROM ADMINISTRADORA_CARTAO WHERE NOME = 'CIELO TESTE'");
        try {
            PDV pdv = Finalizar.iniciarFiscal(pasta, true);
            int antes = TestData.ultimaVenda();
            Balcao.vender(pdv, "7891000000011", "7891000000028");
            PdvHarness.teclaDepois(pdv.getRootPane(), KeyEvent.VK_F3);
            PDVFormasPagamento tela = janela(PDVFormasPagamento.class, 10000);
            JRootPane raiz = tela.getRootPane();
            JTextField valor = campo(tela, "valorPago");

            // Pays 10,00 of the 14.50 by PIX with F9, which opens the QR report dialog. The
            // dialog's text is read and the dialog closed before the rest is paid.
            naEdt(() -> { valor.setText("10,00"); return null; });
            PdvHarness.teclaDepois(raiz, KeyEvent.VK_F9);
            JDialog qr = PdvHarness.dialogo("Visualização do Relatório", 20000);
            String pix = Finalizar.texto(naEdt(() -> PdvHarness.find(qr, JRViewer.class).get(0)));
            assertTrue(pix.contains("PAGAMENTO COM PIX") && pix.contains("Chave PIX: +5511999998888"), pix);
            // These are EMV fields of the payload: 00 with 14 characters holds the PIX domain, 01
            // with 14 holds the key, and 54 with 5 holds the amount 10.00.
            assertTrue(pix.contains("0014br.gov.bcb.pix0114+5511999998888") && pix.contains("540510.00"), pix);
            naEdt(() -> { qr.dispose(); return null; });

            // The remaining 4,50 goes to the credit card with F7, which opens the card
            // administrator screen.
            naEdt(() -> { valor.setText("4,50"); return null; });
            PdvHarness.teclaDepois(raiz, KeyEvent.VK_F7);
            PDVAdministradoraCartaoGUI cartao = janela(PDVAdministradoraCartaoGUI.class, 10000);
            assertNotNull(cartao);
            // Picks the administrator by matching its code among the combo's items rather than by
            // position, and sets 2 instalments.
            naEdt(() -> {
                JComboBox<?> administradoras = campo(cartao, "administradora_cartao");
                for (int i = 0; i < administradoras.getItemCount(); i++) {
                    if (((AdministradoraCartao) administradoras.getItemAt(i)).getCodigo() == administradora) {
                        administradoras.setSelectedIndex(i);
                    }
                }
                ((JSpinField) campo(cartao, "parcela_cartao")).setValue(2);
                return null;
            });
            // F3 confirms the card screen, then F3 on the payment screen finishes the sale. The
            // time taken between the two limits the receipts read to those printed from then on.
            tecla(cartao.getRootPane(), KeyEvent.VK_F3);
            long desde = System.currentTimeMillis();
            tecla(raiz, KeyEvent.VK_F3);

            Map<String, Object> venda = Finalizar.venda(antes);
            assertEquals("A", venda.get("STATUS"), () -> venda + " " + PdvHarness.mensagens);
            assertEquals(0, new BigDecimal("10.00").compareTo((BigDecimal) venda.get("VALOR_PIX")));
            assertEquals(0, new BigDecimal("4.50").compareTo((BigDecimal) venda.get("VALOR_CREDITO")));
            String chave = venda.get("CHAVE").toString();
            String protocolo = venda.get("PROTOCOLO").toString();

            // The authorised XML is filed under a MMyyyy month folder and named by the key. The
            // loop waits up to 10 s for it to appear.
            Path xml = Paths.get("nfce/documentos/AUTORIZADO", new SimpleDateFormat("MMyyyy").format(new Date()), "NFe" + chave + ".xml");
            long fim = System.currentTimeMillis() + 10000;
            while (!Files.exists(xml) && System.currentTimeMillis() < fim) {
                Thread.sleep(100);
            }
            String nfeProc = Finalizar.arquivo(xml);
            // cStat 100 with the sale's protocol marks the authorisation. tPag 17 is PIX and 03 is
            // credit card, with the card entry carrying tpIntegra 1 for an integrated payment.
            assertTrue(nfeProc.contains("<nProt>" + protocolo + "</nProt><cStat>100</cStat>"), nfeProc);
            assertTrue(nfeProc.contains("<detPag><tPag>17</tPag><vPag>10.00</vPag></detPag>"), nfeProc);
            assertTrue(nfeProc.contains("<detPag><tPag>03</tPag><vPag>4.50</vPag><card><tpIntegra>1</tpIntegra>"), nfeProc);

            // written after the receipt is printed
            fim = System.currentTimeMillis() + 30000;
            // Waits up to 30 s for both finalizer rows, one per payment.
            while (Db.count("SELECT COUNT(*) FROM FINALIZADOR_OPERACAO_PDV WHERE CODIGO_OPERACAO = ?", venda.get("CODIGO_NOTA_FISCAL")) < 2
                    && System.currentTimeMillis() < fim) {
                Thread.sleep(200);
            }
            List<Map<String, Object>> finalizadores = Db.rows("SELECT CODIGO_FINALIZADOR, VALOR, PARCELA, CODIGO_OPERADORA_CARTAO,"
                    + " TEF_AUTORIZACAO FROM FINALIZADOR_OPERACAO_PDV WHERE CODIGO_OPERACAO = ? ORDER BY CODIGO_FINALIZADOR",
                    venda.get("CODIGO_NOTA_FISCAL"));
            assertEquals(2, finalizadores.size(), finalizadores::toString);
            Map<String, Object> credito = finalizadores.get(0);
            // Ordered by finalizer code, the credit card (3) comes before PIX (17). The card row
            // keeps its 2 instalments, the administrator and a six-digit TEF authorisation.
            assertEquals(3, ((Number) credito.get("CODIGO_FINALIZADOR")).intValue());
            assertEquals(2, ((Number) credito.get("PARCELA")).intValue());
            assertEquals(administradora, ((Number) credito.get("CODIGO_OPERADORA_CARTAO")).intValue());
            assertTrue(String.valueOf(credito.get("TEF_AUTORIZACAO")).matches("\\d{6}"), credito::toString);
            assertEquals(17, ((Number) finalizadores.get(1).get("CODIGO_FINALIZADOR")).intValue());

            // The single NFC-e receipt printed since finishing. It carries the protocol, the
            // consumer copy, both payments and the first product.
            String recibo = Finalizar.impressos("NFCe", desde, 1).get(0);
            assertTrue(recibo.contains("Protocolo Autorizacao: " + protocolo) && recibo.contains("Via Consumidor"), recibo);
            assertTrue(recibo.contains("PIX 10,00") && recibo.contains("Cartão 4,50") && recibo.contains("ARROZ TIPO 1 5KG"), recibo);
        } finally {
            // Restores TEF type 0, the saved print setting, the empty PIX settings and internal
            // mode, even when an assertion fails.
            Db.exec("UPDATE PONTO_VENDA SET TIPO_TEF = 0 WHERE CODIGO_PONTO_VENDA = 1");
            Db.ajuste("op.impressao", String.valueOf(impressao));
            Db.ajuste("op.pix.chave.forma.pagamento", "");
            Db.ajuste("op.pix.beneficiario.forma.pagamento", "");
            Finalizar.voltarInterno();
        }
    }
}

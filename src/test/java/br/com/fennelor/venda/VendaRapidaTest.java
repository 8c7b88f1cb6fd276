/*
 * Drives the quick cash sale on F1 in two modes against the shared database, judging it by
 * before-and-after values. The internal test takes a snapshot of the shift's cash subtotal, one
 * product's stock and the movement count, then sells, presses F1 and checks the changes and the
 * printed receipt. The fiscal test turns on automatic contingency and moves the series number
 * apart, starts a fiscal point of sale, sells, and checks the NFC-e row, the pending contingency
 * row and both printed copies. Each test saves the shared settings it changes and restores them in
 * finally.
 */
package br.com.fennelor.venda;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.fennelor.support.Db;
import br.com.fennelor.support.PdvHarness;
import br.com.fennelor.support.TestData;
import br.com.fennelor.view.gui.PDV;

import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The quick cash sale (F1) and its receipt, internal and fiscal in contingency. */
class VendaRapidaTest {

    /**
     * JUnit gives each test a new temporary folder. The fiscal test passes it to
     * Finalizar.iniciarFiscal.
     */
    @TempDir
    Path pasta;

    /**
     * Internal mode: F1 registers the sale for cash as "Venda interna", takes the items off stock, adds
     * the total to the shift's cash subtotal and prints the internal receipt (op.impressao SEMPRE).
     */
    @Test
    void vendaInternaPeloF1() throws Exception {
        Object impressao = Db.value("SELECT VALOR FROM AJUSTE WHERE CHAVE = 'op.impressao'");
        Db.ajuste("op.impressao", "SEMPRE");
        try {
            PDV pdv = Balcao.novaVenda();
            int antes = TestData.ultimaVenda();
            // The shift, the stock and the movements are shared with other tests, so only
            // differences from these snapshots are asserted.
            int turno = pdv.getTurno().getCodigo_turno();
            BigDecimal caixa = subtotal(turno, 1);
            BigDecimal arroz = saldo(1001);
            int movimentos = Db.count("SELECT COUNT(*) FROM ESTOQUE");
            // "2*" sets the quantity of the next code. That gives 2 × 10.00 for rice plus 4.50 for
            // beans, so 24.50.
            Balcao.vender(pdv, "2*", "7891000000011", "7891000000028");
            // Taken just before F1, so only files printed by this sale are picked up.
            long desde = System.currentTimeMillis();

            PdvHarness.tecla(pdv, KeyEvent.VK_F1);

            Map<String, Object> venda = Finalizar.venda(antes);
            assertEquals("A", venda.get("STATUS"));
            assertEquals("Venda interna", venda.get("MOTIVO").toString().trim());
            assertEquals(0, new BigDecimal("24.50").compareTo((BigDecimal) venda.get("VALOR_TOTAL")));
            assertEquals(0, new BigDecimal("24.50").compareTo((BigDecimal) venda.get("VALOR_DINHEIRO")));
            // Payment type 1 holds this sale's cash, so its subtotal grows by exactly the sale
            // total.
            assertEquals(0, new BigDecimal("24.50").compareTo(subtotal(turno, 1).subtract(caixa)));
            assertEquals(0, new BigDecimal("2").compareTo(arroz.subtract(saldo(1001))));
            // One stock movement is written per item line, which makes two here.
            assertEquals(movimentos + 2, Db.count("SELECT COUNT(*) FROM ESTOQUE"));
            assertEquals(0, pdv.getTotalVenda().signum());

            String recibo = Finalizar.impressos("Comprovante", desde, 1).get(0);
            assertTrue(recibo.contains("NÃO É DOCUMENTO FISCAL") && recibo.contains("Venda nº " + venda.get("CODIGO_NOTA_FISCAL")), recibo);
            assertTrue(recibo.contains("ARROZ TIPO 1 5KG") && recibo.contains("2,000 UN x 10,00 = 20,00"), recibo);
            assertTrue(recibo.contains("FEIJAO CARIOCA 1KG") && recibo.contains("TOTAL R$ 24,50") && recibo.contains("Dinheiro R$ 24,50"), recibo);
        } finally {
            Db.ajuste("op.impressao", String.valueOf(impressao));
        }
    }

    /**
     * Fiscal mode with automatic contingency on the point of sale: F1 registers the NFC-e as "X" under the
     * series number, keeps its XML in NFCE_CONTINGENCIA ("P") for the monitor, and prints the consumer's
     * and the establishment's copies, both of this sale.
     */
    @Test
    void vendaFiscalEmContingencia() throws Exception {
        Object impressao = Db.value("SELECT VALOR FROM AJUSTE WHERE CHAVE = 'op.impressao'");
        Db.ajuste("op.impressao", "SEMPRE");
        Db.exec("UPDATE PONTO_VENDA SET PERMITE_CONTINGENCIA_AUTOMATICA = 'S' WHERE CODIGO_PONTO_VENDA = 1");
        // a number apart from the sales' codes, as after rejected or cancelled sales
        Db.exec("UPDATE SERIE_DOCUMENTO_FISCAL SET SEQUENCIA = (SELECT COALESCE(MAX(CODIGO_NOTA_FISCAL), 0) + 500 FROM NFCE)");
        try {
            PDV pdv = Finalizar.iniciarFiscal(pasta, false);
            int antes = TestData.ultimaVenda();
            // The number is read before the sale because it is the one the NFC-e must take.
            String numero = pdv.getSerie().getSequencia();
            Balcao.vender(pdv, "7891000000011", "7891000000028");
            long desde = System.currentTimeMillis();

            PdvHarness.tecla(pdv, KeyEvent.VK_F1);

            Map<String, Object> venda = Finalizar.venda(antes);
            assertEquals("X", venda.get("STATUS"), () -> venda + " " + PdvHarness.mensagens);
            assertEquals("NFCe emitida em contingencia", venda.get("MOTIVO").toString().trim());
            assertEquals(numero, String.valueOf(venda.get("NUMERO_DOCUMENTO_FISCAL")));
            String chave = venda.get("CHAVE").toString();
            assertTrue(chave.matches("\\d{44}"), chave);
            // kept after the receipts are printed
            long fim = System.currentTimeMillis() + 30000;
            while (Db.count("SELECT COUNT(*) FROM NFCE_CONTINGENCIA WHERE CHAVE = ?", chave) == 0 && System.currentTimeMillis() < fim) {
                Thread.sleep(200);
            }
            List<Map<String, Object>> pendente = Db.rows("SELECT STATUS, NUMERO_DOCUMENTO FROM NFCE_CONTINGENCIA WHERE CHAVE = ?", chave);
            assertEquals(1, pendente.size());
            assertEquals("P", pendente.get(0).get("STATUS"));
            assertEquals(numero, String.valueOf(pendente.get(0).get("NUMERO_DOCUMENTO")));

            List<String> vias = Finalizar.impressos("NFCe", desde, 2);
            String[] tipos = {"Via Consumidor", "Via Estabelecimento"};
            for (int i = 0; i < 2; i++) {
                String via = vias.get(i);
                assertTrue(via.contains(tipos[i]) && via.contains("EMITIDA EM CONTINGÊNCIA"), via);
                // The copies come in the order consumer, then establishment. Each must show 10.00
                // + 4.50 = 14.50.
                assertTrue(via.contains("NFC-e nº " + numero) && via.contains("FEIJAO CARIOCA 1KG") && via.contains("Valor a pagar R$ 14,50"), via);
            }
        } finally {
            Db.exec("UPDATE PONTO_VENDA SET PERMITE_CONTINGENCIA_AUTOMATICA = 'N' WHERE CODIGO_PONTO_VENDA = 1");
            Db.ajuste("op.impressao", String.valueOf(impressao));
            // Also undoes the fiscal setup made by iniciarFiscal.
            Finalizar.voltarInterno();
        }
    }

    static BigDecimal subtotal(int turno, int tipoPagamento) {
        // The row is chosen by shift and payment type. The cast expects the column to come back as
        // a BigDecimal.
        return (BigDecimal) Db.value("SELECT VALOR_SUBTOTAL FROM FECHAMENTO_CAIXA WHERE CODIGO_TURNO = ? AND CODIGO_TIPO_PAGAMENTO = ?",
                turno, tipoPagamento);
    }

    static BigDecimal saldo(int produto) {
        return (BigDecimal) Db.value("SELECT SALDO FROM PRODUTO_ESTOQUE WHERE CODIGO_PRODUTO = ?", produto);
    }
}

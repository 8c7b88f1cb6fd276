package br.com.fennelor.venda;

import static org.junit.jupiter.api.Assertions.assertEquals;

import br.com.fennelor.classes.biblioteca.BibliotecaPIX;
import br.com.fennelor.classes.utils.CurrencyWriter;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

/** Rules the receipts rest on: the PIX payload printed as a QR code, and the carnê's amount in words. */
class FinalizacaoRegrasTest {

    /**
     * The Central Bank's example of a static BR Code (random key, no amount, no txid) with its CRC16, and
     * the amount field (54) a payment of 10,00 adds.
     */
    @Test
    void payloadPixComCrc() {
        assertEquals("00020126580014br.gov.bcb.pix0136123e4567-e12b-12d1-a456-4266554400005204000053039865802BR"
                + "5913Fulano de Tal6008BRASILIA62070503***63041D3D",
                new BibliotecaPIX().setPixKey("123e4567-e12b-12d1-a456-426655440000").setDescription("")
                        .setMerchantName("Fulano de Tal").setMerchantCity("BRASILIA").setTxid("").getPayload());
        String comValor = new BibliotecaPIX().setPixKey("+5511999998888").setDescription("").setMerchantName("EMPRESA TESTE LTDA")
                .setMerchantCity("SAO PAULO").setAmount(new BigDecimal("10")).setTxid("HlojA1550").getPayload();
        assertEquals("00020126360014br.gov.bcb.pix0114+5511999998888520400005303986540510.005802BR5918EMPRESA TESTE LTDA"
                + "6009SAO PAULO62130509HlojA15506304C945", comValor);
    }

    /** Singular and plural, "cem" and "cento", round millions, cents alone. */
    @Test
    void valorPorExtenso() {
        CurrencyWriter escritor = CurrencyWriter.getInstance();
        assertEquals("um real e um centavo", escritor.write(new BigDecimal("1.01")));
        assertEquals("cem reais", escritor.write(new BigDecimal("100")));
        assertEquals("cento e um reais", escritor.write(new BigDecimal("101.00")));
        assertEquals("dois mil reais", escritor.write(new BigDecimal("2000")));
        assertEquals("um milhão de reais", escritor.write(new BigDecimal("1000000")));
        assertEquals("cinquenta centavos", escritor.write(new BigDecimal("0.50")));
        assertEquals("quatro reais e oitenta e quatro centavos", escritor.write(new BigDecimal("4.84")));
    }
}

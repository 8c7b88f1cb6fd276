package br.com.fennelor.classes.biblioteca;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Builds the PIX "copia e cola" payload (BR Code, EMV fields) that the receipts print as a QR
 * code. Each setter returns this builder; getPayload writes the fields in order and closes them
 * with the CRC16-CCITT checksum of field 63.
 */
public class BibliotecaPIX {

    private String pixKey;
    private String description;
    private String merchantName;
    private String merchantCity;
    private BigDecimal amount;
    private String txid;

    public BibliotecaPIX setPixKey(String pixKey) {
        this.pixKey = pixKey;
        return this;
    }

    public BibliotecaPIX setDescription(String description) {
        this.description = description;
        return this;
    }

    public BibliotecaPIX setMerchantName(String merchantName) {
        this.merchantName = merchantName;
        return this;
    }

    public BibliotecaPIX setMerchantCity(String merchantCity) {
        this.merchantCity = merchantCity;
        return this;
    }

    public BibliotecaPIX setAmount(BigDecimal amount) {
        this.amount = amount;
        return this;
    }

    public BibliotecaPIX setTxid(String txid) {
        this.txid = txid;
        return this;
    }

    /**
     * Fields: 00 format, 26 merchant account (GUI, key, optional description), 52 category, 53
     * currency (986 = real), 54 amount (only when above zero), 58 country, 59 name, 60 city, 62
     * additional data with the txid (05, "***" when none), then 63 with the CRC of everything
     * before it, "6304" included.
     */
    public String getPayload() {
        StringBuilder conta = new StringBuilder();
        conta.append(campo("00", "br.gov.bcb.pix"));
        conta.append(campo("01", pixKey));
        if (description != null && !description.isEmpty()) {
            conta.append(campo("02", description));
        }

        StringBuilder payload = new StringBuilder();
        payload.append(campo("00", "01"));
        payload.append(campo("26", conta.toString()));
        payload.append(campo("52", "0000"));
        payload.append(campo("53", "986"));
        if (amount != null && amount.signum() > 0) {
            payload.append(campo("54", amount.setScale(2, RoundingMode.HALF_UP).toPlainString()));
        }
        payload.append(campo("58", "BR"));
        payload.append(campo("59", merchantName));
        payload.append(campo("60", merchantCity));
        payload.append(campo("62", campo("05", txid == null || txid.isEmpty() ? "***" : txid)));
        payload.append("6304");

        return payload.append(crc16(payload.toString())).toString();
    }

    /**
     * ID, two-digit length, value.
     */
    private String campo(String id, String valor) {
        return id + String.format("%02d", valor.length()) + valor;
    }

    /**
     * CRC16-CCITT: polynomial 0x1021, initial value 0xFFFF, as four upper-case hex digits.
     */
    private String crc16(String texto) {
        int crc = 0xFFFF;
        for (byte b : texto.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                if ((crc & 0x8000) != 0) {
                    crc = (crc << 1) ^ 0x1021;
                } else {
                    crc <<= 1;
                }
                crc &= 0xFFFF;
            }
        }
        return String.format("%04X", crc);
    }
}

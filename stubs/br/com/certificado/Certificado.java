// Local stand-in for the outside A1 digital certificate library class br.com.certificado.Certificado
// (the original cannot be had): the expiry of a certificate read from a PKCS#12 (.pfx) file.
package br.com.certificado;

import java.time.LocalDateTime;

public class Certificado {

    private final LocalDateTime dataHoraVencimento;

    public Certificado(LocalDateTime dataHoraVencimento) {
        this.dataHoraVencimento = dataHoraVencimento;
    }

    /** True while the certificate has not yet expired. */
    public boolean isValido() {
        return LocalDateTime.now().isBefore(dataHoraVencimento);
    }

    public LocalDateTime getDataHoraVencimento() {
        return dataHoraVencimento;
    }
}

// Local stand-in for the outside class br.com.selvitec.util.WebServiceDFe (the original cannot be had):
// holds what the NF-e services need - the certificate, the ini of service addresses per UF and the cacerts path.
package br.com.selvitec.util;

import br.com.certificado.Certificado;
import org.ini4j.Ini;

public class WebServiceDFe {

    private final Certificado certificado;
    private final Ini ini;
    private final String cacerts;

    public WebServiceDFe(Certificado certificado, Ini ini, String cacerts) {
        this.certificado = certificado;
        this.ini = ini;
        this.cacerts = cacerts;
    }

    public Certificado getCertificado() {
        return certificado;
    }

    public Ini getIni() {
        return ini;
    }

    public String getCacerts() {
        return cacerts;
    }
}

// Local stand-in for the outside A1 digital certificate library class br.com.certificado.CertificadoService
// (the original cannot be had): loads a PKCS#12 (.pfx) file with java.security.KeyStore and reads its expiry.
package br.com.certificado;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.X509Certificate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Collections;

public class CertificadoService {

    /**
     * Opens the .pfx at caminho with senha and returns the certificate of its first key entry. Any
     * failure (missing file, wrong password, no key entry) is reported as a KeyStoreException.
     */
    public static Certificado getCertificadoPfx(String caminho, String senha) throws KeyStoreException {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(caminho)) {
            keyStore.load(in, senha.toCharArray());
        } catch (IOException | GeneralSecurityException ex) {
            throw new KeyStoreException("Não foi possível abrir o certificado " + caminho + ": " + ex.getMessage(), ex);
        }
        for (String alias : Collections.list(keyStore.aliases())) {
            if (keyStore.isKeyEntry(alias) && keyStore.getCertificate(alias) instanceof X509Certificate) {
                X509Certificate x509 = (X509Certificate) keyStore.getCertificate(alias);
                return new Certificado(LocalDateTime.ofInstant(x509.getNotAfter().toInstant(), ZoneId.systemDefault()));
            }
        }
        throw new KeyStoreException("Nenhum certificado com chave privada em " + caminho);
    }
}

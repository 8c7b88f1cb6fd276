/*
 * Creates a valid and an expired test certificate and points the op.certificado setting at each in
 * turn. For each one it calls PDV's private validaCertificado and initInfomacaoCertificado on the
 * event thread, then checks the footer text, the icon and the messages. The password setting holds
 * the password Base64-encoded; a wrong one afterwards must produce the KeyStore error. The finally
 * block blanks both settings, so later starts load no certificate.
 */
package br.com.fennelor.certificado;

import static br.com.fennelor.support.PdvHarness.campo;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.fennelor.support.Certificados;
import br.com.fennelor.support.Db;
import br.com.fennelor.support.PdvHarness;
import br.com.fennelor.view.gui.PDV;

import java.lang.reflect.Method;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Base64;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

/**
 * The footer tells whether the A1 certificate is valid or expired, with its icon. Run behind the licence
 * check, as the program does after a pass: validaCertificado, then initInfomacaoCertificado. Test certificates:
 * self-signed, made by keytool.
 */
class CertificadoRodapeTest {

    @Test
    void footerShowsValidOrExpiredCertificate() throws Exception {
        String valido = Certificados.pfx("valido");
        // Issued 400 days ago and valid for 30, so it expired about 370 days ago, the date checked
        // below.
        String vencido = Certificados.pfx("vencido", "-startdate", "-400d", "-validity", "30");
        PDV pdv = PdvHarness.start();
        JLabel rodape = campo(pdv, "lbCertificado");
        DateTimeFormatter formato = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        Db.ajuste("op.senha", Base64.getEncoder().encodeToString("senha123".getBytes()));
        try {
            Db.ajuste("op.certificado", valido);
            mostrarCertificado(pdv);
            // The test expects the valid certificate to end 365 days from today, shown as
            // dd/MM/yyyy.
            assertTrue(rodape.getText().startsWith("Certificado está válido até "
                    + formato.format(LocalDateTime.now(ZoneId.systemDefault()).plusDays(365))), rodape.getText());
            assertTrue(rodape.getText().endsWith(" AMBIENTE DE HOMOLOGAÇÃO ATIVO"), rodape.getText());
            assertTrue(((ImageIcon) rodape.getIcon()).getDescription().endsWith("/icons/status/on.png"));

            // Cleared so the expiry message found below can only come from the second call.
            PdvHarness.mensagens.clear();
            Db.ajuste("op.certificado", vencido);
            mostrarCertificado(pdv);
            assertTrue(rodape.getText().startsWith("Certificado está vencido desde "
                    + formato.format(LocalDateTime.now(ZoneId.systemDefault()).minusDays(370))), rodape.getText());
            assertTrue(((ImageIcon) rodape.getIcon()).getDescription().endsWith("/icons/status/off.png"));
            assertTrue(PdvHarness.viu("Seu certificado esta vencido!"), PdvHarness.mensagens.toString());

            Db.ajuste("op.senha", Base64.getEncoder().encodeToString("errada".getBytes()));
            // Only validaCertificado runs, so the footer is not redrawn; the half-second sleep
            // gives the error message time to be recorded.
            PdvHarness.naEdt(() -> chamar(pdv, "validaCertificado"));
            Thread.sleep(500);
            assertTrue(PdvHarness.viu("Erro ao iniciar KeyStore do certificado digital!"), PdvHarness.mensagens.toString());
        } finally {
            Db.ajuste("op.certificado", "");
            Db.ajuste("op.senha", "");
        }
    }

    private static void mostrarCertificado(PDV pdv) throws Exception {
        PdvHarness.naEdt(() -> chamar(pdv, "validaCertificado"));
        PdvHarness.naEdt(() -> chamar(pdv, "initInfomacaoCertificado"));
    }

    /**
     * Reflection reaches the private no-argument methods; an exception thrown inside them arrives
     * wrapped in InvocationTargetException.
     */
    private static Object chamar(PDV pdv, String metodo) throws Exception {
        Method m = PDV.class.getDeclaredMethod(metodo);
        m.setAccessible(true);
        return m.invoke(pdv);
    }
}

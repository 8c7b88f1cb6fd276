package br.com.fennelor.classes.biblioteca;

import br.com.fennelor.classes.beans.NFCE;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Sends the NFC-e PDF by e-mail through SMTP. The server and the sender come from
 * conf/config.properties: openpdv.email.host, openpdv.email.porta and openpdv.email.remetente.
 */
public class BibliotecaEmail {

    private static final Logger LOGGER = LogManager.getLogger(BibliotecaEmail.class);

    /**
     * emails maps each address to the recipient's name. The message carries the text and the PDF at
     * pdf as attachment. Returns false when sending fails (the cause is
     * logged).
     */
    public static boolean sendEmail(HashMap<String, String> emails, String assunto, String conteudo, NFCE nfce, String pdf) {
        try {
            Properties config = Biblioteca.getProp(System.getProperty("user.dir") + "/conf/config.properties");

            Properties props = new Properties();
            props.put("mail.smtp.host", config.getProperty("openpdv.email.host", "localhost"));
            props.put("mail.smtp.port", config.getProperty("openpdv.email.porta", "25"));

            Session session = Session.getInstance(props);

            MimeMessage message = new MimeMessage(session);
            message.setFrom(new InternetAddress(config.getProperty("openpdv.email.remetente")));
            for (Map.Entry<String, String> email : emails.entrySet()) {
                message.addRecipient(Message.RecipientType.TO, new InternetAddress(email.getKey().trim(), email.getValue(), "UTF-8"));
            }
            message.setSubject(assunto, "UTF-8");

            MimeMultipart multipart = new MimeMultipart();

            MimeBodyPart texto = new MimeBodyPart();
            texto.setText(conteudo, "UTF-8");
            multipart.addBodyPart(texto);

            MimeBodyPart anexo = new MimeBodyPart();
            anexo.attachFile(new File(pdf));
            anexo.setFileName("NFCe" + nfce.getChave_nfe() + ".pdf");
            multipart.addBodyPart(anexo);

            message.setContent(multipart);

            Transport.send(message);
            return true;
        } catch (Exception ex) {
            LOGGER.error("Falha ao enviar email", ex);
            return false;
        }
    }
}

/*
 * STAND-IN: a small local replacement of the Dropbox service (API v2) that the program reaches through the real
 * Dropbox SDK (DropBoxAPI, IBPT table update) when the system property "dropbox.host" names its host (localhost).
 * The SDK puts no port in its addresses, so the stand-in listens on the HTTPS port, 443.
 * It serves the files of a local folder as the Dropbox space of one account, over HTTPS as the SDK requires:
 * users/get_current_account, files/list_folder and files/download. Only the access token it is started with is
 * accepted; any other gets the service's invalid_access_token answer.
 * Its TLS key is <folder>/dropbox-local.p12 (made with the JDK's keytool when missing, password "changeit"); the
 * program's JVM trusts it as its trust store. Start:
 *   java local.dropbox.DropboxLocal <folder> <token>
 * and the program with -Ddropbox.host=localhost -Djavax.net.ssl.trustStore=<folder>/dropbox-local.p12
 * -Djavax.net.ssl.trustStorePassword=changeit
 */
package local.dropbox;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class DropboxLocal {

    public static final String SENHA = "changeit";

    public static final int PORTA = 443;

    private static final Pattern PATH = Pattern.compile("\"path\"\\s*:\\s*\"([^\"]*)\"");

    private static final String CONTA = "{\"account_id\": \"dbid:AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA\","
            + " \"name\": {\"given_name\": \"PDV\", \"surname\": \"Local\", \"familiar_name\": \"PDV\","
            + " \"display_name\": \"PDV Local\", \"abbreviated_name\": \"PL\"}, \"email\": \"pdv@localhost\","
            + " \"email_verified\": true, \"disabled\": false, \"locale\": \"pt-BR\","
            + " \"referral_link\": \"https://localhost/referral\", \"is_paired\": false,"
            + " \"account_type\": {\".tag\": \"basic\"},"
            + " \"root_info\": {\".tag\": \"user\", \"root_namespace_id\": \"1\", \"home_namespace_id\": \"1\"}}";

    private static final String NAO_ENCONTRADO = "{\"error_summary\": \"path/not_found/\","
            + " \"error\": {\".tag\": \"path\", \"path\": {\".tag\": \"not_found\"}}}";

    public static void main(String[] args) throws Exception {
        iniciar(new File(args[0]), PORTA, args[1]);
        System.out.println("Dropbox local em https://localhost servindo " + args[0]);
    }

    /** Serves pasta on localhost:porta for the token; stop it with stop(0). */
    public static HttpsServer iniciar(File pasta, int porta, String token) throws Exception {
        HttpsServer server = HttpsServer.create(new InetSocketAddress("localhost", porta), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(contexto(pasta)));
        server.createContext("/2/", ex -> responder(ex, pasta, token));
        server.start();
        return server;
    }

    /** TLS context with the stand-in's key, trusting it too (a client may use it to reach the stand-in). */
    public static SSLContext contexto(File pasta) throws Exception {
        File chaves = new File(pasta, "dropbox-local.p12");
        if (!chaves.exists()) {
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-keyalg", "RSA", "-alias", "dropbox-local", "-dname", "CN=localhost", "-ext",
                    "san=dns:localhost,ip:127.0.0.1", "-validity", "3650", "-storetype", "PKCS12",
                    "-keystore", chaves.getPath(), "-storepass", SENHA).inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool não criou " + chaves);
            }
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(chaves)) {
            ks.load(in, SENHA.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, SENHA.toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return ssl;
    }

    private static void responder(HttpExchange ex, File pasta, String token) throws IOException {
        try (ex) {
            String corpo = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (!("Bearer " + token).equals(ex.getRequestHeaders().getFirst("Authorization"))) {
                json(ex, 401, "{\"error_summary\": \"invalid_access_token/\", \"error\": {\".tag\": \"invalid_access_token\"}}");
                return;
            }
            switch (ex.getRequestURI().getPath()) {
                case "/2/users/get_current_account":
                    json(ex, 200, CONTA);
                    break;
                case "/2/files/list_folder": {
                    String caminho = caminho(corpo);
                    File[] arquivos = new File(pasta, caminho).listFiles(File::isFile);
                    if (arquivos == null) {
                        json(ex, 409, NAO_ENCONTRADO);
                        break;
                    }
                    Arrays.sort(arquivos, Comparator.comparing(File::getName));
                    StringBuilder entradas = new StringBuilder();
                    for (File arquivo : arquivos) {
                        entradas.append(entradas.length() == 0 ? "" : ", ").append(metadados(arquivo, caminho + "/" + arquivo.getName()));
                    }
                    json(ex, 200, "{\"entries\": [" + entradas + "], \"cursor\": \"local\", \"has_more\": false}");
                    break;
                }
                case "/2/files/download": {
                    String caminho = caminho(ex.getRequestHeaders().getFirst("Dropbox-API-Arg"));
                    File arquivo = new File(pasta, caminho);
                    if (!arquivo.isFile()) {
                        json(ex, 409, NAO_ENCONTRADO);
                        break;
                    }
                    ex.getResponseHeaders().set("Dropbox-API-Result", metadados(arquivo, caminho));
                    ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
                    ex.sendResponseHeaders(200, arquivo.length());
                    try (OutputStream out = ex.getResponseBody()) {
                        Files.copy(arquivo.toPath(), out);
                    }
                    break;
                }
                default:
                    json(ex, 404, "{\"error_summary\": \"unknown_endpoint/\"}");
            }
        }
    }

    private static String caminho(String json) {
        Matcher m = PATH.matcher(json == null ? "" : json);
        return m.find() ? m.group(1) : "";
    }

    private static String metadados(File arquivo, String caminho) {
        String data = Instant.ofEpochMilli(arquivo.lastModified()).truncatedTo(ChronoUnit.SECONDS).toString();
        return "{\".tag\": \"file\", \"name\": \"" + arquivo.getName() + "\", \"id\": \"id:" + Math.abs(caminho.hashCode())
                + "\", \"client_modified\": \"" + data + "\", \"server_modified\": \"" + data + "\", \"rev\": \""
                + String.format("%016x", arquivo.lastModified()) + "\", \"size\": " + arquivo.length()
                + ", \"path_lower\": \"" + caminho.toLowerCase() + "\", \"path_display\": \"" + caminho + "\"}";
    }

    private static void json(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}

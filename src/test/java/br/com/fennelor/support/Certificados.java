package br.com.fennelor.support;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Self-signed A1 (PKCS#12) certificates for the fiscal tests, made by keytool. */
public final class Certificados {

    private Certificados() {
    }

    /**
     * target/certificados/&lt;nome&gt;.pfx with password senha123, valid for a year unless other
     * keytool validity options are given (e.g. "-startdate", "-400d", "-validity", "30").
     */
    public static String pfx(String nome, String... validade) throws Exception {
        File arquivo = new File("target/certificados/" + nome + ".pfx");
        arquivo.getParentFile().mkdirs();
        arquivo.delete();
        List<String> comando = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/keytool",
                "-genkeypair", "-keyalg", "RSA", "-alias", "a1", "-dname", "CN=EMPRESA TESTE LTDA:00000000000000, C=BR",
                "-storetype", "PKCS12", "-keystore", arquivo.getPath(), "-storepass", "senha123"));
        comando.addAll(Arrays.asList(validade.length == 0 ? new String[]{"-validity", "365"} : validade));
        if (new ProcessBuilder(comando).inheritIO().start().waitFor() != 0) {
            throw new IllegalStateException("keytool failed for " + nome);
        }
        return arquivo.getAbsolutePath();
    }
}

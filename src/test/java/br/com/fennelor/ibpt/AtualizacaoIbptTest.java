/*
 * Checks how PDV's private checkTabelaIBPT, called by reflection, refreshes an expired IBPT table.
 * It first writes a CSV into a local folder and seeds the table with one expired row. With an
 * empty access token the table must stay as it was and a tray alert is added. With a token, and
 * DropboxLocal serving the folder over HTTPS, the file must replace the table. The SSL factory,
 * dropbox.host property and token changed for that call are restored in finally before the
 * assertions, and the tray Bandeja is started and stopped once for the class.
 */
package br.com.fennelor.ibpt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.fennelor.classes.dao.UtilsDAO;
import br.com.fennelor.support.Bandeja;
import br.com.fennelor.support.Db;
import br.com.fennelor.support.PdvHarness;
import br.com.fennelor.view.gui.PDV;

import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import local.dropbox.DropboxLocal;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * An expired IBPT table is replaced by the newest one in Dropbox (its local stand-in, reached by the real
 * SDK); without an access token the tray alert tells to update by hand. Run behind the licence check.
 */
class AtualizacaoIbptTest {

    @BeforeAll
    static void bandeja() throws Exception {
        Bandeja.iniciar();
    }

    @AfterAll
    static void fim() throws Exception {
        Bandeja.parar();
    }

    @Test
    void expiredTableIsReplacedFromDropboxAndAMissingTokenGoesToTheTray() throws Exception {
        File pasta = new File("target/dropbox-local");
        File tabela = new File(pasta, "TABELAIBPT/TabelaIBPTaxSP99.1.A.csv");
        tabela.getParentFile().mkdirs();
        // A header line and three rows of version 99.1.A valid until 31/12/2099, in the folder
        // DropboxLocal serves below.
        Files.write(tabela.toPath(), List.of(
                "codigo;ex;tipo;descricao;nacionalfederal;importadosfederal;estadual;municipal;vigenciainicio;vigenciafim;chave;versao;fonte",
                "01011000;;0;Cavalos reprodutores;13.45;15.45;18.00;0.00;01/01/2020;31/12/2099;9A1B2C;99.1.A;IBPT",
                "21069090;;0;Preparacoes alimenticias;7.70;9.70;7.00;0.00;01/01/2020;31/12/2099;9A1B2C;99.1.A;IBPT",
                "22021000;;0;Aguas minerais;19.77;21.77;18.00;0.00;01/01/2020;31/12/2099;9A1B2C;99.1.A;IBPT"));
        Db.exec("DELETE FROM IBPT");
        // The only row is version 20.1.A, whose VIGENCIA_FIM 2020-06-30 has passed, so the check
        // treats the table as expired.
        Db.exec("INSERT INTO IBPT (UF, NCM, TIPO, DESCRICAO, ALIQ_NACIONAL_FEDERAL, ALIQ_IMPORTADOS_FEDERAL, ALIQ_ESTADUAL,"
                + " ALIQ_MUNICIPAL, VIGENCIA_INICIO, VIGENCIA_FIM, CHAVE, VERSAO, FONTE)"
                + " VALUES ('SP', '22021000', '0', 'Tabela vencida', 1, 1, 1, 0, '2020-01-01', '2020-06-30', '000000', '20.1.A', 'IBPT')");
        Db.ajuste("op.access.token", "");
        PDV pdv = PdvHarness.start();
        // checkTabelaIBPT is private, so it is reached by reflection and invoked on the event
        // thread.
        Method checkTabelaIBPT = PDV.class.getDeclaredMethod("checkTabelaIBPT");
        checkTabelaIBPT.setAccessible(true);

        // Counting the alerts already present keeps the check relative to earlier tests.
        int alertas = Bandeja.icones("Atenção").length;
        PdvHarness.naEdt(() -> checkTabelaIBPT.invoke(pdv));
        assertEquals(alertas + 1, Bandeja.icones("Atenção").length);
        // Without a token nothing is downloaded, so the expired version is still loaded.
        assertEquals("20.1.A", Db.value("SELECT FIRST 1 VERSAO FROM IBPT"));

        // The server is given the same token that is then stored in op.access.token.
        HttpsServer dropbox = DropboxLocal.iniciar(pasta, DropboxLocal.PORTA, "token-teste");
        SSLSocketFactory padrao = HttpsURLConnection.getDefaultSSLSocketFactory();
        // The default factory is saved first so that finally can restore it for every other HTTPS
        // connection in the run.
        HttpsURLConnection.setDefaultSSLSocketFactory(DropboxLocal.contexto(pasta).getSocketFactory());
        System.setProperty("dropbox.host", "localhost");
        try {
            Db.ajuste("op.access.token", "token-teste");
            PdvHarness.mensagens.clear();
            PdvHarness.naEdt(() -> checkTabelaIBPT.invoke(pdv));
            // The update message can arrive after invoke returns, so the messages are polled every
            // 200 ms for up to 30 s.
            long fim = System.currentTimeMillis() + 30000;
            while (!PdvHarness.viu("A tabela IBPT foi atualizada!") && System.currentTimeMillis() < fim) {
                Thread.sleep(200);
            }
        } finally {
            dropbox.stop(0);
            HttpsURLConnection.setDefaultSSLSocketFactory(padrao);
            System.clearProperty("dropbox.host");
            Db.ajuste("op.access.token", "");
        }
        assertTrue(PdvHarness.viu("A tabela IBPT foi atualizada!"), PdvHarness.mensagens.toString());
        // the table is read from its third line on
        List<Map<String, Object>> linhas = Db.rows("SELECT * FROM IBPT ORDER BY NCM");
        // Per the comment above, the 01011000 row on the CSV's second line is not loaded; only
        // 21069090 and 22021000 remain, sorted by NCM.
        assertEquals(List.of("21069090", "22021000"), linhas.stream().map(l -> l.get("NCM")).collect(Collectors.toList()));
        Map<String, Object> agua = linhas.get(1);
        assertEquals("SP", agua.get("UF"));
        assertEquals(0, new BigDecimal("19.77").compareTo((BigDecimal) agua.get("ALIQ_NACIONAL_FEDERAL")));
        // The CSV date 31/12/2099 is stored as the date 2099-12-31.
        assertEquals("2099-12-31", agua.get("VIGENCIA_FIM").toString());
        assertEquals("99.1.A", agua.get("VERSAO"));

        // A file that cannot be opened leaves the loaded table as it was.
        assertFalse(new UtilsDAO().atualizarTabelaIBPT(new File(pasta, "nao-existe.csv").getPath(), "SP"));
        assertEquals(2, Db.count("SELECT COUNT(*) FROM IBPT"));
    }
}

/*
 * Starts the program through PdvHarness.start and waits up to 5 s for each licence message to be
 * recorded. It then reads the window title and status labels. The title must end with the version
 * code, company name and CNPJ. The till, user, shift and date labels are compared with fixed
 * values, the SEQUENCIAL of the newest TURNO and today's date in dd/MM/yyyy.
 */
package br.com.fennelor.inicio;

import static br.com.fennelor.support.PdvHarness.campo;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.fennelor.classes.beans.enums.Versao;
import br.com.fennelor.support.Db;
import br.com.fennelor.support.PdvHarness;
import br.com.fennelor.view.gui.PDV;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

/** The program starts as main starts it; the licence refusal is shown, then the window. */
class InicioTest {

    @Test
    void mainWindowOpensAfterTheLicenceRefusal() throws Exception {
        PDV pdv = PdvHarness.start();
        // the dialog watcher records the messages a moment after they are shown
        assertTrue(PdvHarness.esperar(() -> PdvHarness.viu("Licença Online"), 5000), PdvHarness.mensagens.toString());
        assertTrue(PdvHarness.esperar(() -> PdvHarness.viu("Licença local não encontrada ou inválida!"), 5000), PdvHarness.mensagens.toString());

        assertTrue(pdv.getTitle().endsWith(" " + Versao.VERSAO.getCodigo() + " | Empresa: EMPRESA TESTE LTDA | CNPJ: 00000000000000"), pdv.getTitle());
        assertEquals("1", ((JLabel) campo(pdv, "codigoCaixa")).getText());
        assertEquals("admin", ((JLabel) campo(pdv, "nomeusuario")).getText());
        // The newest shift is the one with the highest CODIGO_TURNO.
        int sequencial = Db.count("SELECT SEQUENCIAL FROM TURNO WHERE CODIGO_TURNO = (SELECT MAX(CODIGO_TURNO) FROM TURNO)");
        assertEquals("Turno: " + sequencial, ((JLabel) campo(pdv, "turnoSequencial")).getText());
        assertEquals("data atual: " + new SimpleDateFormat("dd/MM/yyyy").format(new Date()), ((JLabel) campo(pdv, "dataAtual")).getText());
    }
}

/*
 * Changes two fields on the settings screen, saves with F3, then reads the properties file back to
 * check the file and the till's in-memory properties. The file's bytes and a clone of the till's
 * properties are captured before anything runs. Both are restored in finally, so later tests see
 * the original settings even when an assertion fails.
 */
package br.com.fennelor.painel;

import static br.com.fennelor.support.PdvHarness.campo;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.fennelor.classes.biblioteca.Biblioteca;
import br.com.fennelor.support.Db;
import br.com.fennelor.support.PdvHarness;
import br.com.fennelor.view.gui.PDV;
import br.com.fennelor.view.gui.PDVConfiguracaoGUI;
import br.com.fennelor.view.gui.PDVPaineldeOperacoes;

import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The settings screen opened from the panel saves the till's settings to conf/config.properties. */
class ConfiguracaoTest {

    @Test
    void savesTheTillSettings() throws Exception {
        Path arquivo = Paths.get(System.getProperty("user.dir"), "conf", "config.properties");
        byte[] original = Files.readAllBytes(arquivo);
        Db.ajuste("op.modulo.fiscal", "Interno");
        PDV pdv = PdvHarness.start();
        // The clone lets the restore below refill the same Properties object the till keeps using.
        Properties anteriores = (Properties) pdv.getPropPDV().clone();
        try {
            PDVPaineldeOperacoes painel = Painel.abrir(pdv);
            // Pressed without waiting, since the settings screen is modal and would block
            // invokeAndWait until it closed.
            Painel.botaoSemEsperar(painel, "configuracoes");
            PDVConfiguracaoGUI config = PdvHarness.janela(PDVConfiguracaoGUI.class, 10000);
            assertNotNull(config);
            JTextField csosn = campo(config, "csosn");
            JComboBox<String> impressao = campo(config, "impressao");
            // Field edits run on the event thread, as Swing requires.
            SwingUtilities.invokeAndWait(() -> {
                csosn.setText("103");
                impressao.setSelectedItem("P");
            });
            PdvHarness.tecla(config.getRootPane(), KeyEvent.VK_F3);

            assertTrue(PdvHarness.viu("Configurações salvas!"));
            Properties gravadas = Biblioteca.getProp(arquivo.toString());
            assertEquals("103", gravadas.getProperty("openpdv.csosn"));
            assertEquals("P", gravadas.getProperty("op.impressao"));
            // A key the test did not touch must survive the save unchanged.
            assertEquals(anteriores.getProperty("openpdv.bd.caminho"), gravadas.getProperty("openpdv.bd.caminho"));
            // The saved value must also reach the till's live properties, not only the file.
            assertEquals("P", pdv.getPropPDV().getProperty("op.impressao"));
            SwingUtilities.invokeAndWait(painel::dispose);
        } finally {
            Files.write(arquivo, original);
            // Cleared before putAll, so keys added by the save do not linger.
            pdv.getPropPDV().clear();
            pdv.getPropPDV().putAll(anteriores);
        }
    }
}

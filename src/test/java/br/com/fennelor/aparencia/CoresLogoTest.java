/*
 * Starts the point-of-sale window in fiscal mode, with the company in environment 'H' and a
 * generated logo path configured. It then checks the header and finalise-sale panel colours and
 * the size of the icon in the module panel. Settings are written to the database before
 * PdvHarness.start reads them. The finally block sets the fiscal module back to Interno and blanks
 * the logo as soon as start returns, even when it fails.
 */
package br.com.fennelor.aparencia;

import static br.com.fennelor.support.PdvHarness.campo;
import static org.junit.jupiter.api.Assertions.assertEquals;

import br.com.fennelor.support.Db;
import br.com.fennelor.support.PdvHarness;
import br.com.fennelor.view.gui.PDV;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/** The colours follow the mode (fiscal) and environment (homologação); the op.logo image fills the module panel. */
class CoresLogoTest {

    @Test
    void fiscalHomologationColoursAndScaledLogo() throws Exception {
        File logo = new File("target/logo-teste.png");
        // A blank 600 by 200 RGB image is enough, since only the icon's dimensions are checked.
        ImageIO.write(new BufferedImage(600, 200, BufferedImage.TYPE_INT_RGB), "png", logo);
        // a table still in force, so the fiscal start does not fetch a new one
        Db.exec("DELETE FROM IBPT WHERE VIGENCIA_FIM < CURRENT_DATE");
        // UPDATE OR INSERT ... MATCHING (NCM) keeps one row for this NCM, so a rerun refreshes it
        // instead of adding a second one.
        Db.exec("UPDATE OR INSERT INTO IBPT (UF, NCM, TIPO, DESCRICAO, ALIQ_NACIONAL_FEDERAL, ALIQ_IMPORTADOS_FEDERAL,"
                + " ALIQ_ESTADUAL, ALIQ_MUNICIPAL, VIGENCIA_INICIO, VIGENCIA_FIM, CHAVE, VERSAO, FONTE)"
                + " VALUES ('SP', '21069090', '0', 'Preparacoes alimenticias', 7.7, 9.7, 7, 0, '2020-01-01', '2099-12-31',"
                + " '9A1B2C', '99.1.A', 'IBPT') MATCHING (NCM)");
        // Homologation environment together with the fiscal mode is the combination whose colours
        // are asserted below.
        Db.exec("UPDATE EMPRESA SET AMBIENTE = 'H' WHERE CODIGO = 1");
        Db.ajuste("op.modulo.fiscal", "Fiscal");
        Db.ajuste("op.logo", logo.getAbsolutePath());
        PDV pdv;
        try {
            // The assertions below run after the settings are reset and still expect fiscal
            // colours, so they rely on what start read.
            pdv = PdvHarness.start();
        } finally {
            Db.ajuste("op.modulo.fiscal", "Interno");
            Db.ajuste("op.logo", "");
        }
        assertEquals(new Color(0, 55, 51), ((JPanel) campo(pdv, "painelCabecalho")).getBackground());
        assertEquals(new Color(0, 55, 51), ((JPanel) campo(pdv, "finalizarVenda")).getBackground());
        JPanel modulo = campo(pdv, "painelModulo");
        // The first child of painelModulo must be the JLabel holding the logo; the cast fails if
        // another component comes first.
        Icon icone = ((JLabel) modulo.getComponent(0)).getIcon();
        // The 480 by 138 expected here is not the 0.8 proportion of the source, which would give
        // 160, so the exact scaled size is pinned.
        assertEquals(480, icone.getIconWidth());
        assertEquals(138, icone.getIconHeight());
    }
}

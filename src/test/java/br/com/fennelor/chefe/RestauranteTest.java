/*
 * Seeds products and three tables, turns on the chefe module and checks three parts of the running
 * PDV. The first is the table grid and its text filter. The second is the table dialog from the
 * header popup, which refuses an empty number and then saves M5. The third is the product screen
 * opened by the magnifier, where one click adds an item worth 4.50 to the sale. Each Swing read or
 * change goes through PdvHarness.naEdt or invokeLater on the event thread. The last statement
 * deletes NFCE_ITEM rows whose CODIGO_NFCE has no NFCE row.
 */
package br.com.fennelor.chefe;

import static br.com.fennelor.support.PdvHarness.campo;
import static br.com.fennelor.support.PdvHarness.esperar;
import static br.com.fennelor.support.PdvHarness.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.chefe.view.components.GerenciamentoMesas;
import br.com.chefe.view.components.TelaProdutosRestaurante;
import br.com.chefe.view.mesa.MesaView;
import br.com.fennelor.support.Db;
import br.com.fennelor.support.Modulos;
import br.com.fennelor.support.PdvHarness;
import br.com.fennelor.support.TestData;
import br.com.fennelor.view.gui.PDV;

import java.awt.Component;
import java.math.BigDecimal;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/**
 * The table grid with its filter, the tables dialog of the header popup and the product
 * screen of the magnifier.
 */
class RestauranteTest {

    @Test
    void mesasFiltradasCadastroEProdutoPelaLupa() throws Exception {
        TestData.produtosPadrao();
        TestData.mesa("M1", "SALAO");
        TestData.mesa("M12", "VARANDA");
        TestData.mesa("M3", "VARANDA");
        // M5 is removed first, so the save below creates it afresh and the description check sees
        // this run's value.
        Db.exec("DELETE FROM MESA WHERE NUMERO = 'M5'");
        PDV pdv = PdvHarness.start();
        Modulos.ligar(pdv, "op.modulo.chefe");

        // The grid shows every table; the filter keeps the numbers that contain the text.
        GerenciamentoMesas grade = PdvHarness.naEdt(() -> find(pdv.getContentPane(), GerenciamentoMesas.class).get(0));
        // containsAll rather than equals, because other tables may remain from earlier tests.
        assertTrue(mesas(grade).containsAll(List.of("Mesa M1", "Mesa M12", "Mesa M3")));
        JPanel painelModulo = campo(pdv, "painelModulo");
        // The first text field inside painelModulo is taken as the filter.
        JTextField filtro = PdvHarness.naEdt(() -> find(painelModulo, JTextField.class).get(0));
        PdvHarness.naEdt(() -> {
            filtro.setText("M1");
            return null;
        });
        // The filter matches by containment: 'M1' keeps M1 and M12 and drops M3, in the grid's
        // order.
        assertEquals(List.of("Mesa M1", "Mesa M12"), mesas(grade));

        // Header popup "Operações do Chefe" > "Mesas": an empty number is refused, then a table is saved.
        JPopupMenu popup = campo(pdv, "popupOperacoesChefe");
        JMenuItem itemMesas = PdvHarness.naEdt(() -> find(popup, JMenu.class).stream()
                .filter(m -> "Operações do Chefe".equals(m.getText())).findFirst().get().getItem(0));
        javax.swing.SwingUtilities.invokeLater(itemMesas::doClick);
        MesaView mesaView = PdvHarness.janela(MesaView.class, 5000);
        assertNotNull(mesaView);
        JButton salvar = botao(mesaView, "Salvar");
        // Queued, because the refusal shows a message that the test then polls for up to 5 s.
        javax.swing.SwingUtilities.invokeLater(salvar::doClick);
        assertTrue(esperar(() -> PdvHarness.viu("Informe o número da mesa!"), 5000));
        JTextField numero = campo(mesaView, "numero");
        JTextField descricao = campo(mesaView, "descricao");
        // Filling, saving and disposing run in order on the event thread, so the save reads the
        // new text and the dialog closes only after it.
        PdvHarness.naEdt(() -> {
            numero.setText("M5");
            descricao.setText("TERRACO");
            salvar.doClick();
            mesaView.dispose();
            return null;
        });
        assertEquals("TERRACO", Db.value("SELECT DESCRICAO FROM MESA WHERE NUMERO = 'M5'"));

        // The magnifier opens the product screen; a click on a product puts it on the sale.
        int itens = Db.count("SELECT COUNT(*) FROM NFCE_ITEM");
        BigDecimal total = pdv.getTotalVenda();
        PdvHarness.clicar(campo(pdv, "lupa"));
        TelaProdutosRestaurante produtos = PdvHarness.janela(TelaProdutosRestaurante.class, 5000);
        assertNotNull(produtos);
        Component feijao = PdvHarness.naEdt(() -> find(produtos.getContentPane(), JLabel.class).stream()
                .filter(l -> l.getText().contains("FEIJAO CARIOCA 1KG")).findFirst().get().getParent());
        PdvHarness.clicar(feijao);
        assertTrue(esperar(() -> Db.count("SELECT COUNT(*) FROM NFCE_ITEM") == itens + 1, 5000));
        assertEquals(0, new BigDecimal("4.50").compareTo(pdv.getTotalVenda().subtract(total)));
        PdvHarness.naEdt(() -> {
            produtos.dispose();
            return null;
        });
        // Removes item rows tied to no note, so the item left on the open sale does not stay
        // behind for later counts.
        Db.exec("DELETE FROM NFCE_ITEM WHERE CODIGO_NFCE NOT IN (SELECT CODIGO_NOTA_FISCAL FROM NFCE)");
    }

    /**
     * Texts of all labels starting with 'Mesa ', in component order, read on the event thread.
     */
    private static List<String> mesas(GerenciamentoMesas grade) throws Exception {
        return PdvHarness.naEdt(() -> find(grade, JLabel.class).stream().map(JLabel::getText)
                .filter(t -> t.startsWith("Mesa ")).collect(Collectors.toList()));
    }

    /**
     * First button whose text is exactly the given one; get() throws when none matches.
     */
    private static JButton botao(java.awt.Container janela, String texto) throws Exception {
        return PdvHarness.naEdt(() -> find(janela, JButton.class).stream()
                .filter(b -> texto.equals(b.getText())).findFirst().get());
    }
}

package br.com.fennelor.venda;

import static br.com.fennelor.support.PdvHarness.campo;
import static br.com.fennelor.support.PdvHarness.digitar;

import br.com.fennelor.support.Db;
import br.com.fennelor.support.PdvHarness;
import br.com.fennelor.support.TestData;
import br.com.fennelor.view.gui.PDV;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/** What the sale tests share: an empty sale to start from, typing codes, clicks and keys. */
final class Balcao {

    private Balcao() {
    }

    /** Leftover open items are cancelled first, so the PDV starts with no sale to recover. */
    static PDV novaVenda() throws Exception {
        TestData.produtosPadrao();
        Db.exec("UPDATE NFCE_ITEM SET CANCELADO = 'S' WHERE CANCELADO = 'N'");
        return PdvHarness.start();
    }

    static void vender(PDV pdv, String... codigos) throws Exception {
        JTextField codigo = campo(pdv, "codigoproduto");
        for (String c : codigos) {
            digitar(codigo, c, KeyEvent.VK_ENTER);
        }
    }

    static int ultimoItem() {
        return Db.count("SELECT COALESCE(MAX(CODIGO), 0) FROM NFCE_ITEM");
    }

    static BigDecimal decimal(String sql, Object... params) {
        return new BigDecimal(String.valueOf(Db.value(sql, params)));
    }

    /** A mouse click on a tile or caption; later = for one that opens a modal screen. */
    static void clicar(Component c, boolean depois) throws Exception {
        Runnable r = () -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 1, false));
        if (depois) {
            SwingUtilities.invokeLater(r);
        } else {
            SwingUtilities.invokeAndWait(r);
        }
    }

    static JButton botao(Container c, String texto) {
        return PdvHarness.find(c, JButton.class).stream().filter(b -> b.getText().startsWith(texto)).findFirst().orElseThrow();
    }
}

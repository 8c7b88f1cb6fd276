/*
 * Exercises the supervisor override for cancelling a sale. User 2 loses permission "3.3", two
 * items are sold, and the cancel panel opens a login dialog. A wrong password is refused and
 * nothing is cancelled. The supervisor's right password then cancels both items and empties the
 * table. Only user 2's grant is put back in finally. Supervisor 10 and its "3.3" row stay, written
 * with UPDATE OR INSERT … MATCHING so a rerun updates them instead of adding duplicates.
 */
package br.com.fennelor.venda;

import static br.com.fennelor.support.PdvHarness.campo;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.fennelor.classes.biblioteca.Biblioteca;
import br.com.fennelor.support.Db;
import br.com.fennelor.support.PdvHarness;
import br.com.fennelor.view.gui.PDV;
import br.com.fennelor.view.gui.PDVValidarPermissaoGUI;

import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** User 2 without "3.3" cancels the sale only after a supervisor's login; a wrong password does not. */
class PermissaoTest {

    @Test
    void supervisorLoginLetsTheCancelGoOn() throws Exception {
        Db.exec("UPDATE OR INSERT INTO USUARIO (CODIGO_USUARIO, LOGIN, NOME, SENHA, SITUACAO, SUPER, ENVIAR_AUDITORIA)"
                + " VALUES (10, 'supervisor', 'SUPERVISOR', ?, 'A', 'S', 'N') MATCHING (CODIGO_USUARIO)", Biblioteca.criptSenha("super123"));
        // The supervisor must itself hold "3.3", since that is the permission the dialog is
        // checking.
        Db.exec("UPDATE OR INSERT INTO USUARIO_PERMISSAO_ACESSO (CODIGO_USUARIO, ROTULO_PERMISSAO_ACESSO) VALUES (10, '3.3')"
                + " MATCHING (CODIGO_USUARIO, ROTULO_PERMISSAO_ACESSO)");
        // Removing the grant from user 2 is what makes the cancel ask for another login instead of
        // going ahead.
        Db.exec("DELETE FROM USUARIO_PERMISSAO_ACESSO WHERE CODIGO_USUARIO = 2 AND ROTULO_PERMISSAO_ACESSO = '3.3'");
        try {
            PDV pdv = Balcao.novaVenda();
            // Item codes above this mark belong to the sale made here, which keeps the counts
            // below apart from rows left by other tests.
            int antes = Balcao.ultimoItem();
            Balcao.vender(pdv, "7891000000011", "7891000000028");
            Balcao.clicar((JPanel) campo(pdv, "cancelaroperacao"), true);
            PDVValidarPermissaoGUI gui = PdvHarness.janela(PDVValidarPermissaoGUI.class, 10000);
            JTextField login = campo(gui, "login");
            JPasswordField senha = campo(gui, "senha");
            // The fields are filled and the button clicked on the event thread. invokeAndWait
            // returns only after the click's handler has run, so the checks that follow see its
            // result.
            SwingUtilities.invokeAndWait(() -> {
                login.setText("supervisor");
                senha.setText("errada");
                Balcao.botao(gui.getContentPane(), "Confirmar").doClick();
            });
            assertTrue(PdvHarness.viu("Usuário ou senha inválidos!"));
            // After the refused login, none of the sale's items may be flagged cancelled.
            assertEquals(0, Db.count("SELECT COUNT(*) FROM NFCE_ITEM WHERE CODIGO > ? AND CANCELADO = 'S'", antes));
            SwingUtilities.invokeAndWait(() -> {
                senha.setText("super123");
                Balcao.botao(gui.getContentPane(), "Confirmar").doClick();
            });
            assertTrue(PdvHarness.viu("Usuário sem permissão"));
            // Both sold lines, 7891000000011 and 7891000000028, are now cancelled, which gives 2
            // rows.
            assertEquals(2, Db.count("SELECT COUNT(*) FROM NFCE_ITEM WHERE CODIGO > ? AND CANCELADO = 'S'", antes));
            assertEquals(0, pdv.getTabela().getRowCount());
        } finally {
            Db.exec("UPDATE OR INSERT INTO USUARIO_PERMISSAO_ACESSO (CODIGO_USUARIO, ROTULO_PERMISSAO_ACESSO) VALUES (2, '3.3')"
                    + " MATCHING (CODIGO_USUARIO, ROTULO_PERMISSAO_ACESSO)");
        }
    }
}

/*
 * Checks leaving the till with no open sale. The security manager allows every permission except
 * exit, which it turns into a SecurityException carrying the status, so System.exit cannot stop
 * the test JVM. Esc answered with option 1 ("Não") leaves the window showing. A window-closing
 * event answered with option 0 ("Sim") must then reach exit with status 0. The previous manager is
 * restored in finally.
 */
package br.com.fennelor.venda;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.fennelor.support.PdvHarness;
import br.com.fennelor.view.gui.PDV;

import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.security.Permission;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** With no sale, Esc asks and "Não" keeps the till; closing the window and "Sim" ends the program. */
class SairTest {

    @Test
    @SuppressWarnings("removal")
    void closingWithNoSaleEndsTheProgramAfterAsking() throws Exception {
        PDV pdv = Balcao.novaVenda();
        SecurityManager antes = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // This answer is queued before Esc so the confirm dialog does not wait on a user.
            PdvHarness.responder(1);
            PdvHarness.tecla(pdv, KeyEvent.VK_ESCAPE);
            assertTrue(pdv.isShowing());
            PdvHarness.responder(0);
            // The exit is attempted on the event thread while the closing event is handled.
            // invokeAndWait wraps that exception in InvocationTargetException, and its cause keeps
            // the message "exit 0".
            InvocationTargetException fim = assertThrows(InvocationTargetException.class, () -> SwingUtilities.invokeAndWait(
                    () -> pdv.dispatchEvent(new WindowEvent(pdv, WindowEvent.WINDOW_CLOSING))));
            assertEquals("exit 0", fim.getCause().getMessage());
            assertTrue(PdvHarness.viu("Deseja realmente sair do caixa?"));
        } finally {
            System.setSecurityManager(antes);
        }
    }
}

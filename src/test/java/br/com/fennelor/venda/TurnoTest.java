/*
 * Closes the open shift after a first start, records today's highest sequence number, and starts
 * again. The new start must open exactly one shift numbered one higher and show it in the label.
 */
package br.com.fennelor.venda;

import static org.junit.jupiter.api.Assertions.assertEquals;

import br.com.fennelor.support.Db;
import br.com.fennelor.support.PdvHarness;
import br.com.fennelor.view.gui.PDV;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

/** With today's shift closed, the start opens the next one and shows it. */
class TurnoTest {

    @Test
    void closedShiftIsFollowedByTheNextOne() throws Exception {
        PdvHarness.start();
        Db.exec("UPDATE TURNO SET STATUS = 'F' WHERE STATUS = 'A'");
        // The first start guarantees a shift dated today, so MAX has a value. For example, if it
        // is 3, the test expects shift 4 and "Turno: 4".
        int ultimo = Db.count("SELECT MAX(SEQUENCIAL) FROM TURNO WHERE DATA = CURRENT_DATE");
        PDV pdv = PdvHarness.start();
        assertEquals(1, Db.count("SELECT COUNT(*) FROM TURNO WHERE DATA = CURRENT_DATE AND STATUS = 'A' AND SEQUENCIAL = ?", ultimo + 1));
        assertEquals("Turno: " + (ultimo + 1), ((JLabel) PdvHarness.campo(pdv, "turnoSequencial")).getText());
    }
}

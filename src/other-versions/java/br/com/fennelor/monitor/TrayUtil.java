/*
 * Puts a tray icon with a stop item and an operations item, and exposes the static status flag
 * that the contingency monitor loop reads on each cycle. Building an instance sets status to true
 * and then installs the icon. Choosing "Parar" clears the flag, so the monitor finishes its
 * current cycle and exits.
 */
package br.com.fennelor.monitor;

import br.com.fennelor.classes.beans.NFCeContingencia;
import br.com.fennelor.classes.dao.NfceContingenciaDAO;
import br.com.fennelor.view.gui.PDVNFCeContingencia;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TrayUtil {

    TrayIcon tray;
    /**
     * Written on the AWT event thread and read by the monitor loop thread. Being volatile lets the
     * loop see the change.
     */
    static volatile boolean status;

    private static Logger LOGGER = LogManager.getLogger(TrayUtil.class);

    public TrayUtil() {
        status = true;
        initialize();
    }

    private PopupMenu menuTryIcon() {
        // After stopping, the item's label is blanked.
        MenuItem item1 = new MenuItem("Parar");
        item1.addActionListener((ActionEvent e) -> {
            status = false;
            item1.setLabel("");
        });

        MenuItem item2 = new MenuItem("Operações");
        // Loads notes with status "R" through the date-filtered query and opens a modal dialog
        // when there are any. Otherwise it tells the user there are none pending.
        item2.addActionListener((ActionEvent e) -> {
            List<NFCeContingencia> listaContingencia = new NfceContingenciaDAO().listarFiltroPorData("R");
            if (!listaContingencia.isEmpty()) {
                new PDVNFCeContingencia(null, true, listaContingencia).setVisible(true);
            } else {
                JOptionPane.showMessageDialog(null, "Não há NFCe em contingencia pendentes");
            }
        });

        PopupMenu popup = new PopupMenu();
        popup.add(item1);
        popup.add(item2);

        return popup;
    }

    private void initialize() {
        Image trayImage = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/icons/sync.png"));
        tray = new TrayIcon(trayImage, "Monitor NFCe", menuTryIcon());
        // SystemTray.getSystemTray throws UnsupportedOperationException where the platform has no
        // tray. That exception is not caught here, unlike the AWTException from add.
        SystemTray sysTray = SystemTray.getSystemTray();

        tray.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                if (evt.getButton() == MouseEvent.BUTTON1) {}
            }
        });
        try {
            sysTray.add(tray);
        } catch (AWTException e) {
            JOptionPane.showMessageDialog(null, "erro " + e);
            LOGGER.error(e);
        }
    }

    /**
     * Uses the icon created by initialize, so it needs a constructed instance whose tray icon
     * exists.
     */
    public void setAlerta(String texto) {
        tray.displayMessage("Atenção!",
                texto, TrayIcon.MessageType.INFO);
    }
}

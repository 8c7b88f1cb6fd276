/*
 * Puts a "Monitor NFCe" icon in the system tray and owns the static status flag that
 * MainNFCeContingencia polls. The "Parar" menu item clears the flag to end that loop. The
 * "Operações" item loads the notes with status "R" and opens PDVNFCeContingencia, or says none are
 * pending. setAlerta shows balloon messages on the icon.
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
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TrayUtil {

    /**
     * Propriedades
     */

    TrayIcon tray;
    /**
     * volatile because the menu listener writes it on the AWT event thread while the monitor loop
     * reads it on another thread.
     */
    static volatile boolean status;
    private static Logger LOGGER = LogManager.getLogger(TrayUtil.class);

    /**
     * Construtor
     */

    public TrayUtil() {

        // Each new instance resets the flag to true, even after an earlier stop.
        status = true;
        initialize();

    }

    /**
     * Métodos
     */

    private PopupMenu menuTryIcon() {

        /**
         * Cria as opções dos menu
         */

        MenuItem item1 = new MenuItem("Parar");

        item1.addActionListener((ActionEvent e) -> status = false);

        MenuItem item2 = new MenuItem("Operações");

        item2.addActionListener((ActionEvent e) -> {

            List<NFCeContingencia> listaContingencia = new NfceContingenciaDAO().listarFiltroPorData("R");

            if (!listaContingencia.isEmpty())
                new PDVNFCeContingencia(null, true, listaContingencia).setVisible(true);
            else
                JOptionPane.showMessageDialog(null, "Não há NFCe em contingencia pendentes");
        });

        /**
         * Cria um menu
         */

        PopupMenu popup = new PopupMenu();

        /**
         * Adiciona as opões no menu
         */

        popup.add(item1);
        popup.add(item2);

        return popup;

    }

    private void initialize() {

        // The icon image is loaded from the classpath resource /icons/sync.png.
        Image trayImage = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/icons/sync.png"));

        tray = new TrayIcon(trayImage, "Monitor NFCe", menuTryIcon());

        SystemTray sysTray = SystemTray.getSystemTray();

        try {

            // If adding fails, the user sees a dialog and the error is logged; the constructor
            // still completes.
            sysTray.add(tray);

        } catch (AWTException e) {

            JOptionPane.showMessageDialog(null, "erro " + e);
            LOGGER.error(e);

        }

    }

    /**
     * Método para mostrar uma mensagem/alerta no system tray
     */

    public void setAlerta(String texto) {

        // Uses the fixed title "Atenção!" and the INFO message type.
        tray.displayMessage("Atenção!", texto, TrayIcon.MessageType.INFO);

    }

    /**
     * Método para mostrar uma mensagem/alerta no system tray
     */

    public void setAlerta(String title, String content, TrayIcon.MessageType type) {

        tray.displayMessage(title, content, type);

    }

}

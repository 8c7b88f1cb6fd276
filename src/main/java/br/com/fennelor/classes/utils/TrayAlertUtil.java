package br.com.fennelor.classes.utils;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.net.MalformedURLException;

/**
 * Shows a balloon message from the system tray.
 */
public class TrayAlertUtil {

    private static TrayIcon iconeAtual;

    /**
     * Puts the program's icon in the system tray and shows the message as a warning balloon.
     * Without a system tray on this desktop an AWTException is thrown, as when adding the icon
     * fails.
     */
    public static void displayTray(String titulo, String mensagem) throws AWTException, MalformedURLException {
        if (!SystemTray.isSupported()) {
            throw new AWTException("A bandeja do sistema não está disponível.");
        }
        SystemTray tray = SystemTray.getSystemTray();
        if (iconeAtual != null) {
            tray.remove(iconeAtual);
            iconeAtual = null;
        }

        Image image = Toolkit.getDefaultToolkit().getImage(TrayAlertUtil.class.getResource("/icons/sync.png"));
        TrayIcon trayIcon = new TrayIcon(image, titulo);
        trayIcon.setImageAutoSize(true);
        tray.add(trayIcon);
        iconeAtual = trayIcon;

        trayIcon.displayMessage(titulo, mensagem, TrayIcon.MessageType.WARNING);
    }
}

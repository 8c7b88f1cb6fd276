package br.com.fennelor.support;

import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.util.Arrays;

/**
 * A system tray on the tests' X display: Debian's fluxbox window manager, whose toolbar holds one
 * (the tray alerts and the contingency monitor need it). Started only when no tray is there.
 */
public final class Bandeja {

    private static Process fluxbox;

    private Bandeja() {
    }

    public static synchronized void iniciar() throws Exception {
        if (SystemTray.isSupported()) {
            return;
        }
        fluxbox = new ProcessBuilder("fluxbox").redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        long fim = System.currentTimeMillis() + 15000;
        while (!SystemTray.isSupported() && System.currentTimeMillis() < fim) {
            Thread.sleep(200);
        }
        if (!SystemTray.isSupported()) {
            throw new IllegalStateException("no system tray on the display");
        }
    }

    /** Ends the window manager this class started, if any. */
    public static synchronized void parar() throws InterruptedException {
        if (fluxbox != null) {
            fluxbox.destroy();
            fluxbox.waitFor();
            fluxbox = null;
        }
    }

    /** The tray icons whose tooltip is the text, oldest first. */
    public static TrayIcon[] icones(String tooltip) {
        return Arrays.stream(SystemTray.getSystemTray().getTrayIcons())
                .filter(i -> tooltip.equals(i.getToolTip())).toArray(TrayIcon[]::new);
    }
}

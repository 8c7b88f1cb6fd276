package br.com.fennelor.support;

import br.com.fennelor.view.gui.ErroGUI;
import br.com.fennelor.view.gui.PDV;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Starts the program as PDV.main does and answers its dialogs the way a user would: the error
 * windows are read and closed, and each JOptionPane gets the next queued answer (OK / the first
 * option when none is queued). Every text shown is recorded for the test to check.
 */
public final class PdvHarness {

    /** Every message shown: JOptionPane texts and error-window titles and messages. */
    public static final List<String> mensagens = Collections.synchronizedList(new ArrayList<>());
    private static final Deque<Object> respostas = new ArrayDeque<>();
    private static Thread watcher;

    private PdvHarness() {
    }

    /** Runs PDV.main and waits for the main window. */
    public static PDV start() throws Exception {
        watch();
        for (Frame f : Frame.getFrames()) {
            if (f instanceof PDV) {
                f.dispose();
            }
        }
        PDV.main(new String[0]);
        long fim = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < fim) {
            for (Frame f : Frame.getFrames()) {
                if (f instanceof PDV && f.isShowing()) {
                    SwingUtilities.invokeAndWait(() -> { });
                    return (PDV) f;
                }
            }
            Thread.sleep(100);
        }
        throw new IllegalStateException("the PDV window did not open; messages: " + mensagens);
    }

    /** Queues the answer for the next JOptionPane: an Integer option, or a String for an input dialog. */
    public static void responder(Object resposta) {
        synchronized (respostas) {
            respostas.add(resposta);
        }
    }

    public static boolean viu(String trecho) {
        synchronized (mensagens) {
            return mensagens.stream().anyMatch(m -> m.contains(trecho));
        }
    }

    private static synchronized void watch() {
        if (watcher != null) {
            return;
        }
        watcher = new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep(150);
                    for (Window w : Window.getWindows()) {
                        if (w.isShowing() && w instanceof JDialog) {
                            answer((JDialog) w);
                        }
                    }
                } catch (Exception e) {
                    // keep watching
                }
            }
        }, "dialog-watcher");
        watcher.setDaemon(true);
        watcher.start();
    }

    private static void answer(JDialog d) throws Exception {
        if (d instanceof ErroGUI) {
            StringBuilder sb = new StringBuilder();
            for (JTextComponent t : find(d, JTextComponent.class)) {
                sb.append(t.getText()).append(" | ");
            }
            mensagens.add("ERRO: " + sb);
            SwingUtilities.invokeLater(d::dispose);
            return;
        }
        List<JOptionPane> panes = find(d, JOptionPane.class);
        if (panes.isEmpty()) {
            return;
        }
        JOptionPane pane = panes.get(0);
        mensagens.add(d.getTitle() + ": " + pane.getMessage());
        Object resposta;
        synchronized (respostas) {
            resposta = respostas.poll();
        }
        Object valor = resposta == null ? Integer.valueOf(0) : resposta;
        SwingUtilities.invokeLater(() -> {
            if (valor instanceof String) {
                pane.setInputValue(valor);
                pane.setValue(JOptionPane.OK_OPTION);
            } else if (pane.getOptions() != null && valor instanceof Integer) {
                pane.setValue(pane.getOptions()[(Integer) valor]);
            } else {
                pane.setValue(valor);
            }
        });
        Thread.sleep(300);
    }

    /** The components of a type inside a container, depth first. */
    public static <T> List<T> find(Container c, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                out.add(type.cast(child));
            }
            if (child instanceof Container) {
                out.addAll(find((Container) child, type));
            }
        }
        return out;
    }

    /** A private field of an object (the PDV's Swing components, DAOs and state). */
    @SuppressWarnings("unchecked")
    public static <T> T campo(Object alvo, String nome) throws Exception {
        Class<?> c = alvo.getClass();
        while (c != null) {
            try {
                Field f = c.getDeclaredField(nome);
                f.setAccessible(true);
                return (T) f.get(alvo);
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            }
        }
        throw new NoSuchFieldException(nome);
    }

    /** Types the text into a field and presses a key on it, as the keyboard would. */
    public static void digitar(JTextField campo, String texto, int tecla) throws Exception {
        SwingUtilities.invokeAndWait(() -> campo.setText(texto));
        tecla(campo, tecla);
    }

    /** Sends one key press to a component on the event thread and waits for its handlers. */
    public static void tecla(Component c, int tecla) throws Exception {
        Component alvo = c instanceof javax.swing.JFrame ? ((javax.swing.JFrame) c).getRootPane() : c;
        SwingUtilities.invokeAndWait(() -> {
            KeyEvent e = new KeyEvent(alvo, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, tecla, KeyEvent.CHAR_UNDEFINED);
            alvo.dispatchEvent(e);
        });
    }

    /** Runs code on the event thread and returns its result. */
    public static <T> T naEdt(Callable<T> acao) throws Exception {
        AtomicReference<T> r = new AtomicReference<>();
        AtomicReference<Exception> erro = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                r.set(acao.call());
            } catch (Exception e) {
                erro.set(e);
            }
        });
        if (erro.get() != null) {
            throw erro.get();
        }
        return r.get();
    }

    /** Waits until a window of the type is showing and returns it. */
    public static <T extends Window> T janela(Class<T> type, long ms) throws InterruptedException {
        long fim = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < fim) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    return type.cast(w);
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    /**
     * A mouse click on a component, as the mouse gives it. Queued on the event thread without
     * waiting, since a click may open a modal dialog (the watcher answers it).
     */
    public static void clicar(Component c) {
        SwingUtilities.invokeLater(() -> c.dispatchEvent(new java.awt.event.MouseEvent(c, java.awt.event.MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), 0, 5, 5, 1, false)));
    }

    /** Waits until the condition holds (checked on the event thread); false when it never did. */
    public static boolean esperar(Callable<Boolean> condicao, long ms) throws Exception {
        long fim = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < fim) {
            if (Boolean.TRUE.equals(naEdt(condicao))) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    /** A key pressed on a window that opens a modal screen: sent without waiting for it. */
    public static void teclaDepois(JRootPane raiz, int tecla) {
        SwingUtilities.invokeLater(() -> raiz.dispatchEvent(new KeyEvent(raiz, KeyEvent.KEY_PRESSED,
                System.currentTimeMillis(), 0, tecla, KeyEvent.CHAR_UNDEFINED)));
    }

    /** Waits for a showing dialog with the title. */
    public static JDialog dialogo(String titulo, long ms) throws InterruptedException {
        long fim = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < fim) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && titulo.equals(((JDialog) w).getTitle())) {
                    return (JDialog) w;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog '" + titulo + "'; messages: " + mensagens);
    }
}

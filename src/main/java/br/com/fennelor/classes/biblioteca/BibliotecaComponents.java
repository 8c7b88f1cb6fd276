package br.com.fennelor.classes.biblioteca;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * Swing helpers shared by the screens: message dialogs, ESC to close, the window icon, the
 * table renderer and sorter, and Enter moving to the next field.
 */
public class BibliotecaComponents {

    private static final String ICONE = "/icons/logo_caixa.png";

    public static void alert(Component parent, String mensagem) {
        JOptionPane.showMessageDialog(parent, mensagem, "Alerta", JOptionPane.WARNING_MESSAGE);
    }

    public static void error(Component parent, String mensagem) {
        JOptionPane.showMessageDialog(parent, mensagem, "Erro", JOptionPane.ERROR_MESSAGE);
    }

    public static void info(Component parent, String mensagem) {
        JOptionPane.showMessageDialog(parent, mensagem, "Info", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * ESC anywhere in the window closes it (dispose).
     */
    public static void setEscComponent(RootPaneContainer container) {
        final JRootPane rootPane = container.getRootPane();
        rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESCAPE");
        rootPane.getActionMap().put("ESCAPE", new AbstractAction("ESCAPE") {
            @Override
            public void actionPerformed(ActionEvent e) {
                Window janela = SwingUtilities.getWindowAncestor(rootPane);
                if (janela != null) {
                    janela.dispose();
                }
            }
        });
    }

    /**
     * Sets the program's icon (/icons/logo_caixa.png on the classpath) on the window. Without that
     * resource the window keeps its default icon.
     */
    public static void setIcon(Window janela) {
        URL icone = BibliotecaComponents.class.getResource(ICONE);
        if (icone != null) {
            janela.setIconImage(new ImageIcon(icone).getImage());
        }
    }

    /**
     * Renderer that centres the cell text.
     */
    public static TableCellRenderer retornCellRendere() {
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.CENTER);
        return renderer;
    }

    /**
     * Lets the user sort the table's rows by clicking a column header.
     */
    public static void shorterTable(TableModel model, JTable tabela) {
        tabela.setRowSorter(new TableRowSorter<TableModel>(model));
    }

    /**
     * Enter in any of the given components moves the focus on, as Tab does, following the
     * window's focus traversal policy. Components made of several parts (a spinner's text field)
     * react to Enter in any part.
     */
    public static void enterFromList(ArrayList<Component> componentes) {
        for (final Component componente : componentes) {
            KeyAdapter enter = new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent e) {
                    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                        componente.transferFocus();
                    }
                }
            };
            addKeyListener(componente, enter);
        }
    }

    private static void addKeyListener(Component componente, KeyAdapter listener) {
        componente.addKeyListener(listener);
        if (componente instanceof Container) {
            for (Component filho : ((Container) componente).getComponents()) {
                addKeyListener(filho, listener);
            }
        }
    }
}

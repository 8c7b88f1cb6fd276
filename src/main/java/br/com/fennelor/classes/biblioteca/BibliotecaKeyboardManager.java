/*
 * Binds a fixed set of Ctrl shortcuts, plus any registered custom ones, to a Swing window's root
 * pane. Each binding calls back into the window through the Keyboard interface. apply checks that
 * the window implements Keyboard, then configureKeyboardShortcuts fills the root pane's InputMap
 * and ActionMap, defaults first and custom entries after. Custom shortcuts live in one static map
 * shared by every window, so they must be registered before apply runs; windows configured earlier
 * do not pick up later additions.
 */
package br.com.fennelor.classes.biblioteca;

import br.com.fennelor.classes.interfaces.Keyboard;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

public class BibliotecaKeyboardManager {

	/**
	 * Keyed by the KeyStroke text (for example "ctrl shift P"), and the same string is reused as
	 * the ActionMap key. Adding the same text twice keeps only the last action.
	 */
	private static final Map<String, AbstractAction> CUSTOM_ACTIONS = new HashMap<>();

	/**
	 * Uses the component's WHEN_IN_FOCUSED_WINDOW map, so the bindings fire whenever any component
	 * inside the window has focus, not only the root pane itself.
	 */
	public static void configureKeyboardShortcuts(JComponent component, Keyboard keyboard) {
		// Obtém os mapas de entrada e ações do componente
		final InputMap inputMap = component.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		final ActionMap actionMap = component.getActionMap();

		// Configura os atalhos de teclado padrão
		configureDefaultActions(inputMap, actionMap, keyboard);

		// Adiciona os atalhos de teclado personalizados
		for (var entry : CUSTOM_ACTIONS.entrySet()) {
			// Custom entries go in after the defaults, so a custom stroke equal to a default one,
			// such as "ctrl N", replaces that InputMap entry and the "novo" action is no longer
			// reached.
			inputMap.put(KeyStroke.getKeyStroke(entry.getKey()), entry.getKey());
			actionMap.put(entry.getKey(), entry.getValue());
		}
	}

	private static void configureDefaultActions(InputMap inputMap, ActionMap actionMap, Keyboard keyboard) {
		// Mapeia "Ctrl+N" para executar a função novo
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_DOWN_MASK), "novo");
		actionMap.put("novo", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				keyboard.novo();
			}
		});

		// Mapeia "Ctrl+Shift+A" para executar a função alterar
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK), "alterar");
		actionMap.put("alterar", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				keyboard.alterar();
			}
		});

		// Mapeia "Ctrl+Shift+V" para executar a função visualizar
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK), "visualizar");
		actionMap.put("visualizar", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				keyboard.visualizar();
			}
		});

		// Mapeia "Ctrl+E" para executar a função excluir
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_DOWN_MASK), "excluir");
		actionMap.put("excluir", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				keyboard.excluir();
			}
		});

		// Mapeia "Ctrl+D" para executar a função duplicar
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_DOWN_MASK), "duplicar");
		actionMap.put("duplicar", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				keyboard.duplicar();
			}
		});
	}

	public static void addCustomShortcut(String keyStroke, AbstractAction action) {
		CUSTOM_ACTIONS.put(keyStroke, action);
	}

	public static void apply(JFrame frame) {
		if (!(frame instanceof Keyboard))
			throw new IllegalArgumentException("O tela não implementou 'Keyboard interface'");

		BibliotecaKeyboardManager.configureKeyboardShortcuts(frame.getRootPane(), (Keyboard) frame);
	}

	public static void apply(JDialog dialog) {
		if (!(dialog instanceof Keyboard))
			throw new IllegalArgumentException("O tela não implementou 'Keyboard interface'");

		BibliotecaKeyboardManager.configureKeyboardShortcuts(dialog.getRootPane(), (Keyboard) dialog);
	}
}

/*
 * Keeps one shared error view, created on first use. Each call refills it through buildErro with
 * the given exception and title, logs the exception, and returns the view for the caller to show.
 */
package br.com.fennelor.classes.error;

import br.com.fennelor.view.gui.ErroGUI;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ErrorController {

    private static ErroGUI instance;
    private final static Logger LOGGER = LogManager.getLogger(ErrorController.class);

    public static ErroGUI getViewError(Exception error, String titulo) {
        if (instance == null) {
            instance = new ErroGUI(null, true);
            System.out.println("[INSTANCIADO VIEW ERROR]");
        }
        instance.buildErro(error, titulo);
        LOGGER.error(error);
        return instance;
    }

}

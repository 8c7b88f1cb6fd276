/*
 * Builds one shared error dialog, fills it with a title, message and icon, and logs the
 * exception's message and stack trace through log4j. The dialog is created on the first call and
 * reused afterwards, so every call returns the same ErroGUI instance, refilled each time.
 */
package br.com.fennelor.classes.error;

import br.com.fennelor.classes.biblioteca.Biblioteca;
import br.com.fennelor.view.gui.ErroGUI;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ErrorController {

    private static ErroGUI instance;

    private static final Logger LOGGER =
            LogManager.getLogger(ErrorController.class);

    public static ErroGUI getViewError(Exception error, String titulo) {
        return getViewError(error, titulo, null, null);
    }

    public static ErroGUI getViewError(Exception error, String titulo, String msg, String icon) {

        if(instance == null){
            instance = new ErroGUI(null, true);
            System.out.println("[INSTANCIADO VIEW ERROR]");
        }

        // The exception's own message is shown when verifica gives an empty Optional for msg.
        String message = Biblioteca.verifica(msg).orElse(error.getMessage());

        instance.buildErro(titulo, message, icon);

        StringBuilder msgLogger = buildMsgLogger(error);

        LOGGER.error(msgLogger);

        return instance;
    }

    private static StringBuilder buildMsgLogger(Exception error) {
        StringBuilder msgLogger = new StringBuilder();
        // A fixed text stands in when the exception has no usable message, followed by one stack
        // frame per line.
        msgLogger.append("\nERROR DETAIL ---> ").append( Biblioteca.verifica(error.getMessage()).orElse("Erro interno") ).append("\n\n");
        for(StackTraceElement stackTraceElement : error.getStackTrace()){
            msgLogger.append(stackTraceElement.toString()).append("\n");
        }
        return msgLogger;
    }
}

/*
 * Checked exception that carries only a message string to its callers.
 */
package br.com.fennelor.classes.exceptions;

public class AdministradoraCartaoException extends Exception {
    public AdministradoraCartaoException(String message) {
        super(message);
    }
}

/*
 * Checked exception whose sole constructor hands a message to Exception.
 */
package br.com.fennelor.classes.exceptions;

public class NFCeException extends Exception {
    public NFCeException(String message) {
        super(message);
    }
}

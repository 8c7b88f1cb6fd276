/*
 * STAND-IN for outside code that cannot be had: the storage port's error, as ControllerStorage
 * uses it.
 */
package br.com.systechbase.domain.errors;

public class StorageServiceException extends Exception {

    public StorageServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}

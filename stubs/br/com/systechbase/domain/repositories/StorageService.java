/*
 * STAND-IN for outside code that cannot be had: the storage port that ControllerStorage
 * implements.
 */
package br.com.systechbase.domain.repositories;

import br.com.systechbase.domain.errors.StorageServiceException;

public interface StorageService {

    void download(String origemFilePath, String destFilePath) throws StorageServiceException;

    void upload(String origemFilePath, String destFilePath) throws StorageServiceException;
}

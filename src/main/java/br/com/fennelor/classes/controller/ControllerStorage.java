/*
 * Adapts the StorageService interface to a FirebaseStorage instance created together with the
 * controller. Downloads pass both paths straight through, so any StorageServiceException comes
 * from FirebaseStorage unchanged.
 */
package br.com.fennelor.classes.controller;

import br.com.systechbase.domain.errors.StorageServiceException;
import br.com.systechbase.domain.repositories.StorageService;
import br.com.systechbase.external.firebase.FirebaseStorage;

public class ControllerStorage implements StorageService {

	private final FirebaseStorage firebaseStorage;

	public ControllerStorage() {
		this.firebaseStorage = new FirebaseStorage();
	}

	@Override
	public void download(String origemFilePath, String destFilePath) throws StorageServiceException {
		this.firebaseStorage.download(origemFilePath, destFilePath);
	}

	@Override
	public void upload(String origemFilePath, String destFilePath) throws StorageServiceException {
		throw new UnsupportedOperationException("Not supported yet.");
	}

}

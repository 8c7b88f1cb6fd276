/*
 * STAND-IN for an outside cloud storage service that cannot be reached from here: download copies
 * the file from a local folder instead. The folder is the system property "storage.local.dir",
 * by default the folder "storage" under the working folder; the remote path is taken relative to it.
 */
package br.com.systechbase.external.firebase;

import br.com.systechbase.domain.errors.StorageServiceException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class FirebaseStorage {

    private final Path pasta = Paths.get(System.getProperty("storage.local.dir", System.getProperty("user.dir") + "/storage"));

    public void download(String origemFilePath, String destFilePath) throws StorageServiceException {
        Path origem = pasta.resolve(origemFilePath.replaceFirst("^/+", ""));
        Path destino = Paths.get(destFilePath);
        try {
            if (destino.getParent() != null) {
                Files.createDirectories(destino.getParent());
            }
            Files.copy(origem, destino, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException ex) {
            throw new StorageServiceException("Falha ao baixar " + origemFilePath, ex);
        }
    }
}

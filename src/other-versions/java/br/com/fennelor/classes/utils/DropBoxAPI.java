/*
 * Wraps a Dropbox v2 client for folder creation, listing, upload, download and deletion, and for
 * checking licence and request folders and version markers. The constructor builds the client
 * once, and every method reuses it. Most methods catch Dropbox and I/O errors themselves, log
 * them, and report failure through a false, null or empty return. uploadFile instead passes its
 * exceptions on to the caller.
 */
package br.com.fennelor.classes.utils;

import br.com.fennelor.classes.biblioteca.Biblioteca;
import br.com.fennelor.classes.biblioteca.BibliotecaArquivo;

import com.dropbox.core.DbxException;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.CreateFolderErrorException;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;
import com.dropbox.core.v2.files.UploadErrorException;
import com.dropbox.core.v2.users.FullAccount;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JOptionPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DropBoxAPI {

  private static Logger logger = LogManager.getLogger(DropBoxAPI.class);

  private static final String ACCESS_TOKEN = "YOUR_DROPBOX_ACCESS_TOKEN";
  private DbxRequestConfig config = null;
  DbxClientV2 client = null;
  FullAccount account = null;

  /**
   * The account lookup only confirms the token and prints the display name. A failure is logged,
   * and the object is still built with a client that later calls will use.
   */
  public DropBoxAPI() {
    config = new DbxRequestConfig("dropbox/system");
    client = new DbxClientV2(config, ACCESS_TOKEN);
    try {
      FullAccount account = client.users().getCurrentAccount();
      System.out.println(account.getName().getDisplayName());
    } catch (DbxException dbxe) {
      logger.error(dbxe);
    }
  }

  /**
   * Returns true only when the folder is created. A path conflict, meaning something already
   * exists there, is told apart from other create errors only in the log. Both return false, like
   * any other Dropbox error.
   */
  public boolean createFolder(String folderName) throws DbxException {
    try {
      FolderMetadata folder = client.files().createFolder(folderName);
      System.out.println(folder.getName());
      return true;
    } catch (CreateFolderErrorException err) {
      if (err.errorValue.isPath()
          && err.errorValue.getPathValue().isConflict()) {
        System.out.println("Something already exists at the path.");
        logger.error(err);
      } else {
        System.out.print("Some other CreateFolderErrorException occurred...");
        logger.error(err);
      }
    } catch (DbxException err) {
      System.out.print("Some other Exception occurred...");
      logger.error(err);
    }
    return false;
  }

  /**
   * Prints the root folder page by page. Each listFolderContinue call uses the cursor from the
   * previous page until getHasMore is false.
   */
  public void listFolder() {
    try {
      ListFolderResult result = client.files().listFolder("");
      while (true) {
        for (Metadata metadata : result.getEntries()) {
          System.out.println(metadata.getPathLower());
        }

        if (!result.getHasMore()) {
          break;
        }

        result = client.files().listFolderContinue(result.getCursor());
      }
    } catch (DbxException dbxe) {
      logger.error(dbxe);
    }
  }

  /**
   * The local stream is closed by try-with-resources even when the upload throws. Errors reach the
   * caller.
   */
  public void uploadFile(String path, String foldername)
      throws FileNotFoundException, DbxException, UploadErrorException,
      IOException {
    try (InputStream in = new FileInputStream(path)) {
      FileMetadata metadata = client.files().uploadBuilder(foldername)
          .uploadAndFinish(in);
    }
  }

  /**
   * Downloads the remote path into a local file. The finally block closes the stream whether or
   * not the download succeeds.
   */
  public void readFile(String foldername, String pathfilename) {
    try {
      FileOutputStream downloadFile = new FileOutputStream(pathfilename);
      try {
        FileMetadata metadata = client.files().downloadBuilder(foldername)
            .download(downloadFile);
      } finally {
        downloadFile.close();
      }
    } catch (DbxException | IOException e) {
      logger.error(e);
    }
  }

  /**
   * On failure the user sees a licence error dialog, and the local target file, which
   * FileOutputStream may already have created empty, is deleted.
   */
  public void readLicence(String foldername, String pathfilename) {
    String x = pathfilename;
    try {
      FileOutputStream downloadFile = new FileOutputStream(pathfilename);
      try {
        FileMetadata metadata = client.files().downloadBuilder(foldername)
            .download(downloadFile);
      } finally {
        downloadFile.close();
      }
    } catch (DbxException | IOException e) {
      JOptionPane.showMessageDialog(null,
          "Erro: Licenca não liberada ou não encontrada!", "Erro",
          JOptionPane.ERROR_MESSAGE);
      BibliotecaArquivo.delete(x);
      logger.error(e);
    }
  }

  public String getFileToTxt(String direct, int codigoCaixa, String foldername, String pathfilename) {
    // Strips the config file name to get its parent folder. For example, codigoCaixa 3 and
    // "/tmp/configNFCe3.json" give "/tmp". mkdir creates only the last level.
    String dir = pathfilename.replace("/configNFCe"+codigoCaixa+".json", "");
    if (new File(dir).exists()) {
      logger.warn("diretório temporário existe!");
    } else if (new File(dir).mkdir()) {
      logger.warn("diretório (re)criado com sucesso!");
    }

    try {
      String s;
      // The file is read back before the finally block deletes it. On a Dropbox or I/O error, ""
      // is returned.
      try {
        try (FileOutputStream downloadFile = new FileOutputStream(direct + pathfilename)) {
          client.files().downloadBuilder(foldername).download(downloadFile);
          s = BibliotecaArquivo.read(direct, pathfilename);
        }
      } finally {
        // The downloaded file is only temporary
        BibliotecaArquivo.delete(direct + pathfilename);
      }
      return s;
    } catch (DbxException | IOException e) {
      logger.error(e);
      return "";
    }
  }

  /**
   * Makes sure the destination folder exists, then downloads into folderDestino/nome. Returns
   * false on a Dropbox or I/O error.
   */
  public boolean getTabelaIBPT(String folderOrigem, String folderDestino, String nome) {
    String dir = folderDestino;
    if (new File(dir).exists()) {
      logger.warn("diretório existe!");
    } else if (new File(dir).mkdir()) {
      logger.warn("diretório (re)criado com sucesso!");
    }

    try (FileOutputStream downloadFile = new FileOutputStream(folderDestino + "/" + nome)) {
      FileMetadata metadata = client.files().downloadBuilder(folderOrigem)
          .download(downloadFile);
      return true;
    } catch (DbxException | IOException e) {
      logger.error(e);
      return false;
    }
  }

  public void deleteFile(String path) {
    try {
      client.files().delete(path);
    } catch (DbxException dbxe) {
      logger.error(dbxe);
    }
  }

  /**
   * A licence exists when an entry in "/LICENCAS" has the encoded CNPJ as its name. Errors give
   * false.
   */
  public boolean seachFolderLicence(String cnpj) {
    try {
      ListFolderResult result = client.files().listFolder("/LICENCAS");
      if (result.getEntries().stream()
          .anyMatch((entry) -> (entry.getName()
          .equals(Biblioteca.encode(cnpj)))))
        return true;
    } catch (DbxException dbxe) {
      logger.error(dbxe);
    }
    return false;
  }

  /**
   * Same check as seachFolderLicence, against "/SOLICITACOES".
   */
  public boolean seachFolderSolicitation(String cnpj) {
    try {
      ListFolderResult result = client.files().listFolder("/SOLICITACOES");
      if (result.getEntries().stream()
          .anyMatch((entry) -> (entry.getName()
          .equals(Biblioteca.encode(cnpj)))))
        return true;
    } catch (DbxException dbxe) {
      logger.error(dbxe);
    }
    return false;
  }

  /**
   * The version is the name of the first entry in the folder. An empty folder makes get(0) throw
   * IndexOutOfBoundsException, which is not caught here. Dropbox errors give null.
   */
  public String getVersaoTabelaIBPT() {
    try {
      ListFolderResult result = client.files().listFolder("/TABELAIBPT");
      return result.getEntries().get(0).getName();
    } catch (DbxException dbxe) {
      logger.error(dbxe);
    }
    return null;
  }

  /**
   * Same rule as getVersaoTabelaIBPT, applied to the base-version folder.
   */
  public String getVersaoBase() {
    try {
      ListFolderResult result = client.files().listFolder("/DOMINIOS_UPDATE/BASE_SILENT/VERSAO");
      return result.getEntries().get(0).getName();
    } catch (DbxException dbxe) {
      logger.error(dbxe);
    }
    return null;
  }

}

/*
 * Wraps a single Dropbox API v2 client, built in the constructor from an access token and used by
 * every other method, so construction must come first. createFolder, listFolder, downloadFile,
 * deleteFile and getFileToTxt catch their own failures and show them in an ErrorController dialog.
 * getTabelaIBPT and getVersaoTabelaIBPT only log and return false or null, and uploadFile passes
 * its exceptions on to the caller. getFileToTxt and getTabelaIBPT create a missing local target
 * directory before downloading.
 */
package br.com.fennelor.classes.utils;

import br.com.fennelor.classes.biblioteca.BibliotecaArquivo;
import br.com.fennelor.classes.error.ErrorController;

import com.dropbox.core.DbxException;
import com.dropbox.core.DbxHost;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.http.StandardHttpRequestor;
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

import javax.net.ssl.HttpsURLConnection;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DropBoxAPI {

    private DbxRequestConfig config = null;
    DbxClientV2 client = null;
    FullAccount account = null;

    static Logger logger = LogManager.getLogger(DropBoxAPI.class);

    /**
     * Checks the token by fetching the current account and printing its display name; a
     * DbxException there is only logged, so construction succeeds even when the token is rejected.
     */
    public DropBoxAPI(String ACCESS_TOKEN) {
    
        config = new DbxRequestConfig("dropbox/system");

        // "dropbox.host" (a host name, e.g. localhost) points the client at a local stand-in of the service on
        // the HTTPS port, trusted through the JVM's trust store instead of the SDK's pinned Dropbox
        // certificates; unset, the client reaches Dropbox.
        String host = System.getProperty("dropbox.host");
        // With the property set, one host name fills all four DbxHost roles (API, content, web,
        // notify), and configureConnection puts the JVM default socket factory on each HTTPS
        // connection.
        client = host == null ? new DbxClientV2(config, ACCESS_TOKEN) : new DbxClientV2(DbxRequestConfig.newBuilder("dropbox/system")
                .withHttpRequestor(new StandardHttpRequestor(StandardHttpRequestor.Config.DEFAULT_INSTANCE) {
                    @Override
                    protected void configureConnection(HttpsURLConnection conn) {
                        conn.setSSLSocketFactory(HttpsURLConnection.getDefaultSSLSocketFactory());
                    }
                }).build(), ACCESS_TOKEN, new DbxHost(host, host, host, host));

        // Validate that the access token works
        try {
            FullAccount account = client.users().getCurrentAccount();
            System.out.println(account.getName().getDisplayName());
        } catch (DbxException dbxe) {
            logger.error("Erro... " + dbxe);
        }
    }

    /**
     * Returns true when the folder is created, or false after a dialog for any DbxException; a
     * path conflict, meaning something already sits at folderName, gets its own message.
     */
    public boolean createFolder(String folderName) throws DbxException {

        try {

            FolderMetadata folder = client.files().createFolder(folderName);
            System.out.println(folder.getName());

            return true;

        } catch (CreateFolderErrorException err) {

            if (err.errorValue.isPath() && err.errorValue.getPathValue().isConflict()) {

                System.out.println("Something already exists at the path.");
                ErrorController.getViewError(err, "Erro", "Algo já existe na pasta", null).setVisible(true);

            } else {

                System.out.print("Some other CreateFolderErrorException occurred...");
                ErrorController.getViewError(err, "Erro", "Alguma outra excessão de criação de pasta ocorreu", null).setVisible(true);
            }

        } catch (DbxException err) {

            System.out.print("Some other Exception occurred...");
            ErrorController.getViewError(err, "Erro", "Algo aconteceu na criação da pasta", null).setVisible(true);
        }

        return false;
    }

    /**
     * Mostra o conteúdo da pasta
     */
    public void listFolder() {

        try {

            // The empty path is the account root in API v2. Entries arrive in pages, so the loop
            // follows the cursor with listFolderContinue until getHasMore is false.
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
            ErrorController.getViewError(dbxe, "Erro", "Erro ao listar pastas", null).setVisible(true);
        }
    }

    /**
     * Faz o upload um arquivo para a nuvem
     *
     * @param path      caminho local do arquivo
     * @param foldername caminho da pasta da nuvem
     */
    public void uploadFile(String path, String foldername) throws FileNotFoundException, DbxException, UploadErrorException, IOException {

        // foldername is the full cloud destination path, file name included; try-with-resources
        // closes the stream even when the upload throws.
        try (InputStream in = new FileInputStream(path)) {
            FileMetadata metadata = client.files().uploadBuilder(foldername).uploadAndFinish(in);
        }
    }

    /**
     * Faz o download um arquivo da nuvem
     *
     * @param foldername      caminho na nuvem
     * @param pathfilename caminho da pasta local
     */
    public void downloadFile(String foldername, String pathfilename) {

        try {

            FileOutputStream downloadFile = new FileOutputStream(pathfilename);

            try {

                FileMetadata metadata = client.files().downloadBuilder(foldername).download(downloadFile);

            } finally {

                // Closing in finally releases the local file before the catch deletes it, for
                // open, download and close failures alike.
                downloadFile.close();
            }

        } catch (DbxException | IOException e) {

            
            // Removes the empty or partial local file, so a failed download leaves no file behind.
            BibliotecaArquivo.delete(pathfilename);
            ErrorController.getViewError(e, "Erro", "Erro ao baixar arquivo", null).setVisible(true);
        }
    }

    /**
     * Apaga um arquivo na nuvem
     *
     * @param path caminho na nuvem
     */
    public void deleteFile(String path) {

        try {

            client.files().delete(path);

        } catch (DbxException dbxe) {

            ErrorController.getViewError(dbxe, "Erro", "Erro ao apagar arquivo", null).setVisible(true);
        }
    }

    /**
     * Downloads foldername to direct+pathfilename, reads it back as text, then deletes the local
     * copy in finally, so it exists only while it is read. Returns the text, or "" after a dialog
     * on DbxException or IOException.
     */
    public String getFileToTxt(String direct, int codigoCaixa, String foldername, String pathfilename) {
    	
    	// Strips the "/configNFCe<codigoCaixa>.json" suffix under the direct prefix. For example,
    	// "/tmp/configNFCe3.json" with codigoCaixa 3 gives direct + "/tmp".
    	String dir = direct + pathfilename.replace("/configNFCe"+codigoCaixa+".json", "");
		
		
		// mkdir creates only the last level, so the parent of dir must already exist; otherwise
		// opening the stream below throws an IOException.
		if(new File(dir).exists())
	    	System.out.println("[getFileToTxt] - diretório temporário existe!");
	    else if(new File(dir).mkdir())
	    	System.out.println("[getFileToTxt] - diretório (re)criado com sucesso!");
		
        try {

            try(FileOutputStream downloadFile = new FileOutputStream(direct+pathfilename)) {

                client.files().downloadBuilder(foldername).download(downloadFile);
                
                return BibliotecaArquivo.read(direct, pathfilename);

            } finally {

            	BibliotecaArquivo.delete(direct+pathfilename);
            }

        } catch (DbxException | IOException e) {


            ErrorController.getViewError(e, "Erro", "Erro ao tentar obter arquivo em texto", null).setVisible(true);
        }
        
        return "";
    }

    /**
     * Downloads folderOrigem into folderDestino/nome and returns true; a DbxException or
     * IOException is logged and gives false, with no dialog.
     */
    public boolean getTabelaIBPT(String folderOrigem, String folderDestino, String nome) {

		if(new File(folderDestino).exists())
	    	System.out.println("[getTabelaIBPT] - diretório temporário existe!");
	    else if(new File(folderDestino).mkdir())
	    	System.out.println("[getTabelaIBPT] - diretório (re)criado com sucesso!");
		
        try (FileOutputStream downloadFile = new FileOutputStream(folderDestino+"/"+nome)) {

            FileMetadata metadata = client.files().downloadBuilder(folderOrigem).download(downloadFile);
            
            return true;
            
        } catch (DbxException | IOException e) {
        	
			logger.error("Erro... " + e);
			return false;
        }
    }
    
    /**
     * Returns the name of the first entry in /TABELAIBPT, read from the first page of the listing
     * only; a DbxException is logged and gives null.
     */
    public String getVersaoTabelaIBPT() {
    	
    	/** Mostra o conteúdo da pasta No tabela IBPT só será mostrado um arquivo */ 
        try {
			ListFolderResult result = client.files().listFolder("/TABELAIBPT");
			return result.getEntries().get(0).getName();
		} catch (DbxException dbxe) {
			logger.error("Erro... " + dbxe);
			return null;
		}
    }
    
}

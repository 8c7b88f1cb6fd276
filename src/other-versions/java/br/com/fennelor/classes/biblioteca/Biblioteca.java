/*
 * Static helpers for a Swing desktop program: emptiness checks, error and permission dialogs, a
 * Firebird backup through the gbak tool, zip extraction, HMAC and SHA-256 hex digests, Base64,
 * loading properties, a network-card identifier and a random 13-character code. The methods share
 * no state except the class logger, so they can be called in any order. Several of them report
 * failures through JOptionPane dialogs or the log and then return null, 1 or an empty string
 * instead of throwing, so callers must check what comes back.
 */
package br.com.fennelor.classes.biblioteca;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.Optional;
import java.util.Properties;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Biblioteca {

    private static Logger LOGGER = LogManager.getLogger(Biblioteca.class);

    /**
     * @param obj String, Collection
     * @param <T> Object
     * @return Retorna null, vazio ou objeto
     */
    public static <T> Optional<T> verifica(T obj) {
        if (obj == null) {
            return Optional.empty();
        }
        if (obj instanceof Collection) {
            return ((Collection) obj).isEmpty() ? Optional.empty() : Optional.of(obj);
        }
        // A collection counts as empty only by its size, so a list holding a single null is kept.
        // Any other object is judged by its trimmed String.valueOf text: "  ", "NULL" and " null "
        // give empty, while the Integer 0 gives Optional.of(0).
        String s = String.valueOf(obj).trim();
        return s.length() == 0 || s.equalsIgnoreCase("null") ? Optional.empty() : Optional.of(obj);
    }

    /**
     * @param obj String, Collection
     * @return Retorna se está vazio ou não
     */
    public static boolean isEmpty(Object obj) {
        // Uses the same rules as verifica, so isEmpty(x) is true exactly when verifica(x) returns
        // an empty Optional.
        if (obj == null) {
            return true;
        }
        if (obj instanceof Collection) {
            return ((Collection) obj).isEmpty();
        }
        String s = String.valueOf(obj).trim();
        return s.length() == 0 || s.equalsIgnoreCase("null");
    }    

    /**
     * @param msg Mensagem
     * @param title Título da janela
     */
    public static void buildMensagem(String msg, String title) {
        // Wraps the text in a read-only, line-wrapped text area of 10 rows by 30 columns so long
        // messages fit the dialog. The OK or Cancel choice returned by showConfirmDialog is not
        // used.
        JTextArea jta = new JTextArea(msg);
        jta.setRows(10);
        jta.setColumns(30);
        jta.setAutoscrolls(true);
        jta.setLineWrap(true);
        jta.setEditable(false);
        JOptionPane.showConfirmDialog(null, new Object[]{jta}, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * @param pathOrigin String
     * @param pathTarget String
     * @return int 0-Sucesso | 1-Falha
     */
    public static int realizaBackup(String pathOrigin, String pathTarget) {
        // Starts at 1, so failure is returned when both attempts fail. Otherwise it holds gbak's
        // exit code, where 0 means success.
        int statusBackup = 1;
        try {
            // Passes the database at pathOrigin and writes the output file BACKUP.FBK inside the
            // pathTarget folder.
            String output = String.format("C:\\Program Files\\Firebird\\Firebird_2_5\\bin\\gbak.exe -user SYSDBA -pas masterkey %s %s\\BACKUP.FBK",
                    pathOrigin, pathTarget);
            Process p = Runtime.getRuntime().exec(output);
            statusBackup = p.waitFor();
        } catch (IOException | InterruptedException ex) {
            // The Program Files (x86) path is tried only when the first attempt throws, for
            // example because the executable is missing there. A gbak that starts and then exits
            // with a nonzero code is not retried.
            try {
                String output = String.format("C:\\Program Files (x86)\\Firebird\\Firebird_2_5\\bin\\gbak.exe -user SYSDBA -pas masterkey %s %s\\BACKUP.FBK",
                        pathOrigin, pathTarget);
                Process p = Runtime.getRuntime().exec(output);
                statusBackup = p.waitFor();
                System.out.println("[STATUS BACKUP] : " + statusBackup);
            } catch (IOException | InterruptedException ex1) {
                JOptionPane.showMessageDialog(null, "Backup NÃO realizado!", "Erro", JOptionPane.ERROR_MESSAGE);
                LOGGER.error(ex1);
            }
        }
        System.out.println("[STATUS BACKUP] : " + statusBackup);
        // Only exit code 0 is logged as success.
        if (statusBackup == 0) {
            LOGGER.warn("Backup realizado com sucesso!");
        }
        return statusBackup;
    }

    /**
     * Unzip ZipFile
     *
     * @param zipFile Arquivo zip
     * @param destination Diretorio de destino
     */
    public static void unzip(final Path zipFile, final Path destination) {
        // Entries are read in stream order. For each file entry, bytes are copied until read
        // returns -1, which marks the end of that entry, not of the archive.
        try (ZipInputStream zis = new ZipInputStream(Files.newInputStream(zipFile))) {
            ZipEntry zipElement = zis.getNextEntry();
            Path newFilePath;
            Path baseDir = destination.toAbsolutePath().normalize();
            while (zipElement != null) {
                // Cria o Diretorio se nao existir
                newFilePath = destination.resolve(zipElement.getName());
                // Each entry name is resolved and normalized, then compared with the normalized
                // destination, so a name such as "../x.txt" cannot write outside it. Such an entry
                // aborts the whole extraction, and entries written before it stay on disk.
                if (!newFilePath.toAbsolutePath().normalize().startsWith(baseDir)) {
                    throw new IOException("Entrada fora do diretorio de destino: " + zipElement.getName());
                }

                if (zipElement.isDirectory()) {
                    Files.createDirectories(newFilePath);
                } else {
                    // A file entry may come without a separate directory entry, so any missing
                    // parent folders are created first.
                    if (!Files.exists(newFilePath.getParent())) {
                        Files.createDirectories(newFilePath.getParent());
                    }

                    // An existing file at this path is overwritten, because newOutputStream
                    // without options creates the file or truncates it.
                    try (OutputStream bos = Files.newOutputStream(newFilePath)) {
                        int len;
                        byte[] buffer = new byte[4096];
                        while ((len = zis.read(buffer)) != -1) {
                            bos.write(buffer, 0, len);
                        }
                    }
                }
                zipElement = zis.getNextEntry();
            }
        } catch (IOException ex) {
            LOGGER.warn("Erro: " + ex);
            // Any I/O failure is logged and rethrown unchecked, so callers see a RuntimeException
            // rather than an IOException.
            throw new RuntimeException(ex);
        }

    }

    /**
     * @param p Lista permissões disponiveis para o usuário logado
     * @param permiss Permissão a ser verificada
     * @return Retorna se o usuário possui a permissão
     */
    public static boolean verificaPermissao(List<String> p, String permiss) {
        // Matching is exact and case-sensitive through List.contains. A denial shows its own
        // dialog, so callers only need to act on the false.
        if (p.contains(permiss)) {
            return true;
        } else {
            JOptionPane.showMessageDialog(null, "Usuário sem permissão");
            return false;
        }
    }

    /**
     * @param msg Mensagem
     * @param keyString Chave
     * @param simbol String Simbol Ex:"SHA256 = HmacSHA256"
     * @return Retorna uma criptografia em HMAC
     */
    public static String hmacDigest(String msg, String keyString, String simbol) {
        String digest = null;
        try {
            // The same algorithm name, such as "HmacSHA256", is used for both the key and the Mac.
            // The key is encoded as UTF-8 but the message as ASCII, so non-ASCII characters in msg
            // are hashed as '?'.
            SecretKeySpec key = new SecretKeySpec(keyString.getBytes("UTF-8"), simbol);
            Mac mac = Mac.getInstance(simbol);
            mac.init(key);

            byte[] bytes = mac.doFinal(msg.getBytes("ASCII"));

            StringBuilder hash = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0xFF turns the signed byte into 0-255, and single-digit results are
                // left-padded. So byte 0x0A gives "0a" and -1 gives "ff", and the result is
                // lowercase hex with two characters per byte.
                String hex = Integer.toHexString(0xFF & bytes[i]);
                if (hex.length() == 1) {
                    hash.append('0');
                }
                hash.append(hex);
            }
            digest = hash.toString();
        } catch (UnsupportedEncodingException | InvalidKeyException | NoSuchAlgorithmException ex) {
            LOGGER.error(ex);
        }
        return digest;
    }

    /**
     * @param texto Texto a ser codificado
     * @return Retorna o texto codificado em Base64
     */
    public static String encode(String texto) {
        // Both encode and decode use the platform default charset, so text round-trips exactly
        // only when both sides run with the same default.
        return Base64.getEncoder().encodeToString(texto.getBytes());
    }

    /**
     * @param texto Texto em Base64 a ser decodificado
     * @return Retorna o texto decodificado
     */
    public static String decode(String texto) {
        // Input that is not valid Base64 makes the decoder throw IllegalArgumentException, which
        // is not caught here.
        return new String(Base64.getDecoder().decode(texto));
    }

    /**
     * @param path String Caminho do arquivo
     * @return Properties Retorna um properties
     */
    public static Properties getProp(String path) {
        // The stream is declared outside the try so the finally block can close it on every path,
        // including after return props.
        FileInputStream file = null;
        try {
            Properties props = new Properties();
            file = new FileInputStream(path);
            props.load(file);

            return props;

        } catch (FileNotFoundException ex) {
            JOptionPane.showMessageDialog(null, "Arquivo de configurações não encontrado!");
            LOGGER.error(ex);
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(null, "Impossível ler arquivo!");
            LOGGER.error(ex);
        } finally {
            try {
                if (file != null) {
                    file.close();
                }
            } catch (IOException ex) {
                JOptionPane.showMessageDialog(null, "Erro!");
                LOGGER.error(ex);
            }
        }
        // Reached only when the file is missing or unreadable, after the dialog has been shown, so
        // callers must handle null.
        return null;
    }

    /**
     * Code to get the computers mac address.
     *
     * @return String
     */
    public static String getComputerIdentifier() {
        try {
            String macAddress = "";
            NetworkInterface bestInterface = null;
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // The private index field of NetworkInterface is read by reflection so the eligible
            // interface with the lowest index can be chosen. If the field cannot be opened,
            // indexField stays null and the first eligible interface is taken.
            Field indexField = null;

            try {
                indexField = NetworkInterface.class.getDeclaredField("index");
                indexField.setAccessible(true);

            } catch (NoSuchFieldException | RuntimeException ex) {
                indexField = null;
                LOGGER.error(ex);
            }
            while (interfaces.hasMoreElements()) {
                NetworkInterface atualInterface = interfaces.nextElement();
                // Only interfaces that are not loopback, virtual or point-to-point and that have a
                // hardware address are considered.
                if (atualInterface.isLoopback() || atualInterface.isVirtual() || atualInterface.isPointToPoint() || atualInterface.getHardwareAddress() == null) {
                    continue;
                }
                try {
                    // When the index is available, an interface replaces the current best only if
                    // its index is smaller, so indexes 5, 2 and 7 leave index 2. Without the
                    // index, the loop breaks after the first candidate.
                    if (bestInterface == null || indexField == null || indexField.getInt(bestInterface) > indexField.getInt(atualInterface)) {
                        bestInterface = atualInterface;
                        InetAddress address = InetAddress.getLocalHost();
                        NetworkInterface.getByInetAddress(address);
                        if (indexField == null) {
                            break;
                        }
                    }
                } catch (IllegalAccessException | IllegalArgumentException | SocketException | UnknownHostException ex) {
                    LOGGER.error(ex);
                }
            }
            if (bestInterface != null) {
                // Each byte becomes two uppercase hex digits with no separator, so a six-byte
                // address gives a 12-character string.
                for (int i = 0; i < bestInterface.getHardwareAddress().length; i++) {
                    macAddress += String.format("%02X", bestInterface.getHardwareAddress()[i]);
                }
            } else {
                // This RuntimeException is not caught by the SocketException handler below, so it
                // reaches the caller.
                throw new RuntimeException("Nenhuma interface de rede habilitada para identificação do computador encontrada.");
            }

            return macAddress;
        } catch (SocketException ex) {
        }

        return null;
    }

    /**
     * @return StringBuilder
     */
    public static StringBuilder codigoAleatorio() {
        // The code always starts with the fixed prefix "789" and then gets ten digits from 0 to 9,
        // giving 13 characters, for example 7890412839571.
        StringBuilder codigo = new StringBuilder("789");

        Random semente = new Random();

        // The digit generator is seeded from another Random's nextInt, so each call starts a fresh
        // sequence.
        Random gerador = new Random(semente.nextInt());

        for (int j = 0; j < 10; j++) {
            int nDigito = gerador.nextInt(10);
            codigo.append(nDigito);
        }
        return codigo;
    }

    /**
     * @param senhaOriginal Senha a ser criptografada
     * @return Retorna a senha encriptografada
     */
    public static String criptSenha(String senhaOriginal) {
        String senha;
        try {
            // Hashes the UTF-8 bytes with SHA-256 and writes each of the 32 bytes as two uppercase
            // hex digits, giving 64 characters. The same input always gives the same text.
            MessageDigest algorithm = MessageDigest.getInstance("SHA-256");
            byte messageDigest[] = algorithm.digest(senhaOriginal.getBytes("UTF-8"));
            StringBuilder hexString = new StringBuilder();
            for (byte b : messageDigest) {
                hexString.append(String.format("%02X", 0xFF & b));
            }
            senha = hexString.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException ex) {
            JOptionPane.showMessageDialog(null, "Erro ao criar senha!\n" + ex);
            LOGGER.error(ex);
            // On failure a dialog is shown and an empty string is returned, whereas hmacDigest
            // returns null.
            return "";
        }
        return senha;
    }

}

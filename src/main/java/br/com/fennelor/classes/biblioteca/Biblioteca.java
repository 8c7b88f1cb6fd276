package br.com.fennelor.classes.biblioteca;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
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
import java.nio.file.Paths;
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

/**
 *
 * Classe para definicao de metodos basicos e uteis
 *
 */
public class Biblioteca
{

    /**
     * Shared log4j logger for the helper methods below that catch and log their own exceptions.
     */
    private static Logger LOGGER = LogManager.getLogger(Biblioteca.class);

    /**
     *
     * Efetua a verificacao se um Object etsa vazio ou null
     *
     * @param <T>
     * @param obj
     * @return Object as Optional
     */
    public static <T> Optional<T> verifica(T obj)
    {
        // Null, an empty collection, or a value whose trimmed text is empty or "null" in any case
        // all give Optional.empty(). For example, " NULL " is treated as absent.
        if (obj == null)
        {
            return Optional.empty();
        }
        if (obj instanceof Collection<?>)
        {
            return ((Collection<?>) obj).isEmpty()
                    ? Optional.empty()
                    : Optional.of(obj);
        } else
        {
            // Any non-collection value is judged by its toString() text, so an object whose
            // toString() prints "null" counts as empty too.
            final String string = String.valueOf(obj).trim();
            return (string.length() == 0 || string.equalsIgnoreCase("null"))
                    ? Optional.empty()
                    : Optional.of(obj);
        }
    }

    /**
     *
     * Efetua a verificacao se um Object etsa vazio ou null
     *
     * @param obj
     * @return true se vazio ou null
     */
    public static boolean isEmpty(Object obj)
    {
        // Uses the same emptiness rule as verifica, so isEmpty(x) always equals
        // !verifica(x).isPresent().
        if (obj == null)
        {
            return true;
        }
        if (obj instanceof Collection<?>)
        {
            return ((Collection<?>) obj).isEmpty();
        } else
        {
            final String string = String.valueOf(obj).trim();
            return (string.length() == 0 || string.equalsIgnoreCase("null"));
        }
    }

    /**
     *
     * Metodo que retorna o Object informado caso a condicao seja verdadeira
     *
     * @param <T>
     * @param condicional
     * @param obj
     * @return o Object informado, ou null se a condicao for falsa
     */
    public static <T> T getIfTrue(boolean condicional, T obj)
    {
        return condicional ? obj : null;
    }

    /**
     *
     * Metodo para exibicao de mensagens em uma area de texto
     *
     * @param msg
     * @param title
     */
    public static void buildMensagem(String msg, String title)
    {
        JTextArea jta = new JTextArea(msg);
        jta.setRows(10);
        jta.setColumns(30);
        jta.setAutoscrolls(true);
        jta.setLineWrap(true);
        jta.setEditable(false);
        // The dialog offers OK and Cancel, but the choice is ignored, so it only informs the user.
        JOptionPane.showConfirmDialog(null, new Object[]{jta}, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE);
    }

    /**
     *
     * Metodo so funciona para bases Firebird SQL e e utilizado para realizar
     * backup das mesmas.
     *
     * @param local
     * @param backup
     * @return o status da emissao do backup
     */
    public static int realizaBackup(String local, String backup)
    {
        String output;
        // Starts at 1 so that the method reports failure when neither gbak call could run. gbak
        // signals success with exit code 0.
        int statusBackup = 1;
        try
        {
            // The result is written as BACKUP.FBK inside the folder passed as backup. waitFor
            // blocks until gbak ends.
            output = "C:\\Program Files\\Firebird\\Firebird_2_5\\bin\\gbak.exe";
            statusBackup = Runtime.getRuntime().exec(new String[]{output, "-user", "SYSDBA", "-pas", "masterkey", local, backup + "\\BACKUP.FBK"}).waitFor();
        } catch (IOException | InterruptedException ex)
        {
            try
            {
                // The second install path is tried only when the first call throws, for example
                // when the executable is missing. A nonzero exit code from the first call does not
                // trigger it.
                output = "C:\\Program Files (x86)\\Firebird\\Firebird_2_5\\bin\\gbak.exe";
                statusBackup = Runtime.getRuntime().exec(new String[]{output, "-user", "SYSDBA", "-pas", "masterkey", local, backup + "\\BACKUP.FBK"}).waitFor();
                System.out.println("[STATUS BACKUP] : " + statusBackup);
            } catch (IOException | InterruptedException ex1)
            {
                JOptionPane.showMessageDialog(null, "Backup NÃO realizado!", "Erro", JOptionPane.ERROR_MESSAGE);
                LOGGER.error(ex1);
            }
        }
        System.out.println("[STATUS BACKUP] : " + statusBackup);
        if (statusBackup == 0)
        {
            LOGGER.warn("Backup realizado com sucesso!");
        }
        return statusBackup;
    }

    /**
     *
     * Metodo utilizado para extrair um arquivo ZIP
     *
     * @param zipFile
     * @param destination
     */
    public static void unzip(Path zipFile, Path destination)
    {
        try ( ZipInputStream zis = new ZipInputStream(Files.newInputStream(zipFile)))
        {
            for (ZipEntry zipElement = zis.getNextEntry(); zipElement != null; zipElement = zis.getNextEntry())
            {
                // resolveEntry rejects names that leave the destination folder, such as "../x".
                // The whole extraction then stops with a RuntimeException.
                Path newFilePath = resolveEntry(destination, zipElement.getName());
                if (zipElement.isDirectory() == true)
                {
                    Files.createDirectories(newFilePath);
                } else {
                    if (Files.exists(newFilePath.getParent()) == false)
                    {
                        Files.createDirectories(newFilePath.getParent());
                    }

                    // newFilePath is already absolute, so this resolve returns it unchanged.
                    try ( OutputStream bos = Files.newOutputStream(destination.resolve(newFilePath)))
                    {
                        byte[] buffer = new byte[1024];
                        int location;
                        // Each read stops at the end of the current entry, so the loop copies
                        // exactly one file.
                        while ((location = zis.read(buffer)) != -1)
                        {
                            bos.write(buffer, 0, location);
                        }
                    }
                }
            }
        } catch (IOException ex)
        {
            LOGGER.warn("Erro: " + ex);
            throw new RuntimeException(ex);
        }
    }

    /**
     *
     * Metodo utilizado para extrair um arquivo ZIP
     *
     * @param zipFilePath
     * @param destDir
     */
    public static void unzip(String zipFilePath, String destDir)
    {
        Path destPath = Paths.get(destDir);
        byte[] buffer = new byte[1024];
        try ( ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFilePath)))
        {
            ZipEntry entry;

            while ((entry = zis.getNextEntry()) != null)
            {
                // Uses the same escape check as the Path overload. Missing parent folders are
                // created, and existing files are overwritten.
                Path newFilePath = resolveEntry(destPath, entry.getName());
                if (entry.isDirectory() == true)
                {
                    Files.createDirectories(newFilePath);
                } else {
                    Files.createDirectories(newFilePath.getParent());
                    try ( FileOutputStream fos = new FileOutputStream(newFilePath.toFile()))
                    {
                        int len;
                        while ((len = zis.read(buffer)) > 0)
                        {
                            fos.write(buffer, 0, len);
                        }
                    }
                }
                // Closing the entry moves the stream past any bytes that were not read before
                // getNextEntry.
                zis.closeEntry();
            }
        } catch (IOException ex)
        {
            throw new RuntimeException("Erro ao manipular arquivo: " + ex);
        } catch (NegativeArraySizeException ex)
        {
            throw new RuntimeException("Erro ao acessar indice negativo: " + ex);
        }
    }

    /**
     * Both paths are normalized before comparison so that "a/../../b" is judged by where it really
     * points. The check compares path segments rather than raw text, so "/dest2" is not inside
     * "/dest".
     */
    private static Path resolveEntry(Path destination, String entryName) throws IOException
    {
        Path base = destination.toAbsolutePath().normalize();
        Path target = base.resolve(entryName).normalize();
        if (!target.startsWith(base))
        {
            throw new IOException("Entrada fora do diretorio de destino: " + entryName);
        }
        return target;
    }

    /**
     *
     * Metodo para ser utilizado para emissao de mansagem para o usuario de um
     * sistema, onde o usuario nao possui permissao para determinada acao ou
     * metodo do sistema.
     *
     * @param p lista de String com as permissoes
     * @param permissao String da permissao em questao
     * @return booleano referente a permissao
     */
    public static boolean verificaPermissao(List<String> p, String permissao)
    {
        // The match is exact and case-sensitive. On a miss, the user is told before false is
        // returned.
        if (p.contains(permissao))
        {
            return true;
        } else
        {
            JOptionPane.showMessageDialog(null, "Usuário sem permissão");
            return false;
        }
    }

    /**
     *
     * Metodo para gerar uma HMAC string
     *
     * @param msg
     * @param keyString
     * @param simbol
     * @return String
     */
    public static String hmacDigest(String msg, String keyString, String simbol)
    {
        // Stays null when the algorithm name in simbol or the key is rejected, so callers must
        // handle a null result.
        String digest = null;
        try
        {
            // simbol is a Mac algorithm name such as "HmacSHA256". The key is encoded as UTF-8,
            // while the message is encoded as ASCII.
            SecretKeySpec key = new SecretKeySpec((keyString).getBytes("UTF-8"), simbol);
            Mac mac = Mac.getInstance(simbol);
            mac.init(key);

            byte[] bytes = mac.doFinal(msg.getBytes("ASCII"));

            StringBuilder hash = new StringBuilder();
            for (int i = 0; i < bytes.length; i++)
            {
                // Masking with 0xFF makes negative bytes print as two hex digits, and single
                // digits get a leading zero. The result is lowercase hex, two characters per byte.
                String hex = Integer.toHexString(0xFF & bytes[i]);
                if (hex.length() == 1)
                {
                    hash.append('0');
                }
                hash.append(hex);
            }
            digest = hash.toString();
        } catch (UnsupportedEncodingException | InvalidKeyException | NoSuchAlgorithmException ex)
        {
            LOGGER.error(ex);
        }
        return digest;
    }

    /**
     *
     * Metodo de codifica de String para Base64
     *
     * @param texto
     * @return String
     */
    public static String encode(String texto)
    {
        // Uses the platform default charset on both sides. decode reverses encode only when the
        // default charset is the same.
        return Base64.getEncoder().encodeToString(texto.getBytes());
    }

    /**
     *
     * Metodo de decodifica de String em Base64
     *
     * @param texto
     * @return String
     */
    public static String decode(String texto)
    {
        return new String(Base64.getDecoder().decode(texto));
    }

    /**
     *
     * Metodo para obtencao da Properties de conexao
     *
     * @param path local do aquivo
     * @return Properties carregada, ou null em caso de erro
     */
    public static Properties getProp(String path)
    {
        Properties props;
        FileInputStream file = null;
        try
        {
            props = new Properties();
            file = new FileInputStream(path);
            props.load(file);
            // Returns null on any read failure after showing a dialog. The stream is closed in
            // finally on every path.
            return props;
        } catch (FileNotFoundException ex)
        {
            JOptionPane.showMessageDialog(null, "Arquivo de configurações não encontrado!");
            LOGGER.error(ex);
        } catch (IOException ex)
        {
            JOptionPane.showMessageDialog(null, "Impossível ler arquivo!");
            LOGGER.error(ex);
        } finally
        {
            try
            {
                if (file != null)
                {
                    file.close();
                }
            } catch (IOException ex)
            {
                JOptionPane.showMessageDialog(null, "Erro!");
                LOGGER.error(ex);
            }
        }
        return null;
    }

    /**
     *
     * Obtem uma string identificadora para o computador no qual o software esta
     * sendo executado.
     *
     * This string uniquely identifies the computer on which the software is
     * executed.
     *
     * @return a string identifying the computer and the Ethernet interface.
     */
    public static String getComputerIdentifier()
    {
        try
        {
            String macAddress = "";
            NetworkInterface bestInterface = null;
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            Field indexField = null;
            try
            {
                // The interface index is read by reflection. If the field cannot be obtained, the
                // loop keeps the first eligible interface instead.
                indexField = NetworkInterface.class.getDeclaredField("index");
                indexField.setAccessible(true);
            } catch (NoSuchFieldException | RuntimeException ex)
            {
                indexField = null;
                LOGGER.error(ex);
            }
            while (interfaces.hasMoreElements())
            {
                NetworkInterface atualInterface = interfaces.nextElement();
                // Only physical interfaces that have a MAC address are considered.
                if (atualInterface.isLoopback()
                        || atualInterface.isVirtual()
                        || atualInterface.isPointToPoint()
                        || (atualInterface.getHardwareAddress() == null))
                {
                    continue;
                }
                try
                {
                    // With the index available, the eligible interface with the lowest index wins,
                    // and the loop checks all of them.
                    if (bestInterface != null
                            && indexField != null
                            && indexField.getInt(bestInterface) <= indexField.getInt(atualInterface))
                    {
                        continue;
                    }
                    bestInterface = atualInterface;
                    InetAddress address = InetAddress.getLocalHost();
                    NetworkInterface.getByInetAddress(address);

                    if (indexField != null)
                    {
                        continue;
                    }
                } catch (IllegalAccessException | IllegalArgumentException | SocketException | UnknownHostException ex)
                {
                    LOGGER.error(ex);
                    continue;
                }
                // Reached only when the index field is unavailable, so the first eligible
                // interface is kept.
                break;
            }
            if (bestInterface != null)
            {
                // The MAC is written as uppercase hex with no separators. For example, bytes 0A 1B
                // 2C 3D 4E 5F give "0A1B2C3D4E5F".
                for (int i = 0; i < bestInterface.getHardwareAddress().length; i++)
                {
                    macAddress = macAddress + String.format("%02X", bestInterface.getHardwareAddress()[i]);
                }
                return macAddress;
            } else
            {
                // Thrown when no interface qualifies. A SocketException while listing interfaces
                // instead makes the method return null.
                throw new RuntimeException("Nenhuma interface de rede habilitada para identificação do computador encontrada.");
            }
        } catch (SocketException ex)
        {
            LOGGER.error(ex);
        }
        return null;
    }

    /**
     * Returns "789" followed by 10 random digits, always 13 characters in total.
     */
    public static StringBuilder codigoAleatorio()
    {
        StringBuilder codigo = new StringBuilder("789");
        int i = 0;
        Random semente = new Random();
        Random gerador = new Random(semente.nextInt());
        for (int j = 0; j < 10; j++)
        {
            i = gerador.nextInt(10);
            codigo.append(i);
        }
        return codigo;
    }

    /**
     *
     * Metodo de apoio para gerar uma senha tipo "MessageDigest"
     *
     * @param senhaOriginal
     * @return
     */
    public static String criptSenha(String senhaOriginal)
    {
        try
        {
            MessageDigest algorithm = MessageDigest.getInstance("SHA-256");
            // SHA-256 of the UTF-8 bytes, as 64 uppercase hex characters. Returns "" when hashing
            // fails.
            byte[] messageDigest = algorithm.digest(senhaOriginal.getBytes("UTF-8"));
            StringBuilder hexString = new StringBuilder();
            for (byte b : messageDigest)
            {
                hexString.append(String.format("%02X", 0xFF & b));
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException ex)
        {
            JOptionPane.showMessageDialog(null, "Erro ao criar senha!\n" + ex);
            LOGGER.error(ex);
        }
        return "";
    }

    /**
     *
     * Metodo utilizado para montar o nome de uma tabela a partir do nome
     * simples de uma classe
     *
     * @param classeSimpleName
     * @return
     */
    public static String buildNameTable(String classeSimpleName)
    {
        // Splits before each uppercase letter and joins the parts with "_" in uppercase.
        // "NotaFiscalItem" gives "NOTA_FISCAL_ITEM", "NFCe" gives "N_F_CE", and "" gives "".
        String[] listClassNames = classeSimpleName.split("(?=[A-Z])");
        String nameFinal = "";
        for (String name : listClassNames)
        {
            nameFinal += name + "_";
        }
        // Drops the single trailing "_" added by the loop.
        return nameFinal.toUpperCase().substring(0, (nameFinal.length() - 1));
    }

    /**
     *
     * Colocando a primeira letra da string em maiuscula
     *
     * @param str
     * @return
     */
    public static String capitalize(String str)
    {
        if (str == null || str.isEmpty())
        {
            return str; // Retorna strings vazias ou nulas sem alterações.
        }
        // Only the first char changes. "nota" gives "Nota", and a null or empty string comes back
        // as is.
        char primeiraLetra = Character.toUpperCase(str.charAt(0));
        String restoDaString = str.substring(1);
        return primeiraLetra + restoDaString;
    }

    /**
     *
     * Colocando a primeira letra da string em minuscula
     *
     * @param str
     * @return
     */
    public static String uncapitalize(String str)
    {
        if (str == null || str.isEmpty())
        {
            return str; // Retorna strings vazias ou nulas sem alterações.
        }
        char primeiraLetra = Character.toLowerCase(str.charAt(0));
        String restoDaString = str.substring(1);
        return primeiraLetra + restoDaString;
    }
}

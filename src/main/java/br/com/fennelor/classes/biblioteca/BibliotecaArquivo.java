package br.com.fennelor.classes.biblioteca;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 *
 * Oferece funcionalidades que auxiliam no tratamento de arquivos e pastas.
 *
 */
public class BibliotecaArquivo
{

    /**
     *
     * Metodo utilizado para tranformar um txt em uma string, a finalidade e a
     * leitura de um arquivo com dados unicos
     *
     * @param dir
     * @param path
     * @return
     *
     * @throws IOException IOException
     */
    public static String read(String dir, String path) throws IOException
    {
        // Non-empty lines are joined with no separator, so "a", "", "b" gives "ab". Lines
        // containing only spaces are kept. Reads as UTF-8, unlike txtToList.
        Path local = Paths.get(dir, path);
        try (Stream<String> linhas = Files.lines(local, StandardCharsets.UTF_8))
        {
            return linhas
                .filter((linha) -> !linha.isEmpty())
                .reduce("", String::concat);
        }
    }

    /**
     *
     * Metodo utilizado para tranformar um txt em uma lista de strings, a
     * finalidade e a leitura de um arquivo com multiplos dados
     *
     * @param dir
     * @param path
     * @return
     *
     * @throws IOException IOException
     */
    public static List<String> txtToList(String dir, String path) throws IOException
    {
        Path local = Paths.get(dir, path);
        // Reads as ISO-8859-1. Only lines of length zero are dropped.
        List<String> list;
        try (Stream<String> linhas = Files.lines(local, StandardCharsets.ISO_8859_1))
        {
            list = linhas
                .filter((linha) -> !linha.isEmpty()).collect(Collectors.toList());
        }
        return list;
    }

    /**
     *
     * Metodo para deletar arquivos e pastas
     *
     * @param path
     * @return
     */
    public static boolean delete(String path)
    {
        // Returns false instead of throwing on failure. A folder is removed only when it is empty.
        return new File(path).delete();
    }

    /**
     *
     * Metodo para ler a primeira linha de arquivos .txt [localhost,local db]
     *
     * @param path
     *
     * @return
     *
     * @throws IOException IOException
     */
    public static String leitor(String path) throws IOException
    {
        // Only the first line is read, and an empty file gives "". FileReader uses the default
        // charset.
        try (BufferedReader buffRead = new BufferedReader(new FileReader(path)))
        {
            String linha;

            if ((linha = buffRead.readLine()) == null)
            {
                return "";
            } else
            {
                return linha;
            }
        }
    }

    /**
     *
     * Metodo para escrever a primeira linha de arquivos .txt com a localizacao
     * do banco de dados [localhost,local db]
     *
     * @param path
     * @param localhost
     * @param pathDB
     *
     * @throws IOException IOException
     */
    public static void escritor(String path, String localhost, String pathDB) throws IOException
    {

        // Overwrites the file with a single "localhost;pathDB" line and no line break, which is
        // what leitor reads back.
        try (BufferedWriter buffWrite = new BufferedWriter(new FileWriter(path)))
        {
            buffWrite.append(localhost + ";" + pathDB);
        }
    }

    /**
     *
     * Metodo para exportar um conteudo para arquivo
     *
     * @param path
     * @param content
     *
     * @throws IOException IOException
     */
    public static void exportFile(String path, String content) throws IOException
    {
        // Replaces any existing content of the file.
        try (BufferedWriter buffWrite = new BufferedWriter(new FileWriter(path)))
        {
            buffWrite.append(content);
        }
    }

    /**
     *
     * Metodo para criar arquivo Json
     *
     * @param path
     * @param content
     *
     * @throws IOException IOException
     */
    public static void createFileTemp(String path, String content) throws IOException
    {
        // The file is always named empresa.json inside path and is overwritten if present.
        if (new File(path).exists())
        {
            try (BufferedWriter buffWrite = new BufferedWriter(new FileWriter(path + "/empresa.json")))
            {
                buffWrite.append(content);
            }
        } else
        {
            File diretorio = new File(path);

            // mkdirs also creates missing parent folders. If it fails, nothing is written and no
            // exception is raised.
            if (diretorio.mkdirs())
            {
                System.out.println("diretório criado com sucesso!");
                try (BufferedWriter buffWrite = new BufferedWriter(new FileWriter(path + "/empresa.json")))
                {
                    buffWrite.append(content);
                }
            }
        }
    }

    /**
     *
     * Metodo para criar arquivo formato determinado
     *
     * @param path
     * @param content
     * @param title
     *
     * @throws IOException IOException
     */
    public static void createFile(String path, String content, String title) throws IOException
    {
        if (new File(path).exists())
        {
            // path and title are joined as plain text, so one of them must carry the separator.
            // For example, "C:/out" with "/a.txt" gives "C:/out/a.txt".
            try (BufferedWriter buffWrite = new BufferedWriter(new FileWriter(path + title)))
            {
                buffWrite.append(content);
            }
        } else
        {
            File diretorio = new File(path);

            if (diretorio.mkdirs())
            {
                System.out.println("diretório criado com sucesso!");
                try (BufferedWriter buffWrite = new BufferedWriter(new FileWriter(path + title)))
                {
                    buffWrite.append(content);
                }
            }
        }
    }

    /**
     *
     * Metodo para renomear arquivo
     *
     * @param oldName
     * @param newName
     * @throws Exception exception
     */
    public static void renameFile(String oldName, String newName) throws Exception
    {
        // renameTo reports failure through its return value, which is turned into an exception
        // here.
        boolean success = new File(oldName).renameTo(new File(newName));
        if (!success)
        {
            throw new Exception("Não pode renomear o arquivo!");
        }
    }

}

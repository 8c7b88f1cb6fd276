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
 * Classe / BibliotecaArquivo
 *
 * Esta classe tem como objetivo facilitar a criação de arquivos
 *
 */
public class BibliotecaArquivo {

    /**
     * @param dir String Diretório Raiz do arquivo
     * @param path String Caminho do arquivo
     * @return Retorna uma String a partir de um arquivo
     * @throws IOException
     */
    public static String read(String dir, String path) throws IOException {
        Path caminho = Paths.get(dir, path);

        List<String> stringList;
        try (Stream<String> linhas = Files.lines(caminho, StandardCharsets.UTF_8)) {
            stringList = linhas.filter(linha -> !linha.isEmpty())
                    .collect(Collectors.toList());
        }

        String toString = stringList.stream().map(string -> string).reduce("", String::concat);
        return toString;
    }

    /**
     * @param dir String Diretório Raiz do arquivo
     * @param path String Caminho do arquivo
     * @return Retorna uma lista de String a partir de um arquivo
     * @throws IOException
     */
    public static List<String> txtToList(String dir, String path) throws IOException {
        Path caminho = Paths.get(dir, path);

        try (Stream<String> linhas = Files.lines(caminho, StandardCharsets.ISO_8859_1)) {
            List<String> rows = linhas.filter(linha -> !linha.isEmpty())
                    .collect(Collectors.toList());
            return rows;
        }
    }

    /**
     * @param path String Caminho do arquivo
     * @return Deleta um aquivo | Retorna boolean
     */
    public static boolean delete(String path) {
        return new File(path).delete();
    }

    /**
     * @param path String Caminho do arquivo
     * @return Retorna a primeira linha de um arquivo
     * @throws IOException
     */
    public static String leitor(String path) throws IOException {
        try (BufferedReader buffRead = new BufferedReader(new FileReader(path))) {
            String linha = buffRead.readLine();
            if (linha == null) {
                return "";
            }
            return linha;
        }

    }

    /**
     * @param path String Caminho do arquivo
     * @param localhost String IP
     * @param pathDB String Caminho do banco de dados
     * @throws IOException
     */
    public static void escritor(String path, String localhost, String pathDB) throws IOException {
        try (BufferedWriter buffWrite = new BufferedWriter(new FileWriter(path))) {
            buffWrite.append(localhost + ";" + pathDB);
        }
    }

    /**
     * @param path String Caminho do arquivo
     * @param content String Conteúdo a ser salvo no arquivo
     * @throws IOException
     */
    public static void exportFile(String path, String content) throws IOException {
        try (BufferedWriter buffWrite = new BufferedWriter(new FileWriter(path))) {
            buffWrite.append(content);
        }
    }

    /**
     * @param path String Caminho do arquivo
     * @param content String Conteúdo a ser salvo em um arquivo
     * @throws IOException
     */
    public static void createFileTemp(String path, String content) throws IOException {
        if (new File(path).exists()) {
            try (BufferedWriter buffWrite = new BufferedWriter(new FileWriter(path + "/empresa.json"))) {
                buffWrite.append(content);
            }
        } else {
            File diretorio = new File(path);
            if (diretorio.mkdirs()) {
                System.out.println("diretório criado com sucesso!");
                try (BufferedWriter buffWrite = new BufferedWriter(new FileWriter(path + "/empresa.json"))) {
                    buffWrite.append(content);
                }
            }
        }
    }

    /**
     * @param path String Caminho do arquivo
     * @param content String Conteúdo a ser salvo em um arquivo
     * @param title Nome do Arquivo
     * @throws IOException
     */
    public static void createFile(String path, String content, String title) throws IOException {
        if (new File(path).exists()) {
            try (BufferedWriter buffWrite = new BufferedWriter(new FileWriter(path + title))) {
                buffWrite.append(content);
            }
        } else {
            File diretorio = new File(path);
            if (diretorio.mkdirs()) {
                System.out.println("diretório criado com sucesso!");
                try (BufferedWriter buffWrite = new BufferedWriter(new FileWriter(path + title))) {
                    buffWrite.append(content);
                }
            }

        }
    }

}

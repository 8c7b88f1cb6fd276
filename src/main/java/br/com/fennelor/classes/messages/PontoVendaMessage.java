package br.com.fennelor.classes.messages;

/**
 * Texts for dialog boxes at the point-of-sale screen.
 */
public class PontoVendaMessage {

    public static final String ERROR = "";

    /*
    Mensagem a ser exibida em caixa de diálogo
     */

    public static final String ERROR_CAIXA_NAO_ENCONTRADO = "(Arquivo de configurações do caixa)\nNúmero do caixa no banco não condiz com número do arquivo.";

}

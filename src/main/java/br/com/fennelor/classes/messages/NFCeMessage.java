/*
 * Holds the fixed texts shown to the user when NFC-e transmission, system start-up, certificate
 * setup or the web service fails. Callers read the public static constants directly, and several
 * of them point the user to the configuration or log folders under the application directory.
 */
package br.com.fennelor.classes.messages;

public class NFCeMessage {



    public static final String ERROR_NOTA = "Erro ao transmitir nfce";
    /**
     * Starts with two line breaks so it can be appended under a rejection message as a separate
     * paragraph.
     */
    public static final String SITE_CONSULTA_REJEICAO = "\n\nConsulte esse rejeição para mais detalhes no site: https://www.oobj.com.br";

    public static final String EMISSAO_FALTA_DE_RETORNO_DA_SEFAZ = "Emissão por falta de retorno da sefaz";
    public static final String ALGO_ERRADO_NO_PROCESSO_DE_EMISSAO_DE_XML = "Algo errado no processo de emissão de xml, verifique o log.";
    public static final String ERRO_PROCESSO_INICIALIZAR_SISTEMA = "No processo de inicialização do sistema ocorreu algum erro. Verifique o log";
    public static final String ERRO_ARQUIVO_INI = "Revise as configurações do certificado. Verifique se existe o arquivo .ini dentro da pasta (\\app\\conf\\ini)";
    public static final String ERRO_VERIFIQUE_LOG = "Revise as configurações do certificado. Verifique o log de erro em (\\app\\logs)";
    public static final String ERRO_VERIFIQUE_CADASTRO_CLIENTE = "Verifique o cadastro do cliente ou a conexão com a internet";
    public static final String ERRO_WEB_SERVICE = "O certificado digital ou a configuração do web service está incorreta.\nVerifique as configurações do sistema.";
}

package br.com.fennelor.classes.configuracao;

import br.com.fennelor.classes.biblioteca.Biblioteca;

import java.util.Properties;

/**
 * Reads the database connection settings from conf/config.properties in the working folder, the
 * same file the PDV reads openpdv.pdv from.
 */
public class ConfiguracaoCaixaController {

    private ConfiguracaoUtil configuracaoUtil;

    /**
     * A new controller already holds the settings: ConexaoBancoCaixa keeps its controller in a
     * static field, which a connection opened on another thread may replace between that
     * thread's loadProperties and getConfiguracaoUtil.
     */
    public ConfiguracaoCaixaController() {
        loadProperties();
    }

    /**
     * Keys: openpdv.bd.host, openpdv.bd.porta, openpdv.bd.caminho, openpdv.bd.usuario and
     * openpdv.bd.senha. When the file cannot be read, Biblioteca.getProp has already shown a
     * dialog and getConfiguracaoUtil stays null.
     */
    public void loadProperties() {
        Properties prop = Biblioteca.getProp(System.getProperty("user.dir") + "/conf/config.properties");
        if (prop != null) {
            configuracaoUtil = new ConfiguracaoUtil(prop.getProperty("openpdv.bd.host"),
                    prop.getProperty("openpdv.bd.porta"),
                    prop.getProperty("openpdv.bd.caminho"),
                    prop.getProperty("openpdv.bd.usuario"),
                    prop.getProperty("openpdv.bd.senha"));
        }
    }

    public ConfiguracaoUtil getConfiguracaoUtil() {
        return configuracaoUtil;
    }
}

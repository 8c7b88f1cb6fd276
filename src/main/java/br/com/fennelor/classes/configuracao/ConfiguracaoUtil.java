package br.com.fennelor.classes.configuracao;

/**
 * Connection settings of the cash register's database, as read from conf/config.properties by
 * ConfiguracaoCaixaController.
 */
public class ConfiguracaoUtil {

    private String hostBD;
    private String portBD;
    private String urlBD;
    private String userNameBD;
    private String passwordBD;

    public ConfiguracaoUtil(String hostBD, String portBD, String urlBD, String userNameBD, String passwordBD) {
        this.hostBD = hostBD;
        this.portBD = portBD;
        this.urlBD = urlBD;
        this.userNameBD = userNameBD;
        this.passwordBD = passwordBD;
    }

    public String getHostBD() {
        return hostBD;
    }

    public String getPortBD() {
        return portBD;
    }

    /**
     * Path of the database file on the server, the part after host:port/ in the JDBC URL.
     */
    public String getUrlBD() {
        return urlBD;
    }

    public String getUserNameBD() {
        return userNameBD;
    }

    public String getPasswordBD() {
        return passwordBD;
    }
}

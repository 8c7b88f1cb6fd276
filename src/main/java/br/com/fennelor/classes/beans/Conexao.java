package br.com.fennelor.classes.beans;

/**
 * Where a Firebird database is reached: host, port and database path (url).
 */
public class Conexao {

    private String host;
    private String port;
    private String url;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}

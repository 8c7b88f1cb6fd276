/*
 * Keeps a contingency NFC-e as a flat record of ints and Strings, including the whole XML as one
 * String, with plain getters and setters. It links to the cash register and the series by numeric
 * code rather than by object, so filling it needs only those codes, not the beans.
 */
package br.com.fennelor.classes.beans;

/**
 * An NFC-e issued in contingency, kept with its XML until the tax authority has answered it.
 */
public class NFCeContingencia {

    private int codigo;
    private String chave;
    /**
     * codigo_caixa, codigo_serie and numero_documento read 0 until set, so a stored 0 looks the
     * same as unset.
     */
    private int codigo_caixa;
    private int codigo_serie;
    private String emissao;
    private int numero_documento;
    private String protocolo;
    /**
     * status and protocolo are set independently, and no value of status is checked.
     */
    private String status;
    /**
     * Holds the full XML text in memory as given, with no parsing or validation.
     */
    private String xml;

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public String getChave() {
        return chave;
    }

    public void setChave(String chave) {
        this.chave = chave;
    }

    public int getCodigo_caixa() {
        return codigo_caixa;
    }

    public void setCodigo_caixa(int codigo_caixa) {
        this.codigo_caixa = codigo_caixa;
    }

    public int getCodigo_serie() {
        return codigo_serie;
    }

    public void setCodigo_serie(int codigo_serie) {
        this.codigo_serie = codigo_serie;
    }

    public String getEmissao() {
        return emissao;
    }

    public void setEmissao(String emissao) {
        this.emissao = emissao;
    }

    public int getNumero_documento() {
        return numero_documento;
    }

    public void setNumero_documento(int numero_documento) {
        this.numero_documento = numero_documento;
    }

    public String getProtocolo() {
        return protocolo;
    }

    public void setProtocolo(String protocolo) {
        this.protocolo = protocolo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getXml() {
        return xml;
    }

    public void setXml(String xml) {
        this.xml = xml;
    }

}

package br.com.fennelor.classes.beans.enums;

/**
 * Status codes (cStat) of the tax authority's NF-e answers that the program checks.
 */
public enum Status {

    AUTORIZADO("100"),
    INUTILIZADO("102"),
    FALHA_XML("225");

    private final String codigo;

    private Status(String codigo) {
        this.codigo = codigo;
    }

    public String getCodigo() {
        return codigo;
    }

}

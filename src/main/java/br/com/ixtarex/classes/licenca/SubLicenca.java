package br.com.ixtarex.classes.licenca;

/**
 * Licence of one module (tipo "INTERNO", "NFCE", "FINANCEIRO"); status true when in force.
 */
public class SubLicenca {

    private String tipo;
    private boolean status;

    public String getTipo() {
        return tipo;
    }

    public boolean isStatus() {
        return status;
    }
}

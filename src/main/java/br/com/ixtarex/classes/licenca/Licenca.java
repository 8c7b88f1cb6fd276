package br.com.ixtarex.classes.licenca;

import java.util.ArrayList;
import java.util.List;

/**
 * Licence of a company as the licence datasource answers it (read with Gson from the record's
 * JSON, so the field names are the record's keys). status "ATIVO" means the licence is in force;
 * each module has its own SubLicenca.
 */
public class Licenca {

    private String status;
    private List<SubLicenca> subLicencas = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public List<SubLicenca> getSubLicencas() {
        return subLicencas;
    }
}

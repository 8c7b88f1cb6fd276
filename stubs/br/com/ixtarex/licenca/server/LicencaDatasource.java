/*
 * STAND-IN: the remote licence datasource cannot be had. This stand-in holds no records at all,
 * so it always refuses: every lookup finds nothing and the program's own handling of a missing
 * online licence (error dialog, then the local licence file) takes over. It makes no key and
 * lets no licence pass.
 */
package br.com.ixtarex.licenca.server;

import java.util.Map;

public class LicencaDatasource {

    /**
     * Always null: no table here holds any record.
     */
    public Map<String, Object> findById(String tabela, String id) {
        return null;
    }
}

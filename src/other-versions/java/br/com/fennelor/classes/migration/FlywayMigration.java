/*
 * Brings the database schema up to date with Flyway, using connection settings loaded by
 * ConfiguracaoCaixaController. A migration failure is shown in the shared error view and logged
 * but not rethrown, so the caller carries on after it.
 */
package br.com.fennelor.classes.migration;

import br.com.fennelor.classes.configuracao.ConfiguracaoCaixaController;
import br.com.fennelor.classes.configuracao.ConfiguracaoUtil;
import br.com.fennelor.classes.error.ErrorController;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.flywaydb.core.Flyway;
import org.flywaydb.core.api.FlywayException;

public class FlywayMigration {

    private static final Logger LOGGER = LogManager.getLogger("br.com.ixtarex.classes.migration.FlywayMigration");

    public static void migrate() {
        /*** CRIA O CONTROLLER CONFIGURAÇÃO PARA ACESSO AS INFORMAÇÕES DE CONEXÃO COM O BANCO ***/
        ConfiguracaoCaixaController configController = new ConfiguracaoCaixaController();
        configController.loadProperties();
        ConfiguracaoUtil configBanco = configController.getConfiguracaoUtil();

        Flyway flyway = Flyway.configure()
                .dataSource("jdbc:firebirdsql://" + configBanco.getHostBD() + ":" + configBanco.getPortBD() + "/" + configBanco.getUrlBD() + "?encoding=UNICODE_FSS", configBanco.getUserNameBD(), configBanco.getPasswordBD())
                .baselineOnMigrate(true)
                .locations("filesystem:" + System.getProperty("user.dir") + "/db/migration")
                .load();
        try {

            flyway.migrate();
        } catch (FlywayException error) {
            ErrorController.getViewError(error, "Erro ao executar a atualização do banco de dados!").setVisible(true);
            LOGGER.error("[Erro SQL] " + error);
        }
    }
}

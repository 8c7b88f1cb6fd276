/*
 * Updates the Firebird database schema with Flyway. It loads the till configuration, builds a JDBC
 * connection from its host, port, path and credentials, and applies the migration scripts found on
 * disk. Any Flyway failure is shown in an error dialog and written to the log.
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

    public static void migrate(){

        ConfiguracaoCaixaController configController = new ConfiguracaoCaixaController();
        configController.loadProperties();
        
        ConfiguracaoUtil configBanco = configController.getConfiguracaoUtil();
        
        Flyway flyway = Flyway.configure()
                .dataSource("jdbc:firebirdsql://"+configBanco.getHostBD()+":"+configBanco.getPortBD()+"/"+configBanco.getUrlBD()+"?encoding=UNICODE_FSS", configBanco.getUserNameBD(), configBanco.getPasswordBD())
                .baselineOnMigrate(true)
                .locations("filesystem:"+System.getProperty("user.dir")+"/db/migration")
                .load();
        try{
            flyway.migrate();
        }
        catch(FlywayException error){
            ErrorController.getViewError(error, "Erro ao executar a atualização do banco de dados!",
                    "Verifique o log para mais detalhes na pasta (\\app\\logs)", null).setVisible(true);
            LOGGER.error("[Erro SQL] " + error);
        }
        
    }
    
}

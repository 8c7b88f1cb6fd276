package br.com.fennelor.classes.biblioteca;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class BibliotecaDatabase {

    /**
     * Builds a Firebird script with the table, an optional primary key, the foreign keys, a
     * generator and a trigger that fills CODIGO. SET TERM is an isql command, so the text suits a
     * script tool rather than a single statement. Neither list may be null; pass empty lists for
     * none.
     */
    public static String generateCreateTable(Class<?> clazz, List<String> primaryKeys, List<String> foreignKeys) {
        // Keys are upper-cased so they match the upper-cased field names in getColumnDefinitions.
        // For example, "codigo" marks field codigo as NOT NULL.
        primaryKeys = primaryKeys.stream()
                .map(pk -> pk.toUpperCase())
                .collect(Collectors.toList());

        // Each key names its target table after a leading CODIGO_ is stripped. CODIGO_CLIENTE
        // yields FK_<TABLE>_CLIENTE referencing CLIENTE (CODIGO). A key without that prefix is
        // used whole as the table name.
        foreignKeys = foreignKeys.stream()
                .map(fk -> fk.toUpperCase())
                .collect(Collectors.toList());

        // Table, generator and trigger names all come from this one name. The trigger assigns from
        // GEN_<TABLE>_ID only when CODIGO is null, so the class needs a field named codigo.
        String tableName = Biblioteca.buildNameTable(clazz.getSimpleName());
        List<String> columnDefinitions = getColumnDefinitions(clazz, primaryKeys);

        // Adiciona a cláusula de chave primária composta, se houver
        String primaryKeyConstraint = primaryKeys.isEmpty() ? ""
                : String.format("ALTER TABLE %s ADD CONSTRAINT PK_%s PRIMARY KEY (%s);", tableName, tableName, String.join(", ", primaryKeys));

        // Adiciona as chaves estrangeiras
        String foreignKeyConstraints = foreignKeys.isEmpty() ? ""
                : foreignKeys.stream()
                        .map(foreignKey -> String.format(
                        "ALTER TABLE %s ADD CONSTRAINT FK_%s_%s FOREIGN KEY (%s) "
                        + "REFERENCES %s (CODIGO);",
                        tableName, tableName, foreignKey.replaceFirst("^CODIGO_", ""), foreignKey, foreignKey.replaceFirst("^CODIGO_", "")
                ))
                        .collect(Collectors.joining("\n"));

        // Adiciona um statement para criar um gerador no banco de dados
        String generatorStatement = String.format("CREATE GENERATOR GEN_%s_ID;", tableName);

        // Adiciona um gatilho para gerar automaticamente o ID antes de inserir uma linha
        String triggerStatement = String.format(
                "SET TERM ^ ;\n\n"
                + "CREATE OR ALTER TRIGGER %s_BI FOR %s\n"
                + "ACTIVE BEFORE INSERT POSITION 0\n"
                + "AS\n"
                + "BEGIN\n"
                + "  IF (NEW.CODIGO IS NULL) THEN\n"
                + "    NEW.CODIGO = GEN_ID(GEN_%s_ID, 1);\n"
                + "END\n"
                + "^\n"
                + "SET TERM ; ^",
                tableName, tableName, tableName
        );

        // Concatena as partes para formar o comando CREATE TABLE
        return String.format("CREATE TABLE %s (\n%s\n);\n%s\n%s\n\n%s\n\n%s",
                tableName, String.join(",\n", columnDefinitions), primaryKeyConstraint, foreignKeyConstraints, generatorStatement, triggerStatement);
    }

    // Função auxiliar para extrair as definições de colunas
    private static List<String> getColumnDefinitions(Class<?> clazz, List<String> primaryKeys) {
        // Every declared field becomes a column, static ones included. Columns follow reflection
        // order, which the JVM does not guarantee.
        return Arrays.stream(clazz.getDeclaredFields())
                .map(field -> getColumnDefinition(field, primaryKeys.contains(field.getName().toUpperCase())))
                .collect(Collectors.toList());
    }

    // Função para obter a definição de uma coluna
    private static String getColumnDefinition(Field field, boolean isPrimaryKey) {
        // Field names are only upper-cased, not split, so valorTotal becomes VALORTOTAL, unlike
        // table names. Non-key columns end with a trailing space, which SQL ignores.
        String fieldName = field.getName().toUpperCase();
        String fieldType = getSqlType(field.getType());
        String notNull = isPrimaryKey ? "NOT NULL" : "";

        return String.format("    %s %s %s", fieldName, fieldType, notNull);
    }

    /**
     * NUMERIC(9,2) holds 9 digits with 2 after the point, so the largest value is 9999999.99.
     * Booleans are stored as one character defaulting to 'S'.
     */
    private static String getSqlType(Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return "INTEGER";
        } else if (type == BigDecimal.class) {
            return "NUMERIC(9,2)";
        } else if (type == LocalDateTime.class) {
            return "TIMESTAMP";
        } else if (type == String.class) {
            return "VARCHAR(255)";
        } else if (type == boolean.class || type == Boolean.class) {
            return "CHAR(1) DEFAULT 'S'";
        } else {
            // Any other type, such as long, double or an enum, becomes a required integer column.
            return "INTEGER NOT NULL"; // Você pode adaptar para outros tipos de dados conforme necessário
        }
    }

    /**
     * Método para gerar e retornar o SQL de uma trigger de sincronização.
     *
     * @param entityClass Classe da entidade para a qual a trigger será criada.
     * @param isInsert Flag indicando se a trigger deve incluir a condição de
     * INSERT.
     * @param isUpdate Flag indicando se a trigger deve incluir a condição de
     * UPDATE.
     * @param isDelete Flag indicando se a trigger deve incluir a condição de
     * DELETE.
     * @param operationBase Base da operação para os registros sincronizados.
     * @return SQL gerado para a trigger.
     */
    public static String createSyncTrigger(Class<?> entityClass, boolean isInsert, boolean isUpdate, boolean isDelete, int operationBase) {
        // Logs each change into DOMINIOSSYNC_CONFIG with SITUACAO 'P'. OPERACAO is operationBase
        // for inserts, with ".1" added for updates and ".2" for deletes: base 12 gives '12',
        // '12.1' and '12.2'.
        String tableName = Biblioteca.buildNameTable(entityClass.getSimpleName());
        String triggerName = "SYNC_" + tableName;

        StringBuilder sql = new StringBuilder();
        sql.append("SET TERM ^ ;\n\n");
        sql.append("CREATE OR ALTER TRIGGER ").append(triggerName).append(" FOR ").append(tableName).append("\n");
        sql.append("ACTIVE AFTER ");

        // Lidar com a ordem das condições
        boolean firstCondition = true;
        // At least one flag should be set. Events are joined with OR only between the chosen ones,
        // so insert plus delete gives "INSERT OR DELETE".
        if (isInsert) {
            sql.append("INSERT");
            firstCondition = false;
        }
        if (isUpdate) {
            if (!firstCondition) {
                sql.append(" OR ");
            }
            sql.append("UPDATE");
            firstCondition = false;
        }
        if (isDelete) {
            if (!firstCondition) {
                sql.append(" OR ");
            }
            sql.append("DELETE");
        }

        sql.append(" POSITION 0\n");
        sql.append("AS\nBEGIN\n");

        if (isInsert) {
            sql.append(" IF (INSERTING) THEN \n BEGIN  \n");
            sql.append("    INSERT INTO DOMINIOSSYNC_CONFIG (DATA_HORA, OPERACAO, REGISTRO, SITUACAO)\n");
            sql.append("    VALUES (current_timestamp, '").append(operationBase).append("', NEW.CODIGO, 'P');\n");
            sql.append(" END\n");
        }
        if (isUpdate) {
            sql.append(" IF (UPDATING) THEN\n BEGIN\n");
            sql.append("    INSERT INTO DOMINIOSSYNC_CONFIG (DATA_HORA, OPERACAO, REGISTRO, SITUACAO)\n");
            sql.append("    VALUES (current_timestamp, '").append(operationBase).append(".1', NEW.CODIGO, 'P');\n");
            sql.append(" END\n");
        }
        // A delete has no NEW row, so the key comes from OLD.CODIGO.
        if (isDelete) {
            sql.append(" IF (DELETING) THEN\n BEGIN\n");
            sql.append("    INSERT INTO DOMINIOSSYNC_CONFIG (DATA_HORA, OPERACAO, REGISTRO, SITUACAO)\n");
            sql.append("    VALUES (current_timestamp, '").append(operationBase).append(".2', OLD.CODIGO, 'P');\n");
            sql.append(" END\n");
        }

        sql.append("END\n");
        sql.append("^\nSET TERM ; ^\n");

        return sql.toString();
    }
}

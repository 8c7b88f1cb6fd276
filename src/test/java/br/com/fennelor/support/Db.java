/*
 * Runs parameterised SQL on a new connection from ConexaoBancoCaixa for each call and closes it
 * afterwards. Any failure becomes an IllegalStateException that carries the SQL text. rows reads
 * every result row into a map; value and count build on it, and ajuste upserts a setting.
 */
package br.com.fennelor.support;

import br.com.fennelor.classes.configuracao.ConexaoBancoCaixa;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Plain JDBC on the program's own connection, for test data and for checking rows. */
public final class Db {

    private Db() {
    }

    public static int exec(String sql, Object... params) {
        try (Connection c = ConexaoBancoCaixa.conexao(); PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                // JDBC positions start at 1, so params[0] binds to the first placeholder.
                ps.setObject(i + 1, params[i]);
            }
            return ps.executeUpdate();
        } catch (Exception e) {
            throw new IllegalStateException(sql, e);
        }
    }

    public static List<Map<String, Object>> rows(String sql, Object... params) {
        try (Connection c = ConexaoBancoCaixa.conexao(); PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            List<Map<String, Object>> out = new ArrayList<>();
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                        // Upper-casing the labels lets callers use keys such as "CODIGO" whatever
                        // case the driver reports; LinkedHashMap keeps column order, which value
                        // relies on.
                        row.put(rs.getMetaData().getColumnLabel(i).toUpperCase(), rs.getObject(i));
                    }
                    out.add(row);
                }
            }
            return out;
        } catch (Exception e) {
            throw new IllegalStateException(sql, e);
        }
    }

    public static Object value(String sql, Object... params) {
        List<Map<String, Object>> r = rows(sql, params);
        // Gives the first column of the first row, or null when the query returns no rows.
        return r.isEmpty() ? null : r.get(0).values().iterator().next();
    }

    public static int count(String sql, Object... params) {
        // The query must return a number in its first column, as COUNT(*) and COALESCE(MAX(...),
        // 0) do.
        return ((Number) value(sql, params)).intValue();
    }

    /** Sets an op.* setting the way the settings screen stores it. */
    public static void ajuste(String chave, String valor) {
        // Firebird's UPDATE OR INSERT ... MATCHING updates the row with this CHAVE or inserts it
        // when none exists.
        exec("UPDATE OR INSERT INTO AJUSTE (CHAVE, VALOR) VALUES (?, ?) MATCHING (CHAVE)", chave, valor);
    }
}

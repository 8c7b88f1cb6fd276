/*
 * Looks up one PAIS row by its code and maps CODIGO, NOME and CODIGO_IBGE into a Pais. Each call
 * opens a fresh connection from ConexaoBancoCaixa and closes it in finally, and failures open an
 * ErrorController dialog instead of being thrown.
 */
package br.com.fennelor.classes.dao;

import br.com.fennelor.classes.beans.Pais;
import br.com.fennelor.classes.beans.enums.Mensagem;
import br.com.fennelor.classes.configuracao.ConexaoBancoCaixa;
import br.com.fennelor.classes.error.ErrorController;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Data access for PAIS, the country of a city (CIDADE.CODIGO_PAIS).
 */
public class PaisDAO {

    /**
     * Each call to get overwrites both fields, so one instance must serve one call at a time.
     */
    private Connection conexao;
    private PreparedStatement statment;

    /**
     * Returns null when no row has that code and after an error.
     */
    public Pais get(String codigo) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT CODIGO, NOME, CODIGO_IBGE FROM PAIS WHERE CODIGO = ?";
            statment = conexao.prepareStatement(sql);
            // The code is bound as text, although CODIGO is read back with getInt.
            statment.setString(1, codigo);
            ResultSet rs = statment.executeQuery();
            // Only the first matching row is read.
            if (rs.next()) {
                Pais pais = new Pais();
                pais.setCodigo(rs.getInt("CODIGO"));
                pais.setNome(rs.getString("NOME"));
                pais.setId_ibge(rs.getString("CODIGO_IBGE"));
                return pais;
            }
            return null;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(), null, null).setVisible(true);
            return null;
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                // A failure while closing shows its own dialog but leaves the value already
                // returned unchanged.
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), null, null).setVisible(true);
            }
        }
    }
}

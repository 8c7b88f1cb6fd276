package br.com.fennelor.classes.dao;

import br.com.fennelor.classes.beans.enums.Mensagem;
import br.com.fennelor.classes.configuracao.ConexaoBancoCaixa;
import br.com.fennelor.classes.error.ErrorController;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Reads the "op.*" settings stored in AJUSTE, one row per key (CHAVE) with its value as text
 * (VALOR). Each call opens and closes its own connection; failures are shown in the error view.
 */
public class AjusteDAO {

    private Connection conexao;
    private PreparedStatement statment;

    /**
     * Returns the stored value of the key, or null when the key has no row or the query fails.
     */
    public String getStringValue(String chave) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT VALOR FROM AJUSTE WHERE CHAVE = ?";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, chave);
            ResultSet rs = statment.executeQuery();
            if (rs.next()) {
                return rs.getString("VALOR");
            }
            return null;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(), null, null).setVisible(true);
            return null;
        } finally {
            try {
                if (conexao != null) {
                    conexao.close();
                }
                if (statment != null) {
                    statment.close();
                }
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), null, null).setVisible(true);
            }
        }
    }

    /**
     * Logical settings are stored as 'S'/'N': only 'S' is true. A missing key reads as false.
     */
    public boolean getBooleanValue(String chave) {
        return "S".equals(getStringValue(chave));
    }
}

/*
 * Looks up one brand by its code, opening a new connection for each call and closing it in the
 * finally block; driver and SQL failures are shown through the error view rather than thrown.
 */
package br.com.fennelor.classes.dao;

import br.com.fennelor.classes.beans.Marca;
import br.com.fennelor.classes.beans.enums.Mensagem;
import br.com.fennelor.classes.configuracao.ConexaoBancoCaixa;
import br.com.fennelor.classes.error.ErrorController;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Data access for MARCA, the product brands that PRODUTO.MARCA points to.
 */
public class MarcaDAO {

    /**
     * Reassigned on every call and closed when that call ends, so these only hold the objects of
     * the latest call on this instance.
     */
    private Connection conexao;
    private PreparedStatement statment;

    /**
     * Returns null when no row has that code (a null code included) and after an error.
     */
    public Marca get(String codigo) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT CODIGO, DESCRICAO FROM MARCA WHERE CODIGO = ?";
            statment = conexao.prepareStatement(sql);
            // The code is bound as text although CODIGO is read back with getInt, so the database
            // does the comparison.
            statment.setString(1, codigo);
            ResultSet rs = statment.executeQuery();
            // Only the first matching row is used; any later rows are ignored.
            if (rs.next()) {
                return new Marca(rs.getInt("CODIGO"), rs.getString("DESCRICAO"));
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
}

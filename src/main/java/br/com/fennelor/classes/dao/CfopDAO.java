package br.com.fennelor.classes.dao;

import br.com.fennelor.classes.beans.CFOP;
import br.com.fennelor.classes.beans.enums.Mensagem;
import br.com.fennelor.classes.configuracao.ConexaoBancoCaixa;
import br.com.fennelor.classes.error.ErrorController;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Data access for CFOP. The code passed in is CFOP.CODIGO, the value the product, item and point
 * of sale rows store.
 */
public class CfopDAO {

    private Connection conexao;
    private PreparedStatement statment;

    /**
     * Returns null both when no row has that code (a null code included) and after an error.
     */
    public CFOP get(String codigo) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT CODIGO, CFOP, DESCRICAO FROM CFOP WHERE CODIGO = ?";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, codigo);
            ResultSet rs = statment.executeQuery();
            if (rs.next()) {
                CFOP cfop = new CFOP();
                cfop.setCodigo(rs.getInt("CODIGO"));
                cfop.setCfop(rs.getString("CFOP"));
                cfop.setDescricao(rs.getString("DESCRICAO"));
                return cfop;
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

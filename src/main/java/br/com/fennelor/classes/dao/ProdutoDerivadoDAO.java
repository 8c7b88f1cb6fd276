package br.com.fennelor.classes.dao;

import br.com.fennelor.classes.beans.ProdutoDerivado;
import br.com.fennelor.classes.beans.enums.Mensagem;
import br.com.fennelor.classes.configuracao.ConexaoBancoCaixa;
import br.com.fennelor.classes.error.ErrorController;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Data access for PRODUTO_DERIVADO, the fuel data of a product (GLP percentage and the starting
 * value) written into the NF-e comb group.
 */
public class ProdutoDerivadoDAO {

    private Connection conexao;
    private PreparedStatement statment;

    /**
     * Looks the row up by product code. Returns null when the product has none and after an
     * error.
     */
    public ProdutoDerivado get(String codigo_produto) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT PERCENTUAL_GLP, VALOR_PARTIDA FROM PRODUTO_DERIVADO WHERE CODIGO_PRODUTO = ?";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, codigo_produto);
            ResultSet rs = statment.executeQuery();
            if (rs.next()) {
                ProdutoDerivado produtoDerivado = new ProdutoDerivado();
                produtoDerivado.setPercentual_glp(rs.getBigDecimal("PERCENTUAL_GLP"));
                produtoDerivado.setValor_partida(rs.getBigDecimal("VALOR_PARTIDA"));
                return produtoDerivado;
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
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), null, null).setVisible(true);
            }
        }
    }
}

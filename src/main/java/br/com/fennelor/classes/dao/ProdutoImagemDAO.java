/*
 * Reads one product's image bytes from PRODUTO_IMAGEM, binding the code as an int and turning the
 * first matching row into a ProdutoImagem. Failures are shown in an error view rather than thrown,
 * and the connection and statement are closed in finally.
 */
package br.com.fennelor.classes.dao;

import br.com.fennelor.classes.beans.ProdutoImagem;
import br.com.fennelor.classes.beans.enums.Mensagem;
import br.com.fennelor.classes.configuracao.ConexaoBancoCaixa;
import br.com.fennelor.classes.error.ErrorController;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Data access for PRODUTO_IMAGEM, the picture shown on the PDV when a product is sold.
 */
public class ProdutoImagemDAO {

    /**
     * Set anew by each call to getImagemPorIDProduto and closed in its finally block.
     */
    private Connection conexao;
    private PreparedStatement statment;

    /**
     * Returns the product's picture (the image file's bytes), or null when it has none and after
     * an error.
     */
    public ProdutoImagem getImagemPorIDProduto(int codigo_produto) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT IMAGEM FROM PRODUTO_IMAGEM WHERE CODIGO_PRODUTO = ?";
            statment = conexao.prepareStatement(sql);
            statment.setInt(1, codigo_produto);
            ResultSet rs = statment.executeQuery();
            // Only the first matching row is read; further rows for the same code are ignored.
            if (rs.next()) {
                ProdutoImagem produtoImagem = new ProdutoImagem();
                // getBytes gives null for an SQL NULL column, so such a row yields a ProdutoImagem
                // holding null, not a null result.
                produtoImagem.setImagem(rs.getBytes("IMAGEM"));
                return produtoImagem;
            }
            return null;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(), null, null).setVisible(true);
            return null;
        } finally {
            // Runs after either return above, so closing happens on a match, on no match and after
            // an error.
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), null, null).setVisible(true);
            }
        }
    }
}

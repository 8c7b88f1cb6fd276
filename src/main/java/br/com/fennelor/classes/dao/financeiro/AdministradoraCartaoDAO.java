/*
 * Reads the card administrator table into beans for a selection list. listar takes a fresh
 * connection from ConexaoBancoCaixa, runs one ordered SELECT, maps each row and closes the
 * connection and statement in finally. Database and driver failures open an error window instead
 * of being thrown.
 */
package br.com.fennelor.classes.dao.financeiro;

import br.com.fennelor.classes.beans.enums.Mensagem;
import br.com.fennelor.classes.beans.financeiro.AdministradoraCartao;
import br.com.fennelor.classes.configuracao.ConexaoBancoCaixa;
import br.com.fennelor.classes.error.ErrorController;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Data access for ADMINISTRADORA_CARTAO, the card administrators offered when a payment is made
 * by card.
 */
public class AdministradoraCartaoDAO {

    /**
     * Set again on every call and closed in that call's finally block.
     */
    private Connection conexao;
    private PreparedStatement statment;

    /**
     * Every administrator, ordered by code. An error gives an empty list, so the selection combo
     * can still be built.
     */
    public List<AdministradoraCartao> listar() {
        List<AdministradoraCartao> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT CODIGO, NOME, CODIGO_CREDENCIADORA FROM ADMINISTRADORA_CARTAO ORDER BY CODIGO";
            statment = conexao.prepareStatement(sql);
            ResultSet rs = statment.executeQuery();
            // Each row becomes a new bean. CODIGO is read as an int, while CODIGO_CREDENCIADORA is
            // read as text.
            while (rs.next()) {
                AdministradoraCartao administradoraCartao = new AdministradoraCartao();
                administradoraCartao.setCodigo(rs.getInt("CODIGO"));
                administradoraCartao.setNome(rs.getString("NOME"));
                administradoraCartao.setCodigo_credenciadora(rs.getString("CODIGO_CREDENCIADORA"));
                lista.add(administradoraCartao);
            }
        } catch (ClassNotFoundException | SQLException ex) {
            // After the window opens, execution continues through finally to the return. The
            // caller gets the rows added before the failure, or none if the query never ran.
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(), null, null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), null, null).setVisible(true);
            }
        }
        return lista;
    }
}

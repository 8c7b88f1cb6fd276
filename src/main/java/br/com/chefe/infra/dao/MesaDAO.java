/*
 * Runs insert, update, delete and list SQL on the MESA table, taking a fresh connection from
 * ConexaoBancoCaixa on each call. Each method keeps its connection and statement in the two shared
 * fields and closes both in its finally block, so two calls running at once on one instance would
 * overwrite each other's handles. Failures are not thrown. They open an ErrorController window
 * instead. The write methods then return false, and listar returns whatever rows it had already
 * read.
 */
package br.com.chefe.infra.dao;

import br.com.chefe.infra.beans.Mesa;
import br.com.fennelor.classes.beans.enums.Mensagem;
import br.com.fennelor.classes.configuracao.ConexaoBancoCaixa;
import br.com.fennelor.classes.error.ErrorController;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Data Access Object padrão para a classe Mesa (MESA).
 */
public class MesaDAO {

    /**
     * Reassigned at the start of every method and closed in that method's finally block, so it
     * holds nothing between calls that callers can use.
     */
    private Connection conexao;
    private PreparedStatement statment;

    /**
     * Writes only NUMERO and DESCRICAO. The mesa's codigo is neither sent nor refreshed
     * afterwards, so a caller that needs the stored key must list again, as MesaView does. Returns
     * false when the driver load or the SQL fails.
     */
    public boolean inserir(Mesa mesa) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "INSERT INTO MESA (NUMERO, DESCRICAO) VALUES (?, ?);";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, mesa.getNumero());
            statment.setString(2, mesa.getDescricao());
            statment.executeUpdate();
        } catch (ClassNotFoundException | SQLException ex) {
            // The error window is shown here before returning false, so callers need no message of
            // their own.
            ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString(), Mensagem.ERRO_INSERIR_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
            return false;
        } finally {
            try {
                // Closing errors show a connection error window but do not turn a successful write
                // into false.
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), Mensagem.ERRO_CONEXAO_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
            }
        }
        // Reached only when nothing was caught, because the catch block has already returned
        // false.
        return true;
    }

    /**
     * Matches the row by mesa.getCodigo(). The affected row count is not checked, so a code with
     * no row updates nothing and still returns true.
     */
    public boolean alterar(Mesa mesa) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "UPDATE MESA SET NUMERO = ?, DESCRICAO = ? WHERE CODIGO = ?;";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, mesa.getNumero());
            statment.setString(2, mesa.getDescricao());
            statment.setInt(3, mesa.getCodigo());
            statment.executeUpdate();
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_ALTERAR.toString(), Mensagem.ERRO_ALTERAR_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
            return false;
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), Mensagem.ERRO_CONEXAO_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
            }
        }
        return true;
    }

    /**
     * The code arrives as text and is bound with setString against CODIGO; MesaView passes
     * String.valueOf(7) for table 7. As in alterar, a code with no row still returns true.
     */
    public boolean excluir(String codigo) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "DELETE FROM MESA WHERE CODIGO = ?;";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, codigo);
            statment.executeUpdate();
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_EXCLUIR.toString(), Mensagem.ERRO_EXCLUIR_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
            return false;
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), Mensagem.ERRO_CONEXAO_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
            }
        }
        return true;
    }

    /**
     * Every table ordered by code.
     */
    public List<Mesa> listar() {
        // Created before the try block and never reassigned, so a failure returns the rows read so
        // far, or an empty list, and never null.
        List<Mesa> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT CODIGO, NUMERO, DESCRICAO FROM MESA ORDER BY CODIGO";
            statment = conexao.prepareStatement(sql);
            // No explicit close is needed: closing the statement in finally also closes its
            // ResultSet under JDBC.
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                Mesa mesa = new Mesa();
                mesa.setCodigo(rs.getInt("CODIGO"));
                mesa.setNumero(rs.getString("NUMERO"));
                mesa.setDescricao(rs.getString("DESCRICAO"));
                lista.add(mesa);
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(), Mensagem.ERRO_LISTAR_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), Mensagem.ERRO_CONEXAO_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
            }
        }
        return lista;
    }
}

/*
 * Creates, updates, deletes and queries rooms in the till database. Each public method opens a new
 * connection, stores it and its statement in the shared instance fields, runs one statement and
 * closes both in finally. A failure opens an error window instead of throwing. Writes then return
 * false, and reads return null, a list that may be empty, or false. Every room read goes through
 * the same SELECT joined to TIPO_QUARTO and the same montarQuarto mapping, so each Quarto comes
 * back with a filled TipoQuarto.
 */
package br.com.hoteleiro.infra.dao;

import br.com.fennelor.classes.beans.enums.Mensagem;
import br.com.fennelor.classes.configuracao.ConexaoBancoCaixa;
import br.com.fennelor.classes.error.ErrorController;
import br.com.hoteleiro.infra.beans.Quarto;
import br.com.hoteleiro.infra.beans.TipoQuarto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Data Access Object padrão para a classe Quarto (QUARTO). Rooms are read together with their
 * type.
 */
public class QuartoDAO {

    /**
     * Ends in a space so a WHERE or ORDER BY clause can be appended directly. The type's key is
     * aliased CODIGO_TIPO_QUARTO so it does not clash with the room's CODIGO, which montarQuarto
     * reads by name.
     */
    private static final String SELECT_QUARTO = "SELECT Q.CODIGO, Q.NUMERO, Q.STATUS_DISPONIBILIDADE, T.CODIGO AS CODIGO_TIPO_QUARTO, T.NOME, T.DESCRICAO "
            + "FROM QUARTO Q INNER JOIN TIPO_QUARTO T ON T.CODIGO = Q.CODIGO_TIPO_QUARTO ";

    /**
     * Shared by all methods and overwritten by each call, which closes them in its own finally.
     */
    private Connection conexao;
    private PreparedStatement statment;

    public boolean inserir(Quarto quarto) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "INSERT INTO QUARTO (NUMERO, CODIGO_TIPO_QUARTO, STATUS_DISPONIBILIDADE) VALUES (?, ?, ?);";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, quarto.getNumero());
            // Only the type's codigo is stored. A null type throws a NullPointerException, which
            // the catch does not handle, though finally still closes the connection.
            statment.setInt(2, quarto.getTipoQuarto().getCodigo());
            statment.setInt(3, quarto.getStatus_disponibilidade());
            statment.executeUpdate();
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString(), Mensagem.ERRO_INSERIR_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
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

    public boolean alterar(Quarto quarto) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            // Overwrites all three columns by room code. A code that matches no row updates
            // nothing and still returns true.
            String sql = "UPDATE QUARTO SET NUMERO = ?, CODIGO_TIPO_QUARTO = ?, STATUS_DISPONIBILIDADE = ? WHERE CODIGO = ?;";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, quarto.getNumero());
            statment.setInt(2, quarto.getTipoQuarto().getCodigo());
            statment.setInt(3, quarto.getStatus_disponibilidade());
            statment.setInt(4, quarto.getCodigo());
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
     * The code arrives as a String and is bound as one. A code that matches no row deletes nothing
     * and still returns true.
     */
    public boolean excluir(String codigo) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "DELETE FROM QUARTO WHERE CODIGO = ?;";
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
     * The room with this code, or null when there is none or the query failed.
     */
    public Quarto get(String codigo) {
        Quarto quarto = null;
        try {
            conexao = ConexaoBancoCaixa.conexao();
            // The trailing space in SELECT_QUARTO lets the WHERE clause follow directly. Only the
            // first matching row is mapped.
            statment = conexao.prepareStatement(SELECT_QUARTO + "WHERE Q.CODIGO = ?");
            statment.setString(1, codigo);
            ResultSet rs = statment.executeQuery();
            if (rs.next()) {
                quarto = montarQuarto(rs);
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(), Mensagem.ERRO_OBTER_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), Mensagem.ERRO_CONEXAO_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
            }
        }
        return quarto;
    }

    public List<Quarto> listar() {
        // Sorted by type and then by room code, so rooms of one type come together.
        return listar(SELECT_QUARTO + "ORDER BY T.CODIGO, Q.CODIGO", null);
    }

    public List<Quarto> listarPorTipoQuarto(int codigoTipoQuarto) {
        // Lists only this type's rooms, ordered by room code. The int is boxed to Integer for the
        // shared listar, which binds it.
        return listar(SELECT_QUARTO + "WHERE Q.CODIGO_TIPO_QUARTO = ? ORDER BY Q.CODIGO", codigoTipoQuarto);
    }

    /**
     * True when the type has at least one room registered, whatever its status, so that a type
     * whose rooms are all occupied still opens for the check-out.
     */
    public boolean verificarQuartosDisponiveisPorTipoQuarto(int codigoTipoQuarto) {
        // Stays false when the query fails, so an error reads the same as a type with no rooms.
        boolean existe = false;
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT COUNT(*) AS TOTAL FROM QUARTO WHERE CODIGO_TIPO_QUARTO = ?";
            statment = conexao.prepareStatement(sql);
            statment.setInt(1, codigoTipoQuarto);
            ResultSet rs = statment.executeQuery();
            if (rs.next()) {
                // COUNT(*) always returns one row. A type with no rooms counts 0 and gives false.
                existe = rs.getInt("TOTAL") > 0;
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_VERIFICAR.toString(), Mensagem.ERRO_VERIFICAR_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), Mensagem.ERRO_CONEXAO_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
            }
        }
        return existe;
    }

    /**
     * A null codigoTipoQuarto means the SQL has no parameter; otherwise the value fills its single
     * placeholder.
     */
    private List<Quarto> listar(String sql, Integer codigoTipoQuarto) {
        // Never null: a failed query returns the rows read before the failure, or an empty list.
        List<Quarto> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            statment = conexao.prepareStatement(sql);
            if (codigoTipoQuarto != null) {
                statment.setInt(1, codigoTipoQuarto);
            }
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                lista.add(montarQuarto(rs));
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

    /**
     * Reads by column name, relying on the aliases in SELECT_QUARTO, so any query passed here must
     * select all six names. A new TipoQuarto is built for each row, so two rooms of one type hold
     * separate objects with equal values.
     */
    private Quarto montarQuarto(ResultSet rs) throws SQLException {
        TipoQuarto tipoQuarto = new TipoQuarto();
        tipoQuarto.setCodigo(rs.getInt("CODIGO_TIPO_QUARTO"));
        tipoQuarto.setNome(rs.getString("NOME"));
        tipoQuarto.setDescricao(rs.getString("DESCRICAO"));
        Quarto quarto = new Quarto();
        quarto.setCodigo(rs.getInt("CODIGO"));
        quarto.setNumero(rs.getString("NUMERO"));
        quarto.setStatus_disponibilidade(rs.getInt("STATUS_DISPONIBILIDADE"));
        quarto.setTipoQuarto(tipoQuarto);
        return quarto;
    }
}

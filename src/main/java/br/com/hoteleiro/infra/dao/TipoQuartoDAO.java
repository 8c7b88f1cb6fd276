/*
 * Maintains TIPO_QUARTO rows and reads room types, either alone or together with their rooms.
 * Insert, update and delete each open a connection from ConexaoBancoCaixa, run one prepared
 * statement and return false only when an exception was shown through ErrorController. listar
 * builds TipoQuarto beans row by row, while listarQuartoPorTipo also builds Quarto beans that
 * point back at their type and groups them in a LinkedHashMap. The shared conexao and statment
 * fields are reassigned by each call and closed in its finally block.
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Data Access Object padrão para a classe TipoQuarto (TIPO_QUARTO).
 */
public class TipoQuartoDAO {

    /**
     * These hold the current call's connection and statement so the finally block can reach them;
     * every method overwrites them.
     */
    private Connection conexao;
    private PreparedStatement statment;

    /**
     * CODIGO is not in the column list, so the bean's code is ignored. The code the new row
     * receives is not read back, so the bean keeps its old value.
     */
    public boolean inserir(TipoQuarto tipoQuarto) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "INSERT INTO TIPO_QUARTO (NOME, DESCRICAO) VALUES (?, ?);";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, tipoQuarto.getNome());
            statment.setString(2, tipoQuarto.getDescricao());
            statment.executeUpdate();
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString(), Mensagem.ERRO_INSERIR_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
            return false;
        } finally {
            try {
                // Closes both when assigned. A close failure shows a connection error but does not
                // turn a successful call into false.
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), Mensagem.ERRO_CONEXAO_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
            }
        }
        return true;
    }

    /**
     * Writes both NOME and DESCRICAO, so a null in the bean becomes SQL NULL. The code is bound
     * last to match the WHERE placeholder, and an unknown code changes no row yet still returns
     * true.
     */
    public boolean alterar(TipoQuarto tipoQuarto) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "UPDATE TIPO_QUARTO SET NOME = ?, DESCRICAO = ? WHERE CODIGO = ?;";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, tipoQuarto.getNome());
            statment.setString(2, tipoQuarto.getDescricao());
            statment.setInt(3, tipoQuarto.getCodigo());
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
     * The code arrives as text and is bound with setString. An unknown code deletes nothing and
     * still returns true.
     */
    public boolean excluir(String codigo) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "DELETE FROM TIPO_QUARTO WHERE CODIGO = ?;";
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
     * Every room type ordered by code.
     */
    public List<TipoQuarto> listar() {
        // On failure the error is shown and the types read so far, possibly none, are returned;
        // the list is never null.
        List<TipoQuarto> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT CODIGO, NOME, DESCRICAO FROM TIPO_QUARTO ORDER BY CODIGO";
            statment = conexao.prepareStatement(sql);
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                TipoQuarto tipoQuarto = new TipoQuarto();
                tipoQuarto.setCodigo(rs.getInt("CODIGO"));
                tipoQuarto.setNome(rs.getString("NOME"));
                tipoQuarto.setDescricao(rs.getString("DESCRICAO"));
                lista.add(tipoQuarto);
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
     * Every room grouped under its type, types and rooms in code order. A type without rooms is
     * left out. Rooms of one type share the same TipoQuarto instance, which is the map key.
     */
    public Map<TipoQuarto, List<Quarto>> listarQuartoPorTipo() {
        // LinkedHashMap keeps keys in insertion order, which follows ORDER BY T.CODIGO, so
        // iterating the map walks the types in code order.
        Map<TipoQuarto, List<Quarto>> mapa = new LinkedHashMap<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            // Sorting by type first puts all rooms of one type in consecutive rows, and within
            // each type the rooms come in code order.
            String sql = "SELECT Q.CODIGO, Q.NUMERO, Q.STATUS_DISPONIBILIDADE, T.CODIGO AS CODIGO_TIPO_QUARTO, T.NOME, T.DESCRICAO "
                    + "FROM QUARTO Q INNER JOIN TIPO_QUARTO T ON T.CODIGO = Q.CODIGO_TIPO_QUARTO "
                    + "ORDER BY T.CODIGO, Q.CODIGO";
            statment = conexao.prepareStatement(sql);
            ResultSet rs = statment.executeQuery();
            // Holds one TipoQuarto per type code. Because the map is keyed by that exact instance,
            // mapa.get finds the list through the very object put in as key.
            Map<Integer, TipoQuarto> tipos = new HashMap<>();
            while (rs.next()) {
                // For example, rows (type 1, room 10), (type 1, room 11), (type 2, room 12) create
                // the type 1 instance on the first row and reuse it on the second. The result is
                // two keys, with room lists [10, 11] and [12].
                TipoQuarto tipoQuarto = tipos.get(rs.getInt("CODIGO_TIPO_QUARTO"));
                if (tipoQuarto == null) {
                    tipoQuarto = new TipoQuarto();
                    tipoQuarto.setCodigo(rs.getInt("CODIGO_TIPO_QUARTO"));
                    tipoQuarto.setNome(rs.getString("NOME"));
                    tipoQuarto.setDescricao(rs.getString("DESCRICAO"));
                    tipos.put(tipoQuarto.getCodigo(), tipoQuarto);
                    // The empty list is registered when the type first appears, so the add below
                    // always finds a list.
                    mapa.put(tipoQuarto, new ArrayList<>());
                }
                Quarto quarto = new Quarto();
                quarto.setCodigo(rs.getInt("CODIGO"));
                quarto.setNumero(rs.getString("NUMERO"));
                quarto.setStatus_disponibilidade(rs.getInt("STATUS_DISPONIBILIDADE"));
                // Each room points at the shared type instance, which is the same object as the
                // map key.
                quarto.setTipoQuarto(tipoQuarto);
                mapa.get(tipoQuarto).add(quarto);
            }
        } catch (ClassNotFoundException | SQLException ex) {
            // A failure midway leaves the groups read so far in the returned map.
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(), Mensagem.ERRO_LISTAR_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), Mensagem.ERRO_CONEXAO_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
            }
        }
        return mapa;
    }
}

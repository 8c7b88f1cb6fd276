/*
 * Reads and writes rows of the unidade_medida table, mapping its columns codigo_unidade_medida,
 * descricao and sigla to the code, description and symbol of UnidadeMedida objects. Every method
 * opens its own connection from ConexaoBancoCaixa, keeps it and its prepared statement in two
 * instance fields, runs one parameterised SQL statement and closes both in a finally block, so no
 * connection outlives a call. Database errors are not rethrown: each catch opens an
 * ErrorController error view labelled with a Mensagem constant and the method then returns its own
 * fallback value. Because every call overwrites the shared fields, calls on one instance must not
 * overlap.
 */
package br.com.fennelor.classes.dao;

import br.com.fennelor.classes.beans.UnidadeMedida;
import br.com.fennelor.classes.beans.enums.Mensagem;
import br.com.fennelor.classes.configuracao.ConexaoBancoCaixa;
import br.com.fennelor.classes.error.ErrorController;
import br.com.fennelor.classes.interfaces.DAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class UnidadeMedidaDAO implements DAO<UnidadeMedida> {

    /**
     * Reassigned at the start of each method and closed in its finally block; the null checks
     * there guard the case where opening the connection or preparing the statement failed on the
     * first call.
     */
    private Connection conexao;
    private PreparedStatement statment;

    public UnidadeMedidaDAO() {
    }

    /**
     * Returns true whenever executeUpdate finishes without an exception, without checking the
     * affected-row count, and false after a ClassNotFoundException or SQLException once the error
     * view is shown. The code of the argument is never sent, only description and symbol.
     */
    @Override
    public boolean inserir(UnidadeMedida unidadeMedida) {
        try {
            this.conexao = ConexaoBancoCaixa.conexao();
            String sql = "insert into unidade_medida (descricao, sigla)" +
                    "values (?, ?)";
            this.statment = this.conexao.prepareStatement(sql);
            this.statment.setString(1, unidadeMedida.getDescricao());
            this.statment.setString(2, unidadeMedida.getSimbolo());
            this.statment.executeUpdate();
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString(),
                    ex.getMessage(), null).setVisible(true);
            return false;
        } finally {
            // A failure while closing shows a separate ERRO_CONEXAO view but does not change the
            // value the method returns.
            try {
                if (this.conexao != null) this.conexao.close();
                if (this.statment != null) this.statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(),
                        ex.getMessage(), null).setVisible(true);
            }
        }
        return true;
    }

    /**
     * Finds the row by the unit's integer code and overwrites both description and symbol; an
     * update that matches no row still returns true, since only exceptions lead to false.
     */
    @Override
    public boolean alterar(UnidadeMedida unidadeMedida) {
        try {
            this.conexao = ConexaoBancoCaixa.conexao();
            String sql = "UPDATE unidade_medida " +
                    "SET descricao = ?, sigla = ?" +
                    "WHERE codigo_unidade_medida = ?";
            this.statment = this.conexao.prepareStatement(sql);
            this.statment.setString(1, unidadeMedida.getDescricao());
            this.statment.setString(2, unidadeMedida.getSimbolo());
            this.statment.setInt(3, unidadeMedida.getCodigo());
            this.statment.executeUpdate();
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_ALTERAR.toString(),
                    ex.getMessage(), null).setVisible(true);
            return false;
        } finally {
            try {
                if (this.conexao != null) this.conexao.close();
                if (this.statment != null) this.statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(),
                        ex.getMessage(), null).setVisible(true);
            }
        }
        return true;
    }

    /**
     * Binds the code with setString exactly as received, whereas get parses it to an int first; a
     * code with no row still returns true.
     */
    @Override
    public boolean excluir(String codigo_unidade_medida) {
        try {
            this.conexao = ConexaoBancoCaixa.conexao();
            String sql = "DELETE FROM unidade_medida " +
                    "WHERE codigo_unidade_medida = ?;";
            this.statment = this.conexao.prepareStatement(sql);
            this.statment.setString(1, codigo_unidade_medida);
            this.statment.executeUpdate();
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_EXCLUIR.toString(),
                    ex.getMessage(), null).setVisible(true);
            return false;
        } finally {
            try {
                if (this.conexao != null) this.conexao.close();
                if (this.statment != null) this.statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(),
                        ex.getMessage(), null).setVisible(true);
            }
        }
        return true;
    }

    /**
     * Builds one new UnidadeMedida per row in code order. An SQLException partway through only
     * shows the error, so the rows already added are returned; a failure before the query returns
     * an empty list, which looks the same as an empty table.
     */
    @Override
    public List<UnidadeMedida> listar() {
        List<UnidadeMedida> lista = new ArrayList<>();
        try {
            this.conexao = ConexaoBancoCaixa.conexao();
            String sql = "select * from unidade_medida order by codigo_unidade_medida;";
            this.statment = this.conexao.prepareStatement(sql);
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                UnidadeMedida um = new UnidadeMedida();
                um.setCodigo(rs.getInt("codigo_unidade_medida"));
                um.setDescricao(rs.getString("descricao"));
                um.setSimbolo(rs.getString("sigla"));
                lista.add(um);
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(),
                    ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (this.conexao != null) this.conexao.close();
                if (this.statment != null) this.statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(),
                        ex.getMessage(), null).setVisible(true);
            }
        }
        return lista;
    }

    /**
     * Parses the text code to an int before binding; non-numeric text throws
     * NumberFormatException, which the catch does not cover, so it leaves the method after finally
     * has closed the connection. With no matching row the newly constructed unit comes back with
     * nothing set from the table, and null is returned only after a connection or SQL failure.
     */
    @Override
    public UnidadeMedida get(String codigo_unidade_medida) {
        UnidadeMedida um = new UnidadeMedida();
        try {
            this.conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM unidade_medida WHERE codigo_unidade_medida = ?";
            this.statment = this.conexao.prepareStatement(sql);
            this.statment.setInt(1, Integer.parseInt(codigo_unidade_medida));
            ResultSet rs = this.statment.executeQuery();
            // If several rows matched, each pass overwrites the same object, so the last row's
            // values remain.
            while (rs.next()) {
                um.setDescricao(rs.getString("descricao"));
                um.setSimbolo(rs.getString("sigla"));
                um.setCodigo(rs.getInt("codigo_unidade_medida"));
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(),
                    ex.getMessage(), null).setVisible(true);
            return null;
        } finally {
            try {
                if (this.conexao != null) this.conexao.close();
                if (this.statment != null) this.statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(),
                        ex.getMessage(), null).setVisible(true);
            }
        }
        return um;
    }

    /**
     * Case-insensitive substring search on the description: both sides are upper-cased and the
     * argument is wrapped in percent signs, so nome "lit" becomes "%lit%" and matches descriptions
     * such as "Litro" and "Mililitro".
     */
    @Override
    public List<UnidadeMedida> listarFiltro(String nome) {
        List<UnidadeMedida> lista = new ArrayList<>();
        try {
            this.conexao = ConexaoBancoCaixa.conexao();
            String sql = "select * from unidade_medida " +
                    "where upper(descricao) like upper(?) " +
                    "order by codigo_unidade_medida;";
            this.statment = this.conexao.prepareStatement(sql);
            // Percent or underscore characters inside nome are not escaped and act as LIKE
            // wildcards as well; a null nome is concatenated as the text null.
            this.statment.setString(1, "%" + nome + "%");
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                UnidadeMedida um = new UnidadeMedida();
                um.setCodigo(rs.getInt("codigo_unidade_medida"));
                um.setDescricao(rs.getString("descricao"));
                um.setSimbolo(rs.getString("sigla"));
                lista.add(um);
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(),
                    ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (this.conexao != null) this.conexao.close();
                if (this.statment != null) this.statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(),
                        ex.getMessage(), null).setVisible(true);
            }
        }
        return lista;
    }

    /**
     * Uses exact equality on descricao, unlike the pattern in listarFiltro, and returns the symbol
     * untrimmed. When several rows share the description the loop keeps the last one's symbol;
     * null comes back both when none matches and after an error.
     */
    public String getSimboloPorDescricao(String descricao) {
        String sigla = null;
        try {
            this.conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT sigla FROM unidade_medida WHERE descricao = ?";
            this.statment = this.conexao.prepareStatement(sql);
            this.statment.setString(1, descricao);
            ResultSet rs = this.statment.executeQuery();
            while (rs.next()) {
                sigla = rs.getString("sigla");
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(),
                    ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (this.conexao != null) this.conexao.close();
                if (this.statment != null) this.statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(),
                        ex.getMessage(), null).setVisible(true);
            }
        }
        return sigla;
    }

    /**
     * Reads only the first matching row and trims its symbol before storing it. The return inside
     * try still runs the finally block, so the connection is closed before the unit reaches the
     * caller.
     */
    public UnidadeMedida getPorSimbolo(String sigla) {
        try {
            this.conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM unidade_medida WHERE sigla = ?";
            this.statment = this.conexao.prepareStatement(sql);
            this.statment.setString(1, sigla);
            ResultSet rs = this.statment.executeQuery();
            if (rs.next()) {
                UnidadeMedida unidade = new UnidadeMedida();
                unidade.setDescricao(rs.getString("descricao"));
                unidade.setSimbolo(rs.getString("sigla").trim());
                unidade.setCodigo(rs.getInt("codigo_unidade_medida"));
                return unidade;
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(),
                    ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (this.conexao != null) this.conexao.close();
                if (this.statment != null) this.statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(),
                        ex.getMessage(), null).setVisible(true);
            }
        }
        // Not found or failed lookup: fall back to a generic unit with the given symbol
        return new UnidadeMedida(sigla, 1, "UNIDADE");
    }
}

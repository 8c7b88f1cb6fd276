/*
 * Maps rows of the TIPO_PAGAMENTO table to TipoPagamento beans and back, through the DAO contract
 * plus one extra lookup by primary code. Every method follows the same sequence: open a fresh
 * connection from ConexaoBancoCaixa, prepare one parameterised statement, execute it, and close
 * both resources in finally. The connection and statement live in instance fields, so each call
 * overwrites whatever an earlier call left there. Failures never propagate: they open an error
 * view from ErrorController and become a false, null or empty-list result.
 */
package br.com.fennelor.classes.dao;

import br.com.fennelor.classes.beans.TipoPagamento;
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

public class TipoPagamentoDAO implements DAO<TipoPagamento> {

    /**
     * Reassigned at the start of each method and closed in that method's finally block, so it only
     * holds a live connection during a call.
     */
    private Connection conexao;
    /**
     * Shares the lifecycle of conexao: created by each method, then closed after the connection in
     * finally.
     */
    private PreparedStatement statment;

    /**
     * Writes the auxiliary code, description and TEF flag. CODIGO is not bound, so its value is
     * left to the database.
     */
    @Override
    public boolean inserir(TipoPagamento t) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            StringBuilder sql = new StringBuilder();
            sql.append("INSERT INTO TIPO_PAGAMENTO (CODIGO_AUXILIAR, DESCRICAO, TEF) VALUES (?, ?, ?);");

            statment = conexao.prepareStatement(sql.toString());
            statment.setString(1, t.getCodigo_auxiliar());
            statment.setString(2, t.getDescricao());
            statment.setString(3, t.getTef());

            // The affected-row count is ignored, so success means only that no exception was
            // thrown.
            statment.executeUpdate();

            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            // The Mensagem constant supplies the error title and the exception message supplies
            // the detail. The false return lets callers branch without catching anything.
            ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString(), ex.getMessage(), null).setVisible(true);
            return false;
        } finally {
            // Runs on success and failure alike. The null checks cover a failure in conexao()
            // before either resource was assigned.
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
    }

    /**
     * Updates the row whose integer CODIGO equals t.getCodigo(). All three editable columns are
     * overwritten, so the bean must carry complete values.
     */
    @Override
    public boolean alterar(TipoPagamento t) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            StringBuilder sql = new StringBuilder();
            sql.append("UPDATE TIPO_PAGAMENTO SET CODIGO_AUXILIAR = ?, DESCRICAO = ?, TEF = ? WHERE (CODIGO = ?);");

            statment = conexao.prepareStatement(sql.toString());
            statment.setString(1, t.getCodigo_auxiliar());
            statment.setString(2, t.getDescricao());
            statment.setString(3, t.getTef());
            statment.setInt(4, t.getCodigo());

            statment.executeUpdate();
            // True even when no row had that code, because the update count is not checked.
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_ALTERAR.toString(), ex.getMessage(), null).setVisible(true);
            return false;
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
    }

    /**
     * Takes the key as a String and binds it with setString against CODIGO, unlike alterar, which
     * binds an int.
     */
    @Override
    public boolean excluir(String codigo) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            StringBuilder sql = new StringBuilder();
            sql.append("DELETE FROM TIPO_PAGAMENTO WHERE CODIGO = ?;");

            statment = conexao.prepareStatement(sql.toString());
            statment.setString(1, codigo);

            statment.executeUpdate();
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_EXCLUIR.toString(), ex.getMessage(), null).setVisible(true);
            return false;
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
    }

    /**
     * Returns every payment type ordered by CODIGO. If an exception occurs, the list holds only
     * the rows read before it, possibly none.
     */
    @Override
    public List<TipoPagamento> listar() {
        List<TipoPagamento> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            StringBuilder sql = new StringBuilder();
            sql.append("SELECT * FROM TIPO_PAGAMENTO ORDER BY CODIGO;");

            statment = conexao.prepareStatement(sql.toString());
            ResultSet rs = statment.executeQuery();
            // A new bean is built per row, so the list entries do not share state.
            while (rs.next()) {
                TipoPagamento tp = new TipoPagamento();
                tp.setCodigo(rs.getInt("codigo"));
                tp.setDescricao(rs.getString("descricao"));
                tp.setCodigo_auxiliar(rs.getString("codigo_auxiliar"));
                tp.setTef(rs.getString("tef"));
                lista.add(tp);
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(), ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        // Never null: callers receive at least an empty list.
        return lista;
    }
    
    /**
     * Looks up by CODIGO_AUXILIAR, not by the primary code. For that, see getTipoPagamentoSimples.
     */
    @Override
    public TipoPagamento get(String codigo) {
        try {
            // Created before the query runs. If no row matches, this empty bean is still returned
            // rather than null, so null signals only an error.
            TipoPagamento tp = new TipoPagamento();
            conexao = ConexaoBancoCaixa.conexao();
            StringBuilder sql = new StringBuilder();
            sql.append("SELECT * FROM TIPO_PAGAMENTO WHERE CODIGO_AUXILIAR = ?");

            statment = conexao.prepareStatement(sql.toString());
            statment.setString(1, codigo);
            ResultSet rs = statment.executeQuery();

            // Each matching row overwrites the same bean. With duplicate auxiliary codes, the last
            // row returned by the database wins.
            while (rs.next()) {    
                tp.setCodigo(rs.getInt("codigo"));
                tp.setDescricao(rs.getString("descricao"));
                tp.setCodigo_auxiliar(rs.getString("codigo_auxiliar"));
                tp.setTef(rs.getString("tef"));
            }
            return tp;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(), ex.getMessage(), null).setVisible(true);
            // Null here means a database or driver failure, distinct from the empty bean returned
            // when nothing matched.
            return null;
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
    }

    /**
     * Same mapping as get, but filtered on the primary CODIGO column, with the code passed as a
     * String.
     */
    public TipoPagamento getTipoPagamentoSimples(String codigo) {
        try {
            TipoPagamento tp = new TipoPagamento();
            conexao = ConexaoBancoCaixa.conexao();
            StringBuilder sql = new StringBuilder();
            sql.append("SELECT * FROM TIPO_PAGAMENTO WHERE CODIGO = ?");

            statment = conexao.prepareStatement(sql.toString());
            statment.setString(1, codigo);
            ResultSet rs = statment.executeQuery();

            while (rs.next()) {    
                tp.setCodigo(rs.getInt("codigo"));
                tp.setDescricao(rs.getString("descricao"));
                tp.setCodigo_auxiliar(rs.getString("codigo_auxiliar"));
                tp.setTef(rs.getString("tef"));
            }
            return tp;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(), ex.getMessage(), null).setVisible(true);
            return null;
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
    }
    
    /**
     * Case-insensitive substring search on DESCRICAO, ordered by CODIGO.
     */
    @Override
    public List<TipoPagamento> listarFiltro(String nome) {
        List<TipoPagamento> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            StringBuilder sql = new StringBuilder();
            sql.append("SELECT * FROM TIPO_PAGAMENTO WHERE UPPER(DESCRICAO) LIKE UPPER(?) ORDER BY CODIGO;");

            statment = conexao.prepareStatement(sql.toString());
            // The wildcards wrap the input. For example, "cart" becomes "%cart%", and UPPER on
            // both sides lets it match "CARTAO". An empty string becomes "%%" and matches every
            // non-null description.
            statment.setString(1, "%" + nome + "%");
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                TipoPagamento tp = new TipoPagamento();
                tp.setCodigo(rs.getInt("codigo"));
                tp.setDescricao(rs.getString("descricao"));
                tp.setCodigo_auxiliar(rs.getString("codigo_auxiliar"));
                tp.setTef(rs.getString("tef"));
                lista.add(tp);
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(), ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        // As in listar, an error yields the rows gathered so far, never null.
        return lista;
    }

}

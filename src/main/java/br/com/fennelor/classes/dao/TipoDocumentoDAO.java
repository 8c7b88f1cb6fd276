/*
 * Keeps the document-type catalog in the TIPO_DOCUMENTO table, each row being a code and a
 * description, through the generic DAO contract. Every method opens a fresh connection from
 * ConexaoBancoCaixa, runs one prepared statement, and closes both in its finally block. Failures
 * are shown in ErrorController's error view rather than thrown. Unlike the series table, deletion
 * removes the row outright, and the list methods return whatever was collected even after an
 * error.
 */
package br.com.fennelor.classes.dao;

import br.com.fennelor.classes.beans.TipoDocumento;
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

public class TipoDocumentoDAO implements DAO<TipoDocumento> {
    /**
     * Both fields are reassigned by each method and closed at its end, so they carry no state
     * between calls.
     */
    private Connection conexao;
    private PreparedStatement statment;

    public TipoDocumentoDAO() {
    }
    
    /**
     * Only the description is inserted, so the code is not bound here. Returns true once the
     * statement runs without an exception.
     */
    @Override
    public boolean inserir(TipoDocumento t) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "INSERT INTO TIPO_DOCUMENTO (DESCRICAO) VALUES (?)";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, t.getDescricao());
            statment.executeUpdate();
            
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString(), ex.getMessage(), null).setVisible(true);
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
     * Renames the type whose code matches. The code is bound as a String, matching how get and
     * excluir treat it.
     */
    @Override
    public boolean alterar(TipoDocumento t) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "UPDATE TIPO_DOCUMENTO SET DESCRICAO = ? WHERE CODIGO = ?";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, t.getDescricao());
            statment.setString(2, t.getCodigo());
            statment.executeUpdate();
            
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
     * Physically deletes the row. The result is true even if no row had that code, since the
     * update count is not checked.
     */
    @Override
    public boolean excluir(String codigo) {
    try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "DELETE FROM TIPO_DOCUMENTO WHERE CODIGO = ?;";
            
            statment = conexao.prepareStatement(sql);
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
     * Lists all types ordered by code. On failure the error is shown and the list built so far is
     * returned, possibly empty, never null.
     */
    @Override
    public List<TipoDocumento> listar() {
        List<TipoDocumento> lista = new ArrayList<>();
        ResultSet rs;
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM TIPO_DOCUMENTO ORDER BY CODIGO;";
            statment = conexao.prepareStatement(sql);
            
            rs = statment.executeQuery();
            while (rs.next()) {
                TipoDocumento td = new TipoDocumento();
                td.setCodigo(rs.getString("codigo"));
                td.setDescricao(rs.getString("descricao"));
                lista.add(td);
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
        // The return sits outside the try, so success and failure both end here with the same
        // list.
        return lista;
    }

    /**
     * The bean is created before the query, so a code with no row yields a TipoDocumento with
     * unset fields rather than null. Only an exception produces null.
     */
    @Override
    public TipoDocumento get(String codigo) {
        TipoDocumento td = new TipoDocumento();
        ResultSet rs;
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM TIPO_DOCUMENTO WHERE CODIGO = ?";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, codigo);
            
            rs = statment.executeQuery();
            // Loops over all rows, so if several matched, the last row's values would remain in
            // the bean.
            while (rs.next()) {
                td.setDescricao(rs.getString("descricao"));
                td.setCodigo(rs.getString("codigo"));
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(), ex.getMessage(), null).setVisible(true);
            // A null return here is distinct from the empty bean returned when nothing matches.
            return null;
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        return td;
    }

    /**
     * Case-insensitive substring search on the description. For example, "nf" is bound as "%nf%",
     * and the query compares UPPER values, so it matches a description containing "NF".
     */
    @Override
    public List<TipoDocumento> listarFiltro(String nome) {
        List<TipoDocumento> lista = new ArrayList<>();
        ResultSet rs;
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM TIPO_DOCUMENTO WHERE UPPER(DESCRICAO) LIKE UPPER(?) ORDER BY CODIGO;";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, "%" + nome + "%");
            
            rs = statment.executeQuery();
            while (rs.next()) {
                TipoDocumento td = new TipoDocumento();
                td.setCodigo(rs.getString("codigo"));
                td.setDescricao(rs.getString("descricao"));
                lista.add(td);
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
        // As in listar, an error still returns the list collected so far rather than null.
        return lista;
    }
    
}

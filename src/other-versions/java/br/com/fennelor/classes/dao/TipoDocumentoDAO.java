/*
 * Maps TipoDocumento beans, which hold a code and a description, to the TIPO_DOCUMENTO table
 * through JDBC. Each method opens a connection from ConexaoBancoCaixa.conexao(), runs one prepared
 * statement and closes both in finally. Failures open an ErrorController error view instead of
 * being thrown. Connection and statement live in instance fields that every call reuses. Rows here
 * are deleted physically rather than flagged, and on error the list methods return the rows
 * gathered so far instead of null, while get() returns null.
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

public class TipoDocumentoDAO implements DAO<TipoDocumento>{

    private Connection conexao;
    private PreparedStatement statment;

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
            ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString()).setVisible(true);
            return false;
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);
            }
        }
    }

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
            ErrorController.getViewError(ex, Mensagem.ERRO_ALTERAR.toString()).setVisible(true);
            return false;
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);
            }
        }
    }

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
            ErrorController.getViewError(ex, Mensagem.ERRO_EXCLUIR.toString()).setVisible(true);
            return false;
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);
            }
        }
    }

    @Override
    public List<TipoDocumento> listar() {
        List<TipoDocumento> lista = new ArrayList();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM TIPO_DOCUMENTO ORDER BY CODIGO;";
            statment = conexao.prepareStatement(sql);
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                TipoDocumento td = new TipoDocumento();
                td.setCodigo(rs.getString("codigo"));
                td.setDescricao(rs.getString("descricao"));

                lista.add(td);
            }

            return lista;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString()).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);
            }
        }
        return lista;
    }

    @Override
    public TipoDocumento get(String codigo) {
        try {
            TipoDocumento td = new TipoDocumento();
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM TIPO_DOCUMENTO WHERE CODIGO = ?";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, codigo);

            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                td.setDescricao(rs.getString("descricao"));
                td.setCodigo(rs.getString("codigo"));
            }
            return td;

        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex,  Mensagem.ERRO_OBTER.toString()).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);
            }
        }
        return null;
    }

    @Override
    public List<TipoDocumento> listarFiltro(String nome) {
        List<TipoDocumento> lista = new ArrayList();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM TIPO_DOCUMENTO WHERE UPPER(DESCRICAO) LIKE UPPER(?) ORDER BY CODIGO;";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, "%" + nome + "%");
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                TipoDocumento td = new TipoDocumento();
                td.setCodigo(rs.getString("codigo"));
                td.setDescricao(rs.getString("descricao"));

                lista.add(td);
            }

            return lista;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString()).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);
            }
        }
        return lista;
    }
}

/*
 * Reads NCM records (code, description, CEST code) from the database returned by ConexaoBancoCaixa
 * and maps each row into an NCM bean. The methods available are a full listing, a lookup by exact
 * code, a lookup that ignores dots in the stored code, and a case-insensitive search on the
 * description. Each call opens its own connection and prepared statement, stores them in the two
 * instance fields, and closes both in its finally block. On a driver or SQL failure, a method
 * shows an error window through ErrorController and returns null. The insert, update and delete
 * operations report false.
 */
package br.com.fennelor.classes.dao;

import br.com.fennelor.classes.beans.NCM;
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

public class NcmDAO implements DAO<NCM> {

    /**
     * Each query method reassigns these two fields, so they only hold the handles of the most
     * recent call; the finally blocks close whatever that call opened.
     */
    private Connection conexao;
    private PreparedStatement statment;

    /**
     * Returns false without opening a connection; alterar and excluir below behave the same way.
     */
    @Override
    public boolean inserir(NCM objeto) {
        return false;
    }

    @Override
    public boolean alterar(NCM objeto) {
        return false;
    }

    @Override
    public boolean excluir(String codigo) {
        return false;
    }

    @Override
    public List<NCM> listar() {
        // The list is built before the query runs, so a table with no rows yields an empty list,
        // while a failure yields null instead.
        List<NCM> lista = new ArrayList<NCM>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "select * from NCM order by codigo_ncm;";
            statment = conexao.prepareStatement(sql);
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                NCM ncm = new NCM();
                ncm.setCodigoNcm(rs.getString("codigo_ncm"));
                ncm.setDescricaNCM(rs.getString("descricao_ncm"));
                ncm.setCodigoCest(rs.getString("codigo_cest"));
                lista.add(ncm);
            }
            return lista;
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
        // Reached only when the catch block ran, which lets callers tell a failed query (null)
        // from a query with no rows.
        return null;
    }

    /**
     * Matches codigo_ncm exactly as stored. If no row matches, the returned NCM has no fields set
     * rather than being null. If several rows match, each one overwrites the bean and the last one
     * wins.
     */
    @Override
    public NCM get(String codigo) {
        try {
            NCM ncm = new NCM();
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM NCM WHERE codigo_ncm = ?";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, codigo);
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                ncm.setCodigoNcm(rs.getString("codigo_ncm"));
                ncm.setDescricaNCM(rs.getString("descricao_ncm"));
                ncm.setCodigoCest(rs.getString("codigo_cest"));
            }
            return ncm;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(), ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        return null;
    }

    @Override
    public List<NCM> listarFiltro(String nome) {
        List<NCM> lista = new ArrayList<NCM>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            // Applying upper to both the column and the parameter makes the match
            // case-insensitive. For example, "arroz" finds the description "Arroz em grão".
            String sql = "select * from NCM where upper(descricao_ncm) like upper(?) order by codigo_ncm;";
            statment = conexao.prepareStatement(sql);
            // Wrapping the term in % turns it into a substring match, and any % or _ typed by the
            // user also acts as a wildcard. Java string concatenation turns a null nome into
            // "%null%".
            statment.setString(1, "%" + nome + "%");
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                NCM ncm = new NCM();
                ncm.setCodigoNcm(rs.getString("codigo_ncm"));
                ncm.setDescricaNCM(rs.getString("descricao_ncm"));
                ncm.setCodigoCest(rs.getString("codigo_cest"));
                lista.add(ncm);
            }
            return lista;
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
        return null;
    }

    /**
     * Unlike get, this method compares against the stored code with its dots removed, so the
     * argument must be digits only. For example, a row stored as "1006.30.21" is found with
     * "10063021" but not with "1006.30.21". When nothing matches, the result is an empty NCM bean.
     */
    public NCM getNcm(String codigo) {
        try {
            NCM ncm = new NCM();
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM NCM WHERE REPLACE(CODIGO_NCM, '.', '') = ?";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, codigo);
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                ncm.setCodigoNcm(rs.getString("codigo_ncm"));
                ncm.setDescricaNCM(rs.getString("descricao_ncm"));
                ncm.setCodigoCest(rs.getString("codigo_cest"));
            }
            return ncm;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(), ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        return null;
    }
}

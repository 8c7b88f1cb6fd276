/*
 * Reads rows of the ANP table into ANP beans for the DAO interface: listar returns all rows, get
 * returns one row by codigo, and listarFiltro returns the rows whose nome contains a search text.
 * Each read takes a connection from ConexaoBancoCaixa and keeps it and its prepared statement in
 * the two fields. It maps the codigo and nome columns onto a new ANP and closes both resources in
 * a finally block. A failure is shown in an ErrorController view and reported to the caller as
 * null.
 */
package br.com.fennelor.classes.dao;

import br.com.fennelor.classes.beans.ANP;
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

public class AnpDAO implements DAO<ANP> {

    /**
     * These hold the resources of the query in progress; each method overwrites them before use
     * and closes them in its finally block.
     */
    private Connection conexao;
    private PreparedStatement statment;

    public AnpDAO () {        
    }

    @Override
    public boolean inserir(ANP t) {
        
        return false;
    }

    @Override
    public boolean alterar(ANP t) {
        
        return false;
    }

    @Override
    public boolean excluir(String id) {
        
        return false;
    }

    @Override
    public List<ANP> listar() {
        
        List<ANP> lista = new ArrayList<>();
        String sql;
    
        try{
            conexao = ConexaoBancoCaixa.conexao();

            sql = "select * from ANP order by codigo;";               

            statment = conexao.prepareStatement(sql);

            ResultSet rs = statment.executeQuery();

            while (rs.next()) {

                ANP anp = new ANP();

                anp.setCodigo(rs.getString("codigo"));
                // The table's nome column is stored as the bean's descricao; rows come back
                // ordered by codigo, and an empty table yields an empty list, not null.
                anp.setDescricao(rs.getString("nome"));

                lista.add(anp);
            }            
        } catch (ClassNotFoundException | SQLException ex) {

            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(), ex.getMessage(), null).setVisible(true);
            // Null, not an empty list, signals failure; the finally block still runs before it is
            // returned.
            return null;
            
        } finally {
            try{
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            }catch(SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        
        return lista;
    }

    @Override
    public ANP get(String id) {
        
        // The bean is created before the query. When no row matches, it is returned with none of
        // its setters called; when several rows match, the last row's values win.
        ANP anp = new ANP();

        String sql = "SELECT * FROM ANP WHERE codigo = ?";
        
        try{
            conexao = ConexaoBancoCaixa.conexao();
            statment = conexao.prepareStatement(sql);
            statment.setString(1, id);

            ResultSet rs = statment.executeQuery();
            
            while(rs.next()) {
                anp.setCodigo(rs.getString("codigo"));
                anp.setDescricao(rs.getString("nome"));
            }            
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(), ex.getMessage(), null).setVisible(true);            
            return null;
        } finally {
            try{
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            }catch(SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        
        return anp;
    }

    @Override
    public List<ANP> listarFiltro(String busca) {
        
        List<ANP> lista = new ArrayList<>();
        String sql;
    
        try{
            conexao = ConexaoBancoCaixa.conexao();

            sql = "select * from ANP where upper(nome) like upper(?) order by codigo;";  
            
            statment = conexao.prepareStatement(sql);
            // Wrapping the text as %busca% makes it a substring match, and UPPER on both sides
            // makes it ignore case. For example, "abc" becomes "%abc%" and matches a nome of
            // "xABCx". A null busca becomes "%null%" by string concatenation, and any % or _ in
            // busca acts as a LIKE wildcard.
            statment.setString(1, "%" + busca + "%");

            ResultSet rs = statment.executeQuery();

            while (rs.next()) {

                ANP anp = new ANP();

                anp.setCodigo(rs.getString("codigo"));
                anp.setDescricao(rs.getString("nome"));

                lista.add(anp);
            }            
        } catch (ClassNotFoundException | SQLException ex) {

            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(), ex.getMessage(), null).setVisible(true);
            return null;
            
        } finally {
            try{
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            }catch(SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        
        return lista;
    }
    
}

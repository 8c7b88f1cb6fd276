/*
 * Maps the BANCO table onto Banco beans for every DAO operation: insert, update and delete by
 * CODIGO, list all, fetch one, and list by a description filter. Each method opens its own
 * connection from ConexaoBancoCaixa and prepares one statement into the shared fields. It binds
 * the bean's values by position and closes both resources in a finally block whatever the outcome.
 * The write methods answer true or false, but the reads differ on failure: get returns null, while
 * both list methods return whatever rows were collected before the error. Every SQLException or
 * ClassNotFoundException is shown to the user through an ErrorController view.
 */
package br.com.fennelor.classes.dao;

import br.com.fennelor.classes.beans.Banco;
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

public class BancoDAO implements DAO<Banco> {

    /**
     * Each method overwrites these before use and closes them in its finally block, so they carry
     * nothing from one call to the next.
     */
    private Connection conexao;
    private PreparedStatement statment;

    public BancoDAO () {        
    }
    
    @Override
    public boolean inserir(Banco t) {
        
        String sql;
        
        try{
            conexao = ConexaoBancoCaixa.conexao();
            
            // CODIGO is left out of the column list, so the table definition supplies its value
            // for the new row; the four placeholders are bound in the order the columns are
            // listed.
            sql = "INSERT INTO BANCO (BANCO, "
                    + "DESCRICAO, NOME_REDUZIDO, EMITE_BOLETO) "
                    + "VALUES (?, ?, ?, ?);";
            
            statment = conexao.prepareStatement(sql);
            statment.setString(1, t.getBanco());
            statment.setString(2, t.getDescricao());
            statment.setString(3, t.getNome_reduzido());
            statment.setString(4, t.getEmite_boleto());            

            statment.executeUpdate();
             
            // True only means executeUpdate returned without an exception. The finally block still
            // closes the connection and statement before the caller receives the result.
            return true;
 
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString(), ex.getMessage(), null).setVisible(true);
            return false;
        } finally {
            try{
                // This runs after the return in either try or catch. An error while closing only
                // opens a connection error view and leaves the boolean already chosen unchanged.
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            }catch(SQLException ex) {
                    ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }            
        }
    }

    @Override
    public boolean alterar(Banco b) {
        
        String sql;

        try {
            conexao = ConexaoBancoCaixa.conexao();

            // CODIGO picks the row and is bound as an int in the fifth slot, after the four new
            // values. The row count from executeUpdate is not used, so a CODIGO that matches no
            // row still gives true.
            sql = "UPDATE BANCO SET BANCO = ?, "
                    + "DESCRICAO = ?, NOME_REDUZIDO = ?, EMITE_BOLETO = ? "
                    + "WHERE (CODIGO = ?);";                   

            statment = conexao.prepareStatement(sql);
            statment.setString(1, b.getBanco());
            statment.setString(2, b.getDescricao());
            statment.setString(3, b.getNome_reduzido());
            statment.setString(4, b.getEmite_boleto()); 
            statment.setInt(5, b.getCodigo());

            statment.executeUpdate();

            return true;

        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_ALTERAR.toString(), ex.getMessage(), null).setVisible(true);
            return false;
        } finally {
            try{
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            }catch(SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }            
        }
        
    }

    @Override
    public boolean excluir(String codigo) {
        
        String sql;

        try {
            conexao = ConexaoBancoCaixa.conexao();

            sql = "DELETE FROM BANCO WHERE CODIGO = ?;";

            statment = conexao.prepareStatement(sql);
            // The code is bound as a string here, while get parses it to an int. Deleting a code
            // that matches no row still returns true.
            statment.setString(1, codigo);

            statment.executeUpdate();

            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_EXCLUIR.toString(), ex.getMessage(), null).setVisible(true);
            return false;
        } finally {
            try{
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            }catch(SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }                
        }
    }
    
    @Override
    public List<Banco> listar() {

        List<Banco> lista = new ArrayList<>();
        String sql;

        try {            
            conexao = ConexaoBancoCaixa.conexao();
                        
            sql = "SELECT * FROM BANCO ORDER BY CODIGO;";            
            
            statment = conexao.prepareStatement(sql);           

            ResultSet rs = statment.executeQuery();
            
            while (rs.next()) {

                Banco b = new Banco();
                
                // Columns are read by name, so the column order of SELECT * does not matter;
                // codigo is the only one read as an int.
                b.setCodigo(rs.getInt("codigo"));
                b.setBanco(rs.getString("banco"));
                b.setDescricao(rs.getString("descricao"));
                b.setNome_reduzido(rs.getString("nome_reduzido"));
                b.setEmite_boleto(rs.getString("emite_boleto"));
                
                lista.add(b);
            }

        } catch (ClassNotFoundException | SQLException ex) {
            // The catch has no return. The list built so far, empty if the query never ran, is
            // returned after the finally block, so only the error view tells a failed query apart
            // from an empty result.
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(), ex.getMessage(), null).setVisible(true);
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
    public Banco get(String codigo) {

        // When no row matches, the loop never runs and this Banco is returned with none of its
        // setters called.
        Banco b = new Banco();
        String sql;
        
        try {
            
            conexao = ConexaoBancoCaixa.conexao();

            sql = "SELECT * FROM BANCO WHERE CODIGO = ?";
            statment = conexao.prepareStatement(sql);
            // Integer.parseInt turns "12" into 12. A non-numeric or null codigo throws
            // NumberFormatException, which this catch does not handle, so it reaches the caller
            // after the finally block has run.
            statment.setInt(1, Integer.parseInt(codigo));

            //executando o sql no Banco de dados
            ResultSet rs = statment.executeQuery();
            
            while(rs.next()) {    
                
                b.setCodigo(rs.getInt("codigo"));
                b.setBanco(rs.getString("banco"));
                b.setDescricao(rs.getString("descricao"));
                b.setNome_reduzido(rs.getString("nome_reduzido"));
                b.setEmite_boleto(rs.getString("emite_boleto"));
                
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
        
        return b;
    }
    
    @Override
    public List<Banco> listarFiltro(String descricao) {

        List<Banco> lista = new ArrayList<>();
        String sql;

        try {            
            conexao = ConexaoBancoCaixa.conexao();
                        
            sql = "SELECT * FROM BANCO WHERE UPPER(DESCRICAO) LIKE UPPER(?) ORDER BY CODIGO;";   
            
            statment = conexao.prepareStatement(sql);            
            // This matches DESCRICAO containing the text anywhere, ignoring case. For example,
            // "cent" becomes "%cent%", which matches "CENTRAL".
            statment.setString(1, "%" + descricao + "%");

            ResultSet rs = statment.executeQuery();
            
            while (rs.next()) {

                Banco b = new Banco();
                
                b.setCodigo(rs.getInt("codigo"));
                b.setBanco(rs.getString("banco"));
                b.setDescricao(rs.getString("descricao"));
                b.setNome_reduzido(rs.getString("nome_reduzido"));
                b.setEmite_boleto(rs.getString("emite_boleto"));
                
                lista.add(b);
            }

        } catch (ClassNotFoundException | SQLException ex) {
            // As in listar, a failure still returns the partial list rather than null.
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(), ex.getMessage(), null).setVisible(true);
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

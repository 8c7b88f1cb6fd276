/*
 * Reads CEST code rows from the database through ConexaoBancoCaixa and copies each row's codigo
 * and codigo_cest columns into CEST objects. listar and listarFiltro build a new list per call.
 * get and getCest look up one entry, get by the internal codigo and getCest by the CEST code with
 * its dots removed. Each query method opens its own connection, keeps it and its statement in the
 * shared fields and closes them in finally. Errors are shown through ErrorController instead of
 * being thrown, and insert, update and delete just return false.
 */
package br.com.fennelor.classes.dao;

import br.com.fennelor.classes.beans.CEST;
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

/**
 * Classe(CestDAO) implementa os método da interface DAO passando a classe(CEST) como parametro para realizar os metodos.
 * @see CEST
 * @see Connection
 * @see DAO
 * @see ResultSet
 * @see ArrayList
 * @see List
 * @see PreparedStatement
 * @see ConexaoBancoCaixa
 * @see SQLException
 * @see Mensagem
 * @see ErrorController
 * @see ClassNotFoundException
 */
public class CestDAO implements DAO<CEST>{
    /**
     * Reassigned by every query method and closed in its finally block, so one instance must serve
     * one call at a time.
     */
    private Connection conexao;
    private PreparedStatement statment;
    /**
     * Returns false without writing; alterar and excluir below do the same.
     */
    @Override
    public boolean inserir(CEST codigo_cest) {
        
         return false;
        
    }

    @Override
    public boolean alterar(CEST codigo_cest) {
        
         return false;
        
    }
    
    @Override
    public boolean excluir(String codigo) {
        
         return false;
        
    }

    /**
     * Returns all rows ordered by codigo, an empty list when none exist, or null after a
     * ClassNotFoundException or SQLException. The finally block runs before that null is returned.
     */
    @Override
    public List<CEST> listar() {
       List<CEST> lista = new ArrayList<>();

        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "select * from codigo_cest order by codigo;";
            statment = conexao.prepareStatement(sql);

            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                CEST codigo_cest = new CEST();
                codigo_cest.setCodigo(rs.getInt("codigo"));
                codigo_cest.setCest(rs.getString("codigo_cest"));
               
                
                
                lista.add(codigo_cest);
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString()).setVisible(true);
            // em caso de erro nenhuma lista é retornada
            return null;
        } finally {
            try {
                // Each field is closed only when non-null, which skips a field never assigned
                // because connecting failed on the first call.
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);
            }
        }

        return lista;
    }

    /**
     * Looks up by codigo bound as a string. A new CEST is returned even when no row matches, its
     * fields left as the constructor set them. If several rows match, the last one's values
     * remain, and null comes back only after an error.
     */
    @Override
    public CEST get(String codigo) {
        CEST codigo_cest;
        try {
            
            codigo_cest = new CEST();
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM CEST WHERE codigo = ?";
            
            statment = conexao.prepareStatement(sql);
            statment.setString(1, codigo);
            
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
               codigo_cest.setCodigo(rs.getInt("codigo"));
               codigo_cest.setCest(rs.getString("codigo_cest"));
            }
            return codigo_cest;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString()).setVisible(true);
        } finally {
            try {
                conexao.close();
                statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);
            }
        }
        return null;
    }
    /**
     * Same result rules as get, but matched against the codigo_cest column instead of codigo.
     */
    public CEST getCest(String codigo) {
        CEST codigo_cest;
        try {
            
            codigo_cest = new CEST();
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM CEST WHERE codigo_cest = ?";
            
            statment = conexao.prepareStatement(sql);
            // Dots are removed before binding, so "01.002.00" is searched as "0100200". A null
            // codigo throws NullPointerException here, which is not among the caught exceptions,
            // though finally still closes the connection.
            statment.setString(1, codigo.replace(".",""));
            
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
               codigo_cest.setCodigo(rs.getInt("codigo"));
               codigo_cest.setCest(rs.getString("codigo_cest"));
            }
            return codigo_cest;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString()).setVisible(true);
        } finally {
            try {
                conexao.close();
                statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);
            }
        }
        return null;
    }

    /**
     * Case-insensitive substring match on descricao: nome "ab" is bound as "%ab%" and both sides
     * are upper-cased. Returns null after an error.
     */
    @Override
    public List<CEST> listarFiltro(String nome) {
        List<CEST> lista = new ArrayList<>();

        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "select * from CEST where upper(descricao) like upper(?) order by codigo;";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, "%" + nome + "%");
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                CEST codigo_cest = new CEST();
                codigo_cest.setCodigo(rs.getInt("codigo"));
                codigo_cest.setCest(rs.getString("codigo_cest"));
             
                
                lista.add(codigo_cest);
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString()).setVisible(true);
            // em caso de erro nenhuma lista é retornada
            return null;
        } finally {
            try {
                conexao.close();
                statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);
            }
        }

        return lista;
    }
    
}

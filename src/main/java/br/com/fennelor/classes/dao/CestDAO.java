/*
 * Reads CEST codes from the database through JDBC, opening and closing a connection from
 * ConexaoBancoCaixa per call, as the category DAO does. Only the read methods touch the database;
 * the insert, update and delete methods return false at once. Lookups map the codigo and
 * codigo_cest columns into a CEST object. Failures open an error view and return null instead of
 * an empty list or empty object.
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

public class CestDAO implements DAO<CEST>{
   private Connection conexao;
   private PreparedStatement statment;

   /**
    * Returns false without contacting the database, so callers always see this as a failed insert.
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



   @Override
   public List<CEST> listar() {
      List<CEST> lista = new ArrayList<>();
      try {
         this.conexao = ConexaoBancoCaixa.conexao();
         // Listing reads the codigo_cest table, while get, getCest and listarFiltro query the CEST
         // table.
         String sql = "select * from codigo_cest order by codigo;";
         this.statment = this.conexao.prepareStatement(sql);
         ResultSet rs = this.statment.executeQuery();
         while(rs.next()) {
            CEST codigo_cest = new CEST();
            codigo_cest.setCodigo(rs.getInt("codigo"));
            codigo_cest.setCest(rs.getString("codigo_cest"));
            
            lista.add(codigo_cest);
         }

      } catch( ClassNotFoundException | SQLException ex) {
          ErrorController.getViewError(ex,Mensagem.ERRO_LISTAR.toString(), ex.getMessage(), null).
              setVisible(true);
         // Unlike the category listing, a failure returns null and discards any rows already read,
         // so callers must check for null.
         return null;
      } finally {
         try {
            if (this.conexao != null) this.conexao.close();
            if (this.statment != null) this.statment.close();
         } catch(SQLException ex) {
           ErrorController.getViewError(ex,Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).
              setVisible(true);
         }
      }
      return lista;
   }


   @Override
   public CEST get(String codigo) {
      CEST codigo_cest;
      try {
         // Created before the query, so a code with no match yields an object with default fields,
         // and the last matching row wins if there are several.
         codigo_cest = new CEST();
         this.conexao = ConexaoBancoCaixa.conexao();
         String sql = "SELECT * FROM CEST WHERE codigo = ?";

         this.statment = this.conexao.prepareStatement(sql);
         // The code is bound as text, with no int conversion as in the category lookup.
         this.statment.setString(1, codigo);
         ResultSet rs = this.statment.executeQuery();

         while(rs.next()) {
            codigo_cest.setCodigo(rs.getInt("codigo"));
            codigo_cest.setCest(rs.getString("codigo_cest"));
         }
      } catch( ClassNotFoundException | SQLException ex ) {
          ErrorController.getViewError(ex,Mensagem.ERRO_OBTER.toString(), ex.getMessage(), null).
        setVisible(true);
         return null;
      } finally {
         try {
            if (this.conexao != null) this.conexao.close();
            if (this.statment != null) this.statment.close();
         } catch( SQLException ex ) {
            ErrorController.getViewError(ex,Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).
         setVisible(true);

         }

      }
      return codigo_cest;
   }
   
   /**
    * Looks a record up by its CEST code rather than by the codigo key column used in get.
    */
   public CEST getCest(String codigo) {
      CEST codigo_cest;
      try {
         codigo_cest = new CEST();
         this.conexao = ConexaoBancoCaixa.conexao();
         String sql = "SELECT * FROM CEST WHERE codigo_cest = ?";
         this.statment = this.conexao.prepareStatement(sql);
         // Dots are removed before matching, so "01.002.00" is searched as "0100200". A null code
         // throws NullPointerException here, which the catch does not cover.
         this.statment.setString(1, codigo.replace(".", ""));
         ResultSet rs = this.statment.executeQuery();

         while(rs.next()) {
            codigo_cest.setCodigo(rs.getInt("codigo"));
            codigo_cest.setCest(rs.getString("codigo_cest"));
         }
      } catch( ClassNotFoundException | SQLException ex ) {
          ErrorController.getViewError(ex,Mensagem.ERRO_OBTER.toString(), ex.getMessage(), null).
        setVisible(true);
         return null;
      } finally {
         try {
            if (this.conexao != null) this.conexao.close();
            if (this.statment != null) this.statment.close();
         } catch( SQLException ex ) {
            ErrorController.getViewError(ex,Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).
         setVisible(true);

         }

      }
      return codigo_cest;
   }

   @Override
   public List<CEST> listarFiltro(String nome) {
      List<CEST> lista = new ArrayList<>();
      try {
         this.conexao = ConexaoBancoCaixa.conexao();
         // The filter matches on descricao, but only codigo and codigo_cest are copied into each
         // result.
         String sql = "select * from CEST where upper(descricao) like upper(?) order by codigo;";
         this.statment = this.conexao.prepareStatement(sql);
         // Same contains-match as in the category filter: "ab" becomes "%ab%", and upper() makes
         // it ignore case.
         this.statment.setString(1, "%"+nome+"%");

         ResultSet rs = this.statment.executeQuery();
         while(rs.next()) {
            CEST codigo_cest = new CEST();
            codigo_cest.setCodigo(rs.getInt("codigo"));
            codigo_cest.setCest(rs.getString("codigo_cest"));
            
            lista.add(codigo_cest);
         }

      } catch( ClassNotFoundException | SQLException ex) {
          ErrorController.getViewError(ex,Mensagem.ERRO_LISTAR.toString(), ex.getMessage(), null).
             setVisible(true);
         return null;
      } finally {
         try {
            if (this.conexao != null) this.conexao.close();
            if (this.statment != null) this.statment.close();
         } catch(SQLException ex) {
          ErrorController.getViewError(ex,Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).
             setVisible(true);
         }
      }
      return lista;
   }
}

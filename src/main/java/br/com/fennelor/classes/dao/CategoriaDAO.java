/*
 * Stores, changes, deletes and reads product categories in the `categoria` table through JDBC.
 * Each public method opens its own connection from ConexaoBancoCaixa, runs one prepared statement
 * and closes both in a finally block. Failures are not thrown to the caller: they open an error
 * view from ErrorController and turn into false, null or an empty list. The two fields are
 * overwritten on every call, so one instance should not be used by two threads at once.
 */
package br.com.fennelor.classes.dao;

import br.com.fennelor.classes.beans.Categoria;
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

public class CategoriaDAO implements DAO<Categoria> {
   /**
    * Shared by every method and reassigned on each call, so they only ever point at the resources
    * of the most recent operation.
    */
   private Connection conexao;
   private PreparedStatement statment;

   @Override
   public boolean inserir(Categoria categoria) {
      try {
         // A new connection is requested per operation, so no transaction spans two calls and each
         // update stands on its own.
         this.conexao = ConexaoBancoCaixa.conexao();
         String sql = "insert into categoria (descricao)values (?)" ;
         this.statment = this.conexao.prepareStatement(sql);
         this.statment.setString(1, categoria.getDescricao());
         this.statment.executeUpdate();
         return true;
      } catch( ClassNotFoundException | SQLException ex) {
         // The exception is shown to the user and swallowed, so the boolean result is the caller's
         // only signal that the insert failed.
         ErrorController.getViewError(ex,Mensagem.ERRO_INSERIR.toString(), ex.getMessage(), null).
         setVisible(true);
         return false;
      } finally {
         // Runs after both the return true and the return false, so the resources are released
         // whichever way the method leaves.
         try {
            if (this.conexao != null) {
               this.conexao.close();
            }
            if (this.statment != null) {
               this.statment.close();
            }
         } catch(SQLException ex) {
            ErrorController.getViewError(ex,Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).
         setVisible(true);
         }
      }
   }

   @Override
   public boolean alterar(Categoria categoria) {
      try {
         this.conexao = ConexaoBancoCaixa.conexao();
         
         // Placeholder 1 takes the new description and placeholder 2 the category code, matching
         // the two setter calls below.
         String sql = "UPDATE categoria SET descricao = ?"
           + "WHERE codigo_categoria = ?" ;
         this.statment = this.conexao.prepareStatement(sql);
         this.statment.setString(1, categoria.getDescricao());
         this.statment.setInt(2, categoria.getCodigo());
         this.statment.executeUpdate();
         return true;
      } catch( ClassNotFoundException | SQLException ex) {
          ErrorController.getViewError(ex,Mensagem.ERRO_ALTERAR.toString(), ex.getMessage(), null).
         setVisible(true);
         return false;
      } finally {
         try {
            if (this.conexao != null) this.conexao.close();
            if (this.statment != null) this.statment.close();
         } catch(SQLException ex) {
           ErrorController.getViewError(ex,Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).
         setVisible(true);
         }
      }
   }

   @Override
   public boolean excluir(String codigo_categoria) {
      try {
         this.conexao = ConexaoBancoCaixa.conexao();
         // The code arrives as a String and is bound as text, while get converts the same kind of
         // value to an int first.
         String sql = "DELETE FROM categoria WHERE codigo_categoria = ?;";
         this.statment = this.conexao.prepareStatement(sql);
         this.statment.setString(1, codigo_categoria);
         this.statment.executeUpdate();
         return true;
      } catch( ClassNotFoundException | SQLException ex ){
          ErrorController.getViewError(ex,Mensagem.ERRO_EXCLUIR.toString(), ex.getMessage(), null).
        setVisible(true);
         return false;
      } finally {
         try {
            if (this.conexao != null) this.conexao.close();
            if (this.statment != null) this.statment.close();
         } catch(SQLException ex){
            ErrorController.getViewError(ex,Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).
              setVisible(true);
         }
      }
   }

   @Override
   public List<Categoria> listar() {
      // Created before the try, so a failed query still returns this list: empty, or holding the
      // rows read before the error.
      List<Categoria> lista = new ArrayList<>();
      try {
         this.conexao = ConexaoBancoCaixa.conexao();
         String sql = "select * from categoria order by codigo_categoria;";
         this.statment = this.conexao.prepareStatement(sql);
         ResultSet rs = this.statment.executeQuery();
         // Each row becomes a new Categoria, kept in ascending codigo_categoria order as the SQL
         // sorts them.
         while(rs.next()) {
            Categoria c = new Categoria();
            c.setCodigo(rs.getInt("codigo_categoria"));
            c.setDescricao(rs.getString("descricao"));
            lista.add(c);
         }

      } catch( ClassNotFoundException | SQLException ex) {
          ErrorController.getViewError(ex,Mensagem.ERRO_LISTAR.toString(), ex.getMessage(), null).
              setVisible(true);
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
   public Categoria get(String codigo_categoria) {
      Categoria c;
      try {
         // Built before the query, so when no row matches, the caller receives this object with
         // its default fields rather than null; if several rows matched, the last one would win.
         c = new Categoria();
         this.conexao = ConexaoBancoCaixa.conexao();
         String sql = "SELECT * FROM categoria WHERE codigo_categoria = ?";

         this.statment = this.conexao.prepareStatement(sql);
         // "12" becomes 12, but a non-numeric code throws NumberFormatException, which the catch
         // below does not cover; it leaves the method after the finally block runs.
         this.statment.setInt(1, Integer.parseInt(codigo_categoria));
         ResultSet rs = this.statment.executeQuery();

         while(rs.next()) {
            c.setDescricao(rs.getString("descricao"));
            c.setCodigo(rs.getInt("codigo_categoria"));
         }
      } catch( ClassNotFoundException | SQLException ex ) {
          ErrorController.getViewError(ex,Mensagem.ERRO_OBTER.toString(), ex.getMessage(), null).
        setVisible(true);
         // Null here means the query failed, as opposed to the empty object returned when no row
         // matches.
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
      return c;
   }

   @Override
   public List<Categoria> listarFiltro(String nome) {
      List<Categoria> lista = new ArrayList<>();
      try {
         this.conexao = ConexaoBancoCaixa.conexao();
         String sql = "select * from categoria where upper(descricao) like upper(?) order by codigo_categoria;";
         this.statment = this.conexao.prepareStatement(sql);
         // Wrapping in percent signs makes a contains-match, and upper() on both sides ignores
         // case: "bol" becomes "%bol%" and matches "BOLSAS". An empty name gives "%%", matching
         // every non-null description, and a null name becomes the text "%null%".
         this.statment.setString(1, "%"+nome+"%");

         ResultSet rs = this.statment.executeQuery();
         while(rs.next()) {
            Categoria c = new Categoria();
            c.setCodigo(rs.getInt("codigo_categoria"));
            c.setDescricao(rs.getString("descricao"));
            lista.add(c);
         }

      } catch( ClassNotFoundException | SQLException ex) {
          ErrorController.getViewError(ex,Mensagem.ERRO_LISTAR.toString(), ex.getMessage(), null).
             setVisible(true);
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

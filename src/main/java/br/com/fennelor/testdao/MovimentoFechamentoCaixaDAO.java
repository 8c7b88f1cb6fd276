/*
 * Stores, reads and copies rows of the MOVIMENTO_FECHAMENTO_CAIXA table with JDBC, mapping each
 * row to a MovimentoFechamentoCaixa. Every public method opens its own connection from
 * ConexaoBancoCaixa, prepares one statement into the shared instance fields, runs it and closes
 * both in its finally block. Related user, cash register, shift and payment type are saved as
 * their codes and rebuilt on read by calling the matching DAO's get with the stored code. Failures
 * of class loading or SQL are not thrown to the caller; they open an error window and turn into
 * false, null, 0 or the list built so far.
 */
package br.com.fennelor.testdao;

import br.com.fennelor.classes.beans.MovimentoFechamentoCaixa;
import br.com.fennelor.classes.beans.enums.Mensagem;
import br.com.fennelor.classes.beans.enums.TipoMovimento;
import br.com.fennelor.classes.biblioteca.BibliotecaDatas;
import br.com.fennelor.classes.configuracao.ConexaoBancoCaixa;
import br.com.fennelor.classes.dao.CaixaDAO;
import br.com.fennelor.classes.dao.TipoPagamentoDAO;
import br.com.fennelor.classes.dao.TurnoDAO;
import br.com.fennelor.classes.dao.UsuarioDAO;
import br.com.fennelor.classes.error.ErrorController;
import br.com.fennelor.classes.interfaces.DAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MovimentoFechamentoCaixaDAO implements DAO<MovimentoFechamentoCaixa> {

  /**
   * Reassigned by every method call and closed in that call's finally, so it only refers to the
   * current operation's connection; a call started on the same instance before another finishes
   * would replace the one the first call later closes.
   */
  private Connection conexao;
  /**
   * Same lifecycle as the connection field: prepared inside each method and closed in the same
   * finally block.
   */
  private PreparedStatement statment;
  static Logger logger  = LogManager.getLogger(MovimentoFechamentoCaixaDAO.class);

  @Override
  public boolean inserir(MovimentoFechamentoCaixa movimentofechamentocaixa) {
    try {
      this.conexao = ConexaoBancoCaixa.conexao();
      // The eight placeholders are filled in this column order by the index counter below, so
      // adding or moving a column means changing the setters in the same order. CODIGO is not
      // listed, so its value is left to the table.
      String sql = "INSERT INTO MOVIMENTO_FECHAMENTO_CAIXA (CODIGO_USUARIO, CODIGO_CAIXA, CODIGO_TURNO, CODIGO_TIPO_PAGAMENTO, DATA_EMISSAO, VALOR_TOTAL_LIQUIDO, VALOR_TOTAL_BRUTO, TIPO_MOVIMENTO) VALUES (?, ?, ?, ?, ?, ?, ?, ?);";
      this.statment = this.conexao.prepareStatement(sql);
      int index = 1;
    // Each related object is written as the string form of its own code, or SQL NULL when the
    // object is absent; the shift uses getCodigo_turno instead of getCodigo.
    this.statment.setString(index++, movimentofechamentocaixa.getCodigo_usuario() != null ? String.valueOf(movimentofechamentocaixa.getCodigo_usuario().getCodigo()) : null );
    this.statment.setString(index++, movimentofechamentocaixa.getCodigo_caixa() != null ? String.valueOf(movimentofechamentocaixa.getCodigo_caixa().getCodigo()) : null );
    this.statment.setString(index++, movimentofechamentocaixa.getCodigo_turno() != null ? String.valueOf(movimentofechamentocaixa.getCodigo_turno().getCodigo_turno()) : null );
    this.statment.setString(index++, movimentofechamentocaixa.getCodigo_tipo_pagamento() != null ? String.valueOf(movimentofechamentocaixa.getCodigo_tipo_pagamento().getCodigo()) : null );
    // The emission date is sent as text in the same pattern that the read methods later parse back
    // with parseWithTime.
    this.statment.setString(index++, BibliotecaDatas.format(movimentofechamentocaixa.getData_emissao(), "yyyy-MM-dd HH:mm:ss"));
    this.statment.setBigDecimal(index++, movimentofechamentocaixa.getValor_total_liquido() );
    this.statment.setBigDecimal(index++, movimentofechamentocaixa.getValor_total_bruto() );
    // The enum is stored by its constant name, which TipoMovimento.valueOf reverses on read. A
    // null movement type throws NullPointerException, which this catch does not handle, so it
    // reaches the caller after the finally closes the connection.
    this.statment.setString(index++, movimentofechamentocaixa.getTipo_movimento().name() );

    this.statment.executeUpdate();
    // Returns true whenever no exception occurred; the affected row count from executeUpdate is
    // not checked.
    return true;
    } catch (ClassNotFoundException | SQLException ex) {
      // Errors are shown to the user in a window rather than rethrown, and the method reports them
      // only through its false result.
      ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString(), Mensagem.ERRO_INSERIR_MESSAGE.toString() + ex.getMessage(), null).setVisible(true); 
      return false;
    }finally{
      try {
        if (this.conexao != null) this.conexao.close();
        if (this.statment != null) this.statment.close();
      } catch (SQLException ex) {
        ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), Mensagem.ERRO_CONEXAO_MESSAGE.toString() + ex.getMessage(), null).setVisible(true); 
      }
    }
  }

  @Override
  public boolean alterar(MovimentoFechamentoCaixa movimentofechamentocaixa) {
    try {
      this.conexao = ConexaoBancoCaixa.conexao();
      // Same eight columns and order as the insert, plus a ninth placeholder for the WHERE clause.
      String sql = "UPDATE MOVIMENTO_FECHAMENTO_CAIXA SET CODIGO_USUARIO = ?, CODIGO_CAIXA = ?, CODIGO_TURNO = ?, CODIGO_TIPO_PAGAMENTO = ?, DATA_EMISSAO = ?, VALOR_TOTAL_LIQUIDO = ?, VALOR_TOTAL_BRUTO = ?, TIPO_MOVIMENTO = ? WHERE CODIGO = ?;";
      this.statment = this.conexao.prepareStatement(sql);
      int index = 1;
    this.statment.setString(index++, movimentofechamentocaixa.getCodigo_usuario() != null ? String.valueOf(movimentofechamentocaixa.getCodigo_usuario().getCodigo()) : null );
    this.statment.setString(index++, movimentofechamentocaixa.getCodigo_caixa() != null ? String.valueOf(movimentofechamentocaixa.getCodigo_caixa().getCodigo()) : null );
    this.statment.setString(index++, movimentofechamentocaixa.getCodigo_turno() != null ? String.valueOf(movimentofechamentocaixa.getCodigo_turno().getCodigo_turno()) : null );
    this.statment.setString(index++, movimentofechamentocaixa.getCodigo_tipo_pagamento() != null ? String.valueOf(movimentofechamentocaixa.getCodigo_tipo_pagamento().getCodigo()) : null );
    this.statment.setString(index++, BibliotecaDatas.format(movimentofechamentocaixa.getData_emissao(), "yyyy-MM-dd HH:mm:ss"));
    this.statment.setBigDecimal(index++, movimentofechamentocaixa.getValor_total_liquido() );
    this.statment.setBigDecimal(index++, movimentofechamentocaixa.getValor_total_bruto() );
    this.statment.setString(index++, movimentofechamentocaixa.getTipo_movimento().name() );
    // The ninth parameter selects the row by its code. If no row has this code, nothing changes
    // and the method still returns true.
    this.statment.setInt(index++, movimentofechamentocaixa.getCodigo() );

      this.statment.executeUpdate();
      return true;
    } catch (ClassNotFoundException | SQLException ex) {
      ErrorController.getViewError(ex, Mensagem.ERRO_ALTERAR.toString(), Mensagem.ERRO_ALTERAR_MESSAGE.toString() + ex.getMessage(), null).setVisible(true); 
      return false;
    } finally{
      try {
        if (this.conexao != null) this.conexao.close();
        if (this.statment != null) this.statment.close();
      } catch (SQLException ex) {
        ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), Mensagem.ERRO_CONEXAO_MESSAGE.toString() + ex.getMessage(), null).setVisible(true); 
      }
    }
  }

  @Override
  public boolean excluir(String codigo) {
    try {
      this.conexao = ConexaoBancoCaixa.conexao();
      String sql = "DELETE FROM MOVIMENTO_FECHAMENTO_CAIXA WHERE codigo = ?;";
      this.statment = this.conexao.prepareStatement(sql);
      // The code is bound as a string against the codigo column. A code that matches no row
      // deletes nothing, and the result is still true.
      this.statment.setString(1, codigo);
      this.statment.executeUpdate();
      return true;
    } catch (ClassNotFoundException | SQLException ex) {
      ErrorController.getViewError(ex, Mensagem.ERRO_EXCLUIR.toString(), Mensagem.ERRO_EXCLUIR_MESSAGE.toString() + ex.getMessage(), null).setVisible(true); 
      return false;
    } finally{
      try {
        if (this.conexao != null) this.conexao.close();
        if (this.statment != null) this.statment.close();
      } catch (SQLException ex) {
        ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), Mensagem.ERRO_CONEXAO_MESSAGE.toString() + ex.getMessage(), null).setVisible(true); 
      }
    }
  }

  @Override
  public MovimentoFechamentoCaixa get(String CODIGO) {
    try {
      // Created before the query but only returned if a row is found, so callers get null both
      // when the code is absent and when an error occurred.
      MovimentoFechamentoCaixa movimentofechamentocaixa = new MovimentoFechamentoCaixa();
      this.conexao = ConexaoBancoCaixa.conexao();
      String sql = "SELECT * FROM MOVIMENTO_FECHAMENTO_CAIXA WHERE CODIGO = ?";
      this.statment = this.conexao.prepareStatement(sql);
      this.statment.setString(1, CODIGO);
      // One instance of each related DAO is built here and used to turn the stored codes back into
      // objects.
      UsuarioDAO usuarioDAO = new UsuarioDAO();
      CaixaDAO caixaDAO = new CaixaDAO();
      TurnoDAO turnoDAO = new TurnoDAO();
      TipoPagamentoDAO tipoPagamentoDAO = new TipoPagamentoDAO();

      ResultSet rs = this.statment.executeQuery();
      if (rs.next()) {
          movimentofechamentocaixa.setCodigo( rs.getInt("CODIGO") );
      // Each related object is loaded by a separate get call on its DAO, keyed by the code string
      // stored in this row.
      movimentofechamentocaixa.setCodigo_usuario( usuarioDAO.get( rs.getString("CODIGO_USUARIO") ) );
      movimentofechamentocaixa.setCodigo_caixa( caixaDAO.get( rs.getString("CODIGO_CAIXA") ) );
      movimentofechamentocaixa.setCodigo_turno( turnoDAO.get( rs.getString("CODIGO_TURNO") ) );
      movimentofechamentocaixa.setCodigo_tipo_pagamento( tipoPagamentoDAO.get( rs.getString("CODIGO_TIPO_PAGAMENTO") ) );
      // Only the first 19 characters, exactly the length of yyyy-MM-dd HH:mm:ss, are parsed, so
      // any fractional seconds or zone suffix the database returns are dropped. A stored text
      // shorter than 19 characters throws StringIndexOutOfBoundsException, which is not caught
      // here.
      movimentofechamentocaixa.setData_emissao( rs.getString("DATA_EMISSAO") != null ? BibliotecaDatas.parseWithTime(rs.getString("DATA_EMISSAO").substring(0, 19), "yyyy-MM-dd HH:mm:ss") : null );
      movimentofechamentocaixa.setValor_total_liquido( rs.getBigDecimal("VALOR_TOTAL_LIQUIDO") );
      movimentofechamentocaixa.setValor_total_bruto( rs.getBigDecimal("VALOR_TOTAL_BRUTO") );
      // A null or unknown name in TIPO_MOVIMENTO makes valueOf throw NullPointerException or
      // IllegalArgumentException, and neither is caught by this method.
      movimentofechamentocaixa.setTipo_movimento( TipoMovimento.valueOf(rs.getString("TIPO_MOVIMENTO")) );
      return movimentofechamentocaixa;
        }
      return null;
    } catch (ClassNotFoundException | SQLException ex) {
      ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(), Mensagem.ERRO_OBTER_MESSAGE.toString() + ex.getMessage(), null).setVisible(true); 
      return null;
    } finally{
      try {
        if (this.conexao != null) this.conexao.close();
        if (this.statment != null) this.statment.close();
      } catch (SQLException ex) {
        ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), Mensagem.ERRO_CONEXAO_MESSAGE.toString() + ex.getMessage(), null).setVisible(true); 
      }
    }
  }

  @Override
  public List<MovimentoFechamentoCaixa> listar() {
    // Declared outside the try, so after a failure mid-loop the caller receives the rows already
    // mapped rather than an empty list or null.
    List<MovimentoFechamentoCaixa> lista = new ArrayList<>();
    try {
      
      this.conexao = ConexaoBancoCaixa.conexao();
      String sql = "SELECT * FROM MOVIMENTO_FECHAMENTO_CAIXA";
      this.statment = this.conexao.prepareStatement(sql);

      UsuarioDAO usuarioDAO = new UsuarioDAO();
      CaixaDAO caixaDAO = new CaixaDAO();
      TurnoDAO turnoDAO = new TurnoDAO();
      TipoPagamentoDAO tipoPagamentoDAO = new TipoPagamentoDAO();

      ResultSet rs = this.statment.executeQuery();
      // Each row gets a fresh bean and its own lookups in the four related DAOs, so a table of n
      // rows leads to 4n related get calls.
      while(rs.next()){
        MovimentoFechamentoCaixa movimentofechamentocaixa = new MovimentoFechamentoCaixa();
        movimentofechamentocaixa.setCodigo( rs.getInt("CODIGO") );
      movimentofechamentocaixa.setCodigo_usuario( usuarioDAO.get( rs.getString("CODIGO_USUARIO")) );
      movimentofechamentocaixa.setCodigo_caixa( caixaDAO.get( rs.getString("CODIGO_CAIXA")) );
      movimentofechamentocaixa.setCodigo_turno( turnoDAO.get( rs.getString("CODIGO_TURNO")) );
      movimentofechamentocaixa.setCodigo_tipo_pagamento( tipoPagamentoDAO.get( rs.getString("CODIGO_TIPO_PAGAMENTO")) );
      movimentofechamentocaixa.setData_emissao( rs.getString("DATA_EMISSAO") != null ? BibliotecaDatas.parseWithTime(rs.getString("DATA_EMISSAO").substring(0, 19), "yyyy-MM-dd HH:mm:ss") : null );
      movimentofechamentocaixa.setValor_total_liquido( rs.getBigDecimal("VALOR_TOTAL_LIQUIDO") );
      movimentofechamentocaixa.setValor_total_bruto( rs.getBigDecimal("VALOR_TOTAL_BRUTO") );
      movimentofechamentocaixa.setTipo_movimento( TipoMovimento.valueOf(rs.getString("TIPO_MOVIMENTO")) );
        lista.add(movimentofechamentocaixa);
      }
    } catch (ClassNotFoundException | SQLException ex) {
      ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(), Mensagem.ERRO_LISTAR_MESSAGE.toString() + ex.getMessage(), null).setVisible(true); 
    } finally{
      try {
        if (this.conexao != null) this.conexao.close();
        if (this.statment != null) this.statment.close();
      } catch (SQLException ex) {
        ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), Mensagem.ERRO_CONEXAO_MESSAGE.toString() + ex.getMessage(), null).setVisible(true); 
      }
    }
    return lista;
  }

  @Override
  public List<MovimentoFechamentoCaixa> listarFiltro(String CODIGO) {
    List<MovimentoFechamentoCaixa> lista = new ArrayList<>();
    try {

      this.conexao = ConexaoBancoCaixa.conexao();
      // LIKE with the code wrapped in percent signs matches any code that contains the text, not
      // only an exact match.
      String sql = "SELECT * FROM MOVIMENTO_FECHAMENTO_CAIXA WHERE CODIGO LIKE ?";
      this.statment = this.conexao.prepareStatement(sql);
      int index = 1;
      // For example, "1" becomes "%1%" and matches codes 1, 10, 21 and 100. An empty string gives
      // "%%", which matches every non-null code. Because of string concatenation, a null argument
      // becomes "%null%".
      this.statment.setString(index++, "%"+ CODIGO + "%");

      UsuarioDAO usuarioDAO = new UsuarioDAO();
      CaixaDAO caixaDAO = new CaixaDAO();
      TurnoDAO turnoDAO = new TurnoDAO();
      TipoPagamentoDAO tipoPagamentoDAO = new TipoPagamentoDAO();
      // Each matching row is mapped the same way as in listar.
      ResultSet rs = this.statment.executeQuery();
      while(rs.next()){
        MovimentoFechamentoCaixa movimentofechamentocaixa = new MovimentoFechamentoCaixa();
        movimentofechamentocaixa.setCodigo( rs.getInt("CODIGO") );
      movimentofechamentocaixa.setCodigo_usuario( usuarioDAO.get( rs.getString("CODIGO_USUARIO")) );
      movimentofechamentocaixa.setCodigo_caixa( caixaDAO.get( rs.getString("CODIGO_CAIXA")) );
      movimentofechamentocaixa.setCodigo_turno( turnoDAO.get( rs.getString("CODIGO_TURNO")) );
      movimentofechamentocaixa.setCodigo_tipo_pagamento( tipoPagamentoDAO.get( rs.getString("CODIGO_TIPO_PAGAMENTO")) );
      movimentofechamentocaixa.setData_emissao( rs.getString("DATA_EMISSAO") != null ? BibliotecaDatas.parseWithTime(rs.getString("DATA_EMISSAO").substring(0, 19), "yyyy-MM-dd HH:mm:ss") : null );
      movimentofechamentocaixa.setValor_total_liquido( rs.getBigDecimal("VALOR_TOTAL_LIQUIDO") );
      movimentofechamentocaixa.setValor_total_bruto( rs.getBigDecimal("VALOR_TOTAL_BRUTO") );
     movimentofechamentocaixa.setTipo_movimento(TipoMovimento.valueOf( rs.getString("TIPO_MOVIMENTO")));
        lista.add(movimentofechamentocaixa);
      }
    } catch (ClassNotFoundException | SQLException ex) {
      ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(), Mensagem.ERRO_LISTAR_MESSAGE.toString() + ex.getMessage(), null).setVisible(true); 
    } finally{
      try {
        if (this.conexao != null) this.conexao.close();
        if (this.statment != null) this.statment.close();
      } catch (SQLException ex) {
        ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), Mensagem.ERRO_CONEXAO_MESSAGE.toString() + ex.getMessage(), null).setVisible(true); 
      }
    }
    return lista;
  }

  /**
   * Metodo criado para duplicar um registro no banco de dados
   * @param codigo
   * @return true caso o registro seja duplicado e false caso a duplicação não aconteça
   */
  public boolean duplicar(String codigo){
    try {
      this.conexao = ConexaoBancoCaixa.conexao();
            // INSERT ... SELECT copies the row in a single statement on the server. CODIGO is left
            // out of both column lists, so the copy receives whatever code the table assigns and
            // every other column keeps the source values.
            String sql = "INSERT INTO MOVIMENTO_FECHAMENTO_CAIXA (CODIGO_USUARIO, CODIGO_CAIXA, CODIGO_TURNO, CODIGO_TIPO_PAGAMENTO, DATA_EMISSAO, VALOR_TOTAL_LIQUIDO, VALOR_TOTAL_BRUTO, TIPO_MOVIMENTO)"
        + " SELECT CODIGO_USUARIO, CODIGO_CAIXA, CODIGO_TURNO, CODIGO_TIPO_PAGAMENTO, DATA_EMISSAO, VALOR_TOTAL_LIQUIDO, VALOR_TOTAL_BRUTO, TIPO_MOVIMENTO"
        + " FROM MOVIMENTO_FECHAMENTO_CAIXA WHERE CODIGO = ?;";

      this.statment = this.conexao.prepareStatement(sql);
      // If no row has this code, the SELECT yields nothing, zero rows are inserted and the method
      // still returns true.
      this.statment.setString(1, codigo );
      this.statment.executeUpdate();
      return true;
    } catch (ClassNotFoundException | SQLException ex) {
      ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString(), Mensagem.ERRO_INSERIR_MESSAGE.toString() + ex.getMessage(), null).setVisible(true); 
      return false;
    }finally{
      try {
        if (this.conexao != null) this.conexao.close();
        if (this.statment != null) this.statment.close();
      } catch (SQLException ex) {
        ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), Mensagem.ERRO_CONEXAO_MESSAGE.toString() + ex.getMessage(), null).setVisible(true); 
      }
    }
  }
  
  /**
   * Returns the highest CODIGO in the table, or 0 when the table is empty or the query fails, so 0
   * cannot tell these cases apart.
   */
  public int getUltimoCodigo(){
        try {
            int codigo = 0;
            this.conexao = ConexaoBancoCaixa.conexao();
            // MAX over an empty table yields one row holding SQL NULL, which getInt turns into 0.
            String sql = "SELECT MAX(CODIGO) FROM MOVIMENTO_FECHAMENTO_CAIXA;";
            this.statment = this.conexao.prepareStatement(sql);
            
            ResultSet rs = this.statment.executeQuery();
            if(rs.next()){
                // The column is read by the label max because the aggregate has no alias, so this
                // relies on the database naming an unaliased MAX column that way.
                codigo = rs.getInt("max");
            }
            return codigo;

        } catch (ClassNotFoundException | SQLException ex) {
            // Unlike the other methods, the error text shown here does not include the exception
            // message.
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(), Mensagem.ERRO_OBTER_MESSAGE.toString(), null).setVisible(true);
        }finally {
            try {
            if (this.conexao != null) this.conexao.close();
            if (this.statment != null) this.statment.close();
            } catch (SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), Mensagem.ERRO_CONEXAO_MESSAGE.toString(), null).setVisible(true);
        }
    }
    // Reached only after the catch block, so any failure ends with 0.
    return 0;
  }
}

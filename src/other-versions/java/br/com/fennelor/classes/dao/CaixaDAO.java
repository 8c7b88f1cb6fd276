/*
 * Reads and updates cash-register rows of the CAIXA table over connections from ConexaoBancoCaixa.
 * Each row becomes a Caixa whose point-of-sale and fiscal-series fields are filled by calling
 * PontoVendaDAO.get and SerieDAO.get with the row's codes. Every database method opens its own
 * connection, stores it and its statement in the two shared fields, and closes both in a finally
 * block. Errors are not thrown: the error view from ErrorController is shown and the method
 * returns false or null. Insert and delete do no database work and return false.
 */
package br.com.fennelor.classes.dao;

import br.com.fennelor.classes.beans.Caixa;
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
 * Classe(CaixaDAO) implementa os método da interface DAO passando a classe(Caixa) como parametro para realizar os metodos.
 * @see Caixa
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
public class CaixaDAO implements DAO<Caixa>{
    /**
     * Both fields are reassigned by every database method and closed in its finally block, so one
     * instance must serve one call at a time.
     */
    private Connection conexao;
    private PreparedStatement statment;
    
    
    /**
     * Returns false without touching the database.
     */
    @Override
    public boolean inserir(Caixa caixa) {
        
         return false;
        
    }

    /**
     * Updates the row whose CODIGO equals caixa.getCodigo(). The point of sale and fiscal series
     * are stored by codes read from their nested objects, so both must be set. Returns true once
     * executeUpdate finishes, whether or not a row matched, and false after a
     * ClassNotFoundException or SQLException.
     */
    @Override
    public boolean alterar(Caixa caixa) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "UPDATE CAIXA SET CODIGO_PONTO_VENDA = ?, NUMERO_CAIXA = ?, CODIGO_SERIE_DOCUMENTO_FISCAL = ?, IDENTIFICACAO_PDV = ? WHERE (CODIGO = ?);";
            statment = conexao.prepareStatement(sql);
            // Placeholders 1 to 4 follow the SET list order and 5 is the WHERE key, so reordering
            // the SQL means renumbering these calls.
            statment.setInt(1, caixa.getCodigo_ponto_venda().getCodigo_ponto_venda());
            statment.setInt(2, caixa.getNumero_caixa());
            statment.setInt(3, caixa.getCodigo_serie_documento_fiscal().getCodigo());
            statment.setInt(4, caixa.getIdentificacao_pdv());
            statment.setInt(5, caixa.getCodigo());
            statment.executeUpdate();
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            // The error is shown and swallowed; control passes through finally and reaches the
            // final return false.
            ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString()).setVisible(true);
        } finally {
            try {
                conexao.close();
                statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);
            }
        }
        return false;
    }

    /**
     * Returns false for any code; no row is deleted.
     */
    @Override
    public boolean excluir(String codigo) {
        
         return false;
        
    }

    /**
     * Returns every CAIXA row ordered by codigo, an empty list for an empty table, or null after
     * an error.
     */
    @Override
    public List<Caixa> listar() {
       List<Caixa> lista = new ArrayList<>();
       // These DAOs are created once per call and reused for every row, so each row costs one
       // lookup in each while this connection is still open.
       PontoVendaDAO p = new PontoVendaDAO();
       SerieDAO s = new SerieDAO();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "select * from Caixa order by codigo;";
            statment = conexao.prepareStatement(sql);

            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                Caixa caixa = new Caixa();
                caixa.setCodigo(rs.getInt("codigo"));
                // Codes are read as strings because the nested DAO get methods take a String key.
                caixa.setCodigo_ponto_venda(p.get(rs.getString("codigo_ponto_venda")));
                
                caixa.setNumero_caixa(rs.getInt("numero_caixa"));
                caixa.setCodigo_serie_documento_fiscal(s.get(rs.getString("codigo_serie_documento_fiscal")));
                caixa.setIdentificacao_pdv(rs.getInt("identificacao_pdv"));
                
                
                
                lista.add(caixa);
            }
            
            
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString()).setVisible(true);
            // em caso de erro nenhuma lista é retornada
            return null;
        } finally {
            try {
                // Each field is closed only when non-null, which skips a field never assigned
                // because connecting failed on the first call.
                if (conexao != null) {
                    conexao.close();
                }
                if (statment != null) {
                    statment.close();
                }
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);
            }
        }

        return lista;
    }

    /**
     * Looks up one Caixa by codigo, bound as a string. Returns the first matching row, or null
     * both when nothing matches and after an error.
     */
    @Override
    public Caixa get(String codigo) {
       Caixa caixa;
        try {
            
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM CAIXA WHERE codigo = ?";
            
            statment = conexao.prepareStatement(sql);
            statment.setString(1, codigo);
            
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                
                caixa = new Caixa();
                caixa.setCodigo(rs.getInt("codigo"));
                caixa.setCodigo_ponto_venda(new PontoVendaDAO().get(rs.getString("codigo_ponto_venda")));
                caixa.setNumero_caixa(rs.getInt("numero_caixa"));
                caixa.setCodigo_serie_documento_fiscal(new SerieDAO().get(rs.getString("CODIGO_SERIE_DOCUMENTO_FISCAL")));
                caixa.setIdentificacao_pdv(rs.getInt("identificacao_pdv"));
                // Returning inside the loop keeps only the first row; the finally block still
                // closes the connection and statement before the value leaves.
                return caixa;
                
            }
            return null;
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
     * Case-insensitive substring search: upper() on both sides plus the % wrapping turn "ab" into
     * "%ab%", matching any nome containing "AB", "ab" or "Ab". A null nome becomes "%null%"
     * through string concatenation. Returns null after an error.
     */
    @Override
    public List<Caixa> listarFiltro(String nome) {
      List<Caixa> lista = new ArrayList<>();
      PontoVendaDAO p = new PontoVendaDAO();
      SerieDAO s = new SerieDAO();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "select * from Caixa where upper(nome) like upper(?) order by codigo;";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, "%" + nome + "%");
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                Caixa caixa = new Caixa();
                caixa.setCodigo(rs.getInt("codigo"));
                caixa.setCodigo_ponto_venda(p.get(rs.getString("codigo_ponto_venda")));
                
                caixa.setNumero_caixa(rs.getInt("numero_caixa"));
                caixa.setCodigo_serie_documento_fiscal(s.get(rs.getString("codigo_serie_documento_fiscal")));
                caixa.setIdentificacao_pdv(rs.getInt("identificacao_pdv"));
                
                
                lista.add(caixa);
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

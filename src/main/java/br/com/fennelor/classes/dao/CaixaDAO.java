/*
 * Reads and updates rows of the CAIXA table as Caixa beans, resolving two stored codes into full
 * objects. On reads, each row's codigo_ponto_venda is turned into a bean through
 * PontoVendaDAO.get, and its codigo_serie_documento_fiscal through SerieDAO.get. alterar goes the
 * other way, taking both codes back out of those nested beans. Each call opens a connection from
 * ConexaoBancoCaixa, holds it and its statement in the two fields, and closes them in finally.
 * Errors are shown through ErrorController.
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

public class CaixaDAO implements DAO<Caixa>  {

    private Connection conexao;
    private PreparedStatement statment;

    public CaixaDAO() {        
    }

    @Override
    public boolean inserir(Caixa t) {
        
        return false;
    }

    @Override
    public boolean alterar(Caixa c) {
        
        String sql;
        
        try{
            conexao = ConexaoBancoCaixa.conexao();
            
            // Both foreign codes are read from nested beans, so getCodigo_ponto_venda() and
            // getCodigo_serie_documento_fiscal() must return non-null objects. A null one throws
            // NullPointerException, which this catch does not handle.
            sql = "UPDATE CAIXA SET CODIGO_PONTO_VENDA = ?, "
                                 + "NUMERO_CAIXA = ?, "
                                 + "CODIGO_SERIE_DOCUMENTO_FISCAL = ?, "
                                 + "IDENTIFICACAO_PDV = ? "
                                 + "WHERE (CODIGO = ?);";             
            
            statment = conexao.prepareStatement(sql);
            statment.setInt(1, c.getCodigo_ponto_venda().getCodigo_ponto_venda());
            statment.setInt(2, c.getNumero_caixa());
            statment.setInt(3, c.getCodigo_serie_documento_fiscal().getCodigo());            
            statment.setInt(4, c.getIdentificacao_pdv());
            // CODIGO selects the row in the WHERE clause; the other four columns are overwritten
            // with the bean's values.
            statment.setInt(5, c.getCodigo());
            
            statment.executeUpdate();
             
            return true;
 
       } catch (ClassNotFoundException | SQLException ex) {
    ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString(), ex.getMessage(), null).setVisible(true);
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
    public boolean excluir(String id) {
        
        return false;
    }

    @Override
    public List<Caixa> listar() {
        
        List<Caixa> lista = new ArrayList<>();
        // These two DAOs are created once and reused for every row. Each row makes one get call on
        // each of them, so n rows cost 2n lookups on top of this query.
        PontoVendaDAO pvDAO = new PontoVendaDAO();
        String sql;
        SerieDAO serieDAO = new SerieDAO();
    
        try{
            conexao = ConexaoBancoCaixa.conexao();

            sql = "select * from Caixa order by codigo;";               

            statment = conexao.prepareStatement(sql);

            ResultSet rs = statment.executeQuery();

            while (rs.next()) {

                Caixa caixa = new Caixa();

                caixa.setCodigo(rs.getInt("codigo"));
                // The code is read with getString because get takes a String id.
                caixa.setCodigo_ponto_venda(pvDAO.get(rs.getString("codigo_ponto_venda")));
                caixa.setNumero_caixa(rs.getInt("numero_caixa"));
                caixa.setCodigo_serie_documento_fiscal(serieDAO.get(rs.getString("codigo_serie_documento_fiscal")));
                caixa.setIdentificacao_pdv(rs.getInt("identificacao_pdv"));

                lista.add(caixa);
            }            
        } catch (ClassNotFoundException | SQLException ex) {

            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(), ex.getMessage(), null).setVisible(true);
            // Unlike BancoDAO.listar, a failure here yields null rather than a partial list.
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
    public Caixa get(String id) {
        
        String sql = "SELECT * FROM CAIXA WHERE codigo = ?";
        
        try{
            conexao = ConexaoBancoCaixa.conexao();
            statment = conexao.prepareStatement(sql);
            statment.setString(1, id);

            ResultSet rs = statment.executeQuery();
            
            // The method returns from inside the loop, so only the first matching row is used. The
            // finally block still closes the connection and statement before the caller gets the
            // bean.
            while(rs.next()) {
                Caixa caixa = new Caixa();

                caixa.setCodigo(rs.getInt("codigo"));
                // New DAO instances are made on each call, whereas listar shares one of each
                // across all rows.
                caixa.setCodigo_ponto_venda(new PontoVendaDAO().get(rs.getString("codigo_ponto_venda")));
                caixa.setNumero_caixa(rs.getInt("numero_caixa"));
                caixa.setCodigo_serie_documento_fiscal(new SerieDAO().get(rs.getString("CODIGO_SERIE_DOCUMENTO_FISCAL")));
                caixa.setIdentificacao_pdv(rs.getInt("identificacao_pdv"));

                return caixa;
            }            
        } catch (ClassNotFoundException | SQLException ex) {
            // The catch has no return, so control falls through to the final return null; a
            // failure and a missing row look the same to the caller.
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(), ex.getMessage(), null).setVisible(true);            
        } finally {
            try{
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            }catch(SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        return null;
    }

    @Override
    public List<Caixa> listarFiltro(String busca) {
        
        List<Caixa> lista = new ArrayList<>();
        PontoVendaDAO pvDAO = new PontoVendaDAO();
        String sql;
        SerieDAO serieDAO = new SerieDAO();
    
        try{
            conexao = ConexaoBancoCaixa.conexao();

            sql = "select * from Caixa where upper(nome) like upper(?) order by codigo;";  
            
            statment = conexao.prepareStatement(sql);
            // This is a substring match on the nome column that ignores case; for example, busca
            // "1" becomes "%1%". Each matching row triggers the nested lookups as in listar.
            statment.setString(1, "%" + busca + "%");

            ResultSet rs = statment.executeQuery();

            while (rs.next()) {

                Caixa caixa = new Caixa();

                caixa.setCodigo(rs.getInt("codigo"));
                caixa.setCodigo_ponto_venda(pvDAO.get(rs.getString("codigo_ponto_venda")));
                caixa.setNumero_caixa(rs.getInt("numero_caixa"));
                caixa.setCodigo_serie_documento_fiscal(serieDAO.get(rs.getString("codigo_serie_documento_fiscal")));
                caixa.setIdentificacao_pdv(rs.getInt("identificacao_pdv"));

                lista.add(caixa);
            }            
        } catch (ClassNotFoundException | SQLException ex) {

            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(), ex.getMessage(), null).setVisible(true);
            // Null signals failure, while no match gives an empty list.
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

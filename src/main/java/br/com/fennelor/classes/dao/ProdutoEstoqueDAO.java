/*
 * Reads and writes each product's stock balance per company in PRODUTO_ESTOQUE through JDBC, along
 * with a few related tables: the ESTOQUE movement log, PRODUTO, produto_inventario, PRODUTO_INSUMO
 * and DOMINIOSSYNC_CONFIG. Every method opens a new connection from ConexaoBancoCaixa into the
 * shared conexao and statment fields, runs one statement, and closes both in its finally block, so
 * nothing stays open between calls. Failures never reach the caller as exceptions. They are shown
 * in an ErrorController window with a Mensagem text and then returned as false, null, zero or the
 * list built so far. Read methods rebuild the nested company and product beans by looking each
 * code up through EmpresaDAO and ProdutoDAO. Recording a movement in ESTOQUE also queues a pending
 * row in DOMINIOSSYNC_CONFIG.
 */
package br.com.fennelor.classes.dao;

import br.com.fennelor.classes.beans.Estoque;
import br.com.fennelor.classes.beans.ProdutoEstoque;
import br.com.fennelor.classes.beans.ProdutoInsumo;
import br.com.fennelor.classes.beans.enums.Mensagem;
import br.com.fennelor.classes.biblioteca.BibliotecaDatas;
import br.com.fennelor.classes.configuracao.ConexaoBancoCaixa;
import br.com.fennelor.classes.error.ErrorController;
import br.com.fennelor.classes.interfaces.DAO;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Updates and balance lookups are keyed by the pair of company code and product code, but get
 * searches by product code alone, passed as a string.
 */
public class ProdutoEstoqueDAO implements DAO<ProdutoEstoque>{

    /**
     * Shared by every method: each call assigns a fresh connection here and closes it in finally,
     * so between calls the field holds an already closed connection.
     */
    private Connection conexao;
    /**
     * Reassigned per call like conexao; when inserirRegistroMovimentacaoEstoque calls
     * inserirSincronizacaoProdutoEstoque after its own close, the nested call overwrites both
     * fields with its own connection and statement.
     */
    private PreparedStatement statment;
    
    /**
     * Writes one balance row using the codes from the nested company and product beans. Returns
     * true once executeUpdate completes, or false after showing ERRO_INSERIR.
     */
    @Override
    public boolean inserir(ProdutoEstoque produtoestoque) {
        try{
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "INSERT INTO PRODUTO_ESTOQUE (CODIGO_EMPRESA, CODIGO_PRODUTO, SALDO, DATA_ULTIMA_ATUALIZACAO) "
                       + "VALUES (?, ?, ?, ?);";
            statment = conexao.prepareStatement(sql);
            statment.setInt(1,produtoestoque.getCodigo_empresa().getCodigo());
            statment.setInt(2, produtoestoque.getCodigo_produto().getCodigo());
            statment.setBigDecimal(3, produtoestoque.getSaldo());
            // The timestamp goes in as text in the same yyyy-MM-dd HH:mm:ss pattern that listar
            // and get parse back.
            statment.setString(4, BibliotecaDatas.format(produtoestoque.getData_ultima_atualizacao(), "yyyy-MM-dd HH:mm:ss"));
            statment.executeUpdate();
            return true;
        }catch(ClassNotFoundException | SQLException ex){
            ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString()).setVisible(true);
            return false;
        }finally{
            try{
                // A failure while closing shows ERRO_CONEXAO but leaves the true or false already
                // returned by the try or catch unchanged.
                if(conexao != null) conexao.close();
                if(statment != null) statment.close();
            }catch (SQLException ex){
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);               
            }            
        }        
    }

    /**
     * Overwrites the balance and timestamp of the row matching both codes. If no row matches, zero
     * rows change and the method still returns true.
     */
    @Override
    public boolean alterar(ProdutoEstoque produtoestoque) {
        try{
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "UPDATE PRODUTO_ESTOQUE SET SALDO = ?, DATA_ULTIMA_ATUALIZACAO = ? "
                       + "WHERE (CODIGO_EMPRESA = ?) AND (CODIGO_PRODUTO = ?);";                    
            statment = conexao.prepareStatement(sql);
            statment.setBigDecimal(1,produtoestoque.getSaldo());
            statment.setString(2, BibliotecaDatas.format(produtoestoque.getData_ultima_atualizacao(), "yyyy-MM-dd HH:mm:ss"));
            statment.setInt(3, produtoestoque.getCodigo_empresa().getCodigo());
            statment.setInt(4, produtoestoque.getCodigo_produto().getCodigo());
            statment.executeUpdate();
            return true;
        }catch(ClassNotFoundException | SQLException ex){
            ErrorController.getViewError(ex, Mensagem.ERRO_ALTERAR.toString()).setVisible(true);
            return false;
        }finally{
            try{
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            }catch (SQLException ex){
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);                
            }            
        }           
    }    

    /**
     * Returns false without touching the database, so balance rows cannot be deleted through this
     * DAO.
     */
    @Override
    public boolean excluir(String codigo) { return false; }

    /**
     * Returns every row of every company, ordered by product code. Each row costs two extra
     * lookups through the single EmpresaDAO and ProdutoDAO created below. If reading fails
     * partway, the rows already added are still returned.
     */
    @Override
    public List<ProdutoEstoque> listar() {
        List<ProdutoEstoque> lista = new ArrayList<>();  
        try{
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "select * from produto_estoque order by codigo_produto";
            statment = conexao.prepareStatement(sql);
            ResultSet rs = statment.executeQuery();

            EmpresaDAO empresaDAO = new EmpresaDAO();
            ProdutoDAO produtoDAO = new ProdutoDAO();
            while(rs.next()){                
                ProdutoEstoque produtoestoque = new ProdutoEstoque();
                produtoestoque.setCodigo_empresa(empresaDAO.get(rs.getString("CODIGO_EMPRESA")));
                produtoestoque.setCodigo_produto(produtoDAO.get(rs.getString("CODIGO_PRODUTO")));
                produtoestoque.setSaldo(rs.getBigDecimal("SALDO"));
                // The stored text is cut to its first 19 characters, the length of yyyy-MM-dd
                // HH:mm:ss, so a value with fractional seconds such as a trailing ".5" parses
                // without it. A NULL column stays null.
                produtoestoque.setData_ultima_atualizacao((rs.getString("DATA_ULTIMA_ATUALIZACAO") != null) ? 
                                                           BibliotecaDatas.parse(rs.getString("DATA_ULTIMA_ATUALIZACAO").substring(0, 19), "yyyy-MM-dd HH:mm:ss") : 
                                                           null);
                lista.add(produtoestoque);                
            }
        }catch(ClassNotFoundException | SQLException ex){            
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString()).setVisible(true);
        }finally{
            try{
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            }catch (SQLException ex){
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);                
            }            
        }          
        return lista;
    }

    /**
     * Filters on product code only and has no ORDER BY. When the product has rows for several
     * companies, the first row the database returns is used. Null means either that no row was
     * found or that an error was shown.
     */
    @Override
    public ProdutoEstoque get(String codigo_produto) {
        try{
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM PRODUTO_ESTOQUE WHERE CODIGO_PRODUTO = ?";            
            statment = conexao.prepareStatement(sql);
            statment.setString(1, codigo_produto);
            ResultSet rs = statment.executeQuery();
            
            if(rs.next()){
                ProdutoEstoque produtoestoque = new ProdutoEstoque();
                produtoestoque.setCodigo_empresa(new EmpresaDAO().get(rs.getString("CODIGO_EMPRESA")));
                produtoestoque.setCodigo_produto(new ProdutoDAO().get(rs.getString("CODIGO_PRODUTO")));
                produtoestoque.setSaldo(rs.getBigDecimal("SALDO"));
                produtoestoque.setData_ultima_atualizacao((rs.getString("DATA_ULTIMA_ATUALIZACAO") != null) ? 
                                                           BibliotecaDatas.parse(rs.getString("DATA_ULTIMA_ATUALIZACAO").substring(0, 19), "yyyy-MM-dd HH:mm:ss") : 
                                                           null);                
                return produtoestoque;                
            }else{
                return null;
            }
        }catch (ClassNotFoundException | SQLException ex){
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString()).setVisible(true);
        }finally{
            try{
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            }catch (SQLException ex){
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);              
            }            
        }    
        return null;
    }
    
    /**
     * Returns max(codigo), read through the column label "max". An empty table makes the aggregate
     * NULL, which getInt turns into 0, so 0 also comes back after an error.
     */
    public int getUltimoCodigo(){
        int id = 0;        
        try{
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "Select max(codigo) from produto_estoque;";
            statment = conexao.prepareStatement(sql);
            ResultSet rs = statment.executeQuery();           

            // The aggregate query yields exactly one row, so this loop assigns id once.
            while(rs.next()){
                id = rs.getInt("max");
            }                        
        }catch(ClassNotFoundException | SQLException ex){            
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString()).setVisible(true);
        }finally{
            try{
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            }catch (SQLException ex){
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);                
            }            
        }          
        return id;
    }
    
    /**
     * Sets an absolute balance. The timestamp comes from the database clock rather than from a
     * bean, and a failure is reported with ERRO_INSERIR.
     */
    public boolean atualizarSaldoProdutoEstoque(int codigo_empresa, int codigo_produto, BigDecimal saldo){
        
        try{
            conexao = ConexaoBancoCaixa.conexao();
            // If no row exists for the company/product pair, nothing is written and the method
            // still returns true.
            String sql = "UPDATE produto_estoque SET saldo = ?, data_ultima_atualizacao = current_timestamp "
                       + "WHERE codigo_empresa = ? AND codigo_produto = ?";
            statment = conexao.prepareStatement(sql);
            statment.setBigDecimal(1, saldo);
            statment.setInt(2, codigo_empresa);
            statment.setInt(3, codigo_produto);
            
            statment.executeUpdate();
            return true;
        }catch(ClassNotFoundException | SQLException ex){
            ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString()).setVisible(true);
            return false;
        }finally{
            try{
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            }catch (SQLException ex){
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);               
            }            
        } 
    }
    
    /**
     * Applies a relative change computed by the database from the stored balance, so the caller
     * does not read it first. The operacao text is placed between saldo and the placeholder: "+"
     * with quantidade 3 turns a balance of 10 into 13, and "-" turns it into 7. With no matching
     * row it still returns true.
     */
    public boolean alterarSaldoProdutoEstoque(int codigo_empresa, int codigo_produto, BigDecimal quantidade, String operacao){
        try{
            conexao = ConexaoBancoCaixa.conexao();
            // Only quantidade and the two codes are bound as parameters; operacao becomes part of
            // the SQL text itself.
            String sql = "UPDATE produto_estoque SET saldo = saldo "+operacao+ " ?, data_ultima_atualizacao = current_timestamp "
                       + "WHERE codigo_empresa = ? AND codigo_produto = ?";
            statment = conexao.prepareStatement(sql);
            statment.setBigDecimal(1, quantidade);
            statment.setInt(2, codigo_empresa);
            statment.setInt(3, codigo_produto);
            
            statment.executeUpdate();
            return true;
        }catch(ClassNotFoundException | SQLException ex){
            ErrorController.getViewError(ex, Mensagem.ERRO_ALTERAR.toString()).setVisible(true);
            return false;
        }finally{
            try{
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            }catch (SQLException ex){
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);              
            }            
        } 
    }

    /**
     * Returns null rather than an empty list, so callers must check for null before iterating.
     */
    @Override
    public List<ProdutoEstoque> listarFiltro(String nome) {
        return null;
    }
    
    /**
     * Sums preco_compra times saldo over PRODUTO rows with the given code. For example, prices
     * 2.50 and 1.00 with balances 4 and 3 give 13.00. When nothing matches, SUM is NULL and
     * getBigDecimal returns null, so ZERO is returned only after an error.
     */
    public BigDecimal totalTrib(String csosn){
        BigDecimal valor = BigDecimal.ZERO;
        try{
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "select sum(preco_compra * saldo) from produto where codigo_cst_simples_nacional = ?;";
            statment = conexao.prepareStatement(sql);   
            statment.setString(1, csosn);
            ResultSet rs = statment.executeQuery();            
            
            while(rs.next()){                
                // Reads the aggregate through the label "SUM", the name the database gives the
                // unaliased sum column.
                valor = rs.getBigDecimal("SUM");                                
            }            
        }catch(ClassNotFoundException | SQLException ex){            
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString()).setVisible(true);
        }finally{
            try{
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            }catch (SQLException ex){
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);                
            }            
        }          
        return valor;
    }
    
    /**
     * Same computation and null-versus-zero behaviour as totalTrib, but summed over
     * produto_inventario rows.
     */
    public BigDecimal totalTribAuto(String csosn){
        BigDecimal valor = BigDecimal.ZERO;
        try{
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "select sum(preco_compra * saldo) from produto_inventario where codigo_cst_simples_nacional = ?;";
            statment = conexao.prepareStatement(sql);   
            statment.setString(1, csosn);
            ResultSet rs = statment.executeQuery();            
            
            while(rs.next()){                
                valor = rs.getBigDecimal("SUM");                                
            }            
        }catch(ClassNotFoundException | SQLException ex){            
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString()).setVisible(true);
        }finally{
            try{
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            }catch (SQLException ex){
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);                
            }            
        }          
        return valor;
    }
    
    /**
     * Has no WHERE clause, so it sets SALDO to 0 on every row of PRODUTO. PRODUTO_ESTOQUE balances
     * are left as they are.
     */
    public boolean zerarEstoque(){
        try{
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "UPDATE PRODUTO SET SALDO = 0;";     
            
            statment = conexao.prepareStatement(sql);   
            statment.executeUpdate();
            return true;
        }catch(ClassNotFoundException | SQLException ex){
            ErrorController.getViewError(ex, Mensagem.ERRO_ALTERAR.toString()).setVisible(true);               
            return false;
        }finally{
            try{
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            }catch (SQLException ex){
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);              
            }            
        }
    }
    
    /**
     * Passes valor to the AJUSTE_AUTO_ESTOQUE stored procedure, whose effect is defined in the
     * database. Returns true once the call completes.
     */
    public boolean ajusteAutoEstoque(BigDecimal valor){
        try{
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "EXECUTE PROCEDURE AJUSTE_AUTO_ESTOQUE(?) ";     
            
            statment = conexao.prepareStatement(sql);   
            statment.setBigDecimal(1, valor);
            statment.executeUpdate();
            return true;
        }catch(ClassNotFoundException | SQLException ex){
            ErrorController.getViewError(ex, Mensagem.ERRO_ALTERAR.toString()).setVisible(true);               
            return false;
        }finally{
            try{
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            }catch (SQLException ex){
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);              
            }            
        }
    }
    
    /**
     * Overload that calls AJUSTE_AUTO_ESTOQUE_ICMS instead, with cst as its second parameter.
     */
    public boolean ajusteAutoEstoque(BigDecimal valor, String cst){
        try{
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "EXECUTE PROCEDURE AJUSTE_AUTO_ESTOQUE_ICMS(?, ?);";     
            
            statment = conexao.prepareStatement(sql);   
            statment.setBigDecimal(1, valor);
            statment.setString(2, cst);
            statment.executeUpdate();
            return true;
        }catch(ClassNotFoundException | SQLException ex){
            ErrorController.getViewError(ex, Mensagem.ERRO_ALTERAR.toString()).setVisible(true);               
            return false;
        }finally{
            try{
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            }catch (SQLException ex){
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);              
            }            
        }
    }
    
    /**
     * Runs a parameterless stored procedure. Any rows it returns are ignored; only success or
     * failure reaches the caller.
     */
    public boolean insertProdutoEstoqueInventario(){
        try{
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "EXECUTE PROCEDURE INSERT_PRODUTO_INVENTARIO;";     
            
            statment = conexao.prepareStatement(sql);   
            statment.executeUpdate();
            return true;
        }catch(ClassNotFoundException | SQLException ex){
            ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString()).setVisible(true);               
            return false;
        }finally{
            try{
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            }catch (SQLException ex){
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);              
            }            
        }
    }
    
    /**
     * Returns null when no row matches, when SALDO is NULL, or after an error, and callers cannot
     * tell these cases apart. A stored balance of zero comes back as a zero BigDecimal, not null.
     */
    public BigDecimal getSaldoProdutoEstoque(int codigo_empresa, int codigo_produto){
        try{
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT SALDO FROM PRODUTO_ESTOQUE WHERE CODIGO_EMPRESA = ? AND CODIGO_PRODUTO = ?";
            statment = conexao.prepareStatement(sql);
            statment.setInt(1, codigo_empresa);
            statment.setInt(2, codigo_produto);
            ResultSet rs  = statment.executeQuery();
            if(rs.next()){
                return rs.getBigDecimal("SALDO");
            }else{
                return null;
            }
        }catch(ClassNotFoundException | SQLException ex){
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString()).setVisible(true);
        }finally{
            try{
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            }catch (SQLException ex){
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);
            }            
        } 
        return null;
    }
    
    /**
     * Unpacks the Estoque bean into product code, quantity and operation. No company code is
     * taken, because the ESTOQUE row has no company column.
     */
    public boolean inserirRegistroMovimentacaoEstoque(Estoque estoque){
        return inserirRegistroMovimentacaoEstoque(estoque.getCodigo_produto().getCodigo(), estoque.getQuantidade(), estoque.getOperacao());
    }
    
    /**
     * Appends a movement stamped with the database's current timestamp. It does not change any
     * balance; that is done separately through alterarSaldoProdutoEstoque or
     * atualizarSaldoProdutoEstoque.
     */
    public boolean inserirRegistroMovimentacaoEstoque(int codigo_produto, BigDecimal quantidade, String operacao){
        try{
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "INSERT INTO ESTOQUE (CODIGO_PRODUTO, DATA_ENTRADA, QUANTIDADE, OPERACAO) "
                       + "VALUES (?, CURRENT_TIMESTAMP, ?, ?);";
            statment = conexao.prepareStatement(sql);
            statment.setInt(1, codigo_produto);
            statment.setBigDecimal(2, quantidade);
            statment.setString(3, operacao);
            statment.executeUpdate();
            return true;
        }catch(ClassNotFoundException | SQLException ex){
            ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString()).setVisible(true);
            return false;
        }finally{
            try{
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
                // Sits in finally after both closes, so the sync row is queued whether or not the
                // insert succeeded. It runs on a new connection of its own, and its boolean result
                // is discarded. The operation code is passed as the text "10".
                inserirSincronizacaoProdutoEstoque("10", 
                                                   codigo_produto);                
            }catch (SQLException ex){
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);               
            }            
        } 
    }
    
    /**
     * Queues a row with situacao 'P' and the product code as registro. The row is stamped with
     * current_date, which records the date without a time of day.
     */
    public boolean inserirSincronizacaoProdutoEstoque(String operacao, int registro){
        try{
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "INSERT INTO DOMINIOSSYNC_CONFIG (DATA_HORA, OPERACAO, REGISTRO, SITUACAO) VALUES (current_date, ?, ?, 'P')";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, operacao);
            statment.setInt(2, registro);
            statment.executeUpdate();            
            return true;
        }catch(ClassNotFoundException | SQLException ex){
            ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString()).setVisible(true);                
            return false;
        }finally{
            try{
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            }catch (SQLException ex){
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);                
            }            
        } 
    }
    
    /**
     * Lists the component rows of a product in codigo order and resolves each component product
     * through ProdutoDAO. Only the component, quantidade and percentual_quebra are set on each
     * bean; the parent code passed in is not copied into it. If an error occurs, the rows read so
     * far are returned.
     */
    public List<ProdutoInsumo> listarInsumos(int produto){
        
        List<ProdutoInsumo> lista = new ArrayList<>();        
        ProdutoDAO pDAO = new ProdutoDAO();
        
        try{
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "select * from PRODUTO_INSUMO where codigo_produto = ? order by codigo;";
            statment = conexao.prepareStatement(sql);   
            statment.setInt(1, produto);
            ResultSet rs = statment.executeQuery();            
            
            while(rs.next()){ 
                ProdutoInsumo produtoInsumo = new ProdutoInsumo();
                produtoInsumo.setCodigo_produto_insumo(pDAO.get(rs.getString("codigo_produto_insumo")));
                produtoInsumo.setQuantidade(rs.getBigDecimal("quantidade"));
                produtoInsumo.setPercentual_quebra(rs.getBigDecimal("percentual_quebra"));
                lista.add(produtoInsumo);
            }            
        }catch(ClassNotFoundException | SQLException ex){            
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString()).setVisible(true);
        }finally{
            try{
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            }catch (SQLException ex){
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);                
            }            
        }  
        return lista;        
    }
    
}

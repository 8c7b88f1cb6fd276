/*
 * Reads and writes sale-order item rows in ITEM_PEDIDO_VENDA through plain JDBC, with a fresh
 * connection from ConexaoBancoCaixa for every call. Writes flatten an item into related-object
 * codes, an "S"/"N" cancel flag, a date string in yyyy-MM-dd HH:mm:ss and BigDecimal amounts. The
 * full readers rebuild each row into an item by fetching the order, company and bar code through
 * their own DAOs. Every method opens, prepares, binds and executes inside try, reports
 * SQLException or ClassNotFoundException in an error window, and closes in finally. Callers
 * therefore see false, null, an empty or partial list, or 0 instead of those exceptions.
 */
package br.com.fennelor.classes.dao;

import br.com.fennelor.classes.beans.ItemPedidoVenda;
import br.com.fennelor.classes.beans.enums.Mensagem;
import br.com.fennelor.classes.biblioteca.BibliotecaDatas;
import br.com.fennelor.classes.configuracao.ConexaoBancoCaixa;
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

/**
 * DAO for ITEM_PEDIDO_VENDA. Every method opens its own connection and closes it in finally. The
 * connection and statement are instance fields that each call reassigns, so one instance should
 * not run two calls at once.
 */
public class ItemPedidoVendaDAO implements DAO<ItemPedidoVenda> {

    private Connection conexao;
    private PreparedStatement statment;

    static Logger logger = LogManager.getLogger(ItemPedidoVendaDAO.class);

    @Override
    public boolean inserir(ItemPedidoVenda itempedidovenda) {
        try {

            // Each call takes its own connection; the field holds the reference only so the
            // finally block can close it.
            conexao = ConexaoBancoCaixa.conexao();
                    
            // CODIGO is not supplied, so its value comes from the table itself; getUltimoCodigo
            // can read the highest code back after an insert.
            String sql = "INSERT INTO ITEM_PEDIDO_VENDA (CODIGO_PEDIDO_VENDA, CODIGO_EMPRESA, CODIGO_BARRAS, ITEM, CANCELADO, DATA_EMISSAO, QUANTIDADE, VALOR_CUSTO, VALOR_UNITARIO, VALOR_PRODUTO, VALOR_ACRESCIMO, VALOR_DESCONTO, VALOR_TOTAL_LIQUIDO, VALOR_TOTAL_BRUTO) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";
            
            statment = conexao.prepareStatement(sql);
            
            // JDBC parameters are numbered from 1, so after the fourteenth setter index has
            // reached 15.
            int index = 1;
            
            // Related objects are bound by their code as text. A missing pedido, empresa or código
            // de barras is written as SQL NULL.
            statment.setString(index++, itempedidovenda.getCodigo_pedido_venda() != null ? String.valueOf(itempedidovenda.getCodigo_pedido_venda().getCodigo()) : null);
            statment.setString(index++, itempedidovenda.getCodigo_empresa() != null ? String.valueOf(itempedidovenda.getCodigo_empresa().getCodigo()) : null);
            // The bar code value itself is stored here, not an id. The readers look it up again
            // with getCodigoBarrasPorCodigoBarras.
            statment.setString(index++, itempedidovenda.getCodigo_barras()  != null ? String.valueOf(itempedidovenda.getCodigo_barras().getCodigo_barras())  : null);
            // Parameters are bound in the order of the column list above. Inserting or moving a
            // column means moving its setter to the same position.
            statment.setInt(index++, itempedidovenda.getItem());
            // The flag is stored as "S"/"N". Readers treat only "S" as cancelled.
            statment.setString(index++, itempedidovenda.isCancelado() ? "S" : "N");
            // <editor-fold defaultstate="collapsed" desc=" DATA EMISSAO ">
            statment.setString(index++, BibliotecaDatas.format(itempedidovenda.getData_emissao(), 
                    "yyyy-MM-dd HH:mm:ss"));
            // </editor-fold>
            statment.setBigDecimal(index++, itempedidovenda.getQuantidade());
            statment.setBigDecimal(index++, itempedidovenda.getValor_custo());
            statment.setBigDecimal(index++, itempedidovenda.getValor_unitario());
            statment.setBigDecimal(index++, itempedidovenda.getValor_produto());
            statment.setBigDecimal(index++, itempedidovenda.getValor_acrescimo());
            statment.setBigDecimal(index++, itempedidovenda.getValor_desconto());
            statment.setBigDecimal(index++, itempedidovenda.getValor_total_liquido());
            // This setter must be parameter 14, matching the fourteen placeholders; a missing or
            // extra setter makes the driver raise SQLException.
            statment.setBigDecimal(index++, itempedidovenda.getValor_total_bruto()); 
            
            // The affected-row count is ignored; reaching the next line only means the driver
            // raised no SQLException.
            statment.executeUpdate();            
            
            // The finally block still runs before this value leaves the method, so the connection
            // is closed on success too.
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            // Failures are shown in an error window and the method returns false. No exception
            // reaches the caller.
            ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString(), Mensagem.ERRO_INSERIR_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                // The connection is closed before its statement. If conexao.close() throws,
                // statment.close() is skipped and the connection error window is shown. The fields
                // are never reset, so a failure inside ConexaoBancoCaixa.conexao() leaves them
                // holding the previous call's objects, which are closed again here; JDBC treats a
                // second close as a no-op.
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), Mensagem.ERRO_CONEXAO_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
            }
        }
        // Reached only after the catch block has shown its window.
        return false;
    }

    @Override
    public boolean alterar(ItemPedidoVenda itempedidovenda) {
        try {

            conexao = ConexaoBancoCaixa.conexao();
            // The fourteen SET values use parameters 1 to 14. CODIGO in the WHERE clause is
            // parameter 15.
            String sql = "UPDATE ITEM_PEDIDO_VENDA SET CODIGO_PEDIDO_VENDA = ?, CODIGO_EMPRESA = ?, CODIGO_BARRAS = ?, ITEM = ?,  CANCELADO = ?, DATA_EMISSAO = ?, QUANTIDADE = ?, VALOR_CUSTO = ?, VALOR_UNITARIO = ?, VALOR_PRODUTO = ?, VALOR_ACRESCIMO = ?, VALOR_DESCONTO = ?, VALOR_TOTAL_LIQUIDO = ?, VALOR_TOTAL_BRUTO = ? "
                    + "WHERE CODIGO = ?;";

            statment = conexao.prepareStatement(sql);
            
            int index = 1;
            
            // Binding mirrors inserir field for field. A change to how one column is encoded, such
            // as the flag letters or the date pattern, has to be made in both methods, or rows
            // saved by alterar read back differently from rows saved by inserir.
            statment.setString(index++, itempedidovenda.getCodigo_pedido_venda() != null ? String.valueOf(itempedidovenda.getCodigo_pedido_venda().getCodigo()) : null);
            statment.setString(index++, itempedidovenda.getCodigo_empresa() != null ? String.valueOf(itempedidovenda.getCodigo_empresa().getCodigo()) : null);
            statment.setString(index++, itempedidovenda.getCodigo_barras()  != null ? String.valueOf(itempedidovenda.getCodigo_barras().getCodigo_barras())  : null);
            statment.setInt(index++, itempedidovenda.getItem());
            statment.setString(index++, itempedidovenda.isCancelado() ? "S" : "N");
            // <editor-fold defaultstate="collapsed" desc=" DATA EMISSAO ">
            statment.setString(index++, BibliotecaDatas.format(itempedidovenda.getData_emissao(), 
                    "yyyy-MM-dd HH:mm:ss"));
            // </editor-fold>
            statment.setBigDecimal(index++, itempedidovenda.getQuantidade());
            statment.setBigDecimal(index++, itempedidovenda.getValor_custo());
            statment.setBigDecimal(index++, itempedidovenda.getValor_unitario());
            statment.setBigDecimal(index++, itempedidovenda.getValor_produto());
            statment.setBigDecimal(index++, itempedidovenda.getValor_acrescimo());
            statment.setBigDecimal(index++, itempedidovenda.getValor_desconto());
            statment.setBigDecimal(index++, itempedidovenda.getValor_total_liquido());
            statment.setBigDecimal(index++, itempedidovenda.getValor_total_bruto()); 

            // True means the statement ran, not that a row matched. An unknown CODIGO changes
            // nothing and still returns true.
            statment.setInt(index++, itempedidovenda.getCodigo());
            // As in inserir, the count of changed rows is discarded.
            statment.executeUpdate();

            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            // The window's title and message prefix come from the ERRO_ALTERAR entries, with the
            // driver's own message appended.
            ErrorController.getViewError(ex, Mensagem.ERRO_ALTERAR.toString(), Mensagem.ERRO_ALTERAR_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), Mensagem.ERRO_CONEXAO_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
            }
        }
        return false;
    }
    
    /**
     * Marks the item as cancelled and keeps the row. getItensFromReserva skips rows with CANCELADO
     * = 'N' not set, so cancelled items drop out of reservation totals.
     */
    public boolean cancelarItemPedido(ItemPedidoVenda item){
        try {

            conexao = ConexaoBancoCaixa.conexao();
            // Only CANCELADO is touched, so amounts, quantity and date stay as they were; running
            // it twice leaves 'S' in place.
            String sql = "UPDATE ITEM_PEDIDO_VENDA SET CANCELADO = 'S' WHERE (CODIGO = ?);";

            statment = conexao.prepareStatement(sql);
            // A null item throws NullPointerException here, which the catch does not list, so it
            // leaves the method after the finally block runs.
            statment.setInt(1, item.getCodigo());
            statment.executeUpdate();

            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            // This method shows the driver's message alone, without the ERRO_ALTERAR_MESSAGE
            // prefix that alterar adds.
            ErrorController.getViewError(ex, Mensagem.ERRO_ALTERAR.toString(), ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        return false;
    }

    @Override
    public boolean excluir(String codigo) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            // This removes the row outright, while cancelarItemPedido keeps it with CANCELADO =
            // 'S'.
            String sql = "DELETE FROM ITEM_PEDIDO_VENDA WHERE codigo = ?;";
            statment = conexao.prepareStatement(sql);
            // The code is bound as text here, whereas alterar and cancelarItemPedido bind CODIGO
            // as an int.
            statment.setString(1, codigo);
            statment.executeUpdate();
            // True even when no row had this code, since the delete count is not checked.
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_EXCLUIR.toString(), Mensagem.ERRO_EXCLUIR_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), Mensagem.ERRO_CONEXAO_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
            }
        }
        return false;
    }

    @Override
    public ItemPedidoVenda get(String CODIGO) {
        try {
            // Built before the query but returned only when a row is found; otherwise the method
            // ends with null.
            ItemPedidoVenda itempedidovenda = new ItemPedidoVenda();
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM ITEM_PEDIDO_VENDA WHERE CODIGO = ?";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, CODIGO);   
            
            // Each related object is loaded through its own DAO, one extra lookup per foreign key.
            PedidoVendaDAO pedidoVendaDAO = new PedidoVendaDAO();
            EmpresaDAO empresaDAO = new EmpresaDAO();
            CodigoBarrasDAO codigoBarrasDAO = new CodigoBarrasDAO();

            ResultSet rs = statment.executeQuery();
            // Only the first matching row is read; any further rows are ignored.
            if (rs.next()) {
                itempedidovenda.setCodigo(rs.getInt("CODIGO"));
                // The pedido and empresa are looked up by the code text stored at insert time;
                // what comes back for a NULL column depends on those DAOs.
                itempedidovenda.setCodigo_pedido_venda(pedidoVendaDAO.get(rs.getString("CODIGO_PEDIDO_VENDA")));
                itempedidovenda.setCodigo_empresa(empresaDAO.get(rs.getString("CODIGO_EMPRESA")));
                itempedidovenda.setCodigo_barras(codigoBarrasDAO.getCodigoBarrasPorCodigoBarras(rs.getString("CODIGO_BARRAS"))); 
                itempedidovenda.setItem(rs.getInt("ITEM"));
                // "S".equals accepts null, so a NULL column or any letter other than S reads as
                // not cancelled. The date step below keeps the first 19 characters, the length of
                // yyyy-MM-dd HH:mm:ss (4+1+2+1+2+1+2+1+2+1+2 = 19), so trailing characters such as
                // fractional seconds are cut off before parsing. A stored value shorter than 19
                // characters throws StringIndexOutOfBoundsException, which is not caught here.
                itempedidovenda.setCancelado("S".equals(rs.getString("CANCELADO")));
                // <editor-fold defaultstate="collapsed" desc=" DATA VENDA ">
                itempedidovenda.setData_emissao(rs.getString("DATA_EMISSAO") != null ? 
                        BibliotecaDatas.parseWithTime(rs.getString("DATA_EMISSAO").substring(0, 19), "yyyy-MM-dd HH:mm:ss") : null);
                // </editor-fold>
                itempedidovenda.setQuantidade(rs.getBigDecimal("QUANTIDADE"));
                // Amounts come back with the scale the database returns, and a NULL column gives
                // null rather than zero.
                itempedidovenda.setValor_custo(rs.getBigDecimal("VALOR_CUSTO"));
                itempedidovenda.setValor_unitario(rs.getBigDecimal("VALOR_UNITARIO"));
                itempedidovenda.setValor_produto(rs.getBigDecimal("VALOR_PRODUTO"));
                itempedidovenda.setValor_acrescimo(rs.getBigDecimal("VALOR_ACRESCIMO"));
                itempedidovenda.setValor_desconto(rs.getBigDecimal("VALOR_DESCONTO"));
                itempedidovenda.setValor_total_liquido(rs.getBigDecimal("VALOR_TOTAL_LIQUIDO"));
                itempedidovenda.setValor_total_bruto(rs.getBigDecimal("VALOR_TOTAL_BRUTO")); 
                // Returning from inside try still runs finally, which closes the connection and
                // statement.
                return itempedidovenda;
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(), Mensagem.ERRO_OBTER_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), Mensagem.ERRO_CONEXAO_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
            }
        }
        // Reached when no row matched or when an error was shown.
        return null;
    }

    @Override
    public List<ItemPedidoVenda> listar() {
        // Created before the try, so a failure midway returns the rows read so far rather than
        // null.
        List<ItemPedidoVenda> lista = new ArrayList<>();
        try {

            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM ITEM_PEDIDO_VENDA";

            statment = conexao.prepareStatement(sql);
            // One instance of each DAO serves every row, but every row still triggers three
            // separate lookups while this query's connection stays open.
            PedidoVendaDAO pedidoVendaDAO = new PedidoVendaDAO();
            EmpresaDAO empresaDAO = new EmpresaDAO();
            CodigoBarrasDAO codigoBarrasDAO = new CodigoBarrasDAO();

            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                // A new item per row keeps list entries independent; reusing one object would make
                // every entry show the last row.
                ItemPedidoVenda itempedidovenda = new ItemPedidoVenda();
                itempedidovenda.setCodigo(rs.getInt("CODIGO"));
                itempedidovenda.setCodigo_pedido_venda(pedidoVendaDAO.get(rs.getString("CODIGO_PEDIDO_VENDA")));
                itempedidovenda.setCodigo_empresa(empresaDAO.get(rs.getString("CODIGO_EMPRESA")));
                itempedidovenda.setCodigo_barras(codigoBarrasDAO.getCodigoBarrasPorCodigoBarras(rs.getString("CODIGO_BARRAS"))); 
                itempedidovenda.setItem(rs.getInt("ITEM"));
                // Same decoding as get: the null-accepting flag check, then the 19-character date
                // cut.
                itempedidovenda.setCancelado("S".equals(rs.getString("CANCELADO")));
                // <editor-fold defaultstate="collapsed" desc=" DATA VENDA ">
                itempedidovenda.setData_emissao(rs.getString("DATA_EMISSAO") != null ? 
                        BibliotecaDatas.parseWithTime(rs.getString("DATA_EMISSAO").substring(0, 19), "yyyy-MM-dd HH:mm:ss") : null);
                // </editor-fold>
                itempedidovenda.setQuantidade(rs.getBigDecimal("QUANTIDADE"));
                itempedidovenda.setValor_custo(rs.getBigDecimal("VALOR_CUSTO"));
                itempedidovenda.setValor_unitario(rs.getBigDecimal("VALOR_UNITARIO"));
                itempedidovenda.setValor_produto(rs.getBigDecimal("VALOR_PRODUTO"));
                itempedidovenda.setValor_acrescimo(rs.getBigDecimal("VALOR_ACRESCIMO"));
                itempedidovenda.setValor_desconto(rs.getBigDecimal("VALOR_DESCONTO"));
                itempedidovenda.setValor_total_liquido(rs.getBigDecimal("VALOR_TOTAL_LIQUIDO"));
                itempedidovenda.setValor_total_bruto(rs.getBigDecimal("VALOR_TOTAL_BRUTO")); 
                lista.add(itempedidovenda);
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(), Mensagem.ERRO_LISTAR_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), Mensagem.ERRO_CONEXAO_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
            }
        }
        // Empty when the table has no rows or the query failed at the start.
        return lista;
    }

    @Override
    public List<ItemPedidoVenda> listarFiltro(String CODIGO) {
        List<ItemPedidoVenda> lista = new ArrayList<>();
        try {

            conexao = ConexaoBancoCaixa.conexao();
            // LIKE compares CODIGO as text, so this is a substring search, not an exact match.
            String sql = "SELECT * FROM ITEM_PEDIDO_VENDA WHERE CODIGO LIKE ?";

            statment = conexao.prepareStatement(sql);
            int index = 1;
            // The term is wrapped in %, so "12" matches codes 12, 112, 120 and 512. A null
            // argument becomes the text "%null%", and any % or _ the caller passes acts as a
            // wildcard.
            statment.setString(index++, "%" + CODIGO + "%");

            PedidoVendaDAO pedidoVendaDAO = new PedidoVendaDAO();
            EmpresaDAO empresaDAO = new EmpresaDAO();
            CodigoBarrasDAO codigoBarrasDAO = new CodigoBarrasDAO();

            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                ItemPedidoVenda itempedidovenda = new ItemPedidoVenda();
                itempedidovenda.setCodigo(rs.getInt("CODIGO"));
                itempedidovenda.setCodigo_pedido_venda(pedidoVendaDAO.get(rs.getString("CODIGO_PEDIDO_VENDA")));
                itempedidovenda.setCodigo_empresa(empresaDAO.get(rs.getString("CODIGO_EMPRESA")));
                itempedidovenda.setCodigo_barras(codigoBarrasDAO.getCodigoBarrasPorCodigoBarras(rs.getString("CODIGO_BARRAS"))); 
                itempedidovenda.setItem(rs.getInt("ITEM"));
                itempedidovenda.setCancelado("S".equals(rs.getString("CANCELADO")));
                // <editor-fold defaultstate="collapsed" desc=" DATA VENDA ">
                itempedidovenda.setData_emissao(rs.getString("DATA_EMISSAO") != null ? 
                        BibliotecaDatas.parseWithTime(rs.getString("DATA_EMISSAO").substring(0, 19), "yyyy-MM-dd HH:mm:ss") : null);
                // </editor-fold>
                itempedidovenda.setQuantidade(rs.getBigDecimal("QUANTIDADE"));
                itempedidovenda.setValor_custo(rs.getBigDecimal("VALOR_CUSTO"));
                itempedidovenda.setValor_unitario(rs.getBigDecimal("VALOR_UNITARIO"));
                itempedidovenda.setValor_produto(rs.getBigDecimal("VALOR_PRODUTO"));
                itempedidovenda.setValor_acrescimo(rs.getBigDecimal("VALOR_ACRESCIMO"));
                itempedidovenda.setValor_desconto(rs.getBigDecimal("VALOR_DESCONTO"));
                itempedidovenda.setValor_total_liquido(rs.getBigDecimal("VALOR_TOTAL_LIQUIDO"));
                itempedidovenda.setValor_total_bruto(rs.getBigDecimal("VALOR_TOTAL_BRUTO")); 
                lista.add(itempedidovenda);
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(), Mensagem.ERRO_LISTAR_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), Mensagem.ERRO_CONEXAO_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
            }
        }
        // Empty when nothing matches or on an early error; partly filled if an error hits midway.
        return lista;
    }
    
    /**
     * Copies the row with the given CODIGO through INSERT ... SELECT. CODIGO and CANCELADO are not
     * in the column list, so the copy gets a new code and does not take the source's cancel flag.
     * If no row matches, nothing is inserted and the method still returns true.
     */
    public boolean duplicar(String codigo) {
        try {

            conexao = ConexaoBancoCaixa.conexao();
            
            // The INSERT column list and the SELECT list must stay in the same order, column for
            // column; adding a column to one means adding it at the same position in the other.
            String sql = "INSERT INTO ITEM_PEDIDO_VENDA (CODIGO_PEDIDO_VENDA, CODIGO_EMPRESA, CODIGO_BARRAS, ITEM, DATA_EMISSAO, QUANTIDADE, VALOR_CUSTO, VALOR_UNITARIO, VALOR_PRODUTO, VALOR_ACRESCIMO, VALOR_DESCONTO, VALOR_TOTAL_LIQUIDO, VALOR_TOTAL_BRUTO) SELECT CODIGO_PEDIDO_VENDA, CODIGO_EMPRESA, CODIGO_BARRAS, ITEM, DATA_EMISSAO, QUANTIDADE, VALOR_CUSTO, VALOR_UNITARIO, VALOR_PRODUTO, VALOR_ACRESCIMO, VALOR_DESCONTO, VALOR_TOTAL_LIQUIDO, VALOR_TOTAL_BRUTO FROM ITEM_PEDIDO_VENDA WHERE CODIGO = ?;";

            statment = conexao.prepareStatement(sql);
            
            // The source code is bound as text, as in excluir.
            statment.setString(1, codigo);
            statment.executeUpdate();
            
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            // Failures are reported with the insert messages, since the statement is an INSERT.
            ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString(), Mensagem.ERRO_INSERIR_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), Mensagem.ERRO_CONEXAO_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
            }
        }
        return false;
    }

    /**
     * Returns the highest CODIGO, or 0 when the table is empty or the query fails. getInt reads
     * SQL NULL as 0.
     */
    public int getUltimoCodigo() {
        int codigo = 0;
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT MAX(CODIGO) FROM ITEM_PEDIDO_VENDA;";
            statment = conexao.prepareStatement(sql);
            ResultSet rs = statment.executeQuery();
            // An aggregate without GROUP BY returns exactly one row, so this branch runs even on
            // an empty table, where MAX yields NULL.
            if(rs.next()) {
                // "max" is the label the database gives the unaliased MAX(CODIGO). Adding an alias
                // to the query means changing this name too.
                codigo = rs.getInt("max");
            }
        } catch (ClassNotFoundException | SQLException e) {
            // Unlike most methods here, neither window appends the driver's message.
            ErrorController.getViewError(e, Mensagem.ERRO_OBTER.toString(), Mensagem.ERRO_OBTER_MESSAGE.toString(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException e) {
                ErrorController.getViewError(e, Mensagem.ERRO_CONEXAO.toString(), Mensagem.ERRO_CONEXAO_MESSAGE.toString(), null).setVisible(true);
            }
        }
        // With codes 3, 7 and 9 in the table this returns 9.
        return codigo;
    }
    
    /**
     * Returns partial items holding only the bar code and quantity of the non-cancelled items
     * across all orders of the reservation. All other fields keep their defaults.
     */
    public List<ItemPedidoVenda> getItensFromReserva(int codigo_reserva){
        List<ItemPedidoVenda> lista = new ArrayList<>();
        try{
            conexao = ConexaoBancoCaixa.conexao();
            // The join ties each item to its order through CODIGO_PEDIDO_VENDA and filters on the
            // order's CODIGO_RESERVA. CANCELADO = 'N' also excludes rows whose flag is NULL, since
            // a comparison with NULL is not true. Rows copied by duplicar take CANCELADO from the
            // table default, so whether they count here depends on that default.
            String sql = "SELECT CODIGO_BARRAS, QUANTIDADE FROM ITEM_PEDIDO_VENDA\n" +
                            "INNER JOIN PEDIDO_VENDA\n" +
                            "ON ITEM_PEDIDO_VENDA.CODIGO_PEDIDO_VENDA = PEDIDO_VENDA.CODIGO\n" +
                            "WHERE PEDIDO_VENDA.CODIGO_RESERVA = ? AND ITEM_PEDIDO_VENDA.CANCELADO = 'N';";
            statment = conexao.prepareStatement(sql);
            statment.setInt(1, codigo_reserva);
            // One bar code lookup runs per returned row while this connection is open.
            CodigoBarrasDAO codigoBarrasDAO = new CodigoBarrasDAO();
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                ItemPedidoVenda item = new ItemPedidoVenda();
                item.setCodigo_barras(codigoBarrasDAO.getCodigoBarrasPorCodigoBarras(rs.getString("CODIGO_BARRAS")));
                // The same bar code can appear in several rows, once per item line; rows are not
                // merged or summed here.
                item.setQuantidade(rs.getBigDecimal("QUANTIDADE"));
                lista.add(item);
            }
        }catch(ClassNotFoundException | SQLException ex){
            // The raw driver message is shown without the ERRO_OBTER_MESSAGE prefix that get uses.
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(), ex.getMessage(), null).setVisible(true);
        }finally{
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        // Empty when the reservation has no items with CANCELADO = 'N', or when the query failed.
        return lista;
    }
    
    
}

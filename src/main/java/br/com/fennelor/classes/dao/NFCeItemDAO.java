/*
 * Stores the items of NFC-e documents in NFCE_ITEM and keeps product stock in step with them.
 * inserir, inserirItem, cancelarItem, and alterar for an item marked "S", first run their own SQL
 * and, once it succeeds and their connection is closed, pass the item to movimentarEstoque, which
 * asks listarInsumos for the product's insumos and calls setSaldo once per insumo or once for the
 * product. Readers differ in weight: listar, listarFiltro and listarItensPorNFe fill key and
 * product, getSimples and listarItensPorReserva add the values, and get and
 * recuperarItensVendaAberta rebuild nearly every field.
 */
package br.com.fennelor.classes.dao;

import br.com.fennelor.classes.beans.ANP;
import br.com.fennelor.classes.beans.CEST;
import br.com.fennelor.classes.beans.CFOP;
import br.com.fennelor.classes.beans.CodigoBarras;
import br.com.fennelor.classes.beans.NCM;
import br.com.fennelor.classes.beans.NFCE_ITEM;
import br.com.fennelor.classes.beans.Produto;
import br.com.fennelor.classes.beans.ProdutoInsumo;
import br.com.fennelor.classes.beans.UnidadeMedida;
import br.com.fennelor.classes.beans.Usuario;
import br.com.fennelor.classes.beans.enums.CodigoCSTSimplesNacional;
import br.com.fennelor.classes.beans.enums.CodigoSituacaoCofins;
import br.com.fennelor.classes.beans.enums.CodigoSituacaoIpi;
import br.com.fennelor.classes.beans.enums.CodigoSituacaoPis;
import br.com.fennelor.classes.beans.enums.CodigoSituacaoTribuaria;
import br.com.fennelor.classes.beans.enums.Mensagem;
import br.com.fennelor.classes.beans.enums.Origem;
import br.com.fennelor.classes.beans.enums.ReducaoAdRem;
import br.com.fennelor.classes.biblioteca.BibliotecaDAO;
import br.com.fennelor.classes.biblioteca.BibliotecaDatas;
import br.com.fennelor.classes.configuracao.ConexaoBancoCaixa;
import br.com.fennelor.classes.error.ErrorController;
import br.com.fennelor.classes.interfaces.DAO;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * DAO for NFCE_ITEM rows on the caixa database. Inserting an item lowers stock, and canceling it
 * returns stock. Errors are shown through ErrorController rather than thrown, and methods then
 * return false, -1, null or an empty list. Each method opens and closes its own connection.
 */
public class NFCeItemDAO implements DAO<NFCE_ITEM> {

    /**
     * conexao and statment are shared by every method and replaced on each call, including calls
     * made from inside another method's finally block. One instance must therefore never run two
     * operations at the same time.
     */
    private Connection conexao;
    private PreparedStatement statment;
    /**
     * These DAOs load the related objects when items are read back.
     */
    private UsuarioDAO usuarioDAO = new UsuarioDAO();
    /**
     * cfopDAO resolves a CFOP from its stored code, for get and for the item CFOP in
     * recuperarItensVendaAberta, one query for each item read.
     */
    private CfopDAO cfopDAO = new CfopDAO();
    /**
     * codigoBarrasDAO is used only by get, where the stored CODIGO_BARRAS text is looked up by the
     * barcode value itself rather than by a numeric key.
     */
    private CodigoBarrasDAO codigoBarrasDAO = new CodigoBarrasDAO();
    /**
     * produtoDAO serves most readers: get for the full product, getSimples and
     * listarItensPorReserva for the lighter one, and listarInsumos for each insumo's product. Each
     * call adds a query on top of the one that found the item.
     */
    private ProdutoDAO produtoDAO = new ProdutoDAO();
    /**
     * anpDAO is used only by the two recuperar methods, and only for products whose ANP column is
     * not null, one query per such row.
     */
    private AnpDAO anpDAO = new AnpDAO();
    /**
     * turnoDAO is used only by get, to turn the stored CODIGO_TURNO back into a turno object.
     */
    private TurnoDAO turnoDAO = new TurnoDAO();

    /**
     * Writes a new row and then deducts its stock. The method returns true as soon as
     * executeUpdate succeeds; the stock movement happens afterwards in finally, so a failure there
     * is only shown through ErrorController and does not change the result the caller sees.
     */
    @Override
    public boolean inserir(NFCE_ITEM item) {
        // Set only after executeUpdate succeeds, so an exception while binding or executing leaves
        // stock untouched.
        boolean inserido = false;
        try {
            // ConexaoBancoCaixa.conexao may throw ClassNotFoundException as well as SQLException;
            // both land in the catch below and make the method return false.
            conexao = ConexaoBancoCaixa.conexao();
            // The column list has 42 entries, and createQuestionParams(42) must produce the same
            // count. The setters below bind the columns in this exact order through index++, so
            // adding, removing or moving a column means changing all three together. CODIGO is not
            // listed, so its value comes from the database.
            String sql = "INSERT INTO "
                    + "NFCE_ITEM "
                    + "(CODIGO_ITEM, "
                    + "CODIGO_CAIXA, "
                    + "CODIGO_PRODUTO, "
                    + "CODIGO_BARRAS, "
                    + "CODIGO_CFOP, "
                    + "CODIGO_USUARIO_VENDEDOR, "
                    + "SIGLA_UN, "
                    + "QUANTIDADE, "
                    + "VALOR_UNITARIO_TOTAL, "
                    + "VALOR_UNITARIO_SUBTOTAL, "
                    + "VALOR_TOTAL_LIQUIDO, "
                    + "CANCELADO, "
                    + "STRING_ECF, "
                    + "CODIGO_USUARIO_DESCONTO, "
                    + "VALOR_DESCONTO, "
                    + "VALOR_ACRESCIMO, "
                    + "ALIQUOTA_ICMS, "
                    + "PRECO_CUSTO, "
                    + "VALOR_AJUSTE, "
                    + "NUMERO_SERIE, "
                    + "OBSERVACAO, "
                    + "CODIGO_SITUACAO_TRIBUTARIA_ICMS, "
                    + "CODIGO_SIT_TRIB_SN, "
                    + "PERCENTUAL_REDUCAO_BASE_ICMS, "
                    + "VALOR_BASE_CALCULO_ICMS, "
                    + "VALOR_ICMS, "
                    + "CODIGO_SIT_TRIB_PIS, "
                    + "VALOR_BASE_CALCULO_PIS, "
                    + "ALIQUOTA_PIS, "
                    + "VALOR_PIS, "
                    + "CODIGO_SIT_TRIB_COFINS, "
                    + "VALOR_BASE_CALCULO_COFINS, "
                    + "ALIQUOTA_COFINS, "
                    + "VALOR_COFINS, ITEM_PEDIDO_VENDA_CODIGO, "
                    + "VALOR_BASE_CALCULO_FCP, "
                    + "ALIQUOTA_FCP, "
                    + "VALOR_FCP, "
                    + "CODIGO_NFCE, "
                    + "CODIGO_TURNO, "
                    + "DATA_EMISSAO, "
                    + "DATA_CANCELAMENTO) "
                    + "VALUES (" + BibliotecaDAO.createQuestionParams(42) + ");";
            // inserir reports only success or failure; inserirItem returns the generated CODIGO
            // when it is needed.
            statment = conexao.prepareStatement(sql);
            // JDBC parameters are numbered from 1, and index++ hands out 1 to 42 in column order,
            // so after the last binding index holds 43.
            int index = 1;
            // CODIGO_ITEM and CODIGO_CAIXA are stored here; alterar and cancelarItem later use
            // them together with CODIGO to find the row.
            statment.setInt(index++, item.getItem());
            statment.setInt(index++, item.getCaixa());
            // Every related object read for binding must be set: product, barcode, CFOP, seller,
            // discount user, CST, Simples Nacional CST and turno. A missing one throws
            // NullPointerException before the statement runs.
            statment.setInt(index++, item.getCodigo_produto().getCodigo());
            statment.setString(index++, item.getCodigoBarras().getCodigo_barras());
            statment.setInt(index++, item.getCodigo_cfop().getCodigo());
            statment.setInt(index++, item.getUsuario_vendedor().getCodigo());
            // SIGLA_UN comes from the item's own unidade_medida text, not from the barcode or from
            // the product's unit.
            statment.setString(index++, item.getUnidade_medida());
            // This same quantity is the amount movimentarEstoque later takes from stock, so the
            // stored value and the deducted value are one number.
            statment.setBigDecimal(index++, item.getQuantidade());
            // The unit, subtotal and total values are stored exactly as the caller computed them;
            // this method derives none of them from quantity or price.
            statment.setBigDecimal(index++, item.getVlr_unitario());
            statment.setBigDecimal(index++, item.getVlr_unitario_subtotal());
            statment.setBigDecimal(index++, item.getVlr_total());
            // CANCELADO is free text here, but other methods depend on its value: alterar returns
            // stock when it equals "S", and listarItensPorReserva and recuperarItensVendaAberta
            // list only rows holding 'N', so an active item must be stored with "N" to appear
            // there.
            statment.setString(index++, item.getCancelada());
            statment.setString(index++, item.getString_ECF());
            statment.setInt(index++, item.getUsuario_desconto().getCodigo());
            statment.setBigDecimal(index++, item.getVlr_desconto());
            statment.setBigDecimal(index++, item.getVlr_acrescimo());
            statment.setBigDecimal(index++, item.getIcms_perc());
            statment.setBigDecimal(index++, item.getPreco_custo());
            statment.setBigDecimal(index++, item.getVlr_ajustado());
            // NUMERO_SERIE is the value recuperarItensVendaAberta filters on and the one
            // getUltimoNFCeItem reports for the newest row.
            statment.setString(index++, item.getNum_serie());
            statment.setString(index++, item.getObservacao());
            statment.setInt(index++, item.getCst().getCodigo());
            statment.setInt(index++, item.getCstSimplesNacional().getCodigo());
            // PERCENTUAL_REDUCAO_BASE_ICMS is always written as zero, whatever icms_pred holds.
            // alterar does not set this column, so it keeps the zero afterwards.
            statment.setBigDecimal(index++, BigDecimal.ZERO);
            statment.setBigDecimal(index++, item.getIcms_bc());
            statment.setBigDecimal(index++, item.getIcms_vlr());
            // The PIS and COFINS situation codes go in as text, while the two ICMS situation codes
            // above go in as int codes taken from their enums.
            statment.setString(index++, item.getPis_cst());
            statment.setBigDecimal(index++, item.getPis_bc());
            statment.setBigDecimal(index++, item.getPis_perc());
            statment.setBigDecimal(index++, item.getPis_vlr());
            statment.setString(index++, item.getCofins_cst());
            statment.setBigDecimal(index++, item.getCofins_bc());
            statment.setBigDecimal(index++, item.getCofins_perc());
            statment.setBigDecimal(index++, item.getCofins_vlr());
            // ITEM_PEDIDO_VENDA_CODIGO goes through setInt, which takes a primitive value, so this
            // method cannot write NULL into that column.
            statment.setInt(index++, item.getCodigo_pedido_venda());
            statment.setBigDecimal(index++, item.getFcp_bc());
            statment.setBigDecimal(index++, item.getFcp_perc());
            statment.setBigDecimal(index++, item.getFcp_vlr());
            // CODIGO_NFCE links the item to its document; listarItensPorNFe,
            // recuperarItensDuplicar and the reserva join in listarItensPorReserva all select
            // items through it.
            statment.setInt(index++, item.getCodigo_nfe());
            // Only the turno's code is stored; get rebuilds the turno object from it through
            // turnoDAO.getTurno.
            statment.setInt(index++, item.getCodigo_turno().getCodigo_turno());
            // Dates are sent as text in the yyyy-MM-dd HH:mm:ss pattern, the same pattern get uses
            // to parse them back.
            statment.setString(index++, BibliotecaDatas.format(item.getData_emissao(), "yyyy-MM-dd HH:mm:ss"));
            // A null cancellation date is stored as NULL, and get reads it back as null.
            statment.setString(index++, item.getData_cancelamento() != null ? BibliotecaDatas.format(item.getData_cancelamento(), "yyyy-MM-dd HH:mm:ss") : null);
            // An SQLException thrown here skips the two lines below, so inserido stays false and
            // the finally block moves no stock.
            statment.executeUpdate();
            inserido = true;
            // The true is fixed here, before finally runs the stock movement, so nothing that
            // happens in finally can turn it into false.
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            // The error is shown in a view from ErrorController with the insert message and the
            // exception text; nothing is rethrown, so callers only see false.
            ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString(), ex.getMessage(), null).setVisible(true);
            return false;
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
                // This runs only after this method's own connection and statement are closed,
                // because listarInsumos and setSaldo reassign the shared conexao and statment
                // fields.
                if (inserido) {
                    // For 2 units of a product without insumos, setSaldo receives 2 with "-", so a
                    // saldo of 10 becomes 8.
                    movimentarEstoque(item, "-");
                }
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
    }

    /**
     * Overwrites the row found by CODIGO, CODIGO_ITEM and CODIGO_CAIXA with the item's current
     * values. The update count is not read, so true means only that the statement ran, not that a
     * row matched.
     */
    @Override
    public boolean alterar(NFCE_ITEM item) {
        // Becomes true only after executeUpdate returns, so a failed update leaves stock alone.
        boolean devolverEstoque = false;
        try {
            conexao = ConexaoBancoCaixa.conexao();
            // SET leaves out STRING_ECF, PERCENTUAL_REDUCAO_BASE_ICMS and CODIGO_NFCE, so those
            // keep the values written at insert. The row is matched on CODIGO, CODIGO_ITEM and
            // CODIGO_CAIXA together.
            String sql = "UPDATE NFCE_ITEM "
                    + "SET "
                    + "CODIGO_PRODUTO = ?, "
                    + "CODIGO_BARRAS = ?, "
                    + "CODIGO_CFOP = ?, "
                    + "CODIGO_USUARIO_VENDEDOR = ?, "
                    + "SIGLA_UN = ?, "
                    + "QUANTIDADE = ?, "
                    + "VALOR_UNITARIO_TOTAL = ?, "
                    + "VALOR_UNITARIO_SUBTOTAL = ?, "
                    + "VALOR_TOTAL_LIQUIDO = ?, "
                    + "CANCELADO = ?, "
                    + "CODIGO_USUARIO_DESCONTO = ?, "
                    + "VALOR_DESCONTO = ?, "
                    + "VALOR_ACRESCIMO = ?, "
                    + "ALIQUOTA_ICMS = ?, "
                    + "PRECO_CUSTO = ?, "
                    + "VALOR_AJUSTE = ?, "
                    + "NUMERO_SERIE = ?, "
                    + "OBSERVACAO = ?, "
                    + "CODIGO_SITUACAO_TRIBUTARIA_ICMS = ?, "
                    + "CODIGO_SIT_TRIB_SN = ?, "
                    + "VALOR_BASE_CALCULO_ICMS = ?, "
                    + "VALOR_ICMS = ?, "
                    + "CODIGO_SIT_TRIB_PIS = ?, "
                    + "VALOR_BASE_CALCULO_PIS = ?, "
                    + "ALIQUOTA_PIS = ?, "
                    + "VALOR_PIS = ?, "
                    + "CODIGO_SIT_TRIB_COFINS = ?, "
                    + "VALOR_BASE_CALCULO_COFINS = ?, "
                    + "ALIQUOTA_COFINS = ?, "
                    + "VALOR_COFINS = ?, "
                    + "ITEM_PEDIDO_VENDA_CODIGO = ?, "
                    + "VALOR_BASE_CALCULO_FCP = ?, "
                    + "ALIQUOTA_FCP = ?, "
                    + "VALOR_FCP = ?, "
                    + "CODIGO_TURNO = ?, "
                    + "DATA_EMISSAO = ?, "
                    + "DATA_CANCELAMENTO = ? "
                    + "WHERE (CODIGO = ?) AND (CODIGO_ITEM = ?) AND (CODIGO_CAIXA = ?);";
            statment = conexao.prepareStatement(sql);
            int index = 1;
            // The bindings follow the SET list. Unlike inserir there is no STRING_ECF, reduction
            // or CODIGO_NFCE parameter, so lines copied between the two methods shift every later
            // index; here the discount user is parameter 11, right after CANCELADO at 10.
            statment.setInt(index++, item.getCodigo_produto().getCodigo());
            statment.setString(index++, item.getCodigoBarras().getCodigo_barras());
            statment.setInt(index++, item.getCodigo_cfop().getCodigo());
            statment.setInt(index++, item.getUsuario_vendedor().getCodigo());
            statment.setString(index++, item.getUnidade_medida());
            statment.setBigDecimal(index++, item.getQuantidade());
            statment.setBigDecimal(index++, item.getVlr_unitario());
            statment.setBigDecimal(index++, item.getVlr_unitario_subtotal());
            statment.setBigDecimal(index++, item.getVlr_total());
            // This CANCELADO value is the one finally compares with "S" to decide whether stock
            // goes back.
            statment.setString(index++, item.getCancelada());
            statment.setInt(index++, item.getUsuario_desconto().getCodigo());
            statment.setBigDecimal(index++, item.getVlr_desconto());
            statment.setBigDecimal(index++, item.getVlr_acrescimo());
            statment.setBigDecimal(index++, item.getIcms_perc());
            statment.setBigDecimal(index++, item.getPreco_custo());
            statment.setBigDecimal(index++, item.getVlr_ajustado());
            statment.setString(index++, item.getNum_serie());
            statment.setString(index++, item.getObservacao());
            statment.setInt(index++, item.getCst().getCodigo());
            statment.setInt(index++, item.getCstSimplesNacional().getCodigo());
            statment.setBigDecimal(index++, item.getIcms_bc());
            statment.setBigDecimal(index++, item.getIcms_vlr());
            statment.setString(index++, item.getPis_cst());
            statment.setBigDecimal(index++, item.getPis_bc());
            statment.setBigDecimal(index++, item.getPis_perc());
            statment.setBigDecimal(index++, item.getPis_vlr());
            statment.setString(index++, item.getCofins_cst());
            statment.setBigDecimal(index++, item.getCofins_bc());
            statment.setBigDecimal(index++, item.getCofins_perc());
            statment.setBigDecimal(index++, item.getCofins_vlr());
            statment.setInt(index++, item.getCodigo_pedido_venda());
            statment.setBigDecimal(index++, item.getFcp_bc());
            statment.setBigDecimal(index++, item.getFcp_perc());
            statment.setBigDecimal(index++, item.getFcp_vlr());
            // CODIGO_TURNO is parameter 35, followed by the emission and cancellation dates as 36
            // and 37.
            statment.setInt(index++, item.getCodigo_turno().getCodigo_turno());
            statment.setString(index++, BibliotecaDatas.format(item.getData_emissao(), "yyyy-MM-dd HH:mm:ss"));
            // A null cancellation date on the item writes NULL, which clears any DATA_CANCELAMENTO
            // that cancelarItem had stamped on the row.
            statment.setString(index++, item.getData_cancelamento() != null ? BibliotecaDatas.format(item.getData_cancelamento(), "yyyy-MM-dd HH:mm:ss") : null);
            // The three key values follow the 37 SET values, in WHERE order, taking positions 38
            // to 40.
            statment.setInt(index++, item.getCodigo());
            statment.setInt(index++, item.getItem());
            statment.setInt(index++, item.getCaixa());
            // The row count returned here is discarded, so a key that matches nothing still leads
            // to true.
            statment.executeUpdate();
            devolverEstoque = true;
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            // Failures show the alteration message and return false; finally then sees
            // devolverEstoque still false and returns no stock.
            ErrorController.getViewError(ex, Mensagem.ERRO_ALTERAR.toString(), ex.getMessage(), null).setVisible(true);
            return false;
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();

                //Se o item estiver cancelado, retorna o saldo ao estoque do produto
                if (devolverEstoque && item.getCancelada().equals("S")) {
                    // The stock return is not tied to a change of state: every successful call with
                    // "S" adds the quantity back again, and cancelarItem also adds it back. A
                    // cancellation must go through only one of them, once. A failed update returns
                    // none. getCancelada must not be null here.
                    movimentarEstoque(item, "+");
                }
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
    }

    /**
     * Marks the item as canceled and returns its stock. The SQL itself sets CANCELADO and
     * DATA_CANCELAMENTO from the database's CURRENT_TIME, so only the three keys are bound. The
     * stock return uses the product and quantity held in the passed item, not the stored row, so
     * both must be filled.
     */
    public boolean cancelarItem(NFCE_ITEM item) {
        // Turns true only after the update runs, so a failed cancellation returns no stock.
        boolean cancelado = false;
        try {
            conexao = ConexaoBancoCaixa.conexao();
            // Only CANCELADO and DATA_CANCELAMENTO change; values, quantity and CODIGO_NFCE keep
            // what was stored.
            String sql = "UPDATE NFCE_ITEM "
                    + "SET "
                    + "CANCELADO = 'S', DATA_CANCELAMENTO = CURRENT_TIME "
                    + "WHERE (CODIGO = ?) AND (CODIGO_ITEM = ?) AND (CODIGO_CAIXA = ?);";
            statment = conexao.prepareStatement(sql);
            int index = 1;
            // The three keys are bound in WHERE order: CODIGO, then CODIGO_ITEM, then
            // CODIGO_CAIXA.
            statment.setInt(index++, item.getCodigo());
            statment.setInt(index++, item.getItem());
            statment.setInt(index++, item.getCaixa());
            // The update count is not read, so success means the statement ran even if the keys
            // matched no row.
            statment.executeUpdate();
            cancelado = true;
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            // A failed cancellation is reported with the alteration message and returns false.
            ErrorController.getViewError(ex, Mensagem.ERRO_ALTERAR.toString(), ex.getMessage(), null).setVisible(true);
            return false;
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
                // Reverses the deduction made at insert.
                if (cancelado) {
                    movimentarEstoque(item, "+");
                }
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
    }

    /**
     * Deletes the row by CODIGO alone. No stock is moved, so removing an item whose quantity
     * inserir deducted leaves that deduction in place, unlike cancelarItem.
     */
    @Override
    public boolean excluir(String codigo) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "DELETE FROM NFCE_ITEM "
                    + "WHERE (CODIGO = ?);";
            statment = conexao.prepareStatement(sql);
            // codigo is bound as text, while get parses it to an int first, so no
            // NumberFormatException can arise on the Java side here.
            statment.setString(1, codigo);
            statment.executeUpdate();
            // true is returned whether or not a row was deleted.
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_EXCLUIR.toString(), ex.getMessage(), null).setVisible(true);
            return false;
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
    }

    /**
     * Returns every row ordered by CODIGO, each holding only CODIGO, CODIGO_ITEM and the fully
     * loaded product, so each row costs one extra produtoDAO.get query.
     */
    @Override
    public List<NFCE_ITEM> listar() {
        List<NFCE_ITEM> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            // No filter and no limit: the whole table is read into memory.
            String sql = "SELECT * FROM NFCE_ITEM ORDER BY CODIGO;";
            statment = conexao.prepareStatement(sql);
            ResultSet rs = statment.executeQuery();
            // This local instance shadows the produtoDAO field for the loop below.
            ProdutoDAO produtoDAO = new ProdutoDAO();
            while (rs.next()) {
                NFCE_ITEM item = new NFCE_ITEM();
                item.setCodigo(rs.getInt("codigo"));
                item.setItem(rs.getInt("CODIGO_ITEM"));
                // The product code is read as text and handed to produtoDAO.get.
                item.setCodigo_produto(produtoDAO.get(rs.getString("codigo_produto")));
                lista.add(item);
            }
        } catch (ClassNotFoundException | SQLException ex) {
            // On failure the error is shown and the loop stops, but rows already added stay in the
            // list.
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(), ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        // The list is returned in every case: empty when nothing matched or the connection failed,
        // partial when reading stopped midway.
        return lista;
    }

    /**
     * Loads one item by CODIGO, fetching each related object through its own DAO, so one call runs
     * several extra queries. codigo must parse as an int, and a NumberFormatException is not
     * caught here. Returns an empty NFCE_ITEM when no row matches, and null when the connection or
     * the query fails.
     */
    @Override
    public NFCE_ITEM get(String codigo) {
        // Built before the query so that a missing row returns this empty object rather than null.
        NFCE_ITEM item = new NFCE_ITEM();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM NFCE_ITEM WHERE CODIGO = ?";
            statment = conexao.prepareStatement(sql);
            // Integer.parseInt turns the text key into the int the query binds: "12" binds 12,
            // while "abc" throws before any SQL runs.
            statment.setInt(1, Integer.parseInt(codigo));
            ResultSet rs = statment.executeQuery();
            // if reads at most one row, so any further row with the same CODIGO is ignored.
            if (rs.next()) {
                item.setCodigo(rs.getInt("CODIGO"));
                item.setItem(rs.getInt("CODIGO_ITEM"));
                item.setCaixa(rs.getInt("CODIGO_CAIXA"));
                // From here each related object triggers its own query while rs stays open:
                // product, barcode, CFOP and both users.
                item.setCodigo_produto(produtoDAO.get(rs.getString("CODIGO_PRODUTO")));
                // The barcode is looked up by its text value, the same text inserir stored from
                // getCodigo_barras.
                item.setCodigoBarras(codigoBarrasDAO.getCodigoBarrasPorCodigoBarras(rs.getString("CODIGO_BARRAS")));
                item.setCodigo_cfop(cfopDAO.get(rs.getString("CODIGO_CFOP")));
                // Seller and discount user are resolved by separate lookups, even when both stored
                // codes are equal.
                item.setUsuario_vendedor(usuarioDAO.get(rs.getString("CODIGO_USUARIO_VENDEDOR")));
                item.setUnidade_medida(rs.getString("SIGLA_UN"));
                // JDBC matches column labels without regard to case, so the lower-case names here
                // reach the same columns as the upper-case ones.
                item.setQuantidade(rs.getBigDecimal("quantidade"));
                item.setVlr_unitario(rs.getBigDecimal("valor_unitario_total"));
                item.setVlr_unitario_subtotal(rs.getBigDecimal("valor_unitario_subtotal"));
                item.setVlr_total(rs.getBigDecimal("valor_total_liquido"));
                item.setCancelada(rs.getString("CANCELADO"));
                item.setString_ECF(rs.getString("STRING_ECF"));
                item.setUsuario_desconto(usuarioDAO.get(rs.getString("CODIGO_USUARIO_DESCONTO")));
                item.setVlr_desconto(rs.getBigDecimal("valor_desconto"));
                item.setVlr_acrescimo(rs.getBigDecimal("VALOR_ACRESCIMO"));
                item.setIcms_perc(rs.getBigDecimal("ALIQUOTA_ICMS"));
                item.setPreco_custo(rs.getBigDecimal("PRECO_CUSTO"));
                item.setVlr_ajustado(rs.getBigDecimal("VALOR_AJUSTE"));
                item.setNum_serie(rs.getString("NUMERO_SERIE"));
                item.setObservacao(rs.getString("OBSERVACAO"));
                // Both CST enums are rebuilt with getByCodigo from the int codes that inserir
                // wrote with getCodigo, so the round trip depends on these two mappings agreeing.
                item.setCst(CodigoSituacaoTribuaria.getByCodigo(rs.getInt("CODIGO_SITUACAO_TRIBUTARIA_ICMS")));
                item.setCstSimplesNacional(CodigoCSTSimplesNacional.getByCodigo(rs.getInt("CODIGO_SIT_TRIB_SN")));
                // For rows written by inserir or inserirItem this reads back zero.
                item.setIcms_pred(rs.getBigDecimal("PERCENTUAL_REDUCAO_BASE_ICMS"));
                item.setIcms_bc(rs.getBigDecimal("VALOR_BASE_CALCULO_ICMS"));
                item.setIcms_vlr(rs.getBigDecimal("VALOR_ICMS"));
                // PIS and COFINS situation codes stay as the stored text, unlike the ICMS codes
                // above, which become enums.
                item.setPis_cst(rs.getString("CODIGO_SIT_TRIB_PIS"));
                item.setPis_bc(rs.getBigDecimal("VALOR_BASE_CALCULO_PIS"));
                item.setPis_perc(rs.getBigDecimal("ALIQUOTA_PIS"));
                item.setPis_vlr(rs.getBigDecimal("VALOR_PIS"));
                item.setCofins_cst(rs.getString("CODIGO_SIT_TRIB_COFINS"));
                item.setCofins_bc(rs.getBigDecimal("VALOR_BASE_CALCULO_COFINS"));
                item.setCofins_perc(rs.getBigDecimal("ALIQUOTA_COFINS"));
                item.setCofins_vlr(rs.getBigDecimal("VALOR_COFINS"));
                item.setFcp_bc(rs.getBigDecimal("VALOR_BASE_CALCULO_FCP"));
                item.setFcp_perc(rs.getBigDecimal("ALIQUOTA_FCP"));
                item.setFcp_vlr(rs.getBigDecimal("VALOR_FCP"));
                item.setCodigo_nfe(rs.getInt("CODIGO_NFCE"));
                // The turno is rebuilt from its stored code, the only value inserir keeps for it.
                item.setCodigo_turno(turnoDAO.getTurno(rs.getString("CODIGO_TURNO")));
                // The stored text is cut to its first 19 characters, the length of yyyy-MM-dd
                // HH:mm:ss, so anything after that is dropped. The stored value must have at least
                // 19 characters.
                item.setData_emissao(rs.getString("DATA_EMISSAO") != null ? BibliotecaDatas.parse(rs.getString("DATA_EMISSAO").substring(0, 19), "yyyy-MM-dd HH:mm:ss") : null);
                // A null DATA_CANCELAMENTO stays null; a stored one is cut and parsed the same way
                // as DATA_EMISSAO.
                item.setData_cancelamento(rs.getString("DATA_CANCELAMENTO") != null ? BibliotecaDatas.parse(rs.getString("DATA_CANCELAMENTO").substring(0, 19), "yyyy-MM-dd HH:mm:ss") : null);
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(), ex.getMessage(), null).setVisible(true);
            // null here, against an empty item when no row matched, lets callers tell a failure
            // from a missing row.
            return null;
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        return item;
    }

    /**
     * The filter is CODIGO equality; each result carries only CODIGO, CODIGO_ITEM and the product,
     * loaded as in listar.
     */
    @Override
    public List<NFCE_ITEM> listarFiltro(String codigo) {
        List<NFCE_ITEM> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM NFCE_ITEM WHERE CODIGO = ? ORDER BY CODIGO;";
            statment = conexao.prepareStatement(sql);
            // The key is bound as text, as in excluir.
            statment.setString(1, codigo);
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                NFCE_ITEM item = new NFCE_ITEM();
                item.setCodigo(rs.getInt("codigo"));
                item.setItem(rs.getInt("CODIGO_ITEM"));
                item.setCodigo_produto(produtoDAO.get(rs.getString("codigo_produto")));
                lista.add(item);
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(), ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        return lista;
    }

    /**
     * Lists every item whose CODIGO_NFCE matches, canceled ones included, ordered by CODIGO. Each
     * entry holds only CODIGO, CODIGO_ITEM and the fully loaded product, one produtoDAO.get per
     * row.
     */
    public List<NFCE_ITEM> listarItensPorNFe(String codigo_nfe) {
        List<NFCE_ITEM> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM NFCE_ITEM WHERE CODIGO_NFCE = ? ORDER BY CODIGO;";
            statment = conexao.prepareStatement(sql);
            // codigo_nfe is bound as text, while inserir writes CODIGO_NFCE with setInt.
            statment.setString(1, codigo_nfe);
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                NFCE_ITEM item = new NFCE_ITEM();
                item.setCodigo(rs.getInt("codigo"));
                item.setItem(rs.getInt("CODIGO_ITEM"));
                item.setCodigo_produto(produtoDAO.get(rs.getString("codigo_produto")));
                lista.add(item);
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(), ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        return lista;
    }

    /**
     * Lists the non-canceled items of every NFC-e linked to the reserva through
     * RESERVA_LANCAMENTO. An item is returned once for each matching RESERVA_LANCAMENTO row. Only
     * values, serial, observation and the product (through getSimples) are filled; caixa, CFOP,
     * users and taxes stay unset.
     */
    public List<NFCE_ITEM> listarItensPorReserva(String reserva) {
        List<NFCE_ITEM> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            // CANCELADO is compared with 'N' exactly, so rows holding null or any other text are
            // left out as well as those holding 'S'.
            String sql = "SELECT * FROM NFCE_ITEM ITEM "
                    + "INNER JOIN RESERVA_LANCAMENTO LANCAMENTO ON ITEM.CODIGO_NFCE = LANCAMENTO.CODIGO_NFCE "
                    + "WHERE LANCAMENTO.CODIGO_RESERVA = ? AND ITEM.CANCELADO = 'N' ORDER BY ITEM.CODIGO";
            statment = conexao.prepareStatement(sql);
            // The reserva code is bound as text.
            statment.setString(1, reserva);
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                NFCE_ITEM item = new NFCE_ITEM();
                item.setCodigo(rs.getInt("CODIGO"));
                item.setCodigo_nfe(rs.getInt("CODIGO_NFCE"));
                // getSimples keeps the product light, at one extra query per row.
                item.setCodigo_produto(produtoDAO.getSimples(rs.getString("CODIGO_PRODUTO")));
                item.setQuantidade(rs.getBigDecimal("quantidade"));
                item.setVlr_unitario(rs.getBigDecimal("valor_unitario_total"));
                item.setVlr_unitario_subtotal(rs.getBigDecimal("valor_unitario_subtotal"));
                item.setVlr_total(rs.getBigDecimal("valor_total_liquido"));
                item.setVlr_desconto(rs.getBigDecimal("valor_desconto"));
                item.setVlr_acrescimo(rs.getBigDecimal("VALOR_ACRESCIMO"));
                item.setPreco_custo(rs.getBigDecimal("PRECO_CUSTO"));
                item.setVlr_ajustado(rs.getBigDecimal("VALOR_AJUSTE"));
                item.setNum_serie(rs.getString("NUMERO_SERIE"));
                item.setObservacao(rs.getString("OBSERVACAO"));
                lista.add(item);
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(), ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        return lista;
    }

    /**
     * Adds quantidade to, or subtracts it from, the produto_estoque row of the given product and
     * stamps data_ultima_atualizacao. The operacao text becomes part of the SQL, so callers pass
     * only "+" or "-", as every call in this class does; quantidade and codigo are bound. With
     * saldo 10, quantidade 3 and "-", saldo becomes 7. If no row matches, nothing changes and true
     * is still returned.
     */
    public boolean setSaldo(int codigo, BigDecimal quantidade, String operacao) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            // With "+", quantidade 3 and saldo 7, the statement reads saldo = saldo + ? and saldo
            // goes back to 10.
            String sql = "UPDATE produto_estoque SET saldo = saldo " + operacao + " ?, data_ultima_atualizacao = current_timestamp WHERE codigo_produto = ?";
            statment = conexao.prepareStatement(sql);
            statment.setBigDecimal(1, quantidade);
            statment.setInt(2, codigo);
            statment.executeUpdate();
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_ALTERAR.toString(), ex.getMessage(), null).setVisible(true);
            // A failure is shown with the alteration message and reported as false to the caller.
            return false;
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
    }

    /**
     * Lists the insumos of a product, each with its own product and a quantity that callers
     * multiply by the item quantity. An empty list makes callers adjust the product's own stock
     * instead.
     */
    public List<ProdutoInsumo> listarInsumos(String produto) {
        List<ProdutoInsumo> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            // Rows come ordered by codigo, so movimentarEstoque moves the insumos in that order.
            String sql = "select * from PRODUTO_INSUMO where codigo_produto = ? order by codigo;";
            statment = conexao.prepareStatement(sql);
            // The product code is bound as text; movimentarEstoque builds it with String.valueOf.
            statment.setString(1, produto);
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                ProdutoInsumo c = new ProdutoInsumo();
                // Each insumo's product is fully loaded through produtoDAO, one extra query per
                // row.
                c.setCodigo_produto_insumo(produtoDAO.get(rs.getString("codigo_produto_insumo")));
                c.setQuantidade(rs.getBigDecimal("quantidade"));
                c.setPercentual_quebra(rs.getBigDecimal("percentual_quebra"));
                lista.add(c);
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(), ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        // Rows read before a failure stay in the returned list.
        return lista;
    }

    /**
     * Returns the highest CODIGO, or 0 when the table is empty or the query fails.
     */
    public int getLastId() {
        // Starts at 0 so that a failed query returns 0.
        int id = 0;
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT MAX(CODIGO) FROM NFCE_ITEM;";
            statment = conexao.prepareStatement(sql);
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                // The aggregate is read by the label MAX. On an empty table MAX is SQL NULL, and
                // getInt returns 0 for it.
                id = rs.getInt("MAX");
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(), ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        return id;
    }

    /**
     * Lighter form of get. Only CODIGO, the product (through getSimples), the values, serial and
     * observation are filled. Returns an empty item when no row matches and null on failure.
     */
    public NFCE_ITEM getSimples(String codigo) {
        // Created first so that a missing row returns this empty item.
        NFCE_ITEM item = new NFCE_ITEM();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM NFCE_ITEM WHERE CODIGO = ?";
            statment = conexao.prepareStatement(sql);
            // As in get, a non-numeric codigo throws NumberFormatException, which this method does
            // not catch.
            statment.setInt(1, Integer.parseInt(codigo));
            ResultSet rs = statment.executeQuery();
            if (rs.next()) {
                item.setCodigo(rs.getInt("CODIGO"));
                // Only the lighter product form is loaded, through getSimples.
                item.setCodigo_produto(produtoDAO.getSimples(rs.getString("CODIGO_PRODUTO")));
                item.setQuantidade(rs.getBigDecimal("quantidade"));
                item.setVlr_unitario(rs.getBigDecimal("valor_unitario_total"));
                item.setVlr_unitario_subtotal(rs.getBigDecimal("valor_unitario_subtotal"));
                item.setVlr_total(rs.getBigDecimal("valor_total_liquido"));
                item.setVlr_desconto(rs.getBigDecimal("valor_desconto"));
                item.setVlr_acrescimo(rs.getBigDecimal("VALOR_ACRESCIMO"));
                item.setPreco_custo(rs.getBigDecimal("PRECO_CUSTO"));
                item.setVlr_ajustado(rs.getBigDecimal("VALOR_AJUSTE"));
                item.setNum_serie(rs.getString("NUMERO_SERIE"));
                item.setObservacao(rs.getString("OBSERVACAO"));
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(), ex.getMessage(), null).setVisible(true);
            return null;
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        return item;
    }

    /**
     * Reads the serial number and canceled flag of the row with the highest CODIGO. Both stay null
     * when the table is empty or the query fails.
     */
    public NFCE_ITEM getUltimoNFCeItem() {
        NFCE_ITEM item = new NFCE_ITEM();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            // The subquery picks the highest CODIGO, so the newest key decides the result, not
            // DATA_EMISSAO.
            String sql = "SELECT NUMERO_SERIE, CANCELADO FROM NFCE_ITEM WHERE CODIGO = (SELECT MAX(CODIGO) FROM NFCE_ITEM);";
            statment = conexao.prepareStatement(sql);
            ResultSet rs = statment.executeQuery();
            // Each row read overwrites the two fields, so the values kept are those of the last
            // row returned.
            while (rs.next()) {
                item.setNum_serie(rs.getString("NUMERO_SERIE"));
                item.setCancelada(rs.getString("CANCELADO"));
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(), ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        return item;
    }

    /**
     * Rebuilds the non-canceled items that carry the given NUMERO_SERIE. Product, unit, NCM, CEST
     * and CFOP come from this one joined query instead of per-row DAO calls. The joins are inner,
     * so an item is left out when its barcode has no CODIGO_BARRAS_VENDA row, or when its product
     * lacks a matching unit, NCM, CEST or CFOP. An item appears once for each CODIGO_BARRAS_VENDA
     * row with the same barcode.
     */
    public List<NFCE_ITEM> recuperarItensVendaAberta(String numeroSerie, Usuario usuarioLogado) {
        // Rows are filtered by serial number and CANCELADO only, not by caixa or NFC-e.
        List<NFCE_ITEM> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            // Every joined CODIGO column except the item's own is aliased. That keeps CODIGO in
            // ORDER BY and in rs.getInt("CODIGO") pointing at the item key.
            String sql = "SELECT\n"
                    + "    PROD.SITUACAO AS SITUACAO_PROD,\n"
                    + "    PROD.CODIGO AS CODIGO_PROD,\n"
                    + "    PROD.DESCRICAO AS DESCRICAO_PROD,\n"
                    + "    PROD.FORNECEDOR AS FORNECEDOR_PROD,\n"
                    + "    PROD.CATEGORIA AS CATEGORIA_PROD,\n"
                    + "    PROD.MARCA AS MARCA_PROD,\n"
                    + "    PROD.UNIDADE AS UNIDADE_PROD,\n"
                    + "    PROD.PRECO_COMPRA AS PRECO_COMPRA_PROD,\n"
                    + "    PROD.MARKUP_VENDA AS MARKUP_VENDA_PROD,\n"
                    + "    PROD.MARKUP_MINIMO AS MARKUP_MINIMO_PROD,\n"
                    + "    PROD.PRECO_VENDA AS PRECO_VENDA_PROD,\n"
                    + "    PROD.PRECO_MINIMO_VENDA,\n"
                    + "    PROD.ESTO_IDEAL AS ESTO_IDEAL_PROD,\n"
                    + "    PROD.ESTO_MINIMO AS ESTO_MINIMO_PROD,\n"
                    + "    PROD.PESO AS PESO_PROD,\n"
                    + "    PROD.SALDO AS SALDO_PROD,\n"
                    + "    PROD.ALERTASALDO AS ALERTASALDO_PROD,\n"
                    + "    PROD.AUDITORIA AS AUDITORIA_PROD,\n"
                    + "    PROD.USABALANCA AS USABALANCA_PROD,\n"
                    + "    PROD.EPROPRIO AS EPROPRIO_PROD,\n"
                    + "    PROD.ESERVICO AS ESERVICO_PROD,\n"
                    + "    PROD.ORIGEM AS ORIGEM_PROD,\n"
                    + "    PROD.CODIGO_SITUACAO_TRIBUTARIA,\n"
                    + "    PROD.CODIGO_CST_SIMPLES_NACIONAL,\n"
                    + "    PROD.ALIQUOTA_PERCENTUAL,\n"
                    + "    PROD.FCP_PERCENTUAL,\n"
                    + "    PROD.MVA_PERCENTUAL,\n"
                    + "    PROD.REDBC AS REDBC_PROD,\n"
                    + "    PROD.REDBCST AS REDBCST_PROD,\n"
                    + "    PROD.DIFERIMENTO AS DIFERIMENTO_PROD,\n"
                    + "    PROD.CFOP AS CFOP_PROD,\n"
                    + "    PROD.NCM AS NCM_PROD,\n"
                    + "    PROD.CEST AS CEST_PROD,\n"
                    + "    PROD.ANP AS ANP_PROD,\n"
                    + "    PROD.CODIGO_SITUACAO_IPI,\n"
                    + "    PROD.IPI_PERCENTUAL,\n"
                    + "    PROD.CODIGO_ENQUADRAMENTO_IPI,\n"
                    + "    PROD.CODIGO_SITUACAO_PIS,\n"
                    + "    PROD.PIS_PERCENTUAL,\n"
                    + "    PROD.CODIGO_SITUACAO_COFINS,\n"
                    + "    PROD.COFINS_PERCENTUAL,\n"
                    + "    PROD.PERCENTUAL_ORIGINARIO,\n"
                    + "    PROD.ALIQUOTA_ADREM_ICMS,\n"
                    + "    PROD.ALIQUOTA_ADREM_ICMS_RETENCAO,\n"
                    + "    PROD.ALIQUOTA_ADREM_ICMS_RETIDO,\n"
                    + "    PROD.PERCENTUAL_REDUCAO_ADREM,\n"
                    + "    PROD.MOTIVO_REDUCAO_ADREM,\n"
                    + "    PROD.EUSOCONSUMO,\n"
                    + "    BARRAS.CODIGO AS CODIGO_BARRAS_UNICO,\n"
                    + "    BARRAS.CODIGO_PRODUTO AS CODIGO_PRODUTO_BARRAS,\n"
                    + "    BARRAS.CODIGO_BARRAS AS CODIGO_BARRAS_BARRAS,\n"
                    + "    BARRAS.MULTIPLICADOR AS MULTIPLICADOR,\n"
                    + "    BARRAS.UNIDADE_MEDIDA,\n"
                    + "    UNIDADE.CODIGO_UNIDADE_MEDIDA AS CODIGO_UNIDADE,\n"
                    + "    UNIDADE.SIGLA AS SIGLA_UNIDADE,\n"
                    + "    NCM.CODIGO_NCM,\n"
                    + "    NCM.DESCRICAO_NCM,\n"
                    + "    CEST.CODIGO AS CODIGO_CEST_UNICO,\n"
                    + "    CEST.CODIGO_CEST,\n"
                    + "    CFOP.CODIGO AS CODIGO_CFOP,\n"
                    + "    CFOP.CFOP AS CFOP_CFOP,\n"
                    + "    CFOP.DESCRICAO AS DESCRICAO_CFOP,"
                    + "    ITEM.*\n"
                    + "FROM NFCE_ITEM ITEM, CODIGO_BARRAS_VENDA BARRAS, PRODUTO PROD,\n"
                    + "UNIDADE_MEDIDA UNIDADE, NCM, CEST, CFOP\n"
                    + "WHERE ITEM.CODIGO_BARRAS = BARRAS.CODIGO_BARRAS\n"
                    + "AND ITEM.CODIGO_PRODUTO = PROD.CODIGO\n"
                    + "AND UNIDADE.CODIGO_UNIDADE_MEDIDA = PROD.UNIDADE\n"
                    + "AND NCM.CODIGO_NCM = PROD.NCM\n"
                    + "AND CEST.CODIGO = PROD.CEST\n"
                    + "AND CFOP.CODIGO = PROD.CFOP\n"
                    + "AND NUMERO_SERIE = ? AND CANCELADO = 'N' ORDER BY CODIGO";
            statment = conexao.prepareStatement(sql);
            // Only the serial number is bound; CANCELADO = 'N' is fixed in the SQL text.
            statment.setString(1, numeroSerie);
            ResultSet rs = statment.executeQuery();

            while (rs.next()) {

                // A fresh item, product, CFOP, NCM, CEST and barcode are built for every row, so
                // no two results share these objects.
                NFCE_ITEM item = new NFCE_ITEM();

                Produto produto = new Produto();
                produto.setSituacao(rs.getString("SITUACAO_PROD"));
                produto.setCodigo(rs.getInt("CODIGO_PROD"));
                produto.setDescricao(rs.getString("DESCRICAO_PROD"));
                // The unit comes from the joined UNIDADE_MEDIDA row matched on PROD.UNIDADE, with
                // the sigla passed as both first and third argument; the item's own SIGLA_UN is
                // set separately below.
                produto.setUnidade(new UnidadeMedida(rs.getString("SIGLA_UNIDADE"), rs.getInt("CODIGO_UNIDADE"), rs.getString("SIGLA_UNIDADE")));
                produto.setPreco_compra(rs.getBigDecimal("PRECO_COMPRA_PROD"));
                produto.setMarkup_venda(rs.getBigDecimal("MARKUP_VENDA_PROD"));
                produto.setMarkup_minimo(rs.getBigDecimal("MARKUP_MINIMO_PROD"));
                produto.setPreco_venda(rs.getBigDecimal("PRECO_VENDA_PROD"));
                produto.setEsto_ideal(rs.getBigDecimal("ESTO_IDEAL_PROD"));
                produto.setEsto_minimo(rs.getBigDecimal("ESTO_MINIMO_PROD"));
                produto.setPeso(rs.getBigDecimal("PESO_PROD"));
                produto.setAlertasaldo(rs.getString("ALERTASALDO_PROD"));
                produto.setAuditoria(rs.getString("AUDITORIA_PROD"));
                produto.setUsaBalanca(rs.getString("USABALANCA_PROD"));
                produto.setEServico(rs.getString("ESERVICO_PROD"));
                produto.setEProprio(rs.getString("EPROPRIO_PROD"));
                // Origem and the tax enums are rebuilt with getByCodigo from the product's stored
                // int codes.
                produto.setOrigem(Origem.getByCodigo(rs.getInt("ORIGEM_PROD")));
                produto.setCodigo_situacao_tributaria(CodigoSituacaoTribuaria.getByCodigo(rs.getInt("CODIGO_SITUACAO_TRIBUTARIA")));
                produto.setCodigo_CST_simples_nacional(CodigoCSTSimplesNacional.getByCodigo(rs.getInt("CODIGO_CST_SIMPLES_NACIONAL")));
                produto.setAliquota_percentual(rs.getBigDecimal("ALIQUOTA_PERCENTUAL"));
                produto.setFcp_percentual(rs.getBigDecimal("FCP_PERCENTUAL"));
                produto.setMva_percentual(rs.getBigDecimal("MVA_PERCENTUAL"));
                produto.setRedBC(rs.getBigDecimal("REDBC"));
                produto.setRedBCST(rs.getBigDecimal("REDBCST"));
                produto.setDiferimento(rs.getBigDecimal("DIFERIMENTO"));
                produto.setPercentual_originario(rs.getBigDecimal("PERCENTUAL_ORIGINARIO"));
                produto.setAliquota_adrem_icms(rs.getBigDecimal("ALIQUOTA_ADREM_ICMS"));
                produto.setAliquota_adrem_icms_retencao(rs.getBigDecimal("ALIQUOTA_ADREM_ICMS_RETENCAO"));
                produto.setAliquota_adrem_icms_retido(rs.getBigDecimal("ALIQUOTA_ADREM_ICMS_RETIDO"));
                produto.setPercentual_reducao_adrem(rs.getBigDecimal("PERCENTUAL_REDUCAO_ADREM"));
                produto.setMotivo_reducao_adrem(ReducaoAdRem.getByCodigo(rs.getInt("MOTIVO_REDUCAO_ADREM")));
                //CFOP
                CFOP cfop = new CFOP();
                // This CFOP is the product's, built from the CFOP row joined on PROD.CFOP; the
                // item's CFOP is loaded separately further down.
                cfop.setCodigo(rs.getInt("CODIGO_CFOP"));
                cfop.setCfop(rs.getString("CFOP_CFOP"));
                cfop.setDescricao(rs.getString("DESCRICAO_CFOP"));
                produto.setCfop(cfop);
                //ncm
                NCM ncm = new NCM();
                // NCM is keyed by its code text, while CEST below carries both a numeric CODIGO
                // and the CEST text.
                ncm.setCodigoNcm(rs.getString("CODIGO_NCM"));
                ncm.setDescricaNCM(rs.getString("DESCRICAO_NCM"));
                produto.setNcm(ncm);
                //cest
                CEST cest = new CEST();
                cest.setCodigo(rs.getInt("CODIGO_CEST_UNICO"));
                cest.setCest(rs.getString("CODIGO_CEST"));
                produto.setCest(cest);
                // A product without ANP gets an ANP with code "0" and an empty description instead
                // of null.
                produto.setAnp(rs.getString("ANP_PROD") != null ? anpDAO.get(rs.getString("ANP_PROD")) : new ANP("0", ""));
                produto.setCodigo_situacao_pis(CodigoSituacaoPis.getByCodigo(rs.getInt("CODIGO_SITUACAO_PIS")));
                produto.setPis_percentual(rs.getBigDecimal("PIS_PERCENTUAL"));
                produto.setCodigo_situacao_cofins(CodigoSituacaoCofins.getByCodigo(rs.getInt("CODIGO_SITUACAO_COFINS")));
                produto.setCofins_percentual(rs.getBigDecimal("COFINS_PERCENTUAL"));
                produto.setCodigo_situacao_ipi(CodigoSituacaoIpi.getByCodigo(rs.getInt("CODIGO_SITUACAO_IPI")));
                produto.setIpi_percentual(rs.getBigDecimal("IPI_PERCENTUAL"));
                // The flag is true only for "S"; null or any other value gives false.
                produto.setEUsoConsumo("S".equals(rs.getString("EUSOCONSUMO")));

                // The barcode object is rebuilt from the joined CODIGO_BARRAS_VENDA row and points
                // at the product built above.
                CodigoBarras codigoBarras = new CodigoBarras(rs.getInt("CODIGO_BARRAS_UNICO"), rs.getString("CODIGO_BARRAS_BARRAS"), "1", rs.getString("UNIDADE_MEDIDA"), produto);

                item.setCodigo(rs.getInt("CODIGO"));
                item.setItem(rs.getInt("CODIGO_ITEM"));
                item.setCaixa(rs.getInt("CODIGO_CAIXA"));
                // The same produto instance sits on both the item and its barcode, so a change
                // made through one is seen through the other.
                item.setCodigo_produto(produto);
                item.setCodigoBarras(codigoBarras);
                // The item CFOP goes through cfopDAO, one more query per row.
                item.setCodigo_cfop(cfopDAO.get(rs.getString("CODIGO_CFOP")));
                // Seller and discount user are both set to usuarioLogado, not to the users stored
                // on the row.
                item.setUsuario_vendedor(usuarioLogado);
                // SIGLA_UN is the unit stored on the item at insert, read independently of the
                // product unit built above.
                item.setUnidade_medida(rs.getString("SIGLA_UN"));
                item.setQuantidade(rs.getBigDecimal("quantidade"));
                item.setVlr_unitario(rs.getBigDecimal("valor_unitario_total"));
                item.setVlr_unitario_subtotal(rs.getBigDecimal("valor_unitario_subtotal"));
                item.setVlr_total(rs.getBigDecimal("valor_total_liquido"));
                // Because of the filter in the SQL this is "N" for every row returned.
                item.setCancelada(rs.getString("CANCELADO"));
                item.setString_ECF(rs.getString("STRING_ECF"));
                item.setUsuario_desconto(usuarioLogado);
                item.setVlr_desconto(rs.getBigDecimal("valor_desconto"));
                item.setVlr_acrescimo(rs.getBigDecimal("VALOR_ACRESCIMO"));
                item.setIcms_perc(rs.getBigDecimal("ALIQUOTA_ICMS"));
                item.setPreco_custo(rs.getBigDecimal("PRECO_CUSTO"));
                item.setVlr_ajustado(rs.getBigDecimal("VALOR_AJUSTE"));
                item.setNum_serie(rs.getString("NUMERO_SERIE"));
                item.setObservacao(rs.getString("OBSERVACAO"));
                item.setCst(CodigoSituacaoTribuaria.getByCodigo(rs.getInt("CODIGO_SITUACAO_TRIBUTARIA_ICMS")));
                item.setCstSimplesNacional(CodigoCSTSimplesNacional.getByCodigo(rs.getInt("CODIGO_SIT_TRIB_SN")));
                // icms_pred reads back the zero that the insert methods store.
                item.setIcms_pred(rs.getBigDecimal("PERCENTUAL_REDUCAO_BASE_ICMS"));
                item.setIcms_bc(rs.getBigDecimal("VALOR_BASE_CALCULO_ICMS"));
                item.setIcms_vlr(rs.getBigDecimal("VALOR_ICMS"));
                item.setPis_cst(rs.getString("CODIGO_SIT_TRIB_PIS"));
                item.setPis_bc(rs.getBigDecimal("VALOR_BASE_CALCULO_PIS"));
                item.setPis_perc(rs.getBigDecimal("ALIQUOTA_PIS"));
                item.setPis_vlr(rs.getBigDecimal("VALOR_PIS"));
                item.setCofins_cst(rs.getString("CODIGO_SIT_TRIB_COFINS"));
                item.setCofins_bc(rs.getBigDecimal("VALOR_BASE_CALCULO_COFINS"));
                item.setCofins_perc(rs.getBigDecimal("ALIQUOTA_COFINS"));
                item.setCofins_vlr(rs.getBigDecimal("VALOR_COFINS"));
                item.setFcp_bc(rs.getBigDecimal("VALOR_BASE_CALCULO_FCP"));
                item.setFcp_perc(rs.getBigDecimal("ALIQUOTA_FCP"));
                item.setFcp_vlr(rs.getBigDecimal("VALOR_FCP"));
                
                // Fields not read here, such as codigo_nfe, turno, pedido venda and both dates,
                // stay as a new NFCE_ITEM holds them.
                lista.add(item);
            }
        } catch (ClassNotFoundException ex) {
            // Both catch blocks show the same listing message; in either case the items read so
            // far are kept and returned.
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(), ex.getMessage(), null).setVisible(true);
        } catch (SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(), ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        return lista;
    }
    
    /**
     * Reads the items of one NFC-e on one caixa. Unlike recuperarItensVendaAberta, canceled items
     * are included, since there is no CANCELADO filter. Each result holds only CODIGO, quantity
     * and a barcode that carries the full product. The inner joins drop and repeat items the same
     * way as in recuperarItensVendaAberta.
     */
    public List<NFCE_ITEM> recuperarItensDuplicar(int caixa, String codigoNfce, Usuario usuarioLogado) {
        List<NFCE_ITEM> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT\n"
                    + "    PROD.SITUACAO AS SITUACAO_PROD,\n"
                    + "    PROD.CODIGO AS CODIGO_PROD,\n"
                    + "    PROD.DESCRICAO AS DESCRICAO_PROD,\n"
                    + "    PROD.FORNECEDOR AS FORNECEDOR_PROD,\n"
                    + "    PROD.CATEGORIA AS CATEGORIA_PROD,\n"
                    + "    PROD.MARCA AS MARCA_PROD,\n"
                    + "    PROD.UNIDADE AS UNIDADE_PROD,\n"
                    + "    PROD.PRECO_COMPRA AS PRECO_COMPRA_PROD,\n"
                    + "    PROD.MARKUP_VENDA AS MARKUP_VENDA_PROD,\n"
                    + "    PROD.MARKUP_MINIMO AS MARKUP_MINIMO_PROD,\n"
                    + "    PROD.PRECO_VENDA AS PRECO_VENDA_PROD,\n"
                    + "    PROD.PRECO_MINIMO_VENDA,\n"
                    + "    PROD.ESTO_IDEAL AS ESTO_IDEAL_PROD,\n"
                    + "    PROD.ESTO_MINIMO AS ESTO_MINIMO_PROD,\n"
                    + "    PROD.PESO AS PESO_PROD,\n"
                    + "    PROD.SALDO AS SALDO_PROD,\n"
                    + "    PROD.ALERTASALDO AS ALERTASALDO_PROD,\n"
                    + "    PROD.AUDITORIA AS AUDITORIA_PROD,\n"
                    + "    PROD.USABALANCA AS USABALANCA_PROD,\n"
                    + "    PROD.EPROPRIO AS EPROPRIO_PROD,\n"
                    + "    PROD.ESERVICO AS ESERVICO_PROD,\n"
                    + "    PROD.ORIGEM AS ORIGEM_PROD,\n"
                    + "    PROD.CODIGO_SITUACAO_TRIBUTARIA,\n"
                    + "    PROD.CODIGO_CST_SIMPLES_NACIONAL,\n"
                    + "    PROD.ALIQUOTA_PERCENTUAL,\n"
                    + "    PROD.FCP_PERCENTUAL,\n"
                    + "    PROD.MVA_PERCENTUAL,\n"
                    + "    PROD.REDBC AS REDBC_PROD,\n"
                    + "    PROD.REDBCST AS REDBCST_PROD,\n"
                    + "    PROD.DIFERIMENTO AS DIFERIMENTO_PROD,\n"
                    + "    PROD.CFOP AS CFOP_PROD,\n"
                    + "    PROD.NCM AS NCM_PROD,\n"
                    + "    PROD.CEST AS CEST_PROD,\n"
                    + "    PROD.ANP AS ANP_PROD,\n"
                    + "    PROD.CODIGO_SITUACAO_IPI,\n"
                    + "    PROD.IPI_PERCENTUAL,\n"
                    + "    PROD.CODIGO_ENQUADRAMENTO_IPI,\n"
                    + "    PROD.CODIGO_SITUACAO_PIS,\n"
                    + "    PROD.PIS_PERCENTUAL,\n"
                    + "    PROD.CODIGO_SITUACAO_COFINS,\n"
                    + "    PROD.COFINS_PERCENTUAL,\n"
                    + "    PROD.PERCENTUAL_ORIGINARIO,\n"
                    + "    PROD.ALIQUOTA_ADREM_ICMS,\n"
                    + "    PROD.ALIQUOTA_ADREM_ICMS_RETENCAO,\n"
                    + "    PROD.ALIQUOTA_ADREM_ICMS_RETIDO,\n"
                    + "    PROD.PERCENTUAL_REDUCAO_ADREM,\n"
                    + "    PROD.MOTIVO_REDUCAO_ADREM,\n"
                    + "    PROD.EUSOCONSUMO,\n"
                    + "    BARRAS.CODIGO AS CODIGO_BARRAS_UNICO,\n"
                    + "    BARRAS.CODIGO_PRODUTO AS CODIGO_PRODUTO_BARRAS,\n"
                    + "    BARRAS.CODIGO_BARRAS AS CODIGO_BARRAS_BARRAS,\n"
                    + "    BARRAS.MULTIPLICADOR AS MULTIPLICADOR,\n"
                    + "    BARRAS.UNIDADE_MEDIDA,\n"
                    + "    UNIDADE.CODIGO_UNIDADE_MEDIDA AS CODIGO_UNIDADE,\n"
                    + "    UNIDADE.SIGLA AS SIGLA_UNIDADE,\n"
                    + "    NCM.CODIGO_NCM,\n"
                    + "    NCM.DESCRICAO_NCM,\n"
                    + "    CEST.CODIGO AS CODIGO_CEST_UNICO,\n"
                    + "    CEST.CODIGO_CEST,\n"
                    + "    CFOP.CODIGO AS CODIGO_CFOP,\n"
                    + "    CFOP.CFOP AS CFOP_CFOP,\n"
                    + "    CFOP.DESCRICAO AS DESCRICAO_CFOP,"
                    + "    ITEM.*\n"
                    + "FROM NFCE_ITEM ITEM, CODIGO_BARRAS_VENDA BARRAS, PRODUTO PROD,\n"
                    + "UNIDADE_MEDIDA UNIDADE, NCM, CEST, CFOP\n"
                    + "WHERE ITEM.CODIGO_BARRAS = BARRAS.CODIGO_BARRAS\n"
                    + "AND ITEM.CODIGO_PRODUTO = PROD.CODIGO\n"
                    + "AND UNIDADE.CODIGO_UNIDADE_MEDIDA = PROD.UNIDADE\n"
                    + "AND NCM.CODIGO_NCM = PROD.NCM\n"
                    + "AND CEST.CODIGO = PROD.CEST\n"
                    + "AND CFOP.CODIGO = PROD.CFOP\n"
                    + "AND CODIGO_CAIXA = ?\n"
                    + "AND CODIGO_NFCE = ? ORDER BY CODIGO";
            statment = conexao.prepareStatement(sql);
            // caixa is bound as an int and codigoNfce as text, matching CODIGO_CAIXA and
            // CODIGO_NFCE in that order.
            statment.setInt(1, caixa);
            statment.setString(2, codigoNfce);
            ResultSet rs = statment.executeQuery();

            while (rs.next()) {
                // The product is rebuilt from the joined columns the same way as in
                // recuperarItensVendaAberta.
                Produto produto = new Produto();
                produto.setSituacao(rs.getString("SITUACAO_PROD"));
                produto.setCodigo(rs.getInt("CODIGO_PROD"));
                produto.setDescricao(rs.getString("DESCRICAO_PROD"));
                produto.setUnidade(new UnidadeMedida(rs.getString("SIGLA_UNIDADE"), rs.getInt("CODIGO_UNIDADE"), rs.getString("SIGLA_UNIDADE")));
                produto.setPreco_compra(rs.getBigDecimal("PRECO_COMPRA_PROD"));
                produto.setMarkup_venda(rs.getBigDecimal("MARKUP_VENDA_PROD"));
                produto.setMarkup_minimo(rs.getBigDecimal("MARKUP_MINIMO_PROD"));
                produto.setPreco_venda(rs.getBigDecimal("PRECO_VENDA_PROD"));
                produto.setEsto_ideal(rs.getBigDecimal("ESTO_IDEAL_PROD"));
                produto.setEsto_minimo(rs.getBigDecimal("ESTO_MINIMO_PROD"));
                produto.setPeso(rs.getBigDecimal("PESO_PROD"));
                produto.setAlertasaldo(rs.getString("ALERTASALDO_PROD"));
                produto.setAuditoria(rs.getString("AUDITORIA_PROD"));
                produto.setUsaBalanca(rs.getString("USABALANCA_PROD"));
                produto.setEServico(rs.getString("ESERVICO_PROD"));
                produto.setEProprio(rs.getString("EPROPRIO_PROD"));
                produto.setOrigem(Origem.getByCodigo(rs.getInt("ORIGEM_PROD")));
                produto.setCodigo_situacao_tributaria(CodigoSituacaoTribuaria.getByCodigo(rs.getInt("CODIGO_SITUACAO_TRIBUTARIA")));
                produto.setCodigo_CST_simples_nacional(CodigoCSTSimplesNacional.getByCodigo(rs.getInt("CODIGO_CST_SIMPLES_NACIONAL")));
                produto.setAliquota_percentual(rs.getBigDecimal("ALIQUOTA_PERCENTUAL"));
                produto.setFcp_percentual(rs.getBigDecimal("FCP_PERCENTUAL"));
                produto.setMva_percentual(rs.getBigDecimal("MVA_PERCENTUAL"));
                produto.setRedBC(rs.getBigDecimal("REDBC"));
                produto.setRedBCST(rs.getBigDecimal("REDBCST"));
                produto.setDiferimento(rs.getBigDecimal("DIFERIMENTO"));
                produto.setPercentual_originario(rs.getBigDecimal("PERCENTUAL_ORIGINARIO"));
                produto.setAliquota_adrem_icms(rs.getBigDecimal("ALIQUOTA_ADREM_ICMS"));
                produto.setAliquota_adrem_icms_retencao(rs.getBigDecimal("ALIQUOTA_ADREM_ICMS_RETENCAO"));
                produto.setAliquota_adrem_icms_retido(rs.getBigDecimal("ALIQUOTA_ADREM_ICMS_RETIDO"));
                produto.setPercentual_reducao_adrem(rs.getBigDecimal("PERCENTUAL_REDUCAO_ADREM"));
                produto.setMotivo_reducao_adrem(ReducaoAdRem.getByCodigo(rs.getInt("MOTIVO_REDUCAO_ADREM")));
                //CFOP
                CFOP cfop = new CFOP();
                cfop.setCodigo(rs.getInt("CODIGO_CFOP"));
                cfop.setCfop(rs.getString("CFOP_CFOP"));
                cfop.setDescricao(rs.getString("DESCRICAO_CFOP"));
                produto.setCfop(cfop);
                //ncm
                NCM ncm = new NCM();
                ncm.setCodigoNcm(rs.getString("CODIGO_NCM"));
                ncm.setDescricaNCM(rs.getString("DESCRICAO_NCM"));
                produto.setNcm(ncm);
                //cest
                CEST cest = new CEST();
                cest.setCodigo(rs.getInt("CODIGO_CEST_UNICO"));
                cest.setCest(rs.getString("CODIGO_CEST"));
                produto.setCest(cest);
                // Products without ANP get the same placeholder as in recuperarItensVendaAberta,
                // and those with ANP cost one anpDAO query per row.
                produto.setAnp(rs.getString("ANP_PROD") != null ? anpDAO.get(rs.getString("ANP_PROD")) : new ANP("0", ""));
                produto.setCodigo_situacao_pis(CodigoSituacaoPis.getByCodigo(rs.getInt("CODIGO_SITUACAO_PIS")));
                produto.setPis_percentual(rs.getBigDecimal("PIS_PERCENTUAL"));
                produto.setCodigo_situacao_cofins(CodigoSituacaoCofins.getByCodigo(rs.getInt("CODIGO_SITUACAO_COFINS")));
                produto.setCofins_percentual(rs.getBigDecimal("COFINS_PERCENTUAL"));
                produto.setCodigo_situacao_ipi(CodigoSituacaoIpi.getByCodigo(rs.getInt("CODIGO_SITUACAO_IPI")));
                produto.setIpi_percentual(rs.getBigDecimal("IPI_PERCENTUAL"));
                produto.setEUsoConsumo("S".equals(rs.getString("EUSOCONSUMO")));   
                
                // Built the same way as in recuperarItensVendaAberta, from the CODIGO_BARRAS_VENDA
                // row joined on the item's stored CODIGO_BARRAS text.
                CodigoBarras codigoBarras = new CodigoBarras(rs.getInt("CODIGO_BARRAS_UNICO"), rs.getString("CODIGO_BARRAS_BARRAS"), "1", rs.getString("UNIDADE_MEDIDA"), produto);
                
                NFCE_ITEM item = new NFCE_ITEM();
                item.setCodigo(rs.getInt("CODIGO"));
                item.setCodigoBarras(codigoBarras);
                item.setQuantidade(rs.getBigDecimal("QUANTIDADE"));
                                
                lista.add(item);
            }
        } catch (ClassNotFoundException ex) {
            // A failure shows the listing message and the method returns what was read so far.
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(), ex.getMessage(), null).setVisible(true);
        } catch (SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(), ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        return lista;
    }
    
    /**
     * Inserts like inserir and applies the same stock deduction, but returns the CODIGO generated
     * by the database, or -1 on failure.
     */
    public int inserirItem(NFCE_ITEM item) {
        // Assigned only on the path that reaches the end of try; every other path leaves through
        // the catch with -1, so idGerado is definitely assigned at the final return.
        int idGerado;
        // Tracks whether the row exists, separately from whether its key could be read.
        boolean inserido = false;
        try {
            conexao = ConexaoBancoCaixa.conexao();
            // The same 42 columns in the same order as inserir; the two SQL texts and binding
            // lists must change together.
            String sql = "INSERT INTO "
                    + "NFCE_ITEM "
                    + "(CODIGO_ITEM, "
                    + "CODIGO_CAIXA, "
                    + "CODIGO_PRODUTO, "
                    + "CODIGO_BARRAS, "
                    + "CODIGO_CFOP, "
                    + "CODIGO_USUARIO_VENDEDOR, "
                    + "SIGLA_UN, "
                    + "QUANTIDADE, "
                    + "VALOR_UNITARIO_TOTAL, "
                    + "VALOR_UNITARIO_SUBTOTAL, "
                    + "VALOR_TOTAL_LIQUIDO, "
                    + "CANCELADO, "
                    + "STRING_ECF, "
                    + "CODIGO_USUARIO_DESCONTO, "
                    + "VALOR_DESCONTO, "
                    + "VALOR_ACRESCIMO, "
                    + "ALIQUOTA_ICMS, "
                    + "PRECO_CUSTO, "
                    + "VALOR_AJUSTE, "
                    + "NUMERO_SERIE, "
                    + "OBSERVACAO, "
                    + "CODIGO_SITUACAO_TRIBUTARIA_ICMS, "
                    + "CODIGO_SIT_TRIB_SN, "
                    + "PERCENTUAL_REDUCAO_BASE_ICMS, "
                    + "VALOR_BASE_CALCULO_ICMS, "
                    + "VALOR_ICMS, "
                    + "CODIGO_SIT_TRIB_PIS, "
                    + "VALOR_BASE_CALCULO_PIS, "
                    + "ALIQUOTA_PIS, "
                    + "VALOR_PIS, "
                    + "CODIGO_SIT_TRIB_COFINS, "
                    + "VALOR_BASE_CALCULO_COFINS, "
                    + "ALIQUOTA_COFINS, "
                    + "VALOR_COFINS, ITEM_PEDIDO_VENDA_CODIGO, "
                    + "VALOR_BASE_CALCULO_FCP, "
                    + "ALIQUOTA_FCP, "
                    + "VALOR_FCP, "
                    + "CODIGO_NFCE, "
                    + "CODIGO_TURNO, "
                    + "DATA_EMISSAO, "
                    + "DATA_CANCELAMENTO) "
                    + "VALUES (" + BibliotecaDAO.createQuestionParams(42) + ");";
            // RETURN_GENERATED_KEYS asks the driver to expose the new CODIGO through
            // getGeneratedKeys after the insert.
            statment = conexao.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
            int index = 1;
            // The bindings mirror inserir one for one, including the zero at parameter 24 for
            // PERCENTUAL_REDUCAO_BASE_ICMS.
            statment.setInt(index++, item.getItem());
            statment.setInt(index++, item.getCaixa());
            statment.setInt(index++, item.getCodigo_produto().getCodigo());
            statment.setString(index++, item.getCodigoBarras().getCodigo_barras());
            statment.setInt(index++, item.getCodigo_cfop().getCodigo());
            statment.setInt(index++, item.getUsuario_vendedor().getCodigo());
            statment.setString(index++, item.getUnidade_medida());
            statment.setBigDecimal(index++, item.getQuantidade());
            statment.setBigDecimal(index++, item.getVlr_unitario());
            statment.setBigDecimal(index++, item.getVlr_unitario_subtotal());
            statment.setBigDecimal(index++, item.getVlr_total());
            statment.setString(index++, item.getCancelada());
            statment.setString(index++, item.getString_ECF());
            statment.setInt(index++, item.getUsuario_desconto().getCodigo());
            statment.setBigDecimal(index++, item.getVlr_desconto());
            statment.setBigDecimal(index++, item.getVlr_acrescimo());
            statment.setBigDecimal(index++, item.getIcms_perc());
            statment.setBigDecimal(index++, item.getPreco_custo());
            statment.setBigDecimal(index++, item.getVlr_ajustado());
            statment.setString(index++, item.getNum_serie());
            statment.setString(index++, item.getObservacao());
            statment.setInt(index++, item.getCst().getCodigo());
            statment.setInt(index++, item.getCstSimplesNacional().getCodigo());
            statment.setBigDecimal(index++, BigDecimal.ZERO);
            statment.setBigDecimal(index++, item.getIcms_bc());
            statment.setBigDecimal(index++, item.getIcms_vlr());
            statment.setString(index++, item.getPis_cst());
            statment.setBigDecimal(index++, item.getPis_bc());
            statment.setBigDecimal(index++, item.getPis_perc());
            statment.setBigDecimal(index++, item.getPis_vlr());
            statment.setString(index++, item.getCofins_cst());
            statment.setBigDecimal(index++, item.getCofins_bc());
            statment.setBigDecimal(index++, item.getCofins_perc());
            statment.setBigDecimal(index++, item.getCofins_vlr());
            statment.setInt(index++, item.getCodigo_pedido_venda());
            statment.setBigDecimal(index++, item.getFcp_bc());
            statment.setBigDecimal(index++, item.getFcp_perc());
            statment.setBigDecimal(index++, item.getFcp_vlr());
            statment.setInt(index++, item.getCodigo_nfe());
            statment.setInt(index++, item.getCodigo_turno().getCodigo_turno());
            statment.setString(index++, BibliotecaDatas.format(item.getData_emissao(), "yyyy-MM-dd HH:mm:ss"));
            statment.setString(index++, item.getData_cancelamento() != null ? BibliotecaDatas.format(item.getData_cancelamento(), "yyyy-MM-dd HH:mm:ss") : null);
            
            // Zero affected rows or a missing generated key are raised as SQLException, so the
            // catch below turns them into -1.
            int affectedRows = statment.executeUpdate();
            if (affectedRows == 0) {
                throw new SQLException("Creating user failed, no rows affected.");
            }
            // Set before the key is read: if getGeneratedKeys then yields no row, the method
            // returns -1, yet the row exists and finally still deducts its stock.
            inserido = true;
            // try-with-resources closes the key ResultSet before the outer finally closes the
            // connection.
            try (ResultSet generatedKeys = statment.getGeneratedKeys()) {
                if (generatedKeys.next()) {
                    // The first column of the generated key row is taken as the new CODIGO.
                    idGerado = generatedKeys.getInt(1);
                } else {
                    throw new SQLException("Creating user failed, no ID obtained.");
                }
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString(), ex.getMessage(), null).setVisible(true);
            // -1 covers a failed connection, a failed insert and a missing key alike.
            return -1;
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
                // Same stock deduction as inserir. It runs after this connection is closed because
                // listarInsumos and setSaldo reuse the shared fields.
                if (inserido) {
                    movimentarEstoque(item, "-");
                }
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        // Reached only when try finished normally, so idGerado holds the key the database
        // generated.
        return idGerado;
    }

    /**
     * Moves the item's stock with operacao ("-" takes, "+" returns). If the product has insumos,
     * each insumo moves by its quantity times the item quantity: 0.25 per unit times 4 units moves
     * that insumo by 1.00. If it has none, its own stock moves by the item quantity. Each setSaldo
     * call opens and closes its own connection, so no transaction spans the insumos: a failure on
     * one leaves the others already applied.
     */
    private void movimentarEstoque(NFCE_ITEM item, String operacao) {
        // The insumo list is read fresh from PRODUTO_INSUMO on each call, so a cancellation moves
        // the insumos as they stand at that moment, not as they stood at insert.
        List<ProdutoInsumo> insumos = listarInsumos(String.valueOf(item.getCodigo_produto().getCodigo()));
        // An empty list, whether the product has no insumos or listarInsumos failed before reading
        // any, falls through to moving the product itself.
        if (!insumos.isEmpty()) {
            // The boolean from setSaldo is ignored, so a failed insumo does not stop the following
            // ones.
            insumos.forEach((insumo) -> {
                // BigDecimal.multiply adds scales: 0.25 with scale 2 times a quantity of 4.000
                // with scale 3 gives 1.00000, which setSaldo binds unchanged.
                setSaldo(insumo.getCodigo_produto_insumo().getCodigo(), insumo.getQuantidade().multiply(item.getQuantidade()), operacao);
            });
        } else {
            // Without insumos the product's own saldo moves by exactly the item quantity: selling
            // 2.5 moves saldo by 2.5.
            setSaldo(item.getCodigo_produto().getCodigo(), item.getQuantidade(), operacao);
        }
    }

}

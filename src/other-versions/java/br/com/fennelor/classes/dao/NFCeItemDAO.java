/*
 * Stores and reads the items of a cash-register sale in the NFCE_ITEM table over JDBC, and keeps
 * the produto_estoque balances in step when items are inserted or cancelled. Every method gets a
 * new connection from ConexaoBancoCaixa and keeps it, with its statement, in the two shared
 * fields. It runs one statement, shows any ClassNotFoundException or SQLException through
 * ErrorController with a Mensagem text, and closes both in finally. Stock moves through
 * listarInsumos and setSaldo. A product with PRODUTO_INSUMO rows moves each ingredient by its
 * per-unit quantity times the item quantity; any other product moves its own balance by the item
 * quantity. inserir subtracts stock, while alterar (only on a first cancellation) and cancelarItem
 * add it back.
 */
package br.com.fennelor.classes.dao;

import br.com.fennelor.classes.beans.NFCE_ITEM;
import br.com.fennelor.classes.beans.ProdutoInsumo;
import br.com.fennelor.classes.beans.enums.CodigoCSTSimplesNacional;
import br.com.fennelor.classes.beans.enums.CodigoSituacaoTribuaria;
import br.com.fennelor.classes.beans.enums.Mensagem;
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

public class NFCeItemDAO implements DAO<NFCE_ITEM> {

    /**
     * Shared by every method, and each call overwrites it with a new connection. So when a finally
     * block calls listarInsumos or setSaldo, those helpers replace the outer connection, which is
     * already closed, instead of reusing it. Calls on one instance must therefore run one after
     * another.
     */
    private Connection conexao;
    /**
     * Reassigned the same way as conexao. alterar reuses it for two statements in a row and closes
     * the first before it assigns the second.
     */
    private PreparedStatement statment;

    /**
     * Inserts one item, binding 38 parameters in the same order as the column list. CODIGO is not
     * in that list. Every related object (product, barcode, CFOP, seller, discount user, both CST
     * enums) is dereferenced, so each must be non-null. A NullPointerException is not among the
     * caught types and escapes after finally has run.
     */
    @Override
    public boolean inserir(NFCE_ITEM p) {
        // Set only once executeUpdate has returned. The finally block cannot see which return
        // statement ran, and it uses this flag to move stock only for a stored row.
        boolean inserido = false;
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "INSERT INTO NFCE_ITEM (CODIGO_ITEM, CODIGO_CAIXA, CODIGO_PRODUTO, CODIGO_BARRAS, CODIGO_CFOP, CODIGO_USUARIO_VENDEDOR, SIGLA_UN, QUANTIDADE, VALOR_UNITARIO_TOTAL, "
                    + "VALOR_UNITARIO_SUBTOTAL, VALOR_TOTAL_LIQUIDO, CANCELADO, STRING_ECF, CODIGO_USUARIO_DESCONTO, VALOR_DESCONTO, VALOR_ACRESCIMO, ALIQUOTA_ICMS, PRECO_CUSTO, VALOR_AJUSTE, "
                    + "NUMERO_SERIE, OBSERVACAO, CODIGO_SITUACAO_TRIBUTARIA_ICMS, CODIGO_SIT_TRIB_SN, VALOR_BASE_CALCULO_ICMS, VALOR_ICMS, CODIGO_SIT_TRIB_PIS, VALOR_BASE_CALCULO_PIS, "
                    + "ALIQUOTA_PIS, VALOR_PIS, CODIGO_SIT_TRIB_COFINS, VALOR_BASE_CALCULO_COFINS, ALIQUOTA_COFINS, VALOR_COFINS, ITEM_PEDIDO_VENDA_CODIGO, "
                    + "VALOR_BASE_CALCULO_FCP, ALIQUOTA_FCP, VALOR_FCP, CODIGO_NFCE) "
                    + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";
            // Placeholder n binds the n-th column of the list above. A column added or removed
            // from the list means renumbering every setter after it.
            statment = conexao.prepareStatement(sql);
            statment.setInt(1, p.getItem());
            statment.setInt(2, p.getCaixa());
            statment.setInt(3, p.getCodigo_produto().getCodigo());
            statment.setString(4, p.getCodigoBarras().getCodigo_barras());
            statment.setInt(5, p.getCodigo_cfop().getCodigo());
            statment.setInt(6, p.getUsuario_vendedor().getCodigo());
            statment.setString(7, p.getUnidade_medida());
            statment.setBigDecimal(8, p.getQuantidade());
            statment.setBigDecimal(9, p.getVlr_unitario());
            statment.setBigDecimal(10, p.getVlr_unitario_subtotal());
            statment.setBigDecimal(11, p.getVlr_total());
            statment.setString(12, p.getCancelada());
            statment.setString(13, p.getString_ECF());
            statment.setInt(14, p.getUsuario_desconto().getCodigo());
            statment.setBigDecimal(15, p.getVlr_desconto());
            statment.setBigDecimal(16, p.getVlr_acrescimo());
            statment.setBigDecimal(17, p.getIcms_perc());
            statment.setBigDecimal(18, p.getPreco_custo());
            statment.setBigDecimal(19, p.getVlr_ajustado());
            statment.setString(20, p.getNum_serie());
            statment.setString(21, p.getObservacao());
            statment.setInt(22, p.getCst().getCodigo());
            statment.setInt(23, p.getCstSimplesNacional().getCodigo());
            statment.setBigDecimal(24, p.getIcms_bc());
            statment.setBigDecimal(25, p.getIcms_vlr());
            statment.setString(26, p.getPis_cst());
            statment.setBigDecimal(27, p.getPis_bc());
            statment.setBigDecimal(28, p.getPis_perc());
            statment.setBigDecimal(29, p.getPis_vlr());
            statment.setString(30, p.getCofins_cst());
            statment.setBigDecimal(31, p.getCofins_bc());
            statment.setBigDecimal(32, p.getCofins_perc());
            statment.setBigDecimal(33, p.getCofins_vlr());
            statment.setInt(34, p.getCodigo_pedido_venda());
            statment.setBigDecimal(35, p.getFcp_bc());
            statment.setBigDecimal(36, p.getFcp_perc());
            statment.setBigDecimal(37, p.getFcp_vlr());
            // CODIGO_NFCE ties the item to its receipt, and listarItensPorNFe filters on this
            // column.
            statment.setInt(38, p.getCodigo_nfe());
            statment.executeUpdate();
            inserido = true;
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            // The dialog is shown and false is returned with inserido still false, so no stock is
            // withdrawn for a failed insert.
            ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString()).setVisible(true);
            return false;
        } finally {
            try {
                // The null checks cover a first call on this instance that fails before either
                // field is assigned. After any earlier call, both fields still hold that call's
                // objects.
                if (conexao != null) {
                    conexao.close();
                }
                if (statment != null) {
                    statment.close();
                }
                // The stock step sits in finally, but runs only when the insert succeeded.
                if (inserido) {
                    // Example: selling 3 units of a product whose recipe lists ingredient A at 0.5
                    // lowers A's balance by 0.5 × 3 = 1.5, and the product's own balance is left
                    // alone. With no recipe rows, the product's balance drops by 3.
                    List<ProdutoInsumo> insumos = listarInsumos(String.valueOf(p.getCodigo_produto().getCodigo()));
                    if (!insumos.isEmpty()) {
                        insumos.forEach(i -> {
                            // setSaldo opens and closes its own connection for every ingredient,
                            // so each deduction stands alone. A failure on one ingredient does not
                            // stop the rest.
                            setSaldo(i.getCodigo_produto_insumo().getCodigo(), i.getQuantidade().multiply(p.getQuantidade()), "-");
                        });
                    } else {
                        // DESCONTA UNIDADE NO ESTOQUE
                        setSaldo(p.getCodigo_produto().getCodigo(), p.getQuantidade(), "-");
                    }
                }
            } catch (SQLException ex) {
                // The same handler covers errors raised while closing and errors raised inside the
                // stock helpers' own close. It runs after the method's return value has already
                // been chosen.
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);
            }
        }
    }

    /**
     * Rewrites every editable column of one item, identified by CODIGO, CODIGO_ITEM and
     * CODIGO_CAIXA. Stock is returned only when the item arrives marked as cancelled and was not
     * cancelled before, and the update succeeded.
     */
    @Override
    public boolean alterar(NFCE_ITEM p) {
        // Stays false unless the UPDATE completes. It then records whether the row was not
        // cancelled before this call.
        boolean devolverEstoque = false;
        try {
            conexao = ConexaoBancoCaixa.conexao();
            // CANCELADO has to be read before the UPDATE, because afterwards the stored value
            // would already equal the incoming one. The method could then no longer tell a new
            // cancellation from a repeated one.
            statment = conexao.prepareStatement("SELECT CANCELADO FROM NFCE_ITEM WHERE (CODIGO = ?) AND (CODIGO_ITEM = ?) AND (CODIGO_CAIXA = ?);");
            statment.setInt(1, p.getCodigo());
            statment.setInt(2, p.getItem());
            statment.setInt(3, p.getCaixa());
            ResultSet anterior = statment.executeQuery();
            // True only when a row exists and holds "S". A missing row or any other value counts
            // as not cancelled.
            boolean jaCancelado = anterior.next() && "S".equals(anterior.getString("CANCELADO"));
            // Closing this statement also closes the ResultSet it produced, before the field is
            // pointed at the UPDATE.
            statment.close();
            String sql = "UPDATE NFCE_ITEM SET CODIGO_PRODUTO = ?, CODIGO_BARRAS = ?, CODIGO_CFOP = ?, "
                    + "CODIGO_USUARIO_VENDEDOR = ?, SIGLA_UN = ?, QUANTIDADE = ?, VALOR_UNITARIO_TOTAL = ?, "
                    + "VALOR_UNITARIO_SUBTOTAL = ?, VALOR_TOTAL_LIQUIDO = ?, CANCELADO = ?, "
                    + "CODIGO_USUARIO_DESCONTO = ?, VALOR_DESCONTO = ?, VALOR_ACRESCIMO = ?, ALIQUOTA_ICMS = ?, "
                    + "PRECO_CUSTO = ?, VALOR_AJUSTE = ?, NUMERO_SERIE = ?, OBSERVACAO = ?, "
                    + "CODIGO_SITUACAO_TRIBUTARIA_ICMS = ?, CODIGO_SIT_TRIB_SN = ?, VALOR_BASE_CALCULO_ICMS = ?, "
                    + "VALOR_ICMS = ?, CODIGO_SIT_TRIB_PIS = ?, VALOR_BASE_CALCULO_PIS = ?, ALIQUOTA_PIS = ?, "
                    + "VALOR_PIS = ?, CODIGO_SIT_TRIB_COFINS = ?, VALOR_BASE_CALCULO_COFINS = ?, ALIQUOTA_COFINS = ?, "
                    + "VALOR_COFINS = ?, ITEM_PEDIDO_VENDA_CODIGO = ?, VALOR_BASE_CALCULO_FCP = ?, ALIQUOTA_FCP = ?, "
                    + "VALOR_FCP = ? WHERE (CODIGO = ?) AND (CODIGO_ITEM = ?) AND (CODIGO_CAIXA = ?);";
            statment = conexao.prepareStatement(sql);
            statment.setInt(1, p.getCodigo_produto().getCodigo());
            statment.setString(2, p.getCodigoBarras().getCodigo_barras());
            statment.setInt(3, p.getCodigo_cfop().getCodigo());
            statment.setInt(4, p.getUsuario_vendedor().getCodigo());
            statment.setString(5, p.getUnidade_medida());
            statment.setBigDecimal(6, p.getQuantidade());
            statment.setBigDecimal(7, p.getVlr_unitario());
            statment.setBigDecimal(8, p.getVlr_unitario_subtotal());
            statment.setBigDecimal(9, p.getVlr_total());
            statment.setString(10, p.getCancelada());
            statment.setInt(11, p.getUsuario_desconto().getCodigo());
            statment.setBigDecimal(12, p.getVlr_desconto());
            statment.setBigDecimal(13, p.getVlr_acrescimo());
            statment.setBigDecimal(14, p.getIcms_perc());
            statment.setBigDecimal(15, p.getPreco_custo());
            statment.setBigDecimal(16, p.getVlr_ajustado());
            statment.setString(17, p.getNum_serie());
            statment.setString(18, p.getObservacao());
            statment.setInt(19, p.getCst().getCodigo());
            statment.setInt(20, p.getCstSimplesNacional().getCodigo());
            statment.setBigDecimal(21, p.getIcms_bc());
            statment.setBigDecimal(22, p.getIcms_vlr());
            statment.setString(23, p.getPis_cst());
            statment.setBigDecimal(24, p.getPis_bc());
            statment.setBigDecimal(25, p.getPis_perc());
            statment.setBigDecimal(26, p.getPis_vlr());
            statment.setString(27, p.getCofins_cst());
            statment.setBigDecimal(28, p.getCofins_bc());
            statment.setBigDecimal(29, p.getCofins_perc());
            statment.setBigDecimal(30, p.getCofins_vlr());
            statment.setInt(31, p.getCodigo_pedido_venda());
            statment.setBigDecimal(32, p.getFcp_bc());
            statment.setBigDecimal(33, p.getFcp_perc());
            statment.setBigDecimal(34, p.getFcp_vlr());
            // Parameters 35 to 37 form the same three-part key used by the SELECT above, so both
            // statements address the same row.
            statment.setInt(35, p.getCodigo());
            statment.setInt(36, p.getItem());
            statment.setInt(37, p.getCaixa());
            statment.executeUpdate();
            // Set after the update succeeds, so a failed update never returns stock.
            devolverEstoque = !jaCancelado;
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_ALTERAR.toString()).setVisible(true);
            return false;
        } finally {
            try {
                conexao.close();
                statment.close();
                // Traced cases: stored "N" and sent "S" returns stock. Sending "S" again finds
                // jaCancelado true and returns nothing, so repeated saves do not add stock twice.
                // Stored "S" and sent "N" leaves stock unchanged. Stock is not withdrawn again
                // when an item is uncancelled.
                if (devolverEstoque && p.getCancelada().equals("S")) {
                    List<ProdutoInsumo> insumos = listarInsumos(String.valueOf(p.getCodigo_produto().getCodigo()));
                    if (!insumos.isEmpty()) {
                        insumos.forEach(i -> {
                            setSaldo(i.getCodigo_produto_insumo().getCodigo(), i.getQuantidade().multiply(p.getQuantidade()), "+");
                        });
                    } else {
                        // DEVOLVE UNIDADE NO ESTOQUE
                        setSaldo(p.getCodigo_produto().getCodigo(), p.getQuantidade(), "+");
                    }

                }
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);
            }
        }
    }

    /**
     * Sets CANCELADO to 'S' for the item matching CODIGO, CODIGO_ITEM and CODIGO_CAIXA, then adds
     * its stock back the same way alterar does. Stock return depends only on the update not
     * throwing. It does not depend on the previous CANCELADO value or on how many rows changed, so
     * each successful call adds the quantity back. Product and quantity come from the caller's
     * object, not from the stored row.
     */
    public boolean cancelarItem(NFCE_ITEM p) {
        boolean cancelado = false;
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "UPDATE NFCE_ITEM SET CANCELADO = 'S' WHERE (CODIGO = ?) AND (CODIGO_ITEM = ?) AND (CODIGO_CAIXA = ?);";
            statment = conexao.prepareStatement(sql);
            statment.setInt(1, p.getCodigo());
            statment.setInt(2, p.getItem());
            statment.setInt(3, p.getCaixa());
            statment.executeUpdate();
            // Set after executeUpdate, so the finally block returns stock only when the UPDATE
            // ran.
            cancelado = true;
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_ALTERAR.toString()).setVisible(true);
            return false;
        } finally {
            try {
                conexao.close();
                statment.close();
                if (cancelado) {
                    List<ProdutoInsumo> insumos = listarInsumos(String.valueOf(p.getCodigo_produto().getCodigo()));
                    if (!insumos.isEmpty()) {
                        insumos.forEach(i -> {
                            setSaldo(i.getCodigo_produto_insumo().getCodigo(), i.getQuantidade().multiply(p.getQuantidade()), "+");
                        });
                    } else {
                        // DEVOLVE UNIDADE NO ESTOQUE
                        setSaldo(p.getCodigo_produto().getCodigo(), p.getQuantidade(), "+");
                    }
                }
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);
            }
        }
    }

    /**
     * Deletes every row whose CODIGO equals the text given, bound as a string. No stock moves
     * here, unlike cancellation.
     */
    @Override
    public boolean excluir(String codigo) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "DELETE FROM NFCE_ITEM WHERE (CODIGO = ?);";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, codigo);
            statment.executeUpdate();
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_EXCLUIR.toString()).setVisible(true);
            return false;
        } finally {
            try {
                conexao.close();
                statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);
            }
        }
    }

    /**
     * Loads every item ordered by CODIGO, filling only CODIGO, CODIGO_ITEM and the product. There
     * is one ProdutoDAO lookup per row, and all other fields are left at their defaults.
     */
    @Override
    public List<NFCE_ITEM> listar() {
        List<NFCE_ITEM> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM NFCE_ITEM ORDER BY CODIGO;";
            statment = conexao.prepareStatement(sql);
            ResultSet rs = statment.executeQuery();
            ProdutoDAO pDAO = new ProdutoDAO();
            while (rs.next()) {
                NFCE_ITEM p = new NFCE_ITEM();
                p.setCodigo(rs.getInt("codigo"));
                p.setItem(rs.getInt("CODIGO_ITEM"));
                p.setCodigo_produto(pDAO.get(rs.getString("codigo_produto")));
                lista.add(p);
            }
        } catch (ClassNotFoundException | SQLException ex) {
            // On failure, the rows read before the exception stay in the list, and the method
            // returns them after the dialog.
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString()).setVisible(true);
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

    /**
     * Returns one fully populated item. The product, barcode, CFOP and both users are fetched
     * through their own DAOs. codigo must be numeric text: Integer.parseInt runs after the
     * connection opens, and its NumberFormatException is not caught.
     */
    @Override
    public NFCE_ITEM get(String codigo) {
        NFCE_ITEM p;
        try {
            p = new NFCE_ITEM();
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM NFCE_ITEM WHERE CODIGO = ?";
            statment = conexao.prepareStatement(sql);
            statment.setInt(1, Integer.parseInt(codigo));
            ResultSet rs = statment.executeQuery();
            // Only the first matching row is read. With no match, the result is a blank item, not
            // null.
            if (rs.next()) {
                p.setCodigo(rs.getInt("CODIGO"));
                p.setItem(rs.getInt("CODIGO_ITEM"));
                p.setCaixa(rs.getInt("CODIGO_CAIXA"));
                p.setCodigo_produto(new ProdutoDAO().get(rs.getString("CODIGO_PRODUTO")));
                p.setCodigoBarras(new CodigoBarrasDAO().getCodigoBarrasPorCodigoBarras(rs.getString("CODIGO_BARRAS")));
                p.setCodigo_cfop(new CfopDAO().get(rs.getString("CODIGO_CFOP")));
                p.setUsuario_vendedor(new UsuarioDAO().get(rs.getString("CODIGO_USUARIO_VENDEDOR")));
                p.setUnidade_medida(rs.getString("SIGLA_UN"));
                p.setQuantidade(rs.getBigDecimal("quantidade"));
                p.setVlr_unitario(rs.getBigDecimal("valor_unitario_total"));
                p.setVlr_unitario_subtotal(rs.getBigDecimal("valor_unitario_subtotal"));
                p.setVlr_total(rs.getBigDecimal("valor_total_liquido"));
                p.setCancelada(rs.getString("CANCELADO"));
                p.setString_ECF(rs.getString("STRING_ECF"));
                p.setUsuario_desconto(new UsuarioDAO().get(rs.getString("CODIGO_USUARIO_DESCONTO")));
                p.setVlr_desconto(rs.getBigDecimal("valor_desconto"));
                p.setVlr_acrescimo(rs.getBigDecimal("VALOR_ACRESCIMO"));
                p.setIcms_perc(rs.getBigDecimal("ALIQUOTA_ICMS"));
                p.setPreco_custo(rs.getBigDecimal("PRECO_CUSTO"));
                p.setVlr_ajustado(rs.getBigDecimal("VALOR_AJUSTE"));
                p.setNum_serie(rs.getString("NUMERO_SERIE"));
                p.setObservacao(rs.getString("OBSERVACAO"));
                p.setCst(CodigoSituacaoTribuaria.getByCodigo(rs.getInt("CODIGO_SITUACAO_TRIBUTARIA_ICMS")));
                p.setCstSimplesNacional(CodigoCSTSimplesNacional.getByCodigo(rs.getInt("CODIGO_SIT_TRIB_SN")));
                // Reads PERCENTUAL_REDUCAO_BASE_ICMS, a column that neither inserir nor alterar
                // writes. ITEM_PEDIDO_VENDA_CODIGO and CODIGO_NFCE are not read back into the
                // item.
                p.setIcms_pred(rs.getBigDecimal("PERCENTUAL_REDUCAO_BASE_ICMS"));
                p.setIcms_bc(rs.getBigDecimal("VALOR_BASE_CALCULO_ICMS"));
                p.setIcms_vlr(rs.getBigDecimal("VALOR_ICMS"));
                p.setPis_cst(rs.getString("CODIGO_SIT_TRIB_PIS"));
                p.setPis_bc(rs.getBigDecimal("VALOR_BASE_CALCULO_PIS"));
                p.setPis_perc(rs.getBigDecimal("ALIQUOTA_PIS"));
                p.setPis_vlr(rs.getBigDecimal("VALOR_PIS"));
                p.setCofins_cst(rs.getString("CODIGO_SIT_TRIB_COFINS"));
                p.setCofins_bc(rs.getBigDecimal("VALOR_BASE_CALCULO_COFINS"));
                p.setCofins_perc(rs.getBigDecimal("ALIQUOTA_COFINS"));
                p.setCofins_vlr(rs.getBigDecimal("VALOR_COFINS"));
                p.setFcp_bc(rs.getBigDecimal("VALOR_BASE_CALCULO_FCP"));
                p.setFcp_perc(rs.getBigDecimal("ALIQUOTA_FCP"));
                p.setFcp_vlr(rs.getBigDecimal("VALOR_FCP"));
            }
        } catch (ClassNotFoundException | SQLException ex) {
            // Null marks a failed query, which lets callers tell it apart from the blank item
            // returned when nothing matches.
            p = null;
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString()).setVisible(true);
        } finally {
            try {
                conexao.close();
                statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);
            }
        }
        return p;
    }

    /**
     * Same partial fill as listar, restricted to rows whose CODIGO equals the text bound as a
     * string. With an equal CODIGO on every row, the ORDER BY leaves the row order up to the
     * database.
     */
    @Override
    public List<NFCE_ITEM> listarFiltro(String codigo) {
        List<NFCE_ITEM> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM NFCE_ITEM WHERE CODIGO = ? ORDER BY CODIGO;";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, codigo);
            ResultSet rs = statment.executeQuery();
            ProdutoDAO pDAO = new ProdutoDAO();
            while (rs.next()) {
                NFCE_ITEM p = new NFCE_ITEM();
                p.setCodigo(rs.getInt("codigo"));
                p.setItem(rs.getInt("CODIGO_ITEM"));
                p.setCodigo_produto(pDAO.get(rs.getString("codigo_produto")));
                lista.add(p);
            }

        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString()).setVisible(true);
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

    /**
     * Returns the items of one receipt by CODIGO_NFCE, the column inserir fills from
     * getCodigo_nfe. As in listar, only CODIGO, CODIGO_ITEM and the product are set.
     */
    public List<NFCE_ITEM> listarItensPorNFe(String codigo_nfe) {
        List<NFCE_ITEM> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM NFCE_ITEM WHERE CODIGO_NFCE = ? ORDER BY CODIGO;";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, codigo_nfe);
            ResultSet rs = statment.executeQuery();
            ProdutoDAO pDAO = new ProdutoDAO();
            while (rs.next()) {
                NFCE_ITEM p = new NFCE_ITEM();
                p.setCodigo(rs.getInt("codigo"));
                p.setItem(rs.getInt("CODIGO_ITEM"));
                p.setCodigo_produto(pDAO.get(rs.getString("codigo_produto")));
                lista.add(p);
            }

        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString()).setVisible(true);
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
    
    /**
     * Moves the produto_estoque balance of one product by quantidade and stamps
     * data_ultima_atualizacao. true means the UPDATE ran, not that a row matched. The stock
     * callers above ignore the return value.
     */
    public boolean setSaldo(int codigo, BigDecimal quantidade, String operacao) {
        // APENAS + OU - SAO ACEITOS, POIS A OPERACAO ENTRA DIRETO NO SQL
        if (!"+".equals(operacao) && !"-".equals(operacao)) {
            return false;
        }
        try {
            conexao = ConexaoBancoCaixa.conexao();
            // Only the sign is concatenated, and the quantity and product stay bound parameters.
            // Example: "-" with 1.5 for product 7 runs saldo = saldo - 1.5 on the row whose
            // codigo_produto is 7.
            String sql = "UPDATE produto_estoque SET saldo = saldo " + operacao + " ?, data_ultima_atualizacao = current_timestamp WHERE codigo_produto = ?";
            statment = conexao.prepareStatement(sql);
            statment.setBigDecimal(1, quantidade);
            statment.setInt(2, codigo);
            statment.executeUpdate();
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            // Any other operacao has already returned false above, so this handler only sees
            // connection or SQL failures.
            ErrorController.getViewError(ex, Mensagem.ERRO_ALTERAR.toString()).setVisible(true);
            return false;
        } finally {
            try {
                conexao.close();
                statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);
            }
        }
    }

    /**
     * Returns a product's recipe rows: each ingredient product, its per-unit quantity and its
     * percentual_quebra. The stock callers use only the ingredient and the quantity.
     */
    public List<ProdutoInsumo> listarInsumos(String produto) {
        List<ProdutoInsumo> lista = new ArrayList<>();
        ProdutoDAO pDAO = new ProdutoDAO();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "select * from PRODUTO_INSUMO where codigo_produto = ? order by codigo;";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, produto);
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                ProdutoInsumo c = new ProdutoInsumo();
                c.setCodigo_produto_insumo(pDAO.get(rs.getString("codigo_produto_insumo")));
                c.setQuantidade(rs.getBigDecimal("quantidade"));
                c.setPercentual_quebra(rs.getBigDecimal("percentual_quebra"));
                lista.add(c);
            }
        } catch (ClassNotFoundException | SQLException ex) {
            // On failure, the list comes back partial or empty. The stock callers treat an empty
            // list as "no recipe" and move the product's own balance instead.
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString()).setVisible(true);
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

    /**
     * Returns the highest CODIGO in NFCE_ITEM, read through the column label MAX. On an empty
     * table, the aggregate is SQL NULL and getInt yields 0. The same 0 is returned when the query
     * fails.
     */
    public int getLastId() {
        int id = 0;
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT MAX(CODIGO) FROM NFCE_ITEM;";
            statment = conexao.prepareStatement(sql);
            ResultSet rs = statment.executeQuery();
            // MAX without GROUP BY yields a single row, so the loop body runs once.
            while (rs.next()) {
                id = rs.getInt("MAX");
            }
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
        return id;
    }

    /**
     * Fills only NUMERO_SERIE and CANCELADO from the row with the highest CODIGO.
     * recuperarItensVendaAberta filters on the same NUMERO_SERIE column. With no rows, or on
     * failure, both fields stay unset on the returned item.
     */
    public NFCE_ITEM getUltimoNFCeItem() {
        NFCE_ITEM n = new NFCE_ITEM();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT NUMERO_SERIE, CANCELADO FROM NFCE_ITEM WHERE CODIGO = (SELECT MAX(CODIGO) FROM NFCE_ITEM);";
            statment = conexao.prepareStatement(sql);
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                n.setNum_serie(rs.getString("NUMERO_SERIE"));
                n.setCancelada(rs.getString("CANCELADO"));
            }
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
        return n;
    }

    /**
     * Returns every item with the given NUMERO_SERIE whose CANCELADO is exactly 'N', ordered by
     * CODIGO and populated like get. Rows with a null or any other CANCELADO value are left out.
     */
    public List<NFCE_ITEM> recuperarItensVendaAberta(String codigo) {
        List<NFCE_ITEM> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM NFCE_ITEM WHERE NUMERO_SERIE = ? AND CANCELADO = 'N' ORDER BY CODIGO;";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, codigo);
            ResultSet rs = statment.executeQuery();
            // Each related DAO is created once and reused for every row, instead of being created
            // per field as get does.
            ProdutoDAO produtoDAO = new ProdutoDAO();
            CodigoBarrasDAO codigoBarrasDAO = new CodigoBarrasDAO();
            CfopDAO cfopDAO = new CfopDAO();
            UsuarioDAO usuarioDAO = new UsuarioDAO();
            while (rs.next()) {
                NFCE_ITEM p = new NFCE_ITEM();
                p.setCodigo(rs.getInt("CODIGO"));
                p.setItem(rs.getInt("CODIGO_ITEM"));
                p.setCaixa(rs.getInt("CODIGO_CAIXA"));
                p.setCodigo_produto(produtoDAO.get(rs.getString("CODIGO_PRODUTO")));
                p.setCodigoBarras(codigoBarrasDAO.getCodigoBarrasPorCodigoBarras(rs.getString("CODIGO_BARRAS")));
                p.setCodigo_cfop(cfopDAO.get(rs.getString("CODIGO_CFOP")));
                p.setUsuario_vendedor(usuarioDAO.get(rs.getString("CODIGO_USUARIO_VENDEDOR")));
                p.setUnidade_medida(rs.getString("SIGLA_UN"));
                p.setQuantidade(rs.getBigDecimal("quantidade"));
                p.setVlr_unitario(rs.getBigDecimal("valor_unitario_total"));
                p.setVlr_unitario_subtotal(rs.getBigDecimal("valor_unitario_subtotal"));
                p.setVlr_total(rs.getBigDecimal("valor_total_liquido"));
                p.setCancelada(rs.getString("CANCELADO"));
                p.setString_ECF(rs.getString("STRING_ECF"));
                p.setUsuario_desconto(usuarioDAO.get(rs.getString("CODIGO_USUARIO_DESCONTO")));
                p.setVlr_desconto(rs.getBigDecimal("valor_desconto"));
                p.setVlr_acrescimo(rs.getBigDecimal("VALOR_ACRESCIMO"));
                p.setIcms_perc(rs.getBigDecimal("ALIQUOTA_ICMS"));
                p.setPreco_custo(rs.getBigDecimal("PRECO_CUSTO"));
                p.setVlr_ajustado(rs.getBigDecimal("VALOR_AJUSTE"));
                p.setNum_serie(rs.getString("NUMERO_SERIE"));
                p.setObservacao(rs.getString("OBSERVACAO"));
                p.setCst(CodigoSituacaoTribuaria.getByCodigo(rs.getInt("CODIGO_SITUACAO_TRIBUTARIA_ICMS")));
                p.setCstSimplesNacional(CodigoCSTSimplesNacional.getByCodigo(rs.getInt("CODIGO_SIT_TRIB_SN")));
                p.setIcms_pred(rs.getBigDecimal("PERCENTUAL_REDUCAO_BASE_ICMS"));
                p.setIcms_bc(rs.getBigDecimal("VALOR_BASE_CALCULO_ICMS"));
                p.setIcms_vlr(rs.getBigDecimal("VALOR_ICMS"));
                p.setPis_cst(rs.getString("CODIGO_SIT_TRIB_PIS"));
                p.setPis_bc(rs.getBigDecimal("VALOR_BASE_CALCULO_PIS"));
                p.setPis_perc(rs.getBigDecimal("ALIQUOTA_PIS"));
                p.setPis_vlr(rs.getBigDecimal("VALOR_PIS"));
                p.setCofins_cst(rs.getString("CODIGO_SIT_TRIB_COFINS"));
                p.setCofins_bc(rs.getBigDecimal("VALOR_BASE_CALCULO_COFINS"));
                p.setCofins_perc(rs.getBigDecimal("ALIQUOTA_COFINS"));
                p.setCofins_vlr(rs.getBigDecimal("VALOR_COFINS"));
                p.setFcp_bc(rs.getBigDecimal("VALOR_BASE_CALCULO_FCP"));
                p.setFcp_perc(rs.getBigDecimal("ALIQUOTA_FCP"));
                p.setFcp_vlr(rs.getBigDecimal("VALOR_FCP"));
                lista.add(p);
            }
        } catch (ClassNotFoundException | SQLException ex) {
            // As in listar, the items added before the exception are returned after the dialog.
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString()).setVisible(true);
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

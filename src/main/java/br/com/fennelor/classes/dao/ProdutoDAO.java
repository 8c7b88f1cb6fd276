/*
 * Stores and reads products in the PRODUTO table over JDBC, taking stock balances from
 * PRODUTO_ESTOQUE and barcodes from barcode tables. Each method gets a fresh connection from
 * ConexaoBancoCaixa and keeps it and its prepared statement in the two instance fields. It runs
 * one statement, maps the rows, and closes both in its finally block. No method throws driver or
 * SQL failures: each shows an error window and returns false, null, 0 or an empty list. Full reads
 * rebuild related objects through other DAOs, while the list queries fill only code, description,
 * prices and balance.
 */
package br.com.fennelor.classes.dao;

import br.com.fennelor.classes.beans.ANP;
import br.com.fennelor.classes.beans.Empresa;
import br.com.fennelor.classes.beans.Produto;
import br.com.fennelor.classes.beans.enums.CodigoCSTSimplesNacional;
import br.com.fennelor.classes.beans.enums.CodigoSituacaoCofins;
import br.com.fennelor.classes.beans.enums.CodigoSituacaoIpi;
import br.com.fennelor.classes.beans.enums.CodigoSituacaoPis;
import br.com.fennelor.classes.beans.enums.CodigoSituacaoTribuaria;
import br.com.fennelor.classes.beans.enums.Mensagem;
import br.com.fennelor.classes.beans.enums.Origem;
import br.com.fennelor.classes.beans.enums.ReducaoAdRem;
import br.com.fennelor.classes.biblioteca.BibliotecaDAO;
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
 * Every public method follows the same sequence: connect, prepare, bind, execute, map, then close
 * in finally. Failures are reported through ErrorController rather than thrown, so callers learn
 * of them only from the return value.
 */
public class ProdutoDAO implements DAO<Produto> {

    /**
     * Reassigned at the start of every method and closed in that method's finally block, so no
     * connection stays open between calls.
     */
    private Connection conexao;
    /**
     * Shared by all methods of the instance, like conexao, so a call on one ProdutoDAO object must
     * finish before another call on the same object starts.
     */
    private PreparedStatement statment;

    /**
     * Inserts one product and returns true once executeUpdate completes. CODIGO is not among the
     * listed columns, so the new row's code is left to the database.
     */
    @Override
    public boolean inserir(Produto produto) {
        try {

            conexao = ConexaoBancoCaixa.conexao();

            // The VALUES list must hold one placeholder per listed column, and there are 48
            // columns. Adding a column means raising the count passed to createQuestionParams and
            // adding a bind call at the matching position below.
            String sql = "INSERT INTO PRODUTO "
                    + "(SITUACAO, DESCRICAO, FORNECEDOR, CATEGORIA, MARCA, UNIDADE, "
                    + "PRECO_COMPRA, MARKUP_VENDA, MARKUP_MINIMO, PRECO_VENDA, PRECO_MINIMO_VENDA, "
                    + "ESTO_IDEAL, ESTO_MINIMO, PESO, SALDO, ALERTASALDO, AUDITORIA, USABALANCA, ESERVICO, EPROPRIO, "
                    + "ORIGEM, CODIGO_SITUACAO_TRIBUTARIA, CODIGO_CST_SIMPLES_NACIONAL, ALIQUOTA_PERCENTUAL, FCP_PERCENTUAL, MVA_PERCENTUAL, "
                    + "REDBC, REDBCST, DIFERIMENTO, PERCENTUAL_ORIGINARIO, ALIQUOTA_ADREM_ICMS, ALIQUOTA_ADREM_ICMS_RETENCAO, "
                    + "ALIQUOTA_ADREM_ICMS_RETIDO, PERCENTUAL_REDUCAO_ADREM, MOTIVO_REDUCAO_ADREM, CFOP, NCM, CEST, ANP, "
                    + "CODIGO_SITUACAO_PIS, PIS_PERCENTUAL, "
                    + "CODIGO_SITUACAO_COFINS, COFINS_PERCENTUAL, "
                    + "CODIGO_SITUACAO_IPI, IPI_PERCENTUAL, CODIGO_ENQUADRAMENTO_IPI, EUSOCONSUMO, INFORMACAO_ADICIONAL) VALUES ("
                    + BibliotecaDAO.createQuestionParams(48) + ");";

            statment = conexao.prepareStatement(sql);

            // Each bind uses index++, so the order of the set calls must follow the column list
            // exactly. SITUACAO gets 1, DESCRICAO 2, and so on up to INFORMACAO_ADICIONAL at 48.
            int index = 1;

            statment.setString(index++, produto.getSituacao());
            statment.setString(index++, produto.getDescricao());
            // Optional related objects are stored as the string form of their code, or as SQL NULL
            // when the reference is absent.
            statment.setString(index++, produto.getFornecedor() != null ? String.valueOf(produto.getFornecedor().getCodigo()) : null);
            statment.setString(index++, produto.getCategoria() != null ? String.valueOf(produto.getCategoria().getCodigo()) : null);
            statment.setString(index++, produto.getMarca() != null ? String.valueOf(produto.getMarca().getCodigo()) : null);
            statment.setString(index++, produto.getUnidade() != null ? String.valueOf(produto.getUnidade().getCodigo()) : null);
            statment.setBigDecimal(index++, produto.getPreco_compra());
            statment.setBigDecimal(index++, produto.getMarkup_venda());
            statment.setBigDecimal(index++, produto.getMarkup_minimo());
            statment.setBigDecimal(index++, produto.getPreco_venda());
            statment.setBigDecimal(index++, produto.getPreco_minimo_venda());
            statment.setBigDecimal(index++, produto.getEsto_ideal());
            statment.setBigDecimal(index++, produto.getEsto_minimo());
            statment.setBigDecimal(index++, produto.getPeso());
            statment.setBigDecimal(index++, produto.getSaldo());
            statment.setString(index++, produto.getAlertasaldo());
            statment.setString(index++, produto.getAuditoria());
            statment.setString(index++, produto.getUsaBalanca());
            statment.setString(index++, produto.getEServico());
            statment.setString(index++, produto.getEProprio());
            // Origem and the tax situation enums are dereferenced without a null check, so they
            // must be set. A null one throws NullPointerException, which the catch does not
            // handle, although finally still closes the resources.
            statment.setInt(index++, produto.getOrigem().getCodigo());
            statment.setInt(index++, produto.getCodigo_situacao_tributaria().getCodigo());
            statment.setInt(index++, produto.getCodigo_CST_simples_nacional().getCodigo());
            statment.setBigDecimal(index++, produto.getAliquota_percentual());
            statment.setBigDecimal(index++, produto.getFcp_percentual());
            statment.setBigDecimal(index++, produto.getMva_percentual());
            statment.setBigDecimal(index++, produto.getRedBC());
            statment.setBigDecimal(index++, produto.getRedBCST());
            statment.setBigDecimal(index++, produto.getDiferimento());
            statment.setBigDecimal(index++, produto.getPercentual_originario());
            statment.setBigDecimal(index++, produto.getAliquota_adrem_icms());
            statment.setBigDecimal(index++, produto.getAliquota_adrem_icms_retencao());
            statment.setBigDecimal(index++, produto.getAliquota_adrem_icms_retido());
            statment.setBigDecimal(index++, produto.getPercentual_reducao_adrem());
            statment.setString(index++, produto.getMotivo_reducao_adrem() != null ? String.valueOf(produto.getMotivo_reducao_adrem().getCodigo()) : null);
            statment.setString(index++, produto.getCfop() != null ? String.valueOf(produto.getCfop().getCodigo()) : null);
            // NCM is the one reference stored through getCodigoNcm instead of getCodigo.
            statment.setString(index++, produto.getNcm() != null ? String.valueOf(produto.getNcm().getCodigoNcm()) : null);
            statment.setString(index++, produto.getCest() != null ? String.valueOf(produto.getCest().getCodigo()) : null);
            statment.setString(index++, produto.getAnp() != null ? String.valueOf(produto.getAnp().getCodigo()) : null);
            statment.setInt(index++, produto.getCodigo_situacao_pis().getCodigo());
            statment.setBigDecimal(index++, produto.getPis_percentual());
            statment.setInt(index++, produto.getCodigo_situacao_cofins().getCodigo());
            statment.setBigDecimal(index++, produto.getCofins_percentual());
            statment.setInt(index++, produto.getCodigo_situacao_ipi().getCodigo());
            statment.setBigDecimal(index++, produto.getIpi_percentual());
            statment.setString(index++, produto.getCodigo_enquadramento_ipi() != null ? String.valueOf(produto.getCodigo_enquadramento_ipi().getCodigo()) : null);
            // The boolean is stored as the letter S or N. get turns only S back into true.
            statment.setString(index++, produto.isEUsoConsumo() ? "S" : "N");
            statment.setString(index++, produto.getInformacaoAdicional());

            // The affected-row count is ignored. Success means only that no exception was raised.
            statment.executeUpdate();

            return true;

        } catch (ClassNotFoundException | SQLException ex) {
            // Shows an error window whose message ends with the driver's own text, then reports
            // failure to the caller with false.
            ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString(), Mensagem.ERRO_INSERIR_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
            return false;
        } finally {
            // Runs on both the success and failure paths. A failure while closing opens a separate
            // connection-error window but does not change the value already being returned.
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), Mensagem.ERRO_CONEXAO_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
            }
        }
    }

    /**
     * Overwrites all 48 editable columns of the row whose CODIGO equals produto.getCodigo(). Any
     * related object left unset on the Produto is written as NULL, so the object should be fully
     * loaded, for example through get, before it is changed and passed here.
     */
    @Override
    public boolean alterar(Produto produto) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "UPDATE PRODUTO ";
            sql += "SET SITUACAO = ?, DESCRICAO = ?, FORNECEDOR = ?, CATEGORIA = ?, MARCA = ?, UNIDADE = ?, ";
            sql += "PRECO_COMPRA = ?, MARKUP_VENDA = ?, MARKUP_MINIMO = ?, PRECO_VENDA = ?, ";
            sql += "PRECO_MINIMO_VENDA = ?, ESTO_IDEAL = ?, ESTO_MINIMO = ?, ";
            sql += "PESO = ?, SALDO = ?, ALERTASALDO = ?, AUDITORIA = ?, USABALANCA = ?, ESERVICO = ?, EPROPRIO = ?, ";
            sql += "ORIGEM = ?, CODIGO_SITUACAO_TRIBUTARIA = ?, CODIGO_CST_SIMPLES_NACIONAL = ?, "
                    + "ALIQUOTA_PERCENTUAL = ?, FCP_PERCENTUAL = ?, MVA_PERCENTUAL = ?, REDBC = ?, REDBCST = ?, "
                    + "DIFERIMENTO = ?, PERCENTUAL_ORIGINARIO = ?, ALIQUOTA_ADREM_ICMS = ?, ALIQUOTA_ADREM_ICMS_RETENCAO = ?, "
                    + "ALIQUOTA_ADREM_ICMS_RETIDO = ?, PERCENTUAL_REDUCAO_ADREM = ?, MOTIVO_REDUCAO_ADREM = ?, CFOP = ?, NCM = ?, CEST = ?, ANP = ?, CODIGO_SITUACAO_PIS = ?, PIS_PERCENTUAL = ?, "
                    + "CODIGO_SITUACAO_COFINS = ?, COFINS_PERCENTUAL = ?, CODIGO_SITUACAO_IPI = ?, IPI_PERCENTUAL = ?, CODIGO_ENQUADRAMENTO_IPI = ?, EUSOCONSUMO = ?, INFORMACAO_ADICIONAL = ? ";
            // The key placeholder comes after the 48 SET placeholders, so it is parameter 49.
            sql += "WHERE CODIGO = ?;";
            statment = conexao.prepareStatement(sql);

            int index = 1;

            // Bind order mirrors the SET list above column for column. A column added to one list
            // needs its bind at the same position in the other.
            statment.setString(index++, produto.getSituacao());
            statment.setString(index++, produto.getDescricao());
            statment.setString(index++, produto.getFornecedor() != null ? String.valueOf(produto.getFornecedor().getCodigo()) : null);
            statment.setString(index++, produto.getCategoria() != null ? String.valueOf(produto.getCategoria().getCodigo()) : null);
            statment.setString(index++, produto.getMarca() != null ? String.valueOf(produto.getMarca().getCodigo()) : null);
            statment.setString(index++, produto.getUnidade() != null ? String.valueOf(produto.getUnidade().getCodigo()) : null);
            statment.setBigDecimal(index++, produto.getPreco_compra());
            statment.setBigDecimal(index++, produto.getMarkup_venda());
            statment.setBigDecimal(index++, produto.getMarkup_minimo());
            statment.setBigDecimal(index++, produto.getPreco_venda());
            statment.setBigDecimal(index++, produto.getPreco_minimo_venda());
            statment.setBigDecimal(index++, produto.getEsto_ideal());
            statment.setBigDecimal(index++, produto.getEsto_minimo());
            statment.setBigDecimal(index++, produto.getPeso());
            statment.setBigDecimal(index++, produto.getSaldo());
            statment.setString(index++, produto.getAlertasaldo());
            statment.setString(index++, produto.getAuditoria());
            statment.setString(index++, produto.getUsaBalanca());
            statment.setString(index++, produto.getEServico());
            statment.setString(index++, produto.getEProprio());
            statment.setInt(index++, produto.getOrigem().getCodigo());
            statment.setInt(index++, produto.getCodigo_situacao_tributaria().getCodigo());
            statment.setInt(index++, produto.getCodigo_CST_simples_nacional().getCodigo());
            statment.setBigDecimal(index++, produto.getAliquota_percentual());
            statment.setBigDecimal(index++, produto.getFcp_percentual());
            statment.setBigDecimal(index++, produto.getMva_percentual());
            statment.setBigDecimal(index++, produto.getRedBC());
            statment.setBigDecimal(index++, produto.getRedBCST());
            statment.setBigDecimal(index++, produto.getDiferimento());
            statment.setBigDecimal(index++, produto.getPercentual_originario());
            statment.setBigDecimal(index++, produto.getAliquota_adrem_icms());
            statment.setBigDecimal(index++, produto.getAliquota_adrem_icms_retencao());
            statment.setBigDecimal(index++, produto.getAliquota_adrem_icms_retido());
            statment.setBigDecimal(index++, produto.getPercentual_reducao_adrem());
            statment.setString(index++, produto.getMotivo_reducao_adrem() != null ? String.valueOf(produto.getMotivo_reducao_adrem().getCodigo()) : null);
            statment.setString(index++, produto.getCfop() != null ? String.valueOf(produto.getCfop().getCodigo()) : null);
            statment.setString(index++, produto.getNcm() != null ? String.valueOf(produto.getNcm().getCodigoNcm()) : null);
            statment.setString(index++, produto.getCest() != null ? String.valueOf(produto.getCest().getCodigo()) : null);
            statment.setString(index++, produto.getAnp() != null ? String.valueOf(produto.getAnp().getCodigo()) : null);
            statment.setInt(index++, produto.getCodigo_situacao_pis().getCodigo());
            statment.setBigDecimal(index++, produto.getPis_percentual());
            statment.setInt(index++, produto.getCodigo_situacao_cofins().getCodigo());
            statment.setBigDecimal(index++, produto.getCofins_percentual());
            statment.setInt(index++, produto.getCodigo_situacao_ipi().getCodigo());
            statment.setBigDecimal(index++, produto.getIpi_percentual());
            statment.setString(index++, produto.getCodigo_enquadramento_ipi() != null ? String.valueOf(produto.getCodigo_enquadramento_ipi().getCodigo()) : null);
            statment.setString(index++, produto.isEUsoConsumo() ? "S" : "N");
            statment.setString(index++, produto.getInformacaoAdicional());

            // After the 48 column binds the counter stands at 49, which is the WHERE CODIGO
            // placeholder.
            statment.setInt(index++, produto.getCodigo());

            // A code that matches no row updates nothing and the method still returns true.
            statment.executeUpdate();

            return true;

        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_ALTERAR.toString(), Mensagem.ERRO_ALTERAR_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
            return false;
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), Mensagem.ERRO_CONEXAO_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
            }
        }
    }

    /**
     * Deletes by code, binding the code as a string. As in alterar, a code that matches nothing
     * still returns true.
     */
    @Override
    public boolean excluir(String codigo) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "DELETE FROM PRODUTO WHERE codigo = ?;";
            statment = conexao.prepareStatement(sql);

            statment.setString(1, codigo);

            statment.executeUpdate();

            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_EXCLUIR.toString(), Mensagem.ERRO_EXCLUIR_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
            return false;
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), Mensagem.ERRO_CONEXAO_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
            }
        }
    }

    /**
     * Loads one product with all its fields and related objects, or returns null when no row
     * matches or an error occurs.
     */
    @Override
    public Produto get(String CODIGO) {
        try {
            Produto novoProduto = new Produto();

            conexao = ConexaoBancoCaixa.conexao();

            String sql = "SELECT * FROM PRODUTO WHERE CODIGO = ?";

            statment = conexao.prepareStatement(sql);

            statment.setString(1, CODIGO);

            // The helper DAOs are created once per call and used while mapping the row. MarcaDAO
            // is instead created inline where it is used.
            ClienteDAO fornecedorDAO = new ClienteDAO();
            CategoriaDAO categoriaDAO = new CategoriaDAO();
            UnidadeMedidaDAO unidadeDAO = new UnidadeMedidaDAO();
            CfopDAO cfopDAO = new CfopDAO();
            NcmDAO ncmDAO = new NcmDAO();
            CestDAO cestDAO = new CestDAO();
            AnpDAO anpDAO = new AnpDAO();
            UtilsDAO utilsDAO = new UtilsDAO();
            ProdutoEstoqueDAO produtoEstoqueDAO = new ProdutoEstoqueDAO();

            ResultSet rs = statment.executeQuery();

            // The loop returns on the first row. Further rows for the same code, if any, are never
            // read.
            while (rs.next()) {
                novoProduto.setSituacao(rs.getString("SITUACAO"));
                novoProduto.setCodigo(rs.getInt("CODIGO"));
                novoProduto.setDescricao(rs.getString("DESCRICAO"));
                novoProduto.setInformacaoAdicional(rs.getString("INFORMACAO_ADICIONAL"));

                // The supplier is resolved by integer id through ClienteDAO, while category, brand
                // and unit are looked up by their string codes.
                novoProduto.setFornecedor(fornecedorDAO.getClienteFornecedorPorID(rs.getInt("FORNECEDOR")));
                novoProduto.setCategoria(categoriaDAO.get(rs.getString("CATEGORIA")));
                novoProduto.setMarca(new MarcaDAO().get(rs.getString("MARCA")));
                novoProduto.setUnidade(unidadeDAO.get(rs.getString("UNIDADE")));

                novoProduto.setPreco_compra(rs.getBigDecimal("PRECO_COMPRA"));
                novoProduto.setMarkup_venda(rs.getBigDecimal("MARKUP_VENDA"));
                novoProduto.setMarkup_minimo(rs.getBigDecimal("MARKUP_MINIMO"));
                novoProduto.setPreco_venda(rs.getBigDecimal("PRECO_VENDA"));
                novoProduto.setPreco_minimo_venda(rs.getBigDecimal("PRECO_MINIMO_VENDA"));

                novoProduto.setEsto_ideal(rs.getBigDecimal("ESTO_IDEAL"));
                novoProduto.setEsto_minimo(rs.getBigDecimal("ESTO_MINIMO"));
                novoProduto.setPeso(rs.getBigDecimal("PESO"));

                // The balance comes from ProdutoEstoqueDAO.getSaldoProdutoEstoque with first
                // argument 1 and this row's code, not from the SALDO column that inserir and
                // alterar write.
                novoProduto.setSaldo(produtoEstoqueDAO.getSaldoProdutoEstoque(1, rs.getInt("codigo")));

                novoProduto.setAlertasaldo(rs.getString("ALERTASALDO"));
                novoProduto.setAuditoria(rs.getString("AUDITORIA"));
                novoProduto.setUsaBalanca(rs.getString("USABALANCA"));
                novoProduto.setEServico(rs.getString("ESERVICO"));
                novoProduto.setEProprio(rs.getString("EPROPRIO"));

                // Enum fields are rebuilt from integer codes with getByCodigo. JDBC getInt returns
                // 0 for SQL NULL, so a NULL column is looked up as code 0.
                novoProduto.setOrigem(Origem.getByCodigo(rs.getInt("ORIGEM")));
                novoProduto.setCodigo_situacao_tributaria(CodigoSituacaoTribuaria.getByCodigo(rs.getInt("CODIGO_SITUACAO_TRIBUTARIA")));
                novoProduto.setCodigo_CST_simples_nacional(CodigoCSTSimplesNacional.getByCodigo(rs.getInt("CODIGO_CST_SIMPLES_NACIONAL")));
                novoProduto.setAliquota_percentual(rs.getBigDecimal("ALIQUOTA_PERCENTUAL"));
                novoProduto.setFcp_percentual(rs.getBigDecimal("FCP_PERCENTUAL"));
                novoProduto.setMva_percentual(rs.getBigDecimal("MVA_PERCENTUAL"));
                novoProduto.setRedBC(rs.getBigDecimal("REDBC"));
                novoProduto.setRedBCST(rs.getBigDecimal("REDBCST"));
                novoProduto.setDiferimento(rs.getBigDecimal("DIFERIMENTO"));

                novoProduto.setPercentual_originario(rs.getBigDecimal("PERCENTUAL_ORIGINARIO"));
                novoProduto.setAliquota_adrem_icms(rs.getBigDecimal("ALIQUOTA_ADREM_ICMS"));
                novoProduto.setAliquota_adrem_icms_retencao(rs.getBigDecimal("ALIQUOTA_ADREM_ICMS_RETENCAO"));
                novoProduto.setAliquota_adrem_icms_retido(rs.getBigDecimal("ALIQUOTA_ADREM_ICMS_RETIDO"));
                novoProduto.setPercentual_reducao_adrem(rs.getBigDecimal("PERCENTUAL_REDUCAO_ADREM"));
                novoProduto.setMotivo_reducao_adrem(ReducaoAdRem.getByCodigo(rs.getInt("MOTIVO_REDUCAO_ADREM")));

                novoProduto.setCfop(cfopDAO.get(rs.getString("CFOP")));
                novoProduto.setNcm(ncmDAO.get(rs.getString("NCM")));
                novoProduto.setCest(cestDAO.get(rs.getString("CEST")));
                // A NULL ANP column becomes ANP("0", "") instead of a DAO lookup, so the product
                // always carries an ANP object. CFOP, NCM and CEST are passed to their DAOs even
                // when the column is NULL.
                novoProduto.setAnp(rs.getString("ANP") != null ? anpDAO.get(rs.getString("ANP")) : new ANP("0", ""));

                novoProduto.setCodigo_situacao_pis(CodigoSituacaoPis.getByCodigo(rs.getInt("CODIGO_SITUACAO_PIS")));
                novoProduto.setPis_percentual(rs.getBigDecimal("PIS_PERCENTUAL"));
                novoProduto.setCodigo_situacao_cofins(CodigoSituacaoCofins.getByCodigo(rs.getInt("CODIGO_SITUACAO_COFINS")));
                novoProduto.setCofins_percentual(rs.getBigDecimal("COFINS_PERCENTUAL"));
                novoProduto.setCodigo_situacao_ipi(CodigoSituacaoIpi.getByCodigo(rs.getInt("CODIGO_SITUACAO_IPI")));
                novoProduto.setIpi_percentual(rs.getBigDecimal("IPI_PERCENTUAL"));
                novoProduto.setCodigo_enquadramento_ipi(utilsDAO.getEnquadramento(rs.getString("CODIGO_ENQUADRAMENTO_IPI")));

                // Only the exact string S gives true. N, NULL or any other value gives false.
                novoProduto.setEUsoConsumo("S".equals(rs.getString("EUSOCONSUMO")));

                return novoProduto;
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
        // Reached when the query returns no row, or after an exception has been reported.
        return null;
    }

    /**
     * Returns active products with their balance from PRODUTO_ESTOQUE, ordered by code. On failure
     * the list is empty or partly filled.
     */
    @Override
    public List<Produto> listar() {

        List<Produto> lista = new ArrayList<>();

        try {

            conexao = ConexaoBancoCaixa.conexao();
            // The join is an inner join, so a product with no PRODUTO_ESTOQUE row is left out.
            // GROUP BY over every selected column only folds identical rows. A product with two
            // stock rows whose balances are 5 and 8 therefore appears twice.
            String sql = "SELECT P.CODIGO, P.DESCRICAO, P.PRECO_VENDA, P.PRECO_COMPRA, PE.SALDO FROM PRODUTO P, PRODUTO_ESTOQUE PE WHERE P.CODIGO = PE.CODIGO_PRODUTO AND SITUACAO = 'A' "
                    + "GROUP BY P.CODIGO, P.DESCRICAO, P.PRECO_VENDA, P.PRECO_COMPRA, PE.SALDO "
                    + "ORDER BY CODIGO";

            statment = conexao.prepareStatement(sql);
            ResultSet rs = statment.executeQuery();

            while (rs.next()) {

                Produto p = new Produto();

                // Column lookups use lower-case names, and JDBC matches result-set column labels
                // case-insensitively.
                p.setCodigo(rs.getInt("codigo"));
                p.setDescricao(rs.getString("descricao"));
                p.setPreco_venda(rs.getBigDecimal("preco_venda"));
                p.setPreco_compra(rs.getBigDecimal("preco_compra"));
                p.setSaldo(rs.getBigDecimal("saldo"));

                lista.add(p);
            }

        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(), Mensagem.ERRO_LISTAR_MESSAGE.toString(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), Mensagem.ERRO_CONEXAO_MESSAGE.toString(), null).setVisible(true);
            }
        }
        return lista;
    }

    /**
     * Runs the same active-product join as listar but with no ORDER BY, so row order is whatever
     * the database returns.
     */
    @Override
    public List<Produto> listarFiltro(String CODIGO) {

        List<Produto> lista = new ArrayList<>();

        try {

            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT P.CODIGO, P.DESCRICAO, P.PRECO_VENDA, P.PRECO_COMPRA, PE.SALDO FROM PRODUTO P, PRODUTO_ESTOQUE PE WHERE P.CODIGO = PE.CODIGO_PRODUTO AND SITUACAO = 'A' "
                    + "GROUP BY P.CODIGO, P.DESCRICAO, P.PRECO_VENDA, P.PRECO_COMPRA, PE.SALDO ;";

            statment = conexao.prepareStatement(sql);
            ResultSet rs = statment.executeQuery();

            while (rs.next()) {

                Produto p = new Produto();

                p.setCodigo(rs.getInt("codigo"));
                p.setDescricao(rs.getString("descricao"));
                p.setPreco_venda(rs.getBigDecimal("preco_venda"));
                p.setPreco_compra(rs.getBigDecimal("preco_compra"));
                p.setSaldo(rs.getBigDecimal("saldo"));

                lista.add(p);
            }

        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(), Mensagem.ERRO_LISTAR_MESSAGE.toString(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), Mensagem.ERRO_CONEXAO_MESSAGE.toString(), null).setVisible(true);
            }
        }
        return lista;
    }

    /**
     * Same active-product list as listar, sorted by the caller-supplied ORDER BY text spliced
     * directly into the SQL.
     */
    public List<Produto> listarOrder(String ordenacao) {

        List<Produto> lista = new ArrayList<>();

        try {

            conexao = ConexaoBancoCaixa.conexao();

            // ORDER BY cannot be bound as a parameter; only plain column lists are accepted
            if (ordenacao != null && !ordenacao.matches("[\\w., ]+")) {
                // The pattern allows only letters, digits, underscore, dot, comma and space. For
                // example "DESCRICAO, PRECO_VENDA DESC" passes unchanged, while "CODIGO DESC;"
                // contains a semicolon and becomes "CODIGO".
                ordenacao = "CODIGO";
            }

            // The ordering text is concatenated rather than bound, so the check above is the only
            // limit on what reaches the SQL.
            String sql = "SELECT P.CODIGO, P.DESCRICAO, P.PRECO_VENDA, P.PRECO_COMPRA, PE.SALDO FROM PRODUTO P, PRODUTO_ESTOQUE PE WHERE P.CODIGO = PE.CODIGO_PRODUTO AND SITUACAO = 'A' "
                    + "GROUP BY P.CODIGO, P.DESCRICAO, P.PRECO_VENDA, P.PRECO_COMPRA, PE.SALDO "
                    + "ORDER BY " + ordenacao;

            statment = conexao.prepareStatement(sql);
            ResultSet rs = statment.executeQuery();

            while (rs.next()) {

                Produto p = new Produto();

                p.setCodigo(rs.getInt("codigo"));
                p.setDescricao(rs.getString("descricao"));
                p.setPreco_venda(rs.getBigDecimal("preco_venda"));
                p.setPreco_compra(rs.getBigDecimal("preco_compra"));
                p.setSaldo(rs.getBigDecimal("saldo"));

                lista.add(p);
            }

        } catch (ClassNotFoundException | SQLException ex) {
            // Unlike listar, this error window shows the raw exception message as its body text.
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
     * Searches active products by description and, for short input, by barcode. It can exclude
     * consumption items and can append the extra information to each description. nome must be
     * non-null, because its length is read before the try body can report anything.
     */
    public List<Produto> listarFiltro(String nome, String codigo_barras, boolean listarUsoConsumo, boolean obterInformacaoAdicional) {

        List<Produto> lista = new ArrayList<>();

        try {
            // Input longer than 20 characters is treated as description-only. For example "ARROZ"
            // (5 characters) also tries the barcode match, while a 25-character phrase does not.
            boolean filtroPorDescricao = nome.length() > 20;

            conexao = ConexaoBancoCaixa.conexao();

            // The shorter query adds an OR branch that matches the product whose code the
            // CODIGO_BARRAS_VENDA subquery returns for the given barcode, so it has a second
            // placeholder.
            String sql = filtroPorDescricao
                    ? "SELECT P.CODIGO, P.DESCRICAO, P.INFORMACAO_ADICIONAL, P.PRECO_VENDA, PE.SALDO FROM PRODUTO P, PRODUTO_ESTOQUE PE WHERE P.CODIGO = PE.CODIGO_PRODUTO AND UPPER(DESCRICAO) LIKE UPPER(?) AND SITUACAO = 'A'"
                    : "SELECT P.CODIGO, P.DESCRICAO, P.INFORMACAO_ADICIONAL, P.PRECO_VENDA, PE.SALDO FROM PRODUTO P, PRODUTO_ESTOQUE PE WHERE P.CODIGO = PE.CODIGO_PRODUTO AND (UPPER(DESCRICAO) LIKE UPPER(?) OR (P.CODIGO = (SELECT CODIGO_PRODUTO FROM CODIGO_BARRAS_VENDA WHERE CODIGO_BARRAS = ?)) ) AND SITUACAO = 'A'";

            // Appended after every placeholder in the query, so the positions of parameters 1 and
            // 2 do not move.
            if (!listarUsoConsumo) {
                sql += " AND EUSOCONSUMO = 'N'";
            }

            statment = conexao.prepareStatement(sql);

            // The name is wrapped in % wildcards and both sides go through UPPER. "arroz"
            // therefore matches a description such as "PACOTE ARROZ 5KG".
            statment.setString(1, "%" + nome + "%");
            // Parameter 2 exists only in the barcode-aware query. Binding it for the
            // description-only query would refer to a placeholder that is not there.
            if (!filtroPorDescricao) {
                statment.setString(2, codigo_barras);
            }

            ResultSet rs = statment.executeQuery();

            while (rs.next()) {

                Produto produto = new Produto();

                produto.setCodigo(rs.getInt("codigo"));
                produto.setDescricao(rs.getString("descricao"));

                String infoAdicional = rs.getString("informacao_adicional");

                // With the flag set, a description "CAFE" and extra information "500G" become
                // "CAFE 500G". A NULL extra information leaves the description as it is.
                if (obterInformacaoAdicional && infoAdicional != null) {
                    produto.setDescricao(produto.getDescricao() + " " + infoAdicional);
                }

                // Only the sale price and balance are loaded. Purchase price and the other fields
                // stay at the Produto defaults.
                produto.setPreco_venda(rs.getBigDecimal("preco_venda"));
                produto.setSaldo(rs.getBigDecimal("saldo"));

                lista.add(produto);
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
     * Returns the highest product code, or 0 when the table is empty or the query fails.
     */
    public int getLastIdProduto() {
        int id = 0;

        try {
            conexao = ConexaoBancoCaixa.conexao();

            String sql = "Select max(codigo) from produto;";

            statment = conexao.prepareStatement(sql);

            ResultSet rs = statment.executeQuery();

            while (rs.next()) {
                // The aggregate is read through the column label max. The aggregate yields a
                // single row, and a SQL NULL from an empty table comes back as 0 through getInt.
                id = rs.getInt("max");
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
     * Loads a product through one of its sale barcodes. Returns null only on error; when no
     * barcode matches it returns a new, empty Produto, so callers must inspect its fields rather
     * than test for null.
     */
    public Produto getProdutoPorCB(String codigo_barras) {
        Produto produto;

        try {
            produto = new Produto();

            conexao = ConexaoBancoCaixa.conexao();

            // The inner join links the barcode table to the product through
            // codigo_interno_produto.
            String sql = "select * from produto as p inner join codigo_barras_vendas as cbv on p.codigo = cbv.codigo_interno_produto where codigo_barras = ?;";

            statment = conexao.prepareStatement(sql);

            statment.setString(1, codigo_barras);

            ResultSet rs = statment.executeQuery();

            // Only the first matching row is mapped.
            if (rs.next()) {

                produto.setSituacao(rs.getString("situacao"));
                produto.setDescricao(rs.getString("descricao"));
                produto.setInformacaoAdicional(rs.getString("INFORMACAO_ADICIONAL"));
                // Category, brand and unit are rebuilt through fresh DAO instances. The supplier
                // and all tax fields are left unset.
                produto.setCategoria(new CategoriaDAO().get(rs.getString("categoria")));
                produto.setMarca(new MarcaDAO().get(rs.getString("marca")));
                produto.setUnidade(new UnidadeMedidaDAO().get(rs.getString("unidade")));
                produto.setPreco_compra(rs.getBigDecimal("preco_compra"));
                produto.setMarkup_venda(rs.getBigDecimal("markup_venda"));
                produto.setMarkup_minimo(rs.getBigDecimal("markup_minimo"));
                produto.setPreco_venda(rs.getBigDecimal("preco_venda"));
                produto.setPreco_minimo_venda(rs.getBigDecimal("preco_minimo_venda"));
                produto.setEsto_ideal(rs.getBigDecimal("esto_ideal"));
                produto.setEsto_minimo(rs.getBigDecimal("esto_minimo"));
                // The balance comes from ProdutoEstoqueDAO for the company code of new Empresa(1),
                // not from the product's own SALDO column.
                produto.setSaldo(new ProdutoEstoqueDAO().getSaldoProdutoEstoque(new Empresa(1).getCodigo(), rs.getInt("codigo")));
                produto.setPeso(rs.getBigDecimal("peso"));
                produto.setAlertasaldo(rs.getString("alertasaldo"));
                produto.setAuditoria(rs.getString("auditoria"));
                produto.setUsaBalanca(rs.getString("usabalanca"));
                produto.setEProprio(rs.getString("eproprio"));
                produto.setEServico(rs.getString("eservico"));
                produto.setCodigo(rs.getInt("codigo"));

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
        return produto;
    }

        /**
         * Same mapping and empty-versus-null rule as getProdutoPorCB, but matched by exact
         * description. When several products share a description, only the first row returned is
         * used.
         */
        public Produto getFromDescricao(String descricao) {
        Produto produto;

        try {
            produto = new Produto();

            conexao = ConexaoBancoCaixa.conexao();

            String sql = "select * from produto where descricao = ?;";

            statment = conexao.prepareStatement(sql);

            statment.setString(1, descricao);

            ResultSet rs = statment.executeQuery();

            if (rs.next()) {

                produto.setSituacao(rs.getString("situacao"));
                produto.setDescricao(rs.getString("descricao"));
                produto.setInformacaoAdicional(rs.getString("INFORMACAO_ADICIONAL"));
                produto.setCategoria(new CategoriaDAO().get(rs.getString("categoria")));
                produto.setMarca(new MarcaDAO().get(rs.getString("marca")));
                produto.setUnidade(new UnidadeMedidaDAO().get(rs.getString("unidade")));
                produto.setPreco_compra(rs.getBigDecimal("preco_compra"));
                produto.setMarkup_venda(rs.getBigDecimal("markup_venda"));
                produto.setMarkup_minimo(rs.getBigDecimal("markup_minimo"));
                produto.setPreco_venda(rs.getBigDecimal("preco_venda"));
                produto.setPreco_minimo_venda(rs.getBigDecimal("preco_minimo_venda"));
                produto.setEsto_ideal(rs.getBigDecimal("esto_ideal"));
                produto.setEsto_minimo(rs.getBigDecimal("esto_minimo"));
                produto.setSaldo(new ProdutoEstoqueDAO().getSaldoProdutoEstoque(new Empresa(1).getCodigo(), rs.getInt("codigo")));
                produto.setPeso(rs.getBigDecimal("peso"));
                produto.setAlertasaldo(rs.getString("alertasaldo"));
                produto.setAuditoria(rs.getString("auditoria"));
                produto.setUsaBalanca(rs.getString("usabalanca"));
                produto.setEProprio(rs.getString("eproprio"));
                produto.setEServico(rs.getString("eservico"));
                produto.setCodigo(rs.getInt("codigo"));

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
        return produto;
    }
        
    /**
     * Lightweight load by code that reads only scalar columns. It makes no related-object lookups
     * and no stock-balance query. Like the barcode lookup, a missing code gives an empty Produto
     * and an error gives null.
     */
    public Produto getSimples(String codigo) {
        Produto produto;

        try {
            produto = new Produto();

            conexao = ConexaoBancoCaixa.conexao();

            String sql = "select * from produto where codigo = ?;";

            statment = conexao.prepareStatement(sql);

            statment.setString(1, codigo);

            ResultSet rs = statment.executeQuery();

            if (rs.next()) {
                produto.setSituacao(rs.getString("situacao"));
                produto.setDescricao(rs.getString("descricao"));
                produto.setInformacaoAdicional(rs.getString("INFORMACAO_ADICIONAL"));
                produto.setPreco_compra(rs.getBigDecimal("preco_compra"));
                produto.setMarkup_venda(rs.getBigDecimal("markup_venda"));
                produto.setMarkup_minimo(rs.getBigDecimal("markup_minimo"));
                produto.setPreco_venda(rs.getBigDecimal("preco_venda"));
                produto.setPreco_minimo_venda(rs.getBigDecimal("preco_minimo_venda"));
                produto.setEsto_ideal(rs.getBigDecimal("esto_ideal"));
                produto.setEsto_minimo(rs.getBigDecimal("esto_minimo"));
                produto.setPeso(rs.getBigDecimal("peso"));
                produto.setAlertasaldo(rs.getString("alertasaldo"));
                produto.setAuditoria(rs.getString("auditoria"));
                produto.setUsaBalanca(rs.getString("usabalanca"));
                produto.setEProprio(rs.getString("eproprio"));
                produto.setEServico(rs.getString("eservico"));
                produto.setCodigo(rs.getInt("codigo"));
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
        return produto;
    }

    /**
     * Lists products flagged USABALANCA = 'S', with one entry per sale barcode, so a product with
     * two barcodes yields two entries.
     */
    public List<Produto> getProdutosPesaveis() {
        List<Produto> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            // The short aliases CB, D, PV and U are read back by name below, so renaming an alias
            // means changing its getter call too.
            String sql = "SELECT CBV.CODIGO_BARRAS as CB, P.DESCRICAO as D, P.PRECO_VENDA as PV, P.UNIDADE AS U FROM PRODUTO P INNER JOIN CODIGO_BARRAS_VENDAS CBV ON P.CODIGO = CBV.CODIGO_INTERNO_PRODUTO WHERE P.USABALANCA = 'S';";

            statment = conexao.prepareStatement(sql);
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                Produto p = new Produto();
                p.setCodigo(rs.getInt("CB"));
                p.setDescricao(rs.getString("D"));
                p.setPreco_venda(rs.getBigDecimal("PV"));
                p.setUsaBalanca(rs.getString("U"));

                lista.add(p);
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
     * Copies an existing product into a new row with a caller-supplied balance, and returns true
     * once the statement completes.
     */
    public boolean duplicarProduto(int codigo, BigDecimal saldo) {

        try {

            conexao = ConexaoBancoCaixa.conexao();

            // A single INSERT ... SELECT statement. The two column lists must stay in the same
            // order, with the ? standing where SALDO appears in the insert list. Columns named in
            // neither list, such as INFORMACAO_ADICIONAL and EUSOCONSUMO, are not copied.
            String sql = "INSERT INTO PRODUTO (SITUACAO, DESCRICAO, FORNECEDOR, CATEGORIA, MARCA, UNIDADE, "
                    + "PRECO_COMPRA, MARKUP_VENDA, MARKUP_MINIMO, PRECO_VENDA, PRECO_MINIMO_VENDA, "
                    + "ESTO_IDEAL, ESTO_MINIMO, PESO, SALDO, ALERTASALDO, AUDITORIA, USABALANCA, EPROPRIO, ESERVICO, "
                    + "ORIGEM, CODIGO_SITUACAO_TRIBUTARIA, CODIGO_CST_SIMPLES_NACIONAL, ALIQUOTA_PERCENTUAL, FCP_PERCENTUAL, MVA_PERCENTUAL, "
                    + "REDBC, REDBCST, DIFERIMENTO, CFOP, NCM, CEST, ANP, "
                    + "CODIGO_SITUACAO_IPI, IPI_PERCENTUAL, CODIGO_ENQUADRAMENTO_IPI, "
                    + "CODIGO_SITUACAO_PIS, PIS_PERCENTUAL, "
                    + "CODIGO_SITUACAO_COFINS, COFINS_PERCENTUAL) "
                    + "SELECT SITUACAO, DESCRICAO, FORNECEDOR, CATEGORIA, MARCA, "
                    + "UNIDADE, PRECO_COMPRA, MARKUP_VENDA, MARKUP_MINIMO, PRECO_VENDA, PRECO_MINIMO_VENDA, "
                    + "ESTO_IDEAL, ESTO_MINIMO, PESO, ?, ALERTASALDO, AUDITORIA, USABALANCA, EPROPRIO, ESERVICO, "
                    + "ORIGEM, CODIGO_SITUACAO_TRIBUTARIA, CODIGO_CST_SIMPLES_NACIONAL, ALIQUOTA_PERCENTUAL, FCP_PERCENTUAL, MVA_PERCENTUAL, "
                    + "REDBC, REDBCST, DIFERIMENTO, CFOP, NCM, CEST, ANP, CODIGO_SITUACAO_IPI, IPI_PERCENTUAL, "
                    + "CODIGO_ENQUADRAMENTO_IPI, CODIGO_SITUACAO_PIS, PIS_PERCENTUAL, "
                    + "CODIGO_SITUACAO_COFINS, COFINS_PERCENTUAL "
                    + "FROM PRODUTO WHERE PRODUTO.CODIGO = ?";

            statment = conexao.prepareStatement(sql);

            // Parameter 1 is the new balance, placed at the SALDO position of the SELECT list.
            // Parameter 2 picks the source product.
            statment.setBigDecimal(1, saldo);
            statment.setInt(2, codigo);

            // A source code that matches no row inserts nothing, and the method still returns
            // true.
            statment.executeUpdate();

            return true;

        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_DUPLICAR.toString(), ex.getMessage(), null).setVisible(true);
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
     * Lists products whose PRODUTO.SALDO column is above zero, ordered by code. This differs from
     * listar, which takes its balance from PRODUTO_ESTOQUE.
     */
    public List<Produto> estoque() {

        List<Produto> lista = new ArrayList<>();

        try {

            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT codigo, descricao, preco_compra, preco_venda, saldo FROM Produto WHERE saldo > 0 order by codigo;";

            statment = conexao.prepareStatement(sql);
            ResultSet rs = statment.executeQuery();

            while (rs.next()) {

                Produto p = new Produto();

                p.setCodigo(rs.getInt("codigo"));
                p.setDescricao(rs.getString("descricao"));
                p.setPreco_compra(rs.getBigDecimal("preco_compra"));
                p.setPreco_venda(rs.getBigDecimal("preco_venda"));
                p.setSaldo(rs.getBigDecimal("saldo"));

                lista.add(p);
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
     * Returns the codes of products with a positive balance in PRODUTO_ESTOQUE. A csosn of 0 means
     * no tax filter.
     */
    public List<Integer> getCodigosProdutos(int csosn) {
        List<Integer> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT P.CODIGO FROM PRODUTO_ESTOQUE PE, PRODUTO P WHERE PE.codigo_produto = P.codigo AND PE.SALDO > 0";

            // This check and the bind below must agree. With csosn 102 the clause is appended and
            // 102 is bound as parameter 1; with 0 the query has no placeholder and nothing is
            // bound.
            if (csosn != 0) {
                sql += " AND P.CODIGO_CST_SIMPLES_NACIONAL = ?";
            }

            statment = conexao.prepareStatement(sql);

            if (csosn != 0) {
                statment.setInt(1, csosn);
            }

            ResultSet rs = statment.executeQuery();

            // Each positive stock row contributes one code, so a product with two such rows
            // appears twice in the list.
            while (rs.next()) {
                lista.add(rs.getInt("CODIGO"));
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

}

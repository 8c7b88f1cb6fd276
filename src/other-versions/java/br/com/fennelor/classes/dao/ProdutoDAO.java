/*
 * Reads and writes product rows in the PRODUTO table through JDBC, taking a connection from
 * ConexaoBancoCaixa on every call. Each method opens a connection, prepares one statement, binds
 * parameters by position, runs it, and closes both handles in a finally block. SQL and
 * class-loading failures are shown through the error view from ErrorController and become false,
 * null or an empty list instead of being thrown. Full reads rebuild related objects through other
 * DAOs and enums, and take the stock balance from ProdutoEstoqueDAO or from joins with
 * PRODUTO_ESTOQUE. The NULL encodings that inserir and alterar write for an ANP code of 0 and for
 * the XX PIS and COFINS constants are reversed by get.
 */
package br.com.fennelor.classes.dao;

import br.com.fennelor.classes.beans.ANP;
import br.com.fennelor.classes.beans.Empresa;
import br.com.fennelor.classes.beans.Marca;
import br.com.fennelor.classes.beans.Produto;
import br.com.fennelor.classes.beans.enums.CodigoCSTSimplesNacional;
import br.com.fennelor.classes.beans.enums.CodigoSituacaoCofins;
import br.com.fennelor.classes.beans.enums.CodigoSituacaoIpi;
import br.com.fennelor.classes.beans.enums.CodigoSituacaoPis;
import br.com.fennelor.classes.beans.enums.CodigoSituacaoTribuaria;
import br.com.fennelor.classes.beans.enums.Mensagem;
import br.com.fennelor.classes.beans.enums.Origem;
import br.com.fennelor.classes.configuracao.ConexaoBancoCaixa;
import br.com.fennelor.classes.error.ErrorController;
import br.com.fennelor.classes.interfaces.DAO;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

public class ProdutoDAO implements DAO<Produto> {

    /**
     * Connection and statement are instance fields, not locals, and every method overwrites both,
     * so they only refer to the handles of the latest call; one instance therefore serves one call
     * at a time.
     */
    private Connection conexao;
    private PreparedStatement statment;

    /**
     * Inserts one product from its 40 mapped columns; CODIGO is not in the list, so its value is
     * left to the database. Returns true once executeUpdate finishes and false after showing
     * ERRO_INSERIR. Every nested object (fornecedor, categoria, marca, unidade, origem, the tax
     * codes, cfop, ncm, cest, anp, enquadramento) must be non-null: a null throws
     * NullPointerException, which the catch does not handle, so it leaves the method after the
     * finally block runs.
     */
    @Override
    public boolean inserir(Produto obj) {
        try {
            conexao = ConexaoBancoCaixa.conexao();

            // Placeholder positions follow this column list exactly, and the setters below must
            // keep the same order, including ESERVICO at 19 before EPROPRIO at 20.
            String sql = "INSERT INTO PRODUTO (SITUACAO, DESCRICAO, FORNECEDOR, CATEGORIA, MARCA, UNIDADE, PRECO_COMPRA, MARKUP_VENDA, " +
                    "MARKUP_MINIMO, PRECO_VENDA, PRECO_MINIMO_VENDA, ESTO_IDEAL, ESTO_MINIMO, PESO, SALDO, ALERTASALDO, AUDITORIA, USABALANCA, " +
                    "ESERVICO, EPROPRIO, ORIGEM, CODIGO_SITUACAO_TRIBUTARIA, CODIGO_CST_SIMPLES_NACIONAL, ALIQUOTA_PERCENTUAL, FCP_PERCENTUAL, MVA_PERCENTUAL, " +
                    "REDBC, REDBCST, DIFERIMENTO, CFOP, NCM, CEST, ANP, CODIGO_SITUACAO_IPI, IPI_PERCENTUAL, CODIGO_ENQUADRAMENTO_IPI, " +
                    "CODIGO_SITUACAO_PIS, PIS_PERCENTUAL, CODIGO_SITUACAO_COFINS, COFINS_PERCENTUAL) VALUES " +
                    "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";

            statment = conexao.prepareStatement(sql);

            statment.setString(1, obj.getSituacao());
            statment.setString(2, obj.getDescricao());
            // Related entities are stored only by their integer codigo.
            statment.setInt(3, obj.getFornecedor().getCodigo());
            statment.setInt(4, obj.getCategoria().getCodigo());
            statment.setInt(5, obj.getMarca().getCodigo());
            statment.setInt(6, obj.getUnidadeMedida().getCodigo());
            statment.setBigDecimal(7, obj.getPreco_compra());
            statment.setBigDecimal(8, obj.getMarkup_venda());
            statment.setBigDecimal(9, obj.getMarkup_minimo());
            statment.setBigDecimal(10, obj.getPreco_venda());
            statment.setBigDecimal(11, obj.getPreco_minimo_venda());
            statment.setBigDecimal(12, obj.getEsto_ideal());
            statment.setBigDecimal(13, obj.getEsto_minimo());
            statment.setBigDecimal(14, obj.getPeso());
            statment.setBigDecimal(15, obj.getSaldo());
            statment.setString(16, obj.getAlertasaldo());
            statment.setString(17, obj.getAuditoria());
            statment.setString(18, obj.getUsaBalanca());
            statment.setString(19, obj.geteServico());
            statment.setString(20, obj.geteProprio());
            statment.setInt(21, obj.getOrigem().getCodigo());
            statment.setInt(22, obj.getCst().getCodigo());
            statment.setInt(23, obj.getCstSimplesNacional().getCodigo());
            statment.setBigDecimal(24, obj.getAliquota_percentual());
            statment.setBigDecimal(25, obj.getFcp_percentual());
            statment.setBigDecimal(26, obj.getMva_percentual());
            statment.setBigDecimal(27, obj.getRedBC());
            statment.setBigDecimal(28, obj.getRedBCST());
            statment.setBigDecimal(29, obj.getDiferimento());
            statment.setInt(30, obj.getCfop().getCodigo());
            // NCM is stored by its string code, unlike the other references, which are bound as
            // integers.
            statment.setString(31, obj.getNcm().getCodigoNcm());
            statment.setInt(32, obj.getCest().getCodigo());
            // An ANP code of 0 is written as SQL NULL, and any other code as its decimal text, so
            // code 123 becomes the string "123"; get turns a NULL back into ANP(0, "").
            statment.setString(33, (obj.getAnp().getCodigo() == 0 ? null : obj.getAnp().getCodigo() + ""));
            statment.setInt(34, obj.getCstIPI().getCodigo());
            statment.setBigDecimal(35, obj.getIpi_percentual());
            statment.setInt(36, obj.getEnquadramentoIPI().getCodigo());
            // setObject with Types.INTEGER lets one call bind either the integer code or SQL NULL;
            // the XX constant is the value stored as NULL, and get maps a NULL column back through
            // getByCodigo(0).
            statment.setObject(37, (obj.getCstPis() != CodigoSituacaoPis.XX ? obj.getCstPis().getCodigo() : null), Types.INTEGER);
            statment.setBigDecimal(38, obj.getPis_percentual());
            // Same NULL rule as PIS, applied to the COFINS code.
            statment.setObject(39, (obj.getCstCofins() != CodigoSituacaoCofins.XX ? obj.getCstCofins().getCodigo() : null), Types.INTEGER);
            statment.setBigDecimal(40, obj.getCofins_percentual());

            // The affected-row count is ignored; reaching the next line only means the insert ran
            // without an SQLException.
            statment.executeUpdate();

            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            // ClassNotFoundException can only come from ConexaoBancoCaixa.conexao(), the one call
            // here that declares it.
            ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString()).setVisible(true);
            return false;
        } finally {
            // On a first call that fails while connecting or preparing, a field can still be null,
            // hence the checks. A failure while closing is shown as ERRO_CONEXAO and does not
            // change the return value.
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);
            }
        }
    }

    /**
     * Overwrites every mapped column of the row whose CODIGO equals obj.getCodigo(), using the
     * same 40 bindings and NULL encodings as inserir plus the key at position 41. A codigo that
     * matches no row updates nothing, yet true is still returned because the update count is not
     * checked.
     */
    @Override
    public boolean alterar(Produto obj) {

        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "UPDATE PRODUTO " +
                    "SET SITUACAO = ?, DESCRICAO = ?, FORNECEDOR = ?, CATEGORIA = ?, MARCA = ?, UNIDADE = ?, " +
                    "PRECO_COMPRA = ?, MARKUP_VENDA = ?, MARKUP_MINIMO = ?, PRECO_VENDA = ?, PRECO_MINIMO_VENDA = ?, " +
                    "ESTO_IDEAL = ?, ESTO_MINIMO = ?, PESO = ?, SALDO = ?, ALERTASALDO = ?, AUDITORIA = ?, " +
                    "USABALANCA = ?, ESERVICO = ?, EPROPRIO = ?, ORIGEM = ?, CODIGO_SITUACAO_TRIBUTARIA = ?, " +
                    "CODIGO_CST_SIMPLES_NACIONAL = ?, ALIQUOTA_PERCENTUAL = ?, FCP_PERCENTUAL = ?, MVA_PERCENTUAL = ?, " +
                    "REDBC = ?, REDBCST = ?, DIFERIMENTO = ?, CFOP = ?, NCM = ?, CEST = ?, ANP = ?, " +
                    "CODIGO_SITUACAO_IPI = ?, IPI_PERCENTUAL = ?, CODIGO_ENQUADRAMENTO_IPI = ?, " +
                    "CODIGO_SITUACAO_PIS = ?, PIS_PERCENTUAL = ?, CODIGO_SITUACAO_COFINS = ?, " +
                    "COFINS_PERCENTUAL = ? " +
                    "WHERE (CODIGO = ?);";

            statment = conexao.prepareStatement(sql);

            statment.setString(1, obj.getSituacao());
            statment.setString(2, obj.getDescricao());
            statment.setInt(3, obj.getFornecedor().getCodigo());
            statment.setInt(4, obj.getCategoria().getCodigo());
            statment.setInt(5, obj.getMarca().getCodigo());
            statment.setInt(6, obj.getUnidadeMedida().getCodigo());
            statment.setBigDecimal(7, obj.getPreco_compra());
            statment.setBigDecimal(8, obj.getMarkup_venda());
            statment.setBigDecimal(9, obj.getMarkup_minimo());
            statment.setBigDecimal(10, obj.getPreco_venda());
            statment.setBigDecimal(11, obj.getPreco_minimo_venda());
            statment.setBigDecimal(12, obj.getEsto_ideal());
            statment.setBigDecimal(13, obj.getEsto_minimo());
            statment.setBigDecimal(14, obj.getPeso());
            statment.setBigDecimal(15, obj.getSaldo());
            statment.setString(16, obj.getAlertasaldo());
            statment.setString(17, obj.getAuditoria());
            statment.setString(18, obj.getUsaBalanca());
            statment.setString(19, obj.geteServico());
            statment.setString(20, obj.geteProprio());
            statment.setInt(21, obj.getOrigem().getCodigo());
            statment.setInt(22, obj.getCst().getCodigo());
            statment.setInt(23, obj.getCstSimplesNacional().getCodigo());
            statment.setBigDecimal(24, obj.getAliquota_percentual());
            statment.setBigDecimal(25, obj.getFcp_percentual());
            statment.setBigDecimal(26, obj.getMva_percentual());
            statment.setBigDecimal(27, obj.getRedBC());
            statment.setBigDecimal(28, obj.getRedBCST());
            statment.setBigDecimal(29, obj.getDiferimento());
            statment.setInt(30, obj.getCfop().getCodigo());
            statment.setString(31, obj.getNcm().getCodigoNcm());
            statment.setInt(32, obj.getCest().getCodigo());
            statment.setString(33, (obj.getAnp().getCodigo() == 0 ? null : obj.getAnp().getCodigo() + ""));
            statment.setInt(34, obj.getCstIPI().getCodigo());
            statment.setBigDecimal(35, obj.getIpi_percentual());
            statment.setInt(36, obj.getEnquadramentoIPI().getCodigo());
            statment.setObject(37, (obj.getCstPis() != CodigoSituacaoPis.XX ? obj.getCstPis().getCodigo() : null), Types.INTEGER);
            statment.setBigDecimal(38, obj.getPis_percentual());
            statment.setObject(39, (obj.getCstCofins() != CodigoSituacaoCofins.XX ? obj.getCstCofins().getCodigo() : null), Types.INTEGER);
            statment.setBigDecimal(40, obj.getCofins_percentual());
            // The key is bound last to match the WHERE placeholder that follows the 40 SET
            // placeholders, so obj must carry the existing codigo, for example one filled in by
            // get.
            statment.setInt(41, obj.getCodigo());

            statment.executeUpdate();

            return true;
        } catch (ClassNotFoundException | SQLException ex) {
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

    @Override
    public boolean excluir(String codigo) {
        return false;
    }

    /**
     * Loads one product by code with all of its fields. Returns an untouched new Produto when no
     * row matches, and null after showing ERRO_OBTER. Only the first row of the result is read.
     */
    @Override
    public Produto get(String codigo) {
        try {
            Produto p = new Produto();
            conexao = ConexaoBancoCaixa.conexao();

            String sql = "SELECT * FROM produto WHERE codigo = ?";

            statment = conexao.prepareStatement(sql);

            statment.setString(1, codigo);

            ResultSet rs = statment.executeQuery();

            if (rs.next()) {
                p.setSituacao(rs.getString("situacao"));
                p.setDescricao(rs.getString("descricao"));
                // Each related object is rebuilt by its own DAO from the stored code, so a single
                // get issues further lookups through those DAOs while this result set is still
                // open.
                p.setFornecedor(new ClienteDAO().getClienteFornecedorPorID(rs.getInt("fornecedor")));
                p.setCategoria(new CategoriaDAO().get(rs.getString("categoria")));
                p.setMarca(new MarcaDAO().get(rs.getString("marca")));
                p.setUnidadeMedida(new UnidadeMedidaDAO().get(rs.getString("unidade")));
                p.setPreco_compra(rs.getBigDecimal("preco_compra"));
                p.setMarkup_venda(rs.getBigDecimal("markup_venda"));
                p.setMarkup_minimo(rs.getBigDecimal("markup_minimo"));
                p.setPreco_venda(rs.getBigDecimal("preco_venda"));
                p.setPreco_minimo_venda(rs.getBigDecimal("preco_minimo_venda"));
                p.setEsto_ideal(rs.getBigDecimal("esto_ideal"));
                p.setEsto_minimo(rs.getBigDecimal("esto_minimo"));
                // Saldo is not read from PRODUTO.SALDO; it comes from ProdutoEstoqueDAO for the
                // company built as new Empresa(1) and this row's codigo.
                p.setSaldo(new ProdutoEstoqueDAO().getSaldoProdutoEstoque(new Empresa(1).getCodigo(), rs.getInt("codigo")));
                p.setPeso(rs.getBigDecimal("peso"));
                p.setAlertasaldo(rs.getString("alertasaldo"));
                p.setAuditoria(rs.getString("auditoria"));
                p.setUsaBalanca(rs.getString("usabalanca"));
                p.seteServico(rs.getString("eservico"));
                p.seteProprio(rs.getString("eproprio"));

                // Enum columns are read with getInt and mapped back through each enum's
                // getByCodigo, the inverse of the getCodigo values that inserir writes.
                p.setOrigem(Origem.getByCodigo(rs.getInt("origem")));
                p.setCst(CodigoSituacaoTribuaria.getByCodigo(rs.getInt("codigo_situacao_tributaria")));
                p.setCstSimplesNacional(CodigoCSTSimplesNacional.getByCodigo(rs.getInt("codigo_CST_simples_nacional")));
                p.setAliquota_percentual(rs.getBigDecimal("aliquota_percentual"));
                p.setFcp_percentual(rs.getBigDecimal("fcp_percentual"));
                p.setMva_percentual(rs.getBigDecimal("mva_percentual"));
                p.setRedBC(rs.getBigDecimal("redbc"));
                p.setRedBCST(rs.getBigDecimal("redbcst"));
                p.setDiferimento(rs.getBigDecimal("diferimento"));
                p.setCfop(new CfopDAO().get(rs.getString("cfop")));
                p.setNcm(new NcmDAO().get(rs.getString("ncm")));
                p.setCest(new CestDAO().get(rs.getString("cest")));
                // A NULL ANP column becomes ANP(0, ""), which inserir and alterar write back as
                // NULL, so reading and saving an unchanged product keeps the column NULL.
                p.setAnp((rs.getString("anp") != null ? new AnpDAO().get(rs.getString("anp")) : new ANP(0, "")));
                p.setCstIPI(CodigoSituacaoIpi.getByCodigo(rs.getInt("codigo_situacao_ipi")));
                p.setIpi_percentual(rs.getBigDecimal("ipi_percentual"));
                p.setEnquadramentoIPI(new UtilsDAO().getEnquadramento(rs.getString("codigo_enquadramento_ipi")));
                // getString is used only to detect SQL NULL, because getInt would return 0 for it;
                // a NULL PIS code becomes getByCodigo(0).
                p.setCstPis((rs.getString("codigo_situacao_pis") != null ? CodigoSituacaoPis.getByCodigo(rs.getInt("codigo_situacao_pis")) : CodigoSituacaoPis.getByCodigo(0)));
                p.setPis_percentual(rs.getBigDecimal("pis_percentual"));
                // Same NULL handling as PIS, for the COFINS code.
                p.setCstCofins((rs.getString("codigo_situacao_cofins") != null ? CodigoSituacaoCofins.getByCodigo(rs.getInt("codigo_situacao_cofins")) : CodigoSituacaoCofins.getByCodigo(0)));
                p.setCofins_percentual(rs.getBigDecimal("cofins_percentual"));
                p.setCodigo(rs.getInt("codigo"));
            }

            // A missing product is therefore not signalled by null; null comes only from the catch
            // below.
            return p;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString()).setVisible(true);
            return null;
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
     * Lists active products (SITUACAO = 'A') with code, description, both prices and the balance
     * from PRODUTO_ESTOQUE, ordered by code. The comma join keeps only products that have at least
     * one PRODUTO_ESTOQUE row. GROUP BY over every selected column removes identical rows, so a
     * product appears once per distinct saldo among its stock rows. Failures show ERRO_LISTAR and
     * return the rows collected before the error.
     */
    @Override
    public List<Produto> listar() {
        List<Produto> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();

            String sql = "SELECT P.CODIGO, P.DESCRICAO, P.PRECO_VENDA, P.PRECO_COMPRA, PE.SALDO FROM PRODUTO P, PRODUTO_ESTOQUE PE " +
                    "WHERE P.CODIGO = PE.CODIGO_PRODUTO AND SITUACAO = 'A' GROUP BY P.CODIGO, P.DESCRICAO, P.PRECO_VENDA, P.PRECO_COMPRA, PE.SALDO ORDER BY CODIGO";
            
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
     * Same query and row mapping as listar, with the ORDER BY text supplied by tipo.
     */
    public List<Produto> listarOrder(String tipo) {
        List<Produto> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();

            // the ORDER BY clause cannot be a bind parameter, so only plain column lists are accepted
            if (tipo == null || !tipo.matches("[\\w., ]+")) {
                // The check runs after the connection is opened, so the finally block still closes
                // it. The thrown SQLException is caught below like a database error, shows
                // ERRO_LISTAR and yields an empty list. For example "P.DESCRICAO DESC, CODIGO"
                // passes, while any text with quotes, parentheses or a semicolon is refused.
                throw new SQLException("Ordenacao invalida");
            }

            // tipo is appended as-is after ORDER BY, so it must name columns of this select, such
            // as P.PRECO_VENDA; an unknown column fails at execution and gives an empty list.
            String sql = "SELECT P.CODIGO, P.DESCRICAO, P.PRECO_VENDA, P.PRECO_COMPRA, PE.SALDO FROM PRODUTO P, PRODUTO_ESTOQUE PE " +
                    "WHERE P.CODIGO = PE.CODIGO_PRODUTO AND SITUACAO = 'A' GROUP BY P.CODIGO, P.DESCRICAO, P.PRECO_VENDA, P.PRECO_COMPRA, PE.SALDO ORDER BY " + tipo;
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

    @Override
    public List<Produto> listarFiltro(String nome) {
        return null;
    }

    /**
     * Searches active products by description substring, ignoring case, and for short texts also
     * by exact sale barcode from codigo_barras. Each entry carries code, description, sale price
     * and the PRODUTO_ESTOQUE balance, and purchase price is not loaded. nome must not be null,
     * because nome.length() would throw a NullPointerException that the catch does not handle.
     */
    public List<Produto> listarFiltro(String nome, String codigo_barras) {
        List<Produto> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();

            // longer search texts are matched by description only, not as a barcode
            if (nome.length() > 20) {
                // This query has one placeholder, so codigo_barras is not used in this branch.
                String sql = "SELECT P.CODIGO, P.DESCRICAO, P.PRECO_VENDA, PE.SALDO FROM PRODUTO P, PRODUTO_ESTOQUE PE " +
                        "WHERE P.CODIGO = PE.CODIGO_PRODUTO AND UPPER(DESCRICAO) LIKE UPPER(?) AND SITUACAO = 'A';";

                statment = conexao.prepareStatement(sql);
                // Wrapping the text in % lets LIKE match anywhere, so nome "arroz" gives %arroz%,
                // which, with UPPER on both sides, matches "ARROZ TIPO 1". A % or _ typed into
                // nome keeps its LIKE meaning.
                statment.setString(1, "%" + nome + "%");
            } else {
                // The barcode subquery is compared with =, so it must return at most one product
                // for the code. When it returns none, only the description match can select rows.
                String sql = "SELECT P.CODIGO, P.DESCRICAO, P.PRECO_VENDA, PE.SALDO FROM PRODUTO P, PRODUTO_ESTOQUE PE " +
                        "WHERE P.CODIGO = PE.CODIGO_PRODUTO AND (UPPER(DESCRICAO) LIKE UPPER(?) OR " +
                        "(P.CODIGO = (SELECT CODIGO_PRODUTO FROM CODIGO_BARRAS_VENDA WHERE CODIGO_BARRAS = ?)) ) AND SITUACAO = 'A';";

                statment = conexao.prepareStatement(sql);
                statment.setString(1, "%" + nome + "%");
                statment.setString(2, codigo_barras);                
            }
            ResultSet rs = statment.executeQuery();

            while (rs.next()) {
                Produto p = new Produto();
                p.setCodigo(rs.getInt("codigo"));
                p.setDescricao(rs.getString("descricao"));
                p.setPreco_venda(rs.getBigDecimal("preco_venda"));
                p.setSaldo(rs.getBigDecimal("saldo"));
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
     * Returns the highest CODIGO in PRODUTO, or 0 when the table is empty or the query fails.
     */
    public int getLastIdProduto() {
        int id = 0;

        try {
            conexao = ConexaoBancoCaixa.conexao();

            String sql = "Select max(codigo) from produto;";

            statment = conexao.prepareStatement(sql);

            ResultSet rs = statment.executeQuery();

            while (rs.next()) {
                // The unaliased aggregate is read by the label max, so the database must name that
                // column this way. SQL NULL from an empty table reads as 0 through getInt, and the
                // loop runs once for this single-row aggregate.
                id = rs.getInt("max");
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
     * Finds a product through a sale barcode by joining codigo_barras_vendas on
     * codigo_interno_produto. Only the general fields are loaded: fornecedor, tax codes, CFOP,
     * NCM, CEST and ANP are not set, so they stay as new Produto leaves them. Returns an empty
     * Produto when nothing matches and null after showing ERRO_OBTER.
     */
    public Produto getProdutoPorCB(String codigo_barras) {

        try {
            Produto p = new Produto();
            conexao = ConexaoBancoCaixa.conexao();

            String sql = "select * from produto as p inner join codigo_barras_vendas as cbv on p.codigo = cbv.codigo_interno_produto where codigo_barras = ?;";

            statment = conexao.prepareStatement(sql);

            statment.setString(1, codigo_barras);

            ResultSet rs = statment.executeQuery();

            if (rs.next()) {
                p.setSituacao(rs.getString("situacao"));
                p.setDescricao(rs.getString("descricao"));
                p.setCategoria(new CategoriaDAO().get(rs.getString("categoria")));
                p.setMarca(new MarcaDAO().get(rs.getString("marca")));
                p.setUnidadeMedida(new UnidadeMedidaDAO().get(rs.getString("unidade")));
                p.setPreco_compra(rs.getBigDecimal("preco_compra"));
                p.setMarkup_venda(rs.getBigDecimal("markup_venda"));
                p.setMarkup_minimo(rs.getBigDecimal("markup_minimo"));
                p.setPreco_venda(rs.getBigDecimal("preco_venda"));
                p.setPreco_minimo_venda(rs.getBigDecimal("preco_minimo_venda"));
                p.setEsto_ideal(rs.getBigDecimal("esto_ideal"));
                p.setEsto_minimo(rs.getBigDecimal("esto_minimo"));
                // As in get, the balance comes from ProdutoEstoqueDAO, keyed by this row's product
                // code rather than by its SALDO column.
                p.setSaldo(new ProdutoEstoqueDAO().getSaldoProdutoEstoque(new Empresa(1).getCodigo(), rs.getInt("codigo")));
                p.setPeso(rs.getBigDecimal("peso"));
                p.setAlertasaldo(rs.getString("alertasaldo"));
                p.setAuditoria(rs.getString("auditoria"));
                p.setUsaBalanca(rs.getString("usabalanca"));
                p.seteProprio(rs.getString("eproprio"));
                p.seteServico(rs.getString("eservico"));

                p.setCodigo(rs.getInt("codigo"));
            }

            return p;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString()).setVisible(true);
            return null;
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
     * Loads the product whose description equals descricao exactly, with case and spaces included,
     * and fills the same partial set of fields as getProdutoPorCB. When several products share the
     * description, only the first row returned is used, and no ORDER BY fixes which one that is.
     */
    public Produto getFromDescricao(String descricao) {
        try {
            Produto p = new Produto();
            conexao = ConexaoBancoCaixa.conexao();

            String sql = "select * from produto where descricao = ?;";

            statment = conexao.prepareStatement(sql);

            statment.setString(1, descricao);

            ResultSet rs = statment.executeQuery();

            if (rs.next()) {
                p.setSituacao(rs.getString("situacao"));
                p.setDescricao(rs.getString("descricao"));
                p.setCategoria(new CategoriaDAO().get(rs.getString("categoria")));
                p.setMarca(new MarcaDAO().get(rs.getString("marca")));
                p.setUnidadeMedida(new UnidadeMedidaDAO().get(rs.getString("unidade")));
                p.setPreco_compra(rs.getBigDecimal("preco_compra"));
                p.setMarkup_venda(rs.getBigDecimal("markup_venda"));
                p.setMarkup_minimo(rs.getBigDecimal("markup_minimo"));
                p.setPreco_venda(rs.getBigDecimal("preco_venda"));
                p.setPreco_minimo_venda(rs.getBigDecimal("preco_minimo_venda"));
                p.setEsto_ideal(rs.getBigDecimal("esto_ideal"));
                p.setEsto_minimo(rs.getBigDecimal("esto_minimo"));
                p.setSaldo(new ProdutoEstoqueDAO().getSaldoProdutoEstoque(new Empresa(1).getCodigo(), rs.getInt("codigo")));
                p.setPeso(rs.getBigDecimal("peso"));
                p.setAlertasaldo(rs.getString("alertasaldo"));
                p.setAuditoria(rs.getString("auditoria"));
                p.setUsaBalanca(rs.getString("usabalanca"));
                p.seteProprio(rs.getString("eproprio"));
                p.seteServico(rs.getString("eservico"));

                p.setCodigo(rs.getInt("codigo"));
            }

            return p;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString()).setVisible(true);
            return null;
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
     * Lists products flagged USABALANCA = 'S', one entry per row of codigo_barras_vendas. A
     * product with two sale barcodes yields two entries, and one without any barcode yields none.
     * The short aliases CB, D, PV and U are the labels read back below.
     */
    public List<Produto> getProdutosPesaveis() {
        List<Produto> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();

            String sql = "SELECT CBV.CODIGO_BARRAS as CB, P.DESCRICAO as D, P.PRECO_VENDA as PV, P.UNIDADE AS U " +
                    "FROM PRODUTO P INNER JOIN CODIGO_BARRAS_VENDAS CBV ON P.CODIGO = CBV.CODIGO_INTERNO_PRODUTO " +
                    "WHERE P.USABALANCA = 'S';";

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
     * Copies the product with code codigo into a new row with a single INSERT ... SELECT and
     * replaces only SALDO with the given saldo. CODIGO is absent from both column lists, so the
     * copy gets its code from the database, while description, prices and tax fields match the
     * source. If codigo matches no row, the SELECT yields nothing and no row is inserted, yet true
     * is still returned.
     */
    public boolean duplicarProduto(int codigo, BigDecimal saldo) {
        try {
            conexao = ConexaoBancoCaixa.conexao();

            String sql = "INSERT INTO PRODUTO (SITUACAO, DESCRICAO, FORNECEDOR, CATEGORIA, MARCA, UNIDADE, PRECO_COMPRA, "
                    + "MARKUP_VENDA, MARKUP_MINIMO, PRECO_VENDA, PRECO_MINIMO_VENDA, ESTO_IDEAL, ESTO_MINIMO, PESO, SALDO, "
                    + "ALERTASALDO, AUDITORIA, USABALANCA, EPROPRIO, ESERVICO, ORIGEM, CODIGO_SITUACAO_TRIBUTARIA, "
                    + "CODIGO_CST_SIMPLES_NACIONAL, ALIQUOTA_PERCENTUAL, FCP_PERCENTUAL, MVA_PERCENTUAL, REDBC, REDBCST, "
                    + "DIFERIMENTO, CFOP, NCM, CEST, ANP, CODIGO_SITUACAO_IPI, IPI_PERCENTUAL, CODIGO_ENQUADRAMENTO_IPI, "
                    + "CODIGO_SITUACAO_PIS, PIS_PERCENTUAL, CODIGO_SITUACAO_COFINS, COFINS_PERCENTUAL) "
                    + "SELECT SITUACAO, DESCRICAO, FORNECEDOR, CATEGORIA, MARCA, UNIDADE, PRECO_COMPRA, "
                    + "MARKUP_VENDA, MARKUP_MINIMO, PRECO_VENDA, PRECO_MINIMO_VENDA, ESTO_IDEAL, ESTO_MINIMO, "
                    + "PESO, ?, ALERTASALDO, AUDITORIA, USABALANCA, EPROPRIO, ESERVICO, ORIGEM, "
                    + "CODIGO_SITUACAO_TRIBUTARIA, CODIGO_CST_SIMPLES_NACIONAL, ALIQUOTA_PERCENTUAL, FCP_PERCENTUAL, "
                    + "MVA_PERCENTUAL, REDBC, REDBCST, DIFERIMENTO, CFOP, NCM, CEST, ANP, CODIGO_SITUACAO_IPI, "
                    + "IPI_PERCENTUAL, CODIGO_ENQUADRAMENTO_IPI, CODIGO_SITUACAO_PIS, PIS_PERCENTUAL, CODIGO_SITUACAO_COFINS, "
                    + "COFINS_PERCENTUAL "
                    + "FROM PRODUTO WHERE PRODUTO.CODIGO = ?";

            // Parameter 1 is the ? in the SELECT list that stands in for SALDO, and parameter 2 is
            // the WHERE key, matching their order in the text.
            statment = conexao.prepareStatement(sql);            
            statment.setBigDecimal(1, saldo);
            statment.setInt(2, codigo);

            statment.executeUpdate();

            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_DUPLICAR.toString()).setVisible(true);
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
     * Lists products whose own PRODUTO.SALDO column is above 0, ordered by code. Unlike listar, it
     * does not join PRODUTO_ESTOQUE and does not filter on SITUACAO, so inactive products with a
     * positive saldo are included.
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
     * Returns the codes of products with a positive balance in PRODUTO_ESTOQUE, optionally limited
     * to one value of CODIGO_CST_SIMPLES_NACIONAL; csosn = 0 means no filter. Nothing groups the
     * result, so a product with several stock rows above 0 appears once per such row.
     */
    public List<Integer> getCodigosProdutos(int csosn) {
        List<Integer> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();

            String sql = "SELECT P.CODIGO FROM PRODUTO_ESTOQUE PE, PRODUTO P WHERE PE.codigo_produto = P.codigo AND PE.SALDO > 0";
            // The same csosn != 0 test guards both the SQL suffix and the bind, which keeps the
            // placeholder count and the parameters in step. For example, csosn = 7 appends the
            // condition and binds 7 at index 1, while 0 runs the query with no parameters.
            if (csosn != 0) {
                sql += " AND P.CODIGO_CST_SIMPLES_NACIONAL = ?";
            }

            statment = conexao.prepareStatement(sql);
            if (csosn != 0) {
                statment.setInt(1, csosn);
            }            

            ResultSet rs = statment.executeQuery();

            while (rs.next()) {
                lista.add(rs.getInt("CODIGO"));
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

        // An empty list means either that no product matched or that a failure was already shown
        // as ERRO_LISTAR.
        return lista;
    }

}

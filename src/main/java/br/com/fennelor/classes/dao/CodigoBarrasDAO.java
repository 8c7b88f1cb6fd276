/*
 * Reads and writes rows of the codigo_barras_venda table, which links a barcode to a product along
 * with a multiplier and a unit of measure. Each method that touches the database opens its own
 * connection through ConexaoBancoCaixa and runs one prepared statement. It maps each returned row
 * into a CodigoBarras, then closes the connection and statement in a finally block. The product of
 * each mapped row is loaded by a further ProdutoDAO.get call, using either the instance's
 * ProdutoDAO or one passed in. Driver and SQL failures are not thrown: they open an
 * ErrorController error view, and the method returns false, null or the list built so far.
 */
package br.com.fennelor.classes.dao;

import br.com.fennelor.classes.beans.CodigoBarras;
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
 * Implements the generic DAO contract for CodigoBarras, keyed by String, and adds lookups by
 * barcode and by product id plus checks on unit and product flags.
 */
public class CodigoBarrasDAO implements DAO<CodigoBarras> {

    /**
     * Connection and statement are instance fields that every call reassigns and closes in its own
     * finally block, so they carry nothing useful between calls.
     */
    private Connection conexao;
    private PreparedStatement statment;
    /**
     * Turns codigo_produto into a full product for every mapped row; it is set once, by whichever
     * constructor runs.
     */
    private ProdutoDAO produtoDAO;

    /**
     * Creates its own ProdutoDAO for product lookups.
     */
    public CodigoBarrasDAO() {
        produtoDAO = new ProdutoDAO();
    }

    /**
     * Uses the given ProdutoDAO for all product lookups, so callers can share one instance.
     */
    public CodigoBarrasDAO(ProdutoDAO produtoDAO) {
        this.produtoDAO = produtoDAO;
    }

    @Override
    public boolean inserir(CodigoBarras codigoBarras) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "insert into codigo_barras_venda (codigo_produto, codigo_barras, multiplicador, unidade_medida)"
                    + "values (?, ?, ?, ?)";
            statment = conexao.prepareStatement(sql);
            statment.setInt(1, codigoBarras.getProduto().getCodigo());
            statment.setString(2, codigoBarras.getCodigo_barras());
            statment.setString(3, codigoBarras.getMultiplicador());
            statment.setString(4, codigoBarras.getUnidade_medida());
            statment.executeUpdate();
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, "Cogido de barras já existe ou invalido!", ex.getMessage(), null).setVisible(true);
            return false;
        } finally {
            // Runs after the return or the catch alike, so every exit closes what was opened; the
            // null checks cover a failure before the connection or statement existed.
            try {
                if (conexao != null) {
                    conexao.close();
                }
                if (statment != null) {
                    statment.close();
                }
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
    }

    @Override
    public boolean alterar(CodigoBarras codigoBarras) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "UPDATE codigo_barras_venda SET codigo_produto = ?, codigo_barras = ?, multiplicador = ?, unidade_medida = ?"
                    + "WHERE codigo = ?";
            statment = conexao.prepareStatement(sql);
            statment.setInt(1, codigoBarras.getProduto().getCodigo());
            statment.setString(2, codigoBarras.getCodigo_barras());
            statment.setString(3, codigoBarras.getMultiplicador());
            statment.setString(4, codigoBarras.getUnidade_medida());
            statment.setInt(5, codigoBarras.getCodigo());
            statment.executeUpdate();
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_ALTERAR.toString(), ex.getMessage(), null).setVisible(true);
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

    @Override
    public boolean excluir(String codigo) {
        return false;
    }

    @Override
    public List<CodigoBarras> listar() {
        List<CodigoBarras> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "select * from codigo_barras_venda order by codigo;";
            statment = conexao.prepareStatement(sql);
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                CodigoBarras cb = new CodigoBarras();
                cb.setCodigo(rs.getInt("codigo"));
                // One extra ProdutoDAO.get per row, keyed by codigo_produto read as text.
                cb.setProduto(this.produtoDAO.get(rs.getString("codigo_produto")));
                cb.setCodigo_barras(rs.getString("codigo_barras"));
                cb.setMultiplicador(rs.getString("multiplicador"));
                cb.setUnidade_medida(rs.getString("unidade_medida"));
                lista.add(cb);
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_EXCLUIR.toString(), ex.getMessage(), null).setVisible(true);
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

    @Override
    public CodigoBarras get(String codigo) {
        try {
            CodigoBarras cb = new CodigoBarras();
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM codigo_barras_venda WHERE codigo = ?";
            statment = conexao.prepareStatement(sql);
            statment.setInt(1, Integer.parseInt(codigo));
            ResultSet rs = statment.executeQuery();
            // If several rows matched, each one overwrites the same object, leaving the values of
            // the last row read.
            while (rs.next()) {
                cb.setCodigo(rs.getInt("codigo"));
                cb.setProduto(this.produtoDAO.get(rs.getString("codigo_produto")));
                cb.setCodigo_barras(rs.getString("codigo_barras"));
                cb.setMultiplicador(rs.getString("multiplicador"));
                cb.setUnidade_medida(rs.getString("unidade_medida"));
            }
            return cb;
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
    }

    @Override
    public List<CodigoBarras> listarFiltro(String nome) {
        return null;
    }

    /**
     * Returns all barcodes of one product ordered by codigo, or an empty list when the product has
     * none.
     */
    public List<CodigoBarras> listarCBProduto(int id_produto) {
        List<CodigoBarras> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "select * from codigo_barras_venda where codigo_produto = ? order by codigo;";
            statment = conexao.prepareStatement(sql);
            statment.setInt(1, id_produto);
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                CodigoBarras cb = new CodigoBarras();
                cb.setCodigo(rs.getInt("codigo"));
                cb.setProduto(this.produtoDAO.get(rs.getString("codigo_produto")));
                cb.setCodigo_barras(rs.getString("codigo_barras"));
                cb.setMultiplicador(rs.getString("multiplicador"));
                cb.setUnidade_medida(rs.getString("unidade_medida"));
                lista.add(cb);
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
     * The subquery finds the product that owns the given barcode, and the outer query returns all
     * barcodes of that product, including the given one. An unknown barcode makes the subquery
     * yield no value, so nothing matches and the list is empty. If the barcode were stored for two
     * products, the scalar subquery would return two rows, which the database rejects; that error
     * is shown as ERRO_LISTAR.
     */
    public List<CodigoBarras> listarCodigosDeBarra(String codigoBarras) {
        List<CodigoBarras> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "select * from codigo_barras_venda where codigo_produto = (select codigo_produto from codigo_barras_venda where codigo_barras = ?) order by codigo";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, codigoBarras);
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                CodigoBarras cb = new CodigoBarras();
                cb.setCodigo(rs.getInt("codigo"));
                cb.setProduto(this.produtoDAO.get(rs.getString("codigo_produto")));
                cb.setCodigo_barras(rs.getString("codigo_barras"));
                cb.setMultiplicador(rs.getString("multiplicador"));
                cb.setUnidade_medida(rs.getString("unidade_medida"));
                lista.add(cb);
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
     * Maps only the first row for the barcode. Returns null both when no row matches and after a
     * caught error.
     */
    public CodigoBarras getCodigoBarrasPorCodigoBarras(String codigoBarras) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM codigo_barras_venda WHERE codigo_barras = ?";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, codigoBarras);
            ResultSet rs = statment.executeQuery();
            if (rs.next()) {
                CodigoBarras cb = new CodigoBarras();
                cb.setCodigo(rs.getInt("codigo"));
                cb.setProduto(this.produtoDAO.get(rs.getString("codigo_produto")));
                cb.setCodigo_barras(rs.getString("codigo_barras"));
                cb.setMultiplicador(rs.getString("multiplicador"));
                cb.setUnidade_medida(rs.getString("unidade_medida"));
                return cb;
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
        return null;
    }

    /**
     * Runs the same query and mapping as getCodigoBarrasPorCodigoBarras, with the same null
     * results.
     */
    public CodigoBarras getCodigoBarrasRecuperacaoItens(String codigoBarras) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM codigo_barras_venda WHERE codigo_barras = ?";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, codigoBarras);
            ResultSet rs = statment.executeQuery();
            if (rs.next()) {
                CodigoBarras cb = new CodigoBarras();
                cb.setCodigo(rs.getInt("codigo"));
                cb.setProduto(this.produtoDAO.get(rs.getString("codigo_produto")));
                cb.setCodigo_barras(rs.getString("codigo_barras"));
                cb.setMultiplicador(rs.getString("multiplicador"));
                cb.setUnidade_medida(rs.getString("unidade_medida"));
                return cb;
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
        return null;
    }

    /**
     * Returns the first barcode row of the product. The query has no ORDER BY, so when a product
     * has several barcodes, the database decides which row comes first.
     */
    public CodigoBarras getCodigoBarrasPorIDProduto(int codigo_produto) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM codigo_barras_venda WHERE codigo_produto = ?";
            statment = conexao.prepareStatement(sql);
            statment.setInt(1, codigo_produto);
            ResultSet rs = statment.executeQuery();
            if (rs.next()) {
                CodigoBarras cb = new CodigoBarras();
                cb.setCodigo(rs.getInt("codigo"));
                cb.setProduto(this.produtoDAO.get(rs.getString("codigo_produto")));
                cb.setCodigo_barras(rs.getString("codigo_barras"));
                cb.setMultiplicador(rs.getString("multiplicador"));
                cb.setUnidade_medida(rs.getString("unidade_medida"));
                return cb;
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
        return null;
    }

    /**
     * Same as the single-argument overload, except that the product is loaded through the given
     * ProdutoDAO instead of the instance's.
     */
    public CodigoBarras getCodigoBarrasPorIDProduto(int codigo_produto, ProdutoDAO produtoDAO) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM codigo_barras_venda WHERE codigo_produto = ?";
            statment = conexao.prepareStatement(sql);
            statment.setInt(1, codigo_produto);
            ResultSet rs = statment.executeQuery();
            if (rs.next()) {
                CodigoBarras cb = new CodigoBarras();
                cb.setCodigo(rs.getInt("codigo"));
                cb.setProduto(produtoDAO.get(rs.getString("codigo_produto")));
                cb.setCodigo_barras(rs.getString("codigo_barras"));
                cb.setMultiplicador(rs.getString("multiplicador"));
                cb.setUnidade_medida(rs.getString("unidade_medida"));
                return cb;
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        return null;
    }

    public CodigoBarras getCodigoBarrasPorIDProduto(int codigo_produto, int csosn, ProdutoDAO produtoDAO) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            // Joins PRODUTO so the product can also be required to carry a given CSOSN code. For
            // example, csosn 0 binds only the product id, while csosn 5 appends the condition and
            // binds 5 as parameter 2. The two csosn checks must stay in step, or the number of
            // bound values won't match the placeholders in the SQL.
            String sql = "SELECT CBV.CODIGO, CBV.CODIGO_PRODUTO, CBV.CODIGO_BARRAS, CBV.MULTIPLICADOR, CBV.UNIDADE_MEDIDA FROM CODIGO_BARRAS_VENDA CBV, PRODUTO P WHERE CBV.CODIGO_PRODUTO = P.CODIGO AND P.CODIGO = ?";
            // csosn 0 means no filter by CSOSN
            if (csosn != 0) {
                sql = sql + " AND P.CODIGO_CST_SIMPLES_NACIONAL = ?";
            }
            statment = conexao.prepareStatement(sql);
            statment.setInt(1, codigo_produto);

            if (csosn != 0) {
                statment.setInt(2, csosn);
            }
            ResultSet rs = statment.executeQuery();
            // A product whose CSOSN differs from the filter yields no row and therefore null.
            if (rs.next()) {
                CodigoBarras cb = new CodigoBarras();
                cb.setCodigo(rs.getInt("codigo"));
                cb.setProduto(produtoDAO.get(rs.getString("codigo_produto")));
                cb.setCodigo_barras(rs.getString("codigo_barras"));
                cb.setMultiplicador(rs.getString("multiplicador"));
                cb.setUnidade_medida(rs.getString("unidade_medida"));
                return cb;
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
        return null;
    }

    /**
     * True if any row for the barcode has a unit exactly equal to "CX  ". The comparison is case-
     * and padding-sensitive, so "CX" without the two spaces gives false. An unknown barcode or a
     * caught error also gives false.
     */
    public boolean isCaixa(String codigoBarras) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT unidade_medida FROM codigo_barras_venda WHERE codigo_barras = ?";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, codigoBarras);
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                // unidade_medida comes space-padded from the database
                if (rs.getString("unidade_medida").equals("CX  ")) {
                    return true;
                }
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
        return false;
    }

    /**
     * Same rules as isCaixa, but matching "KG  " with its two trailing spaces.
     */
    public boolean isKG(String codigoBarras) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT unidade_medida FROM codigo_barras_venda WHERE codigo_barras = ?";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, codigoBarras);
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                if (rs.getString("unidade_medida").equals("KG  ")) {
                    return true;
                }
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
        return false;
    }

    /**
     * Reads the EUSOCONSUMO flag of the product that owns the barcode, through a join. Only the
     * first row is read. "S" gives true, while any other value, a null column, an unknown barcode
     * or a caught error gives false.
     */
    public boolean isUsoConsumo(String codigoBarras) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT PRODUTO.EUSOCONSUMO FROM CODIGO_BARRAS_VENDA, PRODUTO WHERE CODIGO_BARRAS_VENDA.CODIGO_PRODUTO = PRODUTO.CODIGO AND CODIGO_BARRAS_VENDA.CODIGO_BARRAS = ?;";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, codigoBarras);
            ResultSet rs = statment.executeQuery();
            if (rs.next()) {
                return "S".equals(rs.getString("EUSOCONSUMO"));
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
        return false;
    }

    /**
     * Returns product codes, not barcodes: one entry per barcode row whose product has SITUACAO
     * 'A'. A product with three barcodes therefore appears three times, and a product without
     * barcodes does not appear at all.
     */
    public List<Integer> listarCodigoBarras() {
        List<Integer> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT CODIGO_PRODUTO FROM CODIGO_BARRAS_VENDA CBV "
                    + "INNER JOIN PRODUTO P ON CBV.CODIGO_PRODUTO = P.CODIGO "
                    + "WHERE P.SITUACAO = 'A';";
            statment = conexao.prepareStatement(sql);
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                lista.add(rs.getInt("codigo_produto"));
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

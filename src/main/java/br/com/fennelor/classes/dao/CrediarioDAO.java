/*
 * Reads and writes rows of the CONTROLE_CREDIARIO table and maps them to Crediario beans. Each
 * method opens a fresh connection from ConexaoBancoCaixa, keeps it and its PreparedStatement in
 * the two shared fields, runs one statement, and closes both in its finally block. Failures are
 * not thrown to callers: they open an error screen through ErrorController, and the method falls
 * back to false, an empty or partial list, or null. Every row read goes through the same
 * column-to-setter mapping, with the user and client resolved through UsuarioDAO and ClienteDAO
 * for each row.
 */
package br.com.fennelor.classes.dao;

import br.com.fennelor.classes.beans.Crediario;
import br.com.fennelor.classes.beans.enums.Mensagem;
import br.com.fennelor.classes.configuracao.ConexaoBancoCaixa;
import br.com.fennelor.classes.error.ErrorController;
import br.com.fennelor.classes.interfaces.DAO;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements the generic DAO contract for Crediario and adds partial updates and several filtered
 * listings on top of it.
 */
public class CrediarioDAO implements DAO<Crediario> {

    /**
     * Both fields are reassigned at the start of every method and closed in its finally block, so
     * they hold only closed handles between calls. An instance should run one call at a time,
     * since a second call would overwrite the handles the first one is about to close.
     */
    private Connection conexao;
    private PreparedStatement statment;

    @Override
    public boolean inserir(Crediario crediario) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            // The twelve placeholders follow the column list in order, and the setters below must
            // keep that order because JDBC binds by position.
            String sql = "INSERT INTO CONTROLE_CREDIARIO (CODIGO_USUARIO, CODIGO_CLIENTE, CODIGO_SERIE, CODIGO_NUMERO, "
                    + "CODIGO_PONTO_VENDA, DATA_EMISSAO, DATA_VENCIMENTO, HORA_EMISSAO, VALOR_CADASTRO, VALOR_PAGO, OBSERVACAO, QUITADA) "
                    + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";
            statment = conexao.prepareStatement(sql);
            // Usuario and Cliente must be non-null here, and only their codes are stored. A
            // NullPointerException is not among the caught exceptions, so it reaches the caller
            // after the finally block closes the connection.
            statment.setInt(1, crediario.getUsuario().getCodigo());
            statment.setInt(2, crediario.getCliente().getCodigo());
            statment.setInt(3, crediario.getSerie());
            statment.setInt(4, crediario.getNumeracao());
            statment.setInt(5, crediario.getPonto_venda());           
            // Emission date, due date and time are bound as text with no parsing, unlike
            // alterarDataVencimento. The strings must already be in a form the database can
            // convert to its column types.
            statment.setString(6, crediario.getData());
            statment.setString(7, crediario.getData_vencimento());
            statment.setString(8, crediario.getHora());
            // The names cross over here: the bean's valor_total is stored as VALOR_CADASTRO and
            // its valor_subtotal as VALOR_PAGO. Every reader in this class maps them back the same
            // way.
            statment.setBigDecimal(9, crediario.getValor_total());
            statment.setBigDecimal(10, crediario.getValor_subtotal());
            statment.setString(11, crediario.getObservacao());
            statment.setString(12, crediario.getQuitada());
            
            statment.executeUpdate(); 
            
            // true means executeUpdate finished without an SQLException.
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            // gera a tela de erro com um mensagem e como o erro            
            ErrorController
                    .getViewError(ex, Mensagem.ERRO_INSERIR.toString())
                    .setVisible(true);
        } finally {
            try {
                // A failure while closing opens a separate connection error screen but does not
                // replace the return value already chosen in the try block.
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                // gera a tela de erro com um mensagem e como o erro            
                ErrorController
                        .getViewError(ex, Mensagem.ERRO_CONEXAO.toString())
                        .setVisible(true);
            }
        }
        // Reached only when the try block threw one of the caught exceptions.
        return false;
    }

    @Override
    public boolean alterar(Crediario crediario) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            // Only the seven data columns are rewritten. The five key columns appear solely in
            // WHERE, so a record's user, client, series, number and point of sale cannot be
            // changed through this method.
            String sql = "UPDATE CONTROLE_CREDIARIO SET "
                    + "DATA_EMISSAO = ?, "
                    + "DATA_VENCIMENTO = ?, "
                    + "HORA_EMISSAO = ?, "
                    + "VALOR_CADASTRO = ?, "
                    + "VALOR_PAGO = ?, "
                    + "OBSERVACAO = ?, "
                    + "QUITADA = ? "
                    + "WHERE "
                    + "(CODIGO_USUARIO = ?) AND (CODIGO_CLIENTE = ?) AND (CODIGO_SERIE = ?) AND (CODIGO_NUMERO = ?) AND (CODIGO_PONTO_VENDA = ?);";
            statment = conexao.prepareStatement(sql);
            // Positions 1 to 7 bind the SET values and positions 8 to 12 bind the WHERE keys,
            // mirroring the SQL text. Reordering one side without the other would write values
            // into the wrong columns or match no row.
            statment.setString(1, crediario.getData());
            statment.setString(2, crediario.getData_vencimento());
            statment.setString(3, crediario.getHora());
            statment.setBigDecimal(4, crediario.getValor_total());
            statment.setBigDecimal(5, crediario.getValor_subtotal());
            statment.setString(6, crediario.getObservacao());
            statment.setString(7, crediario.getQuitada());
            statment.setInt(8, crediario.getUsuario().getCodigo());
            statment.setInt(9, crediario.getCliente().getCodigo());  
            statment.setInt(10, crediario.getSerie());
            statment.setInt(11, crediario.getNumeracao());
            statment.setInt(12, crediario.getPonto_venda());  
            
            // If no row matches all five keys, the update affects zero rows and the method still
            // returns true, because the returned count is not checked.
            statment.executeUpdate();  
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            // gera a tela de erro com um mensagem e como o erro            
            ErrorController
                    .getViewError(ex, Mensagem.ERRO_ALTERAR.toString())
                    .setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                // gera a tela de erro com um mensagem e como o erro            
                ErrorController
                        .getViewError(ex, Mensagem.ERRO_CONEXAO.toString())
                        .setVisible(true);
            }
        }
        return false;
    }

    @Override
    public boolean excluir(String codigo) {
        return false;
    }

    @Override
    public List<Crediario> listar() {
        // The list is created before the try. A failure partway through the loop therefore returns
        // the rows mapped so far, possibly none, rather than null.
        List<Crediario> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            // Returns every record in the table, ordered by number only. Rows that share a number
            // across series or points of sale have no defined order among themselves.
            String sql = "select * from controle_crediario order by codigo_numero;";

            statment = conexao.prepareStatement(sql);

            ResultSet rs = statment.executeQuery();

            while (rs.next()) {
                Crediario c = new Crediario();
                // A new UsuarioDAO and ClienteDAO are built for every row here, whereas the other
                // listings create one of each before the loop. Either way, each row costs one user
                // lookup and one client lookup.
                c.setUsuario(new UsuarioDAO().get(rs.getString("codigo_usuario")));
                c.setCliente(new ClienteDAO().getClientePorID(rs.getInt("codigo_cliente")));
                c.setSerie(rs.getInt("codigo_serie"));
                c.setNumeracao(rs.getInt("codigo_numero"));
                c.setPonto_venda(rs.getInt("codigo_ponto_venda"));
                // Dates and the time come back as the driver's string rendering of the columns,
                // and the bean stores them as those strings.
                c.setData(rs.getString("data_emissao"));
                c.setData_vencimento(rs.getString("data_vencimento"));
                c.setHora(rs.getString("hora_emissao"));
                c.setValor_total(rs.getBigDecimal("valor_cadastro"));
                c.setValor_subtotal(rs.getBigDecimal("valor_pago"));
                c.setObservacao(rs.getString("observacao"));
                c.setQuitada(rs.getString("quitada"));

                lista.add(c);
            }

        } catch (ClassNotFoundException | SQLException ex) {
            // gera a tela de erro com um mensagem e como o erro
            ErrorController
                    .getViewError(ex, Mensagem.ERRO_LISTAR.toString())
                    .setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                // gera a tela de erro com um mensagem e como o erro            
                ErrorController
                        .getViewError(ex, Mensagem.ERRO_CONEXAO.toString())
                        .setVisible(true);
            }
        }
        return lista;
    }

    @Override
    public Crediario get(String seq) {
        // crediario stays null only when an exception is caught. Otherwise the prepared bean is
        // returned even when no row matched.
        Crediario crediario = null;
        try {
            Crediario c;
            c = new Crediario();

            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM controle_crediario WHERE codigo_numero = ?";
            statment = conexao.prepareStatement(sql);
            // The number is bound as a string, and the match is on codigo_numero alone. When
            // several series or points of sale reuse a number, only the first row the database
            // returns is mapped.
            statment.setString(1, seq);
            ResultSet rs = statment.executeQuery();
            if (rs.next()) {
                c.setUsuario(new UsuarioDAO().get(rs.getString("codigo_usuario")));
                c.setCliente(new ClienteDAO().getClientePorID(rs.getInt("codigo_cliente")));
                c.setSerie(rs.getInt("codigo_serie"));
                c.setNumeracao(rs.getInt("codigo_numero"));
                c.setPonto_venda(rs.getInt("codigo_ponto_venda"));
                c.setData(rs.getString("data_emissao"));
                c.setData_vencimento(rs.getString("data_vencimento"));
                c.setHora(rs.getString("hora_emissao"));
                c.setValor_total(rs.getBigDecimal("valor_cadastro"));
                c.setValor_subtotal(rs.getBigDecimal("valor_pago"));
                c.setObservacao(rs.getString("observacao"));
                c.setQuitada(rs.getString("quitada"));
            }
            // With no matching row, c keeps only what the Crediario constructor sets, so a null
            // result signals an error, never a missing record.
            crediario = c;
        } catch (ClassNotFoundException | SQLException ex) {
            // gera a tela de erro com um mensagem e como o erro            
            ErrorController
                    .getViewError(ex, Mensagem.ERRO_OBTER.toString())
                    .setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                // gera a tela de erro com um mensagem e como o erro            
                ErrorController
                        .getViewError(ex, Mensagem.ERRO_CONEXAO.toString())
                        .setVisible(true);
            }
        }
        return crediario;
    }

    @Override
    public List<Crediario> listarFiltro(String nome) {
        return null;
    }
    
    /**
     * Writes only the paid amount and the settled flag of the record chosen by client, number,
     * point of sale and series. The user code is not part of this match, unlike in alterar.
     */
    public boolean alterarCrediarioDeCliente(int idCliente, int numeracao, int ponto_venda, int serie, BigDecimal valorPago, String quitado) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "UPDATE controle_crediario "
                    + "SET valor_pago = ?, quitada = ?"
                    + "WHERE codigo_cliente = ? and codigo_numero = ? and codigo_ponto_venda = ? and codigo_serie = ?";
            statment = conexao.prepareStatement(sql);
            // The two SET values are bound first, then the four keys in the same order as the
            // method's own parameters: client, number, point of sale, series.
            statment.setBigDecimal(1, valorPago);
            statment.setString(2, quitado);
            statment.setInt(3, idCliente);
            statment.setInt(4, numeracao);
            statment.setInt(5, ponto_venda);
            statment.setInt(6, serie);
            statment.executeUpdate();
            // true only signals that no SQLException occurred. A search that matches zero rows
            // also returns true.
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController
                    .getViewError(ex, Mensagem.ERRO_LISTAR.toString())
                    .setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                // gera a tela de erro com um mensagem e como o erro            
                ErrorController
                        .getViewError(ex, Mensagem.ERRO_CONEXAO.toString())
                        .setVisible(true);
            }
        }
        return false;
    }

    /**
     * Changes only the due date of the record matched by number, point of sale and series; client
     * and user are not part of the match. The new date arrives as day/month/year text.
     */
    public boolean alterarDataVencimento(int numeracao, int ponto_venda, int serie, String data) {
        try {
            // Parsing happens before the connection is opened, so malformed text fails with
            // ParseException without reaching the database. SimpleDateFormat is lenient by
            // default, so an out-of-range day such as 32 rolls into the following month instead of
            // failing.
            Date date = new SimpleDateFormat("dd/MM/yyyy").parse(data);
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "UPDATE controle_crediario "
                    + "SET data_vencimento = ? "
                    + "WHERE codigo_numero = ? and codigo_ponto_venda = ? and codigo_serie = ?";
            statment = conexao.prepareStatement(sql);
            // The parsed date is rewritten as year, month and day, with month and day zero-padded
            // to two digits by the pattern, and the result is bound as text.
            statment.setString(1, new SimpleDateFormat("yyyy-MM-dd").format(date));
            statment.setInt(2, numeracao);
            statment.setInt(3, ponto_venda);
            statment.setInt(4, serie);
            statment.executeUpdate();           
            return true;
        } catch (ClassNotFoundException | SQLException | ParseException ex) {
            ErrorController
                    .getViewError(ex, Mensagem.ERRO_ALTERAR.toString())
                    .setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                // gera a tela de erro com um mensagem e como o erro            
                ErrorController
                        .getViewError(ex, Mensagem.ERRO_CONEXAO.toString())
                        .setVisible(true);
            }
        }
        return false;
    }
    
    /**
     * Narrows the lookup of get(String) to one number, point of sale and series, each bound as its
     * own parameter.
     */
    public Crediario get(String seq, int codigo_ponto_venda, int serie) {
        Crediario crediario = null;
        try {

            Crediario c;
            c = new Crediario();

            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM controle_crediario WHERE codigo_numero = ? and codigo_ponto_venda = ? and codigo_serie = ?";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, seq);
            statment.setInt(2, codigo_ponto_venda);
            statment.setInt(3, serie);
            ResultSet rs = statment.executeQuery();
            // If the three keys match several rows, for example rows with different clients or
            // users, each row overwrites the same bean and the last row the database returns wins.
            while (rs.next()) {
                c.setUsuario(new UsuarioDAO().get(rs.getString("codigo_usuario")));
                c.setCliente(new ClienteDAO().getClientePorID(rs.getInt("codigo_cliente")));
                c.setSerie(rs.getInt("codigo_serie"));
                c.setNumeracao(rs.getInt("codigo_numero"));
                c.setPonto_venda(rs.getInt("codigo_ponto_venda"));
                c.setData(rs.getString("data_emissao"));
                c.setData_vencimento(rs.getString("data_vencimento"));
                c.setHora(rs.getString("hora_emissao"));
                c.setValor_total(rs.getBigDecimal("valor_cadastro"));
                c.setValor_subtotal(rs.getBigDecimal("valor_pago"));
                c.setObservacao(rs.getString("observacao"));
                c.setQuitada(rs.getString("quitada"));
            }
            // As in get(String), an unmatched search returns the constructor-initialised bean, and
            // the result is null only after a caught exception.
            crediario = c;

        } catch (ClassNotFoundException | SQLException ex) {
            // gera a tela de erro com um mensagem e como o erro            
            ErrorController
                    .getViewError(ex, Mensagem.ERRO_OBTER.toString())
                    .setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                // gera a tela de erro com um mensagem e como o erro            
                ErrorController
                        .getViewError(ex, Mensagem.ERRO_CONEXAO.toString())
                        .setVisible(true);
            }
        }
        return crediario;
    }
    
    /**
     * Lists every unsettled record across all clients, ordered by number. Unsettled means the
     * QUITADA column holds exactly 'N', so any other value, including null, is left out.
     */
    public List<Crediario> listarCrediarioClientes() {
        List<Crediario> lista = new ArrayList<>();
        // One UsuarioDAO and one ClienteDAO serve every row of the loop, instead of a new pair per
        // row.
        UsuarioDAO uDAO = new UsuarioDAO();
        ClienteDAO cDAO = new ClienteDAO();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "select * from controle_crediario where quitada = 'N' order by codigo_numero ;";

            statment = conexao.prepareStatement(sql);

            ResultSet rs = statment.executeQuery();

            while (rs.next()) {               
                Crediario c = new Crediario();
                c.setUsuario(uDAO.get(rs.getString("codigo_usuario")));
                c.setCliente(cDAO.getClientePorID(rs.getInt("codigo_cliente")));
                c.setSerie(rs.getInt("codigo_serie"));
                c.setNumeracao(rs.getInt("codigo_numero"));
                c.setPonto_venda(rs.getInt("codigo_ponto_venda"));
                c.setData(rs.getString("data_emissao"));
                c.setData_vencimento(rs.getString("data_vencimento"));
                c.setHora(rs.getString("hora_emissao"));
                c.setValor_total(rs.getBigDecimal("valor_cadastro"));
                c.setValor_subtotal(rs.getBigDecimal("valor_pago"));
                c.setObservacao(rs.getString("observacao"));
                c.setQuitada(rs.getString("quitada"));

                lista.add(c);
            }

        } catch (ClassNotFoundException | SQLException ex) {
            // gera a tela de erro com um mensagem e como o erro
            ErrorController
                    .getViewError(ex, Mensagem.ERRO_LISTAR.toString())
                    .setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                // gera a tela de erro com um mensagem e como o erro            
                ErrorController
                        .getViewError(ex, Mensagem.ERRO_CONEXAO.toString())
                        .setVisible(true);
            }
        }
        return lista;
    }
    
    /**
     * Lists all records of one client, settled or not, ordered by number. An unknown client id
     * yields an empty list rather than null.
     */
    public List<Crediario> listarPorCliente(int idCliente) {
        List<Crediario> lista = new ArrayList<>();
        UsuarioDAO uDAO = new UsuarioDAO();
        ClienteDAO cDAO = new ClienteDAO();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "select * from controle_crediario where codigo_cliente = ? order by codigo_numero;";
            
            statment = conexao.prepareStatement(sql);
            statment.setInt(1, idCliente);
            
            ResultSet rs = statment.executeQuery();

            while (rs.next()) {
                Crediario c = new Crediario();
                c.setUsuario(uDAO.get(rs.getString("codigo_usuario")));
                c.setCliente(cDAO.getClientePorID(rs.getInt("codigo_cliente")));
                c.setSerie(rs.getInt("codigo_serie"));
                c.setNumeracao(rs.getInt("codigo_numero"));
                c.setPonto_venda(rs.getInt("codigo_ponto_venda"));
                c.setData(rs.getString("data_emissao"));
                c.setData_vencimento(rs.getString("data_vencimento"));
                c.setHora(rs.getString("hora_emissao"));
                c.setValor_total(rs.getBigDecimal("valor_cadastro"));
                c.setValor_subtotal(rs.getBigDecimal("valor_pago"));
                c.setObservacao(rs.getString("observacao"));
                c.setQuitada(rs.getString("quitada"));

                lista.add(c);
            }

        } catch (ClassNotFoundException | SQLException ex) {
            // gera a tela de erro com um mensagem e como o erro
            ErrorController
                    .getViewError(ex, Mensagem.ERRO_LISTAR.toString())
                    .setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                // gera a tela de erro com um mensagem e como o erro            
                ErrorController
                        .getViewError(ex, Mensagem.ERRO_CONEXAO.toString())
                        .setVisible(true);
            }
        }
        return lista;
    }
    
    /**
     * Like listarPorCliente, but the number must match as well. The result is a list because
     * several rows can share client and number across series, points of sale or users.
     */
    public List<Crediario> listarPorClienteESeq(int idCliente, int seq) {
        List<Crediario> lista = new ArrayList<>();
        UsuarioDAO uDAO = new UsuarioDAO();
        ClienteDAO cDAO = new ClienteDAO();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "select * from controle_crediario where codigo_cliente = ? and codigo_numero = ? order by codigo_numero;";
            
            statment = conexao.prepareStatement(sql);
            statment.setInt(1, idCliente);
            statment.setInt(2, seq);

            ResultSet rs = statment.executeQuery();

            while (rs.next()) {               
                Crediario c = new Crediario();
                c.setUsuario(uDAO.get(rs.getString("codigo_usuario")));
                c.setCliente(cDAO.getClientePorID(rs.getInt("codigo_cliente")));
                c.setSerie(rs.getInt("codigo_serie"));
                c.setNumeracao(rs.getInt("codigo_numero"));
                c.setPonto_venda(rs.getInt("codigo_ponto_venda"));
                c.setData(rs.getString("data_emissao"));
                c.setData_vencimento(rs.getString("data_vencimento"));
                c.setHora(rs.getString("hora_emissao"));
                c.setValor_total(rs.getBigDecimal("valor_cadastro"));
                c.setValor_subtotal(rs.getBigDecimal("valor_pago"));
                c.setObservacao(rs.getString("observacao"));
                c.setQuitada(rs.getString("quitada"));

                lista.add(c);
            }

        } catch (ClassNotFoundException | SQLException ex) {
            // gera a tela de erro com um mensagem e como o erro
            ErrorController
                    .getViewError(ex, Mensagem.ERRO_LISTAR.toString())
                    .setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                // gera a tela de erro com um mensagem e como o erro            
                ErrorController
                        .getViewError(ex, Mensagem.ERRO_CONEXAO.toString())
                        .setVisible(true);
            }
        }
        return lista;
    }

    /**
     * Lists the unsettled ('N') records of one client, ordered by DATA_VENCIMENTO ascending so the
     * earliest due date comes first. Records with equal due dates have no defined order among
     * themselves.
     */
    public List<Crediario> listarPorClientePendente(int idCliente) {
        UsuarioDAO uDAO = new UsuarioDAO();
        ClienteDAO cDAO = new ClienteDAO();
        List<Crediario> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "select * from controle_crediario "
                    + "where codigo_cliente = ? and quitada = 'N' "
                    + "ORDER BY DATA_VENCIMENTO;";
            statment = conexao.prepareStatement(sql);
            statment.setInt(1, idCliente);
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                Crediario c = new Crediario();
                c.setUsuario(uDAO.get(rs.getString("codigo_usuario")));
                c.setCliente(cDAO.getClientePorID(rs.getInt("codigo_cliente")));
                c.setSerie(rs.getInt("codigo_serie"));
                c.setNumeracao(rs.getInt("codigo_numero"));
                c.setPonto_venda(rs.getInt("codigo_ponto_venda"));
                c.setData(rs.getString("data_emissao"));
                c.setData_vencimento(rs.getString("data_vencimento"));
                c.setHora(rs.getString("hora_emissao"));
                c.setValor_total(rs.getBigDecimal("valor_cadastro"));
                c.setValor_subtotal(rs.getBigDecimal("valor_pago"));
                c.setObservacao(rs.getString("observacao"));
                c.setQuitada(rs.getString("quitada"));

                lista.add(c);
            }

        } catch (ClassNotFoundException | SQLException ex) {
            // gera a tela de erro com um mensagem e como o erro
            ErrorController
                    .getViewError(ex, Mensagem.ERRO_LISTAR.toString())
                    .setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                // gera a tela de erro com um mensagem e como o erro            
                ErrorController
                        .getViewError(ex, Mensagem.ERRO_CONEXAO.toString())
                        .setVisible(true);
            }
        }
        return lista;
    }
    
    /**
     * Lists records of one client whose emission date lies between the two bounds, inclusive at
     * both ends as SQL BETWEEN is. quitada narrows the result by the settled flag, and an empty
     * string means no flag filter.
     */
    public List<Crediario> crediarioPorPeriodo(String datainicial, String datafinal, int idCliente, String quitada) {
        List<Crediario> lista = new ArrayList<>();
        UsuarioDAO uDAO = new UsuarioDAO();
        ClienteDAO cDAO = new ClienteDAO();
        try {           
            conexao = ConexaoBancoCaixa.conexao();
            // The bounds are bound as strings, so they must be in a form the database can convert
            // to the DATA_EMISSAO type for the comparison.
            String sql = "select * from controle_crediario where data_emissao between (?) and (?) and codigo_cliente = ?";
            // quitada must not be null, because equals is called on it. The extra clause and the
            // fourth binding are guarded by the same test and must stay in step, or the statement
            // ends up with a placeholder that has no value or a value with no placeholder.
            if(!quitada.equals("")){
                sql += "AND quitada = ?";
            }            
            statment = conexao.prepareStatement(sql);     
            statment.setString(1, datainicial);
            statment.setString(2, datafinal);
            statment.setInt(3, idCliente);
            if(!quitada.equals("")){
                // For example, quitada "N" appends the clause and binds 'N' at position 4, after
                // the two dates and the client. An empty quitada leaves only those three
                // parameters.
                statment.setString(4, quitada);
            }
            ResultSet rs = statment.executeQuery();

            while (rs.next()) {
                Crediario c = new Crediario();
                c.setUsuario(uDAO.get(rs.getString("codigo_usuario")));
                c.setCliente(cDAO.getClientePorID(rs.getInt("codigo_cliente")));
                c.setSerie(rs.getInt("codigo_serie"));
                c.setNumeracao(rs.getInt("codigo_numero"));
                c.setPonto_venda(rs.getInt("codigo_ponto_venda"));
                c.setData(rs.getString("data_emissao"));
                c.setData_vencimento(rs.getString("data_vencimento"));
                c.setHora(rs.getString("hora_emissao"));
                c.setValor_total(rs.getBigDecimal("valor_cadastro"));
                c.setValor_subtotal(rs.getBigDecimal("valor_pago"));
                c.setObservacao(rs.getString("observacao"));
                c.setQuitada(rs.getString("quitada"));

                lista.add(c);
            }
        } catch (ClassNotFoundException | SQLException ex) {
            // gera a tela de erro com um mensagem e como o erro
            ErrorController
                    .getViewError(ex, Mensagem.ERRO_LISTAR.toString())
                    .setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                // gera a tela de erro com um mensagem e como o erro            
                ErrorController
                        .getViewError(ex, Mensagem.ERRO_CONEXAO.toString())
                        .setVisible(true);
            }
        }
        return lista;
    }
    
    /**
     * Lists overdue records across all clients: those still marked 'N' whose due date is on or
     * before today.
     */
    public List<Crediario> listarCrediariosPendentes(){
        UsuarioDAO uDAO = new UsuarioDAO();
        ClienteDAO cDAO = new ClienteDAO();
        List<Crediario> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            // Today comes from the database server, through CURRENT_DATE selected from Firebird's
            // one-row RDB$DATABASE table, not from this machine's clock. The subquery yields a
            // single value, so <= compares each due date against it.
            String sql = "SELECT * FROM CONTROLE_CREDIARIO WHERE QUITADA = 'N' "
                    + "AND DATA_VENCIMENTO <= (SELECT CURRENT_DATE AS DATA FROM RDB$DATABASE) "
                    + "ORDER BY DATA_VENCIMENTO, codigo_numero";
            statment = conexao.prepareStatement(sql);            
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                Crediario c = new Crediario();
                c.setUsuario(uDAO.get(rs.getString("codigo_usuario")));
                c.setCliente(cDAO.getClientePorID(rs.getInt("codigo_cliente")));
                c.setSerie(rs.getInt("codigo_serie"));
                c.setNumeracao(rs.getInt("codigo_numero"));
                c.setPonto_venda(rs.getInt("codigo_ponto_venda"));
                c.setData(rs.getString("data_emissao"));
                c.setData_vencimento(rs.getString("data_vencimento"));
                c.setHora(rs.getString("hora_emissao"));
                c.setValor_total(rs.getBigDecimal("valor_cadastro"));
                c.setValor_subtotal(rs.getBigDecimal("valor_pago"));
                c.setObservacao(rs.getString("observacao"));
                c.setQuitada(rs.getString("quitada"));

                lista.add(c);
            }

        } catch (ClassNotFoundException | SQLException ex) {
            // gera a tela de erro com um mensagem e como o erro
            ErrorController
                    .getViewError(ex, Mensagem.ERRO_LISTAR.toString())
                    .setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                // gera a tela de erro com um mensagem e como o erro            
                ErrorController
                        .getViewError(ex, Mensagem.ERRO_CONEXAO.toString())
                        .setVisible(true);
            }
        }
        // Like the other listings, this returns an empty list when nothing is overdue, and a
        // partial list if a failure interrupts the loop.
        return lista;
    }
}

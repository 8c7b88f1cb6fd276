/*
 * Reads and writes rows of the cliente table, which holds customers, employees, suppliers and
 * carriers in one place. The S/N flag columns ecliente, efuncionario, efornecedor and
 * etransportador tell these roles apart, and ativo marks active rows with 'A'. Every method opens
 * a fresh connection from ConexaoBancoCaixa, prepares one statement into the two shared fields,
 * runs it, and closes both in its finally block, so the methods need no particular call order.
 * Writes copy a Cliente bean onto positional parameters, and reads copy result-set columns back
 * onto a new Cliente, splitting stored phones into area code and number. Database and driver
 * failures are not rethrown: the method opens an ErrorController view with a Mensagem text and
 * then returns false, null, a partial list or a blank bean.
 */
package br.com.fennelor.classes.dao;

import br.com.fennelor.classes.beans.Cliente;
import br.com.fennelor.classes.beans.enums.Mensagem;
import br.com.fennelor.classes.configuracao.ConexaoBancoCaixa;
import br.com.fennelor.classes.error.ErrorController;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Has no explicit constructor and no state beyond the two working fields below, so new
 * ClienteDAO() is all a caller needs before any method.
 */
public class ClienteDAO {

    /**
     * Connection of the call in progress. Each method replaces it at its start and closes it in
     * finally, so no call relies on a value left by an earlier one.
     */
    private Connection conexao;
    /**
     * Statement of the call in progress, prepared on conexao and likewise replaced and closed by
     * every method.
     */
    private PreparedStatement statment;

    /**
     * Inserts a short-form record with 20 columns. It covers cpf, cnpj and sexo but leaves out
     * email, limite, saldo, razao and ie. codigo is not in the column list, so the new row's key
     * is not set here. Returns true once the statement runs, or false after the insert error view.
     */
    public boolean inserirClienteSimplificado(Cliente cs) {
        try {
            // conexao() can throw ClassNotFoundException as well as SQLException, which is why
            // every catch in this class names both.
            conexao = ConexaoBancoCaixa.conexao();
            // The parameter indexes below follow this column order one for one, so adding or
            // moving a column means renumbering every later binding.
            String sql = "insert into cliente (nome, cnpj, cpf, cep,"
                    + "endereco, numero, complemento, bairro, uf,"
                    + "codigo_cidade, fone1, fone2, tipo, ativo,"
                    + "ecliente, efuncionario, efornecedor, etransportador,"
                    + " sexo, observacao)"
                    + "values (?, ?, ?, ?, ?,?, ?, ?, ?, ?,"
                    + "?, ?, ?, ?, ?,?, ?, ?, ?, ?)";

            statment = conexao.prepareStatement(sql);
            statment.setString(1, cs.getNome());
            statment.setString(2, cs.getCnpj());
            statment.setString(3, cs.getCpf());
            statment.setString(4, cs.getCep());
            statment.setString(5, cs.getEndereco());
            statment.setString(6, cs.getNumero());
            statment.setString(7, cs.getComplemento());
            statment.setString(8, cs.getBairro());
            statment.setString(9, cs.getUf());
            // codigo_cidade is bound as an int from the city bean, unlike the text columns around
            // it. getCidadeIbge() must be non-null; a NullPointerException here is not among the
            // exceptions caught below.
            statment.setInt(10, cs.getCidadeIbge().getCodigo());
            statment.setString(11, cs.getFone1());
            statment.setString(12, cs.getFone2());
            statment.setString(13, cs.getTipo());
            statment.setString(14, cs.getAtivo());
            statment.setString(15, cs.getEcliente());
            statment.setString(16, cs.getEfuncionario());
            statment.setString(17, cs.getEfornecedor());
            statment.setString(18, cs.getEtransportador());
            statment.setString(19, cs.getSexo());
            statment.setString(20, cs.getObservacao());
            // The update count is ignored, so success means only that no exception was raised.
            statment.executeUpdate();
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            // The error is shown in a view and false is returned instead of rethrowing, so callers
            // learn of a failure only through the boolean.
            ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString()).setVisible(true);
            return false;
        } finally {
            // A field is null only until its first assignment on this instance. On a later failure
            // it may still hold an object from an earlier call, which was already closed there.
            try {
                if (conexao != null) {
                    conexao.close();
                }
                if (statment != null) {
                    statment.close();
                }
            } catch (SQLException ex) {
                // A failure while closing gets its own view with the connection message and does
                // not change the value already being returned.
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);
            }
        }
    }

    /**
     * Updates the same 20 columns as inserirClienteSimplificado on the row whose codigo equals
     * cs.getCodigo(). A codigo that matches no row still returns true, because the affected-row
     * count is not examined.
     */
    public boolean alterarClienteSimplificado(Cliente cs) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "UPDATE cliente SET nome = ?, cnpj = ?, "
                    + "cpf = ?, cep = ?,"
                    + "endereco = ?, numero = ?, complemento = ?, "
                    + "bairro = ?, uf = ?,"
                    + "codigo_cidade = ?, fone1 = ?, fone2 = ?, "
                    + "tipo = ?, ativo = ?,"
                    + "ecliente = ?, efuncionario = ?, efornecedor = ?, "
                    + "etransportador = ?, sexo = ?, observacao = ?"
                    + "WHERE codigo = ?";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, cs.getNome());
            statment.setString(2, cs.getCnpj());
            statment.setString(3, cs.getCpf());
            statment.setString(4, cs.getCep());
            statment.setString(5, cs.getEndereco());
            statment.setString(6, cs.getNumero());
            statment.setString(7, cs.getComplemento());
            statment.setString(8, cs.getBairro());
            statment.setString(9, cs.getUf());
            statment.setInt(10, cs.getCidadeIbge().getCodigo());
            statment.setString(11, cs.getFone1());
            statment.setString(12, cs.getFone2());
            statment.setString(13, cs.getTipo());
            statment.setString(14, cs.getAtivo());
            statment.setString(15, cs.getEcliente());
            statment.setString(16, cs.getEfuncionario());
            statment.setString(17, cs.getEfornecedor());
            statment.setString(18, cs.getEtransportador());
            statment.setString(19, cs.getSexo());
            statment.setString(20, cs.getObservacao());
            // The key is bound last because its placeholder sits in the WHERE clause after the 20
            // SET placeholders, making 21 question marks in all.
            statment.setInt(21, cs.getCodigo());
            statment.executeUpdate();
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_ALTERAR.toString()).setVisible(true);
            return false;
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);
            }
        }
    }

    /**
     * Inserts a person record with 22 columns. It has cpf, email, limite and saldo, but no cnpj,
     * razao or ie. Results and error handling match the other inserts.
     */
    public boolean inserirClienteFisico(Cliente cf) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "insert into cliente (nome, cpf, cep, endereco, numero,"
                    + "complemento, bairro, uf, codigo_cidade, fone1,"
                    + "fone2, email, observacao, limite, saldo,"
                    + "tipo, ativo, ecliente, efuncionario, efornecedor,"
                    + "etransportador, sexo)"
                    + "values (?, ?, ?, ?, ?,?, ?, ?, ?, ?,"
                    + "?, ?, ?, ?, ?,?, ?, ?, ?, ?,"
                    + "?, ?)";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, cf.getNome());
            statment.setString(2, cf.getCpf());
            statment.setString(3, cf.getCep());
            statment.setString(4, cf.getEndereco());
            statment.setString(5, cf.getNumero());
            statment.setString(6, cf.getComplemento());
            statment.setString(7, cf.getBairro());
            statment.setString(8, cf.getUf());
            // Here codigo_cidade is the ninth column, so its int binding sits at index 9 rather
            // than 10 as in the short-form insert.
            statment.setInt(9, cf.getCidadeIbge().getCodigo());
            statment.setString(10, cf.getFone1());
            statment.setString(11, cf.getFone2());
            statment.setString(12, cf.getEmail());
            statment.setString(13, cf.getObservacao());
            // limite and saldo are bound with setString exactly as the bean returns them; no
            // numeric parsing happens here.
            statment.setString(14, cf.getLimite());
            statment.setString(15, cf.getSaldo());
            statment.setString(16, cf.getTipo());
            statment.setString(17, cf.getAtivo());
            statment.setString(18, cf.getEcliente());
            statment.setString(19, cf.getEfuncionario());
            statment.setString(20, cf.getEfornecedor());
            statment.setString(21, cf.getEtransportador());
            statment.setString(22, cf.getSexo());
            statment.executeUpdate();
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString()).setVisible(true);
            return false;
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);
            }
        }
    }

    /**
     * UPDATE counterpart of inserirClienteFisico: the same 22 columns in the same order, with the
     * row chosen by codigo.
     */
    public boolean alterarClienteFisico(Cliente cf) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "UPDATE cliente SET nome = ?, cpf = ?, "
                    + "cep = ?, endereco = ?, numero = ?,"
                    + "complemento = ?, bairro = ?, uf = ?, "
                    + "codigo_cidade = ?, fone1 = ?,"
                    + "fone2 = ?, email = ?, observacao = ?, "
                    + "limite = ?, saldo = ?,"
                    + "tipo = ?, ativo = ?, ecliente = ?, "
                    + "efuncionario = ?, efornecedor = ?,"
                    + "etransportador = ?, sexo = ?"
                    + "WHERE codigo = ?";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, cf.getNome());
            statment.setString(2, cf.getCpf());
            statment.setString(3, cf.getCep());
            statment.setString(4, cf.getEndereco());
            statment.setString(5, cf.getNumero());
            statment.setString(6, cf.getComplemento());
            statment.setString(7, cf.getBairro());
            statment.setString(8, cf.getUf());
            statment.setInt(9, cf.getCidadeIbge().getCodigo());
            statment.setString(10, cf.getFone1());
            statment.setString(11, cf.getFone2());
            statment.setString(12, cf.getEmail());
            statment.setString(13, cf.getObservacao());
            statment.setString(14, cf.getLimite());
            statment.setString(15, cf.getSaldo());
            statment.setString(16, cf.getTipo());
            statment.setString(17, cf.getAtivo());
            statment.setString(18, cf.getEcliente());
            statment.setString(19, cf.getEfuncionario());
            statment.setString(20, cf.getEfornecedor());
            statment.setString(21, cf.getEtransportador());
            statment.setString(22, cf.getSexo());
            // Parameter 23 is the WHERE key and must follow the 22 SET values to match placeholder
            // order.
            statment.setInt(23, cf.getCodigo());
            statment.executeUpdate();
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_ALTERAR.toString()).setVisible(true);
            return false;
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);
            }
        }
    }

    /**
     * Inserts a company record with 23 columns. It adds razao and ie, and leaves out cpf and sexo.
     */
    public boolean inserirClienteJuridico(Cliente cj) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "insert into cliente (nome, razao, cnpj, ie, cep,"
                    + "endereco, numero, complemento, bairro, uf,"
                    + "codigo_cidade, fone1, fone2, email, observacao,"
                    + "limite, saldo, tipo, ativo, ecliente,"
                    + "efuncionario, efornecedor, etransportador)"
                    + "values (?, ?, ?, ?, ?,?, ?, ?, ?, ?,"
                    + "?, ?, ?, ?, ?,?, ?, ?, ?, ?,"
                    + "?, ?, ?)";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, cj.getNome());
            statment.setString(2, cj.getRazao());
            statment.setString(3, cj.getCnpj());
            statment.setString(4, cj.getIe());
            statment.setString(5, cj.getCep());
            statment.setString(6, cj.getEndereco());
            statment.setString(7, cj.getNumero());
            statment.setString(8, cj.getComplemento());
            statment.setString(9, cj.getBairro());
            statment.setString(10, cj.getUf());
            // In this column list codigo_cidade is the eleventh, so its int binding is at 11 here
            // but at 10 or 9 in the other inserts.
            statment.setInt(11, cj.getCidadeIbge().getCodigo());
            statment.setString(12, cj.getFone1());
            statment.setString(13, cj.getFone2());
            statment.setString(14, cj.getEmail());
            statment.setString(15, cj.getObservacao());
            statment.setString(16, cj.getLimite());
            statment.setString(17, cj.getSaldo());
            statment.setString(18, cj.getTipo());
            statment.setString(19, cj.getAtivo());
            statment.setString(20, cj.getEcliente());
            statment.setString(21, cj.getEfuncionario());
            statment.setString(22, cj.getEfornecedor());
            statment.setString(23, cj.getEtransportador());
            statment.executeUpdate();
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString()).setVisible(true);
            return false;
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);
            }
        }
    }

    /**
     * UPDATE counterpart of inserirClienteJuridico: 23 SET values followed by codigo as parameter
     * 24.
     */
    public boolean alterarClienteJuridico(Cliente cj) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "UPDATE cliente SET nome = ?, razao = ?, cnpj = ?,"
                    + " ie = ?, cep = ?,"
                    + "endereco = ?, numero = ?, complemento = ?,"
                    + " bairro = ?, uf = ?,"
                    + "codigo_cidade = ?, fone1 = ?, fone2 = ?, "
                    + "email = ?, observacao = ?,"
                    + "limite = ?, saldo = ?, tipo = ?, ativo = ?, "
                    + "ecliente = ?,"
                    + "efuncionario = ?, efornecedor = ?, etransportador = ?"
                    + "WHERE codigo = ?";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, cj.getNome());
            statment.setString(2, cj.getRazao());
            statment.setString(3, cj.getCnpj());
            statment.setString(4, cj.getIe());
            statment.setString(5, cj.getCep());
            statment.setString(6, cj.getEndereco());
            statment.setString(7, cj.getNumero());
            statment.setString(8, cj.getComplemento());
            statment.setString(9, cj.getBairro());
            statment.setString(10, cj.getUf());
            statment.setInt(11, cj.getCidadeIbge().getCodigo());
            statment.setString(12, cj.getFone1());
            statment.setString(13, cj.getFone2());
            statment.setString(14, cj.getEmail());
            statment.setString(15, cj.getObservacao());
            statment.setString(16, cj.getLimite());
            statment.setString(17, cj.getSaldo());
            statment.setString(18, cj.getTipo());
            statment.setString(19, cj.getAtivo());
            statment.setString(20, cj.getEcliente());
            statment.setString(21, cj.getEfuncionario());
            statment.setString(22, cj.getEfornecedor());
            statment.setString(23, cj.getEtransportador());
            statment.setInt(24, cj.getCodigo());
            statment.executeUpdate();
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_ALTERAR.toString()).setVisible(true);
            return false;
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);
            }
        }
    }

    /**
     * Inserts a shorter company record with 18 columns. It has no complemento, email, observacao,
     * limite, saldo, cpf or sexo. fone1 is trimmed to fit, and fone2 is written empty whatever cj
     * holds.
     */
    public boolean inserirFornecedorNota(Cliente cj) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "insert into cliente (nome, razao, cnpj, ie, cep, "
                    + "endereco, numero, bairro, uf, codigo_cidade, "
                    + "fone1, fone2, tipo, ativo, ecliente,"
                    + " efuncionario, efornecedor, etransportador)"
                    + "values (?, ?, ?, ?, ?,?, ?, ?, ?, ?,"
                    + "?, ?, ?, ?, ?,?, ?, ?)";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, cj.getNome());
            statment.setString(2, cj.getRazao());
            statment.setString(3, cj.getCnpj());
            statment.setString(4, cj.getIe());
            statment.setString(5, cj.getCep());
            statment.setString(6, cj.getEndereco());
            statment.setString(7, cj.getNumero());
            statment.setString(8, cj.getBairro());
            statment.setString(9, cj.getUf());
            statment.setInt(10, cj.getCidadeIbge().getCodigo());
            // A null fone1 becomes an empty string, and up to 10 characters pass unchanged.
            // Anything longer is cut to its first 11 characters: "1133334444" (10) is kept as is,
            // while "551133334444" (12) becomes "55113333444".
            statment.setString(11, 
                    cj.getFone1() != null
                    ? cj.getFone1().length() <= 10
                    ? cj.getFone1()
                    : cj.getFone1().substring(0, 11)
                    : "");
            // fone2 is always bound as an empty string, not null, so any second phone in cj is not
            // stored.
            statment.setString(12, "");
            statment.setString(13, cj.getTipo());
            statment.setString(14, cj.getAtivo());
            statment.setString(15, cj.getEcliente());
            statment.setString(16, cj.getEfuncionario());
            statment.setString(17, cj.getEfornecedor());
            statment.setString(18, cj.getEtransportador());
            statment.executeUpdate();
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString()).setVisible(true);
            return false;
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);
            }
        }
    }

    /**
     * Deletes the row whose codigo equals the given text, with the key bound through setString
     * rather than setInt as in the updates. True means the DELETE ran without error, including
     * when no row matched.
     */
    public boolean excluirCliente(String codigo) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "DELETE FROM cliente WHERE codigo = ?;";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, codigo);
            statment.executeUpdate();
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_EXCLUIR.toString()).setVisible(true);
            return false;
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);
            }
        }
    }

    /**
     * Loads every column of one row, chosen by codigo, into a new Cliente and resolves its city
     * through CidadeIbgeDAO. With no matching row, the empty bean created at the start is
     * returned, not null. Null comes back only after a caught failure, once the error view has
     * been shown.
     */
    public Cliente getClientePorID(int id) {
        try {
            Cliente cs = new Cliente();
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM cliente WHERE codigo = ?";
    
            statment = conexao.prepareStatement(sql);
            statment.setInt(1, id);
            ResultSet rs = statment.executeQuery();
            if (rs.next()) {
                // The city is looked up from codigo_cidade read as text, before any other field is
                // copied.
                cs.setCidadeIbge(new CidadeIbgeDAO().get(rs.getString("codigo_cidade")));
                cs.setNome(rs.getString("nome"));
                cs.setRazao(rs.getString("razao"));
                cs.setCnpj(rs.getString("cnpj"));
                cs.setCpf(rs.getString("cpf"));
                // All spaces are removed from ie, so "123 456 789" becomes "123456789". A NULL
                // column becomes an empty string rather than null.
                cs.setIe(rs.getString("ie") != null 
                        ? rs.getString("ie").replace(" ", "") 
                        : "");
                cs.setCep(rs.getString("cep"));
                cs.setEndereco(rs.getString("endereco"));
                cs.setNumero(rs.getString("numero"));
                cs.setComplemento(rs.getString("complemento"));
                cs.setBairro(rs.getString("bairro"));
                cs.setUf(rs.getString("uf"));
                // Stored phones carry the two-digit area code in front: "1133334444" splits into
                // ddd "11" and fone "33334444". fone1 and fone2 must hold at least two characters.
                // A NULL or shorter value throws from substring, and that exception is not among
                // the ones caught below.
                cs.setDdd1(rs.getString("fone1").substring(0, 2));
                cs.setFone1(rs.getString("fone1").substring(2));
                cs.setDdd2(rs.getString("fone2").substring(0, 2));
                cs.setFone2(rs.getString("fone2").substring(2));
                cs.setEmail(rs.getString("email"));
                cs.setObservacao(rs.getString("observacao"));
                cs.setLimite(rs.getString("limite"));
                cs.setSaldo(rs.getString("saldo"));
                cs.setTipo(rs.getString("tipo"));
                cs.setAtivo(rs.getString("ativo"));
                cs.setEcliente(rs.getString("ecliente"));
                cs.setEfuncionario(rs.getString("efuncionario"));
                cs.setEfornecedor(rs.getString("efornecedor"));
                cs.setEtransportador(rs.getString("etransportador"));
                cs.setSexo(rs.getString("sexo"));
                cs.setCodigo(rs.getInt("codigo"));
            }
            // Returning from inside try still runs finally first, so the connection is closed
            // before the caller receives the bean.
            return cs;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString()).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);
            }
        }
        // Reached only after the catch block, because the try always returns on its own.
        return null;
    }

    /**
     * Same mapping as getClientePorID, but the row must also have efuncionario = 'S'. The codigo
     * of a row without that flag yields the blank bean.
     */
    public Cliente getFuncionarioPorID(int id) {
        try {
            Cliente cs = new Cliente();
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM cliente WHERE codigo = ? " 
                    + "and efuncionario = 'S'";
    
            statment = conexao.prepareStatement(sql);
            statment.setInt(1, id);
            ResultSet rs = statment.executeQuery();
            if (rs.next()) {
                cs.setCidadeIbge(new CidadeIbgeDAO().get(rs.getString("codigo_cidade")));
                cs.setNome(rs.getString("nome"));
                cs.setRazao(rs.getString("razao"));
                cs.setCnpj(rs.getString("cnpj"));
                cs.setCpf(rs.getString("cpf"));
                cs.setIe(rs.getString("ie") != null 
                        ? rs.getString("ie").replace(" ", "") 
                        : "");
                cs.setCep(rs.getString("cep"));
                cs.setEndereco(rs.getString("endereco"));
                cs.setNumero(rs.getString("numero"));
                cs.setComplemento(rs.getString("complemento"));
                cs.setBairro(rs.getString("bairro"));
                cs.setUf(rs.getString("uf"));
                cs.setDdd1(rs.getString("fone1").substring(0, 2));
                cs.setFone1(rs.getString("fone1").substring(2));
                cs.setDdd2(rs.getString("fone2").substring(0, 2));
                cs.setFone2(rs.getString("fone2").substring(2));
                cs.setEmail(rs.getString("email"));
                cs.setObservacao(rs.getString("observacao"));
                cs.setLimite(rs.getString("limite"));
                cs.setSaldo(rs.getString("saldo"));
                cs.setTipo(rs.getString("tipo"));
                cs.setAtivo(rs.getString("ativo"));
                cs.setEcliente(rs.getString("ecliente"));
                cs.setEfuncionario(rs.getString("efuncionario"));
                cs.setEfornecedor(rs.getString("efornecedor"));
                cs.setEtransportador(rs.getString("etransportador"));
                cs.setSexo(rs.getString("sexo"));
                cs.setCodigo(rs.getInt("codigo"));
            }
            return cs;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString()).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);
            }
        }
        return null;
    }

    /**
     * Looks up a supplier by exact cnpj text. An empty cnpj returns null before any query, and a
     * null cnpj throws from isEmpty.
     */
    public Cliente getFornecedorPorCNPJ(String cnpj) {
        try {
            // This early return still passes through finally, which closes whatever the fields
            // hold from an earlier call, or nothing on a fresh instance.
            if (cnpj.isEmpty()) {
                return null;
            }
            Cliente fornecedor = new Cliente();
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM cliente WHERE cnpj = ? " 
                    + "AND efornecedor = 'S'";
    
            statment = conexao.prepareStatement(sql);
            statment.setString(1, cnpj);
            ResultSet rs = statment.executeQuery();
            // If several supplier rows share the cnpj, only the first is read, and no ORDER BY
            // fixes which row that is.
            if (rs.next()) {
                fornecedor.setCidadeIbge(new CidadeIbgeDAO()
                        .get(rs.getString("codigo_cidade")));
                fornecedor.setNome(rs.getString("nome"));
                fornecedor.setRazao(rs.getString("razao"));
                fornecedor.setCnpj(rs.getString("cnpj"));
                fornecedor.setCpf(rs.getString("cpf"));
                // ie is copied as stored here, spaces included, unlike in getClientePorID.
                fornecedor.setIe(rs.getString("ie"));
                fornecedor.setCep(rs.getString("cep"));
                fornecedor.setEndereco(rs.getString("endereco"));
                fornecedor.setNumero(rs.getString("numero"));
                fornecedor.setComplemento(rs.getString("complemento"));
                fornecedor.setBairro(rs.getString("bairro"));
                fornecedor.setUf(rs.getString("uf"));
                fornecedor.setDdd1(rs.getString("fone1").substring(0, 2));
                fornecedor.setFone1(rs.getString("fone1").substring(2));
                // fone2 is split only when it has at least two characters: "9" gives ddd "" and
                // fone "9", and "" gives ddd "" and fone "". A NULL fone2 still fails at length(),
                // and fone1 above has no length guard.
                String fone2 = rs.getString("fone2");
                fornecedor.setDdd2(fone2.length() >= 2 ? fone2.substring(0, 2) : "");
                fornecedor.setFone2(fone2.length() >= 2 ? fone2.substring(2) : fone2);
                fornecedor.setEmail(rs.getString("email"));
                fornecedor.setObservacao(rs.getString("observacao"));
                fornecedor.setLimite(rs.getString("limite"));
                fornecedor.setSaldo(rs.getString("saldo"));
                fornecedor.setTipo(rs.getString("tipo"));
                fornecedor.setAtivo(rs.getString("ativo"));
                fornecedor.setEcliente(rs.getString("ecliente"));
                fornecedor.setEfuncionario(rs.getString("efuncionario"));
                fornecedor.setEfornecedor(rs.getString("efornecedor"));
                fornecedor.setEtransportador(rs.getString("etransportador"));
                fornecedor.setSexo(rs.getString("sexo"));
                fornecedor.setCodigo(rs.getInt("codigo"));
            }
            return fornecedor;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString()).setVisible(true);
        } finally {
            try {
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
        return null;
    }

    /**
     * Lists rows with only codigo, tipo, nome and endereco filled in. A tipo of "S" includes every
     * row; any other value keeps only rows with ativo = 'A'. Both queries order by codigo.
     */
    public List<Cliente> listar(String tipo) {
        List<Cliente> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            // equals is called on tipo, so tipo must not be null.
            String sql = tipo.equals("S")
                    ? "select * from cliente order by codigo;"
                    : "select * from cliente where ativo = 'A' order by codigo;";
            statment = conexao.prepareStatement(sql);
            ResultSet rs = statment.executeQuery();

            // Each row gets a new bean, and any field not set here keeps whatever the Cliente
            // constructor gives it.
            while (rs.next()) {
                Cliente c = new Cliente();
                c.setCodigo(rs.getInt("codigo"));
                c.setTipo(rs.getString("tipo"));
                c.setNome(rs.getString("nome"));
                c.setEndereco(rs.getString("endereco"));
                lista.add(c);
            }
        } catch (ClassNotFoundException | SQLException ex) {
            // After a failure the list still holds the rows read before it, and it is returned
            // once the error view is shown.
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString()).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);
            }
        }

        return lista;
    }

    /**
     * Searches by a name fragment or an exact code. It uses the same tipo switch as listar to
     * choose between all rows and active rows only.
     */
    public List<Cliente> listarFiltro(String filtro, String tipo) {
        List<Cliente> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            // In the active-only query, the parentheses make ativo = 'A' apply to both
            // alternatives. Without them, a codigo match could bring back inactive rows.
            String sql = tipo.equals("S")
                    ? "select * from cliente where upper(nome) like upper(?)"
                    + " or codigo like (?) order by codigo;"
                    : "select * from cliente where ativo = 'A' and "
                    + "(upper(nome) like upper(?) or codigo like (?)) order by codigo;";
            statment = conexao.prepareStatement(sql);
            // Only the name pattern gets % wildcards and a case-insensitive match. With filtro
            // "ana", nome matches "%ANA%" in any case. The second parameter compares codigo
            // against filtro with no wildcards, so a code matches only as a whole.
            statment.setString(1, "%" + filtro + "%");
            statment.setString(2, filtro);
            ResultSet rs = statment.executeQuery();

            while (rs.next()) {
                Cliente c = new Cliente();
                c.setCodigo(rs.getInt("codigo"));
                c.setNome(rs.getString("nome"));
                c.setTipo(rs.getString("tipo"));
                c.setEndereco(rs.getString("endereco"));
                lista.add(c);
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString()).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);
            }
        }

        return lista;
    }

    /**
     * tipo "C" selects rows that are customers only: ecliente 'S' and the other three flags 'N'.
     * "F" selects any row flagged as supplier, whatever its other flags. Any other value adds no
     * WHERE and returns every row, and no ORDER BY is added in any case.
     */
    public List<Cliente> listarFiltroTipo(String tipo) {
        List<Cliente> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "select * from cliente";
            // A switch on a String throws NullPointerException when tipo is null.
            switch (tipo) {
                case "C":
                    sql = sql + " where ecliente = 'S' and efornecedor = 'N' " 
                            + "and efuncionario = 'N' and etransportador = 'N'";
                    break;
                case "F":
                    sql = sql + " where efornecedor = 'S'";
                    break;
            }
            statment = conexao.prepareStatement(sql);
            ResultSet rs = statment.executeQuery();

            while (rs.next()) {
                Cliente c = new Cliente();
                c.setCodigo(rs.getInt("codigo"));
                c.setNome(rs.getString("nome"));
                c.setTipo(rs.getString("tipo"));
                c.setEndereco(rs.getString("endereco"));
                lista.add(c);
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString()).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);
            }
        }

        return lista;
    }

    /**
     * Fetches a supplier by codigo without resolving its city. The loop copies every matching row
     * into the same bean, so the last row read wins. With no match, the blank bean is returned.
     */
    public Cliente getClienteFornecedorPorID(int id) {
        try {
            Cliente cFornecedor = new Cliente();
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM cliente WHERE codigo = ? AND "
                    + "efornecedor = 'S'";
    
            statment = conexao.prepareStatement(sql);
            statment.setInt(1, id);
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                cFornecedor.setNome(rs.getString("nome"));
                cFornecedor.setRazao(rs.getString("razao"));
                cFornecedor.setCnpj(rs.getString("cnpj"));
                cFornecedor.setCpf(rs.getString("cpf"));
                cFornecedor.setIe(rs.getString("ie"));
                cFornecedor.setCep(rs.getString("cep"));
                cFornecedor.setEndereco(rs.getString("endereco"));
                cFornecedor.setNumero(rs.getString("numero"));
                cFornecedor.setComplemento(rs.getString("complemento"));
                cFornecedor.setBairro(rs.getString("bairro"));
                cFornecedor.setUf(rs.getString("uf"));
                // fone1 needs at least two characters, while fone2 is split only when it has two
                // or more, as in getFornecedorPorCNPJ.
                cFornecedor.setDdd1(rs.getString("fone1").substring(0, 2));
                cFornecedor.setFone1(rs.getString("fone1").substring(2));
                String fone2 = rs.getString("fone2");
                cFornecedor.setDdd2(fone2.length() >= 2 ? fone2.substring(0, 2) : "");
                cFornecedor.setFone2(fone2.length() >= 2 ? fone2.substring(2) : fone2);
                cFornecedor.setEmail(rs.getString("email"));
                cFornecedor.setObservacao(rs.getString("observacao"));
                cFornecedor.setLimite(rs.getString("limite"));
                cFornecedor.setSaldo(rs.getString("saldo"));
                cFornecedor.setTipo(rs.getString("tipo"));
                cFornecedor.setAtivo(rs.getString("ativo"));
                cFornecedor.setEcliente(rs.getString("ecliente"));
                cFornecedor.setEfuncionario(rs.getString("efuncionario"));
                cFornecedor.setEfornecedor(rs.getString("efornecedor"));
                cFornecedor.setEtransportador(rs.getString("etransportador"));
                cFornecedor.setSexo(rs.getString("sexo"));
                cFornecedor.setCodigo(rs.getInt("codigo"));
            }
            return cFornecedor;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString()).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);
            }
        }
        return null;
    }

    /**
     * Same full mapping as getClientePorID, restricted to rows with etransportador = 'S'. ie is
     * kept as stored, and both phones are split without a length check, so each needs at least two
     * characters.
     */
    public Cliente getTransportadorPorID(int id) {
        try {
            Cliente cTransportador = new Cliente();
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM cliente WHERE codigo = ? AND "
                    + "etransportador = 'S'";
    
            statment = conexao.prepareStatement(sql);
            statment.setInt(1, id);
            ResultSet rs = statment.executeQuery();
            if (rs.next()) {
                cTransportador.setCidadeIbge(new CidadeIbgeDAO()
                        .get(rs.getString("codigo_cidade")));
                cTransportador.setNome(rs.getString("nome"));
                cTransportador.setRazao(rs.getString("razao"));
                cTransportador.setCnpj(rs.getString("cnpj"));
                cTransportador.setCpf(rs.getString("cpf"));
                cTransportador.setIe(rs.getString("ie"));
                cTransportador.setCep(rs.getString("cep"));
                cTransportador.setEndereco(rs.getString("endereco"));
                cTransportador.setNumero(rs.getString("numero"));
                cTransportador.setComplemento(rs.getString("complemento"));
                cTransportador.setBairro(rs.getString("bairro"));
                cTransportador.setUf(rs.getString("uf"));
                cTransportador.setDdd1(rs.getString("fone1").substring(0, 2));
                cTransportador.setFone1(rs.getString("fone1").substring(2));
                cTransportador.setDdd2(rs.getString("fone2").substring(0, 2));
                cTransportador.setFone2(rs.getString("fone2").substring(2));
                cTransportador.setEmail(rs.getString("email"));
                cTransportador.setObservacao(rs.getString("observacao"));
                cTransportador.setLimite(rs.getString("limite"));
                cTransportador.setSaldo(rs.getString("saldo"));
                cTransportador.setTipo(rs.getString("tipo"));
                cTransportador.setAtivo(rs.getString("ativo"));
                cTransportador.setEcliente(rs.getString("ecliente"));
                cTransportador.setEfuncionario(rs.getString("efuncionario"));
                cTransportador.setEfornecedor(rs.getString("efornecedor"));
                cTransportador.setEtransportador(rs.getString("etransportador"));
                cTransportador.setSexo(rs.getString("sexo"));
                cTransportador.setCodigo(rs.getInt("codigo"));
            }
            return cTransportador;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString()).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);
            }
        }
        return null;
    }

    /**
     * Lists every supplier, active or not, ordered by codigo. Each bean carries codigo, nome,
     * endereco, tipo and the three document fields cnpj, cpf and ie.
     */
    public List<Cliente> listarFornecedores() {
        List<Cliente> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "select * from cliente where efornecedor = 'S' order by codigo;";
            statment = conexao.prepareStatement(sql);
            ResultSet rs = statment.executeQuery();

            while (rs.next()) {
                Cliente c = new Cliente();
                c.setCodigo(rs.getInt("codigo"));
                c.setNome(rs.getString("nome"));
                c.setEndereco(rs.getString("endereco"));
                c.setTipo(rs.getString("tipo"));
                c.setCnpj(rs.getString("cnpj"));
                c.setCpf(rs.getString("cpf"));
                // ie is taken as stored, spaces included.
                c.setIe(rs.getString("ie"));
                lista.add(c);
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString()).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);
            }
        }

        return lista;
    
    }
    
    /**
     * The bean is created before the try, unlike in the other single-row getters. A missing row
     * and a caught failure therefore both return a blank Cliente, never null.
     */
    public Cliente getFornecedor(int id) {
        Cliente c = new Cliente();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "select * from cliente where efornecedor = 'S'" 
                    + " and codigo = ? order by codigo;";
            statment = conexao.prepareStatement(sql);
            statment.setInt(1, id);
            ResultSet rs = statment.executeQuery();

            // Only the first row is copied, so the ORDER BY in the query changes nothing for a
            // single codigo.
            if (rs.next()) {
                c.setCodigo(rs.getInt("codigo"));
                c.setNome(rs.getString("nome"));
                c.setEndereco(rs.getString("endereco"));
                c.setTipo(rs.getString("tipo"));
                c.setCnpj(rs.getString("cnpj"));
                c.setCpf(rs.getString("cpf"));
                c.setIe(rs.getString("ie"));
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString()).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);
            }
        }

        return c;
    }


    /**
     * Lists carriers, active or not, with their city resolved. One CidadeIbgeDAO instance serves
     * the whole loop.
     */
    public List<Cliente> listarTranspotadores() {
        List<Cliente> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "select * from cliente where etransportador = 'S' order by codigo;";
            statment = conexao.prepareStatement(sql);
            ResultSet rs = statment.executeQuery();
            CidadeIbgeDAO cidadeIbgeDAO = new CidadeIbgeDAO();
            while (rs.next()) {
                Cliente transportador = new Cliente();
                transportador.setCodigo(rs.getInt("codigo"));
                transportador.setNome(rs.getString("nome"));
                transportador.setCnpj(rs.getString("cnpj"));
                transportador.setCpf(rs.getString("cpf"));
                transportador.setEndereco(rs.getString("endereco"));
                // The city lookup runs once per row inside the loop, so N carriers mean N calls to
                // CidadeIbgeDAO.get.
                transportador.setCidadeIbge(cidadeIbgeDAO.get(rs.getString("codigo_cidade")));
                transportador.setUf(rs.getString("uf"));
                lista.add(transportador);
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString()).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);
            }
        }

        return lista;
    }

    /**
     * Returns the highest codigo in the table. An empty table gives 0, because max yields SQL NULL
     * and getInt reports NULL as 0. A caught failure also gives 0.
     */
    public int getUltimoIdCliente() {
        int id = 0;
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "Select max(codigo) from cliente;";
            statment = conexao.prepareStatement(sql);
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                // The aggregate is read by the column label "max", so this works only where the
                // database gives an unaliased max(codigo) that label. Adding an alias to the SQL
                // means changing this label as well.
                id =rs.getInt("max");
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString()).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);
            }
        }
        return id;
    }

    /**
     * Lists every row with ecliente = 'S', including rows also flagged in other roles, unlike
     * listarFiltroTipo("C"). Each bean carries codigo, nome, tipo, the document fields and uf.
     */
    public List<Cliente> listarClientes() {
        List<Cliente> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "select * from cliente where ecliente = 'S' order by codigo;";
            statment = conexao.prepareStatement(sql);
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                Cliente c = new Cliente();
                c.setCodigo(rs.getInt("codigo"));
                c.setNome(rs.getString("nome"));
                c.setTipo(rs.getString("tipo"));
                c.setCnpj(rs.getString("cnpj"));
                c.setCpf(rs.getString("cpf"));
                c.setIe(rs.getString("ie"));
                c.setUf(rs.getString("uf"));
                lista.add(c);
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString()).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);
            }
        }
        return lista;
    }

    /**
     * Any row with a non-null cpf is included, whatever its role flags or ativo value. An
     * empty-string cpf is not NULL, so it is included too.
     */
    public List<Cliente> listarCondutores() {
        List<Cliente> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "select * from cliente where cpf is not null "
                    + "order by codigo;";
            statment = conexao.prepareStatement(sql);
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                Cliente c = new Cliente();
                c.setCodigo(rs.getInt("codigo"));
                c.setNome(rs.getString("nome"));
                c.setCpf(rs.getString("cpf"));
                lista.add(c);
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString()).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);
            }
        }
        return lista;
    }

    /**
     * True when at least one active row has exactly this cpf. A document held only by inactive
     * records reports false, and a caught failure also ends in false.
     */
    public boolean existsCPF(String documento) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "select * from cliente where cpf = ? and ativo = 'A';";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, documento);
            ResultSet rs = statment.executeQuery();
            // Returning true from inside try still runs finally, so the connection is closed
            // before the caller sees the result.
            if (rs.next()) {
                return true;
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_VERIFICAR.toString()).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);
            }
        }
        return false;
    }

    /**
     * Same check as existsCPF, run against the CNPJ column: only rows with ativo = 'A' count, and
     * a caught failure returns false.
     */
    public boolean existsCNPJ(String documento) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "select * from cliente where CNPJ = ? and ativo = 'A';";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, documento);
            ResultSet rs = statment.executeQuery();
            if (rs.next()) {
                return true;
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_VERIFICAR.toString()).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString()).setVisible(true);
            }
        }
        return false;
    }
}

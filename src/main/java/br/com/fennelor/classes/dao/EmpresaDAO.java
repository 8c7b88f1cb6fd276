/*
 * Reads one EMPRESA row by its code into an Empresa, filling the address, tax and phone fields,
 * then attaches the city through CidadeIbgeDAO. The connection and statement sit in instance
 * fields that get overwrites, so one instance serves one call at a time. Errors appear in an error
 * dialog and come back as null.
 */
package br.com.fennelor.classes.dao;

import br.com.fennelor.classes.beans.Empresa;
import br.com.fennelor.classes.beans.enums.Mensagem;
import br.com.fennelor.classes.configuracao.ConexaoBancoCaixa;
import br.com.fennelor.classes.error.ErrorController;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Data access for EMPRESA, the issuing company of the point of sale.
 */
public class EmpresaDAO {

    private Connection conexao;
    private PreparedStatement statment;

    /**
     * Returns the company with its city (through CidadeIbgeDAO, so CODIGO_CIDADE must be set), or
     * null when no row matches or the query fails. The city is looked up after this connection
     * is closed.
     */
    public Empresa get(String codigo) {
        Empresa empresa = null;
        // Kept outside the try so the city lookup can run once finally has closed this connection.
        String codigoCidade = null;
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM EMPRESA WHERE CODIGO = ?";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, codigo);
            ResultSet rs = statment.executeQuery();
            // Only the first matching row is read. With no row, empresa stays null and the city
            // lookup below is skipped.
            if (rs.next()) {
                empresa = new Empresa(rs.getInt("CODIGO"));
                empresa.setRazao_social(rs.getString("RAZAO_SOCIAL"));
                empresa.setNome_fantasia(rs.getString("NOME_FANTASIA"));
                empresa.setCnpj(rs.getString("CNPJ"));
                empresa.setIe(rs.getString("IE"));
                empresa.setCrt(rs.getString("CRT"));
                empresa.setAmbiente(rs.getString("AMBIENTE"));
                empresa.setRua(rs.getString("RUA"));
                empresa.setNumero(rs.getString("NUMERO"));
                empresa.setBairro(rs.getString("BAIRRO"));
                empresa.setCep(rs.getString("CEP"));
                empresa.setUf(rs.getString("UF"));
                empresa.setDdd1(rs.getString("DDD1"));
                empresa.setFone1(rs.getString("FONE1"));
                empresa.setFone2(rs.getString("FONE2"));
                // A null CODIGO_CIDADE is passed on unchanged to CidadeIbgeDAO.get.
                codigoCidade = rs.getString("CODIGO_CIDADE");
            }
        } catch (ClassNotFoundException | SQLException ex) {
            // Returning from the catch skips the city lookup entirely.
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(), null, null).setVisible(true);
            return null;
        } finally {
            try {
                if (conexao != null) {
                    conexao.close();
                }
                if (statment != null) {
                    statment.close();
                }
            } catch (SQLException ex) {
                // A close failure is shown but not rethrown, so the company built above is still
                // returned with its city.
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), null, null).setVisible(true);
            }
        }
        if (empresa != null) {
            empresa.setCidadeIbge(new CidadeIbgeDAO().get(codigoCidade));
        }
        return empresa;
    }
}

package br.com.fennelor.classes.dao;

import br.com.fennelor.classes.beans.Ibpt;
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
 * Reads the IBPT tax-burden table that UtilsDAO imports from the CSV file.
 */
public class IbptDAO {

    private Connection conexao;
    private PreparedStatement statment;

    /**
     * Every row, each as an Ibpt keyed by its NCM with the federal (national), state and
     * municipal rates. An empty table gives an empty list, an error gives null.
     */
    public List<Ibpt> listar() {
        List<Ibpt> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT NCM, ALIQ_NACIONAL_FEDERAL, ALIQ_ESTADUAL, ALIQ_MUNICIPAL FROM IBPT";
            statment = conexao.prepareStatement(sql);
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                Ibpt ibpt = new Ibpt(rs.getString("NCM"));
                ibpt.setNacionalfederal(rs.getBigDecimal("ALIQ_NACIONAL_FEDERAL"));
                ibpt.setEstadual(rs.getBigDecimal("ALIQ_ESTADUAL"));
                ibpt.setMunicipal(rs.getBigDecimal("ALIQ_MUNICIPAL"));
                lista.add(ibpt);
            }
            return lista;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(), null, null).setVisible(true);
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
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), null, null).setVisible(true);
            }
        }
    }
}

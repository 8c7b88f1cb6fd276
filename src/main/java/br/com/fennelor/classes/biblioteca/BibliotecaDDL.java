/*
 * Drops the table named after an entity class and, if asked, its sequence, opening a new
 * connection from ConexaoBancoCaixa for each statement. Both methods write the shared conexao and
 * statment fields, and closeConexao releases whatever they hold, so calls on one instance must not
 * overlap. SQL errors are shown in an error view, and the method returns false.
 */
package br.com.fennelor.classes.biblioteca;

import br.com.fennelor.classes.beans.enums.Mensagem;
import br.com.fennelor.classes.configuracao.ConexaoBancoCaixa;
import br.com.fennelor.classes.dao.AjusteDAO;
import br.com.fennelor.classes.error.ErrorController;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BibliotecaDDL {

    /**
     * Atributos da classe
     */
    private Connection conexao;
    private PreparedStatement statment;
    static Logger logger = LogManager.getLogger(AjusteDAO.class);

    public boolean dropTable(Class table, boolean dropGenerator) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "DROP TABLE " + buildNameTable(table.getSimpleName());

            statment = conexao.prepareStatement(sql);
            statment.executeUpdate();

            return true;
        } catch (SQLException | ClassNotFoundException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            return false;
        } finally {
            // This runs even when DROP TABLE failed, so the sequence drop is still attempted. Its
            // result is discarded, so dropTable reports only the table outcome.
            if(dropGenerator) {
                // Fecha a conexão da tabela antes que dropGenerator abra uma nova
                closeConexao();
                try {
                    dropGenerator(table);
                } catch (ClassNotFoundException ex) {
                    ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
                }
            } else {
                closeConexao();
            }
        }
    }

    public boolean dropGenerator(Class table) throws ClassNotFoundException {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            // Monta o nome do gerador da tabela a ser removido
            String generatorStatement = String.format("GEN_%s_ID;", buildNameTable(table.getSimpleName()));

            String sql = "DROP SEQUENCE " + generatorStatement;

            statment = conexao.prepareStatement(sql);
            statment.executeUpdate();

            return true;
        } catch (SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            return false;
        } finally {
            closeConexao();
        }
    }

    /**
     * Método responsável por fechar a conexão
     */
    private void closeConexao() {
        try {
            // The connection is closed before its statement. Both fields keep their closed objects
            // until the next call replaces them.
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

    private String buildNameTable(String simpleName) {
        // The split happens before each uppercase letter, so "ContaCaixa" becomes ["Conta",
        // "Caixa"]. That is joined as "Conta_Caixa_", uppercased, and the trailing underscore is
        // cut, giving "CONTA_CAIXA".
        String[] listClassNames = simpleName.split("(?=[A-Z])");

        String nameFinal = "";

        for (String name : listClassNames) {
            nameFinal = nameFinal + name + "_";
        }

        return nameFinal.toUpperCase().substring(0, nameFinal.length() - 1);
    }
}

/*
 * Writes a room's availability code into QUARTO.STATUS_DISPONIBILIDADE and defines the two code
 * values for it.
 */
package br.com.hoteleiro.infra.dao;

import br.com.fennelor.classes.beans.enums.Mensagem;
import br.com.fennelor.classes.configuracao.ConexaoBancoCaixa;
import br.com.fennelor.classes.error.ErrorController;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Availability status of the rooms, kept in QUARTO.STATUS_DISPONIBILIDADE. A room becomes
 * OCUPADO when an open reservation is saved for it and DISPONIVEL again at the check-out.
 */
public class StatusDisponibilidadeDAO {

    /**
     * StatusCellRenderer compares only against DISPONIVEL, so OCUPADO, 0 and any unknown code all
     * display as occupied.
     */
    public static final int DISPONIVEL = 1;
    public static final int OCUPADO = 2;

    private Connection conexao;
    private PreparedStatement statment;

    /**
     * Writes status as given, without checking it against the two constants. An unknown room code
     * updates nothing and still returns true; only a connection or SQL failure shows an error and
     * returns false.
     */
    public boolean alterarStatus(int codigoQuarto, int status) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "UPDATE QUARTO SET STATUS_DISPONIBILIDADE = ? WHERE CODIGO = ?;";
            statment = conexao.prepareStatement(sql);
            statment.setInt(1, status);
            statment.setInt(2, codigoQuarto);
            statment.executeUpdate();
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
        return true;
    }
}

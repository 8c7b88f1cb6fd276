/*
 * Inserts one CHECK_OUT row per call to inserir. The method opens a new connection, binds the
 * reservation code, the user code, the current time and the reservation's valor_total, runs the
 * insert, and closes the connection and statement in finally. A failure opens an error window and
 * returns false; otherwise it returns true.
 */
package br.com.hoteleiro.infra.dao;

import br.com.fennelor.classes.beans.enums.Mensagem;
import br.com.fennelor.classes.configuracao.ConexaoBancoCaixa;
import br.com.fennelor.classes.error.ErrorController;
import br.com.fennelor.classes.beans.Usuario;
import br.com.fennelor.classes.biblioteca.BibliotecaDatas;
import br.com.hoteleiro.infra.beans.Reserva;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.time.LocalDateTime;

/**
 * Records each check-out done at the till (CHECK_OUT): the reservation, the operator, the time
 * and the lodging value charged.
 */
public class CheckOutDAO {

    /**
     * Reassigned on every call and closed in finally, so nothing stays open between calls.
     */
    private Connection conexao;
    private PreparedStatement statment;

    public boolean inserir(Reserva reserva, Usuario usuario) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "INSERT INTO CHECK_OUT (CODIGO_RESERVA, CODIGO_USUARIO, DATA_CHECK_OUT, VALOR_HOSPEDAGEM) VALUES (?, ?, ?, ?);";
            statment = conexao.prepareStatement(sql);
            statment.setInt(1, reserva.getCodigo());
            // The user code is bound as a string, or as SQL NULL when no user is given.
            statment.setString(2, usuario != null ? String.valueOf(usuario.getCodigo()) : null);
            // The time is sent as text with a 24-hour clock, so 2:05 pm is written 14:05:00.
            statment.setString(3, BibliotecaDatas.format(LocalDateTime.now(), "yyyy-MM-dd HH:mm:ss"));
            // Read from the reservation when the call is made, so valor_total must be set before
            // inserir.
            statment.setBigDecimal(4, reserva.getValor_total());
            statment.executeUpdate();
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString(), Mensagem.ERRO_INSERIR_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
            return false;
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), Mensagem.ERRO_CONEXAO_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
            }
        }
        // Also reached when closing fails after a successful insert, because that catch does not
        // return false.
        return true;
    }
}

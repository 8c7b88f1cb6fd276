/*
 * Inserts one RESERVA_LANCAMENTO row that links a reservation to an NFCE record by their codes. It
 * follows the same open, run and close pattern as the other DAOs, and any error is shown through
 * ErrorController and returned as false.
 */
package br.com.hoteleiro.infra.dao;

import br.com.fennelor.classes.beans.enums.Mensagem;
import br.com.fennelor.classes.configuracao.ConexaoBancoCaixa;
import br.com.fennelor.classes.error.ErrorController;
import br.com.hoteleiro.infra.beans.ReservaLancamento;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Data Access Object padrão para a classe ReservaLancamento (RESERVA_LANCAMENTO).
 */
public class ReservaLancamentoDAO {

    private Connection conexao;
    private PreparedStatement statment;

    /**
     * Both referenced objects must be set, since only their codes are read and written. An
     * exception other than ClassNotFoundException or SQLException, such as a null reference,
     * passes to the caller.
     */
    public boolean inserir(ReservaLancamento reservaLancamento) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "INSERT INTO RESERVA_LANCAMENTO (CODIGO_RESERVA, CODIGO_NFCE) VALUES (?, ?);";
            statment = conexao.prepareStatement(sql);
            statment.setInt(1, reservaLancamento.getCodigo_reserva().getCodigo());
            statment.setInt(2, reservaLancamento.getCodigo_nfce().getCodigo());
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
        return true;
    }
}

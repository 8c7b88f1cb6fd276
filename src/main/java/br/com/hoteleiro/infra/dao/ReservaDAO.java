/*
 * Reads and writes RESERVA rows as Reserva beans. The three write methods each open a connection
 * from ConexaoBancoCaixa, run one prepared statement and return false only after showing an error
 * through ErrorController. The three public readers all go through the private listar(sql,
 * parametro), which appends a clause to SELECT_RESERVA and rebuilds each row as a Reserva holding
 * a Quarto holding a TipoQuarto. Dates travel as "yyyy-MM-dd HH:mm:ss" text in both directions,
 * and each call reassigns the shared conexao and statment fields and closes them in its finally
 * block.
 */
package br.com.hoteleiro.infra.dao;

import br.com.fennelor.classes.beans.enums.Mensagem;
import br.com.fennelor.classes.configuracao.ConexaoBancoCaixa;
import br.com.fennelor.classes.error.ErrorController;
import br.com.fennelor.classes.biblioteca.BibliotecaDatas;
import br.com.hoteleiro.infra.beans.Quarto;
import br.com.hoteleiro.infra.beans.Reserva;
import br.com.hoteleiro.infra.beans.TipoQuarto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Data Access Object padrão para a classe Reserva (RESERVA). Reservations are read together with
 * their room and the room's type.
 */
public class ReservaDAO {

    /**
     * Ends with a space so that callers can append a WHERE or ORDER BY clause directly. T.CODIGO
     * is aliased because R.CODIGO is already read as CODIGO. The room code comes from
     * R.CODIGO_QUARTO, and the inner joins drop any reservation whose room or room type row is
     * missing.
     */
    private static final String SELECT_RESERVA = "SELECT R.CODIGO, R.CODIGO_QUARTO, R.HOSPEDE, R.DATA_ENTRADA, R.DATA_SAIDA, R.VALOR_TOTAL, R.STATUS, "
            + "Q.NUMERO, Q.STATUS_DISPONIBILIDADE, T.CODIGO AS CODIGO_TIPO_QUARTO, T.NOME, T.DESCRICAO "
            + "FROM RESERVA R INNER JOIN QUARTO Q ON Q.CODIGO = R.CODIGO_QUARTO "
            + "INNER JOIN TIPO_QUARTO T ON T.CODIGO = Q.CODIGO_TIPO_QUARTO ";

    /**
     * Each call assigns its own connection and statement here so that its finally block can close
     * them whether or not the try succeeded.
     */
    private Connection conexao;
    private PreparedStatement statment;

    /**
     * CODIGO is not in the column list, so the bean's own code is not written. The room must be
     * set, because its code is read through getCodigo_quarto(); a NullPointerException there is
     * not caught, since the catch is limited to ClassNotFoundException and SQLException.
     */
    public boolean inserir(Reserva reserva) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "INSERT INTO RESERVA (CODIGO_QUARTO, HOSPEDE, DATA_ENTRADA, DATA_SAIDA, VALOR_TOTAL, STATUS) VALUES (?, ?, ?, ?, ?, ?);";
            statment = conexao.prepareStatement(sql);
            // The running index keeps the setters in the order of the column list, so a new column
            // needs its setter at the matching position.
            int i = 1;
            statment.setInt(i++, reserva.getCodigo_quarto().getCodigo());
            statment.setString(i++, reserva.getHospede());
            // This is the same pattern listar parses back, so both places must change together.
            statment.setString(i++, BibliotecaDatas.format(reserva.getData_entrada(), "yyyy-MM-dd HH:mm:ss"));
            statment.setString(i++, BibliotecaDatas.format(reserva.getData_saida(), "yyyy-MM-dd HH:mm:ss"));
            statment.setBigDecimal(i++, reserva.getValor_total());
            statment.setString(i++, reserva.getStatus());
            statment.executeUpdate();
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString(), Mensagem.ERRO_INSERIR_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
            return false;
        } finally {
            // Closes both objects, each only if assigned. A failure here shows a connection error
            // but leaves the returned value unchanged.
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), Mensagem.ERRO_CONEXAO_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
            }
        }
        return true;
    }

    /**
     * Overwrites every column with the bean's values, so the bean must be fully loaded, as get and
     * listar return it. The code is bound seventh to match the WHERE placeholder. If no row has
     * that code, nothing changes and the method still returns true.
     */
    public boolean alterar(Reserva reserva) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "UPDATE RESERVA SET CODIGO_QUARTO = ?, HOSPEDE = ?, DATA_ENTRADA = ?, DATA_SAIDA = ?, VALOR_TOTAL = ?, STATUS = ? WHERE CODIGO = ?;";
            statment = conexao.prepareStatement(sql);
            int i = 1;
            statment.setInt(i++, reserva.getCodigo_quarto().getCodigo());
            statment.setString(i++, reserva.getHospede());
            statment.setString(i++, BibliotecaDatas.format(reserva.getData_entrada(), "yyyy-MM-dd HH:mm:ss"));
            statment.setString(i++, BibliotecaDatas.format(reserva.getData_saida(), "yyyy-MM-dd HH:mm:ss"));
            statment.setBigDecimal(i++, reserva.getValor_total());
            statment.setString(i++, reserva.getStatus());
            statment.setInt(i++, reserva.getCodigo());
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

    /**
     * The code is bound as text, as in get. An unknown code deletes nothing and still returns
     * true.
     */
    public boolean excluir(String codigo) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "DELETE FROM RESERVA WHERE CODIGO = ?;";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, codigo);
            statment.executeUpdate();
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_EXCLUIR.toString(), Mensagem.ERRO_EXCLUIR_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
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

    /**
     * The reservation with this code, or null when there is none (also for a null code) or the
     * query failed.
     */
    public Reserva get(String codigo) {
        List<Reserva> lista = listar(SELECT_RESERVA + "WHERE R.CODIGO = ?", codigo);
        return lista.isEmpty() ? null : lista.get(0);
    }

    /**
     * The open ("A") reservation of the room, or null when the room has none.
     */
    public Reserva getReservaAbertaPorQuarto(int codigoQuarto) {
        // If a room has several open reservations, the descending order makes this return the one
        // with the highest code. The int is turned into text because listar takes a single string
        // parameter.
        List<Reserva> lista = listar(SELECT_RESERVA + "WHERE R.CODIGO_QUARTO = ? AND R.STATUS = 'A' ORDER BY R.CODIGO DESC", String.valueOf(codigoQuarto));
        return lista.isEmpty() ? null : lista.get(0);
    }

    public List<Reserva> listar() {
        // This query has no placeholder, so listar skips the bind and the null is never used.
        return listar(SELECT_RESERVA + "ORDER BY R.CODIGO DESC", null);
    }

    /**
     * The sql argument holds at most one placeholder, which is bound to parametro as a string. On
     * failure the method shows an error and returns the reservations read so far, possibly none,
     * but never null.
     */
    private List<Reserva> listar(String sql, String parametro) {
        List<Reserva> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            statment = conexao.prepareStatement(sql);
            // Binds only when the clause has a placeholder, which lets listar() pass null.
            if (sql.contains("?")) {
                statment.setString(1, parametro);
            }
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                TipoQuarto tipoQuarto = new TipoQuarto();
                tipoQuarto.setCodigo(rs.getInt("CODIGO_TIPO_QUARTO"));
                tipoQuarto.setNome(rs.getString("NOME"));
                tipoQuarto.setDescricao(rs.getString("DESCRICAO"));
                Quarto quarto = new Quarto();
                quarto.setCodigo(rs.getInt("CODIGO_QUARTO"));
                quarto.setNumero(rs.getString("NUMERO"));
                quarto.setStatus_disponibilidade(rs.getInt("STATUS_DISPONIBILIDADE"));
                quarto.setTipoQuarto(tipoQuarto);
                Reserva reserva = new Reserva();
                reserva.setCodigo(rs.getInt("CODIGO"));
                reserva.setCodigo_quarto(quarto);
                reserva.setHospede(rs.getString("HOSPEDE"));
                // The text is cut to the 19 characters of "yyyy-MM-dd HH:mm:ss" before parsing.
                reserva.setData_entrada(rs.getString("DATA_ENTRADA") != null ? BibliotecaDatas.parseWithTime(rs.getString("DATA_ENTRADA").substring(0, 19), "yyyy-MM-dd HH:mm:ss") : null);
                // Converted like DATA_ENTRADA; a null column leaves the date null.
                reserva.setData_saida(rs.getString("DATA_SAIDA") != null ? BibliotecaDatas.parseWithTime(rs.getString("DATA_SAIDA").substring(0, 19), "yyyy-MM-dd HH:mm:ss") : null);
                reserva.setValor_total(rs.getBigDecimal("VALOR_TOTAL"));
                reserva.setStatus(rs.getString("STATUS"));
                lista.add(reserva);
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(), Mensagem.ERRO_LISTAR_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), Mensagem.ERRO_CONEXAO_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
            }
        }
        return lista;
    }
}

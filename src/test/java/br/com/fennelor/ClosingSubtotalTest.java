/*
 * Checks against the database, through the program's own DAOs, that today's shift has one closing
 * row per payment type and that changing the subtotal of payment type 14 moves it by the expected
 * net amount. turnoDeHoje runs first so that an open ("A") shift exists. The test then reads that
 * shift's code and the point of sale of cash register "1".
 */
package br.com.fennelor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.fennelor.classes.beans.Caixa;
import br.com.fennelor.classes.beans.FechamentoCaixa;
import br.com.fennelor.classes.beans.Turno;
import br.com.fennelor.classes.dao.CaixaDAO;
import br.com.fennelor.classes.dao.FechamentoDAO;
import br.com.fennelor.classes.dao.TipoPagamentoDAO;
import br.com.fennelor.classes.dao.TurnoDAO;
import br.com.fennelor.classes.dao.UsuarioDAO;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.Test;

/**
 * The closing subtotals: a shift opened as the PDV opens it has one row per payment type, and
 * sales and cash movements move the subtotal of their payment type.
 */
class ClosingSubtotalTest {

    /** Opens or continues today's shift the way PDV.initTurno does. */
    static Turno turnoDeHoje() {
        TurnoDAO turnoDAO = new TurnoDAO();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The first 10 characters are the yyyy-MM-dd part, so the shift key is midnight of today.
        String data = sdf.format(new Date()).substring(0, 10) + " 00:00:00";
        Caixa caixa = new CaixaDAO().get("1");
        Turno turno = turnoDAO.get(data);
        // With no shift today, shift number 1 is inserted. If today's shift is not open, a new one
        // is inserted with the number after the last one.
        if (turno == null) {
            turnoDAO.inserir(new Turno(caixa.getCodigo_ponto_venda(), new UsuarioDAO().get("2"), data, sdf.format(new Date()), null, "A", 1));
        } else if (!turno.getStatus().equals("A")) {
            turnoDAO.inserir(new Turno(caixa.getCodigo_ponto_venda(), new UsuarioDAO().get("2"), data, sdf.format(new Date()), null, "A", turnoDAO.getLastTurno(data) + 1));
        }
        // The DAO's getTurno is returned instead of the local turno, because after an insert the
        // local value is null or closed.
        return turnoDAO.getTurno();
    }

    @Test
    void shiftHasOneRowPerPaymentTypeAndSubtotalsAddUp() {
        Turno turno = turnoDeHoje();
        int pv = new CaixaDAO().get("1").getCodigo_ponto_venda().getCodigo_ponto_venda();
        FechamentoDAO fechamentoDAO = new FechamentoDAO();
        int tipos = new TipoPagamentoDAO().listar().size();
        // There must be exactly as many closing rows for this point of sale and shift as there are
        // payment types.
        assertEquals(tipos, fechamentoDAO.listarSimples(String.valueOf(pv), String.valueOf(turno.getCodigo_turno())).size());

        BigDecimal antes = fechamentoDAO.get(pv, turno.getCodigo_turno(), 14).getValor_subtotal();
        assertTrue(fechamentoDAO.setSaldo(new BigDecimal("30.00"), "+", pv, turno.getCodigo_turno(), 14));
        assertTrue(fechamentoDAO.atualizarSubtotalFechamento(new BigDecimal("12.50"), "-", pv, turno.getCodigo_turno(), 14, 2));
        FechamentoCaixa depois = fechamentoDAO.get(pv, turno.getCodigo_turno(), 14);
        // The net change is 30.00 − 12.50 = 17.50. compareTo is used because BigDecimal.equals
        // would also compare scale, so 17.50 and 17.5 would differ.
        assertEquals(0, antes.add(new BigDecimal("17.50")).compareTo(depois.getValor_subtotal()));
    }
}

/*
 * Checks NFCeDAO.listarVendaFiltro directly, without the GUI, against five notes inserted on a
 * fixed past day. Each call combines a period, a user code, a list of customer codes and a status.
 * Results are compared as sorted code lists, so row order does not matter.
 */
package br.com.fennelor.painel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import br.com.fennelor.classes.beans.NFCE;
import br.com.fennelor.classes.dao.NFCeDAO;
import br.com.fennelor.support.Db;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/** The panel's search (NFCeDAO.listarVendaFiltro): each optional filter binds its own values. */
class FiltroVendasTest {

    @Test
    void combinesPeriodUserCustomersAndStatus() {
        // Removes notes left on that day by earlier runs, so each query sees only these five.
        Db.exec("DELETE FROM NFCE WHERE DATA_EMISSAO BETWEEN '2001-02-03 00:00:00' AND '2001-02-03 23:59:59'");
        int c1 = Painel.cliente("FILTRO 1 " + System.nanoTime());
        int c2 = Painel.cliente("FILTRO 2 " + System.nanoTime());
        int c3 = Painel.cliente("FILTRO 3 " + System.nanoTime());
        // The five notes are a c1/user 2/A/08:00, b c2/2/C/09:00, c c3/2/C/10:00, d c2/1/C/11:00,
        // and e c1/2/A/23:00.
        int a = nota(c1, 2, "08:00:00", "A", "10.00");
        int b = nota(c2, 2, "09:00:00", "C", "20.00");
        int c = nota(c3, 2, "10:00:00", "C", "30.00");
        int d = nota(c2, 1, "11:00:00", "C", "40.00");
        int e = nota(c1, 2, "23:00:00", "A", "50.00");
        NFCeDAO dao = new NFCeDAO();
        String dia = "2001-02-03 ";

        // An empty user, null customers and an empty status filter nothing; the end bound 23:59:5
        // still includes e at 23:00.
        assertEquals(Arrays.asList(a, b, c, d, e), codigos(dao.listarVendaFiltro(dia + "00:00:0", dia + "23:59:5", "", null, "")));
        // 08:30 to 10:30 keeps b at 09:00 and c at 10:00, and an empty customer list filters
        // nothing.
        assertEquals(Arrays.asList(b, c), codigos(dao.listarVendaFiltro(dia + "08:30:0", dia + "10:30:0", "", Collections.emptyList(), "")));
        // User 2, customers c1 or c2, status C: a and e are 'A', d is user 1 and c is customer c3,
        // which leaves b.
        assertEquals(Arrays.asList(b), codigos(dao.listarVendaFiltro(dia + "00:00:0", dia + "23:59:5", "2",
                Arrays.asList(String.valueOf(c1), String.valueOf(c2)), "C")));
        // Customer c1 with status A gives a and e.
        assertEquals(Arrays.asList(a, e), codigos(dao.listarVendaFiltro(dia + "00:00:0", dia + "23:59:5", "", Arrays.asList(String.valueOf(c1)), "A")));
        // User 1 alone gives d.
        assertEquals(Arrays.asList(d), codigos(dao.listarVendaFiltro(dia + "00:00:0", dia + "23:59:5", "1", null, "")));
    }

    private static int nota(int cliente, int usuario, String hora, String status, String total) {
        Db.exec("INSERT INTO NFCE (CODIGO_CLIENTE, CODIGO_USUARIO_CADASTRO, DATA_EMISSAO, NUMERO_DOCUMENTO_FISCAL, STATUS,"
                + " VALOR_TOTAL, VALOR_TOTAL_DESCONTO, VALOR_DESPESAS_ACESSORIAS, VALOR_DINHEIRO, VALOR_PIX, VALOR_CREDIARIO,"
                + " VALOR_CREDITO, VALOR_DEBITO) VALUES (?, ?, ?, 0, ?, ?, 0, 0, ?, 0, 0, 0, 0)",
                cliente, usuario, "2001-02-03 " + hora, status, total, total);
        // The highest code is taken as the new row's.
        return ((Number) Db.value("SELECT MAX(CODIGO_NOTA_FISCAL) FROM NFCE")).intValue();
    }

    private static List<Integer> codigos(List<NFCE> lista) {
        return lista.stream().map(NFCE::getCodigo).sorted().collect(Collectors.toList());
    }
}

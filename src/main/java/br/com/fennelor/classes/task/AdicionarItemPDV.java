/*
 * Drains a static sale budget by drawing random product ids from a shared list and subtracting
 * each found product's sale price until the budget is no longer positive. The budget and list are
 * static and shared by every instance, so they must be set before start() is called.
 */
package br.com.fennelor.classes.task;

import br.com.fennelor.classes.beans.CodigoBarras;
import br.com.fennelor.classes.dao.CodigoBarrasDAO;
import br.com.fennelor.classes.dao.ProdutoDAO;

import java.math.BigDecimal;
import java.util.List;
import java.util.Random;

public class AdicionarItemPDV extends Thread {
    /**
     * Remaining amount shared across threads. For example, 10.00 minus a 3.50 price leaves 6.50; a
     * later 7.50 leaves -1.00 and ends the loop.
     */
    static BigDecimal valorMaximoVenda;
    static List<Integer> listaCodigos;
    static Random rand= new Random();
    private CodigoBarrasDAO codigoBarrasDAO = new CodigoBarrasDAO();
    private ProdutoDAO produtoDAO = new ProdutoDAO();
    public AdicionarItemPDV() {
    }

    @Override
    public void run() {
        while (valorMaximoVenda.signum() > 0) {
            // An empty list makes nextInt(0) throw IllegalArgumentException. A null lookup below
            // leaves the budget unchanged, and the loop simply draws again.
            int index = rand.nextInt(listaCodigos.size());
            
            CodigoBarras codigoBarrasAleatorio =
                            codigoBarrasDAO.
                                    getCodigoBarrasPorIDProduto(
                                            listaCodigos.get(index),
                                            0,produtoDAO
                                    );
            if (codigoBarrasAleatorio != null) {
                valorMaximoVenda = valorMaximoVenda.subtract(codigoBarrasAleatorio.getProduto().getPreco_venda());
            }
        }
    }
}

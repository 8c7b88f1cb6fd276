package br.com.fennelor.support;

import br.com.fennelor.classes.dao.AjusteDAO;
import br.com.fennelor.view.gui.PDV;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

/**
 * Switches the hotel / restaurant module on for a PDV that PdvHarness started, behind the licence
 * check: the setting is stored, then the PDV does what it does after a licence passes (init reads
 * the module flags, builds the module DAOs) and what setResources does with them (initModulos).
 * The licence itself is never passed.
 */
public final class Modulos {

    private Modulos() {
    }

    /** chave: "op.modulo.hoteleiro" or "op.modulo.chefe". */
    public static void ligar(PDV pdv, String chave) throws Exception {
        // The window is complete once its components exist and it is showing.
        if (!PdvHarness.esperar(() -> PdvHarness.campo(pdv, "painelModulo") != null && pdv.isShowing(), 30000)) {
            throw new IllegalStateException("the PDV window was not built");
        }
        Db.ajuste(chave, "S");
        AjusteDAO ajusteDAO = pdv.getAjusteDAO();
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    flag(pdv, "enableModuloHoteleiro", ajusteDAO.getBooleanValue("op.modulo.hoteleiro"));
                    flag(pdv, "enableModuloChefe", ajusteDAO.getBooleanValue("op.modulo.chefe"));
                    chamar(pdv, "initComponentsDAOHoteleiro");
                    chamar(pdv, "initComponentsDAOChefe");
                    JPanel painel = PdvHarness.campo(pdv, "painelModulo");
                    restaurarPainelModulo(pdv, painel);
                    chamar(pdv, "initModulos");
                    painel.revalidate();
                    painel.repaint();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
        } finally {
            // The stored setting goes back to off, so a later start is not made with it on:
            // without a licence the module's DAOs are not built and the start would fail.
            Db.ajuste(chave, "N");
        }
    }

    /**
     * The start without the module put the logo into painelModulo; with the module on from the
     * start the panel still holds the room-type strip and room table as initComponents laid them
     * out, which the tile view fills. That layout is put back here.
     */
    private static void restaurarPainelModulo(PDV pdv, JPanel painel) throws Exception {
        JScrollPane tipos = PdvHarness.campo(pdv, "scrollPainelTipoQuarto");
        JScrollPane quartos = PdvHarness.campo(pdv, "scrollTabelaQuarto");
        painel.removeAll();
        GroupLayout l = new GroupLayout(painel);
        painel.setLayout(l);
        l.setHorizontalGroup(l.createSequentialGroup().addContainerGap()
                .addGroup(l.createParallelGroup().addComponent(tipos).addComponent(quartos, 0, 0, Short.MAX_VALUE))
                .addContainerGap());
        l.setVerticalGroup(l.createSequentialGroup().addContainerGap()
                .addComponent(tipos, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(quartos, GroupLayout.DEFAULT_SIZE, 166, Short.MAX_VALUE)
                .addContainerGap());
    }

    private static void flag(PDV pdv, String nome, boolean valor) throws Exception {
        Field f = PDV.class.getDeclaredField(nome);
        f.setAccessible(true);
        f.setBoolean(pdv, valor);
    }

    private static void chamar(PDV pdv, String nome) throws Exception {
        Method m = PDV.class.getDeclaredMethod(nome);
        m.setAccessible(true);
        m.invoke(pdv);
    }
}

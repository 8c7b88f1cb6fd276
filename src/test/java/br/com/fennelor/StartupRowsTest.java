/*
 * Reads the rows the program needs at startup through its own DAOs. These are the cash register
 * named by openpdv.pdv in conf/config.properties, user "2" with its permissions, series "1",
 * customer 1, and two settings. Each test stands alone and only reads from a database that is
 * already filled.
 */
package br.com.fennelor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.fennelor.classes.beans.Caixa;
import br.com.fennelor.classes.beans.Cliente;
import br.com.fennelor.classes.beans.Serie;
import br.com.fennelor.classes.beans.Usuario;
import br.com.fennelor.classes.biblioteca.Biblioteca;
import br.com.fennelor.classes.dao.AjusteDAO;
import br.com.fennelor.classes.dao.CaixaDAO;
import br.com.fennelor.classes.dao.ClienteDAO;
import br.com.fennelor.classes.dao.SerieDAO;
import br.com.fennelor.classes.dao.UsuarioDAO;

import java.util.Properties;

import org.junit.jupiter.api.Test;

/**
 * The rows the program reads while it starts, read through its own DAOs the way PDV reads them.
 */
class StartupRowsTest {

    @Test
    void cashRegisterOfConfigHasItsPointOfSaleAndCompany() {
        // The path is built from user.dir, so the tests must run from the project root.
        Properties prop = Biblioteca.getProp(System.getProperty("user.dir") + "/conf/config.properties");
        Caixa caixa = new CaixaDAO().get(prop.getProperty("openpdv.pdv"));
        assertNotNull(caixa);
        assertEquals(1, caixa.getNumero_caixa());
        assertEquals(1, caixa.getCodigo_ponto_venda().getCodigo_ponto_venda());
        assertNotNull(caixa.getCodigo_ponto_venda().getCodigo_empresa().getRazao_social());
        // A CNPJ has 14 digits, so this length means the number is stored without punctuation.
        assertEquals(14, caixa.getCodigo_ponto_venda().getCodigo_empresa().getCnpj().length());
    }

    @Test
    void userTwoHasThePermissionsThePdvChecks() {
        UsuarioDAO usuarioDAO = new UsuarioDAO();
        Usuario usuario = usuarioDAO.get("2");
        assertEquals("Administrador", usuario.getNome());
        // The permissions come from a separate call and are set on the user before they are
        // checked.
        usuario.setPermissoes(usuarioDAO.getPermissoes(usuario.getCodigo()));
        for (String permissao : new String[]{"3.3", "3.4", "3.5", "3.8", "3.31"}) {
            // The permission code is the failure message, so a failing assert names the permission
            // that is missing.
            assertTrue(Biblioteca.verificaPermissao(usuario.getPermissoes(), permissao), permissao);
        }
    }

    @Test
    void seriesOneAndConsumerCustomerAndSettings() {
        Serie serie = new SerieDAO().get("1");
        assertNotNull(serie.getSequencia());
        Cliente cliente = new ClienteDAO().getClientePorID(1);
        assertEquals(1, cliente.getCodigo());
        AjusteDAO ajusteDAO = new AjusteDAO();
        assertNotNull(ajusteDAO.getStringValue("op.modulo.fiscal"));
        // The hotel module setting must be false.
        assertTrue(!ajusteDAO.getBooleanValue("op.modulo.hoteleiro"));
    }
}

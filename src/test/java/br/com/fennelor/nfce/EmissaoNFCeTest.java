/*
 * Checks fiscal emission with two tests. The first drives a sale from the till to an authorised
 * NFC-e, then calls DFeServiceUtil directly for a rejection, status queries and cancellation
 * events. The second checks ChaveUtil's access key and check digit. Before the first test starts
 * the till, it sets the certificate, password, fiscal module, consumer identification limit and
 * SEFAZ folder property, and it puts them all back in finally. The authorised note is read back
 * from the NFCE row, the enviNFe file under the temp folder and the filed nfeProc.
 */
package br.com.fennelor.nfce;

import static br.com.fennelor.support.PdvHarness.campo;
import static br.com.fennelor.support.PdvHarness.digitar;
import static br.com.fennelor.support.PdvHarness.naEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.fennelor.classes.beans.Empresa;
import br.com.fennelor.classes.beans.NFCE_ITEM;
import br.com.fennelor.classes.biblioteca.Biblioteca;
import br.com.fennelor.classes.utils.ChaveUtil;
import br.com.fennelor.support.Certificados;
import br.com.fennelor.support.Db;
import br.com.fennelor.support.PdvHarness;
import br.com.fennelor.support.TestData;
import br.com.fennelor.view.gui.PDV;
import br.com.fennelor.view.gui.PDVAcrescimoDescontoGUI;
import br.com.selvitec.enveventocancnfe.TRetEvento;
import br.com.selvitec.envinfe.TEnviNFe;
import br.com.selvitec.envinfe.TProtNFe;
import br.com.selvitec.util.DFeServiceUtil;
import br.com.selvitec.util.TransformXmlUtil;
import br.com.selvitec.util.WebServiceDFe;

import java.awt.event.KeyEvent;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

class EmissaoNFCeTest {

    /**
     * A fresh temporary folder per test; the SEFAZ files go under its "sefaz" subfolder.
     */
    @TempDir
    Path pasta;

    /**
     * A sale of two items (one with a surcharge) closed with F1 in fiscal mode: BuilderXMLNFCe builds it,
     * TransformXmlUtil marshals it, DFeServiceUtil authorises it; then query, cancel, wrong total, unknown key.
     */
    @Test
    void vendaAutorizadaConsultadaECancelada() throws Exception {
        String pfx = Certificados.pfx("nfce");
        // setProperty returns the previous value, kept so that finally can restore it or clear the
        // property.
        String sefazAntes = System.setProperty(DFeServiceUtil.PASTA_PROPRIEDADE, pasta.resolve("sefaz").toString());
        TestData.produtosPadrao();
        // Replaces any row for NCM 21069090 with one valid until 2099, so the table has a current
        // row for that NCM.
        Db.exec("DELETE FROM IBPT WHERE NCM = '21069090'");
        Db.exec("INSERT INTO IBPT (UF, NCM, TIPO, DESCRICAO, ALIQ_NACIONAL_FEDERAL, ALIQ_IMPORTADOS_FEDERAL, ALIQ_ESTADUAL,"
                + " ALIQ_MUNICIPAL, VIGENCIA_INICIO, VIGENCIA_FIM, CHAVE, VERSAO, FONTE)"
                + " VALUES ('SP', '21069090', '0', 'PREPARACOES ALIMENTICIAS', 4.20, 0, 18.00, 0, '2024-01-01', '2099-12-31', '', '1', 'IBPT')");
        // The current limit is saved so that finally can put it back after the raised value used
        // here.
        Object limite = Db.value("SELECT VALOR_VENDA_INDENT_CLIENTE FROM PONTO_VENDA WHERE CODIGO_PONTO_VENDA = 1");
        Db.exec("UPDATE PONTO_VENDA SET VALOR_VENDA_INDENT_CLIENTE = 10000 WHERE CODIGO_PONTO_VENDA = 1"); // consumer not identified
        Db.ajuste("op.modulo.fiscal", "Fiscal");
        Db.ajuste("op.certificado", pfx);
        // The password is stored encoded with Biblioteca.encode.
        Db.ajuste("op.senha", Biblioteca.encode("senha123"));
        try {
            PDV pdv = PdvHarness.start();
            // what the program builds once a licence with the fiscal module has passed
            Method valida = PDV.class.getDeclaredMethod("validaCertificado");
            valida.setAccessible(true);
            valida.invoke(pdv);
            // Clears a sale left open on the till so the new note holds only this test's items.
            if (!pdv.getItemNFCETableModel().getListAll().isEmpty()) {
                naEdt(() -> { pdv.cancelarVendaCaixaLivre(); return null; }); // an open sale left by another test
            }
            // The highest note code before the sale, 0 on an empty table; any note with a greater
            // code is the new one.
            int antes = Db.count("SELECT COALESCE(MAX(CODIGO_NOTA_FISCAL), 0) FROM NFCE");
            JTextField codigo = campo(pdv, "codigoproduto");
            // 10.00 for the first item plus 3 x 4.50 = 13.50 for the second, which "3*" sets to
            // quantity 3.
            digitar(codigo, "7891000000011", KeyEvent.VK_ENTER);
            digitar(codigo, "3*", KeyEvent.VK_ENTER);
            digitar(codigo, "7891000000028", KeyEvent.VK_ENTER);
            // a surcharge of 0,50 on the second item through the program's per-item screen: it goes into vOutro
            NFCE_ITEM segundo = (NFCE_ITEM) pdv.getItemNFCETableModel().getListAll().get(1);
            PDVAcrescimoDescontoGUI acrescimo = naEdt(() -> new PDVAcrescimoDescontoGUI(pdv, segundo, 1, false, true));
            // Raising the second line's subtotal from 13,50 to 14,00 adds a 0.50 surcharge, so the
            // total is 10.00 + 14.00 = 24.00.
            naEdt(() -> {
                ((JTextField) campo(acrescimo, "novoValorSub")).setText("14,00");
                ((JButton) campo(acrescimo, "confirmar")).doClick();
                return null;
            });
            // The F1 key press is sent to the root pane from a queued task, so the sale runs while
            // the test polls the database.
            SwingUtilities.invokeLater(() -> pdv.getRootPane().dispatchEvent(new KeyEvent(pdv.getRootPane(), KeyEvent.KEY_PRESSED,
                    System.currentTimeMillis(), 0, KeyEvent.VK_F1, KeyEvent.CHAR_UNDEFINED))); // F1: quick sale, one payment

            // Emission may take a while, so the table is polled every 200 ms for up to 30 s for a
            // note past the saved code.
            long fim = System.currentTimeMillis() + 30000;
            while (Db.count("SELECT COUNT(*) FROM NFCE WHERE CODIGO_NOTA_FISCAL > ?", antes) == 0 && System.currentTimeMillis() < fim) {
                Thread.sleep(200);
            }
            List<Map<String, Object>> novas = Db.rows("SELECT STATUS, MOTIVO, PROTOCOLO, CHAVE, VALOR_TOTAL FROM NFCE"
                    + " WHERE CODIGO_NOTA_FISCAL > ?", antes);
            // Exactly one new note must exist, with the recorded messages in the failure text.
            assertEquals(1, novas.size(), () -> "NFC-e rows: " + novas + " " + PdvHarness.mensagens);
            Map<String, Object> nfce = novas.get(0);
            assertEquals("A", nfce.get("STATUS"), () -> nfce.get("MOTIVO") + " " + PdvHarness.mensagens);
            assertEquals("Autorizado o uso da NF-e", nfce.get("MOTIVO").toString().trim());
            assertEquals(0, new BigDecimal("24.00").compareTo((BigDecimal) nfce.get("VALOR_TOTAL")));
            String chave = nfce.get("CHAVE").toString();
            String protocolo = nfce.get("PROTOCOLO").toString();
            // The access key has 44 digits and the protocol 15.
            assertTrue(chave.matches("\\d{44}") && protocolo.matches("\\d{15}"), chave + " " + protocolo);

            // the enviNFe as it was sent, and the nfeProc the program files
            String enviado = new String(Files.readAllBytes(pasta.resolve("sefaz/ambiente2/nfe/" + chave + ".xml")), StandardCharsets.UTF_8);
            Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(enviado.getBytes(StandardCharsets.UTF_8)));
            assertEquals("enviNFe", xml.getDocumentElement().getTagName());
            // The infNFe Id is "NFe" followed by the key, and its parent element is NFe.
            assertEquals("NFe" + chave, ((org.w3c.dom.Element) xml.getElementsByTagName("infNFe").item(0)).getAttribute("Id"));
            assertEquals("NFe", xml.getElementsByTagName("infNFe").item(0).getParentNode().getNodeName());
            // One det per sale line: two items.
            assertEquals(2, xml.getElementsByTagName("det").getLength());
            assertEquals("24.00", xml.getElementsByTagName("vNF").item(0).getTextContent());
            assertEquals("0.50", texto(xml, "ICMSTot", "vOutro"));
            assertEquals("24.00", texto(xml, "pag", "vPag"));
            // The nfeProc goes under the working directory's AUTORIZADO folder in a month-year
            // subfolder and may appear later, so it is polled for 5 s.
            Path proc = Paths.get("nfce/documentos/AUTORIZADO", new SimpleDateFormat("MMyyyy").format(new Date()), "NFe" + chave + ".xml");
            fim = System.currentTimeMillis() + 5000;
            while (!Files.exists(proc) && System.currentTimeMillis() < fim) {
                Thread.sleep(100);
            }
            assertTrue(new String(Files.readAllBytes(proc), StandardCharsets.UTF_8).contains("<nProt>" + protocolo + "</nProt>"));

            WebServiceDFe ws = pdv.getWsDFe();
            Empresa empresa = pdv.getPv().getCodigo_empresa();
            String uf = empresa.getUf();
            // the same sale with a wrong total
            TEnviNFe errado = (TEnviNFe) TransformXmlUtil.xmlToObject(enviado, TEnviNFe.class);
            // Items still add up to 24.00, so a vNF of 25.00 is refused with status 610.
            errado.getNFe().get(0).getInfNFe().getTotal().getICMSTot().setVNF("25.00");
            TProtNFe.InfProt rejeicao = DFeServiceUtil.enviNFe(ws.getCertificado(), ws.getCacerts(), TransformXmlUtil.marshal(errado),
                    false, ws.getIni().get(uf, "NfeRecepcao4")).values().iterator().next().getProtNFe().getInfProt();
            assertEquals("610", rejeicao.getCStat());
            assertEquals("Rejeicao: Total da NF difere do somatorio dos Valores compoe o valor Total da NF", rejeicao.getXMotivo());

            String consulta = ws.getIni().get(uf, "NfeConsulta4");
            String evento = ws.getIni().get(uf, "nfeRecepcaoEvento4");
            String cUF = empresa.getCidadeIbge().getUf().getId_ibge();
            // Status 100 before cancellation and 101 after it.
            assertEquals("100", DFeServiceUtil.consSitNFe(ws.getCertificado(), "2", chave, ws.getCacerts(), consulta).getCStat());
            TRetEvento.InfEvento cancelamento = DFeServiceUtil.eventoCanc(ws.getCertificado(), "2", cUF, empresa.getCnpj(), protocolo,
                    "Cancelamento de teste", chave, false, evento, ws.getCacerts()).values().iterator().next().getRetEvento().get(0).getInfEvento();
            assertEquals("Evento registrado e vinculado a NF-e", cancelamento.getXMotivo());
            assertNotNull(cancelamento.getNProt());
            assertEquals("101", DFeServiceUtil.consSitNFe(ws.getCertificado(), "2", chave, ws.getCacerts(), consulta).getCStat());
            // A key with number 999999 that was never sent; substring(3) drops the "NFe" prefix
            // that getChaveNF puts in front.
            String desconhecida = new ChaveUtil(cUF, empresa.getCnpj(), "65", 1, 999999, "1", "12345678", LocalDateTime.now())
                    .getChaveNF().substring(3);
            assertEquals("Rejeicao: Chave de Acesso inexistente", DFeServiceUtil.eventoCanc(ws.getCertificado(), "2", cUF,
                    empresa.getCnpj(), protocolo, "Cancelamento de teste", desconhecida, false, evento, ws.getCacerts())
                    .values().iterator().next().getRetEvento().get(0).getInfEvento().getXMotivo());
        } finally {
            // Restores the saved limit and settings so later tests run the till in non-fiscal
            // mode.
            Db.exec("UPDATE PONTO_VENDA SET VALOR_VENDA_INDENT_CLIENTE = ? WHERE CODIGO_PONTO_VENDA = 1", limite);
            Db.ajuste("op.modulo.fiscal", "Interno");
            Db.ajuste("op.certificado", "");
            Db.ajuste("op.senha", "");
            if (sefazAntes == null) {
                System.clearProperty(DFeServiceUtil.PASTA_PROPRIEDADE);
            } else {
                System.setProperty(DFeServiceUtil.PASTA_PROPRIEDADE, sefazAntes);
            }
        }
    }

    /** The access key's modulo-11 check digit: the manual's example key, and the remainders 1 and 0 that give 0. */
    @Test
    void digitoVerificadorDaChave() {
        // The key reads NFe, cUF 52, 0604 for April 2006, the CNPJ, model 55, series 012, number
        // 000000780, emission type 0, code 26730161 and check digit 5.
        LocalDateTime abril2006 = LocalDateTime.of(2006, 4, 1, 0, 0);
        ChaveUtil exemplo = new ChaveUtil("52", "33009911002506", "55", 12, 780, "0", "26730161", abril2006);
        assertEquals("NFe52060433009911002506550120000007800267301615", exemplo.getChaveNF());
        // Only the numeric code changes from the example, so these two check digits come from that
        // code alone.
        assertEquals("0", new ChaveUtil("52", "33009911002506", "55", 12, 780, "0", "26730164", abril2006).getDigitoVerificador());
        assertEquals("0", new ChaveUtil("52", "33009911002506", "55", 12, 780, "0", "26730169", abril2006).getDigitoVerificador());
    }

    private static String texto(Document xml, String grupo, String campo) {
        // Takes the first element of the group and the first field inside it; a missing group or
        // field makes item(0) return null and the call fail.
        return ((org.w3c.dom.Element) xml.getElementsByTagName(grupo).item(0)).getElementsByTagName(campo).item(0).getTextContent();
    }
}

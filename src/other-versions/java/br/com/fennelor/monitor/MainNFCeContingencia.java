package br.com.fennelor.monitor;

import br.com.fennelor.classes.beans.Caixa;
import br.com.fennelor.classes.beans.NFCeContingencia;
import br.com.fennelor.classes.dao.NfceContingenciaDAO;
import br.com.fennelor.classes.utils.Constant;
import br.com.selvitec.envinfe.TRetEnviNFe;
import br.com.selvitec.util.DFeServiceUtil;
import br.com.selvitec.util.TransformXmlUtil;
import br.com.selvitec.util.WebServiceDFe;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Main class responsável por transmitir as notas emitidas em contingência
 *
 */
public class MainNFCeContingencia {

	private static Logger LOGGER = LogManager.getLogger(MainNFCeContingencia.class);
	private static Caixa caixa;
	private static Properties prop;
	private static WebServiceDFe wsDFe;
	private static SimpleDateFormat simple_date_format;

	/**
	 * Blocks the calling thread. Every 5 seconds it sends pending ("P") contingency notes. It
	 * stops when the tray "Parar" item clears the status or on any exception. The arguments are
	 * kept in statics for transmitirXMLWS.
	 */
	public static void initMonitor(WebServiceDFe wsDFeo, Properties propo, Caixa caixao) throws Exception {

		wsDFe = wsDFeo;
		prop = propo;
		caixa = caixao;
		// Full month name plus two-digit year in the default locale. Authorized XMLs are grouped
		// into one folder per month.
		simple_date_format = new SimpleDateFormat("MMMMyy");

		// Instanciamento dos DAO's
		NfceContingenciaDAO nfceContingenciaDAO = new NfceContingenciaDAO();

		System.out.println("Iniciou o controle de contingencia...");
		// The constructor sets TrayUtil.status to true and installs the icon, so it must run
		// before the status is read.
		new TrayUtil();
		boolean status = TrayUtil.status;

		LOGGER.warn("Server Monitor NFCe on...");

		while (status) {
			try {
				// Busca a lista de NFCe's pendentes (P)
				List<NFCeContingencia> listaContingencia = nfceContingenciaDAO.listarFiltro("P");

				if (!listaContingencia.isEmpty()) { // Se a lista != de vazio
					listaContingencia.forEach((contingencia) -> {
						// Transmite a NFCe para o WS
						String protocolo;
						try {
							protocolo = transmitirXMLWS(contingencia.getXml(), wsDFe, contingencia.getChave());
						} catch (IllegalStateException e) {
							// Sem resposta do WS: a nota continua pendente ("P") para nova tentativa
							LOGGER.warn("Falha no envio da NFCe, nova tentativa depois: " + e);
							return;
						}
						// Se o protocolo retornado for nulo ou vazio ...
						if (protocolo == null || protocolo.isEmpty()) {
							// Colocar a notinha como Rejeitada ("R") e remover o protocolo
							contingencia.setStatus("R");
							contingencia.setProtocolo(null);
							// Alterar a NFCe de contingencia
							nfceContingenciaDAO.alterar(contingencia);
							LOGGER.error("Não há protocolo");
						} else {
							// Colocar a notinha como Autorizada ("A")
							contingencia.setStatus("A");
							// Setar o protocolo retornado
							contingencia.setProtocolo(protocolo);
							// Alterar a NFCe de contingencia
							nfceContingenciaDAO.alterar(contingencia);
						}
					});
				}

				status = TrayUtil.status;
				Thread.sleep(5000);
			} catch (Exception e) {
				LOGGER.warn("Exceção: " + e);
				status = false;
			}
		}
		System.out.println("Fim do controle de contingencia...");
	}

	/**
	 *
	 * @param xml
	 * @param wsDFe
	 * @param chave
	 * @return null or protocol
	 */
	private static String transmitirXMLWS(String xml, WebServiceDFe wsDFe, String chave) {

		boolean enviado = false;
		try {

			Map<String, TRetEnviNFe> map = DFeServiceUtil.enviNFe(
					wsDFe.getCertificado(), 
					wsDFe.getCacerts(),
					xml, 
					false, 
					wsDFe.getIni().get(
							caixa.getCodigo_ponto_venda().getCodigo_empresa().getUf(),
							"NfeRecepcao4"));
			enviado = true;

			// Only the first entry is used. Its key is the signed XML and its value is the service
			// reply.
			String xmlAssinado = map.keySet().toArray()[0].toString();
			TRetEnviNFe enviNFe = (TRetEnviNFe) map.values().toArray()[0];

			// Authorization is detected by this exact reason text. Any other text counts as a
			// failure and the method returns null.
			if (enviNFe.getProtNFe().getInfProt().getXMotivo().equals("Autorizado o uso da NF-e")) {

				String xmlProcNFe = TransformXmlUtil.marshal(enviNFe);

				// The nfeProc is the signed NFe (with its namespace added) followed by protNFe. If
				// "<NFe>" or the protNFe tags are absent, substring throws and the outer catch
				// makes the method return null.
				String nfeXml = xmlAssinado.substring(xmlAssinado.indexOf("<NFe>"), xmlAssinado.indexOf("</NFe>")) + "</NFe>";
				nfeXml = nfeXml.replaceAll("<NFe>", "<NFe xmlns=\"http://www.portalfiscal.inf.br/nfe\">");
				String procNfeXml = xmlProcNFe.substring(
						xmlProcNFe.indexOf("<protNFe versao=\"4.00\">"),
						xmlProcNFe.indexOf("</protNFe>"));

				procNfeXml = procNfeXml + "</protNFe>";
				String nfeProc = "<nfeProc versao=\"4.00\" xmlns=\"http://www.portalfiscal.inf.br/nfe\">" + nfeXml + procNfeXml + "</nfeProc>";

				System.out.println("NFe Proc: " + nfeProc);

				/**
				 * Cria o arquivo XML da notinha
				 */
				try {
					// The file goes to user.dir + PATH_DOCUMENT_AUTORIZADO_NFCE + month folder +
					// "/NFe<chave>.xml".
					String path = System.getProperty("user.dir") + Constant.PATH_DOCUMENT_AUTORIZADO_NFCE + simple_date_format.format(Calendar.getInstance().getTime());
					File file = new File(path);
					if (!file.exists()) {
						file.mkdirs();
					}
					File fileXml = new File(path + "/NFe" + chave + ".xml");
					fileXml.createNewFile();
					try (FileWriter writeFile = new FileWriter(fileXml.toString())) {
						writeFile.write(nfeProc);
					}
				} catch (IOException ex) {
					// A write failure is only logged. The protocol is still returned, so the note
					// is still marked authorized.
					LOGGER.error(ex);
				}

				return enviNFe.getProtNFe().getInfProt().getNProt();
			} else {
				LOGGER.warn(enviNFe.getProtNFe().getInfProt().getXMotivo());
			}
		} catch (Exception ex) {
			if (!enviado) {
				throw new IllegalStateException(ex);
			}
			LOGGER.error(ex);
		}

		// Se retornar diferente de "Autorizado o uso da NF-e"...
		return null;
	}
}

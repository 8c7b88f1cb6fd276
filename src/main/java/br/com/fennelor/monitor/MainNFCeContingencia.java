package br.com.fennelor.monitor;

import br.com.fennelor.classes.beans.Caixa;
import br.com.fennelor.classes.beans.NFCeContingencia;
import br.com.fennelor.classes.beans.enums.Status;
import br.com.fennelor.classes.biblioteca.BibliotecaDatas;
import br.com.fennelor.classes.dao.NfceContingenciaDAO;
import br.com.fennelor.classes.utils.Constant;
import br.com.selvitec.envinfe.TEnviNFe;
import br.com.selvitec.envinfe.TNFe;
import br.com.selvitec.envinfe.TRetEnviNFe;
import br.com.selvitec.util.DFeServiceUtil;
import br.com.selvitec.util.TransformXmlUtil;
import br.com.selvitec.util.WebServiceDFe;

import java.awt.TrayIcon;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Monitor de missão que executa em plano de fundo o envio das NFC-e em
 * contingencia
 */
public class MainNFCeContingencia {

	private static Logger LOGGER = LogManager.getLogger(MainNFCeContingencia.class);

	private static Caixa caixa;
	private static WebServiceDFe wsDFe;
	private static SimpleDateFormat simple_date_format;
	private static TrayUtil trayUtil;

	/**
	 * Runs on the calling thread until "Parar" clears TrayUtil.status or an exception escapes a
	 * pass. Each pass sends the notes with status "P" and then sleeps 5 s.
	 */
	public static void initMonitor(WebServiceDFe wsDFe, Caixa caixa) throws Exception {

		MainNFCeContingencia.wsDFe = wsDFe;
		MainNFCeContingencia.caixa = caixa;
		// "MMyyyy" names the monthly folder as the rest of the program reads it.
		simple_date_format = new SimpleDateFormat("MMyyyy");

		NfceContingenciaDAO nfceContingenciaDAO = new NfceContingenciaDAO();

		/** Variavel para controlar o loop. */
		boolean status;

		System.out.println("Iniciou o controle de contingencia...");

		/** Inicia o TrayIcon. */
		trayUtil = new TrayUtil();
		// The TrayUtil constructor has just set status to true, so the loop starts.
		status = TrayUtil.status;

		LOGGER.warn("Server Monitor NFCe on...");

		/** Executa o envio enquanto o usuário não clicar para parar. */
		while (status) {

			try {

				/** Lista de notas emitidas em contingência. */
				List<NFCeContingencia> listaContingencia = nfceContingenciaDAO.listarFiltro("P");

				/**
				 * Verifica se não tem NFCe em contingencia, para isso verifica se a lista está
				 * vazia.
				 */
				if (!listaContingencia.isEmpty()) {

					/** Itera sobre as notas pendentes. */
					listaContingencia.forEach((contingencia) -> {

						// After sending, each note is saved as "A" with its protocol or as "R"
						// with no protocol.
						String protocolo;
						try {
							protocolo = transmitirXMLWS(contingencia.getXml(), wsDFe, contingencia.getChave());
						} catch (UncheckedIOException e) {
							// Sem resposta do WS: a nota continua pendente ("P") para nova tentativa
							LOGGER.warn("Falha no envio da NFCe, nova tentativa depois: " + e);
							return;
						}

						if (protocolo != null && !protocolo.isEmpty()) {

							contingencia.setStatus("A");
							contingencia.setProtocolo(protocolo);

							nfceContingenciaDAO.alterar(contingencia);

						} else {

							contingencia.setStatus("R");
							contingencia.setProtocolo(null);

							nfceContingenciaDAO.alterar(contingencia);
							LOGGER.error("Não há protocolo");
						}
					});
				}

				/** Verifica se o loop deve continuar. */
				status = TrayUtil.status;
				// The flag is read before sleeping, so a stop takes effect after up to 5 s.
				Thread.sleep(5000);

			} catch (Exception e) {

				// Any exception, including an interrupt during sleep, ends the monitor instead of
				// retrying.
				LOGGER.warn("Exceção: " + e);
				status = false;
			}
		}

		System.out.println("Fim do controle de contingencia...");
	}

	/**
	 * Returns the authorization protocol number, or null on rejection or any other error. Alerts
	 * go to the tray. A send that fails with an IOException throws UncheckedIOException.
	 */
	private static String transmitirXMLWS(String xml, WebServiceDFe wsDFe, String chave) {

		try {

			TEnviNFe enviNFe = (TEnviNFe) TransformXmlUtil.xmlToObject(xml, TEnviNFe.class);

			/** Pega o NFe. */
			TNFe nfe = enviNFe.getNFe().get(0);
			// The emission time is reset to the moment of sending.
			nfe.getInfNFe().getIde().setDhEmi(BibliotecaDatas.getDataAtualFormatoNFe());

			// The marshalled text below drops the standalone attribute and the xmldsig ns2
			// declaration, and wraps the qrCode text in a CDATA section.
			enviNFe.getNFe().set(0, nfe);

			/** Monta o XML e retira as tags que possuem redundância. */
			String xmlEnviNFe = TransformXmlUtil.marshal(enviNFe)
					.replace(" standalone=\"yes\"", "")
					.replace("xmlns:ns2=\"http://www.w3.org/2000/09/xmldsig#\"", "")
					.replace("<qrCode>", "<qrCode><![CDATA[").replace("</qrCode>", "]]></qrCode>");

			
			/** Envia o NFeve para o webservice e recupera o XML de retorno. */
			Map<String, TRetEnviNFe> map = DFeServiceUtil.enviNFe(wsDFe.getCertificado(), wsDFe.getCacerts(), xmlEnviNFe,
					false, wsDFe.getIni().get(caixa.getCodigo_ponto_venda().getCodigo_empresa().getUf(),
							"NfeRecepcao4"));

			/** Recupera o XML. */
			String xmlAssinado = map.keySet().toArray()[0].toString();

			/** Recupera a resposta da operação. */

			TRetEnviNFe retEnviNFe = map.values().toArray(new TRetEnviNFe[0])[0];

			/** Verifica se o xml foi rejeitado pela sefaz. */
			if (retEnviNFe.getCStat().equals(Status.FALHA_XML.getCodigo())) {

				// A FALHA_XML status only raises an alert; processing still continues to the
				// authorization check.
				String motivo = retEnviNFe.getXMotivo();

				/** Mostra um alerta com o motivo da rejeição. */
				trayUtil.setAlerta("NFCe não enviada", buildMessageRejeicao(retEnviNFe, motivo, nfe),
						TrayIcon.MessageType.WARNING);

				LOGGER.error("[XML Rejeitado]: " + xmlAssinado);
			}

			/** Verifica se a NFe foi autorizada. */
			if (retEnviNFe.getProtNFe().getInfProt().getXMotivo().startsWith("Autorizado o uso da NF-e")) {

				/** Gera o arquivo XML. */
				String xmlProcNFe = TransformXmlUtil.marshal(retEnviNFe);

				/** Junta o XML Assinado com o NProt. */

				/**
				 * Pega o NFe. <NFe> </NFe>
				 */
				String nfeXml = xmlAssinado.substring(xmlAssinado.indexOf("<NFe>"), xmlAssinado.indexOf("</NFe>"))
						+ "</NFe>";
				// The cut runs from "<NFe>" up to, but not including, "</NFe>", so the closing tag
				// is added back. This needs a bare <NFe> tag in the signed XML, to which the
				// namespace is then added.
				nfeXml = nfeXml.replaceAll("<NFe>", "<NFe xmlns=\"http://www.portalfiscal.inf.br/nfe\">");

				/** Pega o protNFe <protNFe versao="4.00"> </protNFe> */
				String procNfeXml = xmlProcNFe.substring(xmlProcNFe.indexOf("<protNFe versao=\"4.00\">"),
						xmlProcNFe.indexOf("</protNFe>")) + "</protNFe>";

				// Joins the signed NFe and the protNFe under one nfeProc root. The protNFe cut
				// needs the exact opening tag with versao="4.00".
				String nfeProc = "<nfeProc versao=\"4.00\" xmlns=\"http://www.portalfiscal.inf.br/nfe\">" + nfeXml
						+ procNfeXml + "</nfeProc>";

				System.out.println("NFe Proc: " + nfeProc);

				try {

					/** Define o caminho do arquivo. */
					String path = System.getProperty("user.dir") + Constant.PATH_DOCUMENT_AUTORIZADO_NFCE
							+ simple_date_format.format(Calendar.getInstance().getTime());
					// The file goes to user.dir/nfce/documentos/AUTORIZADO/<month
					// folder>/NFe<chave>.xml.
					File file = new File(path);

					/** Verifica se o diretório existe, se não, cria. */
					if (!file.exists())
						file.mkdirs();

					/** Cria o arquivo. */
					File fileXml = new File(path + "/NFe" + chave + ".xml");
					// If a file for the same key already exists, the FileWriter overwrites it.
					fileXml.createNewFile();

					FileWriter writeFile = new FileWriter(fileXml.toString());

					try (writeFile) {

						/** Grava o arquivo. */
						writeFile.write(nfeProc);
					}
				} catch (IOException ex) {

					// A failure to save the file is only logged; the protocol is still returned.
					LOGGER.error(ex);
				}

				return retEnviNFe.getProtNFe().getInfProt().getNProt();

			} else {

				// Any xMotivo that does not start with the authorization text counts as not
				// authorized and leads to null.
				String motivo = retEnviNFe.getProtNFe().getInfProt().getXMotivo();

				/** Mostra um alerta com o motivo da rejeição. */
				trayUtil.setAlerta("NFCe não enviada", buildMessageRejeicao(retEnviNFe, motivo, nfe),
						TrayIcon.MessageType.WARNING);

				LOGGER.error("[XML Rejeitado]: " + xmlAssinado);
				LOGGER.warn(retEnviNFe.getProtNFe().getInfProt().getXMotivo());
			}

		} catch (Exception ex) {
			
			// An IOException, thrown only by the send, leaves the note pending. Any other
			// exception is logged and alerted, and the method returns null.
			if (ex instanceof IOException) {
				throw new UncheckedIOException((IOException) ex);
			}
			LOGGER.error(ex);
			trayUtil.setAlerta("Erro ao enviar NFCe", ex.getMessage(),
					TrayIcon.MessageType.ERROR);
		}

		return null;
	}

	private static String buildMessageRejeicao(TRetEnviNFe retEnviNFe, String motivo, TNFe nfe) {

		// The last line is the Id with "NFe" removed.
		return "Código: " + retEnviNFe.getCStat() + " " + motivo + "\n\n" + "Numero: " + nfe.getInfNFe().getIde().getNNF()
				+ "\n\n" + nfe.getInfNFe().getId().replace("NFe", "");
	}
}

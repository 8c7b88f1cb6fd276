/*
 * Looks up a CNPJ on a remote JSON web service and copies the reply into a Contabilista, Empresa
 * or Cliente bean. Each of the three methods fetches the reply with Jsoup and reads the text of
 * the page body as a JSONObject. It copies fixed keys into the bean's setters and turns the
 * municipality name into a city record through CidadeIbgeDAO. Any IOException or JSONException is
 * shown in a Swing dialog, logged and turned into a null return, so callers must check for null.
 * The methods share nothing but the static logger.
 */
package br.com.fennelor.classes.biblioteca;

import br.com.fennelor.classes.beans.Cliente;
import br.com.fennelor.classes.beans.Contabilista;
import br.com.fennelor.classes.beans.Empresa;
import br.com.fennelor.classes.dao.CidadeIbgeDAO;

import java.io.IOException;

import javax.swing.JOptionPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class BibliotecaConsultaWeb {

    /**
     * Shared by the catch blocks of all three lookups.
     */
    private static Logger LOGGER = LogManager.getLogger(BibliotecaConsultaWeb.class);
    
	/**
	 * Método responsável por consultar dados do Contabilista na RECEITA WS pelo CNPJ
	 *
	 * @param cnpj
	 * @return o objeto
	 */
	public static Contabilista consultaCnpjContabilista(String cnpj) {

		try {
			Contabilista c = new Contabilista();
			// ignoreContentType is needed because the reply is JSON, and Jsoup otherwise refuses a
			// non-HTML content type. Jsoup wraps that text in a generated HTML page, which is why
			// the JSON is read back from the body element. The CNPJ is appended to the path as
			// given.
			Document doc = Jsoup.connect("https://www.receitaws.com.br/v1/cnpj/" + cnpj).ignoreContentType(true).get();
			Elements links = doc.select("body");

			// A parsed page has one body, so this normally runs once; were nothing selected, the
			// empty bean made above would be returned.
			for (Element link : links) {

				JSONObject jsonObject = new JSONObject(link.text());

				// get throws JSONException for a missing key, which abandons the partly filled
				// bean and ends in the null return below; a JSON null value is stored as the text
				// "null".
				c.setNome(jsonObject.get("nome").toString());
				c.setEndereco(jsonObject.get("logradouro").toString());
				// Creates a DAO for each lookup and resolves the city by the municipality name
				// exactly as the service spells it.
				c.setCidadeIbge(new CidadeIbgeDAO().getPorNome(jsonObject.get("municipio").toString()));
				c.setUf(jsonObject.get("uf").toString());
				c.setNumero(jsonObject.get("numero").toString());
				c.setBairro(jsonObject.get("bairro").toString());
				c.setCep(jsonObject.get("cep").toString());
				c.setFone(jsonObject.get("telefone").toString());
				c.setComplemento(jsonObject.get("complemento").toString());
				c.setEmail(jsonObject.get("email").toString());
			}

			return c;

		} catch (IOException ex) {
			// Jsoup reports failed connections and HTTP error statuses as IOException; the modal
			// dialog blocks the calling thread until it is dismissed.
			JOptionPane.showMessageDialog(null,
					"Erro (1): Verifique sua conexão com a internet!\n CNPJ não encontrado!\n" + ex);
			LOGGER.error(ex);
		} catch (JSONException ex) {
			JOptionPane.showMessageDialog(null,
					"Erro (2): Verifique sua conexão com a internet!\n CNPJ não encontrado!\n" + ex);
			LOGGER.error(ex);
		}
		// Reached only after one of the caught exceptions, so null always means the lookup failed.
		return null;
	}

	/**
	 * Método responsável por consultar dados do Empresa na RECEITA WS pelo CNPJ.
	 *
	 * @param cnpj
	 * @return o objeto
	 */
	public static Empresa ConsultaCnpj(String cnpj) {

		try {
			Empresa e = new Empresa();
			Document doc = Jsoup.connect("https://www.receitaws.com.br/v1/cnpj/" + cnpj).ignoreContentType(true).get();
			Elements links = doc.select("body");

			for (Element link : links) {

				JSONObject jsonObject = new JSONObject(link.text());

				// Unlike the accountant lookup, "nome" here fills the legal name and "fantasia"
				// the trade name.
				e.setRazao_social(jsonObject.get("nome").toString());
				e.setNome_fantasia(jsonObject.get("fantasia").toString());
				e.setRua(jsonObject.get("logradouro").toString());
				e.setCidadeIbge(new CidadeIbgeDAO().getPorNome(jsonObject.get("municipio").toString()));
				e.setUf(jsonObject.get("uf").toString());
				e.setNumero(jsonObject.get("numero").toString());
				e.setBairro(jsonObject.get("bairro").toString());
				e.setCep(jsonObject.get("cep").toString());
				e.setFone1(jsonObject.get("telefone").toString());
				e.setComplemento(jsonObject.get("complemento").toString());
				e.setEmail(jsonObject.get("email").toString());
			}

			return e;

		} catch (IOException ex) {
			JOptionPane.showMessageDialog(null,
					"Erro (1): Verifique sua conexão com a internet!\n CNPJ não encontrado!\n" + ex);
			LOGGER.error(ex);
		} catch (JSONException ex) {
			JOptionPane.showMessageDialog(null,
					"Erro (2): Verifique sua conexão com a internet!\n CNPJ não encontrado!\n" + ex);
			LOGGER.error(ex);
		}
		return null;
	}

	/**
	 * Método responsável por consultar dados do Cliente na RECEITA WS pelo CNPJ
	 *
	 * @param cnpj
	 * @return o objeto
	 */
	public static Cliente ConsultaCnpjCliente(String cnpj) {

		try {
			Cliente c = new Cliente();
			Document doc = Jsoup.connect("https://www.receitaws.com.br/v1/cnpj/" + cnpj).ignoreContentType(true).get();
			Elements links = doc.select("body");

			for (Element link : links) {

				JSONObject jsonObject = new JSONObject(link.text());

				// Same key mapping as the company lookup: "nome" becomes razao and "fantasia"
				// becomes nome.
				c.setRazao(jsonObject.get("nome").toString());
				c.setNome(jsonObject.get("fantasia").toString());
				c.setEndereco(jsonObject.get("logradouro").toString());
				c.setCidadeIbge(new CidadeIbgeDAO().getPorNome(jsonObject.get("municipio").toString()));
				c.setUf(jsonObject.get("uf").toString());
				c.setNumero(jsonObject.get("numero").toString());
				c.setBairro(jsonObject.get("bairro").toString());
				c.setCep(jsonObject.get("cep").toString());
				c.setFone1(jsonObject.get("telefone").toString());
				c.setComplemento(jsonObject.get("complemento").toString());
				c.setEmail(jsonObject.get("email").toString());
			}

			return c;

		} catch (IOException ex) {
			JOptionPane.showMessageDialog(null,
					"Erro (1): Verifique sua conexão com a internet\n CNPJ não encontrado!\n" + ex);
			LOGGER.error(ex);
		} catch (JSONException ex) {
			JOptionPane.showMessageDialog(null,
					"Erro (2): Verifique sua conexão com a internet!\n CNPJ não encontrado!\n" + ex);
			LOGGER.error(ex);
		}
		return null;
	}
}

/*
 * Opens a Firebird JDBC connection from the host, port and database path carried by the given
 * Conexao, using fixed credentials. The result is kept in a static field and returned.
 */
package br.com.fennelor.classes.configuracao;

import br.com.fennelor.classes.beans.Conexao;
import br.com.fennelor.view.gui.PDVConexaoGUI;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import javax.swing.JOptionPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ConexaoBancoPrincipal {

	private static Connection con = null;
	private static Logger LOGGER = LogManager.getLogger(ConexaoBancoPrincipal.class);

	public static Connection conexao(Conexao conexao) throws ClassNotFoundException, SQLException {
		try {
			Class.forName("org.firebirdsql.jdbc.FBDriver").newInstance();
			con = DriverManager.getConnection(
					"jdbc:firebirdsql://" + conexao.getHost() + ":" + conexao.getPort() + "/" + conexao.getUrl()
							+ "?encoding=UNICODE_FSS",
					"SYSDBA", "<DB_PASSWORD>");
		} catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
			JOptionPane.showMessageDialog(null, "O driver de conexão nao foi adicionado ao projeto.\n" + e.getMessage());

			LOGGER.error(e);
		} catch (SQLException e) {
			JOptionPane.showMessageDialog(null, "Problemas nos parâmetros de conexão.\n" + e.getMessage());

			// Unlike the cashier connection, a SQLException here is shown, opens the settings
			// screen and is logged but not rethrown. The method then returns the previous
			// connection, or null if none was ever opened.
			new PDVConexaoGUI().setVisible(true);

			LOGGER.error(e);
		}

		return con;
	}
}

/*
 * Opens a Firebird JDBC connection for the cashier, reloading host, port, database path and
 * credentials from the cashier configuration on every call. Each call replaces the static
 * connection. The method is synchronized so two callers do not interleave the load and connect
 * steps.
 */
package br.com.fennelor.classes.configuracao;

import br.com.fennelor.view.gui.PDVConexaoGUI;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import javax.swing.JOptionPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ConexaoBancoCaixa {

	private static Connection con = null;
	private static ConfiguracaoCaixaController cc = null;
	private static Logger LOGGER = LogManager.getLogger(ConexaoBancoCaixa.class);

	public static synchronized Connection conexao() throws ClassNotFoundException, SQLException {
		cc = new ConfiguracaoCaixaController();
		cc.loadProperties();
		ConfiguracaoUtil cUtil = cc.getConfiguracaoUtil();

		try {
			Class.forName("org.firebirdsql.jdbc.FBDriver").newInstance();
			con = DriverManager.getConnection(
					"jdbc:firebirdsql://" + cUtil.getHostBD() + ":" + cUtil.getPortBD() + "/" + cUtil.getUrlBD()
							+ "?encoding=UNICODE_FSS&defaultResultSetHoldable=true",
					cUtil.getUserNameBD(), cUtil.getPasswordBD());
		} catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
			// Driver errors are shown and logged, not thrown. The method then returns the previous
			// connection, or null if none was ever opened.
			JOptionPane.showMessageDialog(null, "O driver de conexão nao foi adicionado ao projeto.\n" + e.getMessage());

			LOGGER.error(e);
		} catch (SQLException e) {
			JOptionPane.showMessageDialog(null, "Problemas nos parâmetros de conexão.\n" + e.getMessage());

			// A bad parameter opens the connection settings screen before the exception is
			// rethrown to the caller.
			new PDVConexaoGUI().setVisible(true);

			LOGGER.error(e);
			throw e;
		}

		return con;
	}
}

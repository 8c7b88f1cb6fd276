/*
 * Stores and reads NFC-e contingency records, each holding a till code, a document number, a
 * series, an access key, an emission timestamp kept as text, a status, the XML and a protocol, in
 * the NFCE_CONTINGENCIA table. A record is first written by inserir without a protocol. Later,
 * alterar sets its status and protocol by its CODIGO. The listing methods return rows ordered by
 * CODIGO: every row, rows with a given status, or rows with a given status emitted today. Each
 * call opens its own connection and prepared statement, and closes both in finally. On failure,
 * the method shows an error window through ErrorController and returns false or null. Delete
 * always reports false.
 */
package br.com.fennelor.classes.dao;

import br.com.fennelor.classes.beans.NFCeContingencia;
import br.com.fennelor.classes.beans.enums.Mensagem;
import br.com.fennelor.classes.configuracao.ConexaoBancoCaixa;
import br.com.fennelor.classes.error.ErrorController;
import br.com.fennelor.classes.interfaces.DAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class NfceContingenciaDAO implements DAO<NFCeContingencia> {

    /**
     * Each method overwrites these shared fields with its own connection and statement, so they
     * only refer to the call currently running or just finished.
     */
    private Connection conexao;
    private PreparedStatement statment;

    /**
     * Writes a new row from the bean. CODIGO and PROTOCOLO are not included in the column list, so
     * they receive whatever the table supplies for them. The protocol is only written later,
     * through alterar.
     */
    @Override
    public boolean inserir(NFCeContingencia objeto) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "INSERT INTO NFCE_CONTINGENCIA (CODIGO_CAIXA, NUMERO_DOCUMENTO, CODIGO_SERIE, CHAVE, DATA_EMISSAO, STATUS, XML) VALUES (?, ?, ?, ?, ?, ?, ?);";
            statment = conexao.prepareStatement(sql);

            // Parameter indexes follow the column order in the INSERT text. Reordering either side
            // without the other would put values into the wrong columns.
            statment.setInt(1, objeto.getCodigo_caixa());
            statment.setInt(2, objeto.getNumero_documento());
            statment.setInt(3, objeto.getCodigo_serie());
            statment.setString(4, objeto.getChave());
            // The emission date is bound as a string, so its format has to be one that the
            // database accepts for DATA_EMISSAO.
            statment.setString(5, objeto.getEmissao());
            statment.setString(6, objeto.getStatus());
            statment.setString(7, objeto.getXml());

            statment.executeUpdate();

            // Reached whenever executeUpdate did not throw; the number of affected rows is not
            // checked.
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString(), ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        // Only reached after the catch block has shown the insert error.
        return false;
    }

    /**
     * Changes only STATUS and PROTOCOLO, locating the row by the bean's CODIGO. Every other field
     * of the bean is ignored.
     */
    @Override
    public boolean alterar(NFCeContingencia objeto) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "UPDATE NFCE_CONTINGENCIA SET STATUS = ?, PROTOCOLO = ? WHERE (CODIGO = ?);";
            statment = conexao.prepareStatement(sql);

            statment.setString(1, objeto.getStatus());
            statment.setString(2, objeto.getProtocolo());
            statment.setInt(3, objeto.getCodigo());

            statment.executeUpdate();
            // Returns true even when no row has the given CODIGO, because the update count is
            // discarded.
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_ALTERAR.toString(), ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        return false;
    }

    /**
     * Returns false without any database access.
     */
    @Override
    public boolean excluir(String codigo) {
        return false;
    }

    @Override
    public List<NFCeContingencia> listar() {
        // An empty table gives an empty list. A failure gives null (see below).
        List<NFCeContingencia> lista = new ArrayList<NFCeContingencia>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "select * from NFCE_CONTINGENCIA order by codigo;";
            statment = conexao.prepareStatement(sql);
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                NFCeContingencia nFCeContingencia = new NFCeContingencia();
                // Column labels here must match the table's column names. The same mapping is
                // repeated in get, listarFiltro and listarFiltroPorData, so a schema change has to
                // be applied to all four.
                nFCeContingencia.setCodigo(rs.getInt("codigo"));
                nFCeContingencia.setCodigo_caixa(rs.getInt("codigo_caixa"));
                nFCeContingencia.setNumero_documento(rs.getInt("numero_documento"));
                nFCeContingencia.setCodigo_serie(rs.getInt("codigo_serie"));
                nFCeContingencia.setChave(rs.getString("chave"));
                nFCeContingencia.setEmissao(rs.getString("data_emissao"));
                nFCeContingencia.setStatus(rs.getString("status"));
                nFCeContingencia.setXml(rs.getString("xml"));
                nFCeContingencia.setProtocolo(rs.getString("protocolo"));
                lista.add(nFCeContingencia);
            }
            return lista;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(), ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        // Reached only after an error has been shown, so null signals failure rather than an empty
        // result.
        return null;
    }

    /**
     * The key is bound with setString even though codigo is read as an int, leaving the conversion
     * to the database. With no matching row, the bean comes back with nothing set. With several
     * matches, the last row fills it.
     */
    @Override
    public NFCeContingencia get(String codigo) {
        try {
            NFCeContingencia nFCeContingencia = new NFCeContingencia();
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM NFCE_CONTINGENCIA WHERE codigo = ?";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, codigo);
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                nFCeContingencia.setCodigo(rs.getInt("codigo"));
                nFCeContingencia.setCodigo_caixa(rs.getInt("codigo_caixa"));
                nFCeContingencia.setNumero_documento(rs.getInt("numero_documento"));
                nFCeContingencia.setCodigo_serie(rs.getInt("codigo_serie"));
                nFCeContingencia.setChave(rs.getString("chave"));
                nFCeContingencia.setEmissao(rs.getString("data_emissao"));
                nFCeContingencia.setStatus(rs.getString("status"));
                nFCeContingencia.setXml(rs.getString("xml"));
                nFCeContingencia.setProtocolo(rs.getString("protocolo"));
            }
            return nFCeContingencia;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(), ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        return null;
    }

    /**
     * The parameter is compared to STATUS with plain equality, so it must match the stored text
     * exactly, including case.
     */
    @Override
    public List<NFCeContingencia> listarFiltro(String status) {
        List<NFCeContingencia> lista = new ArrayList<NFCeContingencia>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "select * from NFCE_CONTINGENCIA where status = ? order by codigo;";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, status);
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                NFCeContingencia nFCeContingencia = new NFCeContingencia();
                nFCeContingencia.setCodigo(rs.getInt("codigo"));
                nFCeContingencia.setCodigo_caixa(rs.getInt("codigo_caixa"));
                nFCeContingencia.setNumero_documento(rs.getInt("numero_documento"));
                nFCeContingencia.setCodigo_serie(rs.getInt("codigo_serie"));
                nFCeContingencia.setChave(rs.getString("chave"));
                nFCeContingencia.setEmissao(rs.getString("data_emissao"));
                nFCeContingencia.setStatus(rs.getString("status"));
                nFCeContingencia.setXml(rs.getString("xml"));
                nFCeContingencia.setProtocolo(rs.getString("protocolo"));
                lista.add(nFCeContingencia);
            }
            return lista;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(), ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        return null;
    }

    /**
     * Takes the same status filter as listarFiltro and also keeps only rows emitted on the current
     * day. The date is fixed inside the query rather than passed in.
     */
    public List<NFCeContingencia> listarFiltroPorData(String status) {
        List<NFCeContingencia> lista = new ArrayList<NFCeContingencia>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            // Casting DATA_EMISSAO to date drops the time part, so any emission on today's date
            // matches. current_date is evaluated by the database, using its clock, not the JVM's.
            String sql = "select * from NFCE_CONTINGENCIA where status = ? and cast(data_emissao as date) = current_date order by codigo;";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, status);
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                NFCeContingencia nFCeContingencia = new NFCeContingencia();
                nFCeContingencia.setCodigo(rs.getInt("codigo"));
                nFCeContingencia.setCodigo_caixa(rs.getInt("codigo_caixa"));
                nFCeContingencia.setNumero_documento(rs.getInt("numero_documento"));
                nFCeContingencia.setCodigo_serie(rs.getInt("codigo_serie"));
                nFCeContingencia.setChave(rs.getString("chave"));
                nFCeContingencia.setEmissao(rs.getString("data_emissao"));
                nFCeContingencia.setStatus(rs.getString("status"));
                nFCeContingencia.setXml(rs.getString("xml"));
                nFCeContingencia.setProtocolo(rs.getString("protocolo"));
                lista.add(nFCeContingencia);
            }
            return lista;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(), ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        // Reached only after the catch block has shown the listing error.
        return null;
    }

}

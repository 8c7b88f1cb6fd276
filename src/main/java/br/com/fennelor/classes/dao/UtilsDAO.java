/*
 * Runs single SQL statements against a database connection obtained from ConexaoBancoCaixa. It
 * covers postal-code lookup, IPI classification lookups, stock and sync inserts, reading and
 * writing the base version, and reloading the IBPT table from a semicolon-separated file. Each
 * method opens a new connection, prepares one statement into the shared fields, reads or writes,
 * and closes both in its finally block. Errors are shown in a dialog instead of thrown: writers
 * return false, get, listarEnquadramento and getEnquadramento return null, and the other readers
 * return their starting value. Because conexao and statment are instance fields, one instance must
 * not run two methods at the same time.
 */
package br.com.fennelor.classes.dao;

import br.com.fennelor.classes.beans.CEP;
import br.com.fennelor.classes.beans.Enquadramento;
import br.com.fennelor.classes.beans.enums.Mensagem;
import br.com.fennelor.classes.biblioteca.BibliotecaDatas;
import br.com.fennelor.classes.configuracao.ConexaoBancoCaixa;
import br.com.fennelor.classes.error.ErrorController;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

public class UtilsDAO {

    /**
     * Reassigned at the start of every method and closed in its finally block, so it only holds an
     * open connection while a method is running.
     */
    private Connection conexao;
    private PreparedStatement statment;

    /**
     * Returns an empty CEP, not null, when no row matches the code. Null comes back only when
     * opening the connection or running the query fails.
     */
    public CEP get(String codigo) {
        CEP cep = null;
        try {
            cep = new CEP();
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM CEP WHERE cep = ?";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, codigo);
            ResultSet rs = statment.executeQuery();
            // If several rows share the code, each one overwrites the fields, so the last row read
            // is the one returned.
            while (rs.next()) {
                cep.setUf(rs.getString("UF"));
                cep.setCidade(rs.getString("CIDADE"));
                cep.setRua(rs.getString("RUA"));
                cep.setBairro(rs.getString("BAIRRO"));
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(), ex.getMessage(), null).setVisible(true);
            return null;
        } finally {
            try {
                // Both are closed whether the query succeeded or not. If conexao.close throws,
                // statment.close is skipped because both calls share one try.
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        return cep;
    }

    /**
     * Selects the classifications whose cst_ipi_possivel equals the given code, ordered by
     * codigo_enquadramento_ipi ascending. No match gives an empty list, while a database error
     * gives null, so callers must handle both cases.
     */
    public List<Enquadramento> listarEnquadramento(String codigo) {
        List<Enquadramento> lista = new ArrayList<>();

        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "select * from enquadramento_ipi where cst_ipi_possivel = ? order by codigo_enquadramento_ipi;";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, codigo);
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                Enquadramento enquadramento = new Enquadramento();
                enquadramento.setCodigo(rs.getInt("codigo_enquadramento_ipi"));
                enquadramento.setDescricao(rs.getString("descricao"));
                lista.add(enquadramento);
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(), ex.getMessage(), null).setVisible(true);
            return null;
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }

        return lista;
    }

    /**
     * The code is bound as a string, although the same column is read back with getInt. When no
     * row matches, an Enquadramento with unset fields is returned instead of null.
     */
    public Enquadramento getEnquadramento(String codigo_enquadramento_ipi) {
        Enquadramento enquadramento = null;
        try {
            enquadramento = new Enquadramento();
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM Enquadramento_IPI WHERE codigo_enquadramento_ipi = ?";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, codigo_enquadramento_ipi);
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                enquadramento.setCodigo(rs.getInt("codigo_enquadramento_ipi"));
                enquadramento.setDescricao(rs.getString("descricao"));
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(), ex.getMessage(), null).setVisible(true);
            return null;
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        return enquadramento;
    }

    /**
     * The date goes to the database as text, so the caller must already supply it in a form the
     * DATA_ENTRADA column accepts. The quantity is bound as a BigDecimal, which keeps its exact
     * decimal digits.
     */
    public boolean inserirEstoque(int codigo_produto, String data, BigDecimal quantidade, String operacao) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "INSERT INTO ESTOQUE (CODIGO_PRODUTO, DATA_ENTRADA, QUANTIDADE, OPERACAO) VALUES (?, ?, ?, ?);";
            statment = conexao.prepareStatement(sql);
            statment.setInt(1, codigo_produto);
            statment.setString(2, data);
            statment.setBigDecimal(3, quantidade);
            statment.setString(4, operacao);
            statment.execute();
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString(), ex.getMessage(), null).setVisible(true);
            return false;
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                // Unlike the other methods, a close failure here is shown through a plain
                // JOptionPane. The method still returns true because the finally block does not
                // return.
                JOptionPane.showMessageDialog(null, "Erro (2) ao Inserir:\n" + ex.getMessage());
            }
        }
        return true;
    }

    /**
     * DATA_HORA is filled by the database's current_date rather than by a parameter. SITUACAO is
     * always the literal 'P' for every row this method writes.
     */
    public boolean inserirSincronizacao(String operacao, String registro) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "INSERT INTO DOMINIOSSYNC_CONFIG (DATA_HORA, OPERACAO, REGISTRO, SITUACAO) VALUES (current_date, ?, ?, 'P')";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, operacao);
            statment.setString(2, registro);
            statment.executeUpdate();
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString(), ex.getMessage(), null).setVisible(true);
            return false;
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        return true;
    }

    /**
     * The name is uppercased and wrapped in wildcards, so "visa" becomes "%VISA%" and matches any
     * NOME that contains it. The comparison is made against NOME as stored. When several rows
     * match, the last one read wins, and no match or an error gives "".
     */
    public String getCodigoBandeira(String nome) {
        String codigoBandeira = "";
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT CODIGO FROM BANDEIRA WHERE NOME LIKE UPPER(?)";
            statment = conexao.prepareStatement(sql);
            // A null nome throws NullPointerException here. Only ClassNotFoundException and
            // SQLException are caught, so it reaches the caller after the finally block closes the
            // connection.
            statment.setString(1, "%" + nome.toUpperCase() + "%");
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                codigoBandeira = rs.getString("CODIGO");
            }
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
        return codigoBandeira;
    }

    /**
     * If versao holds several rows, the last one read is returned. An empty table or an error
     * yields "".
     */
    public String getVersaoBase() {
        String base = "";
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "select base from versao;";
            statment = conexao.prepareStatement(sql);
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                base = rs.getString("base");
            }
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
        return base;
    }
    
    
    /**
     * The UPDATE has no WHERE clause, so every row of versao gets the new base. The row count is
     * ignored, so an empty table still returns true.
     */
    public boolean setVersaBase(String base) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "update versao set base = ?";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, base);
            statment.executeUpdate();
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_ALTERAR.toString(), ex.getMessage(), null).setVisible(true);
            return false;
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        return true;
    }
    
    public String getVersaoTabelaIBPT() {
        String versao = "";
        try {
            conexao = ConexaoBancoCaixa.conexao();
            // FIRST 1 limits the result to a single row, and there is no ORDER BY, so the row it
            // reads is not fixed by the query.
            String sql = "select first 1 versao from ibpt;";
            statment = conexao.prepareStatement(sql);
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                versao = rs.getString("versao");
            }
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
        return versao;
    }
    
    /**
     * Returns null in three cases: no row, a null VIGENCIA_FIM, or a query error. Otherwise the
     * text is handed to BibliotecaDatas.parse with the year-month-day pattern.
     */
    public LocalDateTime getVigenciaFimTabelaIBPT() {
        LocalDateTime vigenciaFim = null;
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "select first 1 VIGENCIA_FIM from ibpt;";
            statment = conexao.prepareStatement(sql);
            ResultSet rs = statment.executeQuery();
            if (rs.next()) {
                vigenciaFim = rs.getString("VIGENCIA_FIM") != null ? BibliotecaDatas.parse(rs.getString("VIGENCIA_FIM"), "yyyy-MM-dd") : null;
            }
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
        return vigenciaFim;
    }
    
    /**
     * Deletes every IBPT row. Failures are reported with the ERRO_OBTER message used by the
     * readers.
     */
    public boolean apagarTabelaIBPT() {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "DELETE FROM IBPT";
            statment = conexao.prepareStatement(sql);
            statment.executeUpdate();
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(), ex.getMessage(), null).setVisible(true);
            return false;
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        return true;
    }
    
    /**
     * Reloads IBPT from the file at path. The same uf is stamped on every inserted row, since the
     * file itself supplies no UF column.
     */
    public boolean atualizarTabelaIBPT(String path, String uf) {
        BufferedReader br = null;
        String linha = "";
        String csvDivisor = ";";
        try {
            // FileReader throws FileNotFoundException here, before the table is cleared, so a
            // missing path leaves IBPT unchanged.
            br = new BufferedReader(new FileReader(path));
            // The table is cleared once the file is opened and the result is ignored. A bad file
            // therefore still leaves IBPT empty or only partly loaded.
            apagarTabelaIBPT();
            // apagarTabelaIBPT has just used and closed the shared fields, so a new connection and
            // statement must be assigned before inserting.
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "INSERT INTO IBPT (UF, NCM, TIPO, DESCRICAO, ALIQ_NACIONAL_FEDERAL, ALIQ_IMPORTADOS_FEDERAL, ALIQ_ESTADUAL, ALIQ_MUNICIPAL, VIGENCIA_INICIO, VIGENCIA_FIM, CHAVE, VERSAO, FONTE) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";
            // One prepared statement is reused for all rows, with all 13 parameters overwritten
            // before each execute.
            statment = conexao.prepareStatement(sql);
            // These two reads skip the first two lines of the file before the data loop. A file
            // shorter than that makes the loop end at once and leaves the table empty.
            linha = br.readLine();
            linha = br.readLine();
            // Dates arrive as day/month/year and are stored as year-month-day text.
            // SimpleDateFormat is lenient by default, so a day of 32 in January rolls over into
            // February instead of failing.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            SimpleDateFormat sdfdb = new SimpleDateFormat("yyyy-MM-dd");
            while ((linha = br.readLine()) != null) {
                // The limit of -1 keeps trailing empty fields, so a row whose last columns are
                // blank still yields all its columns.
                String[] campos = linha.split(csvDivisor, -1);
                // Field 1 of each row is never stored, and indexes 0 through 12 are read. A row
                // with fewer than 13 fields, including a blank line, throws
                // ArrayIndexOutOfBoundsException, which none of the catch clauses handle.
                statment.setString(1, uf);
                statment.setString(2, campos[0]);
                statment.setString(3, campos[2]);
                statment.setString(4, campos[3]);
                statment.setString(5, campos[4]);
                statment.setString(6, campos[5]);
                statment.setString(7, campos[6]);
                statment.setString(8, campos[7]);
                // An unparseable date raises ParseException, which is caught below and makes the
                // method return false.
                statment.setString(9, sdfdb.format(sdf.parse(campos[8])));
                statment.setString(10, sdfdb.format(sdf.parse(campos[9])));
                statment.setString(11, campos[10]);
                statment.setString(12, campos[11]);
                statment.setString(13, campos[12]);
                statment.execute();
            }
        } catch (FileNotFoundException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_ALTERAR.toString(), ex.getMessage(), null).setVisible(true);
            return false;
        } catch (IOException | ClassNotFoundException | SQLException | ParseException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_ALTERAR.toString(), ex.getMessage(), null).setVisible(true);
            return false;
        } finally {
            // The reader is closed first, in its own try, so an IOException there does not stop
            // the connection and statement from being closed below.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ex) {
                    ErrorController.getViewError(ex, Mensagem.ERRO_ALTERAR.toString(), ex.getMessage(), null).setVisible(true);
                }
            }
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        return true;
    }
}

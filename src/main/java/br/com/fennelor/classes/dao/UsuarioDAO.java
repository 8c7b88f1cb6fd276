/*
 * Reads and writes rows of the usuario table and its permission table through JDBC, turning result
 * rows into Usuario objects and Usuario fields into SQL parameters. Every method opens a
 * connection from ConexaoBancoCaixa, keeps it and its prepared statement in the two instance
 * fields, runs one statement and closes both in a finally block. Because those fields are shared,
 * a method that calls another does so only before opening its own resources or after closing them:
 * excluir calls countUsuarios first, and login calls getPermissoes last. SQL and driver-loading
 * failures are shown in an ErrorController window and answered with null, false, zero or a
 * possibly partial list rather than thrown.
 */
package br.com.fennelor.classes.dao;

import br.com.fennelor.classes.beans.Usuario;
import br.com.fennelor.classes.beans.enums.Mensagem;
import br.com.fennelor.classes.biblioteca.Biblioteca;
import br.com.fennelor.classes.configuracao.ConexaoBancoCaixa;
import br.com.fennelor.classes.error.ErrorController;
import br.com.fennelor.classes.interfaces.DAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Each instance keeps no data between calls except the last connection and statement it used.
 */
public class UsuarioDAO implements DAO<Usuario> {

    /**
     * Connection of the call in progress; every method reassigns it and closes it in its own
     * finally block, so it is only meaningful inside one method call.
     */
    private Connection conexao;
    /**
     * Statement of the call in progress, reassigned and closed alongside conexao.
     */
    private PreparedStatement statment;

    public UsuarioDAO() {

    }

    /**
     * Loads the user whose login matches the given text, then attaches that user's permission
     * labels. Returns null after showing the error when the lookup fails.
     */
    public Usuario login(String usuario) {
        Usuario u = new Usuario();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            // upper on both sides makes the match ignore case: "Admin" finds a row stored as
            // "ADMIN".
            String sql = "SELECT * FROM usuario WHERE upper(login) = upper(?)";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, usuario);
            ResultSet rs = statment.executeQuery();
            // If several logins match, each row overwrites the fields, so the last row read wins.
            // With no match no setter runs, and the permission lookup uses whatever code a new
            // Usuario holds.
            while (rs.next()) {
                u.setCodigo(rs.getInt("codigo_usuario"));
                u.setLogin(rs.getString("login"));
                u.setNome(rs.getString("nome"));
                u.setSenha(rs.getString("senha"));
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(), ex.getMessage(), null).setVisible(true);
            // The finally block below still runs before this null reaches the caller.
            return null;
        } finally {
            try {
                // Both resources are closed before getPermissoes runs, because that call reassigns
                // conexao and statment with a connection of its own.
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
                // as permissões são carregadas depois, com uma nova conexão
                u.setPermissoes(getPermissoes(u.getCodigo()));
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        return u;
    }

    /**
     * Inserts one row from the bean. The senha column receives the value Biblioteca.criptSenha
     * returns, not the text the bean holds. Returns true once executeUpdate completes, and false
     * after showing the insert error.
     */
    @Override
    public boolean inserir(Usuario usuario) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            // The parameter indexes follow this column order: index 4 takes getSuperUsuario for
            // super, and index 7 takes the login, listed last.
            String sql = "insert into usuario (nome, situacao, senha, super, email, enviar_auditoria, login)"
                    + "values (?, ?, ?, ?, ?, ?, ?)";
            String senhaCript = Biblioteca.criptSenha(usuario.getSenha());
            statment = conexao.prepareStatement(sql);
            statment.setString(1, usuario.getNome());
            statment.setString(2, usuario.getSituacao());
            statment.setString(3, senhaCript);
            statment.setString(4, usuario.getSuperUsuario());
            statment.setString(5, usuario.getEmail());
            statment.setString(6, usuario.getEnviar_auditoria());
            statment.setString(7, usuario.getLogin());

            statment.executeUpdate();
            return true;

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

    }

    /**
     * Rewrites name, status, password, super flag, e-mail and audit flag of the row matched by the
     * bean's code; the login is not updated. The bean's senha is passed through criptSenha again
     * before storing, so it is treated as plain text here.
     */
    @Override
    public boolean alterar(Usuario usuario) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "UPDATE usuario SET nome = ?, situacao = ?, senha = ?, super = ?,"
                    + " email = ?, enviar_auditoria = ?WHERE codigo = ?";
            String senhaCript = Biblioteca.criptSenha(usuario.getSenha());

            statment = conexao.prepareStatement(sql);
            statment.setString(1, usuario.getNome());
            statment.setString(2, usuario.getSituacao());
            statment.setString(3, senhaCript);
            statment.setString(4, usuario.getSuperUsuario());
            statment.setString(5, usuario.getEmail());
            statment.setString(6, usuario.getEnviar_auditoria());
            // The code is bound as an int to the seventh placeholder, the one in the WHERE clause.
            statment.setInt(7, usuario.getCodigo());
            statment.executeUpdate();
            return true;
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
    }

    /**
     * Refuses to delete when exactly one user row exists, warning in a dialog and returning false.
     * Otherwise it deletes by code and returns true, or returns false after showing the error.
     */
    @Override
    public boolean excluir(String codigo) {
        // countUsuarios opens and closes its own connection before this method assigns the shared
        // fields. A failed count returns 0, which is not 1, so the delete is still attempted.
        if (countUsuarios() == 1) {
            JOptionPane.showMessageDialog(null, "Atenção! Não é possível apagar o único usuario!!!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {

            try {
                conexao = ConexaoBancoCaixa.conexao();
                String sql = "DELETE FROM usuario WHERE codigo = ?;";
                statment = conexao.prepareStatement(sql);
                statment.setString(1, codigo);
                statment.executeUpdate();
                return true;

            } catch (ClassNotFoundException | SQLException ex) {
                // There is no return here. After the error window and the finally block, control
                // falls through to the shared return false.
                ErrorController.getViewError(ex, Mensagem.ERRO_EXCLUIR.toString(), ex.getMessage(), null).setVisible(true);

            } finally {
                try {
                    if (conexao != null) conexao.close();
                    if (statment != null) statment.close();
                } catch (SQLException ex) {
                    ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
                }
            }

        }
        return false;

    }

    /**
     * Returns all users ordered by code, filling only code, name and status; status is read from
     * the ativo column. A failure leaves the list with the rows read so far, possibly none.
     */
    @Override
    public List<Usuario> listar() {
        List<Usuario> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "select * from usuario order by codigo_usuario;";
            statment = conexao.prepareStatement(sql);
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                Usuario u = new Usuario();
                u.setCodigo(rs.getInt("codigo_usuario"));
                u.setNome(rs.getString("nome"));
                u.setSituacao(rs.getString("ativo"));
                lista.add(u);
            }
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
        return lista;
    }

    /**
     * The code is parsed to an int after the connection and statement are opened. A non-numeric
     * string therefore throws NumberFormatException out of the method, and the finally block still
     * closes both. With no matching row an unfilled Usuario is returned, while null means a
     * database failure.
     */
    @Override
    public Usuario get(String codigo) {
        Usuario u;

        try {
            u = new Usuario();
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM usuario WHERE codigo_usuario = ?";
            statment = conexao.prepareStatement(sql);
            statment.setInt(1, Integer.parseInt(codigo));
            ResultSet rs = statment.executeQuery();
            // Only the first row is read; status and the flag columns are not loaded here.
            if (rs.next()) {
                u.setCodigo(rs.getInt("codigo_usuario"));
                u.setLogin(rs.getString("login"));
                u.setNome(rs.getString("nome"));
                u.setSenha(rs.getString("senha"));
                u.setEmail(rs.getString("email"));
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
        return u;
    }

    /**
     * Wraps the text in % so LIKE matches it anywhere in the name, with case ignored on both
     * sides: "ana" becomes "%ana%" and matches "Mariana". An empty string gives "%%", which
     * matches every non-null name, and null becomes the literal text "%null%".
     */
    @Override
    public List<Usuario> listarFiltro(String nome) {
        List<Usuario> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "select * from usuario where upper(nome) like upper(?) order by codigo;";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, "%" + nome + "%");
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                Usuario u = new Usuario();
                u.setCodigo(rs.getInt("codigo"));
                u.setLogin(rs.getString("login"));
                u.setNome(rs.getString("nome"));
                u.setSituacao(rs.getString("situacao"));
                lista.add(u);
            }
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
        return lista;
    }

    /**
     * Looks up users whose name equals the given text exactly and fills every column read below.
     * If several users share the name, the last row read overwrites the earlier ones. No match
     * returns an unfilled Usuario, while null means a database failure.
     */
    public Usuario getUsuarioPorNome(String nome) {
        Usuario u;

        try {
            u = new Usuario();
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM usuario WHERE nome = ?";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, nome);
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                u.setLogin(rs.getString("login"));
                u.setNome(rs.getString("nome"));
                u.setSituacao(rs.getString("situacao"));
                u.setSenha(rs.getString("senha"));
                u.setSuperUsuario(rs.getString("super"));
                u.setEmail(rs.getString("email"));
                u.setEnviar_auditoria(rs.getString("enviar_auditoria"));
                u.setCodigo(rs.getInt("codigo"));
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
        return u;
    }

    /**
     * Counts all user rows, reading the result by the column label count. Returns 0 when the query
     * fails or yields no row, after the error window is shown.
     */
    private int countUsuarios() {
        int count = 0;
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT count(*) FROM usuario;";
            statment = conexao.prepareStatement(sql);
            ResultSet rs = statment.executeQuery();
            if (rs.next()) {
                count = (rs.getInt("count"));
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
        return count;
    }

    /**
     * Collects the ROTULO_PERMISSAO_ACESSO value of each permission row of the given user code, in
     * the order the database returns them. No rows give an empty list, and a failure gives the
     * labels read before it.
     */
    public List<String> getPermissoes(int codigo) {
        List<String> permissoes = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM USUARIO_PERMISSAO_ACESSO WHERE codigo_usuario = ?";
            statment = conexao.prepareStatement(sql);
            statment.setInt(1, codigo);
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                permissoes.add(rs.getString("ROTULO_PERMISSAO_ACESSO"));
            }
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
        return permissoes;
    }
}

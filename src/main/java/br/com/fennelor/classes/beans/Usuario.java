/*
 * Carries a user's identity, login data, status flags and permission names as a mutable bean. The
 * empty constructor leaves every field unset for the setters to fill, while the one-argument
 * constructor gives an object with only codigo set, usable where just the key is needed. Flags are
 * held as text, so readers compare strings rather than booleans.
 */
package br.com.fennelor.classes.beans;

import java.util.List;

/**
 * A user (USUARIO table) and the permission names granted to it.
 */
public class Usuario {

    private int codigo;
    private String email;
    private String enviar_auditoria;
    private String login;
    private String nome;
    /**
     * The setter keeps the list it is given and the getter returns that same list, so changes made
     * through either reference show in both; null until set.
     */
    private List<String> permissoes;
    /**
     * Kept as the exact String passed to the setter; nothing in this bean transforms it.
     */
    private String senha;
    private String situacao;
    /**
     * Like situacao and enviar_auditoria, a flag kept as text, so its accepted values are decided
     * by the code that sets and reads it.
     */
    private String superUsuario;

    public Usuario() {
    }

    /**
     * Leaves every field but codigo null.
     */
    public Usuario(int codigo) {
        this.codigo = codigo;
    }

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEnviar_auditoria() {
        return enviar_auditoria;
    }

    public void setEnviar_auditoria(String enviar_auditoria) {
        this.enviar_auditoria = enviar_auditoria;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public List<String> getPermissoes() {
        return permissoes;
    }

    public void setPermissoes(List<String> permissoes) {
        this.permissoes = permissoes;
    }

    public String getSenha() {
        return senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    public String getSituacao() {
        return situacao;
    }

    public void setSituacao(String situacao) {
        this.situacao = situacao;
    }

    public String getSuperUsuario() {
        return superUsuario;
    }

    public void setSuperUsuario(String superUsuario) {
        this.superUsuario = superUsuario;
    }

    /**
     * The name: the user combo shows it and the user is looked up again by it.
     */
    @Override
    public String toString() {
        // Returns null while nome is unset.
        return nome;
    }

}

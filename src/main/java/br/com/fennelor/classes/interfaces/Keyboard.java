package br.com.fennelor.classes.interfaces;

/**
 * Interface de acesso para teclas mnemônicas
 */
public interface Keyboard {

    /**
     * Each screen implementing this handles the same five mnemonic-key actions.
     */
    void novo();
    void alterar();
    void visualizar();
    void excluir();
    void duplicar();

}

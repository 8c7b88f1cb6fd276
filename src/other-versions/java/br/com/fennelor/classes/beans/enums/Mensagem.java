/*
 * Holds fixed user-facing error messages. The text can only be read through toString, because the
 * enum has no getter or lookup.
 */
package br.com.fennelor.classes.beans.enums;

/**
 * Classe / Mensagem
 *
 * Enum, Troca de mensagem
 *
 */
public enum Mensagem {
    ERRO_INSERIR("Erro ao inserir"),
    ERRO_ALTERAR("Erro ao alterar"),
    ERRO_OBTER("Erro ao obter"),
    /**
     * The only message that names a cause: the record is already linked.
     */
    ERRO_EXCLUIR("Erro ao excluir (O registro já esta vinculado!)"),
    ERRO_LISTAR("Erro ao listar"),
    ERRO_VERIFICAR("Erro ao verificar"),
    ERRO_DUPLICAR("Erro ao duplicar"),
    ERRO_CONEXAO("Falha na conexão");

    private final String descricao;

    private Mensagem(String descricao) {
        this.descricao = descricao;
    }

    @Override
    public String toString() {
        return descricao;
    }

}

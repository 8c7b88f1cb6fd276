/*
 * Error texts in two groups: short titles and longer *_MESSAGE explanations. They are read through
 * toString, since the enum has no getter.
 */
package br.com.fennelor.classes.beans.enums;

public enum Mensagem {

    ERRO_INSERIR("Erro ao inserir"),
    ERRO_ALTERAR("Erro ao alterar"),
    ERRO_OBTER("Erro ao obter"),
    ERRO_EXCLUIR("Erro ao excluir"),
    ERRO_LISTAR("Erro ao listar"),
    ERRO_VERIFICAR("Erro ao verificar"),
    ERRO_DUPLICAR("Erro ao duplicar"),
    ERRO_CONEXAO("Falha na conexão"),
    /**
     * Each *_MESSAGE text ends in two line breaks, so any text added after it starts below a blank
     * line.
     */
    ERRO_INSERIR_MESSAGE("Erro ao inserir registro, revise as informações inseridas\n\n"),
    ERRO_ALTERAR_MESSAGE("Erro ao alterar registro, revise as informações inseridas\n\n"),
    ERRO_OBTER_MESSAGE("Erro ao obter registro, revise as informações de busca\n\n"),
    ERRO_EXCLUIR_MESSAGE("Erro ao excluir (O registro já esta vinculado!)\n\n"),
    ERRO_LISTAR_MESSAGE("Erro ao listar, revise as informações de busca\n\n"),
    ERRO_VERIFICAR_MESSAGE("Erro ao verificar, revise as informações de análise\n\n"),
    ERRO_DUPLICAR_MESSAGE("Erro ao duplicar, revise as informações do registro original\n\n"),
    ERRO_CONEXAO_MESSAGE("Falha na conexão com o banco de dados, revise as informações de conexão\n\n");
    
    private final String descricao;

    private Mensagem(String descricao) {
        this.descricao = descricao;
    }
    
    /**
     * toString returns the description, not the constant name, so string concatenation and name()
     * give different results.
     */
    @Override
    public String toString() {
        return descricao;
    }
}

/*
 * Inserts one TRANSACAO row per call, storing a reservation's code, a payment type code, an amount
 * and an issue time. It follows the same open, run and close pattern as the other DAOs, and errors
 * are shown by ErrorController and returned as false.
 */
package br.com.hoteleiro.infra.dao;

import br.com.fennelor.classes.beans.enums.Mensagem;
import br.com.fennelor.classes.configuracao.ConexaoBancoCaixa;
import br.com.fennelor.classes.error.ErrorController;
import br.com.fennelor.classes.biblioteca.BibliotecaDatas;
import br.com.hoteleiro.infra.beans.Transacao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Data Access Object padrão para a classe Transacao (TRANSACAO): the lodging payments of a
 * reservation.
 */
public class TransacaoDAO {

    private Connection conexao;
    private PreparedStatement statment;

    /**
     * The reservation must be set, because only its code is stored; the payment type is taken as a
     * plain int and is not checked here. The issue time is written as text in the "yyyy-MM-dd
     * HH:mm:ss" pattern that ReservaDAO also uses.
     */
    public boolean inserir(Transacao transacao) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "INSERT INTO TRANSACAO (CODIGO_RESERVA, CODIGO_TIPO_PAGAMENTO, VALOR, DATA_EMISSAO) VALUES (?, ?, ?, ?);";
            statment = conexao.prepareStatement(sql);
            statment.setInt(1, transacao.getCodigo_reserva().getCodigo());
            statment.setInt(2, transacao.getCodigo_tipo_pagamento());
            statment.setBigDecimal(3, transacao.getValor());
            statment.setString(4, BibliotecaDatas.format(transacao.getData_emissao(), "yyyy-MM-dd HH:mm:ss"));
            statment.executeUpdate();
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString(), Mensagem.ERRO_INSERIR_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
            return false;
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), Mensagem.ERRO_CONEXAO_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
            }
        }
        return true;
    }
}

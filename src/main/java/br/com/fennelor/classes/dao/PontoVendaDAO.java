/*
 * Maps PONTO_VENDA rows to PontoVenda beans and back for the DAO interface. inserir and alterar
 * bind the bean's fields as 53 positional parameters, excluir deletes by key, and get, listar and
 * listarFiltro turn result rows back into beans. On the way in, each related company or CFOP
 * object is reduced to its key with getCodigo(). On the way out, each key becomes an object again
 * through EmpresaDAO.get or CfopDAO.get. SQLException and ClassNotFoundException never reach the
 * caller: each shows an ErrorController dialog, and the method then returns false, null or the
 * list built so far.
 */
package br.com.fennelor.classes.dao;

import br.com.fennelor.classes.beans.PontoVenda;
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

/**
 * Reads and writes point-of-sale configuration in the PONTO_VENDA table. Each method opens its own
 * connection through ConexaoBancoCaixa and closes it before returning.
 */
public class PontoVendaDAO implements DAO<PontoVenda> {

    /**
     * Every method reassigns both fields and closes them at its end. An instance therefore holds
     * at most one open connection and serves one call at a time; two overlapping calls on the same
     * instance would replace each other's connection and statement.
     */
    private Connection conexao;
    /**
     * The finally blocks close the connection before this statement, and neither field is set back
     * to null afterwards. JDBC defines close on an already closed Connection or Statement as
     * having no effect. So a later call that fails before reassigning a field only closes the
     * previous call's objects a second time.
     */
    private PreparedStatement statment;

    /**
     * Writes one PONTO_VENDA row from the bean's 53 configuration fields. Returns true once the
     * statement has run and false after an error has been shown.
     */
    @Override
    public boolean inserir(PontoVenda pontovenda) {
        // On a fresh instance both fields are still null at this point, which is why the finally
        // block checks them before closing. If ConexaoBancoCaixa.conexao() throws, nothing has
        // been opened by this call.
        try {
            
            this.conexao = ConexaoBancoCaixa.conexao();
            // CODIGO_PONTO_VENDA is not among the columns, so the key held in the bean is not
            // written. The value for the new row is left to the database.
            String sql = "INSERT INTO PONTO_VENDA (CODIGO_EMPRESA, HORARIO_VERAO_ATIVADO, MENSAGEM_CUPOM_FISCAL, "
                    + "TIPO_TEF, CODIGO_PERFIL_SPED, TIPO_ATIVIDADE, CODIGO_CFOP_VENDA, FORCAR_IDENT_CLIENTE_PDV, VALOR_VENDA_INDENT_CLIENTE,"
                    + " EXIBIR_VENDEDOR_OPERADOR, SOLICITAR_SUPRIMENTO_INICIO_DIA, EXIBIR_VALOR_APROX_TRIBUTOS, NUM_VIAS_COMPROVANTE_RECEB,"
                    + " EXIBIR_EXT_COMPROVANTE_RECEB, IMPRIMIR_CONFISSAO_DIVIDA_CRED, NUMERO_VIAS_COMPROVANTE_TEF, IMPRIMIR_ITENS_DANFE_NFCE,"
                    + " URL_CONSULTA_NFCE, CODIGO_SITUACAO_TRIBUTARIO, SITUACAO_TRIBUTARIA_PIS, ALIQUOTA_PIS,"
                    + " SITUACAO_TRIBUTARIA_COFINS, ALIQUOTA_COFINS, CODIGO_SIT_TRIB_SN, ALIQUOTA_ICMS_SIMPLES_NACIONAL,"
                    + " QUANTIDADE_MAXIMA_VENDA, TIPO_AMBIENTE_NFCE, IMP_VIA_ESTAB_NFCE_CONT, CODIGO_CFOP_VENDA_ST, "
                    + "HOST_SERVIDOR_TEF, MENSAGEM_PINPAD, CODIGO_CFOP_COMBUSTIVEL, CODIGO_CFOP_SERVICOS, URL_QRCODE_NFCE,"
                    + " EXIBIR_CEST_NCM, EMISSAO_PRODUTO_SERVICO, PERMITE_CONTINGENCIA_AUTOMATICA, "
                    + "COD_CFOP_PRODUCAO_PROPRIA, COD_TRIB_PIS_CFOP_VENDA, COD_TRIB_COFINS_CFOP_VENDA, "
                    + "COD_TRIB_PIS_CFOP_VENDA_ST, COD_TRIB_COFINS_CFOP_VENDA_ST, COD_TRIB_PIS_CFOP_COMBUSTIVEL, "
                    + "COD_TRIB_COFINS_CFOP_COMB, COD_TRIB_PIS_CFOP_PROD_PROP, COD_TRIB_COFINS_CFOP_PROD_PROP, PATH_LOGO_PRINCIPAL, PERMITIR_VENDA_PROD_SEM_ESTOQUE,"
                    + " CODIGO_IDENTIFICACAO, TOKEN_IDENTIFICACAO, PDV_ADICIONAL, HOST_SERVIDOR, CAMINHO_BANCO) "
                    + "VALUES (?, ?, ?, "
                    + "?, ?, ?, ?, ?, ?, ?, "
                    + "?, ?, ?, ?, ?, ?, ?, ?, "
                    + "?, ?, ?, ?, ?, ?, ?, ?, "
                    + "?, ?, ?, ?, ?, ?, ?, ?, "
                    + "?, ?, ?, ?, ?, ?, ?, ?, "
                    + "?, ?, ?, ?, ?, ?, ?, ?, "
                    + "?, ?, ?);";
            // Values reach the database only through the parameters bound below and are never
            // spliced into the SQL text. Quotes or semicolons inside messages, URLs or paths
            // therefore need no escaping.
            this.statment = this.conexao.prepareStatement(sql);        
            
            // Indexes 1 to 53 follow the column order of the INSERT text one for one. Adding,
            // removing or moving a column means changing the column list, the placeholder count
            // and every later index together. The VALUES clause holds 3 + 7 + 5×8 + 3 = 53
            // placeholders.
            this.statment.setInt(1, pontovenda.getCodigo_empresa().getCodigo());
            // String columns such as this one are passed on exactly as the bean holds them. Only
            // PDV_ADICIONAL, at index 51, is converted from another type, so the other flag-like
            // text columns accept whatever text the bean carries.
            this.statment.setString(2, pontovenda.getHorario_verao_ativado());
            this.statment.setString(3, pontovenda.getMensagem_cupom_fiscal());
            // Indexes 4 to 6 bind numbers held directly in the bean. Related objects are instead
            // reduced to their key with getCodigo() at indexes 1, 7, 29, 32, 33 and 38 to 46. That
            // is 1 + 1 + 1 + 2 + 9 = 14 places, matching the 14 lookups the read methods make to
            // rebuild them.
            this.statment.setInt(4, pontovenda.getTipo_tef());
            this.statment.setInt(5, pontovenda.getCodigo_perfil_sped());
            this.statment.setInt(6, pontovenda.getTipo_atividade());
            // This call, like every getCodigo() call on a related object (including the company at
            // index 1), needs that object to be non-null. A null one throws NullPointerException,
            // which the catch does not handle, so it leaves the method once the finally block has
            // run.
            this.statment.setInt(7, pontovenda.getCodigo_cfop_venda().getCodigo());
            this.statment.setString(8, pontovenda.getForcar_ident_cliente_pdv());
            // The amount goes in as a BigDecimal, so its digits and scale reach the driver without
            // passing through a binary floating-point value.
            this.statment.setBigDecimal(9, pontovenda.getValor_venda_indent_cliente());
            this.statment.setString(10, pontovenda.getExibir_vendedor_operador());
            this.statment.setString(11, pontovenda.getSolicitar_suprimento_inicio_dia());
            this.statment.setString(12, pontovenda.getExibir_valor_aprox_tributos());
            // Indexes 13 and 16 are bound with setInt straight from the bean. The DAO checks no
            // range, so zero or a negative value is stored as given.
            this.statment.setInt(13, pontovenda.getNum_vias_comprovante_receb());
            this.statment.setString(14, pontovenda.getExibir_ext_comprovante_receb());
            this.statment.setString(15, pontovenda.getImprimir_confissao_divida_cred());
            this.statment.setInt(16, pontovenda.getNumero_vias_comprovante_tef());
            this.statment.setString(17, pontovenda.getImprimir_itens_danfe_nfce());
            this.statment.setString(18, pontovenda.getUrl_consulta_nfce());
            this.statment.setInt(19, pontovenda.getCodigo_situacao_tributario());
            this.statment.setInt(20, pontovenda.getSituacao_tributaria_pis());
            // Rates at 21, 23 and 25 are bound as BigDecimal, like index 9. No scale or range is
            // enforced here, so the only limit on them is whatever the column itself accepts.
            this.statment.setBigDecimal(21, pontovenda.getAliquota_pis());
            this.statment.setInt(22, pontovenda.getSituacao_tributaria_cofins());
            this.statment.setBigDecimal(23, pontovenda.getAliquota_cofins());
            this.statment.setInt(24, pontovenda.getCodigo_sit_trib_sn());
            this.statment.setBigDecimal(25, pontovenda.getAliquota_icms_simples_nacional());
            // setInt cannot send SQL NULL, so on success every int column bound here receives a
            // number. The readers turn any NULL they find in these columns into 0, so a stored 0
            // and a NULL load identically.
            this.statment.setInt(26, pontovenda.getQuantidade_maxima_venda());
            this.statment.setInt(27, pontovenda.getTipo_ambiente_nfce());
            this.statment.setString(28, pontovenda.getImp_via_estab_nfce_cont());
            // Numbers, strings and related objects are interleaved in the column list, so the
            // setter type at each index must match its column. For example, 28 is a string, 29 a
            // CFOP key and 30 a string again.
            this.statment.setInt(29, pontovenda.getCodigo_cfop_venda_st().getCodigo());
            this.statment.setString(30, pontovenda.getHost_servidor_tef());
            this.statment.setString(31, pontovenda.getMensagem_pinpad());
            this.statment.setInt(32, pontovenda.getCodigo_cfop_combustivel().getCodigo());
            this.statment.setInt(33, pontovenda.getCodigo_cfop_servicos().getCodigo());
            this.statment.setString(34, pontovenda.getUrl_qrcode_nfce());
            this.statment.setString(35, pontovenda.getExibir_cest_ncm());
            this.statment.setString(36, pontovenda.getEmissao_produto_servico());
            this.statment.setString(37, pontovenda.getPermite_contingencia_automatica());
            // Indexes 38 to 46 form one unbroken run of nine CFOP-typed objects, each written as
            // its key.
            this.statment.setInt(38, pontovenda.getCod_cfop_producao_propria().getCodigo());
            this.statment.setInt(39, pontovenda.getCod_trib_pis_cfop_venda().getCodigo());
            this.statment.setInt(40, pontovenda.getCod_trib_cofins_cfop_venda().getCodigo());
            this.statment.setInt(41, pontovenda.getCod_trib_pis_cfop_venda_st().getCodigo());
            this.statment.setInt(42, pontovenda.getCod_trib_cofins_cfop_venda_st().getCodigo());
            this.statment.setInt(43, pontovenda.getCod_trib_pis_cfop_combustivel().getCodigo());
            this.statment.setInt(44, pontovenda.getCod_trib_cofins_cfop_comb().getCodigo());
            this.statment.setInt(45, pontovenda.getCod_trib_pis_cfop_prod_prop().getCodigo());
            this.statment.setInt(46, pontovenda.getCod_trib_cofins_cfop_prod_prop().getCodigo());
            // Paths and host names at 47, 52 and 53 are stored verbatim. Nothing here checks that
            // the path or host exists.
            this.statment.setString(47, pontovenda.getPath_logo_principal());
            this.statment.setString(48, pontovenda.getPermitir_venda_prod_sem_estoque());
            this.statment.setString(49, pontovenda.getCodigo_identificacao());
            this.statment.setString(50, pontovenda.getToken_identificacao());
            // PDV_ADICIONAL is stored as "S" or "N". Readers treat only "S" as true.
            this.statment.setString(51, pontovenda.isPdv_adicional() ? "S" : "N");
            // A bean loaded through get carries "" for a HOST_SERVIDOR or CAMINHO_BANCO that was
            // NULL. Saving that bean back here therefore sends an empty string rather than null
            // for the column.
            this.statment.setString(52, pontovenda.getHost_servidor());
            this.statment.setString(53, pontovenda.getCaminho_banco());
            
            
            // The row count from executeUpdate is ignored. True means only that the statement ran
            // without an exception.
            this.statment.executeUpdate();
            // Reaching this line means all 53 parameters were bound and executeUpdate returned.
            // The finally block still closes the connection and statement before true reaches the
            // caller.
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            // Errors are shown in a dialog built by ErrorController rather than thrown, so the
            // caller learns of a failure only through the false return. ClassNotFoundException
            // comes from ConexaoBancoCaixa.conexao() and is handled the same way as a SQL error.
            ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString(), ex.getMessage(), null).setVisible(true);
        } finally {
            // A failure while closing shows a second dialog with ERRO_CONEXAO. It does not change
            // the value already chosen for return.
            try {
                // Both closes sit inside one try. If closing the connection throws, the
                // statement's close call is skipped and only one ERRO_CONEXAO dialog appears.
                if (this.conexao != null) this.conexao.close();
                if (this.statment != null) this.statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        // Only reached after the catch, because the success path returns inside the try.
        return false;
    }

    /**
     * Overwrites all 53 configuration columns of the row whose CODIGO_PONTO_VENDA equals the
     * bean's key. Fields left unset in the bean are written too, so a null string in the bean
     * clears its column.
     */
    @Override
    public boolean alterar(PontoVenda pontovenda) {
        // Follows the same sequence as inserir: open, bind, execute, then close in finally
        // whatever the outcome.
        try {
            this.conexao = ConexaoBancoCaixa.conexao();
            // The SET list names the columns in the same order as inserir's column list, so index
            // n refers to the same column in both methods. Keeping the two orders identical lets
            // the two setter blocks stay line for line alike.
            String sql = "UPDATE PONTO_VENDA SET CODIGO_EMPRESA = ?, HORARIO_VERAO_ATIVADO = ?, MENSAGEM_CUPOM_FISCAL = ?, "
                    + "TIPO_TEF = ?, CODIGO_PERFIL_SPED = ?, TIPO_ATIVIDADE = ?, CODIGO_CFOP_VENDA = ?, FORCAR_IDENT_CLIENTE_PDV = ?, "
                    + "VALOR_VENDA_INDENT_CLIENTE = ?, EXIBIR_VENDEDOR_OPERADOR = ?, SOLICITAR_SUPRIMENTO_INICIO_DIA = ?, "
                    + "EXIBIR_VALOR_APROX_TRIBUTOS = ?, NUM_VIAS_COMPROVANTE_RECEB = ?, EXIBIR_EXT_COMPROVANTE_RECEB = ?, "
                    + "IMPRIMIR_CONFISSAO_DIVIDA_CRED = ?, NUMERO_VIAS_COMPROVANTE_TEF = ?, IMPRIMIR_ITENS_DANFE_NFCE = ?, "
                    + "URL_CONSULTA_NFCE = ?, CODIGO_SITUACAO_TRIBUTARIO = ?, SITUACAO_TRIBUTARIA_PIS = ?, ALIQUOTA_PIS = ?, "
                    + "SITUACAO_TRIBUTARIA_COFINS = ?, ALIQUOTA_COFINS = ?, CODIGO_SIT_TRIB_SN = ?, ALIQUOTA_ICMS_SIMPLES_NACIONAL = ?, "
                    + "QUANTIDADE_MAXIMA_VENDA = ?, TIPO_AMBIENTE_NFCE = ?, IMP_VIA_ESTAB_NFCE_CONT = ?, CODIGO_CFOP_VENDA_ST = ?, "
                    + "HOST_SERVIDOR_TEF = ?, MENSAGEM_PINPAD = ?, CODIGO_CFOP_COMBUSTIVEL = ?, CODIGO_CFOP_SERVICOS = ?, "
                    + "URL_QRCODE_NFCE = ?, EXIBIR_CEST_NCM = ?, EMISSAO_PRODUTO_SERVICO = ?, PERMITE_CONTINGENCIA_AUTOMATICA = ?, "
                    + "COD_CFOP_PRODUCAO_PROPRIA = ?, COD_TRIB_PIS_CFOP_VENDA = ?, COD_TRIB_COFINS_CFOP_VENDA = ?, "
                    + "COD_TRIB_PIS_CFOP_VENDA_ST = ?, COD_TRIB_COFINS_CFOP_VENDA_ST = ?, COD_TRIB_PIS_CFOP_COMBUSTIVEL = ?, "
                    + "COD_TRIB_COFINS_CFOP_COMB = ?, COD_TRIB_PIS_CFOP_PROD_PROP = ?, COD_TRIB_COFINS_CFOP_PROD_PROP = ?, "
                    + "PATH_LOGO_PRINCIPAL = ?, PERMITIR_VENDA_PROD_SEM_ESTOQUE = ?, "
                    + "CODIGO_IDENTIFICACAO = ?, TOKEN_IDENTIFICACAO = ?, "
                    + "PDV_ADICIONAL = ?, HOST_SERVIDOR = ?, CAMINHO_BANCO = ? "
                    + "WHERE (CODIGO_PONTO_VENDA = ?);";
            
            // A fresh statement is prepared on every call. Nothing is cached between calls, since
            // both fields are closed in finally.
            this.statment = this.conexao.prepareStatement(sql);     
            
            // The order matches the SET list. Indexes 1 to 53 are the columns and 54 is the key in
            // the WHERE clause, so a new column goes before index 54 and the key index moves up by
            // one.
            this.statment.setInt(1, pontovenda.getCodigo_empresa().getCodigo());
            this.statment.setString(2, pontovenda.getHorario_verao_ativado());
            this.statment.setString(3, pontovenda.getMensagem_cupom_fiscal());
            this.statment.setInt(4, pontovenda.getTipo_tef());
            this.statment.setInt(5, pontovenda.getCodigo_perfil_sped());
            this.statment.setInt(6, pontovenda.getTipo_atividade());
            // As in inserir, a null related object here throws a NullPointerException that is not
            // caught.
            this.statment.setInt(7, pontovenda.getCodigo_cfop_venda().getCodigo());
            this.statment.setString(8, pontovenda.getForcar_ident_cliente_pdv());
            this.statment.setBigDecimal(9, pontovenda.getValor_venda_indent_cliente());
            this.statment.setString(10, pontovenda.getExibir_vendedor_operador());
            this.statment.setString(11, pontovenda.getSolicitar_suprimento_inicio_dia());
            this.statment.setString(12, pontovenda.getExibir_valor_aprox_tributos());
            this.statment.setInt(13, pontovenda.getNum_vias_comprovante_receb());
            this.statment.setString(14, pontovenda.getExibir_ext_comprovante_receb());
            this.statment.setString(15, pontovenda.getImprimir_confissao_divida_cred());
            this.statment.setInt(16, pontovenda.getNumero_vias_comprovante_tef());
            this.statment.setString(17, pontovenda.getImprimir_itens_danfe_nfce());
            this.statment.setString(18, pontovenda.getUrl_consulta_nfce());
            this.statment.setInt(19, pontovenda.getCodigo_situacao_tributario());
            this.statment.setInt(20, pontovenda.getSituacao_tributaria_pis());
            this.statment.setBigDecimal(21, pontovenda.getAliquota_pis());
            this.statment.setInt(22, pontovenda.getSituacao_tributaria_cofins());
            this.statment.setBigDecimal(23, pontovenda.getAliquota_cofins());
            this.statment.setInt(24, pontovenda.getCodigo_sit_trib_sn());
            this.statment.setBigDecimal(25, pontovenda.getAliquota_icms_simples_nacional());
            this.statment.setInt(26, pontovenda.getQuantidade_maxima_venda());
            this.statment.setInt(27, pontovenda.getTipo_ambiente_nfce());
            this.statment.setString(28, pontovenda.getImp_via_estab_nfce_cont());
            this.statment.setInt(29, pontovenda.getCodigo_cfop_venda_st().getCodigo());
            this.statment.setString(30, pontovenda.getHost_servidor_tef());
            this.statment.setString(31, pontovenda.getMensagem_pinpad());
            this.statment.setInt(32, pontovenda.getCodigo_cfop_combustivel().getCodigo());
            this.statment.setInt(33, pontovenda.getCodigo_cfop_servicos().getCodigo());
            this.statment.setString(34, pontovenda.getUrl_qrcode_nfce());
            this.statment.setString(35, pontovenda.getExibir_cest_ncm());
            this.statment.setString(36, pontovenda.getEmissao_produto_servico());
            this.statment.setString(37, pontovenda.getPermite_contingencia_automatica());
            this.statment.setInt(38, pontovenda.getCod_cfop_producao_propria().getCodigo());
            this.statment.setInt(39, pontovenda.getCod_trib_pis_cfop_venda().getCodigo());
            this.statment.setInt(40, pontovenda.getCod_trib_cofins_cfop_venda().getCodigo());
            this.statment.setInt(41, pontovenda.getCod_trib_pis_cfop_venda_st().getCodigo());
            this.statment.setInt(42, pontovenda.getCod_trib_cofins_cfop_venda_st().getCodigo());
            this.statment.setInt(43, pontovenda.getCod_trib_pis_cfop_combustivel().getCodigo());
            this.statment.setInt(44, pontovenda.getCod_trib_cofins_cfop_comb().getCodigo());
            this.statment.setInt(45, pontovenda.getCod_trib_pis_cfop_prod_prop().getCodigo());
            this.statment.setInt(46, pontovenda.getCod_trib_cofins_cfop_prod_prop().getCodigo());
            this.statment.setString(47, pontovenda.getPath_logo_principal());
            this.statment.setString(48, pontovenda.getPermitir_venda_prod_sem_estoque());
            this.statment.setString(49, pontovenda.getCodigo_identificacao());
            this.statment.setString(50, pontovenda.getToken_identificacao());
            // Same "S"/"N" encoding as inserir, so get and the list methods read it back as the
            // same boolean.
            this.statment.setString(51, pontovenda.isPdv_adicional() ? "S" : "N");
            this.statment.setString(52, pontovenda.getHost_servidor());
            this.statment.setString(53, pontovenda.getCaminho_banco());
            // The key is read from the bean and bound with setInt, while excluir, get and
            // listarFiltro take it as a String. inserir does not read back the key the database
            // assigns. A bean just passed to inserir therefore still holds its earlier key, and
            // updating it targets that key rather than the new row.
            this.statment.setInt(54, pontovenda.getCodigo_ponto_venda());
            
            // True even when no row has CODIGO_PONTO_VENDA equal to the bean's key, since the row
            // count is not checked.
            this.statment.executeUpdate();
            // As in inserir, the finally block runs before this value reaches the caller.
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            // Only the message key differs from the handler in inserir: ERRO_ALTERAR instead of
            // ERRO_INSERIR.
            ErrorController.getViewError(ex, Mensagem.ERRO_ALTERAR.toString(), ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (this.conexao != null) this.conexao.close();
                if (this.statment != null) this.statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        // Reached only when the catch above has run.
        return false;
    }

    /**
     * Deletes the row whose CODIGO_PONTO_VENDA equals the given code, bound as a string.
     */
    @Override
    public boolean excluir(String codigo) {
        // Takes the key as a String, unlike alterar, which reads an int from the bean.
        try {
            this.conexao = ConexaoBancoCaixa.conexao();
            // The key is the only condition, so only rows holding that key are removed.
            String sql = "DELETE FROM PONTO_VENDA WHERE codigo_ponto_venda = ?;";
            this.statment = this.conexao.prepareStatement(sql);
            // The code is bound as a string and compared with CODIGO_PONTO_VENDA. Any conversion
            // between the string and the column type is left to the driver and database.
            this.statment.setString(1, codigo);
            // True also when the code matches no row, since the row count is not checked.
            this.statment.executeUpdate();
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            // Any SQLException raised by the delete ends here, with the ERRO_EXCLUIR dialog and a
            // false return.
            ErrorController.getViewError(ex, Mensagem.ERRO_EXCLUIR.toString(), ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (this.conexao != null) this.conexao.close();
                if (this.statment != null) this.statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        // Reached only when the catch above has run.
        return false;
    }

    /**
     * Loads one point of sale with its company and CFOP objects resolved. Returns null when no row
     * matches or when the query fails.
     */
    @Override
    public PontoVenda get(String codigo_ponto_venda) {
        try {
            // The bean is created before the connection opens, but it is returned only when a row
            // is found. Otherwise it is dropped and null comes back.
            PontoVenda pontovenda = new PontoVenda();
            this.conexao = ConexaoBancoCaixa.conexao();
            // The columns of SELECT * are read by name below, so the table's column order does not
            // matter. Every name used must exist, though: a missing one makes the rs getter throw
            // SQLException, which ends in the ERRO_OBTER dialog and null.
            String sql = "SELECT * FROM PONTO_VENDA WHERE CODIGO_PONTO_VENDA = ?";
            this.statment = this.conexao.prepareStatement(sql);
            // The key comes in as a String and is bound with setString, as in excluir and
            // listarFiltro.
            this.statment.setString(1, codigo_ponto_venda);
            // This ResultSet is never closed directly. Closing the statement in the finally block
            // closes it as well, as JDBC specifies.
            ResultSet rs = this.statment.executeQuery();
            // Only the first row is read. With no row the method falls through to return null
            // after the finally block, the same value it returns on an error.
            if (rs.next()) {
                // Created only when a row exists and reused for all 13 CFOP lookups of that row.
                CfopDAO cfopdao = new CfopDAO();
                // The key is read back as an int even though callers pass it in as a String.
                pontovenda.setCodigo_ponto_venda(rs.getInt("CODIGO_PONTO_VENDA"));
                // The company comes from a separate EmpresaDAO instance and is stored without a
                // null check. If this lookup or any CfopDAO lookup below yields null, the bean
                // still loads. Passing that bean to inserir or alterar later fails on getCodigo().
                pontovenda.setCodigo_empresa(new EmpresaDAO().get(rs.getString("CODIGO_EMPRESA")));
                pontovenda.setHorario_verao_ativado(rs.getString("HORARIO_VERAO_ATIVADO"));
                pontovenda.setMensagem_cupom_fiscal(rs.getString("MENSAGEM_CUPOM_FISCAL"));
                // rs.getInt returns 0 for SQL NULL, so a null numeric column reads as 0 instead of
                // failing.
                pontovenda.setTipo_tef(rs.getInt("TIPO_TEF"));
                pontovenda.setCodigo_perfil_sped(rs.getInt("CODIGO_PERFIL_SPED"));
                pontovenda.setTipo_atividade(rs.getInt("TIPO_ATIVIDADE"));
                // Each CFOP-typed column, including the eight COD_TRIB_* ones, is resolved through
                // its own CfopDAO.get call. With EmpresaDAO for the company, that is 13 + 1 = 14
                // lookups for this one row.
                pontovenda.setCodigo_cfop_venda(cfopdao.get(rs.getString("CODIGO_CFOP_VENDA")));
                pontovenda.setForcar_ident_cliente_pdv(rs.getString("FORCAR_IDENT_CLIENTE_PDV"));
                // getBigDecimal returns null for SQL NULL, so decimal fields can come back null
                // while int fields read as 0. Code doing arithmetic on these values has to check
                // for null.
                pontovenda.setValor_venda_indent_cliente(rs.getBigDecimal("VALOR_VENDA_INDENT_CLIENTE"));
                pontovenda.setExibir_vendedor_operador(rs.getString("EXIBIR_VENDEDOR_OPERADOR"));
                pontovenda.setSolicitar_suprimento_inicio_dia(rs.getString("SOLICITAR_SUPRIMENTO_INICIO_DIA"));
                pontovenda.setExibir_valor_aprox_tributos(rs.getString("EXIBIR_VALOR_APROX_TRIBUTOS"));
                pontovenda.setNum_vias_comprovante_receb(rs.getInt("NUM_VIAS_COMPROVANTE_RECEB"));
                pontovenda.setExibir_ext_comprovante_receb(rs.getString("EXIBIR_EXT_COMPROVANTE_RECEB"));
                pontovenda.setImprimir_confissao_divida_cred(rs.getString("IMPRIMIR_CONFISSAO_DIVIDA_CRED"));
                pontovenda.setNumero_vias_comprovante_tef(rs.getInt("NUMERO_VIAS_COMPROVANTE_TEF"));
                pontovenda.setImprimir_itens_danfe_nfce(rs.getString("IMPRIMIR_ITENS_DANFE_NFCE"));
                pontovenda.setUrl_consulta_nfce(rs.getString("URL_CONSULTA_NFCE"));
                pontovenda.setCodigo_situacao_tributario(rs.getInt("CODIGO_SITUACAO_TRIBUTARIO"));
                pontovenda.setSituacao_tributaria_pis(rs.getInt("SITUACAO_TRIBUTARIA_PIS"));
                pontovenda.setAliquota_pis(rs.getBigDecimal("ALIQUOTA_PIS"));
                pontovenda.setSituacao_tributaria_cofins(rs.getInt("SITUACAO_TRIBUTARIA_COFINS"));
                pontovenda.setAliquota_cofins(rs.getBigDecimal("ALIQUOTA_COFINS"));
                pontovenda.setCodigo_sit_trib_sn(rs.getInt("CODIGO_SIT_TRIB_SN"));
                pontovenda.setAliquota_icms_simples_nacional(rs.getBigDecimal("ALIQUOTA_ICMS_SIMPLES_NACIONAL"));
                pontovenda.setQuantidade_maxima_venda(rs.getInt("QUANTIDADE_MAXIMA_VENDA"));
                pontovenda.setTipo_ambiente_nfce(rs.getInt("TIPO_AMBIENTE_NFCE"));
                pontovenda.setImp_via_estab_nfce_cont(rs.getString("IMP_VIA_ESTAB_NFCE_CONT"));
                // These setter calls follow the INSERT column order only for readability. Every
                // column is read by name, so reordering the calls changes nothing.
                pontovenda.setCodigo_cfop_venda_st(cfopdao.get(rs.getString("CODIGO_CFOP_VENDA_ST")));
                pontovenda.setHost_servidor_tef(rs.getString("HOST_SERVIDOR_TEF"));
                pontovenda.setMensagem_pinpad(rs.getString("MENSAGEM_PINPAD"));
                pontovenda.setCodigo_cfop_combustivel(cfopdao.get(rs.getString("CODIGO_CFOP_COMBUSTIVEL")));
                pontovenda.setCodigo_cfop_servicos(cfopdao.get(rs.getString("CODIGO_CFOP_SERVICOS")));
                pontovenda.setUrl_qrcode_nfce(rs.getString("URL_QRCODE_NFCE"));
                pontovenda.setExibir_cest_ncm(rs.getString("EXIBIR_CEST_NCM"));
                pontovenda.setEmissao_produto_servico(rs.getString("EMISSAO_PRODUTO_SERVICO"));
                pontovenda.setPermite_contingencia_automatica(rs.getString("PERMITE_CONTINGENCIA_AUTOMATICA"));
                pontovenda.setCod_cfop_producao_propria(cfopdao.get(rs.getString("COD_CFOP_PRODUCAO_PROPRIA")));
                pontovenda.setCod_trib_pis_cfop_venda(cfopdao.get(rs.getString("COD_TRIB_PIS_CFOP_VENDA")));
                pontovenda.setCod_trib_cofins_cfop_venda(cfopdao.get(rs.getString("COD_TRIB_COFINS_CFOP_VENDA")));
                pontovenda.setCod_trib_pis_cfop_venda_st(cfopdao.get(rs.getString("COD_TRIB_PIS_CFOP_VENDA_ST")));
                pontovenda.setCod_trib_cofins_cfop_venda_st(cfopdao.get(rs.getString("COD_TRIB_COFINS_CFOP_VENDA_ST")));
                pontovenda.setCod_trib_pis_cfop_combustivel(cfopdao.get(rs.getString("COD_TRIB_PIS_CFOP_COMBUSTIVEL")));
                pontovenda.setCod_trib_cofins_cfop_comb(cfopdao.get(rs.getString("COD_TRIB_COFINS_CFOP_COMB")));
                pontovenda.setCod_trib_pis_cfop_prod_prop(cfopdao.get(rs.getString("COD_TRIB_PIS_CFOP_PROD_PROP")));
                pontovenda.setCod_trib_cofins_cfop_prod_prop(cfopdao.get(rs.getString("COD_TRIB_COFINS_CFOP_PROD_PROP")));
                pontovenda.setPath_logo_principal(rs.getString("PATH_LOGO_PRINCIPAL"));
                pontovenda.setPermitir_venda_prod_sem_estoque(rs.getString("PERMITIR_VENDA_PROD_SEM_ESTOQUE"));
                pontovenda.setCodigo_identificacao(rs.getString("CODIGO_IDENTIFICACAO"));
                // The identification code and token are loaded like any other string column; this
                // DAO does not transform them.
                pontovenda.setToken_identificacao(rs.getString("TOKEN_IDENTIFICACAO"));
                // A null PDV_ADICIONAL reads as false, and any stored value other than "S" also
                // reads as false.
                pontovenda.setPdv_adicional(rs.getString("PDV_ADICIONAL") == null ? false : rs.getString("PDV_ADICIONAL").equals("S"));
                // Here a null HOST_SERVIDOR or CAMINHO_BANCO becomes an empty string. listar and
                // listarFiltro pass the null through unchanged, so callers that load through both
                // paths must accept either value.
                pontovenda.setHost_servidor(rs.getString("HOST_SERVIDOR") == null ? "" : rs.getString("HOST_SERVIDOR"));
                pontovenda.setCaminho_banco(rs.getString("CAMINHO_BANCO") == null ? "" : rs.getString("CAMINHO_BANCO"));
                
                // Returning from inside try still runs the finally block, so the connection is
                // closed before the caller receives the object.
                return pontovenda;
            }
        } catch (ClassNotFoundException | SQLException ex) {
            // The caller cannot tell this failure from a missing row, because both return null;
            // only the ERRO_OBTER dialog marks the error.
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(), ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (this.conexao != null) this.conexao.close();
                if (this.statment != null) this.statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        // Shared exit for both "no row" and a caught error.
        return null;
    }

    /**
     * Loads every PONTO_VENDA row. The query has no ORDER BY, so the list follows whatever order
     * the database returns.
     */
    @Override
    public List<PontoVenda> listar() {
        // The list is created before the try, so an error or an empty table gives an empty list,
        // never null.
        List<PontoVenda> lista = new ArrayList<>();
        try {
            this.conexao = ConexaoBancoCaixa.conexao();
            // No WHERE clause, so every row is loaded and resolved in one call.
            String sql = "SELECT * FROM PONTO_VENDA";
            this.statment = this.conexao.prepareStatement(sql);
            // As in get, this ResultSet is closed through the statement in finally.
            ResultSet rs = this.statment.executeQuery();
            // Both DAOs are built once before the loop and shared by every row, whereas get builds
            // a new EmpresaDAO inline for its single row.
            EmpresaDAO empresaDAO = new EmpresaDAO();
            CfopDAO cfopDAO = new CfopDAO();
            // Every row triggers the same 14 related lookups as get, so 10 rows cost 140 extra
            // calls besides this query.
            while (rs.next()) {
                // A new bean per row keeps the list entries independent. Reusing one bean would
                // make every element the same object, holding the last row's values.
                PontoVenda pontovenda = new PontoVenda();
                pontovenda.setCodigo_ponto_venda(rs.getInt("CODIGO_PONTO_VENDA"));
                pontovenda.setCodigo_empresa(empresaDAO.get(rs.getString("CODIGO_EMPRESA")));
                pontovenda.setHorario_verao_ativado(rs.getString("HORARIO_VERAO_ATIVADO"));
                pontovenda.setMensagem_cupom_fiscal(rs.getString("MENSAGEM_CUPOM_FISCAL"));
                pontovenda.setTipo_tef(rs.getInt("TIPO_TEF"));
                pontovenda.setCodigo_perfil_sped(rs.getInt("CODIGO_PERFIL_SPED"));
                pontovenda.setTipo_atividade(rs.getInt("TIPO_ATIVIDADE"));
                pontovenda.setCodigo_cfop_venda(cfopDAO.get(rs.getString("CODIGO_CFOP_VENDA")));
                pontovenda.setForcar_ident_cliente_pdv(rs.getString("FORCAR_IDENT_CLIENTE_PDV"));
                pontovenda.setValor_venda_indent_cliente(rs.getBigDecimal("VALOR_VENDA_INDENT_CLIENTE"));
                pontovenda.setExibir_vendedor_operador(rs.getString("EXIBIR_VENDEDOR_OPERADOR"));
                pontovenda.setSolicitar_suprimento_inicio_dia(rs.getString("SOLICITAR_SUPRIMENTO_INICIO_DIA"));
                pontovenda.setExibir_valor_aprox_tributos(rs.getString("EXIBIR_VALOR_APROX_TRIBUTOS"));
                pontovenda.setNum_vias_comprovante_receb(rs.getInt("NUM_VIAS_COMPROVANTE_RECEB"));
                pontovenda.setExibir_ext_comprovante_receb(rs.getString("EXIBIR_EXT_COMPROVANTE_RECEB"));
                pontovenda.setImprimir_confissao_divida_cred(rs.getString("IMPRIMIR_CONFISSAO_DIVIDA_CRED"));
                pontovenda.setNumero_vias_comprovante_tef(rs.getInt("NUMERO_VIAS_COMPROVANTE_TEF"));
                pontovenda.setImprimir_itens_danfe_nfce(rs.getString("IMPRIMIR_ITENS_DANFE_NFCE"));
                pontovenda.setUrl_consulta_nfce(rs.getString("URL_CONSULTA_NFCE"));
                pontovenda.setCodigo_situacao_tributario(rs.getInt("CODIGO_SITUACAO_TRIBUTARIO"));
                pontovenda.setSituacao_tributaria_pis(rs.getInt("SITUACAO_TRIBUTARIA_PIS"));
                pontovenda.setAliquota_pis(rs.getBigDecimal("ALIQUOTA_PIS"));
                pontovenda.setSituacao_tributaria_cofins(rs.getInt("SITUACAO_TRIBUTARIA_COFINS"));
                pontovenda.setAliquota_cofins(rs.getBigDecimal("ALIQUOTA_COFINS"));
                pontovenda.setCodigo_sit_trib_sn(rs.getInt("CODIGO_SIT_TRIB_SN"));
                pontovenda.setAliquota_icms_simples_nacional(rs.getBigDecimal("ALIQUOTA_ICMS_SIMPLES_NACIONAL"));
                pontovenda.setQuantidade_maxima_venda(rs.getInt("QUANTIDADE_MAXIMA_VENDA"));
                pontovenda.setTipo_ambiente_nfce(rs.getInt("TIPO_AMBIENTE_NFCE"));
                pontovenda.setImp_via_estab_nfce_cont(rs.getString("IMP_VIA_ESTAB_NFCE_CONT"));
                pontovenda.setCodigo_cfop_venda_st(cfopDAO.get(rs.getString("CODIGO_CFOP_VENDA_ST")));
                pontovenda.setHost_servidor_tef(rs.getString("HOST_SERVIDOR_TEF"));
                pontovenda.setMensagem_pinpad(rs.getString("MENSAGEM_PINPAD"));
                pontovenda.setCodigo_cfop_combustivel(cfopDAO.get(rs.getString("CODIGO_CFOP_COMBUSTIVEL")));
                pontovenda.setCodigo_cfop_servicos(cfopDAO.get(rs.getString("CODIGO_CFOP_SERVICOS")));
                pontovenda.setUrl_qrcode_nfce(rs.getString("URL_QRCODE_NFCE"));
                pontovenda.setExibir_cest_ncm(rs.getString("EXIBIR_CEST_NCM"));
                pontovenda.setEmissao_produto_servico(rs.getString("EMISSAO_PRODUTO_SERVICO"));
                pontovenda.setPermite_contingencia_automatica(rs.getString("PERMITE_CONTINGENCIA_AUTOMATICA"));
                pontovenda.setCod_cfop_producao_propria(cfopDAO.get(rs.getString("COD_CFOP_PRODUCAO_PROPRIA")));
                pontovenda.setCod_trib_pis_cfop_venda(cfopDAO.get(rs.getString("COD_TRIB_PIS_CFOP_VENDA")));
                pontovenda.setCod_trib_cofins_cfop_venda(cfopDAO.get(rs.getString("COD_TRIB_COFINS_CFOP_VENDA")));
                pontovenda.setCod_trib_pis_cfop_venda_st(cfopDAO.get(rs.getString("COD_TRIB_PIS_CFOP_VENDA_ST")));
                pontovenda.setCod_trib_cofins_cfop_venda_st(cfopDAO.get(rs.getString("COD_TRIB_COFINS_CFOP_VENDA_ST")));
                pontovenda.setCod_trib_pis_cfop_combustivel(cfopDAO.get(rs.getString("COD_TRIB_PIS_CFOP_COMBUSTIVEL")));
                pontovenda.setCod_trib_cofins_cfop_comb(cfopDAO.get(rs.getString("COD_TRIB_COFINS_CFOP_COMB")));
                pontovenda.setCod_trib_pis_cfop_prod_prop(cfopDAO.get(rs.getString("COD_TRIB_PIS_CFOP_PROD_PROP")));
                pontovenda.setCod_trib_cofins_cfop_prod_prop(cfopDAO.get(rs.getString("COD_TRIB_COFINS_CFOP_PROD_PROP")));
                pontovenda.setPath_logo_principal(rs.getString("PATH_LOGO_PRINCIPAL"));
                pontovenda.setPermitir_venda_prod_sem_estoque(rs.getString("PERMITIR_VENDA_PROD_SEM_ESTOQUE"));
                pontovenda.setCodigo_identificacao(rs.getString("CODIGO_IDENTIFICACAO"));
                pontovenda.setToken_identificacao(rs.getString("TOKEN_IDENTIFICACAO"));
                // "S".equals(...) yields false for null without an explicit check. This gives the
                // same result as the longer expression in get.
                pontovenda.setPdv_adicional("S".equals(rs.getString("PDV_ADICIONAL")));
                // Unlike get, a null HOST_SERVIDOR or CAMINHO_BANCO stays null here.
                pontovenda.setHost_servidor(rs.getString("HOST_SERVIDOR"));
                pontovenda.setCaminho_banco(rs.getString("CAMINHO_BANCO"));
                
                
                // If a SQLException is raised after some rows have been added, those rows stay in
                // the list. The caller then receives a partial list along with the ERRO_LISTAR
                // dialog.
                lista.add(pontovenda);
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(), ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (this.conexao != null) this.conexao.close();
                if (this.statment != null) this.statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        // Returns the same list object whether it is full, partial or empty.
        return lista;
    }

    /**
     * Runs the same query as get, but returns every matching row as a list instead of the first
     * row or null.
     */
    @Override
    public List<PontoVenda> listarFiltro(String codigo_ponto_venda) {
        // Created before the try so that no match, or an error, gives an empty list instead of
        // null.
        List<PontoVenda> lista = new ArrayList<>();
        try {
            this.conexao = ConexaoBancoCaixa.conexao();
            // Same WHERE clause as get. If CODIGO_PONTO_VENDA holds unique values, this yields at
            // most one element, but the loop handles any count.
            String sql = "SELECT * FROM PONTO_VENDA WHERE CODIGO_PONTO_VENDA = ?";
            this.statment = this.conexao.prepareStatement(sql);
            this.statment.setString(1, codigo_ponto_venda);
            ResultSet rs = this.statment.executeQuery();
            // One EmpresaDAO and one CfopDAO serve every matching row, as in listar.
            EmpresaDAO empresaDAO = new EmpresaDAO();
            CfopDAO cfopDAO = new CfopDAO();
            // Each matching row costs the same 14 related lookups as in listar.
            while (rs.next()) {
                PontoVenda pontovenda = new PontoVenda();
                pontovenda.setCodigo_ponto_venda(rs.getInt("CODIGO_PONTO_VENDA"));
                pontovenda.setCodigo_empresa(empresaDAO.get(rs.getString("CODIGO_EMPRESA")));
                pontovenda.setHorario_verao_ativado(rs.getString("HORARIO_VERAO_ATIVADO"));
                pontovenda.setMensagem_cupom_fiscal(rs.getString("MENSAGEM_CUPOM_FISCAL"));
                pontovenda.setTipo_tef(rs.getInt("TIPO_TEF"));
                pontovenda.setCodigo_perfil_sped(rs.getInt("CODIGO_PERFIL_SPED"));
                pontovenda.setTipo_atividade(rs.getInt("TIPO_ATIVIDADE"));
                pontovenda.setCodigo_cfop_venda(cfopDAO.get(rs.getString("CODIGO_CFOP_VENDA")));
                pontovenda.setForcar_ident_cliente_pdv(rs.getString("FORCAR_IDENT_CLIENTE_PDV"));
                pontovenda.setValor_venda_indent_cliente(rs.getBigDecimal("VALOR_VENDA_INDENT_CLIENTE"));
                pontovenda.setExibir_vendedor_operador(rs.getString("EXIBIR_VENDEDOR_OPERADOR"));
                pontovenda.setSolicitar_suprimento_inicio_dia(rs.getString("SOLICITAR_SUPRIMENTO_INICIO_DIA"));
                pontovenda.setExibir_valor_aprox_tributos(rs.getString("EXIBIR_VALOR_APROX_TRIBUTOS"));
                pontovenda.setNum_vias_comprovante_receb(rs.getInt("NUM_VIAS_COMPROVANTE_RECEB"));
                pontovenda.setExibir_ext_comprovante_receb(rs.getString("EXIBIR_EXT_COMPROVANTE_RECEB"));
                pontovenda.setImprimir_confissao_divida_cred(rs.getString("IMPRIMIR_CONFISSAO_DIVIDA_CRED"));
                pontovenda.setNumero_vias_comprovante_tef(rs.getInt("NUMERO_VIAS_COMPROVANTE_TEF"));
                pontovenda.setImprimir_itens_danfe_nfce(rs.getString("IMPRIMIR_ITENS_DANFE_NFCE"));
                pontovenda.setUrl_consulta_nfce(rs.getString("URL_CONSULTA_NFCE"));
                pontovenda.setCodigo_situacao_tributario(rs.getInt("CODIGO_SITUACAO_TRIBUTARIO"));
                pontovenda.setSituacao_tributaria_pis(rs.getInt("SITUACAO_TRIBUTARIA_PIS"));
                pontovenda.setAliquota_pis(rs.getBigDecimal("ALIQUOTA_PIS"));
                pontovenda.setSituacao_tributaria_cofins(rs.getInt("SITUACAO_TRIBUTARIA_COFINS"));
                pontovenda.setAliquota_cofins(rs.getBigDecimal("ALIQUOTA_COFINS"));
                pontovenda.setCodigo_sit_trib_sn(rs.getInt("CODIGO_SIT_TRIB_SN"));
                pontovenda.setAliquota_icms_simples_nacional(rs.getBigDecimal("ALIQUOTA_ICMS_SIMPLES_NACIONAL"));
                pontovenda.setQuantidade_maxima_venda(rs.getInt("QUANTIDADE_MAXIMA_VENDA"));
                pontovenda.setTipo_ambiente_nfce(rs.getInt("TIPO_AMBIENTE_NFCE"));
                pontovenda.setImp_via_estab_nfce_cont(rs.getString("IMP_VIA_ESTAB_NFCE_CONT"));
                pontovenda.setCodigo_cfop_venda_st(cfopDAO.get(rs.getString("CODIGO_CFOP_VENDA_ST")));
                pontovenda.setHost_servidor_tef(rs.getString("HOST_SERVIDOR_TEF"));
                pontovenda.setMensagem_pinpad(rs.getString("MENSAGEM_PINPAD"));
                pontovenda.setCodigo_cfop_combustivel(cfopDAO.get(rs.getString("CODIGO_CFOP_COMBUSTIVEL")));
                pontovenda.setCodigo_cfop_servicos(cfopDAO.get(rs.getString("CODIGO_CFOP_SERVICOS")));
                pontovenda.setUrl_qrcode_nfce(rs.getString("URL_QRCODE_NFCE"));
                pontovenda.setExibir_cest_ncm(rs.getString("EXIBIR_CEST_NCM"));
                pontovenda.setEmissao_produto_servico(rs.getString("EMISSAO_PRODUTO_SERVICO"));
                pontovenda.setPermite_contingencia_automatica(rs.getString("PERMITE_CONTINGENCIA_AUTOMATICA"));
                pontovenda.setCod_cfop_producao_propria(cfopDAO.get(rs.getString("COD_CFOP_PRODUCAO_PROPRIA")));
                pontovenda.setCod_trib_pis_cfop_venda(cfopDAO.get(rs.getString("COD_TRIB_PIS_CFOP_VENDA")));
                pontovenda.setCod_trib_cofins_cfop_venda(cfopDAO.get(rs.getString("COD_TRIB_COFINS_CFOP_VENDA")));
                pontovenda.setCod_trib_pis_cfop_venda_st(cfopDAO.get(rs.getString("COD_TRIB_PIS_CFOP_VENDA_ST")));
                pontovenda.setCod_trib_cofins_cfop_venda_st(cfopDAO.get(rs.getString("COD_TRIB_COFINS_CFOP_VENDA_ST")));
                pontovenda.setCod_trib_pis_cfop_combustivel(cfopDAO.get(rs.getString("COD_TRIB_PIS_CFOP_COMBUSTIVEL")));
                pontovenda.setCod_trib_cofins_cfop_comb(cfopDAO.get(rs.getString("COD_TRIB_COFINS_CFOP_COMB")));
                pontovenda.setCod_trib_pis_cfop_prod_prop(cfopDAO.get(rs.getString("COD_TRIB_PIS_CFOP_PROD_PROP")));
                pontovenda.setCod_trib_cofins_cfop_prod_prop(cfopDAO.get(rs.getString("COD_TRIB_COFINS_CFOP_PROD_PROP")));
                pontovenda.setPath_logo_principal(rs.getString("PATH_LOGO_PRINCIPAL"));
                pontovenda.setPermitir_venda_prod_sem_estoque(rs.getString("PERMITIR_VENDA_PROD_SEM_ESTOQUE"));
                pontovenda.setCodigo_identificacao(rs.getString("CODIGO_IDENTIFICACAO"));
                pontovenda.setToken_identificacao(rs.getString("TOKEN_IDENTIFICACAO"));
                // Same null-tolerant "S" test as in listar.
                pontovenda.setPdv_adicional("S".equals(rs.getString("PDV_ADICIONAL")));
                // As in listar, a null HOST_SERVIDOR or CAMINHO_BANCO stays null, unlike the empty
                // string that get gives.
                pontovenda.setHost_servidor(rs.getString("HOST_SERVIDOR"));
                pontovenda.setCaminho_banco(rs.getString("CAMINHO_BANCO"));
                
                // As in listar, rows added before a failure remain, so an error part-way through
                // returns a partial list.
                lista.add(pontovenda);
            }
        } catch (ClassNotFoundException | SQLException ex) {
            // Uses the same ERRO_LISTAR key as listar, so the dialog does not show which of the
            // two methods failed.
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(), ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (this.conexao != null) this.conexao.close();
                if (this.statment != null) this.statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        // An empty list can mean no match or a failure before the first row. The dialog is the
        // only sign of which one happened.
        return lista;
    }

}

package br.com.fennelor.support;

/**
 * Catalogue rows for tests: products with a barcode and stock. The program ships none.
 */
public final class TestData {

    private TestData() {
    }

    /** A unit of measure; returns its code. */
    public static int unidade(String sigla) {
        Object codigo = Db.value("SELECT CODIGO_UNIDADE_MEDIDA FROM UNIDADE_MEDIDA WHERE SIGLA = ?", sigla);
        if (codigo == null) {
            Db.exec("INSERT INTO UNIDADE_MEDIDA (DESCRICAO, SIGLA) VALUES (?, ?)", sigla.trim(), sigla);
            codigo = Db.value("SELECT CODIGO_UNIDADE_MEDIDA FROM UNIDADE_MEDIDA WHERE SIGLA = ?", sigla);
        }
        return ((Number) codigo).intValue();
    }

    /**
     * A product sold by the given barcode (Simples Nacional CSOSN 102, PIS/COFINS 49, zero
     * MVA/FCP/reductions as the NFC-e builder reads them, an IBPT row for its NCM, stock saldo in
     * company 1). Re-running with the same code updates it.
     */
    public static void produto(int codigo, String descricao, String preco, String codigoBarras, String sigla, String saldo) {
        int unidade = unidade(sigla);
        Db.exec("UPDATE OR INSERT INTO NCM (CODIGO_NCM, DESCRICAO_NCM) VALUES ('21069090', 'PREPARACOES ALIMENTICIAS') MATCHING (CODIGO_NCM)");
        if (Db.count("SELECT COUNT(*) FROM IBPT WHERE NCM = '21069090'") == 0) {
            Db.exec("INSERT INTO IBPT (UF, NCM, TIPO, DESCRICAO, ALIQ_NACIONAL_FEDERAL, ALIQ_IMPORTADOS_FEDERAL, ALIQ_ESTADUAL,"
                    + " ALIQ_MUNICIPAL, VIGENCIA_INICIO, VIGENCIA_FIM, CHAVE, VERSAO, FONTE)"
                    + " VALUES ('SP', '21069090', '0', 'PREPARACOES ALIMENTICIAS', 4.2, 6.3, 18, 0, '2024-01-01', '2099-12-31', '', '1', 'IBPT')");
        }
        Db.exec("UPDATE OR INSERT INTO CATEGORIA (CODIGO_CATEGORIA, DESCRICAO) VALUES (1, 'MERCEARIA') MATCHING (CODIGO_CATEGORIA)");
        Db.exec("UPDATE OR INSERT INTO CEST (CODIGO, CODIGO_CEST, DESCRICAO) VALUES (1, '1700100', 'ALIMENTOS') MATCHING (CODIGO)");
        Db.exec("UPDATE OR INSERT INTO ENQUADRAMENTO_IPI (CODIGO_ENQUADRAMENTO_IPI, DESCRICAO, CST_IPI_POSSIVEL) VALUES (999, 'OUTROS', '99') MATCHING (CODIGO_ENQUADRAMENTO_IPI)");
        Db.exec("UPDATE OR INSERT INTO PRODUTO (CODIGO, SITUACAO, DESCRICAO, UNIDADE, PRECO_COMPRA, PRECO_VENDA, PRECO_MINIMO_VENDA,"
                + " ALERTASALDO, AUDITORIA, USABALANCA, ESERVICO, EPROPRIO, ORIGEM, CODIGO_SITUACAO_TRIBUTARIA,"
                + " CODIGO_CST_SIMPLES_NACIONAL, ALIQUOTA_PERCENTUAL, FCP_PERCENTUAL, MVA_PERCENTUAL, REDBC, REDBCST, DIFERIMENTO,"
                + " CFOP, NCM, ANP, CODIGO_SITUACAO_IPI, IPI_PERCENTUAL,"
                + " CODIGO_SITUACAO_PIS, PIS_PERCENTUAL, CODIGO_SITUACAO_COFINS, COFINS_PERCENTUAL, EUSOCONSUMO,"
                + " CATEGORIA, CEST, CODIGO_ENQUADRAMENTO_IPI)"
                + " VALUES (?, 'A', ?, ?, ?, ?, ?, 'N', 'N', ?, 'N', 'N', 0, 0, 102, 0, 0, 0, 0, 0, 0, 5102, '21069090', NULL, 99, 0, 49, 0, 49, 0, 'N', 1, 1, 999)"
                + " MATCHING (CODIGO)",
                codigo, descricao, unidade, preco, preco, preco, "KG  ".equals(sigla) ? "S" : "N");
        Db.exec("UPDATE OR INSERT INTO CODIGO_BARRAS_VENDA (CODIGO_PRODUTO, CODIGO_BARRAS, MULTIPLICADOR, UNIDADE_MEDIDA)"
                + " VALUES (?, ?, '1', ?) MATCHING (CODIGO_BARRAS)", codigo, codigoBarras, sigla);
        Db.exec("DELETE FROM PRODUTO_ESTOQUE WHERE CODIGO_PRODUTO = ?", codigo);
        Db.exec("INSERT INTO PRODUTO_ESTOQUE (CODIGO_EMPRESA, CODIGO_PRODUTO, SALDO, DATA_ULTIMA_ATUALIZACAO)"
                + " VALUES (1, ?, ?, CURRENT_TIMESTAMP)", codigo, saldo);
    }

    /** The two products most tests sell: 7891000000011 (R$ 10,00) and 7891000000028 (R$ 4,50). */
    public static void produtosPadrao() {
        produto(1001, "ARROZ TIPO 1 5KG", "10.00", "7891000000011", "UN  ", "100");
        produto(1002, "FEIJAO CARIOCA 1KG", "4.50", "7891000000028", "UN  ", "100");
    }

    /** The code of the newest sale (NFCE), 0 with none. */
    public static int ultimaVenda() {
        return Db.count("SELECT COALESCE(MAX(CODIGO_NOTA_FISCAL), 0) FROM NFCE");
    }

    /** A room type; returns its code. Re-running with the same name reuses it. */
    public static int tipoQuarto(String nome) {
        Db.exec("UPDATE OR INSERT INTO TIPO_QUARTO (NOME, DESCRICAO) VALUES (?, ?) MATCHING (NOME)", nome, nome);
        return ((Number) Db.value("SELECT CODIGO FROM TIPO_QUARTO WHERE NOME = ?", nome)).intValue();
    }

    /**
     * A room of the type (status 1 free, 2 occupied); returns its code. An earlier room of that
     * number is removed with its reservations and their check-out rows. Orders (PEDIDO_VENDA) stay:
     * the till gives a room's items the code MAX(CODIGO) + 1 before the order is written, so the
     * highest order must not be removed.
     */
    public static int quarto(String numero, int tipo, int status) {
        for (java.util.Map<String, Object> q : Db.rows("SELECT CODIGO FROM QUARTO WHERE NUMERO = ?", numero)) {
            for (java.util.Map<String, Object> r : Db.rows("SELECT CODIGO FROM RESERVA WHERE CODIGO_QUARTO = ?", q.get("CODIGO"))) {
                for (String tabela : new String[]{"TRANSACAO", "CHECK_OUT", "RESERVA_LANCAMENTO"}) {
                    Db.exec("DELETE FROM " + tabela + " WHERE CODIGO_RESERVA = ?", r.get("CODIGO"));
                }
                Db.exec("DELETE FROM RESERVA WHERE CODIGO = ?", r.get("CODIGO"));
            }
            Db.exec("DELETE FROM QUARTO WHERE CODIGO = ?", q.get("CODIGO"));
        }
        Db.exec("INSERT INTO QUARTO (NUMERO, CODIGO_TIPO_QUARTO, STATUS_DISPONIBILIDADE) VALUES (?, ?, ?)", numero, tipo, status);
        return ((Number) Db.value("SELECT CODIGO FROM QUARTO WHERE NUMERO = ?", numero)).intValue();
    }

    /** An open reservation ('A') of the room at the tariff; returns its code. */
    public static int reserva(int quarto, String hospede, String tarifa) {
        Db.exec("INSERT INTO RESERVA (CODIGO_QUARTO, HOSPEDE, DATA_ENTRADA, VALOR_TOTAL, STATUS) VALUES (?, ?, CURRENT_TIMESTAMP, ?, 'A')",
                quarto, hospede, tarifa);
        Db.exec("UPDATE QUARTO SET STATUS_DISPONIBILIDADE = 2 WHERE CODIGO = ?", quarto);
        return ((Number) Db.value("SELECT MAX(CODIGO) FROM RESERVA WHERE CODIGO_QUARTO = ?", quarto)).intValue();
    }

    /** A restaurant table; re-running with the same number replaces it. */
    public static void mesa(String numero, String descricao) {
        Db.exec("DELETE FROM MESA WHERE NUMERO = ?", numero);
        Db.exec("INSERT INTO MESA (NUMERO, DESCRICAO) VALUES (?, ?)", numero, descricao);
    }
}

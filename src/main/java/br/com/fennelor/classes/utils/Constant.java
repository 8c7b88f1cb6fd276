/*
 * Holds relative folder names for NF-e and NFC-e document storage, plus NFC-e query addresses. The
 * shown monitor puts the working directory in front of a folder name and a month folder after it,
 * then writes the authorized XML there.
 */
package br.com.fennelor.classes.utils;

public class Constant {

    /**
     * The NF-e folders and the NFC-e folders below use matching state names (authorized,
     * downloaded, cancelled, correction letter, voided numbering, saved), differing only in the
     * leading "/nfe" or "/nfce" segment.
     */
    public static final String PATH_DOCUMENT_AUTORIZADO = "/nfe/documentos/AUTORIZADO/";

    public static final String PATH_DOCUMENT_BAIXADO = "/nfe/documentos/BAIXADO/";

    public static final String PATH_DOCUMENT_CANCELADO = "/nfe/documentos/CANCELADO/";

    public static final String PATH_DOCUMENT_CARTACORRECAO = "/nfe/documentos/CARTACORRECAO/";

    public static final String PATH_DOCUMENT_INUTILIZACAO = "/nfe/documentos/INUTILIZACAO/";

    public static final String PATH_DOCUMENT_SALVO = "/nfe/documentos/SALVO/";

    public static final String PATH_DOCUMENT_AUTORIZADO_NFCE = "/nfce/documentos/AUTORIZADO/";

    public static final String PATH_DOCUMENT_BAIXADO_NFCE = "/nfce/documentos/BAIXADO/";

    public static final String PATH_DOCUMENT_CANCELADO_NFCE = "/nfce/documentos/CANCELADO/";

    public static final String PATH_DOCUMENT_CARTACORRECAO_NFCE = "/nfce/documentos/CARTACORRECAO/";

    public static final String PATH_DOCUMENT_INUTILIZACAO_NFCE = "/nfce/documentos/INUTILIZACAO/";

    public static final String PATH_DOCUMENT_SALVO_NFCE = "/nfce/documentos/SALVO/";

    /**
     * Only the NFC-e side has a PDF folder.
     */
    public static final String PATH_DOCUMENT_PDF_NFCE = "/nfce/documentos/PDF/";


    /**
     * Production query addresses are split by state (PB and RN). Only PB has a homologation
     * address.
     */
    public static final String URL_PRODUCAO     = "http://www.receita.pb.gov.br/nfce";

    public static final String URL_PRODUCAO_RN  = "http://nfce.set.rn.gov.br/consultarNFCe.aspx";

    public static final String URL_HOMOLOGACAO  = "http://www.receita.pb.gov.br/nfcehom";
    


}

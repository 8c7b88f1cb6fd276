// Local stand-in for the outside class br.com.selvitec.util.DFeServiceUtil (the original cannot be had).
// It replaces the tax authority's NF-e services (authorisation, status query, cancellation event, number
// voiding) with a local service: no network. It reads what it is sent, checks it the way the authority does
// and answers with the authority's codes and reasons. Authorised, cancelled and voided documents are kept in a
// local folder (system property "sefaz.local.dir", default <working dir>/nfce/sefaz-local), so that later
// queries, cancellations and voidings answer from what was really sent.
package br.com.selvitec.util;

import br.com.certificado.Certificado;
import br.com.selvitec.conssitnfe.TRetConsSitNFe;
import br.com.selvitec.enveventocancnfe.TRetEnvEvento;
import br.com.selvitec.enveventocancnfe.TRetEvento;
import br.com.selvitec.envinfe.TEnviNFe;
import br.com.selvitec.envinfe.TNFe;
import br.com.selvitec.envinfe.TProtNFe;
import br.com.selvitec.envinfe.TRetEnviNFe;
import br.com.selvitec.inutnfe.TRetInutNFe;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.rmi.RemoteException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Stream;
import javax.xml.bind.JAXBException;
import javax.xml.stream.XMLStreamException;

public class DFeServiceUtil {

    /** System property naming the folder of the local authority's records. */
    public static final String PASTA_PROPRIEDADE = "sefaz.local.dir";

    private static final String VER_APLIC = "SEFAZ-LOCAL";
    private static final String NS = "http://www.portalfiscal.inf.br/nfe";
    private static final DateTimeFormatter DATA_HORA = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx");

    /**
     * Authorisation of an enviNFe batch (synchronous, first NF-e of the batch). The map holds one entry: the
     * XML as sent and the authority's answer. indicador: always false in the program; not used here. url: the
     * service address from the ini; not contacted, the answer is made locally.
     */
    public static synchronized Map<String, TRetEnviNFe> enviNFe(Certificado certificado, String cacerts, String xml,
            boolean indicador, String url) throws IOException {
        // The certificado and cacerts arguments are ignored and no TLS connection is opened, so a
        // wrong or expired certificate passes here. The authority's services require mutual TLS
        // with the issuer's certificate.
        TRetEnviNFe ret = new TRetEnviNFe();
        ret.setVersao("4.00");
        ret.setVerAplic(VER_APLIC);
        String dhRecbto = agora();
        ret.setDhRecbto(dhRecbto);
        TNFe nfe;
        try {
            TEnviNFe enviNFe = (TEnviNFe) TransformXmlUtil.xmlToObject(xml, TEnviNFe.class);
            nfe = enviNFe.getNFe().isEmpty() ? null : enviNFe.getNFe().get(0);
        } catch (JAXBException | ClassCastException ex) {
            nfe = null;
        }
        // The NF-e's XML signature is never verified, so an unsigned or badly signed document can
        // be authorised here. The authority rejects such a document.
        if (nfe == null || nfe.getInfNFe() == null || nfe.getInfNFe().getIde() == null || nfe.getInfNFe().getEmit() == null
                || nfe.getInfNFe().getTotal() == null || nfe.getInfNFe().getTotal().getICMSTot() == null) {
            ret.setCStat("225");
            ret.setXMotivo("Rejeicao: Falha no Schema XML do lote de NFe");
            return Collections.singletonMap(xml, ret);
        }
        TNFe.InfNFe inf = nfe.getInfNFe();
        TNFe.InfNFe.Ide ide = inf.getIde();
        ret.setTpAmb(ide.getTpAmb());
        ret.setCUF(ide.getCUF());
        ret.setCStat("104");
        ret.setXMotivo("Lote processado");

        String chave = inf.getId() != null && inf.getId().startsWith("NFe") ? inf.getId().substring(3) : "";
        TProtNFe.InfProt infProt = new TProtNFe.InfProt();
        infProt.setTpAmb(ide.getTpAmb());
        infProt.setVerAplic(VER_APLIC);
        infProt.setChNFe(chave);
        infProt.setDhRecbto(dhRecbto);
        String[] resultado = validarNFe(nfe, chave, xml);
        infProt.setCStat(resultado[0]);
        infProt.setXMotivo(resultado[1]);
        if ("100".equals(resultado[0])) {
            infProt.setNProt(resultado[2]);
        }
        TProtNFe protNFe = new TProtNFe();
        protNFe.setVersao("4.00");
        protNFe.setInfProt(infProt);
        ret.setProtNFe(protNFe);
        return Collections.singletonMap(xml, ret);
    }

    /** Status query of an access key (44 digits). url: not contacted, the answer is made locally. */
    public static synchronized TRetConsSitNFe consSitNFe(Certificado certificado, String tpAmb, String chNFe, String cacerts,
            String url) throws XMLStreamException, RemoteException, FileNotFoundException, JAXBException {
        // The certificado and cacerts arguments are ignored. This answer carries only cStat and
        // xMotivo, while the authority's answer to a query also returns the protNFe of an
        // authorised NF-e.
        TRetConsSitNFe ret = new TRetConsSitNFe();
        ret.setVersao("4.00");
        ret.setTpAmb(tpAmb);
        ret.setVerAplic(VER_APLIC);
        ret.setDhRecbto(agora());
        ret.setChNFe(chNFe);
        if (!somenteDigitos(chNFe, 44)) {
            ret.setCStat("215");
            ret.setXMotivo("Rejeicao: Falha no schema XML");
            return ret;
        }
        ret.setCUF(chNFe.substring(0, 2));
        if (!chNFe.substring(43).equals(digitoVerificador(chNFe.substring(0, 43)))) {
            ret.setCStat("236");
            ret.setXMotivo("Rejeicao: Chave de Acesso com digito verificador invalido");
            return ret;
        }
        Properties registro;
        try {
            registro = lerRegistroNFe(tpAmb, chNFe);
        } catch (IOException ex) {
            throw new RemoteException("Falha ao ler a base local de NF-e", ex);
        }
        if (registro == null) {
            ret.setCStat("217");
            ret.setXMotivo("Rejeicao: NF-e nao consta na base de dados da SEFAZ");
        } else if ("101".equals(registro.getProperty("cStat"))) {
            ret.setCStat("101");
            ret.setXMotivo("Cancelamento de NF-e homologado");
        } else {
            ret.setCStat("100");
            ret.setXMotivo("Autorizado o uso da NF-e");
        }
        return ret;
    }

    /**
     * Cancellation event (tpEvento 110111, nSeqEvento 1) of an authorised NF-e. The map holds one entry: the
     * envEvento XML sent and the authority's answer. indicador: always false in the program; not used here.
     * url: not contacted, the answer is made locally.
     */
    public static synchronized Map<String, TRetEnvEvento> eventoCanc(Certificado certificado, String tpAmb, String cOrgao,
            String cnpj, String nProt, String xJust, String chNFe, boolean indicador, String url, String cacerts)
            throws IOException {
        // The envEvento built here is not signed. Whatever its length, xJust is accepted, though
        // the NF-e schema requires 15 to 255 characters. The cnpj is never matched against the
        // issuer's, and no cancellation deadline is enforced, whereas the authority checks both.
        // The certificado and cacerts arguments are ignored.
        String dhEvento = agora();
        String idLote = String.valueOf(System.currentTimeMillis());
        String xml = "<envEvento xmlns=\"" + NS + "\" versao=\"1.00\">"
                + "<idLote>" + idLote + "</idLote>"
                + "<evento versao=\"1.00\">"
                + "<infEvento Id=\"ID110111" + esc(chNFe) + "01\">"
                + "<cOrgao>" + esc(cOrgao) + "</cOrgao>"
                + "<tpAmb>" + esc(tpAmb) + "</tpAmb>"
                + "<CNPJ>" + esc(cnpj) + "</CNPJ>"
                + "<chNFe>" + esc(chNFe) + "</chNFe>"
                + "<dhEvento>" + dhEvento + "</dhEvento>"
                + "<tpEvento>110111</tpEvento>"
                + "<nSeqEvento>1</nSeqEvento>"
                + "<verEvento>1.00</verEvento>"
                + "<detEvento versao=\"1.00\">"
                + "<descEvento>Cancelamento</descEvento>"
                + "<nProt>" + esc(nProt) + "</nProt>"
                + "<xJust>" + esc(xJust) + "</xJust>"
                + "</detEvento>"
                + "</infEvento>"
                + "</evento>"
                + "</envEvento>";

        TRetEvento.InfEvento infEvento = new TRetEvento.InfEvento();
        infEvento.setTpAmb(tpAmb);
        infEvento.setVerAplic(VER_APLIC);
        infEvento.setCOrgao(cOrgao);
        infEvento.setChNFe(chNFe);
        infEvento.setTpEvento("110111");
        infEvento.setNSeqEvento("1");
        String dhRegEvento = agora();
        infEvento.setDhRegEvento(dhRegEvento);

        Properties registro = somenteDigitos(chNFe, 44) ? lerRegistroNFe(tpAmb, chNFe) : null;
        if (!somenteDigitos(chNFe, 44)) {
            infEvento.setCStat("215");
            infEvento.setXMotivo("Rejeicao: Falha no schema XML");
        } else if (!chNFe.substring(43).equals(digitoVerificador(chNFe.substring(0, 43)))) {
            infEvento.setCStat("236");
            infEvento.setXMotivo("Rejeicao: Chave de Acesso com digito verificador invalido");
        } else if (registro == null) {
            infEvento.setCStat("494");
            infEvento.setXMotivo("Rejeicao: Chave de Acesso inexistente");
        } else if ("101".equals(registro.getProperty("cStat"))) {
            infEvento.setCStat("573");
            infEvento.setXMotivo("Rejeicao: Duplicidade de Evento");
        } else if (!registro.getProperty("nProt").equals(nProt)) {
            infEvento.setCStat("222");
            infEvento.setXMotivo("Rejeicao: Protocolo de Autorizacao de Uso difere do cadastrado");
        } else {
            String protocolo = novoProtocolo(chNFe.substring(0, 2));
            registro.setProperty("cStat", "101");
            registro.setProperty("nProtCancelamento", protocolo);
            registro.setProperty("dhCancelamento", dhRegEvento);
            gravarRegistro(pastaNFe(tpAmb).resolve(chNFe + ".properties"), registro);
            Files.write(pastaNFe(tpAmb).resolve(chNFe + "-cancelamento.xml"), xml.getBytes(StandardCharsets.UTF_8));
            infEvento.setCStat("135");
            infEvento.setXMotivo("Evento registrado e vinculado a NF-e");
            infEvento.setXEvento("Cancelamento registrado");
            infEvento.setNProt(protocolo);
        }
        TRetEvento retEvento = new TRetEvento();
        retEvento.setVersao("1.00");
        retEvento.setInfEvento(infEvento);
        TRetEnvEvento ret = new TRetEnvEvento();
        ret.setVersao("1.00");
        ret.setIdLote(idLote);
        ret.setTpAmb(tpAmb);
        ret.setVerAplic(VER_APLIC);
        ret.setCOrgao(cOrgao);
        ret.setCStat("128");
        ret.setXMotivo("Lote de Evento Processado");
        ret.getRetEvento().add(retEvento);
        return Collections.singletonMap(xml, ret);
    }

    /**
     * Voiding (inutilizacao) of the numbers nNFIni..nNFFin of a series. url: not contacted, the answer is made
     * locally.
     */
    public static synchronized TRetInutNFe inutNFe(Certificado certificado, String cacerts, String tpAmb, String cUF, String cnpj,
            String mod, String serie, String nNFIni, String nNFFin, String xJust, String url)
            throws UnrecoverableKeyException, KeyStoreException, NoSuchAlgorithmException, IOException {
        // The certificado and cacerts arguments are ignored, and xJust is accepted at any length,
        // though the schema requires 15 to 255 characters. If nNFIni is above nNFFin, no number
        // can fall in the range, so both overlap loops pass and the range is recorded as voided.
        TRetInutNFe.InfInut infInut = new TRetInutNFe.InfInut();
        infInut.setTpAmb(tpAmb);
        infInut.setVerAplic(VER_APLIC);
        infInut.setCUF(cUF);
        TRetInutNFe ret = new TRetInutNFe();
        ret.setVersao("4.00");
        ret.setInfInut(infInut);

        int numSerie;
        long inicio;
        long fim;
        try {
            numSerie = Integer.parseInt(serie);
            inicio = Long.parseLong(nNFIni);
            fim = Long.parseLong(nNFFin);
        } catch (NumberFormatException ex) {
            infInut.setCStat("215");
            infInut.setXMotivo("Rejeicao: Falha no schema XML");
            return ret;
        }
        for (Properties nfe : registrosNFe(tpAmb)) {
            if (mesmaSerie(nfe, cnpj, mod, numSerie)) {
                long numero = Long.parseLong(nfe.getProperty("nNF"));
                if (numero >= inicio && numero <= fim) {
                    infInut.setCStat("241");
                    infInut.setXMotivo("Rejeicao: Um numero da faixa ja foi utilizado");
                    return ret;
                }
            }
        }
        for (Properties inut : registros(pastaInutilizacao(tpAmb))) {
            if (mesmaSerie(inut, cnpj, mod, numSerie) && Long.parseLong(inut.getProperty("nNFIni")) <= fim
                    && Long.parseLong(inut.getProperty("nNFFin")) >= inicio) {
                infInut.setCStat("256");
                infInut.setXMotivo("Rejeicao: Uma NF-e da faixa ja esta inutilizada na Base de dados da SEFAZ");
                return ret;
            }
        }
        String ano = String.valueOf(OffsetDateTime.now().getYear()).substring(2);
        String protocolo = novoProtocolo(cUF);
        String dhRecbto = agora();
        Properties registro = new Properties();
        registro.setProperty("CNPJ", cnpj);
        registro.setProperty("mod", mod);
        registro.setProperty("serie", String.valueOf(numSerie));
        registro.setProperty("nNFIni", String.valueOf(inicio));
        registro.setProperty("nNFFin", String.valueOf(fim));
        registro.setProperty("xJust", xJust);
        registro.setProperty("nProt", protocolo);
        registro.setProperty("dhRecbto", dhRecbto);
        gravarRegistro(pastaInutilizacao(tpAmb).resolve(cnpj + "-" + mod + "-" + numSerie + "-" + inicio + "-" + fim + ".properties"),
                registro);
        infInut.setCStat("102");
        infInut.setXMotivo("Inutilizacao de numero homologado");
        infInut.setAno(ano);
        infInut.setCNPJ(cnpj);
        infInut.setMod(mod);
        infInut.setSerie(String.valueOf(numSerie));
        infInut.setNNFIni(String.valueOf(inicio));
        infInut.setNNFFin(String.valueOf(fim));
        infInut.setDhRecbto(dhRecbto);
        infInut.setNProt(protocolo);
        return ret;
    }

    /** Checks one NF-e; returns {cStat, xMotivo, nProt}. An authorised NF-e is recorded. */
    private static String[] validarNFe(TNFe nfe, String chave, String xml) throws IOException {
        TNFe.InfNFe inf = nfe.getInfNFe();
        TNFe.InfNFe.Ide ide = inf.getIde();
        TNFe.InfNFe.Total.ICMSTot tot = inf.getTotal().getICMSTot();
        // Only the key, the totals, duplicates and voided numbers are checked here. The
        // authority's further rules are not applied, such as the window allowed for dhEmi and the
        // issuer's registration.
        if (!somenteDigitos(chave, 44) || ide.getDhEmi() == null || ide.getDhEmi().length() < 7) {
            return new String[]{"225", "Rejeicao: Falha no Schema XML da NFe", null};
        }
        // Id = cUF + AAMM of dhEmi + CNPJ + mod + serie + nNF + tpEmis + cNF + cDV
        String composta = texto(ide.getCUF()) + ide.getDhEmi().substring(2, 4) + ide.getDhEmi().substring(5, 7)
                + texto(inf.getEmit().getCNPJ()) + texto(ide.getMod()) + zeros(ide.getSerie(), 3) + zeros(ide.getNNF(), 9)
                + texto(ide.getTpEmis()) + zeros(ide.getCNF(), 8) + texto(ide.getCDV());
        if (!composta.equals(chave)) {
            return new String[]{"502", "Rejeicao: Erro na Chave de Acesso - Campo Id nao corresponde a concatenacao dos campos correspondentes", null};
        }
        if (!chave.substring(43).equals(digitoVerificador(chave.substring(0, 43)))) {
            return new String[]{"253", "Rejeicao: Digito Verificador da chave de acesso composta invalida", null};
        }
        BigDecimal somaProd = BigDecimal.ZERO;
        BigDecimal vNF;
        BigDecimal calculado;
        try {
            for (TNFe.InfNFe.Det det : inf.getDet()) {
                if (det.getProd() != null && "1".equals(det.getProd().getIndTot())) {
                    somaProd = somaProd.add(new BigDecimal(det.getProd().getVProd()));
                }
            }
            vNF = new BigDecimal(tot.getVNF());
            // vNF = vProd - vDesc - vICMSDeson + vST + vFCPST + vFrete + vSeg + vOutro + vII + vIPI + vIPIDevol
            calculado = valor(tot.getVProd()).subtract(valor(tot.getVDesc())).subtract(valor(tot.getVICMSDeson()))
                    .add(valor(tot.getVST())).add(valor(tot.getVFCPST())).add(valor(tot.getVFrete())).add(valor(tot.getVSeg()))
                    .add(valor(tot.getVOutro())).add(valor(tot.getVII())).add(valor(tot.getVIPI())).add(valor(tot.getVIPIDevol()));
        } catch (NumberFormatException | NullPointerException ex) {
            return new String[]{"225", "Rejeicao: Falha no Schema XML da NFe", null};
        }
        if (somaProd.compareTo(valor(tot.getVProd())) != 0) {
            return new String[]{"564", "Rejeicao: Total do Produto / Servico difere do somatorio dos itens", null};
        }
        if (vNF.compareTo(calculado) != 0) {
            return new String[]{"610", "Rejeicao: Total da NF difere do somatorio dos Valores compoe o valor Total da NF", null};
        }

        String tpAmb = texto(ide.getTpAmb());
        String cnpj = texto(inf.getEmit().getCNPJ());
        int serie = Integer.parseInt(ide.getSerie());
        long numero = Long.parseLong(ide.getNNF());
        if (lerRegistroNFe(tpAmb, chave) != null) {
            return new String[]{"204", "Rejeicao: Duplicidade de NF-e", null};
        }
        for (Properties outra : registrosNFe(tpAmb)) {
            if (mesmaSerie(outra, cnpj, ide.getMod(), serie) && Long.parseLong(outra.getProperty("nNF")) == numero) {
                return new String[]{"539", "Rejeicao: Duplicidade de NF-e, com diferenca na Chave de Acesso [chNFe: "
                        + outra.getProperty("chNFe") + "]", null};
            }
        }
        for (Properties inut : registros(pastaInutilizacao(tpAmb))) {
            if (mesmaSerie(inut, cnpj, ide.getMod(), serie) && Long.parseLong(inut.getProperty("nNFIni")) <= numero
                    && Long.parseLong(inut.getProperty("nNFFin")) >= numero) {
                return new String[]{"206", "Rejeicao: NF-e ja esta inutilizada na Base de dados da SEFAZ", null};
            }
        }

        String protocolo = novoProtocolo(ide.getCUF());
        Properties registro = new Properties();
        registro.setProperty("chNFe", chave);
        registro.setProperty("cStat", "100");
        registro.setProperty("nProt", protocolo);
        registro.setProperty("dhRecbto", agora());
        registro.setProperty("CNPJ", cnpj);
        registro.setProperty("mod", ide.getMod());
        registro.setProperty("serie", String.valueOf(serie));
        registro.setProperty("nNF", String.valueOf(numero));
        registro.setProperty("vNF", tot.getVNF());
        gravarRegistro(pastaNFe(tpAmb).resolve(chave + ".properties"), registro);
        Files.write(pastaNFe(tpAmb).resolve(chave + ".xml"), xml.getBytes(StandardCharsets.UTF_8));
        return new String[]{"100", "Autorizado o uso da NF-e", protocolo};
    }

    /** Modulo-11 check digit of the first 43 digits of an access key (weights 2..9 from the right). */
    private static String digitoVerificador(String chave43) {
        int soma = 0;
        int peso = 2;
        for (int i = chave43.length() - 1; i >= 0; i--) {
            soma += (chave43.charAt(i) - '0') * peso;
            peso = peso == 9 ? 2 : peso + 1;
        }
        int resto = soma % 11;
        return String.valueOf(resto < 2 ? 0 : 11 - resto);
    }

    private static boolean somenteDigitos(String texto, int tamanho) {
        return texto != null && texto.length() == tamanho && texto.chars().allMatch(Character::isDigit);
    }

    private static boolean mesmaSerie(Properties registro, String cnpj, String mod, int serie) {
        return registro.getProperty("CNPJ", "").equals(cnpj) && registro.getProperty("mod", "").equals(mod)
                && registro.getProperty("serie", "").equals(String.valueOf(serie));
    }

    private static String texto(String valor) {
        return valor == null ? "" : valor;
    }

    private static String zeros(String valor, int tamanho) {
        String texto = texto(valor);
        return texto.length() >= tamanho ? texto : "0".repeat(tamanho - texto.length()) + texto;
    }

    private static BigDecimal valor(String valor) {
        return valor == null ? BigDecimal.ZERO : new BigDecimal(valor);
    }

    private static String esc(String valor) {
        return texto(valor).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String agora() {
        return OffsetDateTime.now().truncatedTo(ChronoUnit.SECONDS).format(DATA_HORA);
    }

    // ---- local records ----

    private static Path pastaBase() {
        return Paths.get(System.getProperty(PASTA_PROPRIEDADE,
                System.getProperty("user.dir") + File.separator + "nfce" + File.separator + "sefaz-local"));
    }

    private static Path pastaNFe(String tpAmb) throws IOException {
        return Files.createDirectories(pastaBase().resolve("ambiente" + tpAmb).resolve("nfe"));
    }

    private static Path pastaInutilizacao(String tpAmb) throws IOException {
        return Files.createDirectories(pastaBase().resolve("ambiente" + tpAmb).resolve("inutilizacao"));
    }

    private static Properties lerRegistroNFe(String tpAmb, String chave) throws IOException {
        Path arquivo = pastaNFe(tpAmb).resolve(chave + ".properties");
        return Files.exists(arquivo) ? lerRegistro(arquivo) : null;
    }

    private static List<Properties> registrosNFe(String tpAmb) throws IOException {
        return registros(pastaNFe(tpAmb));
    }

    private static List<Properties> registros(Path pasta) throws IOException {
        List<Properties> lista = new ArrayList<>();
        try (Stream<Path> arquivos = Files.list(pasta)) {
            for (Path arquivo : (Iterable<Path>) arquivos::iterator) {
                if (arquivo.toString().endsWith(".properties")) {
                    lista.add(lerRegistro(arquivo));
                }
            }
        }
        return lista;
    }

    private static Properties lerRegistro(Path arquivo) throws IOException {
        Properties registro = new Properties();
        try (InputStream in = Files.newInputStream(arquivo)) {
            registro.load(in);
        }
        return registro;
    }

    private static void gravarRegistro(Path arquivo, Properties registro) throws IOException {
        try (OutputStream out = Files.newOutputStream(arquivo)) {
            registro.store(out, null);
        }
    }

    /** Protocol number: 1 + cUF + year (2) + sequence (10), the sequence kept in the records folder. */
    private static String novoProtocolo(String cUF) throws IOException {
        Path arquivo = Files.createDirectories(pastaBase()).resolve("protocolo.seq");
        long sequencia = Files.exists(arquivo)
                ? Long.parseLong(new String(Files.readAllBytes(arquivo), StandardCharsets.UTF_8).trim()) + 1 : 1;
        Files.write(arquivo, String.valueOf(sequencia).getBytes(StandardCharsets.UTF_8));
        return "1" + zeros(cUF, 2) + String.valueOf(OffsetDateTime.now().getYear()).substring(2) + zeros(String.valueOf(sequencia), 10);
    }
}

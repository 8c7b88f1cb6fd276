/*
 * Holds the settings used to build an NF-e. These are the note number, the series, and the codes
 * for note type, environment, purpose, payment, destination and final-consumer flag. All of them
 * are text except the int series. The only constructor takes those eight values, so there is no
 * empty instance. The two nested TNFe parts are not constructor arguments and stay null until
 * their setters are called.
 */
package br.com.fennelor.classes.beans;

import br.com.selvitec.envinfe.TNFe;

public class InfoFiscal {

    private String nNT;
    private int serie;
    private String tpNF;
    private String tpAmb;
    private String finNFe;
    private String tPag;
    private String idDest;
    private String indFinal;

    /**
     * Typed as the note's own nested additional-information class, and it stays null unless
     * setInfAdic is called.
     */
    private TNFe.InfNFe.InfAdic infAdic;
    /**
     * Referenced-note entry from the ide group of TNFe. It is null by default, like infAdic.
     */
    private TNFe.InfNFe.Ide.NFref nFRef;

    /**
     * Copies the eight values as given, with no validation of the code strings or the series
     * number.
     */
    public InfoFiscal(String nNT, int serie, String tpNF, String tpAmb, String finNFe, String tPag, String idDest, String indFinal) {
        this.nNT = nNT;
        this.serie = serie;
        this.tpNF = tpNF;
        this.tpAmb = tpAmb;
        this.finNFe = finNFe;
        this.tPag = tPag;
        this.idDest = idDest;
        this.indFinal = indFinal;
    }

    public String getnNT() {
        return nNT;
    }

    public void setnNT(String nNT) {
        this.nNT = nNT;
    }

    public int getSerie() {
        return serie;
    }

    public void setSerie(int serie) {
        this.serie = serie;
    }

    public String getTpNF() {
        return tpNF;
    }

    public void setTpNF(String tpNF) {
        this.tpNF = tpNF;
    }

    public String getTpAmb() {
        return tpAmb;
    }

    public void setTpAmb(String tpAmb) {
        this.tpAmb = tpAmb;
    }

    public String getFinNFe() {
        return finNFe;
    }

    public void setFinNFe(String finNFe) {
        this.finNFe = finNFe;
    }

    public String gettPag() {
        return tPag;
    }

    public void settPag(String tPag) {
        this.tPag = tPag;
    }

    public String getIdDest() {
        return idDest;
    }

    public void setIdDest(String idDest) {
        this.idDest = idDest;
    }

    public String getIndFinal() {
        return indFinal;
    }

    public void setIndFinal(String indFinal) {
        this.indFinal = indFinal;
    }

    public TNFe.InfNFe.InfAdic getInfAdic() {
        return infAdic;
    }

    public void setInfAdic(TNFe.InfNFe.InfAdic infAdic) {
        this.infAdic = infAdic;
    }

    public TNFe.InfNFe.Ide.NFref getnFRef() {
        return nFRef;
    }

    public void setnFRef(TNFe.InfNFe.Ide.NFref nFRef) {
        this.nFRef = nFRef;
    }
}

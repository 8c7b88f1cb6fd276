// Local stand-in for the outside NF-e 4.00 binding element retEnviNFe (answer to a batch) (the original package cannot be had).
// JAXB-annotated so that it marshals the official layout; it carries only the members the program calls.
package br.com.selvitec.envinfe;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Maps a batch answer to the retEnviNFe root element, with its fields written in schema order;
 * unlike the official layout, it has no infRec receipt for asynchronous batches, only the protNFe
 * of a synchronous one.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"tpAmb", "verAplic", "cStat", "xMotivo", "cUF", "dhRecbto", "protNFe"})
@XmlRootElement(name = "retEnviNFe")
public class TRetEnviNFe {

    @XmlAttribute(name = "versao")
    protected String versao;
    @XmlElement(name = "tpAmb")
    protected String tpAmb;
    @XmlElement(name = "verAplic")
    protected String verAplic;
    @XmlElement(name = "cStat")
    protected String cStat;
    @XmlElement(name = "xMotivo")
    protected String xMotivo;
    @XmlElement(name = "cUF")
    protected String cUF;
    @XmlElement(name = "dhRecbto")
    protected String dhRecbto;
    @XmlElement(name = "protNFe")
    protected TProtNFe protNFe;

    public void setVersao(String value) {
        this.versao = value;
    }

    public void setTpAmb(String value) {
        this.tpAmb = value;
    }

    public void setVerAplic(String value) {
        this.verAplic = value;
    }

    public String getCStat() {
        return cStat;
    }

    public void setCStat(String value) {
        this.cStat = value;
    }

    public String getXMotivo() {
        return xMotivo;
    }

    public void setXMotivo(String value) {
        this.xMotivo = value;
    }

    public void setCUF(String value) {
        this.cUF = value;
    }

    public void setDhRecbto(String value) {
        this.dhRecbto = value;
    }

    public TProtNFe getProtNFe() {
        return protNFe;
    }

    public void setProtNFe(TProtNFe value) {
        this.protNFe = value;
    }
}

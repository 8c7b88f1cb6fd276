// Local stand-in for the outside NF-e 4.00 binding type TProtNFe (authorisation protocol of one NF-e) (the original package cannot be had).
// JAXB-annotated so that it marshals the official layout; it carries only the members the program calls.
package br.com.selvitec.envinfe;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Holds one authorisation protocol as JAXB fields written in schema order; unlike the official
 * NF-e 4.00 layout, infProt here has no Id attribute or digVal element and protNFe no Signature
 * element, so these never appear in the output.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TProtNFe", propOrder = {"infProt"})
public class TProtNFe {

    @XmlAttribute(name = "versao")
    protected String versao;
    @XmlElement(name = "infProt")
    protected InfProt infProt;

    public void setVersao(String value) {
        this.versao = value;
    }

    public InfProt getInfProt() {
        return infProt;
    }

    public void setInfProt(InfProt value) {
        this.infProt = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"tpAmb", "verAplic", "chNFe", "dhRecbto", "nProt", "cStat", "xMotivo"})
    public static class InfProt {

        @XmlElement(name = "tpAmb")
        protected String tpAmb;
        @XmlElement(name = "verAplic")
        protected String verAplic;
        @XmlElement(name = "chNFe")
        protected String chNFe;
        @XmlElement(name = "dhRecbto")
        protected String dhRecbto;
        @XmlElement(name = "nProt")
        protected String nProt;
        @XmlElement(name = "cStat")
        protected String cStat;
        @XmlElement(name = "xMotivo")
        protected String xMotivo;

        public void setTpAmb(String value) {
            this.tpAmb = value;
        }

        public void setVerAplic(String value) {
            this.verAplic = value;
        }

        public void setChNFe(String value) {
            this.chNFe = value;
        }

        public void setDhRecbto(String value) {
            this.dhRecbto = value;
        }

        public String getNProt() {
            return nProt;
        }

        public void setNProt(String value) {
            this.nProt = value;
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
    }
}

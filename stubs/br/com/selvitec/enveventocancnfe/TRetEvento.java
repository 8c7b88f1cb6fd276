// Local stand-in for the outside NF-e 4.00 binding type TRetEvento (answer to one event) (the original package cannot be had).
// JAXB-annotated so that it marshals the official layout; it carries only the members the program calls.
package br.com.selvitec.enveventocancnfe;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TRetEvento", propOrder = {"infEvento"})
public class TRetEvento {

    @XmlAttribute(name = "versao")
    protected String versao;
    @XmlElement(name = "infEvento")
    protected InfEvento infEvento;

    public void setVersao(String value) {
        this.versao = value;
    }

    public InfEvento getInfEvento() {
        return infEvento;
    }

    public void setInfEvento(InfEvento value) {
        this.infEvento = value;
    }

    // The public infEvento also maps the Id attribute and the optional CNPJDest or CPFDest and
    // emailDest elements; this stub has none of them, so unmarshalling drops them, and most of its
    // fields get only a setter.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"tpAmb", "verAplic", "cOrgao", "cStat", "xMotivo", "chNFe", "tpEvento", "xEvento", "nSeqEvento", "dhRegEvento", "nProt"})
    public static class InfEvento {

        @XmlElement(name = "tpAmb")
        protected String tpAmb;
        @XmlElement(name = "verAplic")
        protected String verAplic;
        @XmlElement(name = "cOrgao")
        protected String cOrgao;
        @XmlElement(name = "cStat")
        protected String cStat;
        @XmlElement(name = "xMotivo")
        protected String xMotivo;
        @XmlElement(name = "chNFe")
        protected String chNFe;
        @XmlElement(name = "tpEvento")
        protected String tpEvento;
        @XmlElement(name = "xEvento")
        protected String xEvento;
        @XmlElement(name = "nSeqEvento")
        protected String nSeqEvento;
        @XmlElement(name = "dhRegEvento")
        protected String dhRegEvento;
        @XmlElement(name = "nProt")
        protected String nProt;

        public void setTpAmb(String value) {
            this.tpAmb = value;
        }

        public void setVerAplic(String value) {
            this.verAplic = value;
        }

        public void setCOrgao(String value) {
            this.cOrgao = value;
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

        public void setChNFe(String value) {
            this.chNFe = value;
        }

        public void setTpEvento(String value) {
            this.tpEvento = value;
        }

        public void setXEvento(String value) {
            this.xEvento = value;
        }

        public void setNSeqEvento(String value) {
            this.nSeqEvento = value;
        }

        public void setDhRegEvento(String value) {
            this.dhRegEvento = value;
        }

        public String getNProt() {
            return nProt;
        }

        public void setNProt(String value) {
            this.nProt = value;
        }
    }
}

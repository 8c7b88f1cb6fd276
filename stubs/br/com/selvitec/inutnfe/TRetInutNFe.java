// Local stand-in for the outside NF-e 4.00 binding element retInutNFe (answer to a number voiding) (the original package cannot be had).
// JAXB-annotated so that it marshals the official layout; it carries only the members the program calls.
package br.com.selvitec.inutnfe;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"infInut"})
@XmlRootElement(name = "retInutNFe")
public class TRetInutNFe {

    @XmlAttribute(name = "versao")
    protected String versao;
    @XmlElement(name = "infInut")
    protected InfInut infInut;

    public void setVersao(String value) {
        this.versao = value;
    }

    public InfInut getInfInut() {
        return infInut;
    }

    public void setInfInut(InfInut value) {
        this.infInut = value;
    }

    // Unlike the official retInutNFe layout, infInut here has no Id attribute and the root has no
    // Signature element, so answers marshalled from this class never carry them.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"tpAmb", "verAplic", "cStat", "xMotivo", "cUF", "ano", "CNPJ", "mod", "serie", "nNFIni", "nNFFin", "dhRecbto", "nProt"})
    public static class InfInut {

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
        @XmlElement(name = "ano")
        protected String ano;
        @XmlElement(name = "CNPJ")
        protected String CNPJ;
        @XmlElement(name = "mod")
        protected String mod;
        @XmlElement(name = "serie")
        protected String serie;
        @XmlElement(name = "nNFIni")
        protected String nNFIni;
        @XmlElement(name = "nNFFin")
        protected String nNFFin;
        @XmlElement(name = "dhRecbto")
        protected String dhRecbto;
        @XmlElement(name = "nProt")
        protected String nProt;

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

        public void setAno(String value) {
            this.ano = value;
        }

        public void setCNPJ(String value) {
            this.CNPJ = value;
        }

        public void setMod(String value) {
            this.mod = value;
        }

        public void setSerie(String value) {
            this.serie = value;
        }

        public void setNNFIni(String value) {
            this.nNFIni = value;
        }

        public void setNNFFin(String value) {
            this.nNFFin = value;
        }

        public void setDhRecbto(String value) {
            this.dhRecbto = value;
        }

        public void setNProt(String value) {
            this.nProt = value;
        }
    }
}

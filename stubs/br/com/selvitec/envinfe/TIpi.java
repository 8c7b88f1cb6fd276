// Local stand-in for the outside NF-e 4.00 binding type TIpi (the original package cannot be had).
// JAXB-annotated so that it marshals the official layout; it carries only the members the program calls.
package br.com.selvitec.envinfe;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TIpi", propOrder = {})
public class TIpi {


    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"CST", "qUnid", "vUnid", "vIPI"})
    public static class IPITrib {

        @XmlElement(name = "CST")
        protected String CST;
        @XmlElement(name = "qUnid")
        protected String qUnid;
        @XmlElement(name = "vUnid")
        protected String vUnid;
        @XmlElement(name = "vIPI")
        protected String vIPI;

        public void setCST(String value) {
            this.CST = value;
        }

        public void setQUnid(String value) {
            this.qUnid = value;
        }

        public void setVUnid(String value) {
            this.vUnid = value;
        }

        public void setVIPI(String value) {
            this.vIPI = value;
        }
    }
}

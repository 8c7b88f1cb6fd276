// Local stand-in for the outside NF-e 4.00 binding type TEndereco (address of the recipient) (the original package cannot be had).
// JAXB-annotated so that it marshals the official layout; it carries only the members the program calls.
package br.com.selvitec.envinfe;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Recipient address written by JAXB in layout order; unlike the NF-e layout, it has no xCpl
 * element between nro and xBairro, and it has no getters.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TEndereco", propOrder = {"xLgr", "nro", "xBairro", "cMun", "xMun", "UF", "CEP", "cPais", "xPais", "fone"})
public class TEndereco {

    @XmlElement(name = "xLgr")
    protected String xLgr;
    @XmlElement(name = "nro")
    protected String nro;
    @XmlElement(name = "xBairro")
    protected String xBairro;
    @XmlElement(name = "cMun")
    protected String cMun;
    @XmlElement(name = "xMun")
    protected String xMun;
    @XmlElement(name = "UF")
    protected TUf UF;
    @XmlElement(name = "CEP")
    protected String CEP;
    @XmlElement(name = "cPais")
    protected String cPais;
    @XmlElement(name = "xPais")
    protected String xPais;
    @XmlElement(name = "fone")
    protected String fone;

    public void setXLgr(String value) {
        this.xLgr = value;
    }

    public void setNro(String value) {
        this.nro = value;
    }

    public void setXBairro(String value) {
        this.xBairro = value;
    }

    public void setCMun(String value) {
        this.cMun = value;
    }

    public void setXMun(String value) {
        this.xMun = value;
    }

    public void setUF(TUf value) {
        this.UF = value;
    }

    public void setCEP(String value) {
        this.CEP = value;
    }

    public void setCPais(String value) {
        this.cPais = value;
    }

    public void setXPais(String value) {
        this.xPais = value;
    }

    public void setFone(String value) {
        this.fone = value;
    }
}

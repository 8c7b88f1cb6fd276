// Local stand-in for the outside NF-e 4.00 binding element enviNFe (batch sent for authorisation) (the original package cannot be had).
// JAXB-annotated so that it marshals the official layout; it carries only the members the program calls.
package br.com.selvitec.envinfe;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"idLote", "indSinc", "nFe"})
@XmlRootElement(name = "enviNFe")
public class TEnviNFe {

    @XmlAttribute(name = "versao")
    protected String versao;
    @XmlElement(name = "idLote")
    protected String idLote;
    @XmlElement(name = "indSinc")
    protected String indSinc;
    @XmlElement(name = "NFe")
    protected List<TNFe> nFe;

    public void setVersao(String value) {
        this.versao = value;
    }

    public void setIdLote(String value) {
        this.idLote = value;
    }

    public String getIndSinc() {
        return indSinc;
    }

    public void setIndSinc(String value) {
        this.indSinc = value;
    }

    public List<TNFe> getNFe() {
        if (nFe == null) {
            nFe = new ArrayList<>();
        }
        return this.nFe;
    }
}

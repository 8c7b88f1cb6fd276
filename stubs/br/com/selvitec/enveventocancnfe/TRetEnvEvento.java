// Local stand-in for the outside NF-e 4.00 binding element retEnvEvento (answer to a cancellation event batch) (the original package cannot be had).
// JAXB-annotated so that it marshals the official layout; it carries only the members the program calls.
package br.com.selvitec.enveventocancnfe;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Unlike an xjc-generated binding, which gives each property a getter and a setter, this stub
 * gives versao, idLote, tpAmb, verAplic, cOrgao, cStat and xMotivo only setters.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"idLote", "tpAmb", "verAplic", "cOrgao", "cStat", "xMotivo", "retEvento"})
@XmlRootElement(name = "retEnvEvento")
public class TRetEnvEvento {

    @XmlAttribute(name = "versao")
    protected String versao;
    @XmlElement(name = "idLote")
    protected String idLote;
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
    @XmlElement(name = "retEvento")
    protected List<TRetEvento> retEvento;

    public void setVersao(String value) {
        this.versao = value;
    }

    public void setIdLote(String value) {
        this.idLote = value;
    }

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

    public void setXMotivo(String value) {
        this.xMotivo = value;
    }

    public List<TRetEvento> getRetEvento() {
        if (retEvento == null) {
            retEvento = new ArrayList<>();
        }
        return this.retEvento;
    }
}

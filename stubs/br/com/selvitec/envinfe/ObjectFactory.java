// Local stand-in for the outside NF-e 4.00 binding ObjectFactory (the original package cannot be had).
// It declares the elements of the tax group (imposto), whose content is a list of JAXBElement in layout order.
package br.com.selvitec.envinfe;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * JAXB registry that builds the imposto content elements; unlike the NF-e 4.00 layout, which also
 * has IPI, II, ISSQN, PISST, COFINSST and ICMSUFDest, it declares only four.
 */
@XmlRegistry
public class ObjectFactory {

    private static final String NS = "http://www.portalfiscal.inf.br/nfe";
    private static final QName VTOTTRIB = new QName(NS, "vTotTrib");
    private static final QName ICMS = new QName(NS, "ICMS");
    private static final QName PIS = new QName(NS, "PIS");
    private static final QName COFINS = new QName(NS, "COFINS");

    public ObjectFactory() {
    }

    @XmlElementDecl(namespace = NS, name = "vTotTrib", scope = TNFe.InfNFe.Det.Imposto.class)
    public JAXBElement<String> createTNFeInfNFeDetImpostoVTotTrib(String value) {
        return new JAXBElement<>(VTOTTRIB, String.class, TNFe.InfNFe.Det.Imposto.class, value);
    }

    @XmlElementDecl(namespace = NS, name = "ICMS", scope = TNFe.InfNFe.Det.Imposto.class)
    public JAXBElement<TNFe.InfNFe.Det.Imposto.ICMS> createTNFeInfNFeDetImpostoICMS(TNFe.InfNFe.Det.Imposto.ICMS value) {
        return new JAXBElement<>(ICMS, TNFe.InfNFe.Det.Imposto.ICMS.class, TNFe.InfNFe.Det.Imposto.class, value);
    }

    @XmlElementDecl(namespace = NS, name = "PIS", scope = TNFe.InfNFe.Det.Imposto.class)
    public JAXBElement<TNFe.InfNFe.Det.Imposto.PIS> createTNFeInfNFeDetImpostoPIS(TNFe.InfNFe.Det.Imposto.PIS value) {
        return new JAXBElement<>(PIS, TNFe.InfNFe.Det.Imposto.PIS.class, TNFe.InfNFe.Det.Imposto.class, value);
    }

    @XmlElementDecl(namespace = NS, name = "COFINS", scope = TNFe.InfNFe.Det.Imposto.class)
    public JAXBElement<TNFe.InfNFe.Det.Imposto.COFINS> createTNFeInfNFeDetImpostoCOFINS(TNFe.InfNFe.Det.Imposto.COFINS value) {
        return new JAXBElement<>(COFINS, TNFe.InfNFe.Det.Imposto.COFINS.class, TNFe.InfNFe.Det.Imposto.class, value);
    }
}

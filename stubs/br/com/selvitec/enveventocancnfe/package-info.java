// Local stand-in for the outside NF-e 4.00 binding package br.com.selvitec.enveventocancnfe (not obtainable):
// every element of this package is in the NF-e namespace, written with no prefix.
@XmlSchema(namespace = "http://www.portalfiscal.inf.br/nfe", elementFormDefault = XmlNsForm.QUALIFIED,
        xmlns = @XmlNs(prefix = "", namespaceURI = "http://www.portalfiscal.inf.br/nfe"))
package br.com.selvitec.enveventocancnfe;

import javax.xml.bind.annotation.XmlNs;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;

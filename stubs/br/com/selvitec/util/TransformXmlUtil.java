// Local stand-in for the outside class br.com.selvitec.util.TransformXmlUtil (the original cannot be had):
// JAXB marshalling of the NF-e binding objects to text and unmarshalling of text back to them.
package br.com.selvitec.util;

import br.com.selvitec.enveventocancnfe.TRetEnvEvento;
import br.com.selvitec.envinfe.TEnviNFe;
import br.com.selvitec.envinfe.TRetEnviNFe;
import br.com.selvitec.inutnfe.TRetInutNFe;
import java.io.StringReader;
import java.io.StringWriter;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

public class TransformXmlUtil {

    public static String marshal(TEnviNFe enviNFe) {
        return toXml(enviNFe);
    }

    public static String marshal(TRetEnviNFe retEnviNFe) {
        return toXml(retEnviNFe);
    }

    public static String marshal(TRetEnvEvento retEnvEvento) {
        return toXml(retEnvEvento);
    }

    public static String marshal(TRetInutNFe retInutNFe) {
        return toXml(retInutNFe);
    }

    /** Reads xml into an object of the given root class (e.g. TEnviNFe). */
    public static Object xmlToObject(String xml, Class<?> classe) throws JAXBException {
        return JAXBContext.newInstance(classe).createUnmarshaller().unmarshal(new StringReader(xml));
    }

    private static String toXml(Object objeto) {
        try {
            Marshaller marshaller = JAXBContext.newInstance(objeto.getClass()).createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
            StringWriter writer = new StringWriter();
            marshaller.marshal(objeto, writer);
            return writer.toString();
        } catch (JAXBException ex) {
            throw new IllegalStateException("Falha ao gerar o XML de " + objeto.getClass().getSimpleName(), ex);
        }
    }
}

// Stand-in for ksoap2-android, which no registry here serves: writes the SOAP 1.1 request in the
// .NET style (each parameter a child element in the method's namespace) and reads the reply.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapSerializationEnvelope extends SoapEnvelope {
    // the app always sets it; this stand-in writes the .NET style only
    public boolean dotNet;
    private SoapObject bodyOut;
    private Object response;

    /**
     * Ignores the version and always writes the SOAP 1.1 envelope, unlike ksoap2, which picks the
     * envelope namespaces from it.
     */
    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(SoapObject soapObject) {
        bodyOut = soapObject;
    }

    // the body's result element: a SoapPrimitive when it holds text, else a SoapObject
    public Object getResponse() {
        // Only the response element's first child is kept, so a reply with several result elements
        // gives just the first, where ksoap2 returns them all as a Vector.
        return response;
    }

    public String toXml() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"")
                .append(ENV).append("\"><soap:Body><").append(bodyOut.getName())
                .append(" xmlns=\"").append(bodyOut.getNamespace()).append("\">");
        for (int i = 0; i < bodyOut.getPropertyCount(); i++) {
            PropertyInfo property = bodyOut.getPropertyInfo(i);
            Object value = property.getValue();
            xml.append('<').append(property.getName()).append('>')
                    .append(value == null ? "" : escape(value.toString()))
                    .append("</").append(property.getName()).append('>');
        }
        return xml.append("</").append(bodyOut.getName()).append("></soap:Body></soap:Envelope>").toString();
    }

    // reads the reply; a SOAP fault throws
    public void parse(InputStream in) throws IOException {
        Element reply;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element body = null;
            for (Element element : children(factory.newDocumentBuilder().parse(in).getDocumentElement())) {
                if (element.getLocalName().equals("Body")) {
                    body = element;
                }
            }
            reply = children(body).get(0);
        } catch (Exception e) {
            throw new IOException("Unreadable SOAP reply: " + e, e);
        }
        if (reply.getLocalName().equals("Fault")) {
            throw new IOException("SOAP fault: " + reply.getTextContent().trim());
        }
        response = convert(children(reply).get(0));
    }

    private static Object convert(Element element) {
        List<Element> children = children(element);
        if (children.isEmpty()) {
            return new SoapPrimitive(element.getTextContent());
        }
        SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
        for (Element child : children) {
            object.addProperty(child.getLocalName(), convert(child));
        }
        return object;
    }

    private static List<Element> children(Node node) {
        List<Element> elements = new ArrayList<>();
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                elements.add((Element) child);
            }
        }
        return elements;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}

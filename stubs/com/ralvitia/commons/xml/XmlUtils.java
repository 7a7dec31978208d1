/*
 * Stand-in for the maker's commons library, which can't be had here: only the members this
 * project calls, parsing and writing with the JDK's javax.xml.
 */
package com.ralvitia.commons.xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public final class XmlUtils {
    private XmlUtils() {
    }

    public static Document parse(InputStream is, boolean namespaceAware) throws IOException, SAXException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(namespaceAware);
        try {
            return factory.newDocumentBuilder().parse(is);
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Document parse(byte[] bytes) throws IOException, SAXException {
        return parse(new ByteArrayInputStream(bytes), false);
    }

    /**
     * Writes UTF-8. With prettyPrint, the whitespace-only text nodes of the document are removed
     * first, so that indenting an already indented document gives the same layout back.
     */
    public static void serialize(Document doc, OutputStream os, boolean xmlDeclaration, boolean prettyPrint)
            throws IOException, TransformerException {
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        // The declaration is written here, as the JDK's transformer puts the root element on its line.
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        if (xmlDeclaration) {
            os.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n".getBytes(StandardCharsets.UTF_8));
        }
        if (prettyPrint) {
            removeWhitespaceText(doc);
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
        }
        transformer.transform(new DOMSource(doc), new StreamResult(os));
    }

    private static void removeWhitespaceText(Node node) {
        Node child = node.getFirstChild();
        while (child != null) {
            Node next = child.getNextSibling();
            if (child.getNodeType() == Node.TEXT_NODE && child.getNodeValue().isBlank()) {
                node.removeChild(child);
            } else {
                removeWhitespaceText(child);
            }
            child = next;
        }
    }
}

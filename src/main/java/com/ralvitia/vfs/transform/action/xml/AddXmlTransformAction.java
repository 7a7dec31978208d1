/*
 * Appends a copy of an XML fragment, given as a string, as the last child of every element an
 * XPath selects. The fragment is parsed again for each matched element and its root imported into
 * the target document, so each match gets its own copy.
 */
package com.ralvitia.vfs.transform.action.xml;

import com.ralvitia.commons.xml.XPathUtils;
import com.ralvitia.commons.xml.XmlUtils;
import com.ralvitia.vfs.transform.TransformException;

import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class AddXmlTransformAction extends AbstractXmlTransformAction {
    private String xpath;
    private String value;

    @Override
    protected void transform(Document xmlDoc) throws TransformException {
        try {
            List<Node> nodes = XPathUtils.evalXPathNodes(xpath, xmlDoc);
            for (Node node : nodes) {
                if (node == null) {
                    throw new TransformException("No node found for xpath: " + xpath);
                }
                if (node instanceof Element) {
                    Document valueDoc = XmlUtils.parse(value.getBytes(StandardCharsets.UTF_8));
                    // Deep import copies the fragment's root with all descendants into the target
                    // document; appendChild needs this because DOM nodes cannot be attached across
                    // documents.
                    Node importedNode = xmlDoc.importNode(valueDoc.getDocumentElement(), true);
                    node.appendChild(importedNode);
                } else {
                    // Attributes, text and other non-element matches cannot take children, so the
                    // action stops here with the numeric DOM node type in the message.
                    throw new TransformException("Invalid node type for xpath: " + xpath + " : " + node.getNodeType());
                }
            }
        } catch (XPathExpressionException e) {
            throw new TransformException("Invalid xpath expression: " + xpath, e);
        } catch (Exception e) {
            throw new TransformException(e);
        }
    }

    public String getXpath() {
        return xpath;
    }

    public void setXpath(String xpath) {
        this.xpath = xpath;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

package com.ralvitia.vfs.transform.action.xml;

import com.ralvitia.commons.xml.XPathUtils;
import com.ralvitia.vfs.transform.TransformException;

import java.util.List;

import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Removes every node the xpath selects from its own parent.
 */
public class DeleteXmlTransformAction extends AbstractXmlTransformAction {
    private String xpath;

    @Override
    protected void transform(Document xmlDoc) throws TransformException {
        try {
            List<Node> nodes = XPathUtils.evalXPathNodes(xpath, xmlDoc);
            for (Node node : nodes) {
                // Nested matches still work: a descendant is detached from its parent even after
                // its ancestor was removed. An attribute has no parent; it is removed from its owner.
                if (node instanceof Attr attr) {
                    attr.getOwnerElement().removeAttributeNode(attr);
                } else {
                    node.getParentNode().removeChild(node);
                }
            }
        } catch (XPathExpressionException e) {
            throw new TransformException("Invalid xpath expression: " + xpath, e);
        }
    }

    public String getXpath() {
        return xpath;
    }

    public void setXpath(String xpath) {
        this.xpath = xpath;
    }
}

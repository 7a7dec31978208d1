/*
 * Sets the content of every node an XPath selects to one fixed string: text nodes get new data,
 * attributes a new value, and elements have their text content replaced. Any other node type stops
 * the action with an exception naming the XPath and the DOM type number.
 */
package com.ralvitia.vfs.transform.action.xml;

import com.ralvitia.commons.xml.XPathUtils;
import com.ralvitia.vfs.transform.TransformException;

import java.util.List;

import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

public class UpdateXmlTransformAction extends AbstractXmlTransformAction {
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
                if (node instanceof Text) {
                    ((Text) node).setData(value);
                } else if (node instanceof Element) {
                    // setTextContent removes all child nodes, nested elements included, and leaves
                    // one text node holding value; for example <a><b>x</b></a> becomes
                    // <a>value</a>.
                    node.setTextContent(value);
                } else if (node instanceof Attr) {
                    ((Attr) node).setValue(value);
                } else {
                    throw new TransformException("Invalid node type for xpath: " + xpath + " : " + node.getNodeType());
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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

/*
 * Stand-in for the maker's commons library, which can't be had here: only the members this
 * project calls, evaluated with the JDK's javax.xml.xpath.
 */
package com.ralvitia.commons.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class XPathUtils {
    private XPathUtils() {
    }

    public static String evalXPathString(String xpath, Node node) throws XPathExpressionException {
        return (String) eval(xpath, node, XPathConstants.STRING);
    }

    public static Boolean evalXPathBoolean(String xpath, Node node) throws XPathExpressionException {
        return (Boolean) eval(xpath, node, XPathConstants.BOOLEAN);
    }

    public static List<Node> evalXPathNodes(String xpath, Node node) throws XPathExpressionException {
        NodeList nodeList = (NodeList) eval(xpath, node, XPathConstants.NODESET);
        List<Node> nodes = new ArrayList<>(nodeList.getLength());
        for (int i = 0; i < nodeList.getLength(); i++) {
            nodes.add(nodeList.item(i));
        }
        return nodes;
    }

    private static Object eval(String xpath, Node node, QName returnType) throws XPathExpressionException {
        return XPathFactory.newInstance().newXPath().evaluate(xpath, node, returnType);
    }
}

/*
 * Works on the DOM handed in by the XML base class. It finds or makes parent under the document
 * element, then finds or makes groupId, artifactId and version inside it and overwrites their
 * text. Existing elements keep their place, and new ones are appended last, which is why the test
 * expects parent after artifactId.
 */
package com.ralvitia.vfs.transform.action.maven;

import com.ralvitia.vfs.transform.TransformException;
import com.ralvitia.vfs.transform.action.xml.AbstractXmlTransformAction;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Sets groupId, artifactId and version of /project/parent, creating the parent and each missing
 * child.
 */
public class SetParentMavenPomTransformAction extends AbstractXmlTransformAction {
    private String groupId;
    private String artifactId;
    private String version;

    @Override
    protected void transform(Document xmlDoc) throws TransformException {
        // The document element's name is not checked; whatever root the file has gets the parent
        // element.
        Element parent = getOrCreateChild(xmlDoc.getDocumentElement(), "parent");
        // setTextContent removes all existing children before setting the text, and a null field
        // leaves the element empty.
        getOrCreateChild(parent, "groupId").setTextContent(groupId);
        getOrCreateChild(parent, "artifactId").setTextContent(artifactId);
        getOrCreateChild(parent, "version").setTextContent(version);
    }

    private static Element getOrCreateChild(Element element, String name) {
        // Only direct children are searched, and the first match wins. getNodeName is the
        // qualified name, so a prefixed pom:parent would not match "parent" and a new element
        // would be added.
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element && name.equals(child.getNodeName())) {
                return (Element) child;
            }
        }
        // In the element's namespace where the document is namespace-aware, so that no xmlns="" is
        // written on it.
        Document doc = element.getOwnerDocument();
        String namespace = element.getNamespaceURI();
        // For the tests' namespaced project root, the new parent takes the Maven POM namespace and
        // the output shows no xmlns attribute on it.
        Element child = namespace == null ? doc.createElement(name) : doc.createElementNS(namespace, name);
        element.appendChild(child);
        return child;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getArtifactId() {
        return artifactId;
    }

    public void setArtifactId(String artifactId) {
        this.artifactId = artifactId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}

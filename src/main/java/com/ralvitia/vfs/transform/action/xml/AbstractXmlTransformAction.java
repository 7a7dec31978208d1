/*
 * Parses a virtual file into a DOM document, lets a subclass edit that document in place through
 * transform(Document), then writes it back over the same file. An optional XPath condition decides
 * for each file whether the edit and rewrite happen. The namespace flag goes to the parse call,
 * and prettyPrint and xmlDeclaration go to the serialize call.
 */
package com.ralvitia.vfs.transform.action.xml;

import com.ralvitia.commons.StringUtils;
import com.ralvitia.commons.xml.XPathUtils;
import com.ralvitia.commons.xml.XmlUtils;
import com.ralvitia.vfs.VFile;
import com.ralvitia.vfs.transform.TransformAction;
import com.ralvitia.vfs.transform.TransformException;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

import org.w3c.dom.Document;

public abstract class AbstractXmlTransformAction extends TransformAction {
    /**
     * XPath expression evaluated as a boolean against the parsed document; when it is null or
     * blank, every file is transformed.
     */
    private String condition;
    private boolean namespace = false;
    private boolean prettyPrint = true;
    private boolean xmlDeclaration = true;

    @Override
    protected void transform(File resourcesDir, VFile vFile) throws TransformException {
        try {
            Document xmlDoc;
            try (InputStream is = vFile.openInputStream()) {
                xmlDoc = XmlUtils.parse(is, namespace);
            }
            // Only transform and rewrite the file when no condition is set or the condition xpath evaluates to true
            if (StringUtils.isBlank(condition) || Boolean.TRUE.equals(XPathUtils.evalXPathBoolean(condition, xmlDoc))) {
                transform(xmlDoc);
                // This runs only after the input stream's try block has closed that stream, so
                // reading and writing the same file never overlap; when the condition is false the
                // file is not rewritten at all.
                try (OutputStream os = vFile.openOutputStream()) {
                    XmlUtils.serialize(xmlDoc, os, xmlDeclaration, prettyPrint);
                }
            }
        } catch (Exception e) {
            // Parse, XPath, subclass and I/O failures all reach the caller as a single
            // TransformException wrapping the cause.
            throw new TransformException(e);
        }
    }

    protected abstract void transform(Document xmlDoc);

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public boolean isNamespace() {
        return namespace;
    }

    public void setNamespace(boolean namespace) {
        this.namespace = namespace;
    }

    public boolean isPrettyPrint() {
        return prettyPrint;
    }

    public void setPrettyPrint(boolean prettyPrint) {
        this.prettyPrint = prettyPrint;
    }

    public boolean isXmlDeclaration() {
        return xmlDeclaration;
    }

    public void setXmlDeclaration(boolean xmlDeclaration) {
        this.xmlDeclaration = xmlDeclaration;
    }
}

/*
 * Serves as the base of every transform applied to a matched VFile, and Jackson picks the concrete
 * subclass from a JSON "type" property, e.g. {"type": "file-delete"} becomes a
 * DeleteFileTransformAction. Subclasses implement the two-argument transform; the one-argument
 * form calls it with no resources directory. TransformService runs actions and uses required to
 * choose between aborting and logging on failure.
 */
package com.ralvitia.vfs.transform;

import com.ralvitia.vfs.VFile;
import com.ralvitia.vfs.transform.action.SetPropertyTransformAction;
import com.ralvitia.vfs.transform.action.file.DeleteFileTransformAction;
import com.ralvitia.vfs.transform.action.file.SetFileContentTransformAction;
import com.ralvitia.vfs.transform.action.file.UpdateFileContentTransformAction;
import com.ralvitia.vfs.transform.action.filename.ChangeCaseTransformAction;
import com.ralvitia.vfs.transform.action.json.AddJsonTransformAction;
import com.ralvitia.vfs.transform.action.maven.SetParentMavenPomTransformAction;
import com.ralvitia.vfs.transform.action.xml.AddXmlTransformAction;
import com.ralvitia.vfs.transform.action.xml.DeleteXmlTransformAction;
import com.ralvitia.vfs.transform.action.xml.UpdateXmlTransformAction;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.File;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
@JsonSubTypes({
        @JsonSubTypes.Type(value = SetPropertyTransformAction.class, name = "set-property"),
        @JsonSubTypes.Type(value = UpdateXmlTransformAction.class, name = "update-xml"),
        @JsonSubTypes.Type(value = AddXmlTransformAction.class, name = "add-xml"),
        @JsonSubTypes.Type(value = DeleteXmlTransformAction.class, name = "delete-xml"),
        @JsonSubTypes.Type(value = AddJsonTransformAction.class, name = "add-json"),
        @JsonSubTypes.Type(value = SetFileContentTransformAction.class, name = "file-set-content"),
        @JsonSubTypes.Type(value = UpdateFileContentTransformAction.class, name = "file-update-content"),
        @JsonSubTypes.Type(value = DeleteFileTransformAction.class, name = "file-delete"),
        @JsonSubTypes.Type(value = ChangeCaseTransformAction.class, name = "filename-change-case"),
        @JsonSubTypes.Type(value = SetParentMavenPomTransformAction.class, name = "maven-set-parent-pom"),
})
public abstract class TransformAction {
    // When true, TransformService turns a failure of this action into a TransformException that
    // stops the whole run; when false the failure is only logged.
    protected boolean required;

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    // resourcesDir may be null, as the overload below passes it, so implementations must cope with
    // that.
    protected abstract void transform(File resourcesDir, VFile vFile) throws TransformException;

    // Convenience overload that passes null for the resources directory.
    protected void transform(VFile vFile) throws TransformException {
        transform(null, vFile);
    }
}

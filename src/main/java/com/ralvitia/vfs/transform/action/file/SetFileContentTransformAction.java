/*
 * Replaces the whole content of the matched file. A non-blank resource wins and its raw bytes are
 * copied; otherwise value is written as UTF-8. resourcesDir is the folder Example passes as the
 * descriptor's parent, and the tests show a missing target being created.
 */
package com.ralvitia.vfs.transform.action.file;

import com.ralvitia.commons.StringUtils;
import com.ralvitia.vfs.VFile;
import com.ralvitia.vfs.transform.TransformAction;
import com.ralvitia.vfs.transform.TransformException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Writes value, or the bytes of the resource file in resourcesDir where resource is set, creating
 * the file when missing.
 */
public class SetFileContentTransformAction extends TransformAction {
    private String value;
    private String resource;

    @Override
    protected void transform(File resourcesDir, VFile vFile) throws TransformException {
        try {
            // For example, resource res/banner.txt with resourcesDir dir reads dir/res/banner.txt.
            // When resource is blank, value must be set, or getBytes throws NullPointerException,
            // which is not wrapped.
            vFile.write(StringUtils.isBlank(resource) ? value.getBytes(StandardCharsets.UTF_8)
                    : Files.readAllBytes(new File(resourcesDir, resource).toPath()));
        } catch (IOException e) {
            throw new TransformException(e);
        }
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }
}

/*
 * Deletes the matched file through VFile.delete and wraps an IOException, such as a missing file,
 * in TransformException.
 */
package com.ralvitia.vfs.transform.action.file;

import com.ralvitia.vfs.VFile;
import com.ralvitia.vfs.transform.TransformAction;
import com.ralvitia.vfs.transform.TransformException;

import java.io.File;
import java.io.IOException;

/**
 * Deletes the matched file.
 */
public class DeleteFileTransformAction extends TransformAction {
    @Override
    protected void transform(File resourcesDir, VFile vFile) throws TransformException {
        try {
            vFile.delete();
        } catch (IOException e) {
            throw new TransformException(e);
        }
    }
}

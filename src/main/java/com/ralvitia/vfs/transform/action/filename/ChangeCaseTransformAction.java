package com.ralvitia.vfs.transform.action.filename;

import com.ralvitia.vfs.VFile;
import com.ralvitia.vfs.transform.TransformAction;
import com.ralvitia.vfs.transform.TransformException;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * Renames the matched file to its name in lower case, or in upper case when upperCase is set.
 */
public class ChangeCaseTransformAction extends TransformAction {
    private boolean upperCase = false;

    @Override
    protected void transform(File resourcesDir, VFile vFile) throws TransformException {
        String name = vFile.getName();
        try {
            vFile.rename(upperCase ? name.toUpperCase(Locale.ROOT) : name.toLowerCase(Locale.ROOT));
        } catch (IOException e) {
            throw new TransformException(e);
        }
    }

    public boolean isUpperCase() {
        return upperCase;
    }

    public void setUpperCase(boolean upperCase) {
        this.upperCase = upperCase;
    }
}

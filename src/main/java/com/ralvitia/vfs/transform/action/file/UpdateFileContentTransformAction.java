/*
 * Reads the whole file as UTF-8 text, applies one replaceAll of the compiled regex and writes the
 * result back in full. A file that cannot be opened, such as a missing one, surfaces as a
 * TransformException.
 */
package com.ralvitia.vfs.transform.action.file;

import com.ralvitia.vfs.VFile;
import com.ralvitia.vfs.transform.TransformAction;
import com.ralvitia.vfs.transform.TransformException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

/**
 * Replaces every match of regex in the file's text with replacement, which may refer to groups
 * such as $1.
 */
public class UpdateFileContentTransformAction extends TransformAction {
    private Pattern regex;
    private String replacement;

    @Override
    protected void transform(File resourcesDir, VFile vFile) throws TransformException {
        try {
            String content;
            try (InputStream is = vFile.openInputStream()) {
                // The stream is read fully and closed before writing, since the write replaces the
                // content.
                content = new String(is.readAllBytes(), StandardCharsets.UTF_8);
            }
            // For example, "version=1.2" with ([0-9]+)[.]([0-9]+) and "$2.$1" becomes
            // "version=2.1". A literal $ or \ in replacement must be escaped, because Matcher
            // reads them as group references and escapes.
            vFile.write(regex.matcher(content).replaceAll(replacement).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new TransformException(e);
        }
    }

    public Pattern getRegex() {
        return regex;
    }

    public void setRegex(Pattern regex) {
        this.regex = regex;
    }

    public String getReplacement() {
        return replacement;
    }

    public void setReplacement(String replacement) {
        this.replacement = replacement;
    }
}

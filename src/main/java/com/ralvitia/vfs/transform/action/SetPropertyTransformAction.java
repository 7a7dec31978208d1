/*
 * Loads the matched .properties file, sets one key and stores all the properties back into the
 * same file, reading and writing UTF-8. Only key and value pairs survive the round trip, so the
 * original comments and line order are lost. I/O failures are wrapped in TransformException.
 */
package com.ralvitia.vfs.transform.action;

import com.ralvitia.vfs.VFile;
import com.ralvitia.vfs.transform.TransformAction;
import com.ralvitia.vfs.transform.TransformException;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Sets key to value in a .properties file, adding it when absent; the other properties stay.
 */
public class SetPropertyTransformAction extends TransformAction {
    private String key;
    private String value;

    @Override
    protected void transform(File resourcesDir, VFile vFile) throws TransformException {
        try {
            Properties properties = new Properties();
            // The reader is closed before the writer is opened, because opening the output
            // truncates the file.
            try (Reader reader = new InputStreamReader(vFile.openInputStream(), StandardCharsets.UTF_8)) {
                properties.load(reader);
            }
            // setProperty replaces a value that already exists under the key.
            properties.setProperty(key, value);
            try (Writer writer = new OutputStreamWriter(vFile.openOutputStream(), StandardCharsets.UTF_8)) {
                // With a null comment, store writes only its date line above the entries.
                properties.store(writer, null);
            }
        } catch (IOException e) {
            throw new TransformException(e);
        }
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

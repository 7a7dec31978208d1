/*
 * Parses the file into a Jackson tree, finds the node at the JSON pointer, changes it in place and
 * writes the whole root back pretty-printed, so the original formatting is not kept. key is used
 * only for objects; for arrays it is ignored.
 */
package com.ralvitia.vfs.transform.action.json;

import com.ralvitia.vfs.VFile;
import com.ralvitia.vfs.transform.TransformAction;
import com.ralvitia.vfs.transform.TransformException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Where the JSON pointer selects an object, sets key to value; where it selects an array, appends
 * value. The file is rewritten pretty-printed.
 */
public class AddJsonTransformAction extends TransformAction {
    private String pointer;
    private String key;
    /**
     * A JsonNode, so any JSON value (object, number, string, array) can be given in the
     * descriptor.
     */
    private JsonNode value;

    @Override
    protected void transform(File resourcesDir, VFile vFile) throws TransformException {
        try {
            ObjectMapper mapper = new ObjectMapper();
            JsonNode root;
            try (InputStream is = vFile.openInputStream()) {
                root = mapper.readTree(is);
            }
            // An empty pointer selects the root. A pointer that matches nothing gives a
            // MissingNode, which is neither object nor array and so falls into the error branch.
            JsonNode node = root.at(pointer);
            if (node.isObject()) {
                ((ObjectNode) node).set(key, value);
            } else if (node.isArray()) {
                ((ArrayNode) node).add(value);
            } else {
                // Also reached for scalars, such as /list/0 selecting the number 1 in {"list":
                // [1]}. The file is left unwritten, and this exception is not caught by the
                // IOException handler below.
                throw new TransformException("No object or array found for pointer: " + pointer);
            }
            // Reached only after a successful change.
            vFile.write(mapper.writerWithDefaultPrettyPrinter().writeValueAsBytes(root));
        } catch (IOException e) {
            throw new TransformException(e);
        }
    }

    public String getPointer() {
        return pointer;
    }

    public void setPointer(String pointer) {
        this.pointer = pointer;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public JsonNode getValue() {
        return value;
    }

    public void setValue(JsonNode value) {
        this.value = value;
    }
}

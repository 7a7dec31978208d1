/*
 * Represents a file or folder behind a virtual file system, whether on disk or inside a zip
 * archive, with name, path, size, existence, child lookup, listing, walking and stream access.
 * Callers work through this type and do not depend on the backing store.
 */
package com.ralvitia.vfs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.stream.Stream;

public interface VFile {
    /**
     * Built only on openOutputStream, so an implementation that refuses output streams refuses
     * write as well; the stream is closed even when writing fails.
     */
    default void write(byte[] bytes) throws IOException {
        try (OutputStream os = openOutputStream()) {
            os.write(bytes);
        }
    }

    String getName();

    String getPath();

    long getSize();

    boolean exists();

    VFile getChild(String path);

    Stream<VFile> walk() throws IOException;

    void rename(String newName) throws IOException;

    List<VFile> listFiles();

    boolean isFile();

    boolean isDirectory();

    InputStream openInputStream() throws IOException;

    OutputStream openOutputStream() throws IOException;

    void delete() throws IOException;
}

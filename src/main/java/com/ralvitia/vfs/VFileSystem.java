package com.ralvitia.vfs;

import java.io.IOException;
import java.util.List;
import java.util.stream.Stream;

/**
 * Root of a tree of {@link VFile} nodes, over a folder or an archive.
 */
public abstract class VFileSystem implements AutoCloseable {
    public abstract VFile getFile(String path);

    public abstract List<VFile> listFiles() throws IOException;

    public abstract Stream<VFile> walk() throws IOException;

    public abstract List<VFile> listAllFiles() throws IOException;
}

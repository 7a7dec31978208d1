/*
 * Reads the archive's entry list once in the constructor and builds an in-memory tree of
 * VFileZipImpl nodes under a root with an empty name. Lookups, listings and walks go through that
 * tree. The ZipFile stays open so node streams can read entry data until close. Entry order does
 * not matter, because missing folders are created on demand and a later folder entry is attached
 * to the node that already exists.
 */
package com.ralvitia.vfs.provider.zip;

import com.ralvitia.vfs.VFile;
import com.ralvitia.vfs.VFileSystem;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;

/**
 * Read-only file system over a .zip or .jar archive, as a tree of {@link VFileZipImpl} nodes.
 */
public class VFileSystemZipImpl extends VFileSystem {
    private final ZipFile zipFile;
    /**
     * Field initializers run before the constructor body, so the root exists when the entry loop
     * starts adding to it.
     */
    private final VFileZipImpl root = new VFileZipImpl(this, "");

    public VFileSystemZipImpl(File file) throws IOException {
        zipFile = ZipFile.builder().setFile(file).get();
        for (ZipArchiveEntry entry : Collections.list(zipFile.getEntries())) {
            // Folders on the way are made even when the archive has no entry for them.
            String[] names = entry.getName().split("/");
            VFileZipImpl folder = root;
            for (int i = 0; i < names.length - 1; i++) {
                folder = folder.getOrCreateFolder(names[i]);
            }
            String name = names[names.length - 1];
            if (entry.isDirectory()) {
                // Covers a folder entry that arrives after its node was already made for a child,
                // such as src/ after src/main/App.java.
                folder.getOrCreateFolder(name).setEntry(entry);
            } else {
                folder.addChild(new VFileZipImpl(this, name, entry));
            }
        }
    }

    public ZipFile getZipFile() {
        return zipFile;
    }

    @Override
    public VFile getFile(String path) {
        // Stripping a leading "/" makes /src/main/App.java and src/main/App.java resolve to the
        // same node.
        return root.getChild(path.startsWith("/") ? path.substring(1) : path);
    }

    @Override
    public List<VFile> listFiles() {
        return root.listFiles();
    }

    @Override
    public Stream<VFile> walk() {
        return root.walk();
    }

    @Override
    public List<VFile> listAllFiles() {
        return walk().collect(Collectors.toList());
    }

    @Override
    public void close() throws IOException {
        // Entry streams can no longer be read after this.
        zipFile.close();
    }
}

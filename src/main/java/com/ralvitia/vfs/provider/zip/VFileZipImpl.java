/*
 * Represents one node of a zip archive as a VFile, forming an in-memory tree through the children
 * map. Nodes backed by a zip entry get their file-or-folder state from that entry; folders created
 * by getOrCreateFolder have no entry but are marked existing directories. Reads go through the
 * owning VFileSystemZipImpl's zip file. Renaming, writing and deleting are refused.
 */
package com.ralvitia.vfs.provider.zip;

import com.ralvitia.vfs.VFile;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;

public class VFileZipImpl implements VFile {
    /**
     * Keyed by the child's name, so the tree is navigated one path segment at a time.
     */
    private Map<String, VFileZipImpl> children = new HashMap<>();
    private VFileSystemZipImpl vfs;
    private ZipArchiveEntry entry;
    private String name;
    /**
     * Stored apart from the entry so synthetic folders can be directories without an entry.
     */
    private boolean directory;
    private boolean exists;

    public VFileZipImpl(VFileSystemZipImpl vfs, String name) {
        this(vfs, name, null);
    }

    public VFileZipImpl(VFileSystemZipImpl vfs, String name, ZipArchiveEntry entry) {
        this.vfs = vfs;
        this.name = name;
        setEntry(entry);
    }

    ZipArchiveEntry getEntry() {
        return entry;
    }

    /**
     * Resets directory and exists from the entry every time, which overrides flags set by
     * getOrCreateFolder.
     */
    public void setEntry(ZipArchiveEntry entry) {
        this.entry = entry;
        directory = entry != null && entry.isDirectory();
        exists = entry != null;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getPath() {
        // Nodes without an entry, synthetic folders included, report an empty path.
        return entry != null ? entry.getName() : "";
    }

    @Override
    public long getSize() {
        // Valid only when an entry is set.
        return entry.getSize();
    }

    @Override
    public boolean exists() {
        return exists;
    }

    @Override
    public VFile getChild(String path) {
        // Splits on the first slash only, e.g. "a/b/c" gives "a" and "b/c", and recurses on the
        // rest.
        String[] paths = path.split("/", 2);
        VFileZipImpl child = children.get(paths[0]);
        if (child == null) {
            // An unknown segment yields a new detached node named with the whole remaining path
            // and no entry, so exists() is false.
            return new VFileZipImpl(vfs, path);
        } else if (paths.length > 1) {
            return child.getChild(paths[1]);
        } else {
            return child;
        }
    }

    @Override
    public Stream<VFile> walk() {
        ArrayList<VFile> list = new ArrayList<>();
        // Breadth-first over descendants; this node itself is not included, unlike the file-system
        // walk.
        List<VFile> pending = new ArrayList<>(children.values());
        while (!pending.isEmpty()) {
            VFile child = pending.remove(0);
            pending.addAll(child.listFiles());
            list.add(child);
        }
        return list.stream();
    }

    @Override
    public void rename(String newName) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public List<VFile> listFiles() {
        // A copy of the current children, in HashMap order.
        return List.copyOf(children.values());
    }

    @Override
    public boolean isFile() {
        // Decided from the entry alone, so synthetic folders are neither files nor reported by
        // this check.
        return entry != null && !entry.isDirectory();
    }

    @Override
    public boolean isDirectory() {
        return directory;
    }

    @Override
    public InputStream openInputStream() throws IOException {
        if (entry != null) {
            // Reads from the owning system's zip file.
            return vfs.getZipFile().getInputStream(entry);
        }
        // No entry means no content, and callers get null instead of an exception.
        return null;
    }

    @Override
    public OutputStream openOutputStream() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void delete() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    void addChild(VFileZipImpl child) {
        // A second child with the same name replaces the first.
        children.put(child.name, child);
    }

    /**
     * Returns an existing child of this name even if it is a file; otherwise it creates an
     * existing directory node with no entry.
     */
    VFileZipImpl getOrCreateFolder(String name) {
        VFileZipImpl child = children.get(name);
        if (child == null) {
            child = new VFileZipImpl(vfs, name, null);
            child.directory = true;
            child.exists = true;
            children.put(name, child);
        }
        return child;
    }
}

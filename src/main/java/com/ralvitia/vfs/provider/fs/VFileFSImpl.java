/*
 * Wraps one java.io.File for a VFileSystemFSImpl, and each operation goes straight to disk through
 * File or java.nio Files. Paths are reported relative to the file system's base path. getChild and
 * listFiles build new wrappers without touching the disk, so a node may name a file that exists
 * only once something is written to it. rename swaps the wrapped File, so the same node object
 * keeps pointing at the moved file.
 */
package com.ralvitia.vfs.provider.fs;

import com.ralvitia.vfs.VFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * A file or folder below the base path of a {@link VFileSystemFSImpl}.
 */
public class VFileFSImpl implements VFile {
    private final VFileSystemFSImpl vfs;
    /**
     * Not final because rename replaces it.
     */
    private File file;

    public VFileFSImpl(VFileSystemFSImpl vfs, File file) {
        this.vfs = vfs;
        this.file = file;
    }

    @Override
    public String getName() {
        return file.getName();
    }

    @Override
    public String getPath() {
        // Relative to the base path and "/"-separated; the base itself is "".
        Path base = vfs.getBasePath().toAbsolutePath().normalize();
        // Both sides are made absolute and normalized so relativize still works when the base was
        // given as a relative path or with "..". For example, base /tmp/d and file
        // /tmp/d/conf/app.xml give conf/app.xml.
        return VFileSystemFSImpl.convertPath(base.relativize(file.toPath().toAbsolutePath().normalize()).toString());
    }

    @Override
    public long getSize() {
        // File.length returns 0 for a file that does not exist.
        return file.length();
    }

    @Override
    public boolean exists() {
        return file.exists();
    }

    @Override
    public VFile getChild(String path) {
        // File(parent, child) joins the path, so a multi-segment path such as a/b.txt works too;
        // nothing is checked for existence.
        return new VFileFSImpl(vfs, new File(file, path));
    }

    @Override
    public Stream<VFile> walk() throws IOException {
        // The walk starts at this file and, as the tests show, includes this file itself.
        return vfs.walk(file.toPath()).stream();
    }

    @Override
    public void rename(String newName) throws IOException {
        // The target stays in the same folder. Without options, Files.move throws
        // FileAlreadyExistsException when a file with the new name already exists.
        File target = new File(file.getParentFile(), newName);
        Files.move(file.toPath(), target.toPath());
        file = target;
    }

    @Override
    public List<VFile> listFiles() {
        File[] files = file.listFiles();
        // File.listFiles returns null for a non-directory or on an I/O error, and that case
        // becomes an empty list.
        return files == null ? List.of()
                : Arrays.stream(files).map(f -> new VFileFSImpl(vfs, f)).collect(Collectors.toList());
    }

    @Override
    public boolean isFile() {
        return file.isFile();
    }

    @Override
    public boolean isDirectory() {
        return file.isDirectory();
    }

    @Override
    public InputStream openInputStream() throws IOException {
        return Files.newInputStream(file.toPath());
    }

    @Override
    public OutputStream openOutputStream() throws IOException {
        // With no options, the file is created or truncated.
        return Files.newOutputStream(file.toPath());
    }

    @Override
    public void delete() throws IOException {
        // Throws NoSuchFileException for a missing file and DirectoryNotEmptyException for a
        // folder that still has entries.
        Files.delete(file.toPath());
    }
}

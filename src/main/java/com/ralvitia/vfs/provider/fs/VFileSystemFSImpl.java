/*
 * Maps virtual paths onto a real directory tree rooted at basePath, handing out VFileFSImpl
 * objects for lookups, listings and full walks. getFile turns a slash-separated virtual path into
 * a file below the base. listAllFiles and walk both read the whole tree eagerly into a list.
 */
package com.ralvitia.vfs.provider.fs;

import com.ralvitia.vfs.VFile;
import com.ralvitia.vfs.VFileSystem;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class VFileSystemFSImpl extends VFileSystem {
    /**
     * Every file this system hands out is resolved against this directory.
     */
    private Path basePath;

    public VFileSystemFSImpl(Path basePath) {
        this.basePath = basePath;
    }

    public VFileSystemFSImpl(File basePath) {
        this(basePath.toPath());
    }

    public Path getBasePath() {
        return basePath;
    }

    @Override
    public VFile getFile(String path) {
        // One leading slash is dropped so "/pom.xml" resolves under basePath instead of at the
        // disk root.
        if( path.startsWith("/")) {
            path = path.substring(1);
        }
        return new VFileFSImpl(this, path.equals("/") ? basePath.toFile() : basePath.resolve(convertPath(path)).toFile());
    }

    @Override
    public List<VFile> listFiles() throws IOException {
        // Listing the root is listing the file for ".", which resolves to the base directory
        // itself.
        return getFile(".").listFiles();
    }

    @Override
    public Stream<VFile> walk() throws IOException {
        return listAllFiles().stream();
    }

    @Override
    public List<VFile> listAllFiles() throws IOException {
        return walk(basePath);
    }

    /**
     * Files.walk includes the starting path, so the returned list begins with the base directory;
     * the stream is closed because it holds open directory handles.
     */
    List<VFile> walk(Path path) throws IOException {
        try (Stream<Path> walk = Files.walk(path)) {
            return walk.map(f -> new VFileFSImpl(this, f.toFile())).collect(Collectors.toList());
        }
    }

    @Override
    public void close() throws Exception {
    }

    /**
     * Where the platform separator is "/", the path is returned unchanged; elsewhere each
     * separator is replaced by "/".
     */
    public static String convertPath(String path) {
        return File.separator.equals("/") ? path : path.replace(File.separator, "/");
    }
}

/*
 * Builds a jar in a temporary folder with java.util.zip, putting the entries in an order that
 * forces the tree builder to create a folder with no entry and to attach a folder entry that comes
 * late. It then checks lookups, contents, listings and a full walk through VFileSystemZipImpl.
 */
package com.ralvitia.vfs.provider.zip;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralvitia.vfs.VFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VFileSystemZipImplTest {
    @TempDir
    Path dir;

    @Test
    void buildsTheTreeFromTheEntries() throws Exception {
        File zip = dir.resolve("app.jar").toFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // An explicit folder entry placed before the file inside it.
            out.putNextEntry(new ZipEntry("docs/"));
            out.putNextEntry(new ZipEntry("docs/readme.txt"));
            out.write("hello".getBytes(StandardCharsets.UTF_8));
            // "src/main/" has no entry; "src/" comes after its folder was made.
            out.putNextEntry(new ZipEntry("src/main/App.java"));
            out.write("class App {}".getBytes(StandardCharsets.UTF_8));
            // A folder entry written after its contents, with no data.
            out.putNextEntry(new ZipEntry("src/"));
        }
        try (VFileSystemZipImpl vfs = new VFileSystemZipImpl(zip)) {
            VFile app = vfs.getFile("/src/main/App.java");
            assertTrue(app.isFile());
            try (InputStream is = app.openInputStream()) {
                assertEquals("class App {}", new String(is.readAllBytes(), StandardCharsets.UTF_8));
            }
            VFile main = vfs.getFile("src/main");
            assertTrue(main.exists() && main.isDirectory());
            VFile src = vfs.getFile("src");
            assertTrue(src.isDirectory());
            // The zip provider keeps the entry name's trailing "/" in a folder path, unlike the
            // plain file system, where the folder is just conf.
            assertEquals("src/", src.getPath());
            assertEquals(Set.of("main"), names(src.listFiles().stream()));
            assertEquals(Set.of("docs", "src"), names(vfs.listFiles().stream()));
            // The expected set holds no empty name, so this walk must leave out the root, unlike
            // the plain file-system walk.
            assertEquals(Set.of("docs", "readme.txt", "src", "main", "App.java"), names(vfs.walk()));
            // A missing path still gives a node, one whose exists() is false.
            assertFalse(vfs.getFile("docs/missing.txt").exists());
        }
    }

    /**
     * Names are collected into a set because order is not asserted.
     */
    private static Set<String> names(Stream<VFile> files) {
        return files.map(VFile::getName).collect(Collectors.toSet());
    }
}

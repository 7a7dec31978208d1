/*
 * Runs one plain file system over a temporary folder through a single sequence of lookup,
 * metadata, reading, listing and walking, followed by creating, renaming and deleting a file
 * through VFile. After each change it checks the disk directly. Each step relies on the state left
 * by the one before, so the order of the steps matters.
 */
package com.ralvitia.vfs.provider.fs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralvitia.vfs.VFile;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VFileSystemFSImplTest {
    @TempDir
    Path dir;

    @Test
    void looksUpListsWalksReadsWritesRenamesAndDeletes() throws Exception {
        Files.createDirectories(dir.resolve("conf"));
        Files.writeString(dir.resolve("conf/app.xml"), "<app/>");
        VFileSystemFSImpl vfs = new VFileSystemFSImpl(dir);

        // A leading "/" is accepted on lookup, while getPath reports the path without it.
        VFile app = vfs.getFile("/conf/app.xml");
        assertTrue(app.isFile());
        assertEquals("conf/app.xml", app.getPath());
        // "<app/>" is 6 bytes in UTF-8, which writeString uses by default.
        assertEquals(6, app.getSize());
        try (InputStream is = app.openInputStream()) {
            assertEquals("<app/>", new String(is.readAllBytes(), StandardCharsets.UTF_8));
        }
        // listFiles on the file system gives only the top-level entries.
        assertEquals(List.of("conf"), vfs.listFiles().stream().map(VFile::getPath).collect(Collectors.toList()));
        // The walk is expected to include the base itself with path "". Sets are compared because
        // walk order is not asserted.
        assertEquals(Set.of("", "conf", "conf/app.xml"), vfs.walk().map(VFile::getPath).collect(Collectors.toSet()));

        VFile conf = vfs.getFile("conf");
        assertTrue(conf.isDirectory());
        // getChild gives a node for a file that does not exist yet, and write creates it.
        VFile added = conf.getChild("new.txt");
        added.write("hi".getBytes(StandardCharsets.UTF_8));
        assertEquals("hi", Files.readString(dir.resolve("conf/new.txt")));
        assertEquals(Set.of("conf", "conf/app.xml", "conf/new.txt"),
                conf.walk().map(VFile::getPath).collect(Collectors.toSet()));

        added.rename("renamed.txt");
        // The same node object reports the new path after the rename.
        assertEquals("conf/renamed.txt", added.getPath());
        assertFalse(Files.exists(dir.resolve("conf/new.txt")));
        added.delete();
        assertFalse(Files.exists(dir.resolve("conf/renamed.txt")));
        // Only app.xml is left once the added file is gone.
        assertEquals(List.of("conf/app.xml"), conf.listFiles().stream().map(VFile::getPath).collect(Collectors.toList()));
    }
}

/*
 * Drives TransformService end to end. Each test writes files into a temporary folder and builds a
 * descriptor JSON holding one step, made of a matcher and a list of actions. It deserializes that
 * with Jackson into TransformDescriptor and runs it on a VFileSystemFSImpl of the same folder,
 * which also serves as resourcesDir. The results are then read back from disk. The helpers paths
 * and regex build the two matcher kinds, path and path-regex.
 */
package com.ralvitia.vfs.transform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ralvitia.vfs.provider.fs.VFileSystemFSImpl;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TransformServiceTest {
    @TempDir
    Path dir;

    @Test
    void setPropertyAddsTheKeyAndKeepsTheOthers() throws IOException {
        write("app.properties", "a=1\nb=2\n");
        transform(paths("app.properties"), """
                {"type": "set-property", "key": "c", "value": "3"}""");
        Properties properties = new Properties();
        properties.load(new StringReader(read("app.properties")));
        // Properties is a Map, so this equality checks that the two old keys survive beside the
        // new one.
        assertEquals(Map.of("a", "1", "b", "2", "c", "3"), properties);
    }

    @Test
    void xmlActionsEditTheFileAndAFalseConditionLeavesItUntouched() throws IOException {
        String skipped = "<app>\n  <name>old</name>\n</app>";
        // Every condition tests /app/tmp, and its deletion comes last. The expected output shows
        // the three earlier actions all ran.
        write("conf/app.xml", "<app id=\"1\"><name>old</name><tmp/></app>");
        // This file has no tmp element, so each condition is false, and it must stay byte for
        // byte, its own indentation included.
        write("conf/skip.xml", skipped);
        transform(regex("conf/.*[.]xml"), """
                {"type": "update-xml", "xpath": "/app/name", "value": "new", "condition": "/app/tmp"},
                {"type": "add-xml", "xpath": "/app", "value": "<port>80</port>", "condition": "/app/tmp"},
                {"type": "delete-xml", "xpath": "/app/@id", "condition": "/app/tmp"},
                {"type": "delete-xml", "xpath": "/app/tmp", "condition": "/app/tmp"}""");
        // The rewritten file gets an XML declaration and four-space indentation; the id attribute
        // and tmp are gone, and port is appended after name.
        assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<app>\n    <name>new</name>\n    <port>80</port>\n</app>\n",
                read("conf/app.xml"));
        assertEquals(skipped, read("conf/skip.xml"));
    }

    @Test
    void setParentPomCreatesTheParentAndEachMissingChild() throws IOException {
        // A namespaced root; the expected output keeps its xmlns and shows no xmlns attribute on
        // the new parent.
        String project = "<project xmlns=\"http://maven.apache.org/POM/4.0.0\">";
        write("pom.xml", project + "<artifactId>a</artifactId></project>");
        write("sub/pom.xml", "<project><parent><groupId>old</groupId></parent></project>");
        transform(regex(".*pom[.]xml"), """
                {"type": "maven-set-parent-pom", "groupId": "g", "artifactId": "p", "version": "2", "xmlDeclaration": false}""");
        String parent = "    <parent>\n        <groupId>g</groupId>\n        <artifactId>p</artifactId>\n"
                + "        <version>2</version>\n    </parent>\n";
        assertEquals(project + "\n    <artifactId>a</artifactId>\n" + parent + "</project>\n", read("pom.xml"));
        // The existing groupId old is overwritten, and the missing artifactId and version are
        // appended after it.
        assertEquals("<project>\n" + parent + "</project>\n", read("sub/pom.xml"));
    }

    @Test
    void addJsonSetsKeysOnObjectsAppendsToArraysAndFailsOnPlainValues() throws IOException {
        write("data.json", "{\"list\": [1]}");
        // The third action selects the number 1 inside the list and is required, so the run
        // throws. The first two actions have already written the file, as the following assertions
        // show.
        assertThrows(TransformException.class, () -> transform(paths("data.json"), """
                {"type": "add-json", "pointer": "", "key": "name", "value": {"a": true}},
                {"type": "add-json", "pointer": "/list", "value": 2},
                {"type": "add-json", "pointer": "/list/0", "key": "x", "value": 3, "required": true}"""));
        ObjectMapper mapper = new ObjectMapper();
        assertEquals(mapper.readTree("{\"list\": [1, 2], \"name\": {\"a\": true}}"), mapper.readTree(read("data.json")));
        // The file text must equal Jackson's default pretty printing of its own tree.
        assertEquals(mapper.writerWithDefaultPrettyPrinter().writeValueAsString(mapper.readTree(read("data.json"))),
                read("data.json"));
    }

    @Test
    void fileActionsSetUpdateRenameAndDelete() throws IOException {
        write("res/banner.txt", "from resource");
        write("version.txt", "version=1.2");
        write("Old.TXT", "x");
        write("up.txt", "x");
        write("gone.txt", "x");
        // new.txt does not exist; without skip-missing the path matcher still yields it, and
        // set-content creates it.
        transform(paths("new.txt"), """
                {"type": "file-set-content", "value": "hello"}""");
        transform(paths("copy.txt"), """
                {"type": "file-set-content", "resource": "res/banner.txt"}""");
        // $2.$1 swaps the two captured numbers, turning 1.2 into 2.1.
        transform(paths("version.txt"), """
                {"type": "file-update-content", "regex": "([0-9]+)[.]([0-9]+)", "replacement": "$2.$1"}""");
        // After the rename to old.txt, the next action in the same step writes to the renamed
        // file.
        transform(paths("Old.TXT"), """
                {"type": "filename-change-case"}, {"type": "file-set-content", "value": "renamed", "required": true}""");
        transform(paths("up.txt"), """
                {"type": "filename-change-case", "upperCase": true}""");
        transform(paths("gone.txt"), """
                {"type": "file-delete"}""");
        assertEquals("hello", read("new.txt"));
        assertEquals("from resource", read("copy.txt"));
        assertEquals("version=2.1", read("version.txt"));
        assertEquals("renamed", read("old.txt"));
        assertEquals("x", read("UP.TXT"));
        assertFalse(Files.exists(dir.resolve("Old.TXT")) || Files.exists(dir.resolve("up.txt"))
                || Files.exists(dir.resolve("gone.txt")));
    }

    @Test
    void onlyARequiredFailureStopsTheRun() throws IOException {
        // %s is filled with the required flag through formatted.
        String actions = """
                {"type": "file-update-content", "regex": "a", "replacement": "b", "required": %s},
                {"type": "file-set-content", "value": "created"}""";
        // A required update on a missing file fails and stops the run before set-content, so
        // nothing is created.
        assertThrows(TransformException.class, () -> transform(paths("missing.txt"), actions.formatted(true)));
        assertFalse(Files.exists(dir.resolve("missing.txt")));
        // When the failing action is not required, the run goes on, and the next action creates
        // the file.
        transform(paths("missing.txt"), actions.formatted(false));
        assertEquals("created", read("missing.txt"));
    }

    @Test
    void matchersSkipMissingPathsAndMatchWholePathsOnly() throws IOException {
        write("conf/a.txt", "a");
        write("other/conf/a.txt", "a");
        // skip-missing drops missing.txt, so the required action runs only on conf/a.txt and
        // missing.txt is never created.
        transform("{\"type\": \"path\", \"skip-missing\": true, \"paths\": [\"conf/a.txt\", \"missing.txt\"]}", """
                {"type": "file-set-content", "value": "b", "required": true}""");
        assertEquals("b", read("conf/a.txt"));
        assertFalse(Files.exists(dir.resolve("missing.txt")));
        // The regex must match the whole relative path, so other/conf/a.txt is not touched by
        // conf/.*.
        transform(regex("conf/.*"), """
                {"type": "file-set-content", "value": "c"}""");
        assertEquals("c", read("conf/a.txt"));
        assertEquals("a", read("other/conf/a.txt"));
    }

    private void transform(String matcher, String actions) throws IOException {
        // For example, paths("a.txt") with one action gives {"steps": [{"matcher": {"type":
        // "path", "paths": ["a.txt"]}, "actions": [...]}]}.
        String json = "{\"steps\": [{\"matcher\": " + matcher + ", \"actions\": [" + actions + "]}]}";
        // The temporary folder is passed as resourcesDir, so res/banner.txt resolves inside it.
        new TransformService().transform(dir.toFile(), new ObjectMapper().readValue(json, TransformDescriptor.class),
                new VFileSystemFSImpl(dir));
    }

    private static String paths(String path) {
        return "{\"type\": \"path\", \"paths\": [\"" + path + "\"]}";
    }

    private static String regex(String regex) {
        // The regex goes into the JSON string unescaped, so a backslash would break it; the tests
        // write a literal dot as [.].
        return "{\"type\": \"path-regex\", \"regex\": \"" + regex + "\"}";
    }

    private void write(String path, String content) throws IOException {
        // Parent folders are created first because Files.writeString does not create them.
        Files.createDirectories(dir.resolve(path).getParent());
        Files.writeString(dir.resolve(path), content);
    }

    private String read(String path) throws IOException {
        return Files.readString(dir.resolve(path));
    }
}

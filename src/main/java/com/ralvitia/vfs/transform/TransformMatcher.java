/*
 * Selects which files a transform step touches, and Jackson picks the concrete matcher from a JSON
 * "type" of "path-regex" or "path". Implementations only decide per file; matchFiles gathers every
 * match from a full walk.
 */
package com.ralvitia.vfs.transform;

import com.ralvitia.vfs.VFile;
import com.ralvitia.vfs.VFileSystem;
import com.ralvitia.vfs.transform.matcher.PathMatcher;
import com.ralvitia.vfs.transform.matcher.PathRegexMatcher;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
@JsonSubTypes({
        @JsonSubTypes.Type(value = PathRegexMatcher.class, name = "path-regex"),
        @JsonSubTypes.Type(value = PathMatcher.class, name = "path"),
})
public interface TransformMatcher {
    // Walks the whole file system and collects all files that match; on the disk-backed system the
    // walk includes the base directory too.
    default List<VFile> matchFiles(VFileSystem root) throws IOException {
        return root.walk().filter(this::matches).collect(Collectors.toList());
    }

    boolean matches(VFile file);
}

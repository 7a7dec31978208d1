/*
 * Selects files from an explicit list of paths, each resolved against the file-system root,
 * instead of testing files one by one; matches rejects every file.
 */
package com.ralvitia.vfs.transform.matcher;

import com.ralvitia.vfs.VFile;
import com.ralvitia.vfs.VFileSystem;
import com.ralvitia.vfs.transform.TransformMatcher;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

public class PathMatcher implements TransformMatcher {
    private List<String> paths;
    /**
     * Bound from the JSON key skip-missing and false by default; with paths [a, b] where only b
     * exists, matchFiles returns files for a and b by default and only b when it is set.
     */
    @JsonProperty("skip-missing")
    private boolean skipMissing;

    @Override
    public List<VFile> matchFiles(VFileSystem root) throws IOException {
        // One entry per configured path, in the same order as the list; with skip-missing, paths
        // that don't exist are left out.
        return paths.stream().map(root::getFile).filter(f -> !skipMissing || f.exists())
                .collect(Collectors.toList());
    }

    @Override
    public boolean matches(VFile vFile) {
        return false;
    }

    public List<String> getPaths() {
        return paths;
    }

    public void setPaths(List<String> paths) {
        this.paths = paths;
    }

    public boolean isSkipMissing() {
        return skipMissing;
    }

    public void setSkipMissing(boolean skipMissing) {
        this.skipMissing = skipMissing;
    }
}

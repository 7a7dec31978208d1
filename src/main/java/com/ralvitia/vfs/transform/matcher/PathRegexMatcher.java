/*
 * Accepts a file only when the regex matches its entire path, because Matcher.matches needs a full
 * match: a.*\.xml accepts a/b.xml but not x/a/b.xml.
 */
package com.ralvitia.vfs.transform.matcher;

import com.ralvitia.vfs.VFile;
import com.ralvitia.vfs.transform.TransformMatcher;

import java.util.regex.Pattern;

public class PathRegexMatcher implements TransformMatcher {
    private Pattern regex;

    public Pattern getRegex() {
        return regex;
    }

    public void setRegex(Pattern regex) {
        this.regex = regex;
    }

    @Override
    public boolean matches(VFile vFile) {
        return regex.matcher(vFile.getPath()).matches();
    }
}

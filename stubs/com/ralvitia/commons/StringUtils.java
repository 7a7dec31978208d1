/*
 * Stand-in for the maker's commons library, which can't be had here: only the member this
 * project calls.
 */
package com.ralvitia.commons;

public final class StringUtils {
    private StringUtils() {
    }

    /**
     * True for null, empty or white space only.
     */
    public static boolean isBlank(String value) {
        return value == null || value.isBlank();
    }
}

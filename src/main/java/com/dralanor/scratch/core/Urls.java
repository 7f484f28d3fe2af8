package com.dralanor.scratch.core;

public final class Urls {

    private Urls() {
    }

    /**
     * The base url ready to have a path that starts with '/' appended: trailing slashes are
     * dropped, and null gives the empty string.
     */
    public static String prefix(String url) {
        if (url == null) {
            return "";
        }
        int end = url.length();
        while (end > 0 && url.charAt(end - 1) == '/') {
            end--;
        }
        return url.substring(0, end);
    }
}

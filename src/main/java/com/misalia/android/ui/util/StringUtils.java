/*
 * Null-safe emptiness check; isNullOrEmpty gives the same answer by calling isEmpty.
 */
package com.misalia.android.ui.util;

/**
 * Null-safe string checks for the screens.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String text) {
        // Blank text such as " " is not empty here.
        return text == null || text.isEmpty();
    }

    public static boolean isNullOrEmpty(String text) {
        return isEmpty(text);
    }
}

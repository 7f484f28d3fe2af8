package com.misalia.android.ui.util;

import java.util.Locale;

/**
 * Small text helpers for what the screens show; none of them returns null.
 */
public final class TextFormat {

    private TextFormat() {
    }

    public static String orEmpty(String text) {
        return text == null ? "" : text;
    }

    /**
     * Free text typed by the user, without surrounding blanks.
     */
    public static String format(String text) {
        return orEmpty(text).trim();
    }

    /**
     * A title with its first letter in upper case: "top tracks" gives "Top tracks".
     */
    public static String formatTitle(String title) {
        String text = orEmpty(title).trim();
        if (text.isEmpty()) {
            return text;
        }
        return text.substring(0, 1).toUpperCase(Locale.getDefault()) + text.substring(1);
    }

    /**
     * Tab and header labels: same as formatTitle.
     */
    public static String toDisplayText(String text) {
        return formatTitle(text);
    }
}

/*
 * Null-safe string helpers. capitalize and uncapitalize change only the first character and return
 * the same string when nothing changes. defaultIfEmpty and orEmpty treat null and the zero-length
 * string as empty.
 */
package com.dralanor.scratch.core;

public class StringUtils {

    /**
     * For example, "hello" becomes "Hello". "Hello", "1st", "" and null are all returned
     * unchanged.
     */
    public static String capitalize(String s) {
        if (s != null) {
            int strLen = s.length();
            if (strLen != 0) {
                char firstChar = s.charAt(0);
                char newChar = Character.toUpperCase(firstChar);
                // Skips copying when the first character has no different upper-case form, such as
                // a digit or a letter that is already upper case.
                if (firstChar != newChar) {
                    char[] newChars = new char[strLen];
                    newChars[0] = newChar;
                    // Copies characters 1 to the end into the new array, after the replaced first
                    // character.
                    s.getChars(1, strLen, newChars, 1);

                    return String.valueOf(newChars);
                }
            }
        }
        return s;
    }

    public static String orEmpty(String s) {
        return defaultIfEmpty(s, "");
    }

    public static String defaultIfEmpty(String s, String defaultString) {
        // Whitespace does not count as empty, so "  " is returned as it is.
        return isEmpty(s) ? defaultString : s;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Mirror of capitalize: for example, "Hello" becomes "hello", while "hello" and null come back
     * unchanged.
     */
    public static String uncapitalize(String s) {
        if (s != null) {
            int strLen = s.length();
            if (strLen != 0) {
                char firstChar = s.charAt(0);
                char newChar = Character.toLowerCase(firstChar);
                if (firstChar != newChar) {
                    char[] newChars = new char[strLen];
                    newChars[0] = newChar;
                    s.getChars(1, strLen, newChars, 1);

                    return String.valueOf(newChars);
                }
            }
        }
        return s;
    }
}

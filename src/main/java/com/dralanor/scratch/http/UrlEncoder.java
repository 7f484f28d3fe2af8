/*
 * Percent-encodes text for one URL part. The string becomes UTF-8 bytes, and each byte is widened
 * to a char from 0 to 255. A char is kept when the component's safe set allows it and is otherwise
 * written as % and two uppercase hex digits. All three safe sets build on one path-character test,
 * with the query and query-parameter sets adding or excluding a few delimiters.
 */
package com.dralanor.scratch.http;

import com.dralanor.scratch.core.Charsets;

public class UrlEncoder {

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    private static void appendEscaped(StringBuilder result, char c) {
        // Values up to 0xF get a leading zero, so tab 0x09 becomes %09. Values 0x10 to 0xFE use
        // both nibbles, so space 0x20 becomes %20.
        if (c <= 0xF) {
            result.append('%');
            result.append('0');
            result.append(HEX_DIGITS[(int) c]);
        } else if (c < 0xFF) {
            result.append('%');
            result.append(HEX_DIGITS[(c >> 4) & 0xF]);
            result.append(HEX_DIGITS[c & 0xF]);
        }
    }

    public static String encode(String string, UrlComponent component) {
        UrlSafeCharset charset = UrlSafeCharset.forComponent(component);

        StringBuilder result = new StringBuilder();

        // Working on bytes means a non-ASCII character becomes several escapes; é is C3 A9 in
        // UTF-8 and gives %C3%A9.
        for (byte b : string.getBytes(Charsets.UTF8)) {
            char c = toChar(b);

            if (charset.isSafe(c)) {
                result.append(c);
            } else {
                appendEscaped(result, c);
            }
        }

        return result.toString();
    }

    enum UrlSafeCharset {
        PATH_SEGMENT {
            @Override
            public boolean isSafe(char c) {
                return isPathChar(c);
            }
        },
        QUERY {
            @Override
            public boolean isSafe(char c) {
                return isPathChar(c) || '/' == c || '?' == c || '[' == c || ']' == c || '=' == c;
            }
        },
        QUERY_PARAM {
            @Override
            public boolean isSafe(char c) {
                // Excludes '=', '+' and '&' even though the shared sub-delimiters include them, so
                // a value like a=b becomes a%3Db.
                return '=' != c && '+' != c && '&' != c && (isPathChar(c) || '/' == c || '?' == c);
            }
        },
        ;

        public static UrlSafeCharset forComponent(UrlComponent component) {
            // Picks the constant by ordinal, so these constants must stay in the same order as
            // UrlComponent.
            return UrlSafeCharset.values()[component.ordinal()];
        }

        public abstract boolean isSafe(char c);

        protected boolean isPathChar(char c) {
            return isUnreserved(c) || isSubDelim(c) || ':' == c || '@' == c;
        }

        protected boolean isUnreserved(char c) {
            return isAlpha(c) || isDigit(c) || '-' == c || '.' == c || '_' == c || '~' == c;
        }

        protected boolean isAlpha(char c) {
            return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
        }

        protected boolean isDigit(char c) {
            return (c >= '0' && c <= '9');
        }

        protected boolean isSubDelim(char c) {
            return '!' == c || '$' == c || '&' == c || '\'' == c || '(' == c || ')' == c || '*' == c || '+' == c || ',' == c || ';' == c || '=' == c;
        }
    }

    /**
     * Masking drops the sign extension, so byte -61 (0xC3) becomes char 195 rather than a negative
     * value.
     */
    public static char toChar(byte b) {
        return (char) (b & 0xFF);
    }

}

/*
 * Percent-encodes a string for one URI component. The string is turned into UTF-8 bytes and each
 * byte becomes a char from 0 to 255. Chars the component's Type allows are copied as they are, and
 * all others are written as %XX in uppercase hex. For example, "é" is the bytes C3 A9 and becomes
 * "%C3%A9", and a space becomes "%20".
 */
package com.dralanor.scratch.core.http;

import com.dralanor.scratch.core.Charsets;

public class SCRATCHURIEncoder {
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static String encode(String value, SCRATCHUriComponent component) {
        // Picks the Type by ordinal, so SCRATCHUriComponent must declare its constants in the same
        // order as Type; an ordinal of 3 or more throws ArrayIndexOutOfBoundsException.
        Type type = SCRATCHURIEncoder.Type.forComponent(component);

        StringBuilder builder = new StringBuilder();
        byte[] bytes = value.getBytes(Charsets.UTF8);

        for (byte b : bytes) {
            // Masking removes sign extension, e.g. byte -61 (0xC3) becomes 195.
            char c = toChar(b);
            if (type.isAllowed(c)) {
                builder.append(c);
            } else {
                appendEscaped(builder, c);
            }
        }

        return builder.toString();
    }

    private static void appendEscaped(StringBuilder builder, char c) {
        // Values 0 to 15 get a leading zero, e.g. newline 10 becomes "%0A".
        if (c <= 15) {
            builder.append('%');
            builder.append('0');
            builder.append(HEX_DIGITS[c]);
        } else if (c < 255) {
            builder.append('%');
            builder.append(HEX_DIGITS[(c >> 4) & 0x0F]);
            builder.append(HEX_DIGITS[c & 0x0F]);
        }
    }

    public static char toChar(byte b) {
        return (char) (b & 0x00FF);
    }

    enum Type {
        PATH_SEGMENT {
            @Override
            public boolean isAllowed(char c) {
                return isPchar(c);
            }
        },
        /**
         * Besides pchar, allows the slash, question mark, both square brackets and the equals
         * sign; '%' is never allowed, so a literal percent becomes "%25".
         */
        QUERY {
            @Override
            public boolean isAllowed(char c) {
                return isPchar(c) || '/' == c || '?' == c || '[' == c || ']' == c || '=' == c;
            }
        },
        /**
         * Escapes '=', '+' and '&' even though they are sub-delims, e.g. "a&b" becomes "a%26b".
         */
        QUERY_PARAM {
            @Override
            public boolean isAllowed(char c) {
                return '=' != c && '+' != c && '&' != c && (isPchar(c) || '/' == c || '?' == c);
            }
        };

        public static Type forComponent(SCRATCHUriComponent component) {
            return values()[component.ordinal()];
        }

        public abstract boolean isAllowed(char c);

        protected boolean isAlpha(char c) {
            return ('a' <= c && c <= 'z') || ('A' <= c && c <= 'Z');
        }

        protected boolean isDigit(char c) {
            return ('0' <= c && c <= '9');
        }

        protected boolean isSubDelim(char c) {
            return '!' == c || '$' == c || '&' == c || '\'' == c || '(' == c || ')' == c || '*' == c || '+' == c || ',' == c || ';' == c || '=' == c;
        }

        protected boolean isUnreserved(char c) {
            return isAlpha(c) || isDigit(c) || '-' == c || '.' == c || '_' == c || '~' == c;
        }

        protected boolean isPchar(char c) {
            return isUnreserved(c) || isSubDelim(c) || ':' == c || '@' == c;
        }
    }
}

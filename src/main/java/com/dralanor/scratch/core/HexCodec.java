/*
 * Decodes a hex string into bytes, two characters per byte with the high nibble first. Upper-case
 * and lower-case digits are both accepted. A null input gives null, and an empty string gives an
 * empty array.
 */
package com.dralanor.scratch.core;

public class HexCodec {

    public static byte[] decode(String s) {
        if (s == null) {
            return null;
        }
        int len = s.length();
        // This check runs before the loop; an odd length would otherwise make charAt(i + 1) read
        // past the end on the last pair.
        if (len % 2 != 0) {
            throw new IllegalArgumentException("hexBinary needs to be even-length: " + s);
        }
        byte[] out = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            int h = hexValue(s.charAt(i));
            int l = hexValue(s.charAt(i + 1));
            if (h == -1 || l == -1) {
                throw new IllegalArgumentException("contains illegal character for hexBinary: " + s);
            }
            // For example, "7f" gives 7 * 16 + 15 = 127, and "ff" gives 255, which the byte cast
            // stores as -1.
            out[i / 2] = (byte) (h * 16 + l);
        }
        return out;
    }

    /**
     * Returns -1 for any character outside 0-9, A-F and a-f, which decode turns into an exception.
     */
    private static int hexValue(char ch) {
        if ('0' <= ch && ch <= '9') {
            return ch - '0';
        } else if ('A' <= ch && ch <= 'F') {
            return ch - 'A' + 10;
        } else if ('a' <= ch && ch <= 'f') {
            return ch - 'a' + 10;
        } else {
            return -1;
        }
    }

}

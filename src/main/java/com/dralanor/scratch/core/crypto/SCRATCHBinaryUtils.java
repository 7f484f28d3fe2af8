/*
 * Converts byte arrays to lowercase hexadecimal strings, two digits per byte, and parses such
 * strings back into bytes.
 */
package com.dralanor.scratch.core.crypto;

import java.util.Locale;

public class SCRATCHBinaryUtils {

    public static String toHex(byte[] bytes) {
        StringBuilder hash = new StringBuilder(bytes.length * 2);
        for (byte aByte : bytes) {
            // negative bytes give 8 hex digits; only the last two are kept
            String hex = Integer.toHexString(aByte);
            // Values below 16 get a leading zero so that every byte takes two characters; for
            // example, 10 gives "a", which becomes "0a".
            if (hex.length() == 1) {
                hash.append("0");
            } else if (hex.length() == 8) {
                hex = hex.substring(6);
            }
            hash.append(hex);
        }
        return hash.toString().toLowerCase(Locale.getDefault());
    }

    public static byte[] fromHex(String hex) {
        // Odd lengths are rejected before any parsing, while an empty string passes and yields an
        // empty array.
        if (hex.length() % 2 == 1) {
            throw new RuntimeException("Cannot convert to binary an hexadecimal string with an odd length.");
        }

        byte[] result = new byte[(hex.length()+1) / 2];

        int index = 0;
        int position = 0;
        while (index < hex.length()) {
            String hexChunk = hex.substring(index, index + 2);
            index += 2;
            // Each two-character chunk parses to a value from 0 to 255, and the cast wraps values
            // above 127, so "ff" becomes -1; non-hex characters make parseInt throw.
            result[position] = (byte)Integer.parseInt(hexChunk, 16);
            position++;
        }

        return result;
    }

}

/*
 * Converts between bytes and standard Base64 text. decode skips whitespace and trailing padding,
 * and returns null on any other character or on a single dangling symbol. encode always pads its
 * output to a multiple of four characters.
 */
package com.dralanor.gohttp;

import java.io.UnsupportedEncodingException;

public final class Base64 {

    private static final byte[] MAP = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd', 'e',
            'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '+', '/'};

    private Base64() {
        // Does nothing
    }

    public static byte[] decode(String string) {
        int end = string.length();
        // Strips trailing padding and whitespace so that only data symbols are counted; an '='
        // anywhere else reaches the final else, and the result is null.
        while (end > 0) {
            char c = string.charAt(end - 1);
            if (c != '=' && c != '\n' && c != '\r' && c != ' ' && c != '\t') {
                break;
            }
            end--;
        }

        // Upper bound of 6 bits per symbol, computed in long to avoid int overflow; inner
        // whitespace also counts, so the buffer can be too large.
        byte[] out = new byte[(int) ((long) end * 6 / 8)];
        int word = 0;
        int pos = 0;
        int bits = 0;
        for (int i = 0; i < end; i++) {
            char c = string.charAt(i);
            int value;
            if (c >= 'A' && c <= 'Z') {
                value = c - 'A';
            } else if (c >= 'a' && c <= 'z') {
                value = c - 'a' + 26;
            } else if (c >= '0' && c <= '9') {
                value = c - '0' + 52;
            } else if (c == '+') {
                value = 62;
            } else if (c == '/') {
                value = 63;
            } else if (c == '\n' || c == '\r' || c == ' ') {
                continue;
            } else if (c == '\t') {
                continue;
            } else {
                return null;
            }

            // word is never reset: older bits move upward and are dropped by the byte casts, which
            // keep only the low 8 bits of each shifted value. Every fourth symbol completes 24
            // bits, giving three bytes.
            word = (word << 6) | (byte) value;
            bits++;
            if ((bits % 4) == 0) {
                out[pos++] = (byte) (word >> 16);
                out[pos++] = (byte) (word >> 8);
                out[pos++] = (byte) word;
            }
        }

        // Two leftover symbols give one byte, three give two, and one holds only 6 bits. Example:
        // "TWE=" leaves 19, 22, 4; shifted left 6, word is 0x4D6100, giving 0x4D and 0x61.
        int remainder = bits % 4;
        if (remainder == 1) {
            return null;
        } else if (remainder == 2) {
            out[pos++] = (byte) ((word << 12) >> 16);
        } else if (remainder == 3) {
            word <<= 6;
            out[pos++] = (byte) (word >> 16);
            out[pos++] = (byte) (word >> 8);
        }

        // Check to see if we need to trim...
        byte[] result = out;
        // A copy is made only when inner whitespace made the estimate larger than the bytes
        // produced.
        if (pos != result.length) {
            result = new byte[pos];
            System.arraycopy(out, 0, result, 0, pos);
        }
        return result;
    }

    public static String encode(byte[] in) {
        // Needs 4 * ceil(n / 3) characters; this gives exactly that for n = 1 and at most two
        // extra otherwise, which the String length op cuts off.
        int oLen = (in.length + 2) * 4 / 3;
        byte[] out = new byte[oLen];
        int ip = 0;
        int iEnd = in.length - in.length % 3;
        int op = 0;
        while (ip < iEnd) {
            int i0 = in[ip++] & 0xff;
            int i1 = in[ip++] & 0xff;
            int i2 = in[ip++] & 0xff;
            int o0 = i0 >> 2;
            int o1 = ((i0 & 3) << 4) | (i1 >> 4);
            int o2 = ((i1 & 0xf) << 2) | (i2 >> 6);
            int o3 = i2 & 0x3f;
            out[op++] = MAP[o0];
            out[op++] = MAP[o1];
            out[op++] = MAP[o2];
            out[op++] = MAP[o3];
        }

        // One or two leftover bytes are padded with zero bits and '='. Example: the byte 0x4D
        // splits into 19 and 16, giving "TQ==".
        switch (in.length % 3) {
            case 1: {
                int i0 = in[ip++] & 0xff;
                int o0 = i0 >> 2;
                int o1 = (i0 & 3) << 4;
                out[op++] = MAP[o0];
                out[op++] = MAP[o1];
                out[op++] = '=';
                out[op++] = '=';
            }
            break;
            case 2: {
                int i0 = in[ip++] & 0xff;
                int i1 = in[ip++] & 0xff;
                int o0 = i0 >> 2;
                int o1 = ((i0 & 3) << 4) | (i1 >> 4);
                int o2 = (i1 & 0xf) << 2;
                out[op++] = MAP[o0];
                out[op++] = MAP[o1];
                out[op++] = MAP[o2];
                out[op++] = '=';
            }
            break;
        }

        try {
            // Every Java platform supports US-ASCII, so the catch is not expected to run.
            return new String(out, 0, op, "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}

/*
 * Decodes by copying each character into a byte buffer and replacing each "%xy" triple with the
 * byte its two hex digits give, then reading the buffer as UTF-8. Decode state lives in instance
 * fields that are reset at the start of each call, so concurrent calls on one instance share that
 * state.
 */
package com.dralanor.scratch.core.http;

import java.io.UnsupportedEncodingException;

import org.stjs.javascript.annotation.STJSBridge;

/**
 * Decodes percent-encoded strings, interpreting the resulting bytes as UTF-8.
 */
@STJSBridge
@SuppressWarnings("UnusedDeclaration")
public class SCRATCHURIDecoder {
    private String encodedString;
    private int encodedStringLength;
    int bufferIndex;
    private int index;
    byte[] bytes;
    char currentChar;

    public String decode(String url) {
        this.encodedString = url;
        this.bufferIndex = 0;

        if (this.encodedString == null) {
            return this.encodedString;
        }

        this.encodedStringLength = this.encodedString.length();

        if (this.encodedStringLength == 0) {
            return this.encodedString;
        }

        // Each input character yields at most one byte, and a triple yields one, so a buffer of
        // the input length is always large enough.
        this.bytes = new byte[this.encodedStringLength];
        this.index = 0;

        while (index < encodedStringLength) {
            readNextChar();
            if (currentChar == '%') {
                char c1 = readNextChar();
                char c2 = readNextChar();
                // Example: "%41" reads '4' and '1', giving (4 << 4) + 1 = 65, the byte for 'A'.
                // Missing digits at the end read as '\0', so a trailing "%4" gives 0x40.
                appendChar(convertToChar(c1, c2));
            } else {
                // The char is cast to a byte, keeping only its low 8 bits; '+' is copied
                // unchanged, not turned into a space.
                appendChar(currentChar);
            }
        }
        String decodedString = "";
        try {
            decodedString = new String(bytes, 0, bufferIndex, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            //Ignore impossible case
        }
        return decodedString;
    }


    private void appendChar(char c) {
        bytes[bufferIndex] = (byte) c;
        bufferIndex++;
    }

    private char readNextChar() {
        if (index >= encodedStringLength) {
            // Past the end this yields '\0', which the hex reader counts as 0, and index still
            // advances so the decode loop ends.
            currentChar='\0';
        } else {
            currentChar = encodedString.charAt(index);
        }
        index++;
        return currentChar;
    }

    private char convertToChar(char c1, char c2) {
        // The byte cast wraps values above 127 to negatives; appendChar casts back to the same
        // byte, so 0xC3 survives the round trip.
        byte value = (byte) ((getHexValueForChar(c1) << 4) + getHexValueForChar(c2));
        return (char) value;
    }

    /**
     * Only 0-9, A-F and a-f are read. Any other char counts as 0.
     */
    private int getHexValueForChar(char c) {
        if (c >= '0' && c <= '9') {
            return c - '0';
        } else if (c >= 'A' && c <= 'F') {
            return c - 'A' + 10;
        } else if (c >= 'a' && c <= 'f') {
            return c - 'a' + 10;
        } else {
            return 0;
        }
    }
}

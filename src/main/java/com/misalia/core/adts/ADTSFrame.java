package com.misalia.core.adts;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * One ADTS frame. Constructing it reads the frame header, and the CRC when the header says one
 * follows, from the stream. The frame length counts the whole frame, header included; the bytes
 * read so far are counted through addBytesRead.
 */
public class ADTSFrame {

    private static final int HEADER_LENGTH = 7;
    private static final int CRC_LENGTH = 2;

    private final int frameLength;
    private final int headerLength;
    private int bytesRead;

    public ADTSFrame(DataInputStream input) throws IOException {
        byte[] header = new byte[HEADER_LENGTH];
        input.readFully(header);

        // 12-bit syncword: 0xFFF
        if ((header[0] & 0xFF) != 0xFF || (header[1] & 0xF0) != 0xF0) {
            throw new IOException("Expected ADTS syncword");
        }

        boolean protectionAbsent = (header[1] & 0x01) == 0x01;
        // 13 bits spread over bytes 3 to 5
        frameLength = ((header[3] & 0x03) << 11) | ((header[4] & 0xFF) << 3) | ((header[5] & 0xE0) >> 5);

        if (protectionAbsent) {
            headerLength = HEADER_LENGTH;
        } else {
            input.readUnsignedShort();
            headerLength = HEADER_LENGTH + CRC_LENGTH;
        }
    }

    public int getFrameLength() {
        return frameLength;
    }

    public int getHeaderLength() {
        return headerLength;
    }

    public int getBytesLeft() {
        return frameLength - bytesRead;
    }

    public void addBytesRead(int count) {
        bytesRead += count;
    }

    public boolean isAllRead() {
        return bytesRead >= frameLength;
    }
}

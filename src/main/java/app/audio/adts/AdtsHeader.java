/*
 * Reads one ADTS frame header from a stream. It checks the leading 0xff byte and unpacks bit
 * fields from the next bytes, keeping the frame length, the block count and the protection flag.
 * It then reads past any CRC words that follow the header. Of the parsed fields, only the frame
 * length is exposed.
 */
package app.audio.adts;

import java.io.DataInputStream;
import java.io.IOException;

public class AdtsHeader {

    private boolean protectionAbsent;
    private int numberOfBlocks;
    private int frameLength;
    private int[] crcs;

    public AdtsHeader(final DataInputStream input) throws IOException {
        parseHeader(input);

        // With protection on and a block count of zero, a single 16-bit CRC follows the header; it
        // is read and discarded.
        if (!protectionAbsent && numberOfBlocks == 0) {
            input.readUnsignedShort();
        }
        if (numberOfBlocks != 0) {
            if (!protectionAbsent) {
                // With protection on and a nonzero count, one 16-bit CRC per block is kept in
                // crcs, then one more 16-bit word is read and discarded. Without protection
                // nothing more is read.
                crcs = new int[numberOfBlocks];
                for (int block = 0; block < numberOfBlocks; block++) {
                    crcs[block] = input.readUnsignedShort();
                }
                input.readUnsignedShort();
            }
        }
    }

    private void parseHeader(final DataInputStream input) throws IOException {
        int s;
        s = input.read();
        if (s != 0xff) {
            throw new IOException("Expected adts marker byte 0xff");
        }
        s = (input.read());
        final int id = (s >> 3) & 0x01;
        protectionAbsent = (s & 0x01) == 0x01;
        s = input.read();
        final int profile = (s >> 1) & 0x01;
        final int rate = s << 8 | (input.read());
        final int priv = (rate >> 5) & 0x01;
        final int channels = (rate >> 4) & 0x01;
        final int origOrCopy = (rate >> 3) & 0x01;
        final int home = (rate >> 2) & 0x01;
        // Joining the earlier bytes with the next two lets one shift reach a field that spans byte
        // boundaries; frameLength takes the 13 bits (mask 0x1FFF) sitting 5 bits up.
        final int header = (rate << 16) | (input.readUnsignedShort());
        frameLength = (header >> 5) & 0x1FFF;
        final int adft = (header << 8) | (input.read());
        // The low two bits of the last byte read, so the count is 0 to 3.
        numberOfBlocks = adft & 0x03;
    }

    public int getFrameLength() {
        return frameLength;
    }
}

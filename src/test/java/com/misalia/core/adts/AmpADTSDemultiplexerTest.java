/*
 * Builds byte streams of ADTS frames by hand and reads them back through AmpADTSDemultiplexer.
 * read fills the caller's buffer and returns a ReadResult with the byte count, the frame number
 * and whether the frame ended. The first test puts a marker and a frame number before two frames,
 * and expects one whole frame per read, then -1 at end of stream. The second puts stray bytes
 * before a frame and expects reading to start at the frame header.
 */
package com.misalia.core.adts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;

public class AmpADTSDemultiplexerTest {

    /** An ADTS frame without CRC: 7 header bytes announcing length bytes in all, then payload. */
    private static void writeFrame(ByteArrayOutputStream out, int length) {
        out.write(0xFF);
        out.write(0xF1);
        out.write(0x50);
        // The 13-bit frame length is split across three header bytes: its top 2 bits here, the
        // next 8 in the following byte and the low 3 at the top of the sixth; for 12 that gives
        // 0x80, 0x01 and 0x9F.
        out.write(0x80 | ((length >> 11) & 0x03));
        out.write((length >> 3) & 0xFF);
        out.write(((length & 0x07) << 5) | 0x1F);
        out.write(0xFC);
        // The length includes the 7 header bytes, so length 12 adds 5 payload bytes and length 9
        // adds 2.
        for (int i = 7; i < length; i++) {
            out.write(0x01);
        }
    }

    @Test
    public void readsOneWholeFrameAtATimeNumberedAfterTheMarker() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(out);
        // Four 0xEE bytes and the int 41 come before the frames; the assertions expect the first
        // frame numbered 42 and the next 43, counting up from the number written.
        data.write(new byte[]{(byte) 0xEE, (byte) 0xEE, (byte) 0xEE, (byte) 0xEE});
        data.writeInt(41);
        writeFrame(out, 12);
        writeFrame(out, 9);

        AmpADTSDemultiplexer demultiplexer = new AmpADTSDemultiplexer(64, new ByteArrayInputStream(out.toByteArray()));
        byte[] buffer = new byte[100];

        // Each read returns exactly one frame, 12 then 9 bytes, although the 100-byte buffer could
        // hold both.
        ReadResult first = demultiplexer.read(buffer, 0, buffer.length);
        assertEquals(12, first.res);
        assertEquals(42, first.frameNumber);
        assertTrue(first.frameComplete);
        assertEquals(0xFF, buffer[0] & 0xFF);

        ReadResult second = demultiplexer.read(buffer, 0, buffer.length);
        assertEquals(9, second.res);
        assertEquals(43, second.frameNumber);
        assertTrue(second.frameComplete);

        assertEquals(-1, demultiplexer.read(buffer, 0, buffer.length).res);
    }

    @Test
    public void skipsAStrayFFAndEEBeforeTheFrame() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // These three bytes, 0xFF then 0x00 then 0xEE, come before the header; the reader must
        // pass over all of them, so the buffer begins with the frame's 0xFF 0xF1.
        out.write(new byte[]{(byte) 0xFF, 0x00, (byte) 0xEE}, 0, 3);
        writeFrame(out, 12);

        AmpADTSDemultiplexer demultiplexer = new AmpADTSDemultiplexer(64, new ByteArrayInputStream(out.toByteArray()));
        byte[] buffer = new byte[100];

        ReadResult frame = demultiplexer.read(buffer, 0, buffer.length);
        assertEquals(12, frame.res);
        assertTrue(frame.frameComplete);
        assertEquals(0xFF, buffer[0] & 0xFF);
        assertEquals(0xF1, buffer[1] & 0xFF);
    }
}

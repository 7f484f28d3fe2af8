package com.misalia.core.adts;

import java.io.IOException;

/**
 * A simple AAC Demuxer
 */
public interface AACReader {

    /**
     * Reads media from the input stream
     */
    ReadResult read(byte[] dst, int offset, int len) throws IOException;
}

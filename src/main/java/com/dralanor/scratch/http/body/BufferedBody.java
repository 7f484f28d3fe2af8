/*
 * Reads a whole InputStream into memory at construction and closes the source, then serves those
 * same bytes for hashing, size checks and any number of fresh streams. The source is consumed only
 * once, and every later read goes through the in-memory buffer.
 */
package com.dralanor.scratch.http.body;

import com.dralanor.scratch.crypto.DigestAlgorithm;
import com.dralanor.scratch.crypto.Hasher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

public class BufferedBody implements Body {
    private ByteArrayOutputStream buffer;

    public BufferedBody(final InputStream source) throws IOException {
        this.readFully(source);
    }

    @Override
    public String decode(DigestAlgorithm algorithm) {
        return Hasher.hash(algorithm, getBytes());
    }

    @Override
    public int size() {
        return buffer.size();
    }

    @Override
    public InputStream openStream() {
        return new ByteArrayInputStream(getBytes(), 0, size());
    }

    /**
     * Copies the source in 1024-byte chunks until read stops giving a positive count; the source
     * goes to Closeables.closeAll in finally, so that runs even when a read throws.
     */
    protected void readFully(final InputStream source) throws IOException {
        final int bufferSize = 1024;
        final byte[] data = new byte[bufferSize];
        final Set<Closeable> closables = new HashSet<>();
        closables.add(source);

        try {
            buffer = new ByteArrayOutputStream();

            int bytesReadCount;
            while ((bytesReadCount = source.read(data, 0, bufferSize)) > 0) {
                buffer.write(data, 0, bytesReadCount);
            }

            buffer.flush();
        } finally {
           Closeables.closeAll(closables);
        }
    }

    /**
     * toByteArray copies the buffer on each call, so decode and openStream each work on their own
     * copy.
     */
    public byte[] getBytes() {
        return this.buffer.toByteArray();
    }

    public boolean hasContent() {
        return this.size() > 0;
    }
}

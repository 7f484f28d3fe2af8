/*
 * Copies content from an input stream or a string into an in-memory byte buffer once, at
 * construction, so it can later be read again as new streams, byte arrays, a length or a digest.
 * Both copy paths turn I/O failures into unchecked exceptions and close the stream or writer
 * involved.
 */
package com.dralanor.scratch.core.io;

import com.dralanor.scratch.core.crypto.SCRATCHDigestTypes;
import com.dralanor.scratch.core.crypto.SCRATCHDigestUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.HashSet;
import java.util.Set;

public class SCRATCHByteArrayStreamWrapper implements SCRATCHStreamWrapper {

    public static final int INVALID_STREAM_SIZE = -1;

    private ByteArrayOutputStream stream;

    public int size = INVALID_STREAM_SIZE;

    public SCRATCHByteArrayStreamWrapper(InputStream inputStream) {
        cloneStream(inputStream);
    }

    public SCRATCHByteArrayStreamWrapper(String string, Charset charset) {
        cloneStream(string, charset);
    }

    protected void cloneStream(InputStream inputStream) {
        byte[] buffer = new byte[1024];

        Set<Closeable> closeables = new HashSet<>();
        closeables.add(inputStream);

        try {
            stream = new ByteArrayOutputStream();
            int length;
            // Reads in 1024-byte chunks until read returns -1 at end of stream, and the supplied
            // stream is closed in the finally block whether or not copying succeeds.
            while ((length = inputStream.read(buffer, 0, buffer.length)) > 0) {
                stream.write(buffer, 0, length);
            }
            stream.flush();
        } catch(IOException ex) {
            throw new RuntimeException(ex);
        } finally {
            SCRATCHIOUtils.closeQuietly(closeables);
        }
    }

    protected void cloneStream(String inputString, Charset charset) {
        Set<Closeable> closeables = new HashSet<>();
        try {
            // The string length only sets the initial capacity, and the buffer grows when the
            // encoded form needs more bytes, as multi-byte characters do.
            stream = new ByteArrayOutputStream(inputString.length());
            final OutputStreamWriter writer = new OutputStreamWriter(stream, charset);
            // OutputStreamWriter can hold encoded bytes until it is flushed or closed, so the
            // writer is registered for closing.
            closeables.add(writer);
            writer.write(inputString);
            stream.flush();
        } catch(IOException ex) {
            throw new RuntimeException(ex);
        } finally {
            SCRATCHIOUtils.closeQuietly(closeables);
        }
    }

    @Override
    public InputStream createInputStream() {
        // Each call wraps a fresh copy of the buffer, so separate readers never share a position.
        return new ByteArrayInputStream(getBytes(), 0, contentLength());
    }

    @Override
    public byte[] getBytes() {
        return stream.toByteArray();
    }

    @Override
    public int contentLength() {
        return stream.size();
    }

    @Override
    public String getDigest(SCRATCHDigestTypes digestType) {
        return SCRATCHDigestUtils.getDigest(digestType, getBytes());
    }

    @Override
    public boolean hasContent() {
        return contentLength() > 0;
    }

}

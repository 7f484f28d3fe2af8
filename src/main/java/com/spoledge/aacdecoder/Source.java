/*
 * Byte source for SeekableAACBuffer.write; offset is how far into the current buffer a partial
 * copy got, and 0 at a buffer boundary.
 */
package com.spoledge.aacdecoder;

abstract class Source {
    int offset;

    abstract boolean shouldAppend();

    abstract void initialize();

    abstract boolean shouldLoop();

    abstract void next();

    abstract int getLength();

    abstract int getFrameNumber();

    abstract byte[] getBuffer();
}

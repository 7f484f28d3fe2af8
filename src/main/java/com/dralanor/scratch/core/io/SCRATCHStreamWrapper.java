package com.dralanor.scratch.core.io;

import com.dralanor.scratch.core.crypto.SCRATCHDigestTypes;

import java.io.InputStream;

/**
 * Content held in memory that can be read as often as needed.
 */
public interface SCRATCHStreamWrapper {
    /**
     * A new stream over the whole content on each call.
     */
    InputStream createInputStream();

    byte[] getBytes();

    int contentLength();

    String getDigest(SCRATCHDigestTypes digestType);

    boolean hasContent();
}

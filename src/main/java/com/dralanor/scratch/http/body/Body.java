/*
 * Response body that can be hashed to a string, sized, and read as a stream.
 */
package com.dralanor.scratch.http.body;

import com.dralanor.scratch.crypto.DigestAlgorithm;

import java.io.InputStream;

public interface Body {
    String decode(DigestAlgorithm algorithm);
    int size();
    InputStream openStream();
}

/*
 * Declares read, write, clear, size and base-path operations for storage holding one content value
 * of type T.
 */
package com.dralanor.scratch.core.storage;

import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;

public interface SCRATCHStorage<T> {
    T readContent() throws FileNotFoundException, UnsupportedEncodingException;
    boolean writeContent(T content);
    boolean clear();
    long length();
    String getBasePath();
}

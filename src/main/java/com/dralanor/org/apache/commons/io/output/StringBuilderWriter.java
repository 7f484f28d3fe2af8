/*
 * A Writer that collects characters in an in-memory StringBuilder and returns them from toString.
 * close and flush do nothing, so the collected text stays readable and writable after close. Null
 * arrays and strings passed to write are ignored, while append(null) adds the text "null", as
 * StringBuilder does.
 */
package com.dralanor.org.apache.commons.io.output;

import java.io.Serializable;
import java.io.Writer;

public class StringBuilderWriter extends Writer implements Serializable {

    private final StringBuilder builder;

    public StringBuilderWriter() {
        builder = new StringBuilder();
    }

    public StringBuilderWriter(int capacity) {
        builder = new StringBuilder(capacity);
    }

    @Override
    public Writer append(char value) {
        builder.append(value);
        return this;
    }

    @Override
    public Writer append(CharSequence value) {
        builder.append(value);
        return this;
    }

    @Override
    public Writer append(CharSequence value, int start, int end) {
        builder.append(value, start, end);
        return this;
    }

    @Override
    public void close() {
    }

    @Override
    public void flush() {
    }

    @Override
    public void write(String value) {
        if (value != null) {
            builder.append(value);
        }
    }

    @Override
    public void write(char[] value, int offset, int count) {
        if (value != null) {
            builder.append(value, offset, count);
        }
    }

    @Override
    public String toString() {
        return builder.toString();
    }
}

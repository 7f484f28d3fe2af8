package com.dralanor.scratch.http.body;

import java.io.Closeable;
import java.io.IOException;
import java.util.Collection;

final class Closeables {

    private Closeables() {
    }

    /**
     * Closes each one; a failure to close is ignored and the others are still closed.
     */
    static void closeAll(Collection<? extends Closeable> closeables) {
        for (Closeable closeable : closeables) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}

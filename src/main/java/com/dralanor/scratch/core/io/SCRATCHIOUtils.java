package com.dralanor.scratch.core.io;

import java.io.Closeable;
import java.io.IOException;
import java.util.Collection;

public final class SCRATCHIOUtils {

    private SCRATCHIOUtils() {
    }

    /**
     * Closes each one; a failure to close is ignored and the others are still closed.
     */
    public static void closeQuietly(Collection<? extends Closeable> closeables) {
        for (Closeable closeable : closeables) {
            closeQuietly(closeable);
        }
    }

    /**
     * A null or a failure to close is ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // ignore
        }
    }
}

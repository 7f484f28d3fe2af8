package com.dralanor.scratch.core;

import java.io.IOException;

/**
 * Carries an IOException out of code that cannot declare it.
 */
public class IoRuntimeException extends RuntimeException {

    public IoRuntimeException(IOException cause) {
        super(cause);
    }
}

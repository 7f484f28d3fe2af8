/*
 * Unchecked exception that carries another throwable as its cause, so callers need not declare it.
 */
package com.dralanor.scratch.core;

public class ScratchException extends RuntimeException {

    public ScratchException(Throwable throwable) {
        super(throwable);
    }
}

package com.dralanor.gohttp.exception;

/**
 * The request could not be sent or its answer could not be read.
 */
public class GoRequestException extends Exception {
    public GoRequestException(String message, Throwable cause) {
        super(message, cause);
    }
}

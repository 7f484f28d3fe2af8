package com.dralanor.scratch.core;

/**
 * Thrown by a response mapper that cannot turn a body into its model; the HTTP operation turns it
 * into an HttpException2 result.
 */
public class ConversionException extends RuntimeException {

    public ConversionException(String message, Throwable cause) {
        super(message, cause);
    }
}

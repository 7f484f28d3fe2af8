/*
 * Unchecked exception carrying a message and the cause of a failed response conversion.
 */
package com.dralanor.scratch.http;

public class HttpException2 extends RuntimeException {

    public HttpException2(String message, Throwable cause) {
        super(message, cause);
    }

}

/*
 * Exception carrying a server status code and the raw response body. For code 503, the message
 * reads "Received server code = 503".
 */
package com.dralanor.gohttp.exception;

public class GoRequestServerException extends Exception {
    private int statusCode;
    private byte[] body;

    public GoRequestServerException(int code, byte[] body) {
        super("Received server code = " + code);
        this.statusCode = code;
        // Keeps the caller's array as given.
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public byte[] getBody() {
        return body;
    }
}

package com.misalia.host.model;

/**
 * What an operation answers to a request: an HTTP status code and a string body. Subclasses fix
 * the code and say how the body is sent.
 */
public class RequestResponse {

    private final int code;
    private final String body;

    public RequestResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public int code() {
        return code;
    }

    public String body() {
        return body;
    }

}

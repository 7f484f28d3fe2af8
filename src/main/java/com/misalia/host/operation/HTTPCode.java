/*
 * Integer HTTP status codes used by the response classes.
 */
package com.misalia.host.operation;

public class HTTPCode {
    public static final int OK = 200;
    public static final int FORBIDDEN = 403;
    public static final int SERVER_ERROR = 500;
    public static final int NOT_FOUND = 404;
}

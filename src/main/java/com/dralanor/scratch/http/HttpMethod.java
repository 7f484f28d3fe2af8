package com.dralanor.scratch.http;

/**
 * Enumeration of available HTTP methods
 */
public enum HttpMethod {
    /**
     * AbstractHttpOperation switches over every constant, so a new one needs a case there.
     */
    GET,
    POST,
    DELETE,
    PUT,
    PATCH,
    HEAD
}

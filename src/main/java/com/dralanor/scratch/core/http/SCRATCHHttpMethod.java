/*
 * HTTP verbs; createRequest falls back to GET for unlisted values.
 */
package com.dralanor.scratch.core.http;

public enum SCRATCHHttpMethod {
    GET,
    POST,
    DELETE,
    PUT,
    PATCH,
}

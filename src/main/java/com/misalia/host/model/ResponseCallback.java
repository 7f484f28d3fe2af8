/*
 * Receives the response that an operation's execute method produces.
 */
package com.misalia.host.model;

public interface ResponseCallback {
    void callback(RequestResponse response);
}

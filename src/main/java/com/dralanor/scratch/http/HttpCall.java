/*
 * One issued request: a listener for its outcome, its URL and method, and cancellation.
 */
package com.dralanor.scratch.http;

public interface HttpCall {
    void setListener(HttpOperationListener response);

    String getUrl();

    String getMethod();

    void cancel();
}

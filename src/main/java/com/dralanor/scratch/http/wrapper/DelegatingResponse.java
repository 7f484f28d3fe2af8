/*
 * Wraps another HttpResponse2 and forwards each of its four accessors unchanged to it. A subclass
 * can override any single accessor and keep the rest forwarded.
 */
package com.dralanor.scratch.http.wrapper;

import com.dralanor.scratch.http.HttpResponse2;
import com.dralanor.scratch.json.JsonDocument;

import java.io.InputStream;

public class DelegatingResponse implements HttpResponse2 {
    private final HttpResponse2 delegate;

    public DelegatingResponse(HttpResponse2 response) {
        delegate = response;
    }

    @Override
    public InputStream getInputStream() {
        return delegate.getInputStream();
    }

    @Override
    public JsonDocument getBody() {
        return delegate.getBody();
    }

    @Override
    public int getStatusCode() {
        return delegate.getStatusCode();
    }

    @Override
    public String getContentType() {
        return delegate.getContentType();
    }
}

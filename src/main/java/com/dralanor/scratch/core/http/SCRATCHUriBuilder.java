/*
 * Builds a URL string from a base path, ordered path segments and query parameters, encoding
 * segments and query parts with SCRATCHURIEncoder. toString assembles the text anew on each call.
 * asHttpGetRequestParameter wraps a snapshot of that text as a GET request parameter.
 */
package com.dralanor.scratch.core.http;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SCRATCHUriBuilder {
    private final List<String> pathSegments = new ArrayList<String>();
    /**
     * A HashMap, so a repeated name keeps only its last value and parameters come out in no fixed
     * order.
     */
    private final Map<String, String> queryParameters = new HashMap<String, String>();
    protected String basePath;

    public SCRATCHUriBuilder setBasePath(final String basePath) {
        this.basePath = basePath;
        return this;
    }

    public SCRATCHUriBuilder addPathSegment(final String pathSegment) {
        pathSegments.add(pathSegment);
        return this;
    }

    public SCRATCHUriBuilder addPathSegment(final int pathSegment) {
        pathSegments.add(Integer.toString(pathSegment));
        return this;
    }

    public SCRATCHUriBuilder addQueryParameter(final String name, final String value) {
        queryParameters.put(name, value);
        return this;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();

        if (basePath != null) {
            sb.append(basePath);
        }

        // Drops one trailing slash so the '/' added before each segment is not doubled; "a//"
        // becomes "a/".
        if (sb.length() > 0 && sb.charAt(sb.length() - 1) == '/') {
            sb.deleteCharAt(sb.length() - 1);
        }

        for (String pathSegment : pathSegments) {
            sb.append('/');
            sb.append(SCRATCHURIEncoder.encode(pathSegment, SCRATCHUriComponent.PATH_SEGMENT));
        }

        if (!queryParameters.isEmpty()) {
            sb.append('?');

            for (Map.Entry<String, String> entry : queryParameters.entrySet()) {
                sb.append(SCRATCHURIEncoder.encode(entry.getKey(), SCRATCHUriComponent.QUERY));
                // A null value writes the bare name with no '='.
                if (entry.getValue() != null) {
                    sb.append('=');
                    sb.append(SCRATCHURIEncoder.encode(entry.getValue(), SCRATCHUriComponent.QUERY_PARAM));
                }

                sb.append('&');
            }

            // Removes the '&' left after the last parameter.
            sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }

    public SCRATCHUriBuilder addPathSegments(final String[] pathSegments) {
        Collections.addAll(this.pathSegments, pathSegments);
        return this;
    }

    public SCRATCHHttpRequestParameter asHttpGetRequestParameter() {
        // Snapshot of the URL, so builder changes after this call do not affect the returned
        // parameter.
        final String urlString = toString();
        return new SCRATCHUriBuilder$1(this, urlString);
    }
}

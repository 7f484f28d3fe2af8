/*
 * Request parameter made by SCRATCHUriBuilder.asHttpGetRequestParameter. It returns the URL string
 * fixed when it was created, with GET and the other defaults from its parent.
 */
package com.dralanor.scratch.core.http;

class SCRATCHUriBuilder$1 extends SCRATCHAbstractHTTPRequestParameter {
    final SCRATCHUriBuilder uriBuilder;
    final String urlString;

    SCRATCHUriBuilder$1(final SCRATCHUriBuilder uriBuilder, final String urlString) {
        this.uriBuilder = uriBuilder;
        this.urlString = urlString;
    }

    @Override
    public String getRequestPath() {
        return urlString;
    }
}

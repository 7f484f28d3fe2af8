/*
 * Mutable per-request settings read by HttpRequest2. The two timeouts become the status codes of
 * timeout errors, and the cache flag picks how cancel() stops a request.
 */
package com.dralanor.scratch.c.s.request;

public class RequestConfig {
    /**
     * Both timeouts default to 500 and caching is off, matching the builder's defaults.
     */
    private int connectTimeout = 500;
    private int readTimeout = 500;
    private boolean cacheEnabled = false;

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public static class RequestConfigBuilder {
        private int connectTimeout = 500;
        private int readTimeout = 500;
        private boolean cacheEnabled = false;

        public RequestConfigBuilder() {
        }

        /**
         * Copies the builder's fields, which start at the same defaults, into a new RequestConfig.
         */
        public RequestConfig build() {
            RequestConfig requestConfig = new RequestConfig();
            requestConfig.setConnectTimeout(connectTimeout);
            requestConfig.setReadTimeout(readTimeout);
            requestConfig.setCacheEnabled(cacheEnabled);
            return requestConfig;
        }
    }
}

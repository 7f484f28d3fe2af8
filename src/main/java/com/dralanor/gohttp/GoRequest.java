/*
 * Describes one HTTP request and runs it. GoRequestBuilder collects settings, and build copies
 * them onto a new GoRequest, supplying a DummyLogStrategy and an OkHttpGoRequestExecutor when none
 * was set. execute passes the request through these steps in order: validation, optional
 * authentication, logging, the executor and the response transformer. getEncodedUrl and
 * getEncodedBody turn the query and body parameter maps into URL-encoded text. The cancelled flag
 * is volatile, so cancel can set it from another thread while execute runs.
 */
package com.dralanor.gohttp;

import com.dralanor.gohttp.executor.ExecutorResponse;
import com.dralanor.gohttp.executor.GoRequestExecutor;
import com.dralanor.gohttp.executor.OkHttpGoRequestExecutor;
import com.dralanor.gohttp.log.DummyLogStrategy;
import validation.RequestValidator;
import com.dralanor.gohttp.transformer.ResponseTransformer;
import com.dralanor.gohttp.exception.GoRequestException;
import com.dralanor.gohttp.exception.GoRequestServerException;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class GoRequest {
    /**
     * Private, so outside code gets instances through GoRequestBuilder.build.
     */
    private GoRequest() {
    }

    /**
     * Until set, fields keep Java defaults (null, 0, false), except method, which starts as GET,
     * and compression, which starts as NONE; each setter returns the builder so calls can be
     * chained.
     */
    public static class GoRequestBuilder {
        private String url;
        private Class responseClass;
        private Map<String, String> queryParams;
        private Map<String, String> bodyParams;
        private Map<String, String> headers;
        private Method method = Method.GET;
        private byte[] body;
        private InputStream bodyInputStream;
        private String bodyContentType;
        private Compression compression = Compression.NONE;
        private String defaultResponseCharset;
        private LogStrategy logStrategy;
        private AuthStrategy authStrategy;
        private ResponseTransformer transformer;
        private GoRequestExecutor executor;
        private long timeout;
        private boolean deduceBodyLength;
        private CachePolicy cachePolicy;

        /**
         * Each call creates a new GoRequest, so one builder can produce several requests. Maps,
         * the body array and the stream are passed by reference, so those requests all share the
         * same objects.
         */
        public GoRequest build() {

            final GoRequest goRequest = new GoRequest();
            goRequest.setUrl(url);
            goRequest.setResponseClass(responseClass);
            goRequest.setQueryParams(queryParams);
            goRequest.setBodyParams(bodyParams);
            goRequest.setHeaders(headers);
            goRequest.setMethod(method);
            goRequest.setBody(body);
            goRequest.setBodyInputStream(bodyInputStream);
            goRequest.setBodyContentType(bodyContentType);
            goRequest.setBodyCompression(compression);
            goRequest.setDefaultResponseCharset(defaultResponseCharset);
            // A missing log strategy becomes a DummyLogStrategy, so execute can call logStrategy
            // without a null check.
            goRequest.setLogStrategy(logStrategy == null ? new DummyLogStrategy() : logStrategy);
            goRequest.setAuthStrategy(authStrategy);
            goRequest.setTransformer(transformer);
            // Likewise, a missing executor falls back to an OkHttpGoRequestExecutor.
            goRequest.setExecutor(executor == null ? new OkHttpGoRequestExecutor() : executor);
            goRequest.setTimeout(timeout);
            goRequest.setDeduceBodyLength(deduceBodyLength);
            goRequest.setCachePolicy(cachePolicy);
            return goRequest;
        }

        public GoRequestBuilder setResponseClass(Class responseClass) {
            this.responseClass = responseClass;
            return this;
        }

        public GoRequestBuilder setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public GoRequestBuilder setBodyInputStream(InputStream bodyInputStream) {
            this.bodyInputStream = bodyInputStream;
            return this;
        }

        public GoRequestBuilder setBodyContentType(String bodyContentType) {
            this.bodyContentType = bodyContentType;
            return this;
        }

        public GoRequestBuilder setLogStrategy(LogStrategy logStrategy){
            this.logStrategy = logStrategy;
            return this;
        }

        public GoRequestBuilder setTransformer(ResponseTransformer transformer) {
            this.transformer = transformer;
            return this;
        }

        public GoRequestBuilder setExecutor(GoRequestExecutor executor) {
            this.executor = executor;
            return this;
        }

        /**
         * Left at 0 when never called.
         */
        public GoRequestBuilder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public GoRequestBuilder setCachePolicy(CachePolicy cachePolicy) {
            this.cachePolicy = cachePolicy;
            return this;
        }
    }

    private String url;
    private Class responseClass;
    private Map<String, String> queryParams;
    private Map<String, String> bodyParams;
    private Map<String, String> headers;
    private Method method;
    private byte[] body;
    private InputStream bodyInputStream;
    private String bodyContentType;
    private Compression compression = Compression.NONE;
    private String defaultResponseCharset;
    private LogStrategy logStrategy;
    private AuthStrategy authStrategy;
    private ResponseTransformer transformer;
    private GoRequestExecutor executor;
    private long timeout;
    private CachePolicy cachePolicy;
    private boolean deduceBodyLength;

    /**
     * Written by markCancelled and read by isCancelled. It is volatile so a cancel from another
     * thread is seen by a thread inside execute without locking.
     */
    private volatile boolean cancelled = false;


    /**
     * Returns null instead of a response when the request was cancelled before the executor
     * returned or while the transformer ran. Exceptions from validation, authentication, the
     * executor or the transformer propagate unchanged.
     */
    public <T> GoResponse<T> execute() throws GoRequestException, GoRequestServerException, InterruptedException {
        GoResponse<T> response = null;

        // Runs before authentication and logging, so neither one is reached for a request that
        // validation rejects by throwing.
        RequestValidator.validate(this);

        if (authStrategy != null) {
            // The strategy receives this request itself, so it can change it before sending, for
            // example through addHeader.
            authStrategy.authenticate(this);
        }

        logStrategy.logBeforeSendingRequest(this);

        ExecutorResponse executionResult = executor.execute(this);

        // Checked after the exchange returns. If cancel was called meanwhile, nothing is logged or
        // transformed and the method returns null.
        if(!isCancelled()) {
            logStrategy.logSuccessResponseReceived(this, executionResult.getStatusCode(), executionResult.getMessage(), executionResult.getHeaders());

            response = transformer.<T>transform(executionResult, responseClass);

            // A second check: a cancel arriving while the transformer runs also discards the
            // transformed response.
            if(!isCancelled()) {
                // Body and status code are set from the executor result after transforming,
                // whatever the transformer produced.
                response.setBody(executionResult.getBody());
                response.setStatusCode(executionResult.getStatusCode());
            } else {
                response = null;
            }
        }

        return response;
    }

    public void markCancelled() {
        this.cancelled = true;
    }

    public void cancel() {
        // The executor checks isCancelled before and after the exchange.
        markCancelled();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * The query string is added only for a non-null, non-empty map. For example, url "/items" with
     * {q="a b"} gives "/items?q=a+b".
     */
    public String getEncodedUrl() {
        StringBuilder builder = new StringBuilder(getUrl());
        if (null != getQueryParams() && !getQueryParams().isEmpty()) {
            builder.append("?");
            builder.append(encodeParams(getQueryParams()));
        }

        return builder.toString();
    }

    /**
     * Raw body bytes take precedence over body params, and the stored array itself is returned,
     * not a copy. With neither set, or with only an empty params map, the result is an empty
     * array. For example, {name="Jo"} gives the UTF-8 bytes of "name=Jo".
     */
    public byte[] getEncodedBody() throws UnsupportedEncodingException {
        byte[] result = new byte[0];
        if (null != getBody()) {
            result = getBody();
        } else if (null != getBodyParams() && !getBodyParams().isEmpty()) {
            result = encodeParams(getBodyParams()).getBytes("UTF-8");
        }
        return result;
    }

    /**
     * Joins key=value pairs in the map's iteration order, URL-encoding both keys and values. For
     * example, {a="1", b="x&y"} gives "a=1&b=x%26y".
     */
    private String encodeParams(Map<String, String> params) {
        String encoded;
        if (null != params) {
            StringBuilder builder = new StringBuilder();

            try {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    builder.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                    builder.append('=');
                    builder.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                    builder.append('&');
                }
                encoded = builder.toString();

                // Each pair is written with a trailing '&', so the last one is removed. An empty
                // map leaves the builder empty, and the length check then returns "".
                if (encoded.length() > 0 && encoded.charAt(encoded.length() - 1) == '&') {
                    encoded = encoded.substring(0, encoded.length() - 1);
                }

            } catch (UnsupportedEncodingException e) {
                // Java platforms are required to support UTF-8, so this checked exception is
                // rethrown as an unchecked one instead of being declared.
                throw new RuntimeException("Encoding not supported: UTF-8", e);
            }

        } else {
            encoded = "";
        }
        return encoded;
    }

    public enum Method {
        GET, POST, DELETE, PUT, HEAD, PATCH
    }

    public enum Compression {
        /**
         * NONE has no header value, so getHeaderValue returns null for it.
         */
        NONE(null),
        GZIP("gzip"),
        DEFLATE("deflate");

        private String headerValue;

        Compression(String headerValue) {
            this.headerValue = headerValue;
        }

        public String getHeaderValue() {
            return headerValue;
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setResponseClass(Class responseClass) {
        this.responseClass = responseClass;
    }

    public void setQueryParams(Map<String, String> queryParams) {
        this.queryParams = queryParams;
    }

    public void setBodyParams(Map<String, String> bodyParams) {
        this.bodyParams = bodyParams;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public void setBodyInputStream(InputStream bodyInputStream) {
        this.bodyInputStream = bodyInputStream;
    }

    public void setBodyContentType(String bodyContentType) {
        this.bodyContentType = bodyContentType;
    }

    public void setBodyCompression(Compression compression) {
        this.compression = compression;
    }

    public void setDefaultResponseCharset(String defaultResponseCharset) {
        this.defaultResponseCharset = defaultResponseCharset;
    }

    public void setLogStrategy(LogStrategy logStrategy) {
        this.logStrategy = logStrategy;
    }

    public void setAuthStrategy(AuthStrategy authStrategy) {
        this.authStrategy = authStrategy;
    }

    public void setTransformer(ResponseTransformer transformer) {
        this.transformer = transformer;
    }

    public void setExecutor(GoRequestExecutor executor) {
        this.executor = executor;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setDeduceBodyLength(boolean deduceBodyLength) {
        this.deduceBodyLength = deduceBodyLength;
    }

    public String getUrl() {
        return url;
    }

    public Class getResponseClass() {
        return responseClass;
    }

    public Map<String, String> getQueryParams() {
        return queryParams;
    }

    public Map<String, String> getBodyParams() {
        return bodyParams;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Method getMethod() {
        return method;
    }

    public byte[] getBody() {
        return body;
    }

    public InputStream getBodyInputStream() {
        return bodyInputStream;
    }

    public String getBodyContentType() {
        return bodyContentType;
    }

    public Compression getBodyCompression() {
        return compression;
    }

    public LogStrategy getLogStrategy() {
        return logStrategy;
    }

    public ResponseTransformer getTransformer() {
        return transformer;
    }

    public long getTimeout() {
        return timeout;
    }

    public CachePolicy getCachePolicy() {
        return this.cachePolicy;
    }

    public void setCachePolicy(CachePolicy cachePolicy) {
        this.cachePolicy = cachePolicy;
    }

    /**
     * Needs both a body stream and the deduceBodyLength flag. A stream alone, or the flag alone,
     * gives false.
     */
    public boolean canDeduceBodyLength() {
        return getBodyInputStream() != null && deduceBodyLength;
    }

    /**
     * The header map is created lazily on first use. When a map was handed to setHeaders, that
     * same map is modified, and a repeated key replaces the earlier value.
     */
    public void addHeader(String key, String value) {
        if (headers == null) {
            headers = new HashMap<String, String>();
        }
        headers.put(key, value);
    }

    @Override
    public String toString() {
        // Includes the encoded URL built by getEncodedUrl. A byte body is shown as text decoded
        // with the platform default charset.
        return "GoRequest{" +
                "encodedUrl='" + getEncodedUrl() + '\'' +
                ", url='" + url + '\'' +
                ", clazz=" + responseClass +
                ", queryParams=" + queryParams +
                ", bodyParams=" + bodyParams +
                ", headers=" + headers +
                ", method=" + method +
                ", body=" + (body == null ? "" : new String(body)) +
                ", bodyInputStream=" + bodyInputStream +
                ", bodyContentType='" + bodyContentType + '\'' +
                ", defaultResponseCharset='" + defaultResponseCharset + '\'' +
                ", logStrategy=" + logStrategy +
                ", authStrategy=" + authStrategy +
                ", transformer=" + transformer +
                ", goRequestExecutor=" + executor +
                ", timeout=" + timeout +
                ", deduceBodyLength=" + deduceBodyLength +
                '}';
    }

    public enum CachePolicy {
        USE_PROTOCOL_CACHE_POLICY, RELOAD_IGNORING_CACHE_DATA
    }
}

/*
 * Carries what one HTTP exchange needs and runs it. Builder supplies the listener, decoder,
 * executor, headers, timeout, cache settings and body stream. The address, method, params,
 * compression and streaming flag are set later through the built Request's own setters. execute
 * hands the request to its executor, reports the response to the listener, decodes it into a
 * Resource and stamps the status code, checking the cancel mark after the exchange and again after
 * decoding. getFullUrl and getBody form-encode the query and body maps with the same helper.
 */
package lib.http.request;

import app.decode.ResourceDecoder;
import errors.RequestException;
import errors.ServerErrorException;
import transport.RequestExecutor;
import transport.Response;
import vendor.common.http.Resource;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * One HTTP request, built through Builder and run on the calling thread by its RequestExecutor.
 * The cache key is the request's address: getUrl() returns it and getFullUrl() adds the query
 * params.
 */
public class Request {

    public enum Method {
        GET, POST, DELETE, PUT, HEAD, PATCH
    }

    /**
     * Each value carries its content-encoding name; NONE carries null in place of a name.
     */
    public enum Compression {
        NONE(null),
        GZIP("gzip"),
        DEFLATE("deflate");

        private final String encodingName;

        Compression(String encodingName) {
            this.encodingName = encodingName;
        }

        public String getEncodingName() {
            return encodingName;
        }
    }

    public enum CachePolicy {
        USE_PROTOCOL_CACHE_POLICY, RELOAD_IGNORING_CACHE_DATA
    }

    /**
     * build copies these fields into a new Request, so one builder can make several requests. The
     * headers map and stream are passed by reference, not copied, and unset fields stay null,
     * false or 0.
     */
    public static class Builder {
        private RequestListener listener;
        private Map<String, String> headers;
        private ResourceDecoder decoder;
        private Class resourceClass;
        private RequestExecutor executor;
        private long timeout;
        private CachePolicy cachePolicy;
        private boolean cacheEnabled;
        private InputStream stream;
        private String contentType;

        /**
         * Stores the RequestListener. execute calls it without a null check, so a built request
         * needs one.
         */
        public Builder setEndpoint(RequestListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder setDecoder(ResourceDecoder decoder) {
            this.decoder = decoder;
            return this;
        }

        public Builder setResourceClass(Class resourceClass) {
            this.resourceClass = resourceClass;
            return this;
        }

        public Builder setExecutor(RequestExecutor executor) {
            this.executor = executor;
            return this;
        }

        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setCachePolicy(CachePolicy cachePolicy) {
            this.cachePolicy = cachePolicy;
            return this;
        }

        public Builder setCacheEnabled(boolean cacheEnabled) {
            this.cacheEnabled = cacheEnabled;
            return this;
        }

        public Builder setStream(InputStream stream) {
            this.stream = stream;
            return this;
        }

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Request build() {
            Request request = new Request();
            request.listener = listener;
            request.headers = headers;
            request.decoder = decoder;
            request.resourceClass = resourceClass;
            request.executor = executor;
            request.timeout = timeout;
            request.cachePolicy = cachePolicy;
            request.cacheEnabled = cacheEnabled;
            request.stream = stream;
            request.contentType = contentType;
            return request;
        }
    }

    private String url;
    private Method method = Method.GET;
    private Map<String, String> headers;
    private Map<String, String> params;
    private Map<String, String> queryParams;
    private RequestListener listener;
    private ResourceDecoder decoder;
    private Class resourceClass;
    private RequestExecutor executor;
    private long timeout;
    private CachePolicy cachePolicy;
    private boolean cacheEnabled;
    private InputStream stream;
    private String contentType;
    private Compression compression = Compression.NONE;
    private boolean streaming;
    private boolean followRedirects = true;
    /**
     * Volatile so that a cancel from another thread is seen by the checks in execute on the thread
     * running it.
     */
    private volatile boolean cancelled;

    private Request() {
    }

    /**
     * Returns null when the request is cancelled before or during the exchange.
     */
    @SuppressWarnings("unchecked")
    public <T> Resource<T> execute() throws RequestException, ServerErrorException, InterruptedException {
        // The listener hears of the request before the executor runs it. If the executor returns
        // null, the call ends with null before onSuccessResponse.
        listener.beforeRequest(this);
        Response response = executor.execute(this);
        if (response == null || isCancelled()) {
            return null;
        }
        // onSuccessResponse fires before decoding, so it is called even when decoding then fails
        // or a cancel arrives during it.
        listener.onSuccessResponse(this, response.getStatusCode(), response.getMessage(), response.getHeaders());
        Resource<T> resource = decoder.decode(response, resourceClass);
        // A cancel that lands during decoding still discards the decoded resource.
        if (isCancelled()) {
            return null;
        }
        // The status code is set here after decoding, so the decoder does not have to set it.
        resource.setStatusCode(response.getStatusCode());
        return resource;
    }

    /**
     * Only marks the request; the executor checks the mark before and after the exchange.
     */
    public void cancel() {
        cancelled = true;
    }

    /**
     * Marks the request and has the executor drop its connection at once.
     */
    public void cancelAndInterrupt() {
        cancel();
        executor.cancel(this);
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * The cache key and the address are one field, which getUrl and getFullUrl both read.
     */
    public void setCacheKey(String cacheKey) {
        this.url = cacheKey;
    }

    public String getUrl() {
        return url;
    }

    public String getFullUrl() {
        if (queryParams == null || queryParams.isEmpty()) {
            return url;
        }
        return url + "?" + encode(queryParams);
    }

    /**
     * The body params, form-encoded; an empty array when there are none.
     */
    public byte[] getBody() throws UnsupportedEncodingException {
        if (params == null || params.isEmpty()) {
            return new byte[0];
        }
        // Uses the same form encoding as the query string, as UTF-8 bytes, with pairs in the map's
        // iteration order.
        return encode(params).getBytes("UTF-8");
    }

    private static String encode(Map<String, String> values) {
        StringBuilder builder = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : values.entrySet()) {
                // Separators go only between pairs, so {a=1, b=2} becomes a=1&b=2 in iteration
                // order, and an empty map gives an empty string.
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                builder.append('=');
                builder.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run.
            throw new RuntimeException("Encoding not supported: UTF-8", e);
        }
        return builder.toString();
    }

    /**
     * A body stream is sent with a Content-Length unless it is to be streamed in chunks.
     */
    public boolean isFixedLength() {
        // A request with no body stream is never fixed-length, whatever the streaming flag says.
        return stream != null && !streaming;
    }

    public void addHeader(String key, String value) {
        // The map is created on first use, so a request built without headers can still take them
        // one at a time.
        if (headers == null) {
            headers = new HashMap<String, String>();
        }
        headers.put(key, value);
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    public Method getMethod() {
        return method;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setQueryParams(Map<String, String> queryParams) {
        this.queryParams = queryParams;
    }

    public void setCompression(Compression compression) {
        this.compression = compression;
    }

    public Compression getCompression() {
        return compression;
    }

    public void setStreaming(boolean streaming) {
        this.streaming = streaming;
    }

    public boolean isFollowRedirects() {
        return followRedirects;
    }

    public long getTimeout() {
        return timeout;
    }

    public CachePolicy getCachePolicy() {
        return cachePolicy;
    }

    public InputStream getBodyStream() {
        return stream;
    }

    public String getContentType() {
        return contentType;
    }

    public RequestListener getListener() {
        return listener;
    }
}

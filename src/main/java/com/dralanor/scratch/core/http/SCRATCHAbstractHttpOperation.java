package com.dralanor.scratch.core.http;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.Strings;
import com.dralanor.scratch.core.cache.Cache;
import com.dralanor.scratch.core.http.error.DefaultErrorMapper;
import com.dralanor.scratch.core.http.error.ErrorMapper;
import com.dralanor.scratch.core.json.SCRATCHJsonParserException;
import com.dralanor.scratch.core.operation.AbstractOperation;
import com.dralanor.scratch.core.operation.OperationCallback;
import com.dralanor.scratch.core.operation.OperationResult;
import com.dralanor.scratch.core.operation.SCRATCHError;
import com.dralanor.scratch.core.operation.SCRATCHJsonParserError;
import com.dralanor.scratch.core.operation.SCRATCHQueueTask;
import com.dralanor.scratch.core.operation.TaskExecutor;
import com.dralanor.scratch.core.operation.TaskQueue;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * HTTP operation that starts by queuing itself. On execution it loads cached headers, builds the
 * call for getHttpMethod(), runs it and converts the response on the executor. Subclasses supply
 * the path and the parsing.
 */
public abstract class SCRATCHAbstractHttpOperation<T> extends AbstractOperation<T> {
    protected final Cache cache;
    private final TaskQueue queue;
    protected String baseUrl;
    protected HttpClient client;
    protected HttpNetworkCall networkCall;
    protected ErrorMapper errorMapper = new DefaultErrorMapper();
    protected int timeout;
    protected CachePolicy cachePolicy;
    private Map<String, String> requestHeaders;

    public SCRATCHAbstractHttpOperation(String baseUrl,
                                        TaskQueue queue,
                                        OperationCallback callback,
                                        TaskExecutor executor,
                                        HttpClient client,
                                        Cache cache,
                                        int timeout,
                                        CachePolicy cachePolicy) {
        super(callback, executor);
        this.queue = queue;
        this.client = client;
        this.baseUrl = baseUrl;
        this.cache = cache;
        this.timeout = timeout;
        this.cachePolicy = cachePolicy;
    }

    @Override
    public synchronized void start() {
        queue.enqueue(this);
    }

    @Override
    protected void onExecute() {
        // Abort is checked before sending, before performing and before onComplete, so an abort at
        // any of these points stops the rest of the sequence.
        if (!isAbortRequested()) {
            sendRequest(new Runnable() {
                @Override
                public void run() {
                    if (!isAbortRequested()) {
                        performRequest();
                        if (!isAbortRequested()) {
                            onComplete();
                        }
                    }
                }
            });
        }
    }

    /**
     * Not a pure query: when an abort is pending and the operation has not finished, it records
     * the aborted result itself.
     */
    private boolean isAbortRequested() {
        boolean aborted = abortRequested.get();
        if (aborted && !finished.get()) {
            setResult(createAbortedResult());
        }
        return aborted;
    }

    protected void performRequest() {
        networkCall.execute(new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                processResponse(response);
            }

            @Override
            public void onFailure(HttpFailure failure) {
                // Whether to retry depends only on the cache's verdict for this URL, status, date
                // and the headers sent. A retry reruns the whole sequence, including the header
                // load and abort checks.
                boolean shouldRetry = handleFailure(networkCall.getUrl(), failure, requestHeaders);
                if (shouldRetry) {
                    onExecute();
                } else {
                    handleFailure(failure);
                }
            }
        });
    }

    protected void processResponse(final HttpResponse response) {
        // Conversion runs on the executor at the operation's priority. A cancel that lands after
        // the response arrived still yields the aborted result.
        executor.enqueue(new SCRATCHQueueTask() {
            @Override
            public void execute() {
                OperationResult<T> result;
                if (isCancelled()) {
                    result = createAbortedResult();
                } else {
                    result = convertResponse(response);
                }
                setResult(result);
            }

            @Override
            public SCRATCHQueueTask.Priority getPriority() {
                return SCRATCHAbstractHttpOperation.this.priority;
            }
        });
    }

    protected void handleFailure(HttpFailure failure) {
        // The mapped failure takes the same conversion path as a real response, so its status code
        // decides between parse and error result.
        processResponse(errorMapper.map(failure));
    }

    protected boolean handleFailure(String httpRequestUrl, HttpFailure failure, Map<String, String> requestHeaders) {
        // Without a cache a failure is never retried.
        return cache != null && cache.isValid(httpRequestUrl, failure.getStatusCode(), failure.getDate(), requestHeaders);
    }

    protected void loadCachedHeaders(String requestUrl, final HeadersListener listener) {
        if (cache != null) {
            // Cached headers reach the listener through the executor. Without a cache the listener
            // runs at once on the calling thread.
            cache.load(requestUrl, new Cache.CacheListener() {
                @Override
                public void onCacheLoaded(final Map<String, String> map) {
                    executor.enqueue(new SCRATCHQueueTask() {
                        @Override
                        public void execute() {
                            listener.onHeadersLoaded(map);
                        }

                        @Override
                        public SCRATCHQueueTask.Priority getPriority() {
                            return SCRATCHAbstractHttpOperation.this.priority;
                        }
                    });

                }
            });
        } else {
            // This map is immutable, but sendRequest copies it before use.
            listener.onHeadersLoaded(Collections.EMPTY_MAP);
        }
    }

    protected Map<String, Object> getParams() {
        // Default is no parameters. A new map is returned on every call.
        return new HashMap<>();
    }

    protected OperationResult<T> convertResponse(HttpResponse response) {
        try {
            // Only 2xx is parsed: 204 goes to parseResponse, while 304 or 404 become an error
            // result carrying that status.
            if (response.getStatusCode() >= 200 && response.getStatusCode() < 300) {
                return parseResponse(response);
            } else {
                return createErrorResult(response.getStatusCode(), response);
            }
        } catch (RuntimeException runtimeException) {
            RuntimeException realException = runtimeException;
            if (!(realException instanceof SCRATCHJsonParserException)) {
                String message = buildConversionErrorMessage(response);
                throw new SCRATCHHttpResponseConvertionRuntimeException(message, realException);
            }
            return createJsonParserError((SCRATCHJsonParserException) realException);
        }
    }

    private String buildConversionErrorMessage(HttpResponse response) {
        StringBuilder sb = new StringBuilder("Error while converting http response.");
        sb.append("\n");
        sb.append("HttpRequestUrl: ").append(networkCall.getUrl());
        sb.append("\n");
        sb.append("HttpRequestMethod: ").append(networkCall.getMethod());
        sb.append("\n");
        sb.append("ResponseStatusCode: ").append(response.getStatusCode());
        return sb.toString();
    }

    protected OperationResult<T> createErrorResult(int statusCode, HttpResponse response) {
        OperationResult<T> result = createResult();
        result.setError(new SCRATCHError(statusCode, response.getErrorMessage()));
        return result;
    }

    protected abstract OperationResult<T> parseResponse(HttpResponse response);

    protected void sendRequest(final Runnable next) {
        // Built once so the cached-header lookup and the request use the same URL.
        final String url = buildUrl();
        final SCRATCHAbstractHttpOperation<T> self = this;
        loadCachedHeaders(url, new HeadersListener() {
            @Override
            public void onHeadersLoaded(Map<String, String> headers) {
                if (!isAbortRequested()) {
                    // Holds the same monitor as cancel(), so cancel sees either no call or a fully
                    // built one.
                    synchronized (self) {
                        // Copied so the request gets its own mutable map, separate from the one
                        // handed over by the cache.
                        requestHeaders = new HashMap<>(headers);
                        // Every SCRATCHHttpMethod constant needs a case here. An unhandled one
                        // leaves networkCall as it was, which is null on the first run.
                        switch (getHttpMethod()) {
                            case GET:
                                networkCall = client.get(url, getParams(), requestHeaders, timeout, cachePolicy);
                                break;
                            case POST:
                                networkCall = client.post(url, getParams(), requestHeaders, getBody(), timeout, cachePolicy);
                                break;
                            case PUT:
                                networkCall = client.put(url, getParams(), requestHeaders, getBody(), timeout, cachePolicy);
                                break;
                            case PATCH:
                                networkCall = client.patch(url, getParams(), requestHeaders, getBody(), timeout, cachePolicy);
                                break;
                            case DELETE:
                                networkCall = client.delete(url, getParams(), requestHeaders, getBody(), timeout, cachePolicy);
                                break;
                        }
                    }
                    // Runs outside the lock so the request executes without blocking cancel().
                    next.run();
                }
            }
        });
    }

    private String buildUrl() {
        String relativePath = getRelativePath();
        // Relative paths are appended to baseUrl after Strings.withTrailingSlash. Other paths are
        // used unchanged.
        return Urls.isRelative(relativePath) ? Strings.withTrailingSlash(baseUrl) + relativePath : relativePath;
    }

    protected abstract String getRelativePath();

    protected SCRATCHHttpMethod getHttpMethod() {
        return SCRATCHHttpMethod.GET;
    }

    protected RequestBody getBody() {
        return null;
    }

    @Override
    public synchronized void cancel() {
        if (networkCall != null) {
            networkCall.cancel();
        }

        super.cancel();
    }

    public void setErrorMapper(ErrorMapper errorMapper) {
        // Null is rejected here because the mapper is used on every failure that is not retried.
        Validate.notNull(errorMapper);
        this.errorMapper = errorMapper;
    }

    /**
     * Hook called once performRequest returns, only if no abort is pending. The response may not
     * be processed yet.
     */
    protected void onComplete() {

    }

    /**
     * Parser errors always carry code 0.
     */
    protected OperationResult<T> createJsonParserError(SCRATCHJsonParserException e) {
        OperationResult<T> result = createResult();
        result.setError(new SCRATCHJsonParserError(e));
        return result;
    }

    public interface HeadersListener {
        void onHeadersLoaded(Map<String, String> headers);
    }

    /**
     * Passed unchanged to the client on every request.
     */
    public enum CachePolicy {
        USE_PROTOCOL_CACHE_POLICY,
        RELOAD_IGNORING_CACHE_DATA
    }
}

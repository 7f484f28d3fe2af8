/*
 * Runs one HTTP request as a queued operation. start hands the operation to the scheduler, and
 * doExecute builds the URL, asks the interceptor for headers, creates the call for the chosen
 * method and attaches a listener. Successful responses are converted on the dispatcher queue
 * through parseBody. Failures either restart the flow, when the interceptor accepts them, or go
 * through the status classifier and error mapper. Cancellation is checked between the asynchronous
 * steps, and a pending cancel delivers a cancelled result if delivery has not started. Subclasses
 * supply the path and body parsing, and may override the method, parameters and body.
 */
package com.dralanor.scratch.http;

import com.dralanor.scratch.core.ConversionException;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.StringUtils;
import com.dralanor.scratch.core.Urls;
import com.dralanor.scratch.core.http.RequestInterceptor;
import com.dralanor.scratch.dispatch.BaseOperation;
import com.dralanor.scratch.dispatch.DefaultServiceError;
import com.dralanor.scratch.dispatch.HttpConversionError;
import com.dralanor.scratch.dispatch.MainThreadExecutor;
import com.dralanor.scratch.dispatch.OperationQueue;
import com.dralanor.scratch.dispatch.ResponseBodyError;
import com.dralanor.scratch.dispatch.Result;
import com.dralanor.scratch.dispatch.ScheduledTaskExecutor;
import com.dralanor.scratch.dispatch.Task;
import com.dralanor.scratch.c.s.errors.DefaultErrorMapper;
import com.dralanor.scratch.c.s.errors.ErrorMapper;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.JsonException;
import com.dralanor.scratch.listeners.Cancellables;

import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractHttpOperation<T> extends BaseOperation<T> {

    /**
     * Passed unchanged to every HttpClient method as the cachePolicy argument.
     */
    public enum CachePolicy {
        USE_PROTOCOL_CACHE_POLICY,
        RELOAD_IGNORING_CACHE_DATA,
    }

    /**
     * Used only by start, to queue this operation.
     */
    private final OperationQueue scheduler;

    /**
     * Turns non-success raw responses into errors in handleResponse; setErrorMapper rejects null
     * through Validate.notNull.
     */
    protected ErrorMapper errorMapper = new DefaultErrorMapper();
    /**
     * Decides success for both the raw and the converted response paths; the default counts 200 to
     * 299 as success.
     */
    private StatusClassifier statusClassifier = new DefaultStatusClassifier();

    protected HttpClient httpClient;
    /**
     * May be null; then headers load synchronously as an empty map and shouldUseCache returns
     * false.
     */
    protected final RequestInterceptor cache;
    /**
     * Assigned in executeWithHeaders while holding this operation's lock, the same lock cancel
     * takes; buildErrorMessage and the listener read it.
     */
    protected HttpCall call;
    protected String url;
    /**
     * Set only when a success response is converted, so that cancel can pass it to
     * Cancellables.cancel.
     */
    protected CancellableResponse response;
    protected int timeoutMs;
    protected CachePolicy cachePolicy;
    protected final boolean followRedirects;
    /**
     * Copy of the interceptor headers from the latest attempt, passed to shouldUseCache and
     * printed by toString; null until headers first arrive.
     */
    private Map<String, String> requestHeaders;
    /**
     * Not assigned in this class, so it defaults to false; it is forwarded as useCache to every
     * client method except head.
     */
    protected boolean cacheEnabled;

    public AbstractHttpOperation(String url, OperationQueue scheduler, MainThreadExecutor mainThreadExecutor, ScheduledTaskExecutor dispatcher, HttpClient httpClient, RequestInterceptor cache, int timeoutMs, CachePolicy cachePolicy, boolean followRedirects) {
        super(mainThreadExecutor, dispatcher);
        this.scheduler = scheduler;
        this.httpClient = httpClient;
        this.url = url;
        this.cache = cache;
        this.timeoutMs = timeoutMs;
        this.cachePolicy = cachePolicy;
        this.followRedirects = followRedirects;
    }

    protected abstract String getPath();

    /**
     * Reads call, so it needs a call already created by executeWithHeaders; the message has one
     * line each for URL, method and status.
     */
    private String buildErrorMessage(HttpResponse2 response) {
        return "Error while converting http response.\n" + "HttpRequestUrl: " + call.getUrl() + "\nHttpRequestMethod: " + call.getMethod() + "\nResponseStatusCode: " + response.getStatusCode();
    }

    /**
     * Hook that does nothing here; doExecute runs it right after executeHttpCall returns, and only
     * if the operation is not cancelled.
     */
    protected void onRetryExhausted() {

    }

    /**
     * Returns the inherited cancel flag so callers can stop; as a side effect, a set flag with no
     * delivery started yet delivers a cancelled result.
     */
    private boolean isPendingCancel() {
        boolean isPendingCancel = cancelled.get();

        if (isPendingCancel && !deliveryStarted.get()) {
            deliver(createCancelledResult());
        }

        return isPendingCancel;
    }

    /**
     * Wraps raw listener data so parseBody can read it. A JsonException becomes a
     * ResponseBodyError result, and a ConversionException becomes an HttpConversionError carrying
     * the request details.
     */
    private Result<T> parseHttpResponse(HttpResponseData httpResponseData) {
        HttpResponse2 response = new HttpCallResponseWrapper(httpResponseData);
        try {
            return parseBody(response);
        } catch (JsonException e) {
            return connectionErrorResponse(e);
        } catch (ConversionException e) {
            String errorMessage = buildErrorMessage(response);
            return exceptionResponse(new HttpException2(errorMessage, e));
        }

    }

    /**
     * Evaluated on each call, so getPath is consulted again for every attempt and by toString.
     */
    private String buildUrl() {
        String path = getPath();

        // When path is not empty, the result is Urls.prefix(url) followed by path; else the base url.
        return !StringUtils.isEmpty(path) ? Urls.prefix(url) + path : url;
    }

    /**
     * With the default classifier, 201 gives true and 404 gives false.
     */
    private boolean isSuccessStatus(int statusCode) {
        return statusClassifier.resolveStatus(statusCode) == Result.ResultStatus.SUCCESS;
    }

    /**
     * Cancellation is checked three times: before headers load, after headers arrive and the call
     * is built, and after the listener is attached.
     */
    @Override
    protected void doExecute() {
        if (!isPendingCancel()) {
            executeWithHeaders(new Runnable() {
                @Override
                public void run() {
                    if (!isPendingCancel()) {
                        executeHttpCall();

                        if (!isPendingCancel()) {
                            onRetryExhausted();
                        }
                    }
                }
            });
        }

    }

    /**
     * Records only the status code and content type; the body of an error response is not read
     * here.
     */
    protected Result<T> errorResponse(int statusCode, HttpResponse2 response) {
        Result<T> result = createResult();
        result.setError(new DefaultServiceError(statusCode, response.getContentType()));
        return result;
    }

    /**
     * Used when the body cannot be read as JSON; wraps the exception in a ResponseBodyError.
     */
    protected Result<T> connectionErrorResponse(JsonException e) {
        Result<T> result = createResult();
        result.setError(new ResponseBodyError(e));
        return result;
    }

    /**
     * Used when parsing fails with a ConversionException; the message comes from
     * buildErrorMessage.
     */
    protected Result<T> exceptionResponse(HttpException2 e) {
        Result<T> result = createResult();
        result.setError(new HttpConversionError(e));
        return result;
    }

    /**
     * Called only for statuses the classifier counts as success. A JsonException or
     * ConversionException thrown here is turned into an error result by the callers.
     */
    protected abstract Result<T> parseBody(HttpResponse2 response);

    protected void executeHttpCall() {
        // A failure restarts the whole flow when the interceptor says the cached copy is valid,
        // else goes to handleResponse directly; responses are delivered through the dispatcher
        // queue.
        call.setListener(new HttpOperationListener() {
            @Override
            public void onError(HttpResponseData response) {
                // A restart through doExecute rebuilds the headers and the call, so the
                // interceptor sees the headers of the attempt that failed.
                if (shouldUseCache(call.getUrl(), response, requestHeaders)) {
                    doExecute();
                } else {
                    handleResponse(response);
                }
            }

            @Override
            public void onResponse(HttpResponse2 response) {
                // Conversion and delivery are moved onto the dispatcher queue by onHttpResponse.
                onHttpResponse(response);
            }
        });
    }

    /**
     * With an interceptor, the callback runs later as a queued task at this operation's priority;
     * without one, it runs at once on the calling thread with an empty map.
     */
    protected void loadCachedHeaders(String url, final HeadersCallback callback) {
        if (cache != null) {
            cache.process(url, buildParameters(), new RequestInterceptor.ResponseCallback() {
                @Override
                public void onResponse(final Map<String, String> headers) {
                    queue.execute(new Task() {
                        @Override
                        public Priority getPriority() {
                            return priority;
                        }

                        @Override
                        public void run() {

                            callback.onHeaders(headers);
                        }
                    });
                }
            });
        } else {
            callback.onHeaders(Collections.<String, String>emptyMap());
        }
    }

    public static interface HeadersCallback {
        void onHeaders(Map<String, String> headers);
    }

    /**
     * Returns a new empty map each time. Overrides are invoked several times per attempt: for the
     * interceptor, for the client call and by toString.
     */
    protected Map<String, Object> buildParameters() {
        return new HashMap<String, Object>();
    }

    /**
     * Selects which HttpClient method executeWithHeaders calls.
     */
    protected HttpMethod httpMethod() {
        return HttpMethod.GET;
    }

    /**
     * Read only for POST, PUT, PATCH and DELETE; GET and HEAD send no body.
     */
    protected RequestBody buildRequestBody() {
        return null;
    }

    /**
     * Reached from onError when the interceptor declines the failure. A status the classifier
     * accepts is still parsed as a body; any other status goes through errorMapper to
     * failWithErrors.
     */
    protected void handleResponse(HttpResponseData response) {
        if (isSuccessStatus(response.getStatusCode())) {
            deliver(parseHttpResponse(response));
        } else {
            failWithErrors(errorMapper.map(response));
        }
    }

    protected void onHttpResponse(final HttpResponse2 response) {
        // Always run this method inside the dispatcher
        queue.execute(new Task() {
            @Override
            public Priority getPriority() {
                return priority;
            }

            @Override
            public void run() {
                deliver(isCancelled() ? createCancelledResult() : convertResponse(response));
            }
        });
    }

    /**
     * Takes the same lock as call creation in executeWithHeaders. The live call is cancelled
     * first, then the held response, then the inherited cancel runs.
     */
    @Override
    public synchronized void cancel() {
        if (call != null) {
            call.cancel();
        }

        Cancellables.cancel(response);

        super.cancel();
    }

    protected void executeWithHeaders(final Runnable onAllDeliveredBlock) {
        // The URL is computed once, so the interceptor and the client call use the same value.
        final String requestUrl = buildUrl();
        final AbstractHttpOperation<T> operation = this;

        loadCachedHeaders(requestUrl, new HeadersCallback() {
            @Override
            public void onHeaders(Map<String, String> headers) {
                if (!isPendingCancel()) {
                    synchronized (operation) {
                        // The headers are copied into a new map before being handed to the client.
                        requestHeaders = new HashMap<String, String>(headers);
                        switch (httpMethod()) {
                            case GET:
                                call = httpClient.get(requestUrl, buildParameters(), requestHeaders, timeoutMs, cachePolicy, cacheEnabled, followRedirects);
                                break;
                            case POST:
                                call = httpClient.post(requestUrl, buildParameters(), requestHeaders, buildRequestBody(), timeoutMs, cachePolicy, cacheEnabled);
                                break;
                            case PUT:
                                call = httpClient.put(requestUrl, buildParameters(), requestHeaders, buildRequestBody(), timeoutMs, cachePolicy, cacheEnabled);
                                break;
                            case PATCH:
                                call = httpClient.patch(requestUrl, buildParameters(), requestHeaders, buildRequestBody(), timeoutMs, cachePolicy, cacheEnabled);
                                break;
                            case DELETE:
                                call = httpClient.delete(requestUrl, buildParameters(), requestHeaders, buildRequestBody(), timeoutMs, cachePolicy, cacheEnabled);
                                break;
                            case HEAD:
                                call = httpClient.head(requestUrl, buildParameters(), requestHeaders, timeoutMs, cachePolicy);
                                break;
                        }
                    }

                    // Runs outside the lock once the call exists; it is skipped entirely when a
                    // cancel is pending.
                    onAllDeliveredBlock.run();
                }
            }
        });
    }

    /**
     * A success response is wrapped in a CancellableResponse and kept for cancel before parsing.
     * Other statuses become a DefaultServiceError without reading the body, and the parsing
     * exceptions map as in parseHttpResponse.
     */
    protected Result<T> convertResponse(HttpResponse2 response) {
        boolean isSuccessfulResponse = isSuccessStatus(response.getStatusCode());

        try {
            if (isSuccessfulResponse) {
                this.response = new CancellableResponse(response);
                return parseBody(this.response);
            } else {
                return errorResponse(response.getStatusCode(), response);
            }
        } catch (JsonException e) {
            return connectionErrorResponse(e);
        } catch (ConversionException e) {
            String errorMessage = buildErrorMessage(response);
            return exceptionResponse(new HttpException2(errorMessage, e));
        }
    }

    public void setErrorMapper(ErrorMapper errorMapper) {
        Validate.notNull(errorMapper);
        this.errorMapper = errorMapper;
    }

    public void setStatusClassifier(StatusClassifier statusClassifier) {
        this.statusClassifier = statusClassifier;
    }

    /**
     * Without an interceptor this is false. Otherwise the interceptor's handle decides from the
     * URL, status, content type and headers, and true makes onError restart doExecute.
     */
    protected boolean shouldUseCache(String url, HttpResponseData response, Map<String, String> requestHeaders) {
        return this.cache != null && this.cache.handle(url, response.getStatusCode(), response.getContentType(), requestHeaders);
    }

    /**
     * Starts the operation
     */
    @Override
    public synchronized void start() {
        // Only queues this operation on the scheduler given to the constructor; nothing is sent
        // from here.
        scheduler.execute(this);
    }

    /**
     * Adapts raw listener data to HttpResponse2 by forwarding the body, status and content type.
     * getInputStream returns null, and the raw message is not exposed.
     */
    private static class HttpCallResponseWrapper implements HttpResponse2 {

        private final HttpResponseData rawResponse;

        private HttpCallResponseWrapper(HttpResponseData rawResponse) {
            this.rawResponse = rawResponse;
        }

        @Override
        public InputStream getInputStream() {
            return null;
        }

        @Override
        public JsonDocument getBody() {
            return rawResponse.getBody();
        }

        @Override
        public int getStatusCode() {
            return rawResponse.getStatusCode();
        }

        @Override
        public String getContentType() {
            return rawResponse.getContentType();
        }
    }


    /**
     * Calls httpMethod, buildUrl and buildParameters, so subclass overrides run; the headers print
     * as null before the first attempt.
     */
    @Override
    public String toString() {
        return "SCRATCH" + "AbstractHttpOperation{" +
                "method=" + httpMethod() +
                ", url='" + buildUrl() + '\'' +
                ", parameters='" + buildParameters() + '\'' +
                ", headers='" + requestHeaders + '\'' +
                '}';
    }
}

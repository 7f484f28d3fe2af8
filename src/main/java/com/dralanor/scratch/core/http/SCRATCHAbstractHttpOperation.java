/*
 * Runs an HTTP request as an asynchronous operation in three hops: internalRun gets headers for
 * the subclass's path, a task on the network queue builds the request through the factory and
 * executes it, and the request callback turns the response into the operation result. Subclasses
 * supply the path, method, parameters, body and the conversion of a 2xx response. Other statuses
 * and transport errors go to onError, which either starts again from fetching headers when the
 * header provider asks for a resend, or passes the error to handleError. The request in flight is
 * shared between sendRequest and cancel under this object's lock, and cancellation is checked
 * again before a response is converted or an error is reported.
 */
package com.dralanor.scratch.core.http;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider;
import com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider$HeadersReadyCallback;
import com.dralanor.scratch.core.http.errormapping.SCRATCHDefaultHttpErrorMappingStrategy;
import com.dralanor.scratch.core.http.errormapping.SCRATCHHttpErrorMappingStrategy;
import com.dralanor.scratch.core.json.SCRATCHJsonParserException;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.operation.SCRATCHAbstractOperation;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHJsonParserError;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHQueueTask;

import java.util.List;
import java.util.Map;

/**
 * HTTP operation: run on the operation queue, it fetches the request headers, then sends the
 * request on the network queue through the request factory. A 2xx response is converted by the
 * subclass; any other response, or a failure, is turned into errors by the error mapping strategy,
 * unless the header provider asks for the request to be sent again. The result is dispatched like
 * that of any SCRATCHAbstractOperation.
 */
public abstract class SCRATCHAbstractHttpOperation<T> extends SCRATCHAbstractOperation<T> {
    protected final String baseUrl;
    protected final SCRATCHNetworkQueue networkQueue;
    protected final SCRATCHHttpRequestFactory requestFactory;
    protected final SCRATCHHttpHeaderProvider headerProvider;
    /**
     * Whole seconds; createRequest multiplies by 1000 before handing it to the factory.
     */
    protected final int timeoutInSeconds;
    protected final CachePolicy cachePolicy;
    /**
     * Default mapping; setErrorMappingStrategy can replace it but rejects null.
     */
    protected SCRATCHHttpErrorMappingStrategy errorMappingStrategy = new SCRATCHDefaultHttpErrorMappingStrategy();
    /**
     * Latest request built, replaced on each resend; written in sendRequest and read in cancel,
     * both while holding this object's lock.
     */
    private SCRATCHHttpRequest request;

    public SCRATCHAbstractHttpOperation(String baseUrl,
                                        SCRATCHNetworkQueue networkQueue,
                                        SCRATCHOperationQueue operationQueue,
                                        SCRATCHDispatchQueue dispatchQueue,
                                        SCRATCHHttpRequestFactory requestFactory,
                                        SCRATCHHttpHeaderProvider headerProvider,
                                        int timeoutInSeconds,
                                        CachePolicy cachePolicy) {
        super(operationQueue, dispatchQueue);
        // baseUrl, headerProvider and cachePolicy are not checked: a null baseUrl sends the path
        // as is, and a null headerProvider means no headers and no resend.
        Validate.notNull(networkQueue);
        Validate.notNull(requestFactory);
        this.baseUrl = baseUrl;
        this.networkQueue = networkQueue;
        this.requestFactory = requestFactory;
        this.headerProvider = headerProvider;
        this.timeoutInSeconds = timeoutInSeconds;
        this.cachePolicy = cachePolicy;
    }

    protected abstract String getRequestPath();

    protected abstract SCRATCHHttpMethod getMethod();

    protected abstract Map<String, Object> getParameters();

    protected abstract SCRATCHHttpRequestBody getRequestBody();

    /**
     * Called only for 2xx statuses; a SCRATCHJsonParserException thrown here becomes a result
     * holding a single SCRATCHJsonParserError instead of escaping the callback.
     */
    protected abstract SCRATCHOperationResult<T> convertHttpResponseToOperationResult(SCRATCHHttpResponse response);

    /**
     * By default the header provider gives the headers; without one the request has none.
     */
    protected void getHeaders(String requestPath, final HeaderReceivedCallback callback) {
        // Without a provider the callback runs at once on the calling thread, with an empty header
        // map.
        if (headerProvider == null) {
            callback.onReceivedHeaders(java.util.Collections.<String, String>emptyMap());
            return;
        }
        // Adapts the provider's callback to this class's callback, forwarding headers and errors
        // unchanged.
        headerProvider.fetchHeaders(requestPath, new SCRATCHHttpHeaderProvider$HeadersReadyCallback() {
            @Override
            public void onHeadersReceived(Map<String, String> headers) {
                callback.onReceivedHeaders(headers);
            }

            @Override
            public void onFetchHeadersError(List<SCRATCHOperationError> errors) {
                callback.onFetchHeadersError(errors);
            }
        });
    }

    public void setErrorMappingStrategy(SCRATCHHttpErrorMappingStrategy errorMappingStrategy) {
        Validate.notNull(errorMappingStrategy);
        this.errorMappingStrategy = errorMappingStrategy;
    }

    @Override
    protected void internalRun() {
        final String requestPath = getRequestPath();
        getHeaders(requestPath, new HeaderReceivedCallback() {
            @Override
            public void onReceivedHeaders(final Map<String, String> headers) {
                // The request is sent from the network queue, not from whatever thread delivered
                // the headers; the task reports the priority inherited from the base operation so
                // the queue can order it.
                networkQueue.add(new SCRATCHQueueTask() {
                    @Override
                    public Priority getPriority() {
                        return priority;
                    }

                    @Override
                    public void run() {
                        sendRequest(requestPath, headers);
                    }
                });
            }

            @Override
            public void onFetchHeadersError(List<SCRATCHOperationError> errors) {
                // A header failure ends the operation with those errors and no request is sent.
                dispatchOperationResultWithErrors(errors);
            }
        });
    }

    private void sendRequest(final String requestPath, final Map<String, String> headers) {
        final SCRATCHHttpRequest newRequest;
        // Checking for cancellation and storing the request under the same lock as cancel() means
        // a cancel either comes first and is seen here, or comes later and finds this request to
        // cancel.
        synchronized (this) {
            if (isCancelled()) {
                dispatchCancelledOperationResult();
                return;
            }
            newRequest = createRequest(requestPath, headers);
            request = newRequest;
        }
        // Executed outside the lock, so the lock is not held while the request runs or calls back.
        newRequest.execute(new SCRATCHHttpRequestCallback() {
            @Override
            public void didReceiveResponse(SCRATCHHttpResponse response) {
                int status = response.getStatusCode();
                // For example, 200 and 204 go to the subclass, while 304 or 404 are wrapped as
                // ResponseHttpError.
                if (status >= 200 && status < 300) {
                    dispatchResult(convertResponse(response));
                } else {
                    onError(newRequest, new ResponseHttpError(response));
                }
            }

            @Override
            public void didReceiveError(SCRATCHHttpError error) {
                onError(newRequest, error);
            }
        });
    }

    private SCRATCHHttpRequest createRequest(String requestPath, Map<String, String> headers) {
        // No separator is added: base "api" and path "/items" give "api/items".
        final String path = baseUrl == null ? requestPath : baseUrl + requestPath;
        final Map<String, Object> parameters = getParameters();
        // For example, 30 seconds is passed as 30000.
        final int timeout = timeoutInSeconds * 1000;
        switch (getMethod()) {
            case POST:
                return requestFactory.createNewPostRequest(path, parameters, headers, getRequestBody(), timeout, cachePolicy);
            case PUT:
                return requestFactory.createNewPutRequest(path, parameters, headers, getRequestBody(), timeout, cachePolicy);
            case PATCH:
                return requestFactory.createNewPatchRequest(path, parameters, headers, getRequestBody(), timeout, cachePolicy);
            case DELETE:
                return requestFactory.createNewDeleteRequest(path, parameters, headers, getRequestBody(), timeout, cachePolicy);
            // GET, the fallback for any method not listed, is the only case that sends no body, so
            // getRequestBody is not called for it.
            case GET:
            default:
                return requestFactory.createNewGetRequest(path, parameters, headers, timeout, cachePolicy);
        }
    }

    private SCRATCHOperationResult<T> convertResponse(SCRATCHHttpResponse response) {
        // A cancel may arrive while the response is in transit; the operation then ends cancelled
        // instead of converting.
        if (isCancelled()) {
            return createCancelledOperationResult();
        }
        try {
            return convertHttpResponseToOperationResult(response);
        } catch (SCRATCHJsonParserException e) {
            return createOperationResultWithErrors(java.util.Collections.<SCRATCHOperationError>singletonList(new SCRATCHJsonParserError(e)));
        }
    }

    private void onError(SCRATCHHttpRequest failedRequest, SCRATCHHttpError error) {
        if (isCancelled()) {
            dispatchCancelledOperationResult();
        } else if (headerProvider != null && headerProvider.shouldResendAfterProcessHttpError(failedRequest.getUrl(), error.getHttpCode(), error.getBody(), java.util.Collections.<String, String>emptyMap())) {
            internalRun();
        } else {
            handleError(error);
        }
    }

    /**
     * Reports a failed request; by default with the errors of the error mapping strategy.
     */
    protected void handleError(SCRATCHHttpError error) {
        // Subclasses may override this to report a failure differently; onError only calls it when
        // not cancelled and no resend was asked for.
        dispatchOperationResultWithErrors(errorMappingStrategy.mapErrors(error));
    }

    @Override
    public synchronized void cancel() {
        // Null until sendRequest builds the first request; cancelling before that only marks the
        // operation cancelled, which sendRequest then sees.
        if (request != null) {
            request.cancel();
        }
        super.cancel();
    }

    /**
     * An answered request whose status is not 2xx.
     */
    private static class ResponseHttpError implements SCRATCHHttpError {
        private final SCRATCHHttpResponse response;

        ResponseHttpError(SCRATCHHttpResponse response) {
            this.response = response;
        }

        @Override
        public int getHttpCode() {
            return response.getStatusCode();
        }

        @Override
        public String getMessage() {
            // The message is the raw response body, the same value getBody returns.
            return response.getBody();
        }

        @Override
        public String getBody() {
            return response.getBody();
        }

        @Override
        public SCRATCHJsonRootNode getJsonBody() {
            return response.getJsonBody();
        }
    }

    /**
     * Receives the outcome of getHeaders: internalRun queues the request on headers and ends the
     * operation on errors.
     */
    public interface HeaderReceivedCallback {
        void onReceivedHeaders(Map<String, String> headers);

        void onFetchHeadersError(List<SCRATCHOperationError> errors);
    }

    /**
     * Passed unchanged to the request factory.
     */
    public enum CachePolicy {
        USE_PROTOCOL_CACHE_POLICY,
        RELOAD_IGNORING_CACHE_DATA
    }
}

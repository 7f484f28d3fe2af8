/*
 * Wraps one GoRequest, built once at construction, and runs it synchronously, turning its outcome
 * into calls on a SCRATCHHttpRequestCallback. The constructor fixes the URL, headers, body,
 * timeout, cache policy and logging. Subclasses supply the HTTP method and where the parameters go
 * through prepareRequest, which execute calls just before sending. Responses are wrapped in
 * GoHttpHttpResponse, and the checked Go exceptions become error objects for the callback. Runtime
 * exceptions are logged and rethrown.
 */
package com.dralanor.scratch.core.http.go;

import com.dralanor.gohttp.GoRequest;
import com.dralanor.gohttp.GoResponse;
import com.dralanor.gohttp.LogStrategy;
import com.dralanor.gohttp.exception.GoRequestException;
import com.dralanor.gohttp.exception.GoRequestServerException;
import com.dralanor.gohttp.executor.GoRequestExecutor;
import com.dralanor.gohttp.transformer.InputStreamTransformer;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHAbstractHttpOperation;
import com.dralanor.scratch.core.http.SCRATCHHttpRequest;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestBody;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestCallback;
import com.dralanor.scratch.core.logging.SCRATCHLogger;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public abstract class GoHttpHttpRequest implements SCRATCHHttpRequest {
    private static final String TAG = GoHttpHttpRequest.class.getSimpleName();
    /**
     * Only two cache policies have entries; any other value, or null, makes get return null, and
     * that null is what the builder then receives.
     */
    private static final Map<SCRATCHAbstractHttpOperation.CachePolicy, GoRequest.CachePolicy> CACHE_POLICY_MAP = new HashMap<SCRATCHAbstractHttpOperation.CachePolicy, GoRequest.CachePolicy>();

    static {
        CACHE_POLICY_MAP.put(SCRATCHAbstractHttpOperation.CachePolicy.RELOAD_IGNORING_CACHE_DATA, GoRequest.CachePolicy.RELOAD_IGNORING_CACHE_DATA);
        CACHE_POLICY_MAP.put(SCRATCHAbstractHttpOperation.CachePolicy.USE_PROTOCOL_CACHE_POLICY, GoRequest.CachePolicy.USE_PROTOCOL_CACHE_POLICY);
    }

    /**
     * The caller's map is stored without a copy here, and it is converted to strings on each
     * execute call.
     */
    private final Map<String, Object> parameters;

    private GoRequest request;

    private String requestedURL;

    public GoHttpHttpRequest(GoRequestExecutor requestExecutor, LogStrategy logStrategy, String baseUrl,
                             String path, Map<String, Object> parameters, Map<String, String> headers,
                             SCRATCHHttpRequestBody requestBody, long timeout,
                             SCRATCHAbstractHttpOperation.CachePolicy cachePolicy) {
        Validate.notNull(logStrategy);
        this.parameters = parameters;
        // Plain concatenation with no separator added: base "a/" and path "b" give "a/b".
        this.requestedURL = baseUrl + path;
        GoRequest.GoRequestBuilder goRequestBuilder = new GoRequest.GoRequestBuilder()
                .setLogStrategy(logStrategy)
                .setHeaders(headers)
                .setTransformer(new InputStreamTransformer())
                .setResponseClass(InputStream.class)
                .setExecutor(requestExecutor)
                .setTimeout(timeout)
                .setCachePolicy(CACHE_POLICY_MAP.get(cachePolicy));

        // A null body, which GET always passes, leaves the builder without a body stream or
        // content type; a null content type skips only that setter.
        if (requestBody != null) {
            goRequestBuilder.setBodyInputStream(requestBody.getRequestBody());

            String requestContentType = requestBody.getRequestContentType();
            if (requestContentType != null) {
                goRequestBuilder.setBodyContentType(requestContentType);
            }
        }

        request = goRequestBuilder.build();
        request.setUrl(requestedURL);
    }

    @Override
    public void execute(SCRATCHHttpRequestCallback requestCallback) {
        // Parameters are converted and applied on every call, and prepareRequest must run before
        // request.execute so that the method is set.
        Map<String, String> stringParameters = GoHttpParametersHelper.toStringMap(parameters);
        prepareRequest(request, stringParameters);

        try {
            GoResponse response = request.execute();
            // A null response is reported to the callback as a cancellation, not passed on as a
            // response.
            if (response == null) {
                requestCallback.didReceiveError(new GoHttpRequestCancelled());
            } else {
                requestCallback.didReceiveResponse(new GoHttpHttpResponse(response));
            }
        } catch (GoRequestException e) {
            requestCallback.didReceiveError(new GoHttpRequestExceptionHttpResponse(e));
        } catch (InterruptedException e) {
            requestCallback.didReceiveError(new GoHttpRequestExceptionHttpResponse(e));
        } catch (GoRequestServerException e) {
            requestCallback.didReceiveError(new GoHttpServerErrorHttpResponse(e));
        } catch (RuntimeException e) {
            logExceptionWitStackTrace(e);

            throw e;
        }
    }

    protected abstract void prepareRequest(GoRequest request, Map<String, String> parameters);

    @Override
    public void cancel() {
        request.cancel();
    }

    @Override
    public String getMethod() {
        return "";
    }

    /**
     * Logs at error level under this class's full name and appends the requested URL to the
     * exception message.
     */
    public void logExceptionWitStackTrace(Exception exception) {
        SCRATCHLogger.e(GoHttpHttpRequest.class.getName(),
                "REQUEST EXCEPTION: " + exception.getMessage() + "\n\n\tREQUESTED URL:" + requestedURL,
                exception);
    }

    @Override
    public String getUrl() {
        return requestedURL;
    }
}

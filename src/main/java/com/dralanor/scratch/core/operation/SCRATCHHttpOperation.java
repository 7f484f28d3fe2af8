package com.dralanor.scratch.core.operation;

import com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider;
import com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider$HeadersReadyCallback;
import com.dralanor.scratch.core.http.SCRATCHAbstractHttpOperation;
import com.dralanor.scratch.core.http.SCRATCHHttpMethod;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestBody;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestParameter;
import com.dralanor.scratch.core.http.SCRATCHHttpResponse;
import com.dralanor.scratch.core.http.SCRATCHHttpResponseMapper;
import com.dralanor.scratch.core.http.errormapping.SCRATCHHttpErrorMappingStrategy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * HTTP operation whose path, method, headers, parameters and body all come from one request
 * parameter object. An optional mapper turns the response into T.
 */
public class SCRATCHHttpOperation<T> extends SCRATCHAbstractHttpOperation<T> {

    /**
     * Timeout in seconds. The builder uses it unless the optional step overrides it.
     */
    public static final int DEFAULT_CONNECTION_TIMEOUT = 30;
    public static final SCRATCHAbstractHttpOperation.CachePolicy DEFAULT_CACHE_POLICY = SCRATCHAbstractHttpOperation.CachePolicy.USE_PROTOCOL_CACHE_POLICY;

    final SCRATCHHttpRequestParameter httpRequestParameter;
    private SCRATCHHttpResponseMapper<T> httpResponseMapper;

    public SCRATCHHttpOperation(String baseUrl,
                         SCRATCHNetworkQueue networkQueue,
                         SCRATCHOperationQueue operationQueue,
                         SCRATCHDispatchQueue dispatchQueue,
                         SCRATCHHttpRequestFactory requestFactory,
                         SCRATCHHttpHeaderProvider headerProvider,
                         SCRATCHHttpRequestParameter httpRequestParameter,
                         SCRATCHHttpResponseMapper<T> httpResponseMapper,
                         SCRATCHHttpErrorMappingStrategy errorMappingStrategy,
                         int httpTimeoutInSecond,
                         SCRATCHAbstractHttpOperation.CachePolicy cachePolicy) {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, requestFactory, headerProvider, httpTimeoutInSecond, cachePolicy);
        this.httpRequestParameter = httpRequestParameter;
        this.httpResponseMapper = httpResponseMapper;
        // A null strategy skips the setter, so the superclass keeps the strategy it already has.
        if (errorMappingStrategy != null) {
            setErrorMappingStrategy(errorMappingStrategy);
        }
    }

    @Override
    protected String getRequestPath() {
        return httpRequestParameter.getRequestPath();
    }

    @Override
    protected SCRATCHHttpMethod getMethod() {
        // Converts by constant name. SCRATCHHttpMethod must have a constant with the same name, or
        // valueOf throws IllegalArgumentException.
        return SCRATCHHttpMethod.valueOf(httpRequestParameter.getHttpMethod().name());
    }

    @Override
    protected void getHeaders(String requestPath, final SCRATCHAbstractHttpOperation.HeaderReceivedCallback callback) {
        headerProvider.fetchHeaders(requestPath, new SCRATCHHttpHeaderProvider$HeadersReadyCallback() {
            @Override
            public void onHeadersReceived(Map<String, String> headers) {
                // Provider headers go in first and request headers second, so on a duplicate key
                // the request parameter's value wins. Copying into a new map leaves the provider's
                // map untouched.
                Map<String, String> requestHeaders = new HashMap<String, String>();
                requestHeaders.putAll(headers);
                requestHeaders.putAll(httpRequestParameter.getHeaders());
                callback.onReceivedHeaders(requestHeaders);
            }

            @Override
            public void onFetchHeadersError(List<SCRATCHOperationError> headerProviderErrors) {
                // Provider errors are forwarded unchanged.
                callback.onFetchHeadersError(headerProviderErrors);
            }
        });
    }

    @Override
    protected Map<String, Object> getParameters() {
        return httpRequestParameter.getParameters();
    }

    @Override
    protected SCRATCHOperationResult<T> convertHttpResponseToOperationResult(SCRATCHHttpResponse response) {
        // Without a mapper the success value is null. A response result is still returned, not an
        // empty one.
        final T object = httpResponseMapper != null ? httpResponseMapper.mapObject(response) : null;
        return new SCRATCHOperationResultResponse<>(object);
    }

    @Override
    protected SCRATCHHttpRequestBody getRequestBody() {
        return httpRequestParameter.getRequestBody();
    }

    @Override
    protected SCRATCHOperationResult<T> createEmptyOperationResult() {
        return new SCRATCHOperationResultResponse<>();
    }

    /**
     * A new mapper only affects responses converted after this call.
     */
    public void setHttpResponseMapper(SCRATCHHttpResponseMapper<T> httpResponseMapper) {
        this.httpResponseMapper = httpResponseMapper;
    }

    /**
     * Starts the staged builder. Each required value is set in a fixed order, and each step
     * returns the next one.
     */
    public static <T> SCRATCHHttpOperation$Builder<T> builder() {
        return new SCRATCHHttpOperation$Builder<>();
    }
}

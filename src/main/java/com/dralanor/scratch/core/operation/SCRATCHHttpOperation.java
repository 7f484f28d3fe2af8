/*
 * Runs one HTTP request whose varying parts all come from a SCRATCHHttpRequestParameter: path,
 * method, parameters, body and extra headers are read from it through the overridden hooks.
 * Headers are fetched asynchronously from the header provider and merged with the parameter's own
 * before being passed to the superclass callback. The response becomes a result through an
 * optional mapper. Builder collects the constructor arguments through a fixed chain of setter step
 * classes, and HttpResponseMapperAdapter lets http-package mappers read the response.
 */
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

import com.dralanor.scratch.ScratchConfiguration;
import com.dralanor.scratch.http.HttpResponse2;
import com.dralanor.scratch.http.HttpResponseMapper;
import com.dralanor.scratch.json.JsonDocument;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SCRATCHHttpOperation<T> extends SCRATCHAbstractHttpOperation<T> {

    /**
     * Value in seconds, used by Builder when optionalHttpTimeoutInSeconds is never called.
     */
    public static final int DEFAULT_CONNECTION_TIMEOUT = 30;
    public static final SCRATCHAbstractHttpOperation.CachePolicy DEFAULT_CACHE_POLICY = SCRATCHAbstractHttpOperation.CachePolicy.USE_PROTOCOL_CACHE_POLICY;

    /**
     * Read on every hook call rather than copied, so each hook reflects the parameter object's
     * current answers.
     */
    final SCRATCHHttpRequestParameter httpRequestParameter;
    /**
     * May be null, in which case each response yields a result with a null value. It is not final
     * because setHttpResponseMapper can replace it.
     */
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
        // A null strategy leaves the superclass's error mapping as it is instead of overwriting it
        // with null.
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
        // The two method enums are bridged by constant name. SCRATCHHttpMethod.valueOf throws
        // IllegalArgumentException if it has no constant with that name.
        return SCRATCHHttpMethod.valueOf(httpRequestParameter.getHttpMethod().name());
    }

    @Override
    protected void getHeaders(String requestPath, final SCRATCHAbstractHttpOperation.HeaderReceivedCallback callback) {
        headerProvider.fetchHeaders(requestPath, new SCRATCHHttpHeaderProvider$HeadersReadyCallback() {
            @Override
            public void onHeadersReceived(Map<String, String> headers) {
                // A fresh map is used so neither the provider's map nor the parameter's map is
                // modified.
                Map<String, String> requestHeaders = new HashMap<String, String>();
                requestHeaders.putAll(headers);
                // The parameter's headers are added second, so on a shared key they win. For
                // example, if the provider gives Accept=a and the parameter gives Accept=b, the
                // request sends Accept=b.
                requestHeaders.putAll(httpRequestParameter.getHeaders());
                callback.onReceivedHeaders(requestHeaders);
            }

            @Override
            public void onFetchHeadersError(List<SCRATCHOperationError> headerProviderErrors) {
                // Provider errors are passed on unchanged, and no request headers are built in
                // that case.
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
        // With no mapper the result still holds a response, but its value is null. Any exception
        // thrown by the mapper propagates out of this method.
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
     * Affects only responses converted after this call, because
     * convertHttpResponseToOperationResult reads the field each time.
     */
    public void setHttpResponseMapper(SCRATCHHttpResponseMapper<T> httpResponseMapper) {
        this.httpResponseMapper = httpResponseMapper;
    }

    /**
     * Entry point: callers continue with baseUrl, and every required value must be set in order
     * before build becomes reachable.
     */
    public static <T> Builder<T> builder() {
        return new Builder<>();
    }

    /**
     * Holds the values gathered by the setter steps. The steps from baseUrl to httpResponseMapper set
     * every required value in order and hand back this builder for the optional values and build().
     */
    public static class Builder<T> {
        protected String baseUrl;

        protected SCRATCHNetworkQueue networkQueue;
        protected SCRATCHOperationQueue operationQueue;
        protected SCRATCHDispatchQueue dispatchQueue;

        protected SCRATCHHttpRequestFactory httpRequestFactory;
        protected SCRATCHHttpHeaderProvider httpHeaderProvider;
        protected SCRATCHHttpRequestParameter httpRequestParameter;
        protected SCRATCHHttpResponseMapper<T> httpResponseMapper;

        /**
         * Preset to the class default, so the optional setter only needs calling to override it.
         */
        protected int httpTimeoutInSeconds = SCRATCHHttpOperation.DEFAULT_CONNECTION_TIMEOUT;

        protected SCRATCHAbstractHttpOperation.CachePolicy cachePolicy = SCRATCHHttpOperation.DEFAULT_CACHE_POLICY;

        /**
         * Stays null unless optionalErrorMappingStrategy is called, and the constructor then skips
         * setting it.
         */
        protected SCRATCHHttpErrorMappingStrategy errorMappingStrategy;

        public Builder<T> optionalErrorMappingStrategy(SCRATCHHttpErrorMappingStrategy errorMappingStrategy) {
            this.errorMappingStrategy = errorMappingStrategy;
            return this;
        }

        public Builder<T> optionalHttpTimeoutInSeconds(int httpTimeoutInSeconds) {
            this.httpTimeoutInSeconds = httpTimeoutInSeconds;
            return this;
        }

        /**
         * Overrides the preset DEFAULT_CACHE_POLICY and returns this builder, so it can be chained
         * with the optional setters.
         */
        public Builder<T> httpCachePolicy(SCRATCHAbstractHttpOperation.CachePolicy cachePolicy) {
            this.cachePolicy = cachePolicy;
            return this;
        }

        public SCRATCHHttpOperation<T> build() {
            return doBuild();
        }

        /**
         * The only way into the required chain. Each step object writes into this same builder, so
         * the values gathered along the chain all end up here.
         */
        public SCRATCHHttpOperation$Builder$Setter_NetworkQueue<T> baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;

            return new SCRATCHHttpOperation$Builder$Setter_NetworkQueue<T>(this);
        }

        /**
         * Protected, so a subclass of Builder can override it to construct a different operation
         * from the same gathered fields.
         */
        protected SCRATCHHttpOperation<T> doBuild() {
            return new SCRATCHHttpOperation<T>(baseUrl,
                    networkQueue,
                    operationQueue,
                    dispatchQueue,
                    httpRequestFactory,
                    httpHeaderProvider,
                    httpRequestParameter,
                    httpResponseMapper,
                    errorMappingStrategy,
                    httpTimeoutInSeconds,
                    cachePolicy);
        }
    }

    /**
     * Lets a mapper of the http package (json.* bodies) be used where a full-response mapper is
     * expected: the response is shown to it as an HttpResponse2 whose body is parsed with
     * ScratchConfiguration's JSON reader.
     */
    public static class HttpResponseMapperAdapter<T> implements SCRATCHHttpResponseMapper<T> {
        /**
         * Accepts a mapper of any subtype of T. Its result is returned as T, which is sound
         * because the mapper only produces values.
         */
        private final HttpResponseMapper<? extends T> httpResponseMapper;

        public HttpResponseMapperAdapter(HttpResponseMapper<? extends T> httpResponseMapper) {
            this.httpResponseMapper = httpResponseMapper;
        }

        @Override
        public T mapObject(final SCRATCHHttpResponse response) {
            // A new view is built on each call. It wraps the live response and does not copy it.
            return httpResponseMapper.mapObject(new HttpResponse2() {
                @Override
                public JsonDocument getBody() {
                    // The body is parsed again on each getBody call, because nothing is cached in
                    // the view.
                    return ScratchConfiguration.getJsonReaderFactory().parse(response.getBody());
                }

                @Override
                public InputStream getInputStream() {
                    return response.getBodyData();
                }

                @Override
                public int getStatusCode() {
                    return response.getStatusCode();
                }

                @Override
                public String getContentType() {
                    // Header names are matched case-insensitively, so "content-type" matches as
                    // well. The first match in the map's iteration order wins, and null is
                    // returned when there are no headers or no match.
                    Map<String, String> headers = response.getHeaders();
                    if (headers == null) {
                        return null;
                    }
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        if ("Content-Type".equalsIgnoreCase(header.getKey())) {
                            return header.getValue();
                        }
                    }
                    return null;
                }
            });
        }
    }
}

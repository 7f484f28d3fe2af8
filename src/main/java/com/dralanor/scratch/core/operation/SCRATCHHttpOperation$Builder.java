package com.dralanor.scratch.core.operation;

import com.dralanor.scratch.core.http.SCRATCHAbstractHttpOperation;
import com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestParameter;
import com.dralanor.scratch.core.http.SCRATCHHttpResponseMapper;
import com.dralanor.scratch.core.http.errormapping.SCRATCHHttpErrorMappingStrategy;

/**
 * Holds the values gathered by the setter steps. Only baseUrl is public, so every required value
 * is set in order before build() becomes reachable.
 */
public class SCRATCHHttpOperation$Builder<T> {
    protected String baseUrl;

    protected SCRATCHNetworkQueue networkQueue;
    protected SCRATCHOperationQueue operationQueue;
    protected SCRATCHDispatchQueue dispatchQueue;

    protected SCRATCHHttpRequestFactory httpRequestFactory;
    protected SCRATCHHttpHeaderProvider httpHeaderProvider;
    protected SCRATCHHttpRequestParameter httpRequestParameter;
    protected SCRATCHHttpResponseMapper<T> httpResponseMapper;

    /**
     * Defaults apply unless the optional step overrides them.
     */
    protected int httpTimeoutInSeconds = SCRATCHHttpOperation.DEFAULT_CONNECTION_TIMEOUT;

    protected SCRATCHAbstractHttpOperation.CachePolicy cachePolicy = SCRATCHHttpOperation.DEFAULT_CACHE_POLICY;

    /**
     * Stays null unless set, and null leaves the operation's inherited strategy in place.
     */
    protected SCRATCHHttpErrorMappingStrategy errorMappingStrategy;

    public SCRATCHHttpOperation$Builder$Setter_NetworkQueue<T> baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;

        return new SCRATCHHttpOperation$Builder$Setter_NetworkQueue<T>(this);
    }

    /**
     * Creates a new operation on each call. All steps share this builder, so setting a value after
     * a build changes only later builds.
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

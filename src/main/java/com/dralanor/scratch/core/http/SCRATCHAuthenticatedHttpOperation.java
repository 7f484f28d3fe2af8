/*
 * HTTP operation base that takes its request headers from one SCRATCHHttpHeaderProvider. The
 * provider is passed to the parent constructor and also kept in a protected field. getHeaders
 * reads that field to answer the parent's header request through a callback.
 */
package com.dralanor.scratch.core.http;

import com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

import java.util.Collections;

/**
 * Http operation performed with a {@link SCRATCHHttpHeaderProvider}.
 *
 * @param <T> Class of the response
 */
public abstract class SCRATCHAuthenticatedHttpOperation<T> extends SCRATCHAbstractHttpOperation<T> {
    protected final SCRATCHHttpHeaderProvider authenticationProvider;

    public SCRATCHAuthenticatedHttpOperation(final String identifier, final SCRATCHNetworkQueue networkQueue,
                                             final SCRATCHOperationQueue operationQueue, final SCRATCHDispatchQueue callbackQueue,
                                             final SCRATCHHttpRequestFactory requestFactory,
                                             final SCRATCHHttpHeaderProvider authenticationProvider, final int timeout) {
        super(identifier, networkQueue, operationQueue, callbackQueue, requestFactory, authenticationProvider, timeout, SCRATCHAbstractHttpOperation.CachePolicy.USE_PROTOCOL_CACHE_POLICY);
        // Kept so subclasses and getHeaders can read it; it may be null.
        this.authenticationProvider = authenticationProvider;
    }

    @Override
    protected void getHeaders(final String path, final SCRATCHAbstractHttpOperation.HeaderReceivedCallback callback) {
        // The path is not used, so every request gets the same headers. The callback runs on the
        // calling thread before this method returns, and gets an immutable empty map when no
        // provider was given.
        if (authenticationProvider != null) {
            callback.onReceivedHeaders(authenticationProvider.getAuthenticationHeaders());
        } else {
            callback.onReceivedHeaders(Collections.<String, String>emptyMap());
        }
    }
}

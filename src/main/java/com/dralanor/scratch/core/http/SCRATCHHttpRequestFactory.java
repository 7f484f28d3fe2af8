/*
 * Creates SCRATCHHttpRequest objects, with one factory method per HTTP verb. Each method takes the
 * path, URL parameters, headers, timeout and cache policy. All methods except GET also take a
 * request body. setValidateCertificates sets one flag for the factory as a whole, not per request.
 */
package com.dralanor.scratch.core.http;

import java.util.Map;

public interface SCRATCHHttpRequestFactory {

    void setValidateCertificates(boolean validateCertificates);

    /**
     * URL parameter values are typed as Object, so turning them into query text is left to the
     * implementation.
     */
    SCRATCHHttpRequest createNewGetRequest(final String path, final Map<String, Object> urlParameters,
                                           final Map<String, String> httpRequestHeaders, final int timeout,
                                           final SCRATCHAbstractHttpOperation.CachePolicy cachePolicy);

    SCRATCHHttpRequest createNewDeleteRequest(final String path, final Map<String, Object> urlParameters,
                                              final Map<String, String> httpRequestHeaders, SCRATCHHttpRequestBody requestBody,
                                              final int timeout, final SCRATCHAbstractHttpOperation.CachePolicy cachePolicy);

    SCRATCHHttpRequest createNewPostRequest(final String path, final Map<String, Object> urlParameters,
                                            final Map<String, String> httpRequestHeaders, final SCRATCHHttpRequestBody requestBody,
                                            final int timeout, final SCRATCHAbstractHttpOperation.CachePolicy cachePolicy);

    SCRATCHHttpRequest createNewPutRequest(final String path, final Map<String, Object> urlParameters,
                                           final Map<String, String> httpRequestHeaders, final SCRATCHHttpRequestBody requestBody,
                                           final int timeout, final SCRATCHAbstractHttpOperation.CachePolicy cachePolicy);

    SCRATCHHttpRequest createNewPatchRequest(final String path, final Map<String, Object> urlParameters,
                                             final Map<String, String> httpRequestHeaders, final SCRATCHHttpRequestBody requestBody,
                                             final int timeout, final SCRATCHAbstractHttpOperation.CachePolicy cachePolicy);
}

/*
 * Issues requests, one method per HTTP verb, each returning a call to attach a listener to. Only
 * get takes the redirect flag. get and head take no request body, and head takes no cache switch.
 * AbstractHttpOperation passes the same timeout, policy and header values to whichever method it
 * picks.
 */
package com.dralanor.scratch.http;

import java.util.Map;

public interface HttpClient {
    HttpCall put(String url, Map<String, Object> parameters, Map<String, String> headers, RequestBody requestBody, int timeout, AbstractHttpOperation.CachePolicy cachePolicy, boolean useCache);

    HttpCall get(String url, Map<String, Object> parameters, Map<String, String> headers, int timeoutMs, AbstractHttpOperation.CachePolicy cachePolicy, boolean useCache, boolean followRedirects);

    HttpCall patch(String url, Map<String, Object> parameters, Map<String, String> headers, RequestBody requestBody, int timeout, AbstractHttpOperation.CachePolicy cachePolicy, boolean useCache);

    HttpCall delete(String url, Map<String, Object> parameters, Map<String, String> headers, RequestBody requestBody, int timeout, AbstractHttpOperation.CachePolicy cachePolicy, boolean useCache);

    HttpCall post(String url, Map<String, Object> parameters, Map<String, String> headers, RequestBody requestBody, int timeoutMs, AbstractHttpOperation.CachePolicy cachePolicy,  boolean useCache);

    HttpCall head(String url, Map<String, Object> parameters, Map<String, String> headers, int timeoutMs, AbstractHttpOperation.CachePolicy cachePolicy);

}

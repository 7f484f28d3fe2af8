/*
 * Builds HTTP request objects for each verb, all sharing one request executor, one base URL and
 * one logging listener set up at construction. The listener's categories depend on the
 * environment: outside dev only exceptions, communication errors and error status codes are
 * logged, while dev also logs request URLs and headers, response headers, error bodies and success
 * status codes. Each verb method converts the caller's timeout from seconds to milliseconds and
 * returns a new request object.
 */
package com.misalia.android.location;

import com.misalia.android.common.helpers.DeviceUtils2;
import com.dralanor.scratch.http.AbstractHttpOperation;
import com.dralanor.scratch.http.HttpCall;
import com.dralanor.scratch.http.RequestBody;
import com.dralanor.scratch.c.s.request.HeadRequest;
import com.dralanor.scratch.c.s.request.PatchRequest;
import com.dralanor.scratch.c.s.request.PutRequest;
import com.dralanor.scratch.c.s.request.DeleteRequest;
import com.dralanor.scratch.logging.Logger;
import logging.LoggingListener;
import transport.RequestExecutor;

import java.util.HashSet;
import java.util.Map;

public class HttpOperationFactory implements com.dralanor.scratch.http.HttpClient {

    /**
     * Created once by configureHttpClient and shared by every request this factory builds.
     */
    private LoggingListener httpClient;
    private final RequestExecutor clientConfig;
    /**
     * Passed to every request alongside its url; an empty string when the one-argument constructor
     * is used.
     */
    private String baseUrl;

    public HttpOperationFactory(RequestExecutor requestExecutor) {
        // Delegates with an empty string as the base URL.
        this(requestExecutor, "");
    }

    public HttpOperationFactory(RequestExecutor requestExecutor, String baseUrl) {
        // Rejects a null executor up front, before any request could be built with it.
        com.dralanor.scratch.core.Validate.notNull(requestExecutor);
        this.clientConfig = requestExecutor;
        this.baseUrl = baseUrl;
        // Must run in the constructor so httpClient is set before any verb method passes it on.
        this.configureHttpClient();
    }

    private LoggingListener.Logger createLogger() {
        // Adapts the listener's logger interface to the app's Logger, keeping tag, message and
        // cause as given.
        return new LoggingListener.Logger() {

            @Override
            public void error(String tag, String msg) {
                Logger.error(tag, msg);
            }

            @Override
            public void errorWithCause(String tag, String msg, Throwable cause) {
                Logger.error(tag, msg, cause);
            }

            @Override
            public void info(String tag, String msg) {
                Logger.info(tag, msg);
            }
        };
    }

    private void configureHttpClient() {
        LoggingListener httpClient = new LoggingListener(this.createLogger());

        HashSet<LoggingListener.LogCategory> categories = new HashSet<>();

        // Always log exceptions
        categories.add(LoggingListener.LogCategory.EXCEPTIONS);
        categories.add(LoggingListener.LogCategory.COMMUNICATION_ERRORS);

        // Always log error response status code
        categories.add(LoggingListener.LogCategory.ERROR_RESPONSE_STATUS_CODE);

        // Dev adds six categories to the three above; every other environment keeps only those
        // three.
        if (DeviceUtils2.isDevEnvironment()) {
            // Log error response headers
            categories.add(LoggingListener.LogCategory.ERROR_RESPONSE_HEADERS);
            // Log error response body
            categories.add(LoggingListener.LogCategory.ERROR_RESPONSE_BODY);
            // Log success response status code
            categories.add(LoggingListener.LogCategory.SUCCESS_RESPONSE_STATUS_CODE);
            // Log success response headers
            categories.add(LoggingListener.LogCategory.SUCCESS_RESPONSE_HEADERS);
            // Log request url
            categories.add(LoggingListener.LogCategory.BEFORE_REQUEST_URL);
            // Log request headers
            categories.add(LoggingListener.LogCategory.BEFORE_REQUEST_HEADERS);
        }

        // The set is handed over once; this class never reconfigures the listener afterwards.
        httpClient.setCategories(categories);
        this.httpClient = httpClient;
    }

    @Override
    public HttpCall delete(String url, Map<String, Object> params, Map<String, String> headers, RequestBody body, int timeoutSeconds, AbstractHttpOperation.CachePolicy cachePolicy, boolean enableLogging) {
        // Timeout example: 30 seconds becomes 30000 ms; values above 2147483 seconds overflow int
        // in this multiplication, and the same holds for every verb below.
        return new DeleteRequest(this.clientConfig, this.httpClient, this.baseUrl, url, params, headers, body, timeoutSeconds * 1000, cachePolicy);
    }

    @Override
    public HttpCall get(String url, Map<String, Object> params, Map<String, String> headers, int timeoutSeconds, AbstractHttpOperation.CachePolicy cachePolicy, boolean enableLogging, boolean enableRedirects) {
        // GET carries no body; GetHttpOperation sends its params as the query string.
        return new GetHttpOperation(this.clientConfig, this.httpClient, this.baseUrl, url, params, headers, timeoutSeconds * 1000, cachePolicy);
    }

    @Override
    public HttpCall patch(String url, Map<String, Object> params, Map<String, String> headers, RequestBody body, int timeoutSeconds, AbstractHttpOperation.CachePolicy cachePolicy, boolean enableLogging) {
        return new PatchRequest(this.clientConfig, this.httpClient, this.baseUrl, url, params, headers, body, timeoutSeconds * 1000, cachePolicy);
    }

    @Override
    public HttpCall post(String url, Map<String, Object> params, Map<String, String> headers, RequestBody body, int timeoutSeconds, AbstractHttpOperation.CachePolicy cachePolicy, boolean enableLogging) {
        return new com.dralanor.scratch.c.s.request.PostRequest(this.clientConfig, this.httpClient, this.baseUrl, url, params, headers, body, timeoutSeconds * 1000, cachePolicy);
    }

    @Override
    public HttpCall put(String url, Map<String, Object> params, Map<String, String> headers, RequestBody body, int timeoutSeconds, AbstractHttpOperation.CachePolicy cachePolicy, boolean enableLogging) {
        return new PutRequest(this.clientConfig, this.httpClient, this.baseUrl, url, params, headers, body, timeoutSeconds * 1000, cachePolicy);
    }

    @Override
    public HttpCall head(String url, Map<String, Object> params, Map<String, String> headers, int timeoutSeconds, AbstractHttpOperation.CachePolicy cachePolicy) {
        // HEAD takes no body and gets a RequestConfig from a builder with nothing set.
        return new HeadRequest(this.clientConfig, this.httpClient, this.baseUrl, url, params, headers, timeoutSeconds * 1000, cachePolicy, new com.dralanor.scratch.c.s.request.RequestConfig.RequestConfigBuilder().build());
    }

}

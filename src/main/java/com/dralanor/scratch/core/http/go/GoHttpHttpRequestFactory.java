/*
 * Creates method-specific GoHttpHttpRequest subclasses that share one GoRequestExecutor, one base
 * URL and one SimpleLogStrategy. The constructors chain down to the two-argument form, which
 * requires a non-null executor and builds the logging strategy once. Each create method passes its
 * path, parameters, headers and cache policy straight through and multiplies the timeout by 1000
 * before handing it on. Certificate validation is switched on the shared executor rather than per
 * request.
 */
package com.dralanor.scratch.core.http.go;

import com.dralanor.gohttp.executor.GoRequestExecutor;
import com.dralanor.gohttp.log.SimpleLogStrategy;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHAbstractHttpOperation;
import com.dralanor.scratch.core.http.SCRATCHHttpRequest;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestBody;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.logging.SCRATCHLogger;
import com.dralanor.scratch.preferences.SCRATCHUpdatableApplicationPreferenceStoreLayer;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GoHttpHttpRequestFactory implements SCRATCHHttpRequestFactory {
    private final GoRequestExecutor requestExecutor;
    /**
     * This can be changed through setBaseUrl, but requests join it with their path when they are
     * constructed, so a change reaches only requests created afterwards.
     */
    private String baseURL;
    private SimpleLogStrategy logStrategy;
    private SCRATCHUpdatableApplicationPreferenceStoreLayer applicationPreferences;

    public GoHttpHttpRequestFactory(GoRequestExecutor requestExecutor, String baseURL, SCRATCHUpdatableApplicationPreferenceStoreLayer applicationPreferences) {
        // The two-argument constructor runs first, so the executor check and the log strategy
        // setup happen before the preferences are validated and stored.
        this(requestExecutor, baseURL);

        Validate.notNull(applicationPreferences);
        this.applicationPreferences = applicationPreferences;
    }

    public GoHttpHttpRequestFactory(GoRequestExecutor requestExecutor, String baseURL) {
        Validate.notNull(requestExecutor);

        this.requestExecutor = requestExecutor;
        this.baseURL = baseURL;

        // The strategy is built once here and handed to every request this factory creates.
        updateLogStrategy();
    }

    public GoHttpHttpRequestFactory(GoRequestExecutor requestExecutor) {
        // With an empty base, each request URL equals the path passed to a create method.
        this(requestExecutor, "");
    }

    @Override
    public void setValidateCertificates(boolean value) {
        // The setting is applied to the executor that every request from this factory receives.
        requestExecutor.setValidateCertificates(value);
    }

    @Override
    public SCRATCHHttpRequest createNewGetRequest(String URL, Map<String, Object> parameters, Map<String, String> headers, int timeout, SCRATCHAbstractHttpOperation.CachePolicy cachePolicy) {
        // The timeout is scaled here, so 30 becomes 30000; GET takes no request body.
        return new GoHttpHttpRequestGet(requestExecutor, logStrategy, baseURL, URL, parameters, headers, timeout * 1000, cachePolicy);
    }

    @Override
    public SCRATCHHttpRequest createNewPostRequest(String URL, Map<String, Object> parameters, Map<String, String> headers, SCRATCHHttpRequestBody requestBody, int timeout, SCRATCHAbstractHttpOperation.CachePolicy cachePolicy) {
        return new GoHttpHttpRequestPost(requestExecutor, logStrategy, baseURL, URL, parameters, headers, requestBody, timeout * 1000, cachePolicy);
    }

    @Override
    public SCRATCHHttpRequest createNewPutRequest(String URL, Map<String, Object> parameters, Map<String, String> headers, SCRATCHHttpRequestBody requestBody, int timeout, SCRATCHAbstractHttpOperation.CachePolicy cachePolicy) {
        return new GoHttpHttpRequestPut(requestExecutor, logStrategy, baseURL, URL, parameters, headers, requestBody, timeout * 1000, cachePolicy);
    }

    @Override
    public SCRATCHHttpRequest createNewPatchRequest(String URL, Map<String, Object> parameters, Map<String, String> headers, SCRATCHHttpRequestBody requestBody, int timeout, SCRATCHAbstractHttpOperation.CachePolicy cachePolicy) {
        return new GoHttpHttpRequestPatch(requestExecutor, logStrategy, baseURL, URL, parameters, headers, requestBody, timeout * 1000, cachePolicy);
    }

    @Override
    public SCRATCHHttpRequest createNewDeleteRequest(String URL, Map<String, Object> parameters, Map<String, String> headers, SCRATCHHttpRequestBody requestBody, int timeout, SCRATCHAbstractHttpOperation.CachePolicy cachePolicy) {
        // DELETE is given the request body just as POST, PUT and PATCH are.
        return new GoHttpHttpRequestDelete(requestExecutor, logStrategy, baseURL, URL, parameters, headers, requestBody, timeout * 1000, cachePolicy);
    }

    public void setBaseUrl(String baseURL) {
        this.baseURL = baseURL;
    }

    private void updateLogStrategy() {
        // Logging is limited to exceptions, communication errors and error status codes; no other
        // logging parts are added to the set.
        SimpleLogStrategy.LoggerAdapter loggerAdapter = createLoggerAdapter();
        SimpleLogStrategy logStrategy = new SimpleLogStrategy(loggerAdapter);
        Set<SimpleLogStrategy.LoggingPart> loggingParts = new HashSet<SimpleLogStrategy.LoggingPart>();
        loggingParts.add(SimpleLogStrategy.LoggingPart.EXCEPTIONS);
        loggingParts.add(SimpleLogStrategy.LoggingPart.COMMUNICATION_ERRORS);
        loggingParts.add(SimpleLogStrategy.LoggingPart.ERROR_RESPONSE_STATUS_CODE);
        logStrategy.setLoggingParts(loggingParts);
        this.logStrategy = logStrategy;
    }

    private SimpleLogStrategy.LoggerAdapter createLoggerAdapter() {
        // Each callback forwards the tag, message and throwable unchanged to the SCRATCHLogger
        // method of the same level.
        return new SimpleLogStrategy.LoggerAdapter() {
            @Override
            public void i(String tag, String msg) {
                SCRATCHLogger.i(tag, msg);
            }

            @Override
            public void e(String tag, String msg) {
                SCRATCHLogger.e(tag, msg);
            }

            @Override
            public void e(String tag, String msg, Throwable th) {
                SCRATCHLogger.e(tag, msg, th);
            }
        };
    }
}

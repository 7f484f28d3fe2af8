/*
 * Base for the per-method request classes. The constructor fixes everything except the method into
 * a built Request, and setListener() then runs it: it encodes the parameters, lets the subclass's
 * configure() set the method, parameter placement and streaming, and calls execute(). Each result
 * reaches the listener as a wrapped response or one of the error types, and runtime exceptions are
 * rethrown. The RequestConfig chosen at construction gives the status codes of timeout errors and
 * decides how cancel() stops the request.
 */
package com.dralanor.scratch.c.s.request;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.http.HttpCall;
import com.dralanor.scratch.http.AbstractHttpOperation;
import com.dralanor.scratch.http.HttpOperationListener;
import com.dralanor.scratch.http.RequestBody;
import com.dralanor.scratch.logging.Logger;
import lib.http.request.RequestListener;
import lib.http.request.Request;
import vendor.common.http.Resource;
import app.decode.StreamDecoder;
import errors.RequestException;
import errors.ServerErrorException;
import transport.RequestExecutor;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public abstract class HttpRequest2 implements HttpCall {

    /**
     * Maps this package's cache policies to the library's. Only two values are listed, so any
     * other policy makes get() return null for the builder.
     */
    private final static Map<AbstractHttpOperation.CachePolicy, Request.CachePolicy> CACHE_POLICIES = new HashMap<>();
    static {
        CACHE_POLICIES.put(AbstractHttpOperation.CachePolicy.RELOAD_IGNORING_CACHE_DATA, Request.CachePolicy.RELOAD_IGNORING_CACHE_DATA);
        CACHE_POLICIES.put(AbstractHttpOperation.CachePolicy.USE_PROTOCOL_CACHE_POLICY, Request.CachePolicy.USE_PROTOCOL_CACHE_POLICY);
    }

    private final Map<String, Object> params;
    private String url;
    private Request httpRequest;
    private RequestConfig config;

    /**
     * Headers are copied into a new map, so later changes to the caller's map do not reach the
     * request. A null headers map throws here.
     */
    public HttpRequest2(final RequestExecutor executor, RequestListener endpoint, final String ref, final String urlSuffix, final Map<String, Object> params, final Map<String, String> headers, final RequestBody body, final long timeout, final AbstractHttpOperation.CachePolicy cachePolicy, final RequestConfig requestConfig, boolean isCacheEnabled) {
        Validate.notNull(endpoint);
        this.params = params;
        this.config = requestConfig;
        // For example, ref "/api" and suffix "/items" give "/api/items", which is also the cache
        // key and the URL that gets logged.
        url = ref + urlSuffix;
        Request.Builder builder = new Request.Builder();
        builder.setEndpoint(endpoint);
        builder.setHeaders(new HashMap<String, String>(headers));
        builder.setDecoder(new StreamDecoder());
        builder.setResourceClass(InputStream.class);
        builder.setExecutor(executor);
        builder.setTimeout(timeout);
        builder.setCachePolicy(CACHE_POLICIES.get(cachePolicy));
        builder.setCacheEnabled(isCacheEnabled);

        // Without a body, no stream or content type is set. A body with a null content type sets
        // only the stream.
        if (body != null) {
            builder.setStream(body.getStream());

            if (body.getContentType() != null) {
                builder.setContentType(body.getContentType());
            }
        }

        httpRequest = builder.build();
        httpRequest.setCacheKey(url);
    }

    public HttpRequest2(final RequestExecutor executor, RequestListener endpoint, final String ref, final String urlSuffix, final Map<String, Object> params, final Map<String, String> headers, final RequestBody body, final long timeout, final AbstractHttpOperation.CachePolicy cachePolicy, final RequestConfig requestConfig) {
        this(executor, endpoint, ref, urlSuffix, params, headers, body, timeout, cachePolicy, requestConfig, true);
    }

    public HttpRequest2(final RequestExecutor executor, RequestListener endpoint, final String ref, final String urlSuffix, final Map<String, Object> params, final Map<String, String> headers, final RequestBody body, final long timeout, final AbstractHttpOperation.CachePolicy cachePolicy) {
        // Callers without a config get a fresh RequestConfig, so both timeouts are 500 and
        // cancel() takes the plain cancel path.
        this(executor, endpoint, ref, urlSuffix, params, headers, body, timeout, cachePolicy, new RequestConfig());
    }

    protected abstract void configure(Request request, Map<String, String> paramsMap);

    @Override
    public String getMethod() {
        return "";
    }

    @Override
    public void setListener(final HttpOperationListener listener) {
        // Parameters are encoded on each call from the stored map reference, so changes made to
        // that map after construction are picked up.
        Map<String, String> paramsMap = ParamsEncoder.encode(params);
        configure(httpRequest, paramsMap);

        try {
            Resource<InputStream> response = httpRequest.execute();
            // A null resource is reported as a cancellation with status 0.
            if (response == null) {
                listener.onError(new CancelledError());
            } else {
                listener.onResponse(new HttpResponse2(response));
            }
        } catch (RequestException e) {
            // The error status is the configured read timeout for a RequestException and the
            // connect timeout for an interruption; both are 500 by default.
            listener.onError(new ThrowableError(e, config.getReadTimeout()));
        } catch (InterruptedException e) {
            listener.onError(new ThrowableError(e, config.getConnectTimeout()));
        } catch (ServerErrorException e) {
            listener.onError(new ResponseError(e));
        } catch (RuntimeException exception) {
            logException(exception);
            throw exception;
        }
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void logException(Exception exception) {
        Logger.error(HttpRequest2.class.getName(), "REQUEST EXCEPTION: " + exception.getMessage() + "\n\n\tREQUESTED URL:" + url, exception);
    }

    @Override
    public void cancel() {
        // The choice comes from the config flag, not from the isCacheEnabled value given to the
        // builder.
        if (config.isCacheEnabled()) {
            httpRequest.cancelAndInterrupt();
        } else {
            httpRequest.cancel();
        }
    }
}

/*
 * Builds an HTTP operation whose request details come from an HttpRequest2 config and whose
 * response is turned into a value by an HttpResponseMapper. Callers chain builder(), setUrl and
 * the step classes down to OptionalSettingsStep.build. That calls the protected builder build,
 * then the private constructor, then the public one, which hands the shared settings to
 * AbstractHttpOperation. The overrides below feed that superclass: path, method, parameters and
 * body come from config, parseBody wraps the mapped value, and loadCachedHeaders merges the cached
 * headers with the config's own headers.
 */
package com.dralanor.scratch.dispatch;

import com.dralanor.scratch.http.AbstractHttpOperation;
import com.dralanor.scratch.http.HttpClient;
import com.dralanor.scratch.http.HttpMethod;
import com.dralanor.scratch.http.HttpRequest2;
import com.dralanor.scratch.http.HttpResponse2;
import com.dralanor.scratch.http.HttpResponseMapper;
import com.dralanor.scratch.http.RequestBody;
import com.dralanor.scratch.http.StatusClassifier;
import com.dralanor.scratch.c.s.errors.ErrorMapper;
import com.dralanor.scratch.core.http.RequestInterceptor;

import java.util.HashMap;
import java.util.Map;

public class HttpRequestOperation<T> extends AbstractHttpOperation<T> {

    /**
     * Cache policy that every builder starts with; no builder step changes it.
     */
    public static final CachePolicy DEFAULT_CACHE_POLICY = CachePolicy.USE_PROTOCOL_CACHE_POLICY;

    /**
     * Source of path, method, parameters, body and extra headers; every override below reads it,
     * so it must be non-null before they run.
     */
    private final HttpRequest2 config;
    /**
     * May be null, in which case parseBody yields a result whose value is null.
     */
    private HttpResponseMapper<T> mapper;

    /**
     * Staged builder: each step class exposes only the next required setter. build() is reachable
     * only after url, queue, operation queue, task executor, request factory, request interceptor, config
     * and mapper were set, in that order.
     */
    public static class HttpRequestOperationBuilder<T> {
        protected String url;
        protected OperationQueue queue;
        protected MainThreadExecutor operationQueue;
        protected ScheduledTaskExecutor taskExecutor;
        protected HttpClient requestFactory;
        protected RequestInterceptor requestInterceptor;
        protected HttpRequest2 config;
        protected HttpResponseMapper<T> mapper;
        /**
         * Optional, like errorMapper; a null value skips setStatusClassifier in the private
         * constructor.
         */
        protected StatusClassifier statusClassifier;
        protected ErrorMapper errorMapper;
        /**
         * Default timeout passed to the superclass unless OptionalSettingsStep.setTimeout replaces
         * it.
         */
        protected int timeout = 30;
        protected CachePolicy defaultCachePolicy = DEFAULT_CACHE_POLICY;
        private boolean enabled = true;

        /**
         * Entry step: it stores the URL and returns a QueueStep wrapping this same builder, so
         * every later step writes into one shared object.
         */
        public QueueStep<T> setUrl(String url) {
            this.url = url;
            return new QueueStep<>(this);
        }

        /**
         * Protected, so outside the package and subclasses the only way in is
         * OptionalSettingsStep.build; it passes statusClassifier, which only the private
         * constructor accepts.
         */
        protected HttpRequestOperation<T> build() {
            return new HttpRequestOperation<>(url, queue, operationQueue, taskExecutor, requestFactory, requestInterceptor, config, mapper, statusClassifier, errorMapper, timeout, defaultCachePolicy, enabled);
        }

        public static class QueueStep<T> {
            private HttpRequestOperationBuilder<T> builder;

            /**
             * Step constructors are public, so a step can also be made around any builder
             * directly, skipping earlier steps and leaving their fields null.
             */
            public QueueStep(HttpRequestOperationBuilder<T> builder) {
                this.builder = builder;
            }

            public OperationQueueStep<T> setQueue(OperationQueue queue) {
                builder.queue = queue;
                return new OperationQueueStep<>(builder);
            }
        }

        public static class OperationQueueStep<T> {
            private HttpRequestOperationBuilder<T> builder;

            public OperationQueueStep(HttpRequestOperationBuilder<T> builder) {
                this.builder = builder;
            }

            public ExecutorStep<T> setOperationQueue(MainThreadExecutor operationQueue) {
                builder.operationQueue = operationQueue;
                return new ExecutorStep<>(builder);
            }
        }

        public static class ExecutorStep<T> {
            private HttpRequestOperationBuilder<T> builder;

            public ExecutorStep(HttpRequestOperationBuilder<T> builder) {
                this.builder = builder;
            }

            public RequestFactoryStep<T> setTaskExecutor(ScheduledTaskExecutor taskExecutor) {
                builder.taskExecutor = taskExecutor;
                return new RequestFactoryStep<>(builder);
            }
        }

        public static class RequestFactoryStep<T> {
            private HttpRequestOperationBuilder<T> builder;

            public RequestFactoryStep(HttpRequestOperationBuilder<T> builder) {
                this.builder = builder;
            }

            public HttpClientStep<T> setRequestFactory(HttpClient httpClient) {
                builder.requestFactory = httpClient;
                return new HttpClientStep<>(builder);
            }
        }

        public static class HttpClientStep<T> {
            private HttpRequestOperationBuilder<T> builder;

            public HttpClientStep(HttpRequestOperationBuilder<T> builder) {
                this.builder = builder;
            }

            public HttpRequestOperationBuilder.ConfigStep<T> setRequestInterceptor(RequestInterceptor requestInterceptor) {
                builder.requestInterceptor = requestInterceptor;
                return new HttpRequestOperationBuilder.ConfigStep<>(builder);
            }
        }

        public static class ConfigStep<T> {
            private HttpRequestOperationBuilder<T> builder;

            public ConfigStep(HttpRequestOperationBuilder<T> builder) {
                this.builder = builder;
            }

            public HttpRequestOperationBuilder.MapperStep<T> setConfig(HttpRequest2 config) {
                builder.config = config;
                return new HttpRequestOperationBuilder.MapperStep<>(builder);
            }
        }

        public static class MapperStep<T> {
            private HttpRequestOperationBuilder<T> builder;

            public MapperStep(HttpRequestOperationBuilder<T> builder) {
                this.builder = builder;
            }

            public HttpRequestOperationBuilder.OptionalSettingsStep<T> setMapper(HttpResponseMapper<T> mapper) {
                builder.mapper = mapper;
                return new HttpRequestOperationBuilder.OptionalSettingsStep<>(builder);
            }
        }

        public static class OptionalSettingsStep<T> {
            private HttpRequestOperationBuilder<T> builder;

            public OptionalSettingsStep(HttpRequestOperationBuilder<T> builder) {
                this.builder = builder;
            }

            /**
             * The optional setters return the same step, so they may be repeated or called in
             * either order; the last call wins.
             */
            public HttpRequestOperationBuilder.OptionalSettingsStep<T> setErrorMapper(ErrorMapper errorMapper) {
                builder.errorMapper = errorMapper;
                return this;
            }

            public HttpRequestOperationBuilder.OptionalSettingsStep<T> setTimeout(int timeout) {
                builder.timeout = timeout;
                return this;
            }

            public HttpRequestOperation<T> build() {
                return builder.build();
            }
        }

    }

    /**
     * T is inferred from the assignment target, or given as an explicit type argument on the call.
     */
    public static <T> HttpRequestOperationBuilder<T> builder() {
        return new HttpRequestOperationBuilder<>();
    }

    /**
     * Passes everything except config, mapper and errorMapper to the superclass first; a null
     * errorMapper skips setErrorMapper, so nothing is set for it here.
     */
    public HttpRequestOperation(String url, OperationQueue queue, MainThreadExecutor operationQueue,
                                ScheduledTaskExecutor taskExecutor, HttpClient requestFactory,
                                RequestInterceptor requestInterceptor,
                                HttpRequest2 config,
                                HttpResponseMapper<T> mapper,
                                ErrorMapper errorMapper,
                                int timeout,
                                CachePolicy defaultCachePolicy,
                                boolean enabled) {
        super(url, queue, operationQueue, taskExecutor, requestFactory, requestInterceptor, timeout, defaultCachePolicy, enabled);
        this.config = config;
        this.mapper = mapper;
        if (errorMapper != null) {
            setErrorMapper(errorMapper);
        }
    }

    private HttpRequestOperation(String url, OperationQueue queue, MainThreadExecutor operationQueue,
                                 ScheduledTaskExecutor taskExecutor, HttpClient requestFactory,
                                 RequestInterceptor requestInterceptor,
                                 HttpRequest2 config,
                                 HttpResponseMapper<T> mapper,
                                 StatusClassifier statusClassifier,
                                 ErrorMapper errorMapper,
                                 int timeout,
                                 CachePolicy defaultCachePolicy,
                                 boolean enabled) {
        // Runs the public constructor first, so the status classifier is applied after the error
        // mapper.
        this(url, queue, operationQueue, taskExecutor, requestFactory, requestInterceptor, config, mapper, errorMapper, timeout, defaultCachePolicy, enabled);
        if (statusClassifier != null) {
            setStatusClassifier(statusClassifier);
        }
    }

    @Override
    protected Map<String, Object> buildParameters() {
        // Also passed, together with the path, to cache.process in loadCachedHeaders.
        return config.parameters();
    }

    @Override
    protected String getPath() {
        return config.getPath();
    }

    @Override
    protected Result<T> createResult() {
        // An empty DefaultResult: no value, no errors and not cancelled, so isPending is true.
        return new DefaultResult<>();
    }

    @Override
    protected HttpMethod httpMethod() {
        // Converts between the two enums by constant name; valueOf throws IllegalArgumentException
        // when HttpMethod has no constant with that name.
        return HttpMethod.valueOf(config.getMethod().name());
    }

    @Override
    protected RequestBody buildRequestBody() {
        return config.body();
    }

    @Override
    protected Result<T> parseBody(HttpResponse2 response) {
        // The result carries only the mapped value, so it has no errors and isPending is true even
        // when the value is null.
        T mappedObject = mapper != null ? mapper.mapObject(response) : null;
        return new DefaultResult<>(mappedObject);
    }

    @Override
    protected void loadCachedHeaders(String path, final HeadersCallback callback) {
        // The callback builds the header map once the cache has processed the path and parameters.
        cache.process(path, buildParameters(), new RequestInterceptor.ResponseCallback() {
            @Override
            public void onResponse(Map<String, String> headers) {
                // Copies into a new map so neither input is changed; config headers go in second
                // and win on clashes, so cached Accept=a and config Accept=b give Accept=b.
                Map<String, String> finalHeaders = new HashMap<>();
                finalHeaders.putAll(headers);
                finalHeaders.putAll(config.headers());

                callback.onHeaders(finalHeaders);
            }
        });
    }
}

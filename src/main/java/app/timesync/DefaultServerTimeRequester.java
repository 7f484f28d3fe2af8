/*
 * Turns a time URI into an HTTP GET operation that yields a ServerTime, wiring queues, executors,
 * the HTTP client, interceptor, error mapper and optional retry strategy from the injected
 * container. The base URL is resolved through the container's template, and the request path is
 * the time URI itself, substituted into a "{timeURI}" placeholder.
 */
package app.timesync;

import com.misalia.shared.model.ServerTime;
import com.misalia.shared.model.ServerTimeMapper;
import com.dralanor.scratch.c.s.errors.ErrorMapper;
import com.dralanor.scratch.dispatch.BaseOperation;
import app.di.Container;
import app.di.filter.Annotations;
import app.http2.HttpRequest2;

public final class DefaultServerTimeRequester implements ServerTimeRequester {

    private final Container scope;

    private String baseUrl;

    public DefaultServerTimeRequester(Container scope, String baseUrl) {
        this.scope = scope;
        this.baseUrl = baseUrl;
    }

    /**
     * Uses the container's mapper when one is registered, and a fresh ServerTimeMapper otherwise.
     */
    private ServerTimeMapper getServerTimeMapper() {
        if (scope.getInstance(ServerTimeMapper.class) != null) {
            return scope.getInstance(ServerTimeMapper.class);
        } else {
            return new ServerTimeMapper();
        }
    }

    @Override
    public com.dralanor.scratch.dispatch.Operation<ServerTime> requestServerTime(String timeUri) {
        HttpRequest2 request;
        // The whole path is the placeholder, so the caller's time URI is the request target
        // relative to the resolved base URL.
        HttpRequest2.Builder builder = HttpRequest2.get("{timeURI}");
        builder.param("timeURI", timeUri);
        request = builder.build(scope);
        BaseOperation operation;

        final Annotations empty = Annotations.empty();
        com.dralanor.scratch.dispatch.HttpRequestOperation.HttpRequestOperationBuilder.OptionalSettingsStep httpRequestOperationBuilder = com.dralanor.scratch.dispatch.HttpRequestOperation.<ServerTime>builder()
                .setUrl(scope.getTemplate().resolve(baseUrl))
                .setQueue(scope.getInstanceWithScope(com.dralanor.scratch.dispatch.OperationQueue.class, empty))
                .setOperationQueue(scope.getInstanceWithScope(com.dralanor.scratch.dispatch.MainThreadExecutor.class, empty))
                .setTaskExecutor(scope.getInstanceWithScope(com.dralanor.scratch.dispatch.ScheduledTaskExecutor.class, empty))
                .setRequestFactory(scope.getInstanceWithScope(com.dralanor.scratch.http.HttpClient.class, empty))
                .setRequestInterceptor(scope.getInstanceWithScope(com.dralanor.scratch.core.http.RequestInterceptor.class, empty))
                .setConfig(request)
                .setMapper(getServerTimeMapper());

        httpRequestOperationBuilder.setErrorMapper(scope.getInstanceWithScope(ErrorMapper.class, empty));
        httpRequestOperationBuilder.setTimeout(1);
        operation = httpRequestOperationBuilder.build();

        // A retry strategy is attached only when the container supplies one; otherwise the
        // operation keeps the builder's default.
        final com.dralanor.scratch.dispatch.retry.RetryStrategy retryStrategy = scope.getInstanceWithScope(com.dralanor.scratch.dispatch.retry.RetryStrategy.class, empty);
        if (retryStrategy != null) {
            operation.setRetryStrategy(retryStrategy);
        }

        // Returned without being started; HttpTimeSyncSource binds its listener first and then
        // calls start().
        return operation;
    }
}

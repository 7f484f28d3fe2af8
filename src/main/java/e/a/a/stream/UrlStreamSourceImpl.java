/*
 * Builds an HTTP operation that yields an InputStream, wiring every part from the container. The
 * operation's address is the url given at construction, resolved through the container's template.
 * The target passed to open fills the "{url}" placeholder of the request configuration. The
 * queues, executors, HTTP client, interceptor and error mapper are all looked up with empty
 * annotations. A retry strategy is attached only when the container supplies one.
 */
package e.a.a.stream;

import com.dralanor.scratch.dispatch.BaseOperation;
import com.dralanor.scratch.dispatch.ScheduledTaskExecutor;
import com.dralanor.scratch.dispatch.HttpRequestOperation;
import com.dralanor.scratch.dispatch.OperationQueue;
import com.dralanor.scratch.dispatch.Operation;
import com.dralanor.scratch.dispatch.MainThreadExecutor;

import app.party.ResponseStreamMapper;
import app.di.Container;
import app.di.filter.Annotations;
import app.http2.HttpRequest2;

import java.io.InputStream;

public final class UrlStreamSourceImpl implements UrlStreamSource {
    private final Container locator;
    private String url;

    public UrlStreamSourceImpl(Container container, String url) {
        this.locator = container;
        this.url = url;
    }

    private ResponseStreamMapper createDefaultHeaders() {
        // The container's ResponseStreamMapper is used when it has one. Otherwise a new default
        // instance maps the response.
        if (this.locator.getInstance(ResponseStreamMapper.class) != null) {
            return this.locator.getInstance(ResponseStreamMapper.class);
        }
        return new ResponseStreamMapper();
    }

    @Override
    public Operation<InputStream> open(String target) {
        // The request template is just the placeholder, so the target given to open becomes the
        // whole request URL in this configuration.
        HttpRequest2.Builder get = HttpRequest2.get("{url}");
        get.param("url", target);
        HttpRequest2 build = get.build(this.locator);
        Annotations empty = Annotations.empty();
        // this.url is resolved through the container's template on every call, not only once at
        // construction.
        HttpRequestOperation.HttpRequestOperationBuilder.OptionalSettingsStep operationBuilder = HttpRequestOperation.<InputStream>builder().setUrl(this.locator.getTemplate().resolve(this.url))
                .setQueue(this.locator.getInstanceWithScope(OperationQueue.class, empty))
                .setOperationQueue(this.locator.getInstanceWithScope(MainThreadExecutor.class, empty))
                .setTaskExecutor(this.locator.getInstanceWithScope(ScheduledTaskExecutor.class, empty))
                .setRequestFactory(this.locator.getInstanceWithScope(com.dralanor.scratch.http.HttpClient.class, empty))
                .setRequestInterceptor(this.locator.getInstanceWithScope(com.dralanor.scratch.core.http.RequestInterceptor.class, empty))
                .setConfig(build)
                .setMapper(createDefaultHeaders());
        operationBuilder.setErrorMapper(this.locator.getInstanceWithScope(com.dralanor.scratch.c.s.errors.ErrorMapper.class, empty));
        BaseOperation operation = operationBuilder.build();
        com.dralanor.scratch.dispatch.retry.RetryStrategy retryStrategy = this.locator.getInstanceWithScope(com.dralanor.scratch.dispatch.retry.RetryStrategy.class, empty);
        // Without a registered strategy, the operation keeps whatever retry behaviour the builder
        // gave it.
        if (retryStrategy != null) {
            operation.setRetryStrategy(retryStrategy);
        }
        return operation;
    }
}

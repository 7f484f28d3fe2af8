/*
 * Builds GET operations that fetch the sticker list from the endpoint named by className and map
 * the body into a StickersResponse. Each call assembles a request carrying the version, and
 * optionally a filter. It then looks up the queue, executors, HTTP client, interceptor, error
 * mapper and retry strategy from the container, all under the same empty annotation. The two fetch
 * methods repeat this assembly and differ only in the where attribute, so a change to one usually
 * belongs in both.
 */
package app.sticker;

import app.di.Container;
import app.di.filter.Annotations;
import app.http2.HttpRequest2;

import com.dralanor.scratch.c.s.errors.ErrorMapper;
import com.dralanor.scratch.dispatch.BaseOperation;
import com.dralanor.scratch.dispatch.ScheduledTaskExecutor;
import com.dralanor.scratch.dispatch.HttpRequestOperation;
import com.dralanor.scratch.dispatch.OperationQueue;
import com.dralanor.scratch.dispatch.Operation;
import com.dralanor.scratch.dispatch.MainThreadExecutor;

public final class StickerRepositoryImpl implements StickerRepository {
    /**
     * The name is resolved through the container's template to form the request URL for every
     * fetch.
     */
    private final String className;

    /**
     * Supplies the URL template, request settings and every collaborator the operations need.
     */
    private final Container client;

    public StickerRepositoryImpl(final Container client, final String className) {
        this.client = client;
        this.className = className;
    }

    /**
     * Prefers a converter registered in the container and falls back to a new default instance
     * when that lookup gives null.
     */
    private StickersConverter findStickersConverter() {
        if (client.getInstance(StickersConverter.class) != null) {
            return client.getInstance(StickersConverter.class);
        } else {
            return new StickersConverter();
        }
    }

    @Override
    public Operation<StickersResponse> fetchStickers(final String version) {
        final HttpRequest2.Builder requestBuilder = HttpRequest2.get("");

        // The version goes in the keys attribute; this overload sets no where attribute.
        requestBuilder.attribute("keys", version);
        final HttpRequest2 request = requestBuilder.build(client);

        // Every container lookup below uses this one empty annotation, so all collaborators come
        // from the same scope.
        Annotations annotation = Annotations.empty();
        HttpRequestOperation.HttpRequestOperationBuilder.OptionalSettingsStep<StickersResponse> step = HttpRequestOperation.<StickersResponse>builder()
                .setUrl(client.getTemplate().resolve(className))
                .setQueue(client.getInstanceWithScope(OperationQueue.class,annotation))
                .setOperationQueue(client.getInstanceWithScope(MainThreadExecutor.class,annotation))
                .setTaskExecutor(client.getInstanceWithScope(ScheduledTaskExecutor.class,annotation))
                .setRequestFactory(client.getInstanceWithScope(com.dralanor.scratch.http.HttpClient.class,annotation))
                .setRequestInterceptor(client.getInstanceWithScope(com.dralanor.scratch.core.http.RequestInterceptor.class,annotation))

                .setConfig(request)
                .setMapper(findStickersConverter());
        // Unlike the retry strategy, the error mapper is applied on the builder step before
        // build() and is set even when the container returns null.
        step.setErrorMapper(client.getInstanceWithScope(ErrorMapper.class,annotation));
        BaseOperation<StickersResponse> operation = step.build();
        com.dralanor.scratch.dispatch.retry.RetryStrategy retryStrategy = client.getInstanceWithScope(com.dralanor.scratch.dispatch.retry.RetryStrategy.class,annotation);
        // Only attached when the container provides one
        if (retryStrategy != null) operation.setRetryStrategy(retryStrategy);

        return operation;

    }

    @Override
    public Operation<StickersResponse> fetchStickers(final String version, final String onlyNewerThan) {
        final HttpRequest2.Builder requestBuilder = HttpRequest2.get("");

        requestBuilder.attribute("keys", version);
        // The only difference from the one-argument overload is that onlyNewerThan goes in the
        // where attribute alongside the version.
        requestBuilder.attribute("where", onlyNewerThan);

        final HttpRequest2 request = requestBuilder.build(client);
        Annotations annotation = Annotations.empty();
        HttpRequestOperation.HttpRequestOperationBuilder.OptionalSettingsStep<StickersResponse> step = HttpRequestOperation.<StickersResponse>builder()
                .setUrl(client.getTemplate().resolve(className))
                .setQueue(client.getInstanceWithScope(OperationQueue.class,annotation))
                .setOperationQueue(client.getInstanceWithScope(MainThreadExecutor.class,annotation))
                .setTaskExecutor(client.getInstanceWithScope(ScheduledTaskExecutor.class,annotation))
                .setRequestFactory(client.getInstanceWithScope(com.dralanor.scratch.http.HttpClient.class,annotation))
                .setRequestInterceptor(client.getInstanceWithScope(com.dralanor.scratch.core.http.RequestInterceptor.class,annotation))

                .setConfig(request)
                .setMapper(findStickersConverter());

        step.setErrorMapper(client.getInstanceWithScope(ErrorMapper.class,annotation));
        BaseOperation<StickersResponse> operation = step.build();
        com.dralanor.scratch.dispatch.retry.RetryStrategy retryStrategy = client.getInstanceWithScope(com.dralanor.scratch.dispatch.retry.RetryStrategy.class,annotation);
        // Only attached when the container provides one
        if (retryStrategy != null) operation.setRetryStrategy(retryStrategy);

        return operation;

    }


}

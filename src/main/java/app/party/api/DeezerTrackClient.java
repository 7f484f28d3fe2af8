/*
 * Builds HTTP operations for two proxy endpoints: one posts a listening record and one downloads a
 * track as a stream. Both methods follow the same sequence. They describe the request with
 * HttpRequest2, then resolve the base address and each dispatch collaborator from the shared
 * container. They then attach an error mapper, and add a retry strategy only if the container
 * supplies one. The container and the base address given at construction are the only state, and
 * every call reads them.
 */
package app.party.api;

import app.host.StreamMapper;
import app.di.Container;
import app.di.filter.Annotations;
import app.http2.HttpRequest2;
import com.dralanor.scratch.dispatch.BaseOperation;
import com.dralanor.scratch.dispatch.HttpRequestOperation;
import com.dralanor.scratch.dispatch.MainThreadExecutor;
import com.dralanor.scratch.dispatch.Operation;
import com.dralanor.scratch.dispatch.OperationQueue;
import com.dralanor.scratch.dispatch.ScheduledTaskExecutor;
import com.dralanor.scratch.dispatch.retry.RetryStrategy;
import com.dralanor.scratch.http.HttpClient;
import com.dralanor.scratch.c.s.errors.ErrorMapper;
import com.dralanor.scratch.core.http.RequestInterceptor;
import java.io.InputStream;

public final class DeezerTrackClient implements DeezerTrackApi {
    // sb:begin DeezerTrackClient properties

    private String baseUrl;
    /**
     * Supplies the URL template, every collaborator of an operation and, when it has one, the
     * stream mapper; all lookups happen per call, not at construction.
     */
    private final Container container;

    // sb:end DeezerTrackClient properties

    public DeezerTrackClient(Container container, String baseUrl) {
        // sb:begin DeezerTrackClient body

        this.container = container;

        this.baseUrl = baseUrl;

        // sb:end DeezerTrackClient body
    }

    // sb:begin DeezerTrackClient methods

    private StreamMapper resolveMapper() {
        // Returns the container's StreamMapper when the lookup yields a non-null one, otherwise a
        // new StreamMapper, so fetchTrack gets a mapper even when the container has none.
        if (container.getInstance(StreamMapper.class) != null) {
            return container.getInstance(StreamMapper.class);
        }
        return new StreamMapper();
    }

    @Override
    public Operation<Object> logStream(final String trackId, final long timestamp, final int listeningTime) {
        // POST rather than GET; the three values ride as request attributes, and this path has no
        // placeholders to fill.
        HttpRequest2.Builder builder = HttpRequest2.post("/music_services/deezer/proxy/log/stream");
        builder.attribute("track_id", trackId);
        builder.attribute("timestamp", timestamp);
        builder.attribute("listening_time", listeningTime);
        // The request is built against the container before the operation exists, and is handed to
        // it below through setConfig.
        HttpRequest2 request = builder.build(container);
        Annotations annotations = Annotations.empty();
        // The base address goes through the container's template each time an operation is built,
        // and the same empty annotations scope every collaborator lookup; this call is typed
        // Object and passes a null mapper.
        HttpRequestOperation.HttpRequestOperationBuilder.OptionalSettingsStep settings = HttpRequestOperation.<Object>builder()
            .setUrl(container.getTemplate().resolve(baseUrl))
            .setQueue(container.getInstanceWithScope(OperationQueue.class, annotations))
            .setOperationQueue(container.getInstanceWithScope(MainThreadExecutor.class, annotations))
            .setTaskExecutor(container.getInstanceWithScope(ScheduledTaskExecutor.class, annotations))
            .setRequestFactory(container.getInstanceWithScope(HttpClient.class, annotations))
            .setRequestInterceptor(container.getInstanceWithScope(RequestInterceptor.class, annotations))
            .setConfig(request)
            .setMapper(null);
        // The error mapper is set on the settings step the chain returns, after the required
        // setters and just before build.
        settings.setErrorMapper(container.getInstanceWithScope(ErrorMapper.class, annotations));
        BaseOperation operation = settings.build();
        RetryStrategy retryStrategy = container.getInstanceWithScope(RetryStrategy.class, annotations);
        // A retry strategy is attached only when the container yields one; with null, this method
        // sets none.
        if (retryStrategy != null) {
            operation.setRetryStrategy(retryStrategy);
        }
        return operation;
    }

    @Override
    public Operation<InputStream> fetchTrack(final String trackId) {
        // The trackId param fills the {trackId} placeholder, so a trackId of 42 lands as the last
        // path segment after /track/.
        HttpRequest2.Builder builder = HttpRequest2.get("/music_services/deezer/proxy/track/{trackId}");
        builder.param("trackId", trackId);
        HttpRequest2 request = builder.build(container);
        Annotations annotations = Annotations.empty();
        // Same wiring as logStream except for the InputStream type and the mapper from
        // resolveMapper, which decodes the reply into the stream returned to callers.
        HttpRequestOperation.HttpRequestOperationBuilder.OptionalSettingsStep settings = HttpRequestOperation.<InputStream>builder()
            .setUrl(container.getTemplate().resolve(baseUrl))
            .setQueue(container.getInstanceWithScope(OperationQueue.class, annotations))
            .setOperationQueue(container.getInstanceWithScope(MainThreadExecutor.class, annotations))
            .setTaskExecutor(container.getInstanceWithScope(ScheduledTaskExecutor.class, annotations))
            .setRequestFactory(container.getInstanceWithScope(HttpClient.class, annotations))
            .setRequestInterceptor(container.getInstanceWithScope(RequestInterceptor.class, annotations))
            .setConfig(request)
            .setMapper(resolveMapper());
        settings.setErrorMapper(container.getInstanceWithScope(ErrorMapper.class, annotations));
        BaseOperation operation = settings.build();
        RetryStrategy retryStrategy = container.getInstanceWithScope(RetryStrategy.class, annotations);
        if (retryStrategy != null) {
            operation.setRetryStrategy(retryStrategy);
        }
        return operation;
    }

    // sb:end DeezerTrackClient methods
}

/*
 * Implements SongService over HTTP. Each method builds a request description, then assembles an
 * HttpRequestOperation whose base URL, queues, executors, HTTP client, interceptor, error mapper
 * and optional retry strategy all come from the injected container. The three methods differ only
 * in request verb, path and the mapper that turns the response into the result type, so the shared
 * setup must be changed in all three together. Mappers come from the container when it has one
 * registered, and are created with defaults otherwise.
 */
package app.songs.files.remote;

import com.misalia.shared.model.script.SongManifest;
import com.misalia.shared.model.script.SongManifestMapper;
import com.dralanor.scratch.dispatch.OperationQueue;
import com.dralanor.scratch.dispatch.Operation;
import com.dralanor.scratch.dispatch.MainThreadExecutor;

import app.host.StreamMapper;
import app.manifest.ManifestUrl;
import app.manifest.ManifestUrlMapper;
import app.di.Container;
import app.di.filter.Annotations;
import app.http2.HttpRequest2;

import java.io.InputStream;

public final class HttpSongService implements SongService {
    private final Container services;
    /**
     * Resolved through the container's template each time an operation is built, not once here.
     */
    private String baseUrl;

    public HttpSongService(Container service, String baseUrl) {
        this.services = service;
        this.baseUrl = baseUrl;
    }

    /**
     * Supplies the response mapper for fetchStream. It returns the container's StreamMapper when
     * one is registered and a fresh default instance otherwise, so fetchStream works without that
     * binding.
     */
    private StreamMapper getHttpClient() {
        if (services.getInstance(StreamMapper.class) != null) {
            return services.getInstance(StreamMapper.class);
        }
        return new StreamMapper();
    }

    /**
     * Supplies the response mapper for requestSongDownload in the same way: the container's
     * instance first, a new ManifestUrlMapper as fallback.
     */
    private ManifestUrlMapper getDownloadService() {
        if (services.getInstance(ManifestUrlMapper.class) != null) {
            return services.getInstance(ManifestUrlMapper.class);
        }
        return new ManifestUrlMapper();
    }

    /**
     * Supplies the response mapper for fetchManifest, again preferring the container's instance.
     */
    private SongManifestMapper getManifestMapper() {
        if (services.getInstance(SongManifestMapper.class) != null) {
            return services.getInstance(SongManifestMapper.class);
        }
        return new SongManifestMapper();
    }

    @Override
    public Operation<InputStream> fetchStream(final String url) {
        // The request path is just the {url} placeholder, filled below with the caller's URL, so
        // whatever the caller passes is the whole path part of this request.
        HttpRequest2.Builder builder = HttpRequest2.get("{url}");
        builder.param("url", url);

        HttpRequest2 config = builder.build(services);
        final Annotations annotations = Annotations.empty();
        // Assembles the operation from parts looked up in the container with the same empty
        // annotations. The base URL comes from baseUrl via the container's template, and
        // StreamMapper produces the InputStream result.
        com.dralanor.scratch.dispatch.HttpRequestOperation.HttpRequestOperationBuilder.OptionalSettingsStep operationBuilder = com.dralanor.scratch.dispatch.HttpRequestOperation.<InputStream>builder()
                .setUrl(services.getTemplate().resolve(baseUrl))
                .setQueue(services.getInstanceWithScope(OperationQueue.class, annotations))
                .setOperationQueue(services.getInstanceWithScope(MainThreadExecutor.class, annotations))
                .setTaskExecutor(services.getInstanceWithScope(com.dralanor.scratch.dispatch.ScheduledTaskExecutor.class, annotations))
                .setRequestFactory(services.getInstanceWithScope(com.dralanor.scratch.http.HttpClient.class, annotations))
                .setRequestInterceptor(services.getInstanceWithScope(com.dralanor.scratch.core.http.RequestInterceptor.class, annotations))
                .setConfig(config)
                .setMapper(getHttpClient());
        // Set before build, since only the built operation is returned.
        operationBuilder.setErrorMapper(services.getInstanceWithScope(com.dralanor.scratch.c.s.errors.ErrorMapper.class, annotations));
        // Raw BaseOperation, returned as Operation<InputStream>; the type argument is carried only
        // by the builder call above.
        com.dralanor.scratch.dispatch.BaseOperation build = operationBuilder.build();
        // Optional binding. When the container returns null, the operation's own retry setting is
        // left untouched.
        final com.dralanor.scratch.dispatch.retry.RetryStrategy instanceWithScope = services.getInstanceWithScope(com.dralanor.scratch.dispatch.retry.RetryStrategy.class, annotations);
        if (instanceWithScope != null) {
            build.setRetryStrategy(instanceWithScope);
        }
        return build;
    }

    @Override
    public Operation<SongManifest> fetchManifest(final String url) {
        // Same pattern as fetchStream, except that SongManifestMapper parses the response into a
        // SongManifest.
        HttpRequest2.Builder builder = HttpRequest2.get("{url}");
        builder.param("url", url);

        HttpRequest2 config = builder.build(services);
        final Annotations annotations = Annotations.empty();
        com.dralanor.scratch.dispatch.HttpRequestOperation.HttpRequestOperationBuilder.OptionalSettingsStep operationBuilder = com.dralanor.scratch.dispatch.HttpRequestOperation.<SongManifest>builder()
                .setUrl(services.getTemplate().resolve(baseUrl))
                .setQueue(services.getInstanceWithScope(OperationQueue.class, annotations))
                .setOperationQueue(services.getInstanceWithScope(MainThreadExecutor.class, annotations))
                .setTaskExecutor(services.getInstanceWithScope(com.dralanor.scratch.dispatch.ScheduledTaskExecutor.class, annotations))
                .setRequestFactory(services.getInstanceWithScope(com.dralanor.scratch.http.HttpClient.class, annotations))
                .setRequestInterceptor(services.getInstanceWithScope(com.dralanor.scratch.core.http.RequestInterceptor.class, annotations))
                .setConfig(config)
                .setMapper(getManifestMapper());
        operationBuilder.setErrorMapper(services.getInstanceWithScope(com.dralanor.scratch.c.s.errors.ErrorMapper.class, annotations));
        // Built and given the optional retry strategy exactly as in fetchStream.
        com.dralanor.scratch.dispatch.BaseOperation build = operationBuilder.build();
        final com.dralanor.scratch.dispatch.retry.RetryStrategy instanceWithScope = services.getInstanceWithScope(com.dralanor.scratch.dispatch.retry.RetryStrategy.class, annotations);
        if (instanceWithScope != null) {
            build.setRetryStrategy(instanceWithScope);
        }
        return build;
    }

    @Override
    public Operation<ManifestUrl> requestSongDownload(String baseServiceUrl, String partyCode, String baseService, String songId) {
        // POST to a party-scoped path. partyCode, serviceName and songId fill its three
        // placeholders, and the response is mapped to a ManifestUrl.
        HttpRequest2.Builder builder = HttpRequest2.post("/parties/{partyCode}/music_services/{serviceName}/songs/{songId}/download");
        builder.param("serviceUrl", baseServiceUrl);
        builder.param("partyCode", partyCode);
        builder.param("serviceName", baseService);
        builder.param("songId", songId);

        HttpRequest2 config = builder.build(services);
        final Annotations annotations = Annotations.empty();
        // Operation setup repeats fetchStream except for the ManifestUrlMapper.
        com.dralanor.scratch.dispatch.HttpRequestOperation.HttpRequestOperationBuilder.OptionalSettingsStep operationBuilder = com.dralanor.scratch.dispatch.HttpRequestOperation.<ManifestUrl>builder()
                .setUrl(services.getTemplate().resolve(baseUrl))
                .setQueue(services.getInstanceWithScope(OperationQueue.class, annotations))
                .setOperationQueue(services.getInstanceWithScope(MainThreadExecutor.class, annotations))
                .setTaskExecutor(services.getInstanceWithScope(com.dralanor.scratch.dispatch.ScheduledTaskExecutor.class, annotations))
                .setRequestFactory(services.getInstanceWithScope(com.dralanor.scratch.http.HttpClient.class, annotations))
                .setRequestInterceptor(services.getInstanceWithScope(com.dralanor.scratch.core.http.RequestInterceptor.class, annotations))
                .setConfig(config)
                .setMapper(getDownloadService());
        operationBuilder.setErrorMapper(services.getInstanceWithScope(com.dralanor.scratch.c.s.errors.ErrorMapper.class, annotations));
        com.dralanor.scratch.dispatch.BaseOperation build = operationBuilder.build();
        // As in the other methods, the retry strategy is applied only when the container supplies
        // one.
        final com.dralanor.scratch.dispatch.retry.RetryStrategy instanceWithScope = services.getInstanceWithScope(com.dralanor.scratch.dispatch.retry.RetryStrategy.class, annotations);
        if (instanceWithScope != null) {
            build.setRetryStrategy(instanceWithScope);
        }
        return build;
    }

}

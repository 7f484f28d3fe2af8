/*
 * Builds the deferred HTTP PUT that sends a song's cover stream for a party and parses the reply
 * as a PartyScript. The party code and song ID fill the path placeholders, and the InputStream
 * becomes the body through StreamBodyFactory. The operation is wired from the container with the
 * same queue, executor, client, interceptor, error mapper and optional retry lookups as the other
 * services in this package.
 */
package app.party.api;

import com.misalia.shared.model.script.PartyScript;
import com.misalia.shared.model.script.PartyScriptMapper;
import app.di.Container;
import app.di.filter.Annotations;
import app.http2.HttpRequest2;

import java.io.InputStream;

public final class DefaultSongCoverUploader implements SongCoverUploader  {

    private final Container injector;
    private String baseUrl;


    public DefaultSongCoverUploader(Container injector, String baseUrl) {
        this.injector = injector;
        this.baseUrl = baseUrl;
    }

    /**
     * Uses the container's StreamBodyFactory when one is bound, else a new one.
     */
    private StreamBodyFactory streamBodyFactory()  {
        if (injector.getInstance(StreamBodyFactory.class) != null) {
            return injector.getInstance(StreamBodyFactory.class);
        }
        return new StreamBodyFactory();
    }

    /**
     * Same lookup-then-default rule, for the PartyScript response mapper.
     */
    private PartyScriptMapper partyScriptMapper()  {
        if (injector.getInstance(PartyScriptMapper.class) != null) {
            return injector.getInstance(PartyScriptMapper.class);
        }
        return new PartyScriptMapper();
    }

    @Override
    public com.dralanor.scratch.dispatch.Operation<PartyScript> uploadSongCover(String partyCode, String songId, InputStream body) {
        HttpRequest2.Builder httpBuilder = HttpRequest2.put("/{partyCode}/songs/{songId}/cover");
        // Both names match placeholders in the path template, so both values are needed to
        // complete the path.
        httpBuilder.param("partyCode", partyCode);
        httpBuilder.param("songId", songId);

        // Only the stream and the final true reach the body; StreamBodyFactory ignores the media
        // type string.
        httpBuilder.setBody(streamBodyFactory().createBody(body, "application/json", false, true));

        // Built after the params and body so both are in the request config.
        HttpRequest2 request = httpBuilder.build(injector);

        Container container = injector;
        Annotations annotations = Annotations.empty();
        com.dralanor.scratch.dispatch.HttpRequestOperation.HttpRequestOperationBuilder.OptionalSettingsStep builder = com.dralanor.scratch.dispatch.HttpRequestOperation.<PartyScript>builder()
                .setUrl(injector.getTemplate().resolve(baseUrl))
                .setQueue(container.getInstanceWithScope(com.dralanor.scratch.dispatch.OperationQueue.class, annotations))
                .setOperationQueue(container.getInstanceWithScope(com.dralanor.scratch.dispatch.MainThreadExecutor.class, annotations))
                .setTaskExecutor(container.getInstanceWithScope(com.dralanor.scratch.dispatch.ScheduledTaskExecutor.class, annotations))
                .setRequestFactory(container.getInstanceWithScope(com.dralanor.scratch.http.HttpClient.class, annotations))
                .setRequestInterceptor(container.getInstanceWithScope(com.dralanor.scratch.core.http.RequestInterceptor.class, annotations))
                .setConfig(request)
                .setMapper(partyScriptMapper());

        builder.setErrorMapper(container.getInstanceWithScope(com.dralanor.scratch.c.s.errors.ErrorMapper.class, annotations));
        com.dralanor.scratch.dispatch.BaseOperation operation = builder.build();
        com.dralanor.scratch.dispatch.retry.RetryStrategy retryStrategy = container.getInstanceWithScope(com.dralanor.scratch.dispatch.retry.RetryStrategy.class, annotations);

        // Without a bound RetryStrategy, the operation is returned with no retry strategy set
        // here.
        if (retryStrategy != null) {
            operation.setRetryStrategy(retryStrategy);
        }
        return operation;

    }
}

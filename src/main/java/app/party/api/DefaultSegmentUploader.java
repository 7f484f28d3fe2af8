/*
 * Builds the deferred HTTP PUT that uploads one segment of a song in a party, sending the raw
 * InputStream as the body and parsing the reply as a PartyScript. Three path placeholders and two
 * custom headers come straight from the arguments. The container supplies everything else: the
 * base URL template, queue, executors, client, interceptor, error mapper and optional retry,
 * looked up the same way as in the other services here.
 */
package app.party.api;

import com.misalia.shared.model.script.PartyScript;
import com.misalia.shared.model.script.PartyScriptMapper;
import app.di.Container;
import app.di.filter.Annotations;
import app.http2.HttpRequest2;

import java.io.InputStream;

public final class DefaultSegmentUploader implements SegmentUploader  {

    private final Container injector;
    private String baseUrl;


    public DefaultSegmentUploader(Container injector, String baseUrl) {
        this.injector = injector;
        this.baseUrl = baseUrl;
    }

    /**
     * Uses the container-bound body factory if the lookup is non-null, otherwise a default
     * StreamBodyFactory.
     */
    private StreamBodyFactory streamBodyFactory()  {
        if (injector.getInstance(StreamBodyFactory.class) != null) {
            return injector.getInstance(StreamBodyFactory.class);
        }
        return new StreamBodyFactory();
    }

    private PartyScriptMapper partyScriptMapper()  {
        if (injector.getInstance(PartyScriptMapper.class) != null) {
            return injector.getInstance(PartyScriptMapper.class);
        }
        return new PartyScriptMapper();
    }

    @Override
    public com.dralanor.scratch.dispatch.Operation<PartyScript> uploadSegment(String partyCode, String songId, String segmentId, String xUploadCompletedHeader, String xFrameCountHeader, InputStream body) {
        HttpRequest2.Builder httpBuilder = HttpRequest2.put("/{partyCode}/songs/{songId}/segments/{segmentId}");
        // Header values are copied as given, so the caller must format both the completed flag and
        // the frame count as strings.
        httpBuilder.header("x-upload-completed", xUploadCompletedHeader);
        httpBuilder.header("x-frame-count", xFrameCountHeader);

        // Each name matches a placeholder in the path template above, so all three values are
        // needed to complete the path.
        httpBuilder.param("partyCode", partyCode);
        httpBuilder.param("songId", songId);
        httpBuilder.param("segmentId", segmentId);

        // The stream becomes the body as is; StreamBodyFactory ignores the media type and the
        // first flag and marks the body buffered from the final true.
        httpBuilder.setBody(streamBodyFactory().createBody(body, "application/json", false, true));

        // Built after the headers, params and body so that all of them are in the request config.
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

        // A retry strategy is applied only when one is bound in the container.
        if (retryStrategy != null) {
            operation.setRetryStrategy(retryStrategy);
        }
        return operation;

    }
}

/*
 * Turns each party call into an HTTP operation built from services held in the dependency
 * container. Every method fills a path template with the party code, serializes a JSON body when
 * there is one, and builds the request against the container. It then assembles an
 * HttpRequestOperation from the container's queue, executors, HTTP client, interceptor, response
 * mapper and error mapper. The base URL comes from resolving the client id through the container's
 * template on each call. Mappers come from the container when it has one bound, otherwise a new
 * one is created, and a retry strategy is attached only when the container supplies one.
 */
package app.party.sync;

import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.PartyInfoMapper;
import com.misalia.shared.model.script.PartyScript;
import com.misalia.shared.model.script.PartyScriptMapper;
import com.dralanor.scratch.c.s.errors.ErrorMapper;
import com.dralanor.scratch.dispatch.BaseOperation;

import app.zalretor.sync.DorneRaEnvelope;
import app.zalretor.sync.ZalreTorSyncRequest;
import app.zalretor.sync.ZalreTorSyncRequestSerializer;
import app.zalretor.sync.ZalreTorSyncResponse;
import app.di.Container;
import app.di.filter.Annotations;
import app.http2.HttpRequest2;

/**
 * Holds no per-call state: each method builds a new request and operation, so the container and
 * the client id are the only data shared between calls.
 */
public final class PartySyncClient implements PartySyncApi {
    /**
     * Source of every collaborator: mappers, queues, executors, HTTP client, interceptor, error
     * mapper, retry strategy and the template resolver.
     */
    private final Container injector;
    /**
     * Set only in the constructor; it is resolved as a template on every call, and the result
     * becomes the base URL of each operation.
     */
    private String clientId;

    public PartySyncClient(Container injector, String clientId) {
        this.injector = injector;
        this.clientId = clientId;
    }

    /**
     * Returns the container's mapper when one is bound, else a new instance; the container is
     * asked twice, so the object returned comes from the second lookup.
     */
    private PartyInfoMapper getPartyInfoMapper() {
        if (injector.getInstance(PartyInfoMapper.class) != null) {
            return injector.getInstance(PartyInfoMapper.class);
        }
        return new PartyInfoMapper();
    }

    /**
     * Same lookup-or-create rule, for the mapper that reads the stop response.
     */
    private PartyScriptMapper getPartyScriptMapper() {
        if (injector.getInstance(PartyScriptMapper.class) != null) {
            return injector.getInstance(PartyScriptMapper.class);
        }
        return new PartyScriptMapper();
    }

    /**
     * Same rule, for the serializer that turns a sync request into the JSON body.
     */
    private ZalreTorSyncRequestSerializer getSyncRequestMapper() {
        if (injector.getInstance(ZalreTorSyncRequestSerializer.class) != null) {
            return injector.getInstance(ZalreTorSyncRequestSerializer.class);
        }
        return new ZalreTorSyncRequestSerializer();
    }

    /**
     * Same rule, for the object passed to setMapper that reads the sync response.
     */
    private DorneRaEnvelope getSyncResponseMapper() {
        if (injector.getInstance(DorneRaEnvelope.class) != null) {
            return injector.getInstance(DorneRaEnvelope.class);
        }
        return new DorneRaEnvelope();
    }

    @Override
    public com.dralanor.scratch.dispatch.Operation<ZalreTorSyncResponse> sync(String partyCode, ZalreTorSyncRequest request) {
        // The {partyCode} placeholder in the path matches the name given to param below.
        HttpRequest2.Builder httpRequestBuilder = HttpRequest2.post("/parties/{partyCode}/social/sync");
        // Only the sync call sends a Connection header, and its value goes through the template
        // resolver rather than being used literally.
        httpRequestBuilder.header("Connection", injector.getTemplate().resolve("Close"));
        httpRequestBuilder.param("partyCode", partyCode);
        
        // The body is serialized now, before the operation exists, so any exception from the
        // serializer is thrown by sync itself.
        httpRequestBuilder.setBody(getSyncRequestMapper().mapBody(request, "application/json", false, true));
        
        // Building against the container combines path, parameters and body into the request that
        // becomes the operation's config.
        HttpRequest2 httpRequest = httpRequestBuilder.build(injector);
        // The same empty annotation set is passed to every scoped lookup in this method.
        Annotations annotations = Annotations.empty();

        // The required steps run in a fixed order ending at setMapper, which returns the step
        // where the optional settings below are applied before build.
        com.dralanor.scratch.dispatch.HttpRequestOperation.HttpRequestOperationBuilder.OptionalSettingsStep optionalSettingsStep =
                com.dralanor.scratch.dispatch.HttpRequestOperation.<ZalreTorSyncResponse>builder()
                        .setUrl(injector.getTemplate().resolve(clientId))
                        .setQueue(injector.getInstanceWithScope(com.dralanor.scratch.dispatch.OperationQueue.class, annotations))
                        .setOperationQueue(injector.getInstanceWithScope(com.dralanor.scratch.dispatch.MainThreadExecutor.class, annotations))
                        .setTaskExecutor(injector.getInstanceWithScope(com.dralanor.scratch.dispatch.ScheduledTaskExecutor.class, annotations))
                        .setRequestFactory(injector.getInstanceWithScope(com.dralanor.scratch.http.HttpClient.class, annotations))
                        .setRequestInterceptor(injector.getInstanceWithScope(com.dralanor.scratch.core.http.RequestInterceptor.class, annotations))
                        .setConfig(httpRequest)
                        .setMapper(getSyncResponseMapper());
        // Errors are mapped by the container's error mapper in all three calls.
        optionalSettingsStep.setErrorMapper(injector.getInstanceWithScope(ErrorMapper.class, annotations));
        // Only sync sets a timeout; stop and update keep the builder's default.
        optionalSettingsStep.setTimeout(45);
        BaseOperation operation = optionalSettingsStep.build();
        // The retry strategy is looked up on every call; when the container has none, the
        // operation keeps the retry behaviour it was built with.
        com.dralanor.scratch.dispatch.retry.RetryStrategy retryStrategy = injector.getInstanceWithScope(com.dralanor.scratch.dispatch.retry.RetryStrategy.class, annotations);
        if (retryStrategy != null)
            operation.setRetryStrategy(retryStrategy);
        return operation;
    }

    /**
     * Same assembly as sync, but a PUT with no body, no Connection header and no timeout, reading
     * the response as a party script.
     */
    @Override
    public com.dralanor.scratch.dispatch.Operation<PartyScript> stop(String partyCode) {
        HttpRequest2.Builder httpRequestBuilder = HttpRequest2.put("/parties/{partyCode}/stop");
        httpRequestBuilder.param("partyCode", partyCode);
        
        HttpRequest2 httpRequest = httpRequestBuilder.build(injector);
        Annotations annotations = Annotations.empty();

        com.dralanor.scratch.dispatch.HttpRequestOperation.HttpRequestOperationBuilder.OptionalSettingsStep optionalSettingsStep =
                com.dralanor.scratch.dispatch.HttpRequestOperation.<PartyScript>builder()
                        .setUrl(injector.getTemplate().resolve(clientId))
                        .setQueue(injector.getInstanceWithScope(com.dralanor.scratch.dispatch.OperationQueue.class, annotations))
                        .setOperationQueue(injector.getInstanceWithScope(com.dralanor.scratch.dispatch.MainThreadExecutor.class, annotations))
                        .setTaskExecutor(injector.getInstanceWithScope(com.dralanor.scratch.dispatch.ScheduledTaskExecutor.class, annotations))
                        .setRequestFactory(injector.getInstanceWithScope(com.dralanor.scratch.http.HttpClient.class, annotations))
                        .setRequestInterceptor(injector.getInstanceWithScope(com.dralanor.scratch.core.http.RequestInterceptor.class, annotations))
                        .setConfig(httpRequest)
                        .setMapper(getPartyScriptMapper());
        optionalSettingsStep.setErrorMapper(injector.getInstanceWithScope(ErrorMapper.class, annotations));
        BaseOperation operation = optionalSettingsStep.build();
        com.dralanor.scratch.dispatch.retry.RetryStrategy retryStrategy = injector.getInstanceWithScope(com.dralanor.scratch.dispatch.retry.RetryStrategy.class, annotations);
        if (retryStrategy != null)
            operation.setRetryStrategy(retryStrategy);
        return operation;
    }

    /**
     * PUT of the party info as JSON; the same mapper type writes the body and reads the response,
     * each obtained by its own lookup.
     */
    @Override
    public com.dralanor.scratch.dispatch.Operation<PartyInfo> update(String partyCode, PartyInfo info) {
        HttpRequest2.Builder httpRequestBuilder = HttpRequest2.put("/parties/{partyCode}");
        httpRequestBuilder.param("partyCode", partyCode);
        
        httpRequestBuilder.setBody(getPartyInfoMapper().mapBody(info, "application/json", false, true));
        
        HttpRequest2 httpRequest = httpRequestBuilder.build(injector);
        Annotations annotations = Annotations.empty();

        com.dralanor.scratch.dispatch.HttpRequestOperation.HttpRequestOperationBuilder.OptionalSettingsStep optionalSettingsStep =
                com.dralanor.scratch.dispatch.HttpRequestOperation.<PartyInfo>builder()
                        .setUrl(injector.getTemplate().resolve(clientId))
                        .setQueue(injector.getInstanceWithScope(com.dralanor.scratch.dispatch.OperationQueue.class, annotations))
                        .setOperationQueue(injector.getInstanceWithScope(com.dralanor.scratch.dispatch.MainThreadExecutor.class, annotations))
                        .setTaskExecutor(injector.getInstanceWithScope(com.dralanor.scratch.dispatch.ScheduledTaskExecutor.class, annotations))
                        .setRequestFactory(injector.getInstanceWithScope(com.dralanor.scratch.http.HttpClient.class, annotations))
                        .setRequestInterceptor(injector.getInstanceWithScope(com.dralanor.scratch.core.http.RequestInterceptor.class, annotations))
                        .setConfig(httpRequest)
                        .setMapper(getPartyInfoMapper());
        optionalSettingsStep.setErrorMapper(injector.getInstanceWithScope(ErrorMapper.class, annotations));
        BaseOperation operation = optionalSettingsStep.build();
        com.dralanor.scratch.dispatch.retry.RetryStrategy retryStrategy = injector.getInstanceWithScope(com.dralanor.scratch.dispatch.retry.RetryStrategy.class, annotations);
        if (retryStrategy != null)
            operation.setRetryStrategy(retryStrategy);
        return operation;
    }
}

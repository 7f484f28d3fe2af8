/*
 * Builds deferred HTTP operations for three party endpoints: a POST with a JSON-mapped payload, a
 * PUT to /{partyCode}/stop, and a GET to /{partyCode}/join. Each method follows the same sequence.
 * It describes the request with HttpRequest2 and resolves the base URL through the container's
 * template. It then takes the queue, executors, client, interceptor and error mapper from the
 * container, attaches a response mapper, and adds a retry strategy only if one is registered. The
 * container is the only shared state, and mappers fall back to fresh default instances when the
 * container returns none.
 */
package app.party.api;

import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.PartyInfoMapper;
import com.misalia.shared.model.script.PartyScript;
import com.misalia.shared.model.script.PartyScriptMapper;
import app.di.Container;
import app.di.filter.Annotations;
import app.http2.HttpRequest2;
import e.a.d.payload.CreatePartyPayload;
import e.a.d.payload.CreatePartyPayloadMapper;

public final class DefaultPartyService implements PartyApi  {

    /**
     * Source of every collaborator and of the URL template; all lookups happen on each call rather
     * than at construction.
     */
    private final Container injector;
    /**
     * Kept unresolved and passed through the container template on every request.
     */
    private String baseUrl;


    public DefaultPartyService(Container injector, String baseUrl) {
        this.injector = injector;
        this.baseUrl = baseUrl;
    }

    /**
     * Prefers the container's bound PartyInfoMapper and builds a default one only when the lookup
     * returns null, so a binding controls how responses are parsed.
     */
    private PartyInfoMapper partyInfoMapper()  {
        if (injector.getInstance(PartyInfoMapper.class) != null) {
            return injector.getInstance(PartyInfoMapper.class);
        }
        return new PartyInfoMapper();
    }

    /**
     * Same lookup-then-default rule, for PartyScript responses.
     */
    private PartyScriptMapper partyScriptMapper()  {
        if (injector.getInstance(PartyScriptMapper.class) != null) {
            return injector.getInstance(PartyScriptMapper.class);
        }
        return new PartyScriptMapper();
    }

    /**
     * Same lookup-then-default rule, for turning CreatePartyPayload into a request body.
     */
    private CreatePartyPayloadMapper requestBodyMapper()  {
        if (injector.getInstance(CreatePartyPayloadMapper.class) != null) {
            return injector.getInstance(CreatePartyPayloadMapper.class);
        }
        return new CreatePartyPayloadMapper();
    }

    @Override
    public com.dralanor.scratch.dispatch.Operation<PartyInfo> fetchPartyInfo(CreatePartyPayload body) {
        // Uses an empty path, so this method adds no path segment of its own.
        HttpRequest2.Builder httpBuilder = HttpRequest2.post("");

        // The payload is serialized with the JSON media type, and both flags are passed to the
        // mapper unchanged.
        httpBuilder.setBody(requestBodyMapper().mapBody(body, "application/json", false, true));

        // Built only after the body is set, so the body is part of the config given to setConfig
        // below.
        HttpRequest2 request = httpBuilder.build(injector);

        Container container = injector;
        // No qualifier annotations, so each scoped lookup below asks for the unqualified binding.
        Annotations annotations = Annotations.empty();
        // The URL template is resolved per call, and the queue, main-thread executor, scheduled
        // executor, HTTP client and interceptor are all fetched with the same empty annotations.
        com.dralanor.scratch.dispatch.HttpRequestOperation.HttpRequestOperationBuilder.OptionalSettingsStep builder = com.dralanor.scratch.dispatch.HttpRequestOperation.<PartyInfo>builder()
                .setUrl(injector.getTemplate().resolve(baseUrl))
                .setQueue(container.getInstanceWithScope(com.dralanor.scratch.dispatch.OperationQueue.class, annotations))
                .setOperationQueue(container.getInstanceWithScope(com.dralanor.scratch.dispatch.MainThreadExecutor.class, annotations))
                .setTaskExecutor(container.getInstanceWithScope(com.dralanor.scratch.dispatch.ScheduledTaskExecutor.class, annotations))
                .setRequestFactory(container.getInstanceWithScope(com.dralanor.scratch.http.HttpClient.class, annotations))
                .setRequestInterceptor(container.getInstanceWithScope(com.dralanor.scratch.core.http.RequestInterceptor.class, annotations))
                .setConfig(request)
                .setMapper(partyInfoMapper());

        builder.setErrorMapper(container.getInstanceWithScope(com.dralanor.scratch.c.s.errors.ErrorMapper.class, annotations));
        com.dralanor.scratch.dispatch.BaseOperation operation = builder.build();
        com.dralanor.scratch.dispatch.retry.RetryStrategy retryStrategy = container.getInstanceWithScope(com.dralanor.scratch.dispatch.retry.RetryStrategy.class, annotations);

            // Retry is optional; with no RetryStrategy bound, this method sets none on the
            // operation.
            if (retryStrategy != null) {
                operation.setRetryStrategy(retryStrategy);
            }
        return operation;

    }

    @Override
    public com.dralanor.scratch.dispatch.Operation<PartyScript> fetchPartyScript(String sanitizedPartyCode) {
        // PUT whose {partyCode} placeholder is filled by the param call below; this request has no
        // body.
        HttpRequest2.Builder httpBuilder = HttpRequest2.put("/{partyCode}/stop");
        httpBuilder.param("partyCode", sanitizedPartyCode);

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

        if (retryStrategy != null) {
            operation.setRetryStrategy(retryStrategy);
        }
        return operation;

    }

    @Override
    public com.dralanor.scratch.dispatch.Operation<PartyInfo> fetchPartyInfoById(String sanitizedPartyCode) {
        // GET to the join path; like fetchPartyScript it fills only {partyCode} and sends no body,
        // but it parses the reply with partyInfoMapper.
        HttpRequest2.Builder httpBuilder = HttpRequest2.get("/{partyCode}/join");
        httpBuilder.param("partyCode", sanitizedPartyCode);

        HttpRequest2 request = httpBuilder.build(injector);

        Container container = injector;
        Annotations annotations = Annotations.empty();
        com.dralanor.scratch.dispatch.HttpRequestOperation.HttpRequestOperationBuilder.OptionalSettingsStep builder = com.dralanor.scratch.dispatch.HttpRequestOperation.<PartyInfo>builder()
                .setUrl(injector.getTemplate().resolve(baseUrl))
                .setQueue(container.getInstanceWithScope(com.dralanor.scratch.dispatch.OperationQueue.class, annotations))
                .setOperationQueue(container.getInstanceWithScope(com.dralanor.scratch.dispatch.MainThreadExecutor.class, annotations))
                .setTaskExecutor(container.getInstanceWithScope(com.dralanor.scratch.dispatch.ScheduledTaskExecutor.class, annotations))
                .setRequestFactory(container.getInstanceWithScope(com.dralanor.scratch.http.HttpClient.class, annotations))
                .setRequestInterceptor(container.getInstanceWithScope(com.dralanor.scratch.core.http.RequestInterceptor.class, annotations))
                .setConfig(request)
                .setMapper(partyInfoMapper());

        builder.setErrorMapper(container.getInstanceWithScope(com.dralanor.scratch.c.s.errors.ErrorMapper.class, annotations));
        com.dralanor.scratch.dispatch.BaseOperation operation = builder.build();
        com.dralanor.scratch.dispatch.retry.RetryStrategy retryStrategy = container.getInstanceWithScope(com.dralanor.scratch.dispatch.retry.RetryStrategy.class, annotations);

        if (retryStrategy != null) {
            operation.setRetryStrategy(retryStrategy);
        }
        return operation;

    }
}

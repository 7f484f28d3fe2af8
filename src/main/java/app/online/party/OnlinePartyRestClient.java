/*
 * Turns each party service call into an HTTP operation against one base URL. Each method builds an
 * HttpRequest2 with a relative path and an optional body. It then assembles an
 * HttpRequestOperation whose queue, executors, HTTP client, interceptor, error mapper and optional
 * retry strategy all come from the container, looked up with empty annotations. Only the response
 * mapper differs per call; it is the instance registered in the container or a fresh default.
 */
package app.online.party;

import app.di.Container;
import app.di.filter.Annotations;
import app.http2.HttpRequest2;
import app.model.parse.ParseObject2;
import app.model.parse.ParseObjectSerializer;
import app.model.parse.ParseUpdated;
import app.model.parse.ParseUpdatedSerializer;
import com.dralanor.scratch.dispatch.Operation;

public final class OnlinePartyRestClient implements OnlinePartyService {

    /**
     * Passed through container.getTemplate().resolve on each call instead of being used verbatim;
     * only the constructor sets it.
     */
    private String baseUrl;
    /**
     * Source of every collaborator: mappers, queues, executors, HTTP client, interceptor, error
     * mapper and retry strategy.
     */
    private final Container container;

    // Each mapper getter falls back to a new instance when the container has none registered
    private ParseObjectSerializer getDefaultResponseHandler() {
        {
            // The container is queried twice, once to test and once to return. When nothing is
            // registered a new default is made on every call, so mappers are not cached here. All
            // five getters follow this pattern.
            if (container.getInstance(ParseObjectSerializer.class) != null)
                return container.getInstance(ParseObjectSerializer.class);
        }
        return new ParseObjectSerializer();
    }
    
/**
 * The ParseUpdatedSerializer returned here serves as the response mapper for updateParty; error
 * mapping is set separately from the container's ErrorMapper.
 */
private ParseUpdatedSerializer getErrorHandler() {
{
if (container.getInstance(ParseUpdatedSerializer.class) != null) return container.getInstance(ParseUpdatedSerializer.class);
}
return new ParseUpdatedSerializer();
}

    /**
     * Supplies the mapper that turns findParties responses into OnlineParties.
     */
    private OnlinePartiesSerializer getListResponseHandler() {
        {
            if (container.getInstance(OnlinePartiesSerializer.class) != null)
                return container.getInstance(OnlinePartiesSerializer.class);
        }
        return new OnlinePartiesSerializer();
    }

/**
 * Whole-party mapper; it writes the createParty body and maps the getParty response.
 */
private OnlinePartyMapper getPartyMapper() {
{
if (container.getInstance(OnlinePartyMapper.class) != null) return container.getInstance(OnlinePartyMapper.class);
}
return new OnlinePartyMapper();
}
    
    /**
     * Patch mapper, used only to write the updateParty body.
     */
    private OnlinePartyPatchMapper getPatchMapper() {
{
if (container.getInstance(OnlinePartyPatchMapper.class) != null) return container.getInstance(OnlinePartyPatchMapper.class);
}
return new OnlinePartyPatchMapper();
}


    public OnlinePartyRestClient(Container container, String baseUrl) {
        this.container = container;
        this.baseUrl = baseUrl;
    }
    
@Override
public Operation<ParseUpdated> updateParty(OnlinePartyPatchable party,String objectId) {
    // PUT on the objectId path; builder.param fills the placeholder, so it has to run before
    // build(container).
    HttpRequest2.Builder builder = app.http2.HttpRequest2.put("/{objectId}");
    builder.param("objectId", objectId);
    // The patch mapper writes the body, so only the patch's seven keys are sent.
    builder.setBody(getPatchMapper().mapBody(party, "application/json", false, true));
    // The request is built against the container and later passed to the operation builder as its
    // config.
    HttpRequest2 request = builder.build(container);
    // No annotations narrow any of the scope lookups below.
    Annotations annotations = Annotations.empty();
    
    // Assemble the operation from the services registered in the container
    com.dralanor.scratch.dispatch.HttpRequestOperation.HttpRequestOperationBuilder.OptionalSettingsStep operationBuilder = com.dralanor.scratch.dispatch.HttpRequestOperation.<ParseUpdated>builder()
        .setUrl(container.getTemplate().resolve(this.baseUrl))
        .setQueue(container.getInstanceWithScope(com.dralanor.scratch.dispatch.OperationQueue.class, annotations))
        .setOperationQueue(container.getInstanceWithScope(com.dralanor.scratch.dispatch.MainThreadExecutor.class, annotations))
        .setTaskExecutor(container.getInstanceWithScope(com.dralanor.scratch.dispatch.ScheduledTaskExecutor.class, annotations))
        .setRequestFactory(container.getInstanceWithScope(com.dralanor.scratch.http.HttpClient.class, annotations))
        .setRequestInterceptor(container.getInstanceWithScope(com.dralanor.scratch.core.http.RequestInterceptor.class, annotations))
        .setConfig(request)
        .setMapper(getErrorHandler());
    // Set on the builder step returned by the chain, after setMapper has fixed the response
    // mapper.
    operationBuilder.setErrorMapper(container.getInstanceWithScope(com.dralanor.scratch.c.s.errors.ErrorMapper.class, annotations));
    com.dralanor.scratch.dispatch.BaseOperation operation = operationBuilder.build();

    // A retry strategy is attached to the built operation only if the container provides one.
    com.dralanor.scratch.dispatch.retry.RetryStrategy retryStrategy = container.getInstanceWithScope(com.dralanor.scratch.dispatch.retry.RetryStrategy.class, annotations);
    if (retryStrategy != null) {
        operation.setRetryStrategy(retryStrategy);
    }

    return operation;
}

@Override
public Operation<OnlineParty> getParty(String objectId) {
    // GET on the objectId path with no body; the party mapper turns the response into an
    // OnlineParty.
    HttpRequest2.Builder builder = app.http2.HttpRequest2.get("/{objectId}");
    builder.param("objectId", objectId);
    HttpRequest2 request = builder.build(container);
    Annotations annotations = Annotations.empty();
    
    com.dralanor.scratch.dispatch.HttpRequestOperation.HttpRequestOperationBuilder.OptionalSettingsStep operationBuilder = com.dralanor.scratch.dispatch.HttpRequestOperation.<OnlineParty>builder()
        .setUrl(container.getTemplate().resolve(this.baseUrl))
        .setQueue(container.getInstanceWithScope(com.dralanor.scratch.dispatch.OperationQueue.class, annotations))
        .setOperationQueue(container.getInstanceWithScope(com.dralanor.scratch.dispatch.MainThreadExecutor.class, annotations))
        .setTaskExecutor(container.getInstanceWithScope(com.dralanor.scratch.dispatch.ScheduledTaskExecutor.class, annotations))
        .setRequestFactory(container.getInstanceWithScope(com.dralanor.scratch.http.HttpClient.class, annotations))
        .setRequestInterceptor(container.getInstanceWithScope(com.dralanor.scratch.core.http.RequestInterceptor.class, annotations))
        .setConfig(request)
        .setMapper(getPartyMapper());
    operationBuilder.setErrorMapper(container.getInstanceWithScope(com.dralanor.scratch.c.s.errors.ErrorMapper.class, annotations));
    com.dralanor.scratch.dispatch.BaseOperation operation = operationBuilder.build();

    com.dralanor.scratch.dispatch.retry.RetryStrategy retryStrategy = container.getInstanceWithScope(com.dralanor.scratch.dispatch.retry.RetryStrategy.class, annotations);
    if (retryStrategy != null) {
        operation.setRetryStrategy(retryStrategy);
    }

    return operation;
}

@Override
public Operation<ParseObject2> createParty(OnlineParty v) {
    // The empty path sends the POST to the base URL itself; the full party is the body, and the
    // response maps to a ParseObject2.
    HttpRequest2.Builder builder = app.http2.HttpRequest2.post("");
    builder.setBody(getPartyMapper().mapBody(v, "application/json", false, true));
    HttpRequest2 request = builder.build(container);
    Annotations annotations = Annotations.empty();
    
    com.dralanor.scratch.dispatch.HttpRequestOperation.HttpRequestOperationBuilder.OptionalSettingsStep operationBuilder = com.dralanor.scratch.dispatch.HttpRequestOperation.<ParseObject2>builder()
        .setUrl(container.getTemplate().resolve(this.baseUrl))
        .setQueue(container.getInstanceWithScope(com.dralanor.scratch.dispatch.OperationQueue.class, annotations))
        .setOperationQueue(container.getInstanceWithScope(com.dralanor.scratch.dispatch.MainThreadExecutor.class, annotations))
        .setTaskExecutor(container.getInstanceWithScope(com.dralanor.scratch.dispatch.ScheduledTaskExecutor.class, annotations))
        .setRequestFactory(container.getInstanceWithScope(com.dralanor.scratch.http.HttpClient.class, annotations))
        .setRequestInterceptor(container.getInstanceWithScope(com.dralanor.scratch.core.http.RequestInterceptor.class, annotations))
        .setConfig(request)
        .setMapper(getDefaultResponseHandler());
    operationBuilder.setErrorMapper(container.getInstanceWithScope(com.dralanor.scratch.c.s.errors.ErrorMapper.class, annotations));
    com.dralanor.scratch.dispatch.BaseOperation operation = operationBuilder.build();

    com.dralanor.scratch.dispatch.retry.RetryStrategy retryStrategy = container.getInstanceWithScope(com.dralanor.scratch.dispatch.retry.RetryStrategy.class, annotations);
    if (retryStrategy != null) {
        operation.setRetryStrategy(retryStrategy);
    }

    return operation;
}

@Override
public Operation<ParseObject2> deleteParty(String objectId) {
    // DELETE on the objectId path, with the same ParseObject2 response mapper that createParty
    // uses.
    HttpRequest2.Builder builder = app.http2.HttpRequest2.delete("/{objectId}");
    builder.param("objectId", objectId);
    HttpRequest2 request = builder.build(container);
    Annotations annotations = Annotations.empty();
    
    com.dralanor.scratch.dispatch.HttpRequestOperation.HttpRequestOperationBuilder.OptionalSettingsStep operationBuilder = com.dralanor.scratch.dispatch.HttpRequestOperation.<ParseObject2>builder()
        .setUrl(container.getTemplate().resolve(this.baseUrl))
        .setQueue(container.getInstanceWithScope(com.dralanor.scratch.dispatch.OperationQueue.class, annotations))
        .setOperationQueue(container.getInstanceWithScope(com.dralanor.scratch.dispatch.MainThreadExecutor.class, annotations))
        .setTaskExecutor(container.getInstanceWithScope(com.dralanor.scratch.dispatch.ScheduledTaskExecutor.class, annotations))
        .setRequestFactory(container.getInstanceWithScope(com.dralanor.scratch.http.HttpClient.class, annotations))
        .setRequestInterceptor(container.getInstanceWithScope(com.dralanor.scratch.core.http.RequestInterceptor.class, annotations))
        .setConfig(request)
        .setMapper(getDefaultResponseHandler());
    operationBuilder.setErrorMapper(container.getInstanceWithScope(com.dralanor.scratch.c.s.errors.ErrorMapper.class, annotations));
    com.dralanor.scratch.dispatch.BaseOperation operation = operationBuilder.build();

    com.dralanor.scratch.dispatch.retry.RetryStrategy retryStrategy = container.getInstanceWithScope(com.dralanor.scratch.dispatch.retry.RetryStrategy.class, annotations);
    if (retryStrategy != null) {
        operation.setRetryStrategy(retryStrategy);
    }

    return operation;
}

@Override
public Operation<OnlineParties> findParties(String where) {
    // GET on the base URL; the filter string is attached with attribute under the name where, not
    // as a path parameter, and HttpRequest2 decides how it is sent.
    HttpRequest2.Builder builder = app.http2.HttpRequest2.get("");
    builder.attribute("where", where);
    HttpRequest2 request = builder.build(container);
    Annotations annotations = Annotations.empty();
    
    // Built the same way as the other calls; only the type parameter and the list mapper differ.
    com.dralanor.scratch.dispatch.HttpRequestOperation.HttpRequestOperationBuilder.OptionalSettingsStep operationBuilder = com.dralanor.scratch.dispatch.HttpRequestOperation.<OnlineParties>builder()
        .setUrl(container.getTemplate().resolve(this.baseUrl))
        .setQueue(container.getInstanceWithScope(com.dralanor.scratch.dispatch.OperationQueue.class, annotations))
        .setOperationQueue(container.getInstanceWithScope(com.dralanor.scratch.dispatch.MainThreadExecutor.class, annotations))
        .setTaskExecutor(container.getInstanceWithScope(com.dralanor.scratch.dispatch.ScheduledTaskExecutor.class, annotations))
        .setRequestFactory(container.getInstanceWithScope(com.dralanor.scratch.http.HttpClient.class, annotations))
        .setRequestInterceptor(container.getInstanceWithScope(com.dralanor.scratch.core.http.RequestInterceptor.class, annotations))
        .setConfig(request)
        .setMapper(getListResponseHandler());
    operationBuilder.setErrorMapper(container.getInstanceWithScope(com.dralanor.scratch.c.s.errors.ErrorMapper.class, annotations));
    com.dralanor.scratch.dispatch.BaseOperation operation = operationBuilder.build();

    com.dralanor.scratch.dispatch.retry.RetryStrategy retryStrategy = container.getInstanceWithScope(com.dralanor.scratch.dispatch.retry.RetryStrategy.class, annotations);
    if (retryStrategy != null) {
        operation.setRetryStrategy(retryStrategy);
    }

    return operation;
}

}

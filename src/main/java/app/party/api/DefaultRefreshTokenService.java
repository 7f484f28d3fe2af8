/*
 * Builds the deferred HTTP operation for a token refresh: a POST whose entire path comes from the
 * caller's URL template, with a JSON-mapped RefreshTokenPayload body. The request is described
 * with HttpRequest2, then wrapped in an HttpRequestOperation. That operation is wired with the
 * container's queue, executors, client, interceptor, error mapper and optional retry strategy, and
 * it parses the reply with a RefreshTokenResponseMapper.
 */
package app.party.api;

import com.misalia.shared.model.RefreshTokenResponse;
import com.misalia.shared.model.RefreshTokenResponseMapper;
import app.di.Container;
import app.di.filter.Annotations;
import app.http2.HttpRequest2;
import e.a.d.payload.RefreshTokenPayload;
import e.a.d.payload.RefreshTokenPayloadMapper;

public final class DefaultRefreshTokenService implements RefreshTokenService  {

    private final Container injector;
    private String baseUrl;


    public DefaultRefreshTokenService(Container injector, String baseUrl) {
        this.injector = injector;
        this.baseUrl = baseUrl;
    }

    /**
     * Uses the container's bound response mapper when the lookup is non-null, otherwise a new
     * default one.
     */
    private RefreshTokenResponseMapper refreshTokenResponseMapper()  {
        if (injector.getInstance(RefreshTokenResponseMapper.class) != null) {
            return injector.getInstance(RefreshTokenResponseMapper.class);
        }
        return new RefreshTokenResponseMapper();
    }

    /**
     * Same rule for the mapper that serializes the refresh payload.
     */
    private RefreshTokenPayloadMapper refreshTokenRequestBodyMapper()  {
        if (injector.getInstance(RefreshTokenPayloadMapper.class) != null) {
            return injector.getInstance(RefreshTokenPayloadMapper.class);
        }
        return new RefreshTokenPayloadMapper();
    }

    @Override
    public com.dralanor.scratch.dispatch.Operation<RefreshTokenResponse> refreshToken(String templateRefreshTokenUrl, RefreshTokenPayload body) {
        // The whole path is a single placeholder, so the request path is exactly the
        // templateRefreshTokenUrl argument filled in below.
        HttpRequest2.Builder httpBuilder = HttpRequest2.post("{refreshTokenUrl}");
        httpBuilder.param("refreshTokenUrl", templateRefreshTokenUrl);

        // The body is set before build and mapped as JSON, with both flags passed through
        // unchanged.
        httpBuilder.setBody(refreshTokenRequestBodyMapper().mapBody(body, "application/json", false, true));

        HttpRequest2 request = httpBuilder.build(injector);

        Container container = injector;
        Annotations annotations = Annotations.empty();
        com.dralanor.scratch.dispatch.HttpRequestOperation.HttpRequestOperationBuilder.OptionalSettingsStep builder = com.dralanor.scratch.dispatch.HttpRequestOperation.<RefreshTokenResponse>builder()
                .setUrl(injector.getTemplate().resolve(baseUrl))
                .setQueue(container.getInstanceWithScope(com.dralanor.scratch.dispatch.OperationQueue.class, annotations))
                .setOperationQueue(container.getInstanceWithScope(com.dralanor.scratch.dispatch.MainThreadExecutor.class, annotations))
                .setTaskExecutor(container.getInstanceWithScope(com.dralanor.scratch.dispatch.ScheduledTaskExecutor.class, annotations))
                .setRequestFactory(container.getInstanceWithScope(com.dralanor.scratch.http.HttpClient.class, annotations))
                .setRequestInterceptor(container.getInstanceWithScope(com.dralanor.scratch.core.http.RequestInterceptor.class, annotations))
                .setConfig(request)
                .setMapper(refreshTokenResponseMapper());

        // Errors are translated by the container's ErrorMapper, looked up without qualifiers.
        builder.setErrorMapper(container.getInstanceWithScope(com.dralanor.scratch.c.s.errors.ErrorMapper.class, annotations));
        com.dralanor.scratch.dispatch.BaseOperation operation = builder.build();
        com.dralanor.scratch.dispatch.retry.RetryStrategy retryStrategy = container.getInstanceWithScope(com.dralanor.scratch.dispatch.retry.RetryStrategy.class, annotations);

            // A retry strategy is added only when the container has one bound.
            if (retryStrategy != null) {
                operation.setRetryStrategy(retryStrategy);
            }
        return operation;

    }

}

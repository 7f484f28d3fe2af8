/*
 * Implements ReceiptValidator by POSTing the receipt as JSON to "/android/validate" and returning
 * an operation that has already started. Every collaborator, such as the queues, executors, HTTP
 * client, interceptor, error mapper and retry strategy, comes from the injected Container using
 * empty annotations. The two serializers fall back to fresh instances when the container has none.
 */
package app.entitlements;

import com.dralanor.scratch.c.s.errors.ErrorMapper;
import com.dralanor.scratch.dispatch.OperationQueue;
import com.dralanor.scratch.dispatch.Operation;
import com.dralanor.scratch.dispatch.MainThreadExecutor;

import app.billing.model.AndroidSubscriptionValidation;
import app.billing.model.AndroidSubscriptionValidationSerializer;
import app.billing.model.EntitlementsSerializer;
import app.billing.model.SubscriptionValidationResponse;
import app.di.Container;
import app.di.filter.Annotations;
import app.http2.HttpRequest2;

public final class HttpReceiptValidator implements ReceiptValidator {

    private final Container injector;

    /**
     * Resolved through the container's template to produce the request's base URL.
     */
    private String appId;

    public HttpReceiptValidator(
            final Container injector,
            final String appId) {
        this.injector = injector;
        this.appId = appId;
    }

    /**
     * Prefers a container-provided serializer and creates a new one only when the container
     * returns null; the lookup runs twice when an instance exists.
     */
    private AndroidSubscriptionValidationSerializer getBodyMapper() {
        if (injector.getInstance(AndroidSubscriptionValidationSerializer.class) != null) {
            return injector.getInstance(AndroidSubscriptionValidationSerializer.class);
        }

        return new AndroidSubscriptionValidationSerializer();
    }

    private EntitlementsSerializer getHeaderProvider() {
        if (injector.getInstance(EntitlementsSerializer.class) != null) {
            return injector.getInstance(EntitlementsSerializer.class);
        }

        return new EntitlementsSerializer();
    }

    @Override
    public Operation<SubscriptionValidationResponse> validate(final AndroidSubscriptionValidation receipt) {
        final HttpRequest2.Builder requestBuilder = HttpRequest2.post(
                "/android/validate");
        // The receipt is written as an "application/json" body; the two boolean flags are passed
        // straight through to mapBody.
        requestBuilder.setBody(getBodyMapper().mapBody(receipt,
                "application/json",
                false,
                true));

        HttpRequest2 request = requestBuilder.build(injector);

        Annotations scope = Annotations.empty();

        // The response body is decoded by the EntitlementsSerializer set as the mapper, giving the
        // SubscriptionValidationResponse that EntitlementsService consumes.
        final com.dralanor.scratch.dispatch.HttpRequestOperation.HttpRequestOperationBuilder.OptionalSettingsStep httpRequestOperationBuilder = com.dralanor.scratch.dispatch.HttpRequestOperation.<SubscriptionValidationResponse>builder()
                .setUrl(injector.getTemplate().resolve(appId))
                .setQueue(injector.getInstanceWithScope(OperationQueue.class, scope))
                .setOperationQueue(injector.getInstanceWithScope(MainThreadExecutor.class, scope))
                .setTaskExecutor(injector.getInstanceWithScope(com.dralanor.scratch.dispatch.ScheduledTaskExecutor.class, scope))
                .setRequestFactory(injector.getInstanceWithScope(com.dralanor.scratch.http.HttpClient.class, scope))
                .setRequestInterceptor(injector.getInstanceWithScope(com.dralanor.scratch.core.http.RequestInterceptor.class, scope))
                .setConfig(request)
                .setMapper(getHeaderProvider());
        httpRequestOperationBuilder.setErrorMapper(injector.getInstanceWithScope(ErrorMapper.class, scope));

        final com.dralanor.scratch.dispatch.HttpRequestOperation operation = httpRequestOperationBuilder.build();
        final com.dralanor.scratch.dispatch.retry.RetryStrategy retryStrategy =
                injector.getInstanceWithScope(com.dralanor.scratch.dispatch.retry.RetryStrategy.class, scope);
        // A retry strategy is applied only when the container supplies one; otherwise the
        // operation keeps its own default behaviour.
        if (retryStrategy != null) {
            operation.setRetryStrategy(retryStrategy);
        }

        // Starting here means callers receive a running operation and do not need to start it
        // themselves, which EntitlementsService depends on.
        operation.start();

        return operation;
    }
}

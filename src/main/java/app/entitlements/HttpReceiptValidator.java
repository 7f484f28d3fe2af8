package app.entitlements;

import com.dralanor.scratch.c.s.errors.b_2;
import com.dralanor.scratch.dispatch.k_2;
import com.dralanor.scratch.dispatch.l_2;
import com.dralanor.scratch.dispatch.o;

import app.billing.model.AndroidSubscriptionValidation;
import app.billing.model.AndroidSubscriptionValidationSerializer;
import app.billing.model.EntitlementsSerializer;
import app.billing.model.SubscriptionValidationResponse;
import app.di.Container;
import app.di.filter.Annotations;
import app.http2.HttpRequest2;

/**
 * Posts Android receipts to "/android/validate", using a base address formatted from the app id.
 */
public final class HttpReceiptValidator implements ReceiptValidator {

    private final Container injector;

    private String appId;

    public HttpReceiptValidator(
            final Container injector,
            final String appId) {
        this.injector = injector;
        this.appId = appId;
    }

    /**
     * Prefers the serializer registered in the container and falls back to a new default instance
     * when none is registered.
     */
    private AndroidSubscriptionValidationSerializer getBodyMapper() {
        if (injector.getInstance(AndroidSubscriptionValidationSerializer.class) != null) {
            return injector.getInstance(AndroidSubscriptionValidationSerializer.class);
        }

        return new AndroidSubscriptionValidationSerializer();
    }

    /**
     * Same lookup-then-default rule as getBodyMapper, applied to the header provider.
     */
    private EntitlementsSerializer getHeaderProvider() {
        if (injector.getInstance(EntitlementsSerializer.class) != null) {
            return injector.getInstance(EntitlementsSerializer.class);
        }

        return new EntitlementsSerializer();
    }

    @Override
    public l_2<SubscriptionValidationResponse> validate(final AndroidSubscriptionValidation receipt) {
        final HttpRequest2.Builder requestBuilder = HttpRequest2.post(
                "/android/validate");
        requestBuilder.setBody(getBodyMapper().mapBody(receipt,
                "application/json",
                false,
                true));

        HttpRequest2 request = requestBuilder.build(injector);

        // Every dependency of the operation is resolved with this same empty annotation scope.
        Annotations scope = Annotations.empty();

        final com.dralanor.scratch.c.w.h_2.b_2.g_2 httpRequestOperationBuilder = com.dralanor.scratch.c.w.h_2.k1()
                .a(injector.getTemplate().format(appId))
                .a(injector.getInstanceWithScope(k_2.class, scope))
                .a(injector.getInstanceWithScope(o.class, scope))
                .a(injector.getInstanceWithScope(com.dralanor.scratch.c.w.e_2.class, scope))
                .a(injector.getInstanceWithScope(com.dralanor.scratch.c.s.l_2.class, scope))
                .a(injector.getInstanceWithScope(com.dralanor.scratch.c.n.a.class, scope))
                .a(request)
                .a(getHeaderProvider());
        httpRequestOperationBuilder.b(injector.getInstanceWithScope(b_2.class, scope));

        final com.dralanor.scratch.c.w.h_2 operation = httpRequestOperationBuilder.a();
        final com.dralanor.scratch.c.w.y.c_2 retryStrategy =
                injector.getInstanceWithScope(com.dralanor.scratch.c.w.y.c_2.class, scope);
        // A retry strategy is optional. When none is registered, none is applied.
        if (retryStrategy != null) {
            operation.C0(retryStrategy);
        }

        // Started before it is returned, so callers receive an operation already in flight.
        operation.start();

        return operation;
    }
}

package app.timesync;

import com.misalia.shared.model.ServerTime;
import com.misalia.shared.model.ServerTimeMapper;
import com.dralanor.scratch.c.s.errors.b_2;
import com.dralanor.scratch.dispatch.c_2;
import app.di.Container;
import app.di.filter.Annotations;
import framework.http.HttpRequest;

/**
 * Builds a GET for a time URI against baseUrl. This method does not start the operation;
 * HttpTimeSyncSource calls start itself.
 */
public final class DefaultServerTimeRequester implements ServerTimeRequester {

    private final Container scope;

    private String baseUrl;

    public DefaultServerTimeRequester(Container scope, String baseUrl) {
        this.scope = scope;
        this.baseUrl = baseUrl;
    }

    /**
     * When the scope has no mapper, a new default ServerTimeMapper is used.
     */
    private ServerTimeMapper getServerTimeMapper() {
        if (scope.getInstance(ServerTimeMapper.class) != null) {
            return scope.getInstance(ServerTimeMapper.class);
        } else {
            return new ServerTimeMapper();
        }
    }

    @Override
    public com.dralanor.scratch.c.w.l_2<ServerTime> requestServerTime(String timeUri) {
        HttpRequest request;
        // The whole time URI is substituted for the "{timeURI}" template, so the caller supplies
        // the path. baseUrl is resolved through the scope's template below.
        HttpRequest.Builder builder = HttpRequest.get("{timeURI}");
        builder.param("timeURI", timeUri);
        request = builder.build(scope);
        c_2 operation;

        final Annotations empty = Annotations.empty();
        com.dralanor.scratch.c.w.h_2.b_2.g_2 httpRequestOperationBuilder = com.dralanor.scratch.c.w.h_2.k1()
                .a(scope.getTemplate().resolve(baseUrl))
                .a(scope.getInstanceWithScope(com.dralanor.scratch.c.w.k_2.class, empty))
                .a(scope.getInstanceWithScope(com.dralanor.scratch.c.w.o.class, empty))
                .a(scope.getInstanceWithScope(com.dralanor.scratch.c.w.e_2.class, empty))
                .a(scope.getInstanceWithScope(com.dralanor.scratch.c.s.l_2.class, empty))
                .a(scope.getInstanceWithScope(com.dralanor.scratch.c.n.a.class, empty))
                .a(request)
                .a(getServerTimeMapper());

        httpRequestOperationBuilder.b(scope.getInstanceWithScope(b_2.class, empty));
        httpRequestOperationBuilder.c(1);
        operation = httpRequestOperationBuilder.a();

        final com.dralanor.scratch.c.w.y.c_2 retryStrategy = scope.getInstanceWithScope(com.dralanor.scratch.c.w.y.c_2.class, empty);
        // The retry strategy is optional and is applied only when the scope provides one.
        if (retryStrategy != null) {
            operation.C0(retryStrategy);
        }

        return operation;
    }
}

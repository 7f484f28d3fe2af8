package e.a.a.stream;

import com.dralanor.scratch.dispatch.c_2;
import com.dralanor.scratch.dispatch.e_2;
import com.dralanor.scratch.dispatch.h_2;
import com.dralanor.scratch.dispatch.k_2;
import com.dralanor.scratch.dispatch.l_2;
import com.dralanor.scratch.dispatch.o;

import app.party.ResponseStreamMapper;
import app.di.Container;
import app.di.filter.Annotations;
import app.kit.base.http.HttpRequest2;

import java.io.InputStream;

public final class UrlStreamSourceImpl implements UrlStreamSource {
    private final Container locator;
    private String url;

    public UrlStreamSourceImpl(Container container, String str) {
        this.locator = container;
        this.url = str;
    }

    /**
     * Prefers the container's ResponseStreamMapper and falls back to a new instance when none is
     * registered.
     */
    private ResponseStreamMapper createDefaultHeaders() {
        if (this.locator.getInstance(ResponseStreamMapper.class) != null) {
            return this.locator.getInstance(ResponseStreamMapper.class);
        }
        return new ResponseStreamMapper();
    }

    @Override
    public l_2<InputStream> open(String target) {
        // The request path is just the {url} placeholder, filled from target through the url param
        // before build.
        HttpRequest2.Builder get = HttpRequest2.get("{url}");
        get.param("url", target);
        HttpRequest2 build = get.build(this.locator);
        Annotations empty = Annotations.empty();
        // The base comes from the constructor url resolved by the template, while target only
        // fills the request; every lookup uses empty Annotations.
        h_2.b_2.g_2 operationBuilder = h_2.k1().a(this.locator.getTemplate().resolve(this.url))
                .a(this.locator.getInstanceWithScope(k_2.class, empty))
                .a(this.locator.getInstanceWithScope(o.class, empty))
                .a(this.locator.getInstanceWithScope(e_2.class, empty))
                .a(this.locator.getInstanceWithScope(com.dralanor.scratch.c.s.l_2.class, empty))
                .a(this.locator.getInstanceWithScope(com.dralanor.scratch.c.n.a.class, empty))
                .a(build)
                .a(createDefaultHeaders());
        operationBuilder.b(this.locator.getInstanceWithScope(com.dralanor.scratch.c.s.v.b_2.class, empty));
        c_2 operation = operationBuilder.a();
        com.dralanor.scratch.c.w.y.c_2 retryStrategy = this.locator.getInstanceWithScope(com.dralanor.scratch.c.w.y.c_2.class, empty);
        // The retry strategy is optional; without one the operation is returned as built.
        if (retryStrategy != null) {
            operation.C0(retryStrategy);
        }
        return operation;
    }
}

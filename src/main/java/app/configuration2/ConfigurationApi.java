package app.configuration2;

import app.di.Container;
import app.di.filter.Annotations;
import app.http2.HttpRequest2;
import com.misalia.shared.model.configuration.ConfigurationResponse;
import com.misalia.shared.model.configuration.ConfigurationResponseMapper;
import com.dralanor.scratch.dispatch.h_2;
import com.dralanor.scratch.dispatch.k_2;
import com.dralanor.scratch.dispatch.l_2;
import com.dralanor.scratch.dispatch.o;

public final class ConfigurationApi implements ConfigurationService {
    private final Container container;
    private String appVersion;

    public ConfigurationApi(Container container, String appVersion) {
        this.container = container;
        this.appVersion = appVersion;
    }

    /**
     * Prefers the mapper registered in the container; a new default mapper is used only when that
     * lookup returns null.
     */
    private ConfigurationResponseMapper getMapper() {
        return container.getInstance(ConfigurationResponseMapper.class) != null
                ? container.getInstance(ConfigurationResponseMapper.class)
                : new ConfigurationResponseMapper();
    }

    /**
     * Same fallback, for the request serializer.
     */
    private ConfigurationRequestSerializer getSerializer() {
        return container.getInstance(ConfigurationRequestSerializer.class) != null
                ? container.getInstance(ConfigurationRequestSerializer.class)
                : new ConfigurationRequestSerializer();
    }

    @Override
    public l_2<ConfigurationResponse> fetchConfiguration(ConfigurationRequest configurationRequest) {
        HttpRequest2.Builder httpRequestBuilder = HttpRequest2.post("/configuration");
        // The body is the request, mapped as application/json by the serializer chosen above.
        httpRequestBuilder.setBody(getSerializer().mapBody(configurationRequest, "application/json", false, true));

        HttpRequest2 httpRequest = httpRequestBuilder.build(container);
        Annotations annotations = Annotations.empty();
        // Inputs are added in a fixed order: the template resolved for appVersion, then five
        // scoped instances looked up with the same empty annotations, then the request, then the
        // mapper.
        h_2.b_2.g_2 operationBuilder = h_2.k1()
                .a(container.getTemplate().resolve(appVersion))
                .a(container.getInstanceWithScope(k_2.class, annotations))
                .a(container.getInstanceWithScope(o.class, annotations))
                .a(container.getInstanceWithScope(com.dralanor.scratch.c.w.e_2.class, annotations))
                .a(container.getInstanceWithScope(com.dralanor.scratch.c.s.l_2.class, annotations))
                .a(container.getInstanceWithScope(com.dralanor.scratch.c.n.a.class, annotations))
                .a(httpRequest)
                .a(getMapper());

        operationBuilder.b(container.getInstanceWithScope(com.dralanor.scratch.c.s.v.b_2.class, annotations));
        operationBuilder.c(10);
        com.dralanor.scratch.c.w.c_2<ConfigurationResponse> operation = operationBuilder.a();
        com.dralanor.scratch.c.w.y.c_2 retryStrategy = container.getInstanceWithScope(com.dralanor.scratch.c.w.y.c_2.class, annotations);
        // The retry strategy is optional; when the container has none, the operation is returned
        // without one.
        if (retryStrategy != null) {
            operation.C0(retryStrategy);
        }

        return operation;
    }

}

/*
 * Builds the network operation that fetches the app configuration. fetchConfiguration turns the
 * request into a JSON body for a POST to "/configuration". It then assembles an
 * HttpRequestOperation whose URL, queues, executors, HTTP client, interceptor, error mapper and
 * optional retry strategy are all resolved from the shared Container. The reply is turned into a
 * ConfigurationResponse by the mapper that getMapper picks. Every scoped lookup uses an empty
 * Annotations set, so no qualifier narrows the resolution.
 */
package app.configuration2;

import app.di.Container;
import app.di.filter.Annotations;
import app.http2.HttpRequest2;
import com.misalia.shared.model.configuration.ConfigurationResponse;
import com.misalia.shared.model.configuration.ConfigurationResponseMapper;
import com.dralanor.scratch.dispatch.HttpRequestOperation;
import com.dralanor.scratch.dispatch.OperationQueue;
import com.dralanor.scratch.dispatch.Operation;
import com.dralanor.scratch.dispatch.MainThreadExecutor;

public final class ConfigurationApi implements ConfigurationService {
    private final Container container;
    /**
     * Passed to the container's URL template each time an operation is built, so the target URL
     * follows this value rather than the app version carried inside the request body.
     */
    private String appVersion;

    public ConfigurationApi(Container container, String appVersion) {
        this.container = container;
        this.appVersion = appVersion;
    }

    /**
     * Prefers the mapper registered in the container and only creates a new one when the lookup
     * returns null; getSerializer follows the same rule for the request serializer.
     */
    private ConfigurationResponseMapper getMapper() {
        return container.getInstance(ConfigurationResponseMapper.class) != null
                ? container.getInstance(ConfigurationResponseMapper.class)
                : new ConfigurationResponseMapper();
    }

    private ConfigurationRequestSerializer getSerializer() {
        return container.getInstance(ConfigurationRequestSerializer.class) != null
                ? container.getInstance(ConfigurationRequestSerializer.class)
                : new ConfigurationRequestSerializer();
    }

    @Override
    public Operation<ConfigurationResponse> fetchConfiguration(ConfigurationRequest configurationRequest) {
        HttpRequest2.Builder httpRequestBuilder = HttpRequest2.post("/configuration");
        // The request object is converted by the serializer's body mapping, so its location,
        // gmtOffset and appVersion travel in the POST body.
        httpRequestBuilder.setBody(getSerializer().mapBody(configurationRequest, "application/json", false, true));

        HttpRequest2 httpRequest = httpRequestBuilder.build(container);
        Annotations annotations = Annotations.empty();
        HttpRequestOperation.HttpRequestOperationBuilder.OptionalSettingsStep operationBuilder = HttpRequestOperation.<ConfigurationResponse>builder()
                .setUrl(container.getTemplate().resolve(appVersion))
                .setQueue(container.getInstanceWithScope(OperationQueue.class, annotations))
                .setOperationQueue(container.getInstanceWithScope(MainThreadExecutor.class, annotations))
                .setTaskExecutor(container.getInstanceWithScope(com.dralanor.scratch.dispatch.ScheduledTaskExecutor.class, annotations))
                .setRequestFactory(container.getInstanceWithScope(com.dralanor.scratch.http.HttpClient.class, annotations))
                .setRequestInterceptor(container.getInstanceWithScope(com.dralanor.scratch.core.http.RequestInterceptor.class, annotations))
                .setConfig(httpRequest)
                .setMapper(getMapper());

        operationBuilder.setErrorMapper(container.getInstanceWithScope(com.dralanor.scratch.c.s.errors.ErrorMapper.class, annotations));
        operationBuilder.setTimeout(10);
        com.dralanor.scratch.dispatch.BaseOperation<ConfigurationResponse> operation = operationBuilder.build();
        com.dralanor.scratch.dispatch.retry.RetryStrategy retryStrategy = container.getInstanceWithScope(com.dralanor.scratch.dispatch.retry.RetryStrategy.class, annotations);
        // A retry strategy is attached only when the container supplies one; when the lookup
        // returns null, none is set on the operation here.
        if (retryStrategy != null) {
            operation.setRetryStrategy(retryStrategy);
        }

        return operation;
    }

}

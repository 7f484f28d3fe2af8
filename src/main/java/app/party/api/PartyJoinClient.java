/*
 * Builds one HTTP GET operation that calls the join endpoint of a party at a given host and port
 * by party code, and decodes the reply as a DiscoveredParty. The method fills a path template with
 * host, port and code. It then wires the operation's URL, queue, executors, client, interceptor
 * and error mapper from the shared container, and adds a retry strategy only if the container has
 * one.
 */
package app.party.api;

import app.di.Container;
import app.di.filter.Annotations;
import com.misalia.shared.model.DiscoveredParty;
import com.misalia.shared.model.DiscoveredPartyMapper;
import com.dralanor.scratch.dispatch.BaseOperation;
import com.dralanor.scratch.dispatch.HttpRequestOperation;
import com.dralanor.scratch.dispatch.MainThreadExecutor;
import com.dralanor.scratch.dispatch.Operation;
import com.dralanor.scratch.dispatch.OperationQueue;
import com.dralanor.scratch.dispatch.ScheduledTaskExecutor;
import com.dralanor.scratch.dispatch.retry.RetryStrategy;
import com.dralanor.scratch.http.HttpClient;
import com.dralanor.scratch.c.s.errors.ErrorMapper;
import com.dralanor.scratch.core.http.RequestInterceptor;
import app.http2.HttpRequest2;

public final class PartyJoinClient implements PartyJoinApi {
    // sb:begin PartyJoinClient properties

    private String baseUrl;
    private final Container container;

    // sb:end PartyJoinClient properties

    public PartyJoinClient(Container container, String baseUrl) {
        // sb:begin PartyJoinClient body

        this.container = container;

        this.baseUrl = baseUrl;

        // sb:end PartyJoinClient body
    }

    // sb:begin PartyJoinClient methods

    private DiscoveredPartyMapper partyMapper() {
        // Uses the container's DiscoveredPartyMapper when the lookup is non-null, or else a new
        // one created for each call.
        if (container.getInstance(DiscoveredPartyMapper.class) != null) {
            return container.getInstance(DiscoveredPartyMapper.class);
        }
        return new DiscoveredPartyMapper();
    }

    @Override
    public Operation<DiscoveredParty> joinParty(final String host, final int port, final String partyCode) {
        // Host and port lead the path template: host h, port 8080 and code AB12 give
        // h:8080/parties/AB12/join.
        HttpRequest2.Builder builder = HttpRequest2.get("{host}:{port}/parties/{party_code}/join");
        builder.param("host", host);
        // The port is passed as an int, and this method does not check its range.
        builder.param("port", port);
        builder.param("party_code", partyCode);
        HttpRequest2 request = builder.build(container);
        Annotations annotations = Annotations.empty();
        // The operation URL comes from baseUrl through the container template, separately from the
        // host and port placed in the request path.
        HttpRequestOperation.HttpRequestOperationBuilder.OptionalSettingsStep settings = HttpRequestOperation.<DiscoveredParty>builder()
            .setUrl(container.getTemplate().resolve(baseUrl))
            .setQueue(container.getInstanceWithScope(OperationQueue.class, annotations))
            .setOperationQueue(container.getInstanceWithScope(MainThreadExecutor.class, annotations))
            .setTaskExecutor(container.getInstanceWithScope(ScheduledTaskExecutor.class, annotations))
            .setRequestFactory(container.getInstanceWithScope(HttpClient.class, annotations))
            .setRequestInterceptor(container.getInstanceWithScope(RequestInterceptor.class, annotations))
            .setConfig(request)
            .setMapper(partyMapper());
        settings.setErrorMapper(container.getInstanceWithScope(ErrorMapper.class, annotations));
        BaseOperation operation = settings.build();
        RetryStrategy retryStrategy = container.getInstanceWithScope(RetryStrategy.class, annotations);
        // With no strategy from the container, the operation is returned without one set here.
        if (retryStrategy != null) {
            operation.setRetryStrategy(retryStrategy);
        }
        return operation;
    }

    // sb:end PartyJoinClient methods
}

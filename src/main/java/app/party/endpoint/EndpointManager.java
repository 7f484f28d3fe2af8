/*
 * Turns a party's endpoint list into per-type lists of usable endpoints and builds connection URIs
 * for them. The shared instance starts with an empty map and is refilled by update, which also
 * emits on getEvents. forInfo and create instead return a fresh manager whose map is set at
 * construction and which emits only if update is later called on it.
 */
package app.party.endpoint;

import com.misalia.shared.model.PartyEndpoint;
import com.misalia.shared.model.PartyInfo;

import app.music.loader.CollectionUtils;
import reactive.stream.operator.Subject;
import app.async.ImmutableList;
import app.async.Observable;
import app.async.Option;
import app.async.Unit;
import app.util.helpers.ComparatorFactory;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;

public class EndpointManager {
    private static final EndpointManager instance = new EndpointManager();
    /**
     * The code only replaces this map as a whole and never changes it in place; getEndpointStream
     * and update both hold the instance lock.
     */
    private Map<EndpointType, ImmutableList<Endpoint>> endpointsByType = Collections.emptyMap();
    private final Subject<Unit> eventSource = Observable.createBehaviorSubject();
    private final Observable<Unit> events = Observable.fromSubject(this.eventSource);

    public static EndpointManager getInstance() {
        return instance;
    }

    private EndpointManager() {
    }

    public static EndpointManager forInfo(PartyInfo partyInfo) {
        // When partyInfo is null or CollectionUtils.isNullOrEmpty accepts its endpoints, callers
        // get the shared singleton and whatever update last installed there.
        return (partyInfo == null || CollectionUtils.isNullOrEmpty(partyInfo.endpoints())) ? getInstance() : create(partyInfo.endpoints());
    }

    public static EndpointManager create(Iterable<PartyEndpoint> iterable) {
        return new EndpointManager(iterable);
    }

    // Expands each party endpoint into one entry per endpoint type, drops unsupported ones,
    // sorts them by priority and groups them by type.
    private static Map<EndpointType, ImmutableList<Endpoint>> buildEndpointMap(Iterable<PartyEndpoint> iterable) {
        // Example: an endpoint with TimeHTTP priority 50, TimeUDP priority null and 0 for the rest
        // yields TimeHTTP as Medium and three High entries, while TimeUDP becomes NotSupported and
        // is filtered out. PartyFiles reads priorityPartyScriptPoll.
        return ImmutableList.from(iterable).flatMap(partyEndpoint -> {
            return Arrays.asList(new Endpoint(partyEndpoint, EndpointType.TimeHTTP, partyEndpoint.priorityTimeHTTP()), new Endpoint(partyEndpoint, EndpointType.TimeUDP, partyEndpoint.priorityTimeUDP()), new Endpoint(partyEndpoint, EndpointType.PartyFiles, partyEndpoint.priorityPartyScriptPoll()), new Endpoint(partyEndpoint, EndpointType.SocialSync, partyEndpoint.prioritySocialSync()), new Endpoint(partyEndpoint, EndpointType.LocalLanStreaming, partyEndpoint.priorityLocalLanStreaming()));
        }).filter(endpoint -> {
            return endpoint.isSupported();
        }).sorted(ComparatorFactory.comparingBy(endpoint -> {
            return endpoint.priority;
        })).groupBy(endpoint -> {
            return endpoint.type;
        });
    }

    public synchronized ImmutableList<Endpoint> getEndpointStream(EndpointType endpointType) {
        ImmutableList<Endpoint> endpoints = this.endpointsByType.get(endpointType);
        // An absent type yields an empty list; isAvailable only checks isSupported, so this filter
        // drops nothing buildEndpointMap kept.
        return endpoints != null ? endpoints.filter(endpoint -> {
            return endpoint.isAvailable();
        }) : ImmutableList.empty();
    }

    public Option<Endpoint> getEndpoint(EndpointType endpointType) {
        return getEndpointStream(endpointType).first();
    }

    public Observable<Unit> getEvents() {
        return this.events;
    }

    public synchronized void update(Iterable<PartyEndpoint> iterable) {
        // The map is swapped before the event is sent, so a subscriber reacting to it reads the
        // new endpoints.
        this.endpointsByType = buildEndpointMap(iterable);
        this.eventSource.onNext(Unit.INSTANCE);
    }

    private EndpointManager(Iterable<PartyEndpoint> iterable) {
        this.endpointsByType = buildEndpointMap(iterable);
    }

    private static URI toUri(PartyEndpoint partyEndpoint) {
        try {
            // The host field must hold a full URI string, scheme included, since buildHttpUri
            // reads its scheme and both builders read its host.
            return new URI(partyEndpoint.host());
        } catch (URISyntaxException e) {
            throw new EndpointException("PartyEndpoint host is not a URI", e);
        }
    }

    private static URI buildUdpUri(String str, PartyEndpoint partyEndpoint, String str2) {
        try {
            String host = toUri(partyEndpoint).getHost();
            return new URI(str, host, str2, null);
        } catch (URISyntaxException e) {
            throw new EndpointException(e);
        }
    }

    private static URI buildHttpUri(PartyEndpoint partyEndpoint, String str) {
        try {
            URI uri = toUri(partyEndpoint);
            String scheme = uri.getScheme();
            String host = uri.getHost();
            if (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")) {
                return new URI(scheme, null, host, partyEndpoint.port(), str, null, null);
            } else {
                throw new EndpointException("Endpoint is not available over HTTP or HTTPS");
            }
        } catch (URISyntaxException e1) {
            throw new RuntimeException(e1);
        }
    }

    interface UriBuilder {
        URI build(PartyEndpoint partyEndpoint);
    }

    public enum EndpointType {
        /**
         * TimeHTTP appends /time, SocialSync and PartyFiles use the bare HTTP(S) base, and TimeUDP
         * and LocalLanStreaming keep only the host under their own scheme.
         */
        TimeHTTP(endpoint -> EndpointManager.buildHttpUri(endpoint, "/time")),
        TimeUDP(endpoint -> EndpointManager.buildUdpUri("udp", endpoint, null)),
        SocialSync(endpoint -> EndpointManager.buildHttpUri(endpoint, "")),
        PartyFiles(endpoint -> EndpointManager.buildHttpUri(endpoint, "")),
        LocalLanStreaming(endpoint -> EndpointManager.buildUdpUri("ampstream", endpoint, ""));

        private final UriBuilder builder;

        EndpointType(UriBuilder uriBuilder) {
            this.builder = uriBuilder;
        }

        public URI getUri(PartyEndpoint partyEndpoint) {
            return this.builder.build(partyEndpoint);
        }
    }

    public enum Priority {
        High(0),
        Medium(50),
        Low(100),
        NotSupported(666);

        private final int value;

        Priority(int i) {
            this.value = i;
        }

        // Unknown or missing values count as unsupported.
        public static Priority fromValue(Integer num) {
            // Example: 50 maps to Medium, while 25 matches nothing and null skips the loop, so
            // both give NotSupported; 666 also resolves to NotSupported through the loop.
            if (num == null) {
                return NotSupported;
            }
            for (Priority priority : values()) {
                if (priority.value == num.intValue()) {
                    return priority;
                }
            }
            return NotSupported;
        }
    }

    public static class EndpointException extends RuntimeException {
        EndpointException(Throwable th) {
            super(th);
        }

        EndpointException(String str) {
            super(str);
        }

        EndpointException(String str, Throwable th) {
            super(str, th);
        }
    }

    public static class Endpoint {
        private final PartyEndpoint endpoint;
        private final Priority priority;
        private final EndpointType type;

        public Endpoint(PartyEndpoint partyEndpoint, EndpointType endpointType, Integer num) {
            this.priority = Priority.fromValue(num);
            this.endpoint = partyEndpoint;
            this.type = endpointType;
        }

        public URI getUri() {
            // The URI is rebuilt on each call and can throw if the host cannot be parsed, or if an
            // HTTP type's host is not http or https; toString calls this too.
            return this.type.getUri(this.endpoint);
        }

        public boolean isAvailable() {
            return isSupported();
        }

        public boolean isSupported() {
            return this.priority != Priority.NotSupported;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || Endpoint.class != obj.getClass()) {
                return false;
            }
            Endpoint endpoint = (Endpoint) obj;
            // Priority is part of equality, so the same PartyEndpoint and type with different
            // priorities are unequal; hashCode uses the same three fields.
            return Objects.equals(this.endpoint, endpoint.endpoint) && this.type == endpoint.type && this.priority == endpoint.priority;
        }

        @Override
        public int hashCode() {
            return Objects.hash(this.endpoint, this.type, this.priority);
        }

        @Override
        public String toString() {
            return "Endpoint{uri=" + getUri() + ", endpointType=" + this.type + ", priority=" + this.priority + '}';
        }
    }
}

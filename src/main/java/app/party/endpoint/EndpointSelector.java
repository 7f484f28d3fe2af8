/*
 * Chooses one party endpoint for social sync, at random among the best-ranked endpoints not used
 * in the last 30 seconds. recordUse stores each use time, and selectEndpoint compares those times
 * with the now it is given, so both must use the same millisecond clock.
 */
package app.party.endpoint;

import com.misalia.shared.model.PartyEndpoint;

import app.async.ImmutableList;
import app.async.Option;

import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class EndpointSelector {
    private static final Random random = new Random();
    private final Map<PartyEndpoint, Long> lastUsed = new ConcurrentHashMap<>();

    // An endpoint becomes eligible again 30 seconds after its last recorded use.
    private boolean isReady(long now, PartyEndpoint endpoint) {
        // Example: a use recorded at 10000 makes the endpoint ready again once now reaches 40000.
        return lastUsed.get(endpoint) == null || lastUsed.get(endpoint) + 30000 <= now;
    }

    // Picks a random ready endpoint among those with the best social sync priority
    // (666 marks endpoints without social sync support).
    public Option<PartyEndpoint> selectEndpoint(Iterable<PartyEndpoint> partyEndpoints, long now) {
        partyEndpoints = Objects.requireNonNull(partyEndpoints, "partyEndpoints");
        Map groupBy = ImmutableList.from(partyEndpoints).filter(endpoint -> {
            return endpoint.prioritySocialSync() != 666;
        }).filter(endpoint -> {
            return isReady(now, endpoint);
        }).groupBy(endpoint -> {
            return Integer.valueOf(endpoint.prioritySocialSync());
        });
        if (groupBy.isEmpty()) {
            return Option.none();
        }
        // Integer::compare orders keys ascending, so firstEntry holds the lowest priority number;
        // with priorities 0, 0 and 50, either 0 endpoint is returned with equal chance.
        TreeMap<Integer, ImmutableList<PartyEndpoint>> treeMap = new TreeMap<>(Integer::compare);
        treeMap.putAll(groupBy);
        ImmutableList<PartyEndpoint> immutableList = treeMap.firstEntry().getValue();
        return Option.some(immutableList.get(random.nextInt(immutableList.size())));
    }

    public void recordUse(PartyEndpoint partyEndpoint, long j) {
        this.lastUsed.put(partyEndpoint, Long.valueOf(j));
    }
}

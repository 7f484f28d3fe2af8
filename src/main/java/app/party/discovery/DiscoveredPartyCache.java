/*
 * Wraps a PartyDiscoverer and keeps a map of the parties it currently reports, updated from its
 * added and removed streams, so getParties can return a snapshot at any time. Other lifecycle and
 * stream calls pass straight to the delegate, and stop also empties the map. Every read and write
 * of the map happens under the instance lock.
 */
package app.party.discovery;

import com.misalia.shared.model.DiscoveredParty;
import com.dralanor.scratch.listeners.Observable;

import app.shared.DisposableBag;
import app.async.ImmutableList;
import app.util.lifecycle.StatefulLifecycle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class DiscoveredPartyCache implements PartyDiscoverer {
    private final DisposableBag subscriptions = new DisposableBag();
    private final PartyDiscoverer delegate;
    /**
     * Keyed by device and source, so a device seen through two sources is held twice, while a
     * repeat from the same source replaces the old entry.
     */
    private Map<PartyKey, DiscoveredParty> partiesByKey = new HashMap<>();

    public DiscoveredPartyCache(PartyDiscoverer delegate) {
        this.delegate = delegate;
    }

    private synchronized void addParties(List<DiscoveredParty> parties) {
        for (DiscoveredParty party : parties) {
            partiesByKey.put(new PartyKey(party), party);
        }
    }

    private synchronized void removeParties(List<DiscoveredParty> parties) {
        for (DiscoveredParty party : parties) {
            // Removing a party that was never added is a no-op.
            partiesByKey.remove(new PartyKey(party));
        }
    }

    /**
     * Copies the values under the lock, so later map changes do not affect the returned list; it
     * is empty before start and after stop.
     */
    public synchronized ImmutableList<DiscoveredParty> getParties() {
        ImmutableList.Builder<DiscoveredParty> builder = ImmutableList.builder();
        builder.addAll(partiesByKey.values());
        return builder.build();
    }

    @Override
    public boolean isEnabled() {
        return delegate.isEnabled();
    }

    @Override
    public Observable<List<DiscoveredParty>> getRemovedParties() {
        return delegate.getRemovedParties();
    }

    @Override
    public StatefulLifecycle.State getState() {
        return delegate.getState();
    }

    @Override
    public void start() {
        // Subscriptions are made before the delegate starts so its first additions reach the map;
        // the cache itself is passed as owner to each weak consumer.
        subscriptions.subscribeWeakConsumer(
                delegate.getAddedParties(),
                this,
                (subscription, parties, owner) -> owner.addParties(parties));

        subscriptions.subscribeWeakConsumer(
                delegate.getRemovedParties(),
                this,
                (subscription, parties, owner) -> owner.removeParties(parties));

        delegate.start();
    }

    @Override
    public void stop() {
        // Subscriptions are cancelled before the map is cleared and before the delegate is
        // stopped.
        subscriptions.cancel();
        synchronized (this) {
            partiesByKey.clear();
        }
        delegate.stop();
    }

    @Override
    public void restart() {
        // Restarting empties the cache, which then refills only from parties the delegate reports
        // again.
        stop();
        start();
    }

    @Override
    public boolean isAvailable() {
        return delegate.isAvailable();
    }

    @Override
    public Observable<List<DiscoveredParty>> getAddedParties() {
        return delegate.getAddedParties();
    }

    private static class PartyKey {
        private final String key;

        private PartyKey(DiscoveredParty party) {
            // The key is the device id followed directly by the source parameter, with no
            // separator.
            this.key = party.deviceId() + party.source().getParam();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            PartyKey partyKey = (PartyKey) o;
            return Objects.equals(key, partyKey.key);
        }

        @Override
        public int hashCode() {
            return Objects.hash(key);
        }
    }
}

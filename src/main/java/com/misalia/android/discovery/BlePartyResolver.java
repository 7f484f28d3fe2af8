/*
 * Looks up party codes online and keeps the results current. Each resolved party goes out on one
 * stream, and each previously resolved party whose later lookup fails goes out on another. Codes
 * enter through addPartyToResolve. After startResolving, a tick every second runs ParsePartyLookup
 * again for each entry last resolved more than five seconds ago, and each answer is handled by
 * onPartyResolved. Distances from updateDistance are attached to the resolved party, or held on
 * the entry until one exists. The shared entry set and started flag are only touched under the
 * resolver's lock.
 */
package com.misalia.android.discovery;

import com.misalia.shared.model.DiscoveredParty;
import com.misalia.shared.model.DiscoveredPartyImpl;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.listeners.ValueSubject;
import com.dralanor.scratch.logging.Logger;
import app.party.discovery.ParsePartyLookup;
import app.shared.SharedContainerHolder;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class BlePartyResolver {

    private static final long RESOLVE_POLL_INTERVAL_MILLIS = 1000L;
    private static final long RESOLVE_REFRESH_INTERVAL_MILLIS = 5000L;
    private static final String TAG = "BlePartyResolver";

    /**
     * Emits one-element lists: a party each time it is resolved or its distance changes.
     */
    private final ValueSubject<List<DiscoveredParty>> resolvedParties = new ValueSubject<>(false);
    private final ValueSubject<List<DiscoveredParty>> removedParties = new ValueSubject<>(false);
    /**
     * Entries compare by party code alone (see PartyToResolve.equals), so the set holds at most
     * one entry per code.
     */
    private final HashSet<PartyToResolve> partiesToResolve = new HashSet<>();
    private boolean started;
    private com.dralanor.scratch.core.timer.CancellableTask.TaskScheduler scheduler;
    private com.dralanor.scratch.core.timer.CancellableTask scheduledTask;

    /**
     * Cancels any pending tick first, so at most one is scheduled. While started, it refreshes
     * stale entries and schedules the next tick one second later. When not started it returns
     * without rescheduling, which ends the loop.
     */
    private synchronized void scheduleRefresh() {

        if (scheduledTask != null) {
            scheduledTask.cancel();
            scheduledTask = null;
        }

        if (!started) {
            return;
        }

        for (PartyToResolve p : partiesToResolve) {
            final long now = System.currentTimeMillis();
            long timeElapsedSinceLastResolve = now - p.lastResolvedTime;
            // lastResolvedTime starts at 0, so a new entry's elapsed time is the whole epoch time
            // and it is looked up on the first tick. After a resolve at t=10000 ms, it is looked
            // up again on the first tick after t=15000.
            if (p.lastResolvedTime >= 0L && timeElapsedSinceLastResolve > RESOLVE_REFRESH_INTERVAL_MILLIS) {
                Logger.debug(TAG, "Refreshing resolution of " + p);
                resolveOnline(p);
            }
        }

        scheduledTask = scheduler.createTask();
        scheduledTask.schedule(
                this::onResolveTick,
                RESOLVE_POLL_INTERVAL_MILLIS
        );
    }

    /**
     * Codes are unique in the set, so the loop stops at the first match, and an unknown code is
     * ignored. A resolved party is re-emitted with the new distance. An unresolved one keeps the
     * value until onPartyResolved applies it.
     */
    public synchronized void updateDistance(String partyCode, double distanceMeter) {
        for (PartyToResolve p : partiesToResolve) {
            if (!p.partyCode.equals(partyCode)) {
                continue;
            }
            if (p.discoveredParty != null) {
                p.discoveredParty.setDistanceMeter(distanceMeter);
                resolvedParties.onNext(Collections.singletonList(p.discoveredParty));
            } else {
                p.distanceMeter = distanceMeter;
            }
            break;
        }
    }

    private void onResolveTick() {
        scheduleRefresh();
    }

    private synchronized void resolveOnline(final PartyToResolve p) {
        Logger.debug(TAG, "Resolving online... " + p.partyCode);
        // The lookup's answer is passed, with the entry it belongs to, to onPartyResolved.
        new ParsePartyLookup()
                .findPartyLegacy(p.partyCode)
                .single()
                .subscribe((subscription, discoveredPartyInfo) ->
                        onPartyResolved(p, subscription, discoveredPartyInfo));
    }

    private synchronized void onPartyResolved(final PartyToResolve p, Observable.Subscription subscription, DiscoveredParty discoveredPartyInfo) {
        // Drops answers that arrive after stopResolving, or after the entry's code has left the
        // set.
        if (!started || !partiesToResolve.contains(p)) {
            return;
        }
        if (discoveredPartyInfo != null) {
            Logger.debug(TAG, "Successfully resolved " + p);
            p.lastResolvedTime = System.currentTimeMillis();
            p.discoveredParty = (DiscoveredPartyImpl) discoveredPartyInfo;
            p.discoveredParty.setSource(DiscoveredParty.Source.BLE);
            // Applies a distance reported before the party was resolved.
            if (p.distanceMeter != null) {
                p.discoveredParty.setDistanceMeter(p.distanceMeter);
            }
            resolvedParties.onNext(Collections.singletonList(p.discoveredParty));
        } else {
            Logger.error(TAG, "Couldn't resolve party(code = " + p.partyCode + ") from online. Removing it from list: " + p);
            removeResolvedParty(p);
        }
    }

    private synchronized void removeResolvedParty(final PartyToResolve p) {
        // A party that never resolved has nothing to report, so it stays in the set and is looked
        // up again on later ticks.
        if (p == null || p.discoveredParty == null) {
            return;
        }
        removedParties.onNext(Collections.singletonList(p.discoveredParty));
        partiesToResolve.remove(p);
    }

    public Observable<List<DiscoveredParty>> getResolvedParties() {
        return resolvedParties;
    }

    public Observable<List<DiscoveredParty>> getRemovedParties() {
        return removedParties;
    }

    /**
     * HashSet.add keeps an existing entry with the same code, so adding a code again neither
     * resets its state nor updates its held distance. Entries added before startResolving are
     * looked up on the first tick.
     */
    public synchronized void addPartyToResolve(String partyCode, Double distanceMeter) {
        Logger.debug(TAG, "Adding to resolve " + partyCode);
        PartyToResolve p = new PartyToResolve(partyCode, distanceMeter);
        partiesToResolve.add(p);
    }

    public synchronized void startResolving() {
        if (!started) {
            Logger.debug(TAG, "Starting resolver...");
            // The scheduler must be set before scheduleRefresh, which creates each tick's task
            // from it.
            scheduler = SharedContainerHolder.sharedContainer().getInstance(com.dralanor.scratch.core.timer.CancellableTask.TaskScheduler.class);
            started = true;
            scheduleRefresh();
        }
    }

    /**
     * The pending tick is not cancelled here. When it fires, scheduleRefresh finds started false
     * and stops rescheduling, and lookups still in flight are dropped by onPartyResolved.
     */
    public synchronized void stopResolving() {
        if (started) {
            Logger.debug(TAG, "Stopping resolver...");
            resolvedParties.clear();
            removedParties.clear();
            partiesToResolve.clear();
            started = false;
        }
    }

    /**
     * Holds the state for one code: a distance held until resolution, the time of the last
     * successful lookup (0 until one succeeds), and the resolved party.
     */
    private class PartyToResolve {
        final String partyCode;
        Double distanceMeter;
        long lastResolvedTime = 0L;
        DiscoveredPartyImpl discoveredParty = null;

        public PartyToResolve(String partyCode, Double distanceMeter) {
            this.partyCode = partyCode;
            this.distanceMeter = distanceMeter;
        }

        /**
         * Only partyCode takes part, so set lookups and removals match by code whatever the other
         * fields hold.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            PartyToResolve that = (PartyToResolve) o;

            return partyCode != null ? partyCode.equals(that.partyCode) : that.partyCode == null;

        }

        @Override
        public int hashCode() {
            return partyCode != null ? partyCode.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "PartyToResolve{" +
                    ", lastResolvingCompleteTime=" + lastResolvedTime +
                    ", discoveredPartyInfo=" + discoveredParty +
                    ", partyCode='" + partyCode + '\'' +
                    '}';
        }
    }
}

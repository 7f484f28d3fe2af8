/*
 * Contract for party discoverers: a synchronous lifecycle, enabled and available flags, and
 * observables emitting batches of parties as they appear and disappear.
 */
package app.party.discovery;

import com.misalia.shared.model.DiscoveredParty;
import com.dralanor.scratch.listeners.Observable;

import app.util.lifecycle.SyncLifecycle;

import java.util.List;

/**
 * Interface governing party discovery behaviors.
 */
public interface PartyDiscoverer extends SyncLifecycle {

    boolean isEnabled();

    Observable<List<DiscoveredParty>> getRemovedParties();

    boolean isAvailable();

    Observable<List<DiscoveredParty>> getAddedParties();

}

/*
 * Exposes the current list of discovered parties as LiveData and keeps discovery running only
 * while it has an active observer. onActive subscribes to the discoverer manager's party stream
 * and then starts the manager. Each stream update is stored and pushed with setValue. onInactive
 * cancels the subscription and stops the manager, so the next activation subscribes and starts
 * again.
 */
package com.misalia.android.ui.home.discovery.livedata;

import androidx.lifecycle.LiveData;

import com.misalia.shared.model.DiscoveredParty;
import com.dralanor.scratch.listeners.CancellableComposite;
import com.dralanor.scratch.listeners.Observable;

import app.party.discovery.PartyDiscovererManager;
import app.shared.DisposableBag;
import app.shared.SharedContainerHolder;
import app.async.ImmutableList;
import app.di.Container;

public class DiscoveredPartiesLiveData extends LiveData<ImmutableList<DiscoveredParty>> {

    private final PartyDiscovererManager partyService;
    private final CancellableComposite subscription = new DisposableBag();
    private ImmutableList<DiscoveredParty> parties = ImmutableList.empty();

    public DiscoveredPartiesLiveData() {
        this(SharedContainerHolder.sharedContainer());
    }

    public DiscoveredPartiesLiveData(Container container) {
        // The no-argument constructor resolves the manager from the shared container; pass another
        // container to supply a different manager.
        partyService = container.getInstance(PartyDiscovererManager.class);
    }

    @Override
    protected void onActive() {
        super.onActive();
        subscribe();
    }

    private void subscribe() {
        // The stream subscription is added before start is called, so updates emitted once
        // discovery starts reach onPartiesUpdate.
        subscription.add(partyService.getPartiesStream()
                .subscribe(this::onPartiesUpdate));
        partyService.start();
    }

    private void onPartiesUpdate(Observable.Subscription state, ImmutableList<DiscoveredParty> parties) {
        applyParties(parties);
    }

    private synchronized void applyParties(ImmutableList<DiscoveredParty> parties) {
        this.parties = parties;
        setValue(parties);
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        // Cancels the stream subscription before stopping the manager, so no update is delivered
        // while the manager shuts down.
        subscription.cancel();
        partyService.stop();
    }

}

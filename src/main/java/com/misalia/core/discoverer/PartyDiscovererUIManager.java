/*
 * Wraps a PartyDiscovererManager and republishes its parties for display: a found party is passed
 * on only once its UI emits a party card, while lost parties are forwarded at once. start begins
 * from a clean state by calling stop, then starts the wrapped manager; stop and cancel tear both
 * down.
 */
package com.misalia.core.discoverer;

import com.misalia.core.playerUI.PartyInfoUI;
import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

public class PartyDiscovererUIManager implements SCRATCHCancelable {

    private static final String LOG_TAG = "PartyDiscovererUIManager";

    /**
     * Package-visible because the callbacks add their card subscriptions here and publish on the
     * two observables.
     */
    SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    SCRATCHObservableImpl<PartyInfoUI> onPartyFound = new SCRATCHObservableImpl<PartyInfoUI>(false);

    SCRATCHObservableImpl<PartyInfoUI> onPartyLost = new SCRATCHObservableImpl<PartyInfoUI>(false);

    private PartyDiscovererManager partyDiscovererManager;

    public PartyDiscovererUIManager(PartyDiscovererManager partyDiscovererManager) {
        this.partyDiscovererManager = partyDiscovererManager;
    }

    public void start() {
        this.stop();

        this.subscriptionManager.add(this.partyDiscovererManager.onNearbyPartyFound().subscribe(new UIPartyFoundCallback(this)));
        this.subscriptionManager.add(this.partyDiscovererManager.onNearbyPartyLost().subscribe(new UIPartyLostCallback(this)));

        this.partyDiscovererManager.start();
    }

    public void stop() {
        // Cancelled before the wrapped manager stops, so the lost events its stop emits are not
        // forwarded.
        this.subscriptionManager.cancel();
        this.subscriptionManager = new SCRATCHSubscriptionManager();

        this.partyDiscovererManager.stop();

        this.onPartyFound.invalidateLastResult();
        this.onPartyLost.invalidateLastResult();
    }


    public SCRATCHObservable<PartyInfoUI> onPartyFound() {
        return onPartyFound;
    }

    public SCRATCHObservable<PartyInfoUI> onPartyLost() {
        return onPartyLost;
    }


    @Override
    public void cancel() {
        this.stop();
    }
}

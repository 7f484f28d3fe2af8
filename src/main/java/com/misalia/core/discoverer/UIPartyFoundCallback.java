/*
 * When the discovery manager reports a party UI, waits for that UI's first party card through a
 * one-time subscription held by the UI manager, so its stop cancels it.
 */
package com.misalia.core.discoverer;

import com.misalia.core.playerUI.PartyInfoUI;
import com.dralanor.scratch.core.event.SCRATCHObservable;

class UIPartyFoundCallback implements SCRATCHObservable.Callback<PartyInfoUI> {
    final PartyDiscovererUIManager manager;

    UIPartyFoundCallback(PartyDiscovererUIManager manager) {
        this.manager = manager;
    }

    @Override
    public void onEvent(SCRATCHObservable.Token token, PartyInfoUI partyInfoUI) {
        this.manager.subscriptionManager.add(partyInfoUI.onPartyCard().subscribeOnce(new PartyCardCallback(this, partyInfoUI)));
    }
}

/*
 * Republishes each lost party UI from the discovery manager on the UI manager's lost observable
 * immediately, without the card wait the found path uses.
 */
package com.misalia.core.discoverer;

import com.misalia.core.playerUI.PartyInfoUI;
import com.dralanor.scratch.core.event.SCRATCHObservable;

class UIPartyLostCallback implements SCRATCHObservable.Callback<PartyInfoUI> {
    final PartyDiscovererUIManager manager;

    UIPartyLostCallback(PartyDiscovererUIManager manager) {
        this.manager = manager;
    }

    @Override
    public void onEvent(SCRATCHObservable.Token token, PartyInfoUI partyInfoUI) {
        this.manager.onPartyLost.notifyEvent(partyInfoUI);
    }
}

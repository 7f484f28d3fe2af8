/*
 * When a party UI emits its card, re-emits that party UI itself, not the card, on the found
 * observable of the UI manager behind the parent callback, so listeners only see parties whose
 * card has arrived.
 */
package com.misalia.core.discoverer;

import com.misalia.core.playerUI.PartyInfoUI;
import com.dralanor.scratch.core.event.SCRATCHObservable;

class PartyCardCallback implements SCRATCHObservable.Callback<PartyInfoUI.Card> {
    final UIPartyFoundCallback parent;
    final PartyInfoUI partyInfoUI;

    PartyCardCallback(UIPartyFoundCallback parent, PartyInfoUI partyInfoUI) {
        this.parent = parent;
        this.partyInfoUI = partyInfoUI;
    }

    @Override
    public void onEvent(SCRATCHObservable.Token token, PartyInfoUI.Card event) {
        this.parent.manager.onPartyFound.notifyEvent(partyInfoUI);
    }
}

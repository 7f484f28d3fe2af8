/*
 * UI-side model of one discovered party: a Factory builds it from a DiscoveredParty, updateParty
 * refreshes it, and it publishes display Cards and integer errors through observables; as a
 * SCRATCHCancelable it can be cancelled.
 */
package com.misalia.core.playerUI;

import com.misalia.shared.model.DiscoveredParty;
import com.misalia.shared.model.PartyInfo;
import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;

public interface PartyInfoUI  extends SCRATCHCancelable {

    /**
     * Display data for a party's current song: cover, song and artist names have setters, while
     * the party name, info and order are read-only.
     */
    public interface Card {
        byte[] cover();
        void setCover(byte[] cover);

        String songName();
        void setSongName(String songName);

        String artistName();
        void setArtistName(String artistName);

        String partyName();
        PartyInfo partyInfo();
        int prioritizedOrder();
    }

    public interface Factory {
        PartyInfoUI createNew(DiscoveredParty discoveredParty);
    }

    public void updateParty(DiscoveredParty discoveredParty);

    SCRATCHObservable<PartyInfoUI.Card> onPartyCard();

    SCRATCHObservable<Integer> onPartyError();

    public int prioritizedOrder();
}

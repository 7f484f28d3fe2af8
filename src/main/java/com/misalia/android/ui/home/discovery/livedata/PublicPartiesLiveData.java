/*
 * Reduces locally discovered parties to those shown as public: parties not flagged global that are
 * either not private, or private and local. Each source update replaces the cached list and
 * publishes it.
 */
package com.misalia.android.ui.home.discovery.livedata;

import androidx.lifecycle.MediatorLiveData;

import com.misalia.shared.model.DiscoveredParty;
import com.misalia.shared.model.PartyInfo;

import app.async.ImmutableList;

public class PublicPartiesLiveData extends MediatorLiveData<ImmutableList<DiscoveredParty>> {

    private ImmutableList<DiscoveredParty> parties = ImmutableList.empty();

    public PublicPartiesLiveData(DiscoveredPartiesLiveData local) {
        addSource(local, this::onPartiesChanged);
    }

    private void onPartiesChanged(ImmutableList<DiscoveredParty> discovered) {
        parties = discovered
                .reject(PartyInfo::global)
                .filter(party -> !party.isPrivate() || (party.isPrivate() && party.localParty()));
        setValue(parties);
    }

    public ImmutableList<DiscoveredParty> getParties() {
        // Returns the last filtered list, or an empty list before the first source update.
        return parties;
    }

}

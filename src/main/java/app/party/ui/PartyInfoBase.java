/*
 * Base for party UI helpers that holds the current party info and has the shared container fill
 * its PartyApi service during construction.
 */
package app.party.ui;

import com.misalia.shared.model.PartyInfo;

import app.party.api.PartyApi;
import app.shared.SharedContainerHolder;

public abstract class PartyInfoBase {
    PartyApi service;
    final PartyInfo info;

    public PartyInfoBase(PartyInfo currentPartyInfo) {
        //Container injection
        SharedContainerHolder.sharedContainer().injectMembers(this);
        this.info = currentPartyInfo;
    }
}

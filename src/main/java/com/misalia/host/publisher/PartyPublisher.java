/*
 * Contract for anything that announces a party: start it with the party's info, then stop it.
 */
package com.misalia.host.publisher;

import com.misalia.shared.model.PartyInfo;

public interface PartyPublisher {
    void start(PartyInfo partyInfo);
    void stop();
}

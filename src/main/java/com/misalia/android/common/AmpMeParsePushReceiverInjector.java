/*
 * Assigns the receiver's package-private partyManager field, which this class can reach because it
 * shares the receiver's package.
 */
package com.misalia.android.common;

import com.misalia.android.party.PlayerService;

public final class AmpMeParsePushReceiverInjector {
    public static void setPartyManager(AmpMeParsePushReceiver receiver, PlayerService partyManager) {
        receiver.partyManager = partyManager;
    }
}

/*
 * Two ways to regenerate a party's script: from its start or from its current song.
 */
package com.misalia.host.party;

public interface PartyScriptRebuilding {

    void rebuildFromStart();

    void rebuildFromCurrentSong();
}

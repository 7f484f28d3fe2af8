package com.misalia.android.ui.player;

import com.misalia.android.account.ParseUserProvider;
import com.misalia.android.party.PlayerService;

/**
 * Sets the injected fields of ParticipantsActivity. Each setter writes one field.
 */
public final class ParticipantsActivityBinder {

  public static void setPlayerManager(ParticipantsActivity instance, PlayerService playerManager) {
    instance.playerManager = playerManager;
  }

  public static void setPartyManager(ParticipantsActivity instance, ParseUserProvider partyManager) {
    instance.partyManager = partyManager;
  }
}

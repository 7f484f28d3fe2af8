/*
 * Static setters that reach OffsetAdjuster's dependency fields from within its package. None of
 * them checks for null or enforces an order of calls.
 */
package com.misalia.android.ui.player;

import app.client.main.offset.OffsetService;
import com.misalia.android.common.AppSessionState;
import com.misalia.android.party.PlayerService;

/**
 * Sets the injected fields of OffsetAdjuster. Each setter writes one field.
 */
public final class OffsetAdjusterBinder {

  public static void setPlayerManager(OffsetAdjuster instance, PlayerService playerManager) {
    instance.playerManager = playerManager;
  }

  public static void setOffsetStore(OffsetAdjuster instance, OffsetService offsetStore) {
    instance.offsetStore = offsetStore;
  }

  /**
   * The field named offsetManager receives an AppSessionState, as typed here.
   */
  public static void setOffsetManager(OffsetAdjuster instance, AppSessionState offsetManager) {
    instance.offsetManager = offsetManager;
  }
}

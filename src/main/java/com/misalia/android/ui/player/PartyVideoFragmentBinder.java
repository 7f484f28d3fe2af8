/*
 * Writes collaborators straight into a PartyVideoFragment's package-visible fields: one method
 * stores the permission monitor in permissions, the other stores the overlay queue in
 * dialogManager.
 */
package com.misalia.android.ui.player;

import com.misalia.android.video.service.DevicePermissionMonitor;
import com.misalia.android.ui.view.v1.OverlayQueue;

public final class PartyVideoFragmentBinder {

  public static void setPresenter(
          PartyVideoFragment instance,
          DevicePermissionMonitor permissions) {
    instance.permissions = permissions;
  }

  public static void setOverlayView(
          PartyVideoFragment instance,
          OverlayQueue dialogManager) {
    instance.dialogManager = dialogManager;
  }

}

/*
 * Static setter that stores a PlayerService in an ImageLoader's playerManager field.
 */
package com.misalia.android.ui.view;

import com.misalia.android.party.PlayerService;

public final class ManagerBinder {

    public static void bindManager(ImageLoader instance, PlayerService manager) {
        instance.playerManager = manager;
    }

}

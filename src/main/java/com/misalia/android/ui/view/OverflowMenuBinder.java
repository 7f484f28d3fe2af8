package com.misalia.android.ui.view;

import com.misalia.android.party.PlayerService;

/**
 * Writes straight into OverflowMenu.manager, which is protected so this package can set it.
 */
public final class OverflowMenuBinder {

    public static void bindManager(OverflowMenu instance, PlayerService manager) {
        instance.manager = manager;
    }
}

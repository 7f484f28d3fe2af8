/*
 * Assigns a DebugConfigManager to a grid's package-private debugSettings field, the source of its
 * minimum participant count.
 */
package com.misalia.android.ui.player.video;

import com.misalia.android.debug.DebugConfigManager;

public final class VideoTileGridInjector {

    public static void injectDebugSettings(VideoTileGrid tileGrid, DebugConfigManager debugSettings) {
        tileGrid.debugSettings = debugSettings;
    }
}

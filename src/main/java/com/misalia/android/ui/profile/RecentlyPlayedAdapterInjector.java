/*
 * Static setters that assign RecentlyPlayedAdapter's player service and image loader directly into
 * its protected fields.
 */
package com.misalia.android.ui.profile;

import com.misalia.android.party.PlayerService;
import com.misalia.android.ui.view.ImageLoader;

// Target type : com.misalia.android.ui.profile.RecentlyPlayedAdapter
// Injections  : 2
public final class RecentlyPlayedAdapterInjector {
    public static void setSessionManager(RecentlyPlayedAdapter target, PlayerService arg) {
        target.sessionManager = arg;
    }

    public static void setOptionsMenu(RecentlyPlayedAdapter target, ImageLoader arg) {
        target.optionsMenu = arg;
    }
}

/*
 * Static setters that assign the four package-private dependencies of a PlayerViewController, one
 * field each, so an injector in this package can fill them.
 */
package com.misalia.android.ui.player.helpers;

import com.misalia.android.account.AndroidAuthManager;
import com.misalia.android.party.PlayerService;
import com.misalia.android.ui.view.ImageLoader;

import app.timesync.settings.MusicServiceUserProvider;

public final class PlayerViewInjector {

    /**
     * Each setter assigns without checks, so passing null clears that dependency.
     */
    public static void injectPartyManager(final PlayerViewController view, PlayerService partyManager) {
        view.partyManager = partyManager;
    }

    public static void injectAppConfig(final PlayerViewController view, AndroidAuthManager appConfig) {
        view.appConfig = appConfig;
    }

    public static void injectResolver(final PlayerViewController view, MusicServiceUserProvider resolver) {
        view.resolver = resolver;
    }

    public static void injectImageLoader(final PlayerViewController view, ImageLoader imageLoader) {
        view.imageLoader = imageLoader;
    }
}

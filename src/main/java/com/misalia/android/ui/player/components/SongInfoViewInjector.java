/*
 * Static setters that assign SongInfoView's package-private presenter and viewModel fields, so
 * injection code outside the view can fill them.
 */
package com.misalia.android.ui.player.components;

import com.misalia.android.account.AndroidAuthManager;
import com.misalia.android.party.PlayerService;

public final class SongInfoViewInjector {
    public static void setPresenter(SongInfoView instance, AndroidAuthManager presenter) {
        instance.presenter = presenter;
    }

    public static void setViewModel(SongInfoView instance, PlayerService viewModel) {
        instance.viewModel = viewModel;
    }
}

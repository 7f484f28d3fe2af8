/*
 * Static setters that write PlayerInfoView's package-private presenter and viewModel fields
 * directly, letting injection code fill them without public setters.
 */
package com.misalia.android.ui.player.components;

import com.misalia.android.account.AndroidAuthManager;
import com.misalia.android.party.PlayerService;

public final class PlayerInfoViewInjector {
    public static void setPresenter(PlayerInfoView instance, AndroidAuthManager presenter) {
        instance.presenter = presenter;
    }

    public static void setViewModel(PlayerInfoView instance, PlayerService viewModel) {
        instance.viewModel = viewModel;
    }
}

/*
 * Writes a PreferencesStore and a ViewModelProvider.Factory into a StickerPickerFragment's
 * package-visible fields; the fragment passes that factory to ViewModelProviders when it builds
 * its view model.
 */
package com.misalia.android.ui.player;

import androidx.lifecycle.ViewModelProvider;

import app.platform.PreferencesStore;

public final class StickerPickerFragmentBinder {

    public static void setWalletManager(
            StickerPickerFragment instance,
            PreferencesStore walletManager
    ) {
        instance.walletManager = walletManager;
    }

    public static void setViewModelFactory(
            StickerPickerFragment instance,
            ViewModelProvider.Factory viewModelFactory
    ) {
        instance.viewModelFactory = viewModelFactory;
    }

}

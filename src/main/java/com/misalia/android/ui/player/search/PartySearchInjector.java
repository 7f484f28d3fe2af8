/*
 * Static setters that write dependencies directly into PartySearchFragment's fields, one field per
 * method. Method and parameter names differ from the field each one fills, so the assignment is
 * what counts. Nothing here checks for null, so a null argument is stored unchanged.
 */
package com.misalia.android.ui.player.search;

import android.view.inputmethod.InputMethodManager;

import com.misalia.android.account.AndroidAuthManager;
import com.misalia.android.common.AppSessionState;

import app.client.android.music.service.MusicServiceRegistry;

public final class PartySearchInjector {
    public static void injectHost(PartySearchFragment instance, AndroidAuthManager providedHost) {
        instance.userStore = providedHost;
    }

    public static void injectInputMethodManager(PartySearchFragment instance, InputMethodManager providedInputMethodManager) {
        instance.inputMethodManager = providedInputMethodManager;
    }

    public static void injectPartyHelper(PartySearchFragment instance, MusicServiceRegistry providedPartyHelper) {
        instance.musicServiceRegistry = providedPartyHelper;
    }

    public static void injectAdapter(PartySearchFragment instance, AppSessionState providedAdapter) {
        instance.lastServiceStore = providedAdapter;
    }
}

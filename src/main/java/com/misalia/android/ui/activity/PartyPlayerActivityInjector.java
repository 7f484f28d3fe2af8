/*
 * Fills PartyPlayerActivity's deviceList from a HotspotController and its inputMethodManager, with
 * one static unchecked setter for each.
 */
package com.misalia.android.ui.activity;

import android.view.inputmethod.InputMethodManager;

import com.misalia.android.hotspot.HotspotController;

public final class PartyPlayerActivityInjector {

    public static void setSession(PartyPlayerActivity activity, HotspotController session) {
        activity.deviceList = session;
    }

    public static void setInputMethodManager(PartyPlayerActivity activity, InputMethodManager
            inputMethodManager) {
        activity.inputMethodManager = inputMethodManager;
    }
}

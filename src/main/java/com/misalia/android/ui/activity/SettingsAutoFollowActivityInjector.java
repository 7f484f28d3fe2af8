/*
 * Assigns a ParseUserProvider to SettingsAutoFollowActivity's presenter field, unchecked.
 */
package com.misalia.android.ui.activity;

import com.misalia.android.account.ParseUserProvider;

public final class SettingsAutoFollowActivityInjector {

    public static void setAutoFollowAdapter(SettingsAutoFollowActivity activity, ParseUserProvider
            autoFollowAdapter) {
        activity.presenter = autoFollowAdapter;
    }
}

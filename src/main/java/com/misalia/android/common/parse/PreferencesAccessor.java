/*
 * Sets the ProfileHelper of an AutoFollowPreferences from outside that class, replacing the
 * injected one its setters save through.
 */
package com.misalia.android.common.parse;

public final class PreferencesAccessor {

    public static void setProfileHelper(AutoFollowPreferences autoFollowPreferences,
                                        ProfileHelper profileHelper) {
        autoFollowPreferences.profileHelper = profileHelper;
    }
}

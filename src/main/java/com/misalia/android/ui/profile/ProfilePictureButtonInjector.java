/*
 * Static setters that assign ProfilePictureButton's account provider and connectivity source
 * directly into its fields.
 */
package com.misalia.android.ui.profile;

import com.misalia.android.account.ParseUserProvider;

import app.connection.InternetStatusSource;

// Target type : com.misalia.android.ui.profile.ProfilePictureButton
// Injections  : 2
public final class ProfilePictureButtonInjector {
    public static void setSession(ProfilePictureButton target, ParseUserProvider arg) {
        target.accountService = arg;
    }

    public static void setUser(ProfilePictureButton target, InternetStatusSource arg) {
        target.userState = arg;
    }
}

package com.misalia.android.ui.auth.profile;

import android.net.Uri;

import app.tracking.SignInMethod;

/**
 * Edits the signed-in user's name from the profile and settings screens. The stored name and
 * picture are shown as they are: nothing is prefilled and no new picture is proposed.
 */
public class EditProfileNameActivity extends ProfileEditActivity {

    @Override
    protected String getScreenName() {
        return "edit_profile_name";
    }

    @Override
    protected String getPrefilledUsername() {
        return null;
    }

    @Override
    protected SignInMethod getOnboardingSource() {
        return SignInMethod.PROFILE;
    }

    @Override
    protected boolean shouldApplyProfile() {
        return true;
    }

    @Override
    protected Uri getImageUri() {
        return null;
    }
}

/*
 * Supplies the Google-specific values that BaseProfileInfoMergeActivity asks for: whether an
 * account is signed in, a provider avatar URI, a display name and the onboarding event name. The
 * account checks query GoogleSignIn for the last signed-in account on every call, so they follow
 * the device's current sign-in state.
 */
package com.misalia.android.ui.activity;

import android.app.Activity;
import android.net.Uri;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class GoogleProfileInfoMergeActivity extends BaseProfileInfoMergeActivity {

    public static com.misalia.android.common.navigation.ActivityLauncher launch(
            Activity activity,
            BaseLoginActivity.Origin origin) {
        return createLauncher(GoogleProfileInfoMergeActivity.class, activity, origin);
    }

    @Override
    protected boolean hasGoogleAccount() {
        return GoogleSignIn.getLastSignedInAccount(this) != null;
    }

    @Override
    protected Uri getAvatarUri() {
        return com.misalia.android.common.util.AvatarUris.forProvider("google");
    }

    @Override
    protected String getDisplayName() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        // Null when no account is signed in, which is the same case where hasGoogleAccount returns
        // false.
        return account != null ? account.e() : null;
    }

    @Override
    protected String getOnboardingEventName() {
        return "onboarding_complete_google_profile";
    }
}

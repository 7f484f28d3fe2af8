/*
 * Fills in the provider-specific parts of the merge screen. It counts as logged in while x.a() is
 * non-null, takes the user id from that value's c(), points the picture URI at the "facebook"
 * provider and names the completion event.
 */
package com.misalia.android.ui.activity;

import android.app.Activity;
import android.net.Uri;

import com.misalia.android.common.navigation.FlowBuilder;
import com.misalia.android.common.util.ProfileUris;
import com.facebook.x;

public class FacebookProfileInfoMergeActivity extends BaseMergeActivity {

    protected static FlowBuilder login(Activity activity, BaseLoginActivity.LoginSource source) {
        return newFlow(FacebookProfileInfoMergeActivity.class, activity, source);
    }

    @Override
    protected boolean isLoggedIn() {
        return x.a() != null;
    }

    @Override
    protected Uri getFacebookPictureUri() {
        return ProfileUris.forProvider("facebook");
    }

    @Override
    protected String getFacebookUserId() {
        // Reads x.a() once, so the null check and c() use the same value. It returns null when
        // there is no value.
        x token = x.a();
        if (token != null) {
            return token.c();
        }
        return null;
    }

    @Override
    protected String getCompletionEvent() {
        return "onboarding_complete_fb_profile";
    }
}

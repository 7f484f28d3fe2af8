/*
 * Runs the Facebook login step of a flow. onCreated starts FacebookLoginHelper with a callback,
 * and onActivityResult passes results on to the helper. On success the login is tracked for
 * onboarding origins and the result's value is stored when present. If x.a() is null at that
 * point, an aa subclass waits for a callback with a non-null newToken first. The next screen is
 * the merge screen when the current ParseUser is already linked to "facebook", and the
 * contacts-follow screen otherwise. Cancel and both error callbacks go back and hide the loading
 * state.
 */
package com.misalia.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.navigation.FlowBuilder;
import com.misalia.android.common.navigation.FlowStarter;
import com.misalia.android.common.util.FacebookLoginHelper;
import com.misalia.android.ui.friends.ContactsFollowActivity;
import com.misalia.shared.analytics.AnalyticsTracker;
import com.misalia.shared.analytics.model.ContactsFollowSource;
import com.misalia.shared.analytics.model.LoginMethod;
import com.facebook.aa;
import com.facebook.x;
import com.parse.ParseUser;

public class FacebookLoginActivity extends BaseLoginActivity {
    /**
     * Added to disposables in onCreated, so its cleanup follows the activity's disposables.
     */
    private final FacebookLoginHelper facebookLoginManager = new FacebookLoginHelper();
    /**
     * Only assigned when x.a() is null at success time, and it is used inside its own callback to
     * call b().
     */
    private aa facebookTokenTracker;

    /**
     * Two entry points build the same flow: one from a launching activity, which returns a
     * FlowBuilder, and one without it, which returns a FlowStarter.
     */
    public static FlowBuilder loginWithActivity(Activity activity, BaseLoginActivity.LoginSource source, boolean reauthorizing) {
        return newFlow(FacebookLoginActivity.class, activity, source, reauthorizing);
    }

    public static FlowStarter login(BaseLoginActivity.LoginSource source, boolean reauthorizing) {
        return newFlow(FacebookLoginActivity.class, source, reauthorizing);
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        super.onCreated(savedInstanceState);

        AmpApplication.component().inject(this);

        setContentView(R.layout.activity_third_party_login);

        disposables.add(facebookLoginManager);

        // The last argument is true for a first login and false when reauthorizing.
        facebookLoginManager.start(this, new FacebookLoginHelper.LoginCallback() {
            @Override
            public void onSuccess(com.facebook.login.o loginResult) {
                // The login event is tracked only when the source maps to ONBOARDING.
                if (toAnalyticsOrigin().equals(ContactsFollowSource.ONBOARDING)) {
                    AnalyticsTracker.instance().trackLogin(LoginMethod.FACEBOOK);
                }
                // The value is stored only when the result, a() and its l() are all non-null.
                // Otherwise nothing is stored, but the flow still continues.
                if (loginResult != null && loginResult.a() != null && loginResult.a().l() != null) {
                    facebookLoginManager.storeToken(loginResult.a().l());
                }
                if (x.a() != null) {
                    onFacebookSessionReady();
                } else {
                    // Wait until the Facebook SDK reports a current value, then stop tracking
                    facebookTokenTracker = new aa() {
                        @Override
                        protected void a(x oldToken, x newToken) {
                            // Callbacks with a null newToken are ignored, and the tracker keeps
                            // waiting.
                            if (newToken != null) {
                                facebookTokenTracker.b();
                                onFacebookSessionReady();
                            }
                        }
                    };
                }
            }

            // Cancel and both error overloads share onLoginFailed, so every failed or cancelled
            // attempt ends the same way.
            @Override
            public void onError(Throwable error) {
                onLoginFailed();
            }

            @Override
            public void onCancel() {
                onLoginFailed();
            }

            @Override
            public void onError(com.facebook.i error) {
                onLoginFailed();
            }
        }, !isReauthorizing());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        facebookLoginManager.onActivityResult(requestCode, resultCode, data);
    }

    private void onLoginFailed() {
        runOnUiThread(this::finishLogin);
    }

    private void finishLogin() {
        // Navigates back first, then hides the loading state, all on the UI thread.
        onBackPressed();
        hideLoading();
    }

    private void onFacebookSessionReady() {
        // The branch depends only on whether the current ParseUser is already linked to
        // "facebook".
        if (ParseUser.getCurrentUser().isLinked("facebook")) {
            openMergeProfile();
        } else {
            openContactsFollow();
        }
    }

    private void openContactsFollow() {
        ContactsFollowActivity.createIntent(this, toAnalyticsOrigin()).build().start();
    }

    private void openMergeProfile() {
        FacebookProfileInfoMergeActivity.login(this, getSource()).build().start();
    }

    /**
     * Maps each LoginSource to the ContactsFollowSource with the same name. Any source without a
     * case falls through to SETTINGS.
     */
    private ContactsFollowSource toAnalyticsOrigin() {
        switch (getSource()) {
            case CHAT:
                return ContactsFollowSource.CHAT;
            case PROFILE:
                return ContactsFollowSource.PROFILE;
            case ONBOARDING:
                return ContactsFollowSource.ONBOARDING;
            case SETTINGS:
                return ContactsFollowSource.SETTINGS;
            case DIALOG:
                return ContactsFollowSource.DIALOG;
        }
        return ContactsFollowSource.SETTINGS;
    }
}

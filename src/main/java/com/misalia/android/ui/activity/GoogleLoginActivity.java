/*
 * Runs Google sign-in for the login flow once the online configuration stream delivers. It starts
 * a sign-in activity for result, reads the account and token from the returned extras, and logs in
 * through profileRepository with GoogleCredentials. On success it stores the account email on the
 * current Parse user and opens GoogleProfileInfoMergeActivity. A canceled result or a failed login
 * leaves through onBackPressed, and promise callbacks post their screen changes with
 * runOnUiThread.
 */
package com.misalia.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.misalia.android.auth.credentials.GoogleCredentials;
import com.misalia.android.ui.util.StringUtils;
import com.misalia.shared.ServiceLocator;
import com.misalia.shared.analytics.AnalyticsTracker;
import com.misalia.shared.analytics.model.LoginMethod;
import com.misalia.shared.config.ConfigurationManager;
import com.misalia.shared.model.configuration.OnlineConfiguration;
import com.misalia.shared.util.Promise;
import com.misalia.shared.util.VoidResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.parse.ParseUser;

public class GoogleLoginActivity extends BaseLoginActivity {

    /**
     * Wraps createLauncher with this class; OnboardingLoginActivity adds a transition to the
     * returned launcher and then calls launch on it.
     */
    public static com.misalia.android.common.navigation.ActivityLauncher launch(
            Activity current,
            BaseLoginActivity.Origin origin,
            boolean launcherActivity) {
        return createLauncher(GoogleLoginActivity.class, current, origin, launcherActivity);
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sign-in does not start directly here; it waits for onConfigurationReady, and
        // subscriptionManager holds the subscription.
        subscriptionManager.add(ServiceLocator.getInstance().get(ConfigurationManager.class)
                .onlineConfigurationChanges().c().b(this::onConfigurationReady));
    }

    /**
     * Both arguments are unused; the callback only acts as the trigger for startGoogleSignIn.
     */
    private void onConfigurationReady(com.dralanor.scratch.core.e.g.l token, OnlineConfiguration onlineConfiguration) {
        startGoogleSignIn();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 must match the request code used in startGoogleSignIn; results with other codes are
        // left to super.
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                GoogleSignInAccount googleAccount = data.getParcelableExtra("INTENT_RESULT_GOOGLE_ACCOUNT");
                String googleToken = data.getStringExtra("INTENT_RESULT_GOOGLE_TOKEN");
                handleSignInResult(googleAccount, googleToken);
            } else {
                // A cancel or a missing data intent backs out of the screen without calling login.
                onBackPressed();
            }
        }
    }

    private void startGoogleSignIn() {
        Activity activity = this;
        activity.startActivityForResult(YoutubeLoginIntentActivity.createIntentBuilder().build(), 1001);
    }

    private void handleSignInResult(GoogleSignInAccount googleSignInAccount, String token) {
        final Promise<VoidResult> tokenProgress = this.profileRepository.login(
                new GoogleCredentials(googleSignInAccount, token));

        tokenProgress.onSuccess(result -> {
            this.onTokenReceived(googleSignInAccount, result);
        });

        tokenProgress.onFailure(error -> {
            this.onLoginError(error);
        });
    }

    private void onTokenReceived(GoogleSignInAccount googleSignInAccount,
            VoidResult authResponse) {
        saveGoogleEmail(googleSignInAccount.c());
        // The email save is started before navigation is posted, so ParseUserSaver.save has
        // already been called when the merge screen opens.
        runOnUiThread(this::openProfileMerge);
    }

    private void onLoginError(Exception error) {
        runOnUiThread(this::onBackPressed);
    }

    private void openProfileMerge() {
        AnalyticsTracker.getInstance().trackOnboardingLogin(LoginMethod.GOOGLE);
        // showProgress() supplies the Origin that the merge screen receives, and clearTop is
        // applied before launch.
        GoogleProfileInfoMergeActivity.launch(this, showProgress()).clearTop().launch();
    }

    private void saveGoogleEmail(String email) {
        // An email that StringUtils.isEmpty rejects leaves the Parse user untouched.
        if (StringUtils.isEmpty(email)) {
            return;
        }

        ParseUser parseUser = ParseUser.getCurrentUser();
        parseUser.put("googleEmail", email);
        ParseUserSaver.save(parseUser);
    }
}

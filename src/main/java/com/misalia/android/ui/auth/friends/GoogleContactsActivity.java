/*
 * Onboarding screen that offers to find friends through Google: it sets its text and image at
 * start, and on submit shows progress, launches the Google login screen for a result and reports
 * the login click. A result under request code 12000 is passed on as this screen's own result and
 * the screen closes; skipping closes it with result code 0 and no analytics event.
 */
package com.misalia.android.ui.auth.friends;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.misalia.android.R;
import com.misalia.android.common.navigation.ActivityLauncher;
import com.misalia.android.ui.auth.BaseAuthActivity;
import com.misalia.android.ui.auth.login.GoogleLoginActivity;
import com.squareup.picasso.Picasso;

import app.analytics.AnalyticsReporter;
import app.tracking.MusicProvider;
import app.tracking.OnboardingScreen;

public class GoogleContactsActivity extends BaseOnboardingActivity {
    public static ActivityLauncher newLauncher(Activity activity, BaseAuthActivity.AuthSource authSource) {
        return BaseAuthActivity.buildLauncher(GoogleContactsActivity.class, activity, authSource);
    }

    private void startGoogleLogin() {
        // The same AuthSource.HOME and true arguments as the Facebook screen go to the Google
        // login launcher, which opens with a left-to-right transition.
        ActivityLauncher startGoogleLoginFromFacebookFriends = GoogleLoginActivity.buildGoogleLoginIntent(this, BaseAuthActivity.AuthSource.HOME, true);
        startGoogleLoginFromFacebookFriends.leftToRight();
        startGoogleLoginFromFacebookFriends.startForResult(12000);
    }

    @Override
    protected void initApp(Bundle savedInstanceState) {
        super.initApp(savedInstanceState);
        this.submitBtnText.setText(getString(R.string.find_friends));
        this.textBody.setText(getText(R.string.find_google_friends_onboarding));
        Picasso.get().load(2131165479).into(this.onboardingEmoji);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes leave this screen open.
        if (requestCode == 12000) {
            setResult(resultCode);
            finish();
        }
    }

    @Override
    protected void onSkipClicked() {
        setResult(0);
        finish();
    }

    @Override
    protected void onSubmitClicked(View view) {
        hideSubmitButtonText();
        showProgress();
        startGoogleLogin();
        AnalyticsReporter.getInstance().reportLoginClick(MusicProvider.GOOGLE, OnboardingScreen.ONBOARDING_FRIENDS);
    }
}

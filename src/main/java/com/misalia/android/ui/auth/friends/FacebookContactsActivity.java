/*
 * Onboarding screen that offers to find friends through Facebook: it sets its text and image at
 * start, and on submit shows progress and launches the Facebook login screen for a result. When
 * that login returns under request code 12000, its result code is passed on as this screen's own
 * result and the screen closes; skipping closes it with result code 0. View show, close and login
 * click events are reported to analytics.
 */
package com.misalia.android.ui.auth.friends;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.misalia.android.R;
import com.misalia.android.common.navigation.ActivityLauncher;
import com.misalia.android.ui.auth.BaseAuthActivity;
import com.misalia.android.ui.auth.login.FacebookLoginActivity;
import com.squareup.picasso.Picasso;

import app.analytics.AnalyticsReporter;
import app.tracking.FlowScreen;
import app.tracking.MusicProvider;
import app.tracking.OnboardingScreen;
import app.async.Option;

public class FacebookContactsActivity extends BaseOnboardingActivity {
    public static ActivityLauncher newLauncher(Activity activity, BaseAuthActivity.AuthSource authSource) {
        return BaseAuthActivity.buildLauncher(FacebookContactsActivity.class, activity, authSource);
    }

    private void startFacebookLogin() {
        // AuthSource.HOME and true are passed through to the login launcher, which is then set to
        // a left-to-right transition and started for a result.
        ActivityLauncher startFBLoginFromFacebookFriends = FacebookLoginActivity.buildLoginIntent(this, BaseAuthActivity.AuthSource.HOME, true);
        startFBLoginFromFacebookFriends.leftToRight();
        startFBLoginFromFacebookFriends.startForResult(12000);
    }

    @Override
    protected void initApp(Bundle savedInstanceState) {
        super.initApp(savedInstanceState);
        this.submitBtnText.setText(getString(R.string.find_friends));
        this.textBody.setText(getText(R.string.find_facebook_friends_onboarding));
        Picasso.get().load(2131165473).into(this.onboardingEmoji);
        AnalyticsReporter.getInstance().reportViewShow("permission_fb_contacts", FlowScreen.ONBOARDING_FRIENDS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes only reach the base class and leave this screen open.
        if (requestCode == 12000) {
            setResult(resultCode);
            finish();
        }
    }

    @Override
    protected void onSkipClicked() {
        AnalyticsReporter.getInstance().reportViewClose("permission_fb_contacts", Option.some(FlowScreen.ONBOARDING_FRIENDS), "skip");
        // Result code 0 is Activity.RESULT_CANCELED, telling the caller that no login was made.
        setResult(0);
        finish();
    }

    @Override
    protected void onSubmitClicked(View view) {
        hideSubmitButtonText();
        showProgress();
        startFacebookLogin();
        AnalyticsReporter.getInstance().reportLoginClick(MusicProvider.FACEBOOK, OnboardingScreen.ONBOARDING_FRIENDS);
    }
}

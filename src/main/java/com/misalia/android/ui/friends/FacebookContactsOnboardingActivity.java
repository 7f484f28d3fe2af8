/*
 * Shows an onboarding step that asks the user to link Facebook to find friends, then moves on to
 * another screen. Submit starts the link through facebookLinker. Success passes the navigation to
 * showCheckmarkThen. Error, cancel and Facebook exceptions take the skip path instead. Navigation
 * always goes through showProgressNow, which picks the next activity from Facebook and
 * contacts-permission state.
 */
package com.misalia.android.ui.friends;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.misalia.android.R;
import com.misalia.android.common.util.FacebookLoginHelper;
import com.misalia.android.ui.activity.BaseOnboardingActivity;
import com.misalia.android.ui.activity.LocationPermissionActivity;
import com.misalia.shared.analytics.AnalyticsTracker;
import com.misalia.shared.analytics.events.ContactsFollowSource;
import com.misalia.shared.analytics.events.OnboardingSource;
import com.misalia.shared.analytics.events.ScreenSource;
import com.misalia.shared.analytics.events.SocialNetwork;
import com.misalia.shared.util.EventParams;
import com.facebook.i;
import com.squareup.picasso.Picasso;

/**
 * Onboarding screen that offers to find friends through Facebook.
 */
public class FacebookContactsOnboardingActivity extends BaseOnboardingActivity {

    /**
     * The same helper is registered in setupViews, receives forwarded results and runs the link,
     * so all three steps work on one object.
     */
    private final FacebookLoginHelper facebookLinker = new FacebookLoginHelper();
    /**
     * Read from the launching intent (false when absent) and only passed on to
     * ContactsFollowActivity.
     */
    private boolean shouldScanPhoneContacts;

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        super.setupViews(savedInstanceState);
        shouldScanPhoneContacts = getIntent().getBooleanExtra("SHOULD_SCAN_PHONE_CONTACTS", false);
        submitBtnText.setText(getString(R.string.find_friends));
        textBody.setText(getText(R.string.find_facebook_friends_onboarding));
        Picasso.c().a(R.drawable.facebook_mono).a(onboardingEmoji);
        resultHandler.register(facebookLinker);
        // The skip and success paths log this same event name with "skip" or "continue".
        AnalyticsTracker.getInstance().track("permission_fb_contacts", ScreenSource.ONBOARDING_FRIENDS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result after the base class, so the Facebook login can reach the
        // callbacks below.
        facebookLinker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSubmitClicked(View v) {
        hideSubmitButton();
        showProgress();
        hideSubmitButtonNow();
        AnalyticsTracker.getInstance().track(SocialNetwork.FACEBOOK, OnboardingSource.ONBOARDING_FRIENDS);
    }

    @Override
    protected void onSkipClicked() {
        AnalyticsTracker.getInstance().track("permission_fb_contacts", EventParams.of(ScreenSource.ONBOARDING_FRIENDS), "skip");
        // Navigates at once with no checkmark; the error, cancel and exception callbacks also end
        // here.
        hideProgressNow().run();
    }

    private void hideSubmitButtonNow() {
        facebookLinker.linkAccount(this, new FacebookLoginHelper.LoginCallback() {
            @Override
            public void onSuccess(com.facebook.login.o loginResult) {
                hideProgress();
                showCheckmarkThen(hideProgressNow());
                AnalyticsTracker.getInstance().track("permission_fb_contacts",
                        EventParams.of(ScreenSource.ONBOARDING_FRIENDS),
                        "continue");
            }

            @Override
            public void onError(Throwable error) {
                // Only the error path hides progress and shows a toast before skipping.
                hideProgress();
                showToast("Failed to link profile to Facebook account");
                onSkipClicked();
            }

            @Override
            public void onCancel() {
                onSkipClicked();
            }

            @Override
            public void onFacebookException(i exception) {
                onSkipClicked();
            }
        });
    }

    /**
     * Wrapped as a Runnable so it can be handed to showCheckmarkThen or run directly.
     */
    private Runnable hideProgressNow() {
        return () -> showProgressNow();
    }

    /**
     * Opens LocationPermissionActivity only when Facebook login is disabled, no account is linked
     * and contacts permission is missing; if any of the three holds, it opens
     * ContactsFollowActivity. Example: linked but without permission still goes to
     * ContactsFollowActivity.
     */
    private void showProgressNow() {
        (!isFacebookLoginEnabled() && !isFacebookLinked() && !hasContactsPermission() ?
                LocationPermissionActivity.launch(this, true) :
                ContactsFollowActivity.createIntentWithScan(this, ContactsFollowSource.ONBOARDING, shouldScanPhoneContacts))
                .withTransition().finishCurrent().start();
    }
}

/*
 * Asks for the phone contacts permission and then moves on to the next screen of the friends flow.
 * On creation it sets the text and emoji, records in onboarding settings that the screen was
 * shown, and registers a permission handler; the submit button requests READ_CONTACTS under
 * request code 1012. A grant continues with contact scanning and a skip continues without it, and
 * navigateNext picks the Facebook contacts screen or the follow screen from the ONBOARDING extra,
 * the settings check and configuration.
 */
package com.misalia.android.ui.friends;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.navigation.IntentBuilder;
import com.misalia.android.common.navigation.Navigator;
import com.misalia.android.common.util.FacebookLoginHelper;
import com.misalia.android.ui.activity.BaseOnboardingActivity;
import com.misalia.android.ui.animation.ButtonFeedback;
import com.misalia.shared.analytics.AnalyticsTracker;
import com.misalia.shared.analytics.model.ScreenSource;
import com.misalia.shared.analytics.model.ContactsFollowSource;
import com.misalia.shared.config.ConfigurationRepository;
import com.misalia.shared.util.EventParams;
import com.squareup.picasso.u;

public class ContactsActivity extends BaseOnboardingActivity {

    private final FacebookLoginHelper contactsPermissionHandler = new FacebookLoginHelper();

    public static IntentBuilder createIntent(final Activity activity, final boolean isOnboarding) {
        return Navigator.intentFor(activity, ContactsActivity.class)
                .putBooleanExtra("ONBOARDING", isOnboarding);
    }

    @Override
    protected void onCreated(final Bundle savedInstanceState) {
        super.onCreated(savedInstanceState);

        submitBtnText.setText(AmpApplication.getStringProvider().getString(R.string.find_friends));

        // Once this is set, ProfileSetupActivity.onProfileSaved no longer routes to this screen.
        onboardingSettings.setContactsPermissionShown(true);
        textBody.setText(getText(R.string.find_contacts));
        u.c()
                .a(R.drawable.emoji_smiling_with_smiling_eyes).a(onboardingEmoji);

        permissionManager.register(contactsPermissionHandler);

        // The ONBOARDING extra picks ONBOARDING or PROFILE as the analytics source, here and in
        // the later tracking calls.
        AnalyticsTracker.getInstance().trackScreenShown("permission_phone_contacts", hideSubmitButtonNow() ? ScreenSource.ONBOARDING : ScreenSource.PROFILE);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1012 is the contacts permission request
        if (requestCode == 1012) {
            // A denial, or a result with other than one entry, does nothing, so the user stays on
            // this screen and can tap again or skip.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AnalyticsTracker.getInstance().trackScreenAction("permission_phone_contacts", EventParams.of(hideSubmitButtonNow() ? ScreenSource.ONBOARDING : ScreenSource.PROFILE), "continue");
                navigateNext(true);
            }
        }
    }

    @Override
    protected void onSubmitClicked(final View view) {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS},
                1012);
        // The button feedback plays right after the request is made, whatever the user later
        // answers.
        ButtonFeedback.play(view);
    }

    @Override
    protected void onSkipClicked() {
        AnalyticsTracker.getInstance().trackScreenAction("permission_phone_contacts", EventParams.of(hideSubmitButtonNow() ? ScreenSource.ONBOARDING : ScreenSource.PROFILE), "skip");
        navigateNext(false);
    }

    /**
     * shouldScanPhoneContacts is passed to whichever screen comes next: true after a grant, false
     * after a skip.
     */
    private void navigateNext(boolean shouldScanPhoneContacts) {
        final IntentBuilder nextIntent;

        if (hideSubmitButtonNow()) {

            // Example: during onboarding, outside settings and with Facebook contacts enabled in
            // configuration, the Facebook screen opens; during onboarding with that flag off, the
            // follow screen opens with ONBOARDING; outside onboarding the follow screen always
            // opens with PROFILE.
            if (!isSettingsSource()
                    && ConfigurationRepository.getInstance().getConfiguration().showFacebookContactsPermission()) {
                nextIntent = Navigator.intentFor(this, FacebookContactsOnboardingActivity.class)
                    .putBooleanExtra("SHOULD_SCAN_PHONE_CONTACTS", shouldScanPhoneContacts);
            }
            else {
                nextIntent = ContactsFollowActivity.createIntent(this,
                        ContactsFollowSource.ONBOARDING, shouldScanPhoneContacts);
            }
        }
        else {
            nextIntent = ContactsFollowActivity.createIntent(this,
                    ContactsFollowSource.PROFILE, shouldScanPhoneContacts);
        }

        nextIntent.withTransition().finishCurrent().start();
    }

    /**
     * Returns the ONBOARDING extra, false when it is absent; every onboarding check in this class
     * goes through it.
     */
    private boolean hideSubmitButtonNow() {
        return getIntent().getBooleanExtra("ONBOARDING", false);
    }
}

/*
 * Onboarding screen that asks for access to phone contacts. Continue opens the contacts permission
 * screen for a result, and any result there finishes this screen with RESULT_OK. Skip finishes it
 * with RESULT_CANCELED, so callers see a cancellation only when the user skipped. The initial show
 * and the skip and grant exits are reported to analytics.
 */
package com.misalia.android.ui.auth.friends;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.navigation.ActivityLauncher;
import com.misalia.android.ui.util.ViewHelper;
import com.misalia.android.ui.permissions.SimpleContactsPermissionActivity;
import com.squareup.picasso.Picasso;

import app.analytics.AnalyticsReporter;
import app.tracking.FlowScreen;
import app.async.Option;

public class ContactsActivity extends BaseOnboardingActivity {

    private static final int CONTACTS_PERMISSION_REQUEST_CODE = 13000;

    public static ActivityLauncher createIntent(Activity from, AuthSource source) {
        return buildLauncher(ContactsActivity.class, from, source);
    }

    /**
     * A denial also reports RESULT_OK, just as a grant does; the only difference is that no
     * analytics close event is sent.
     */
    private void onPermissionDenied() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void onPermissionGranted() {
        // The close event always names FlowScreen.PROFILE, while the show event in initApp uses
        // the screen from getTrackingScreen.
        AnalyticsReporter.getInstance().reportViewClose("permission_phone_contacts", Option.some(FlowScreen.PROFILE), "continue" );
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void initApp(Bundle savedState) {
        super.initApp(savedState);
        submitBtnText.setText(AmpApplication.getEmojiProvider().getReplacedString(R.string.onboarding_submit_btn_text));
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        textBody.setText(getText(R.string.onboarding_friends_text));
        Picasso.get().load(R.drawable.search_emoji).into(onboardingEmoji);

        AnalyticsReporter.getInstance().reportViewShow("permission_phone_contacts", getTrackingScreen() );
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent extras) {
        super.onActivityResult(requestCode, responseCode, extras);

        // Any result other than RESULT_OK from the permission screen, including a back press,
        // counts as denied.
        if ( requestCode == CONTACTS_PERMISSION_REQUEST_CODE ) {
            if ( responseCode == Activity.RESULT_OK)
                onPermissionGranted();
            else
                onPermissionDenied();
        }
    }

    @Override
    protected void onSkipClicked() {
        AnalyticsReporter.getInstance().reportViewClose("permission_phone_contacts", Option.some(FlowScreen.PROFILE), "skip" );
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onSubmitClicked(View v) {
        // Clicks are briefly disabled so repeated taps don't open the permission screen more than
        // once.
        ViewHelper.disableClicksTemporarily(v);
        ActivityLauncher l = SimpleContactsPermissionActivity.createIntent(this);
        l.leftToRight();
        l.startForResult(CONTACTS_PERMISSION_REQUEST_CODE);
    }
}

/*
 * Shows the onboarding screen until it is marked completed, then routes to the home screen.
 * onStart checks the stored completion flag on every start and jumps to home if it is set. The
 * browse button sets the flag at once and goes home. The invite button instead sets inviteSent and
 * opens a share chooser, and onStop turns that into a stored completion. Either path therefore
 * leads the next start straight to home.
 */
package com.misalia.android.onboarding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.InjectView;
import butterknife.OnClick;

import com.misalia.core.analytics.AnalyticsTracker;
import com.misalia.android.AmpApplication;
import com.misalia.android.BaseActivity;
import com.misalia.android.R;
import com.misalia.android.common.ResourceHelper;
import com.misalia.android.home.HomeActivity;

public class OnboardingActivity extends BaseActivity {

	protected ResourceHelper resources;
    /**
     * This is in-memory only, so an invite that is started but not followed by onStop is not
     * remembered.
     */
    private boolean inviteSent = false;

    @InjectView(R.id.container)
    LinearLayout container;

    @InjectView(R.id.btn_invite)
    Button btnInvite;

    public static Intent newIntent(final Context context) {
        return new Intent(context, OnboardingActivity.class);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before the layout is set and before any injected helper is used below.
        AmpApplication.component().inject(this);

        setContentView(R.layout.activity_onboarding);
        layoutHelper.applyPadding(container, false, true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, not just the first, so a screen brought back after completion
        // also redirects; finish keeps it off the back stack.
        if (appPreferences.isOnboardingCompleted()) {
            startActivity(HomeActivity.newIntent(this));
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Once the invite flow was started, onboarding counts as completed.
        if (inviteSent) {
            appPreferences.setOnboardingCompleted(true);
        }
    }

    @OnClick(R.id.btn_invite)
    void inviteClicked() {
    	AnalyticsTracker.getInstance().trackInvite(null);
        // Completion is written later, in onStop, rather than here.
        inviteSent = true;

        String sharedText = getString(R.string.onboarding_share_description);
        String sharedLink = getString(R.string.onboarding_share_link);

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // There are no format arguments, so an empty array is passed.
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.onboarding_share_link_subject, new Object[0]));
        // The description is trimmed so exactly one space separates it from the link: for example,
        // "Join us " becomes "Join us" plus a space plus the link.
        sendIntent.putExtra(Intent.EXTRA_TEXT, sharedText.trim() + " " + sharedLink);
        startActivity(Intent.createChooser(sendIntent, getString(R.string.onboading_share_chooser)));
    }

    @OnClick(R.id.btn_browse)
    public void onButtonPressed() {
    	AnalyticsTracker.getInstance().trackOnboardingFinished();
        // The flag is saved before navigating, so any later onStart of this screen goes straight
        // to home.
        appPreferences.setOnboardingCompleted(true);
        startActivity(HomeActivity.newIntent(this));
        finish();
    }


}

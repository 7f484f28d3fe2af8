/*
 * Share screen for a user profile. The launcher stores the profile id, the name and whether the
 * profile is the current user's as extras. These drive the analytics events and the share text,
 * which is a lead line followed by a body that holds the profile id and the app URL.
 */
package com.misalia.android.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.navigation.ActivityLauncher;

import app.analytics.AnalyticsReporter;
import app.tracking.ActionSource;

public class ShareProfileActivity extends BaseShareActivity {

    private String getProfileId() {
        return getIntent().getStringExtra("PROFILE_ID");
    }

    private String getProfileName() {
        return getIntent().getStringExtra("PROFILE_NAME");
    }

    /**
     * Sharing your own profile gets just a phone emoji; another person's profile gets a "follow"
     * line with their name, after any emoji markup in it has been transformed.
     */
    private String getProfileShareLeadText() {
        if (isCurrentUser()) {
            return AmpApplication.getEmojiProvider().getReplacedString(R.string.emoji_iphone);
        } else {
            String msgLeader = this.getString(R.string.invite_share_message_follow, getProfileName());
            return AmpApplication.getEmojiProvider().transform(msgLeader);
        }
    }

    /**
     * All three extras are stored under keys that the private getters here read back; a missing
     * boolean extra counts as not the current user.
     */
    public static ActivityLauncher newProfileShareBuilder(Activity activity, ActionSource source,
                                                          String trigger, String profileId,
                                                          String profileName, boolean isCurrentUser) {
        ActivityLauncher activityLauncher = BaseShareActivity
                .createShareLauncher(ShareProfileActivity.class, activity, source, trigger);
        activityLauncher.putString("PROFILE_ID", profileId);
        activityLauncher.putString("PROFILE_NAME", profileName);
        activityLauncher.putBoolean("IS_CURRENT_USER", isCurrentUser);
        return activityLauncher;
    }

    private boolean isCurrentUser() {
        return getIntent().getBooleanExtra("IS_CURRENT_USER", false);
    }

    @Override
    protected void sendShareEvent(AnalyticsReporter ar, String providerAppID, String trigger, boolean success) {
        ar.reportPromptInviteProfileClose(success, trigger, getProfileId(), providerAppID);
    }

    @Override
    protected void sendShareStartEvent(AnalyticsReporter ar, String providerAppID, ActionSource source) {
        ar.reportPromptShowInviteProfile(getProfileId(), providerAppID, source);
    }

    @Override
    protected Intent buildShareIntent(final String appUrl) {
        String msgLeader = getProfileShareLeadText();

        // The body string receives the profile id first and the app URL second, so the resource's
        // placeholders must follow that order.
        String msgBody = this.getString(R.string.invite_share_message_body_profile,
                getProfileId(),
                appUrl);

        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.invite_share_message_subject));
        // The lead text is trimmed and joined with a single space, so its trailing whitespace does
        // not double the gap.
        sendIntent.putExtra(Intent.EXTRA_TEXT, msgLeader.trim() + " " + msgBody);

        return sendIntent;
    }

}

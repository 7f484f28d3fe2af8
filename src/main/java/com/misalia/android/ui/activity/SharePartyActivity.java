/*
 * Share screen for inviting people to a party. The launcher stores the party code and host flag as
 * intent extras, and the activity reads them back to tag analytics events and to build the share
 * text. The text is a leading emoji, chosen by host status, followed by a party URL formatted from
 * a configured or built-in pattern.
 */
package com.misalia.android.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.navigation.ActivityLauncher;

import app.analytics.AnalyticsReporter;
import app.tracking.ActionSource;
import app.configuration.OnlineConfigurationManager;
import app.async.Option;

import java.util.Locale;

public class SharePartyActivity extends BaseShareActivity {

    /**
     * Reads the extra stored by newPartyShareBuilder under the same key; it is null if the
     * activity was started without it.
     */
    private String getPartyCode() {
        return getIntent().getStringExtra("INVITE_PARTY_CODE");
    }

    private String getShareLeadText() {
        if (isHost()) {
            return AmpApplication.getEmojiProvider().getReplacedString(R.string.emoji_rocket);
        } else {
            return AmpApplication.getEmojiProvider().getReplacedString(R.string.emoji_sunglasses);
        }
    }

    /**
     * The partyName argument is stored under the party-code key, so callers pass the code that
     * goes into the share URL.
     */
    public static ActivityLauncher newPartyShareBuilder(Activity activity, ActionSource source,
                                                        String trigger, String partyName, boolean isHost) {
        ActivityLauncher activityLauncher = BaseShareActivity
                .createShareLauncher(SharePartyActivity.class, activity, source, trigger);
        activityLauncher.putString("INVITE_PARTY_CODE", partyName);
        activityLauncher.putBoolean("IS_HOST", isHost);
        return activityLauncher;
    }

    private boolean isHost() {
        return getIntent().getBooleanExtra("IS_HOST", false);
    }

    @Override
    protected void sendShareEvent(AnalyticsReporter ar, String providerAppID, String trigger, boolean success) {
        ar.reportPromptInvitePartyClose(success, trigger, getPartyCode(), providerAppID);
    }

    @Override
    protected void sendShareStartEvent(AnalyticsReporter ar, String providerAppID, ActionSource source) {
        ar.reportPromptShowInviteParty(source, getPartyCode(), providerAppID);
    }

    @Override
    protected Intent buildShareIntent(final String appUrl) {
        String shareUrl = getString(R.string.share_party_url);
        final String configShareBaseUrl = OnlineConfigurationManager.getInstance()
                .getConfiguration().appConfiguration().sharePartyUrl();
        String shareBaseUrl = Option.some(configShareBaseUrl).orElse(shareUrl);

        final String msgLeader = getShareLeadText();
        // The base URL is a format pattern that receives the party code and then the app URL; for
        // example, a pattern "%s-%s" with code "ABC" and app URL "X" gives "ABC-X". Locale.US
        // keeps the formatting independent of the device locale.
        shareUrl = String.format(Locale.US, shareBaseUrl, getPartyCode(), appUrl);

        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.invite_share_subject));
        // Trimming removes spaces around the emoji replacement, so exactly one space separates it
        // from the URL.
        sendIntent.putExtra(Intent.EXTRA_TEXT, msgLeader.trim() + " " + shareUrl);

        return sendIntent;
    }
}

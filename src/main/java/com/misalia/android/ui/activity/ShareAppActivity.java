/*
 * Share screen for inviting people to download the app. It plugs app-invite analytics events and a
 * plain-text send intent into the shared flow of BaseShareActivity.
 */
package com.misalia.android.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.navigation.ActivityLauncher;

import app.analytics.AnalyticsReporter;
import app.tracking.ActionSource;

public class ShareAppActivity extends BaseShareActivity {

    /**
     * Delegates to the shared launcher factory; unlike the party and profile variants, it adds no
     * extras.
     */
    public static ActivityLauncher newShareBuilder(Activity activity, ActionSource source, String trigger) {
        return BaseShareActivity.createShareLauncher(ShareAppActivity.class, activity, source, trigger);
    }

    @Override
    protected void sendShareEvent(AnalyticsReporter ar, String providerAppID, String trigger, boolean success) {
        ar.reportPromptAddFriendsClose(success, trigger, providerAppID);
    }

    @Override
    protected void sendShareStartEvent(AnalyticsReporter ar, String providerAppID, ActionSource source) {
        ar.reportPromptShowAddFriends(source, providerAppID);
    }

    @Override
    protected Intent buildShareIntent(final String appUrl) {
        // The invite message gets the app URL formatted into it. A wave emoji is put in front with
        // no separator, so any spacing has to come from the message string itself.
        String msgBody = this.getString(R.string.share_message_invite_to_download, appUrl);
        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.invite_share_title));

        sendIntent.putExtra(Intent.EXTRA_TEXT,
                AmpApplication.getEmojiProvider().getReplacedString(R.string.emoji_wave) + msgBody);
        return sendIntent;
    }

}

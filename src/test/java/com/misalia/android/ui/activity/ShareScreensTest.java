/*
 * Checks three share screens: app invite, party and profile. The @Before step installs one
 * activity that accepts ACTION_SEND of text/plain, so each screen's grid lists exactly that app.
 * shareThroughTheFirstApp clicks the grid's only cell and returns the intent started toward that
 * app. Each test then compares that intent's EXTRA_TEXT with the message it expects.
 */
package com.misalia.android.ui.activity;

import static com.misalia.android.ui.activity.ScreenDriver.click;
import static com.misalia.android.ui.activity.ScreenDriver.open;
import static com.misalia.android.ui.activity.ScreenDriver.start;
import static com.misalia.android.ui.activity.ScreenDriver.started;
import static com.misalia.android.ui.activity.ScreenDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.GridView;
import app.tracking.ActionSource;
import com.misalia.android.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The share screens list the device's apps that take text and hand the chosen one the message. */
@RunWith(RobolectricTestRunner.class)
public class ShareScreensTest {

    /**
     * The only component on the device that takes shared text.
     */
    private static final ComponentName MESSAGES = new ComponentName("org.example.messages", "org.example.messages.SendActivity");

    @Before
    public void aMessagingAppIsInstalled() throws Exception {
        IntentFilter sends = new IntentFilter(Intent.ACTION_SEND);
        sends.addDataType("text/plain");
        // The activity is registered first and then given the filter, so a text/plain ACTION_SEND
        // query resolves to it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(MESSAGES);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(MESSAGES, sends);
    }

    private static Intent shareThroughTheFirstApp(Activity share) throws Exception {
        GridView apps = share.findViewById(R.id.gvShare);
        // A count of 1 confirms that nothing besides the installed app is listed.
        assertEquals(1, apps.getAdapter().getCount());
        // The adapter's view for position 0 is built and clicked directly, without being attached
        // to the grid.
        apps.getAdapter().getView(0, null, apps).performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(MESSAGES, sent.getComponent());
        return sent;
    }

    @Test
    public void inviteFriendsFromSettingsSendsTheDownloadInvitation() throws Exception {
        Activity settings = open(SettingsActivity.createIntent(start()).getIntent());
        click(settings, R.id.settings_invite_friends_btn);
        Intent toShare = started(settings, ShareAppActivity.class);
        Activity share = open(toShare);

        String text = shareThroughTheFirstApp(share).getStringExtra(Intent.EXTRA_TEXT);
        // The invite id travels in the intent that Settings started, and the expected message is
        // emoji_wave plus the invite text formatted with that id.
        String inviteId = toShare.getStringExtra("INVITE_UNIQUE_ID");
        assertEquals(share.getString(R.string.emoji_wave)
                + share.getString(R.string.share_message_invite_to_download, inviteId), text);
        // After handing over the message, the share screen sets RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
    }

    @Test
    public void partyShareCarriesTheJoinLinkOfThePartyCode() throws Exception {
        Activity share = open(SharePartyActivity.newPartyShareBuilder(start(), ActionSource.SETTINGS,
                "session-1", "ABCD", true).getIntent());
        String text = shareThroughTheFirstApp(share).getStringExtra(Intent.EXTRA_TEXT);
        // The party code ABCD and session id session-1 end up as the query of the join link.
        assertEquals(share.getString(R.string.emoji_rocket) + " app://join?code=ABCD&unique_id=session-1", text);
    }

    @Test
    public void profileShareOfAnotherUserTurnsTheEmojiCodesOfTheNameIntoEmoji() throws Exception {
        Activity share = open(ShareProfileActivity.newProfileShareBuilder(start(), ActionSource.PROFILE,
                "share-1", "p42", "Ann :tada:", false).getIntent());
        String text = shareThroughTheFirstApp(share).getStringExtra(Intent.EXTRA_TEXT);
        assertEquals("Follow Ann \uD83C\uDF89 " + share.getString(R.string.invite_share_message_body_profile, "p42", "share-1"), text);
    }
}

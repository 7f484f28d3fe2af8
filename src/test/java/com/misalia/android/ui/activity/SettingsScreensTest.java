/*
 * Opens Settings from a freshly started app, follows its rows into sub-screens, and flips a switch
 * there. It then opens the sub-screen again from the same Settings instance to check that the
 * choice was stored. Every click and open goes through ScreenDriver, which settles the looper so
 * the started intent can be picked up.
 */
package com.misalia.android.ui.activity;

import static com.misalia.android.ui.activity.ScreenDriver.click;
import static com.misalia.android.ui.activity.ScreenDriver.open;
import static com.misalia.android.ui.activity.ScreenDriver.start;
import static com.misalia.android.ui.activity.ScreenDriver.started;
import static com.misalia.android.ui.activity.ScreenDriver.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CompoundButton;
import com.misalia.android.R;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settings as its callers (the profile screens) open it, and the sub-screens its rows open. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @Test
    public void pushNotificationSwitchIsStoredAndReadBackWhenTheScreenOpensAgain() throws Exception {
        Activity settings = open(SettingsActivity.createIntent(start()).getIntent());
        List<String> rows = texts(settings);
        // The row list as the failure message shows what the screen did display.
        assertTrue(rows.toString(), rows.contains(settings.getString(R.string.push_notification_settings)));
        assertTrue(rows.contains(settings.getString(R.string.report_bug)));

        click(settings, R.id.settings_push_notifications_holder);
        Activity push = open(started(settings, SettingsPushNotificationsActivity.class));
        assertTrue(texts(push).contains(push.getString(R.string.push_settings_new_music_out)));
        // A new installation has no channels yet: every channel is subscribed.
        CompoundButton newMusic = push.findViewById(R.id.switch_settings_push_notifications_new_music);
        // A fresh install starts with this switch on.
        assertTrue(newMusic.isChecked());
        click(push, R.id.switch_settings_push_notifications_new_music);
        // The click toggles the switch at once, on the same screen.
        assertFalse(newMusic.isChecked());

        click(settings, R.id.settings_push_notifications_holder);
        // The reopened screen is a new activity instance, so its switch states must come from
        // storage.
        Activity again = open(started(settings, SettingsPushNotificationsActivity.class));
        assertFalse(((CompoundButton) again.findViewById(R.id.switch_settings_push_notifications_new_music)).isChecked());
        // A channel the test did not touch stays subscribed.
        assertTrue(((CompoundButton) again.findViewById(R.id.switch_settings_push_notifications_someone_follows_me)).isChecked());
    }

    @Test
    public void autoFollowNearbySwitchIsStoredAndReadBack() throws Exception {
        Activity settings = open(SettingsActivity.createIntent(start()).getIntent());
        click(settings, R.id.settings_button_auto_follow);
        Activity autoFollow = open(started(settings, SettingsAutoFollowActivity.class));
        CompoundButton nearby = autoFollow.findViewById(R.id.switch_auto_follow_nearby);
        assertTrue(nearby.isShown());
        // The starting state is recorded as it is, because the test only asserts that it flipped.
        boolean before = nearby.isChecked();
        click(autoFollow, R.id.switch_auto_follow_nearby);

        click(settings, R.id.settings_button_auto_follow);
        Activity again = open(started(settings, SettingsAutoFollowActivity.class));
        assertTrue(before != ((CompoundButton) again.findViewById(R.id.switch_auto_follow_nearby)).isChecked());
    }
}

/*
 * Keeps three push-notification switches in sync with the channels the current Parse installation
 * is subscribed to. On start it pairs each switch with a NotificationType, sets the initial switch
 * states from the installation's "channels" list, and only then attaches a shared change listener.
 * From that point each toggle subscribes or unsubscribes the matching channel in the background
 * and reports the new setting to analytics.
 */
package com.misalia.android.ui.activity;

import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.core.util.Pair;

import butterknife.BindView;

import com.misalia.android.R;
import com.parse.ParseInstallation;
import com.parse.ParsePush;

import app.analytics.AnalyticsReporter;
import app.async.Option;
import app.model.parse.NotificationType;

import java.util.ArrayList;
import java.util.List;

public class SettingsPushNotificationsActivity extends BaseToolbarActivity {

    @BindView(R.id.switch_settings_push_notifications_new_music)
    CompoundButton switchNewMusic;

    @BindView(R.id.switch_settings_push_notifications_someone_follows_me)
    CompoundButton switchSomeoneFollowsMe;

    @BindView(R.id.switch_settings_push_notifications_friend_starts_party)
    CompoundButton switchFriendStartsParty;

    /**
     * Maps notification types to switches in both directions; a linear scan is enough because
     * there are only three entries.
     */
    private List<Pair<NotificationType, CompoundButton>> channelSwitches = new ArrayList<>();

    /**
     * Returns the type of the first pair whose switch equals the given one, or none if the switch
     * is not registered.
     */
    private Option<NotificationType> findChannelForSwitch(final CompoundButton compoundButton) {
        for (Pair<NotificationType, CompoundButton> pair : channelSwitches) {
            if (pair.second.equals(compoundButton)) {
                return Option.some(pair.first);
            }
        }

        return Option.none();
    }

    /**
     * Matches on the type's key, which is also the Parse channel name; names with no matching type
     * give none.
     */
    private Option<CompoundButton> findSwitchForChannel(final String channelName) {
        for (Pair<NotificationType, CompoundButton> pair : channelSwitches) {
            if (pair.first.getKey().equals(channelName)) {
                return Option.some(pair.second);
            }
        }

        return Option.none();
    }

    /**
     * The pairs capture the current field values, so this must run after the switches have been
     * bound, or the pairs would hold nulls.
     */
    private void initChannelSwitches() {
        channelSwitches.add(new Pair<>(NotificationType.MUSIC_IS_OUT, switchNewMusic));
        channelSwitches.add(new Pair<>(NotificationType.FRIEND_STARTS_PARTY, switchFriendStartsParty));
        channelSwitches.add(new Pair<>(NotificationType.NEW_FOLLOWER, switchSomeoneFollowsMe));
    }

    private void onSwitchCheckedChanged(CompoundButton compoundButton, boolean b) {
        updateChannelSubscription(compoundButton);
    }

    /**
     * isChecked is read after the change, so it gives the new state; the same value goes to Parse
     * and to the analytics report.
     */
    private void updateChannelSubscription(CompoundButton compoundButton) {
        findChannelForSwitch(compoundButton).ifPresent(notificationType -> {
            if (compoundButton.isChecked()) {
                ParsePush.subscribeInBackground(notificationType.getKey());
            } else {
                ParsePush.unsubscribeInBackground(notificationType.getKey());
            }
            AnalyticsReporter.getInstance().reportPushNotificationSettings(notificationType, compoundButton.isChecked());
        });
    }

    private void checkSwitchForChannel(final String channelName) {
        findSwitchForChannel(channelName).ifPresent(compoundButton -> compoundButton.setChecked(true));
    }

    @Override
    protected void initApp(final Bundle savedInstanceState) {
        super.initApp(savedInstanceState);

        setContentView(R.layout.activity_settings_push_notification);
        enterImmersiveMode();

        initChannelSwitches();

        // A null list means the installation has no stored channels yet, which is treated as a
        // first run.
        List<String> installationChannels = ParseInstallation.getCurrentInstallation().getList("channels");

        // On a first run every channel is subscribed and every switch is checked, so all
        // notifications are on by default.
        if (installationChannels == null) {
            for (Pair<NotificationType, CompoundButton> pair : channelSwitches) {
                ParsePush.subscribeInBackground(pair.first.getKey());
                pair.second.setChecked(true);
            }
        } else {
            // Otherwise only switches whose channel appears in the list are checked; the others
            // keep their layout state, and unknown channel names are ignored.
            for (String channelName : installationChannels) {
                checkSwitchForChannel(channelName);
            }
        }

        // The listener is attached after the initial setChecked calls, so restoring state does not
        // subscribe again or send analytics events.
        CompoundButton.OnCheckedChangeListener listener = (compoundButton, b) -> onSwitchCheckedChanged(compoundButton, b);

        switchNewMusic.setOnCheckedChangeListener(listener);
        switchFriendStartsParty.setOnCheckedChangeListener(listener);
        switchSomeoneFollowsMe.setOnCheckedChangeListener(listener);
    }
}

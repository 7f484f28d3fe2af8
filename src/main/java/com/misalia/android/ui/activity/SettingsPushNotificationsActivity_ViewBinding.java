/*
 * Connects SettingsPushNotificationsActivity to its layout by looking up the three switches by id,
 * casting them to CompoundButton and storing them in the activity's fields; unbind clears them
 * once and then releases the parent binding.
 */
package com.misalia.android.ui.activity;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.internal.Utils;

import com.misalia.android.R;

public class SettingsPushNotificationsActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
    private SettingsPushNotificationsActivity target;

    public SettingsPushNotificationsActivity_ViewBinding(SettingsPushNotificationsActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType fails if the id is missing or if the view is not a
        // CompoundButton.
        target.switchNewMusic = Utils.findRequiredViewAsType(source, R.id.switch_settings_push_notifications_new_music, "field 'switchNewMusic'", CompoundButton.class);
        target.switchSomeoneFollowsMe = Utils.findRequiredViewAsType(source, R.id.switch_settings_push_notifications_someone_follows_me, "field 'switchSomeoneFollowsMe'", CompoundButton.class);
        target.switchFriendStartsParty = Utils.findRequiredViewAsType(source, R.id.switch_settings_push_notifications_friend_starts_party, "field 'switchFriendStartsParty'", CompoundButton.class);
    }

    @Override
    public void unbind() {
        SettingsPushNotificationsActivity target = this.target;
        // Nulling target makes a second unbind throw instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.switchNewMusic = null;
        target.switchSomeoneFollowsMe = null;
        target.switchFriendStartsParty = null;

        super.unbind();
    }
}

/*
 * Binds the follow-friends screen's views into the activity's fields and wires its two click
 * handlers, after the base toolbar screen's bindings. Each lookup is required, so a view missing
 * from the layout raises an error naming the field or method that needed it. reset clears the same
 * fields after the base reset, dropping the activity's references to the views.
 */
package com.misalia.android.ui.friends;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.misalia.android.R;
import com.misalia.android.ui.activity.BaseToolbarActivity$$ViewInjector;

public class ContactsFollowActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ContactsFollowActivity target, Object source) {
        BaseToolbarActivity$$ViewInjector.inject(finder, target, source);
        target.autoFollowLayout = (LinearLayout) finder.findRequiredView(source, R.id.auto_follow_layout, "field 'autoFollowLayout'");
        target.loadingLayout = (LinearLayout) finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
        // The loading text uses the tv_text id; the activity later changes its text through
        // setLoadingText and hides and shows it while loading.
        target.friendsLoadingText = (TextView) finder.findRequiredView(source, R.id.tv_text, "field 'friendsLoadingText'");
        target.loadingLayoutProgressBar = (ProgressBar) finder.findRequiredView(source, R.id.loading_layout_progress_bar, "field 'loadingLayoutProgressBar'");
        target.emojiImageView = (ImageView) finder.findRequiredView(source, R.id.emoji_image_view, "field 'emojiImageView'");
        target.frameBtnContinue = (FrameLayout) finder.findRequiredView(source, R.id.fl_btn_continue, "field 'frameBtnContinue'");
        View view;
        // The follow-all checkbox is both stored and given a debounced click listener; the
        // activity also sets its own checked-change listener on it, so a tap reaches both.
        view = finder.findRequiredView(source, R.id.cb_follow_all, "field 'cbFollowAll' and method 'onSwitchClicked'");
        target.cbFollowAll = (CheckBox) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSwitchClicked();
            }
        });
        target.followRecycler = (RecyclerView) finder.findRequiredView(source, R.id.recycler_people_to_follow, "field 'followRecycler'");
        target.tvCongrats = (TextView) finder.findRequiredView(source, R.id.tv_congrats, "field 'tvCongrats'");
        target.switchAutoFollowContacts = (SwitchCompat) finder.findRequiredView(source, R.id.switch_auto_follow_friends, "field 'switchAutoFollowContacts'");
        target.tvAutoFollowFriends = (TextView) finder.findRequiredView(source, R.id.tv_auto_follow_friends, "field 'tvAutoFollowFriends'");
        target.tvFollowersCount = (TextView) finder.findRequiredView(source, R.id.tv_followers_count, "field 'tvFollowersCount'");
        // The continue button gets only a click listener and is not kept in a field, so reset has
        // nothing to clear for it.
        view = finder.findRequiredView(source, R.id.bt_continue, "method 'onContinueClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onContinueClicked();
            }
        });
    }

    /**
     * Only fields are nulled; the click listeners set in inject stay on the views.
     */
    public static void reset(ContactsFollowActivity target) {
        BaseToolbarActivity$$ViewInjector.reset(target);
        target.autoFollowLayout = null;
        target.loadingLayout = null;
        target.friendsLoadingText = null;
        target.loadingLayoutProgressBar = null;
        target.emojiImageView = null;
        target.frameBtnContinue = null;
        target.cbFollowAll = null;
        target.followRecycler = null;
        target.tvCongrats = null;
        target.switchAutoFollowContacts = null;
        target.tvAutoFollowFriends = null;
        target.tvFollowersCount = null;
    }
}

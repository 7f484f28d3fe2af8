/*
 * Binds FacebookFriendsActivity's view fields to views looked up by id in source, and attaches
 * click handlers that forward to the activity's handler methods. Each lookup goes through
 * findRequiredView. Its description string names the field or method that needs the view, so a
 * missing view can be reported by that name. reset undoes only the field assignments.
 */
package com.misalia.android.ui.friends;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.misalia.android.R;
import com.dralanor.coffeeshop.view.ViewSelector;

public class FacebookFriendsActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.misalia.android.ui.friends.FacebookFriendsActivity target, Object source) {
        // Holds each looked-up view that needs a click listener, including views that are never
        // stored on the target.
        View view;
        target.toolbar = (LinearLayout) finder.findRequiredView(source, R.id.ll_toolbar, "field 'toolbar'");
        target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
        // The submit button is both a field and a click source. It is kept as a plain View for the
        // listener and then cast for the field.
        view = finder.findRequiredView(source, R.id.btn_submit, "field 'btSave' and method 'onSavedClicked'");
        target.btSave = (Button) view;
        // Butter Knife's debouncing listener ignores a second click that arrives in quick
        // succession. A double tap therefore starts onSavedClicked once rather than twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSavedClicked();
            }
        });
        target.tvAlreadyNFriends = (TextView) finder.findRequiredView(source, R.id.tv_you_already_have_n_friends, "field 'tvAlreadyNFriends'");
        target.cbFollowAll = (CheckBox) finder.findRequiredView(source, R.id.cb_friend_follow, "field 'cbFollowAll'");
        target.ivFriendPicture = (ImageView) finder.findRequiredView(source, R.id.iv_friend_picture, "field 'ivFriendPicture'");
        target.viewSelectorResult = (ViewSelector) finder.findRequiredView(source, R.id.vs_fb_friend_result, "field 'viewSelectorResult'");
        target.pbFbFriendLoading = (ProgressBar) finder.findRequiredView(source, R.id.pb_fb_friend_loading, "field 'pbFbFriendLoading'");
        target.switchAutoFollowFbFriends = (CompoundButton) finder.findRequiredView(source, R.id.switch_auto_follow_fb_friends, "field 'switchAutoFollowFbFriends'");
        // The back button has a handler but no field, so it is never assigned to the target and
        // reset never touches it.
        view = finder.findRequiredView(source, R.id.settings_bar_back_btn, "method 'onBackClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClicked();
            }
        });
        // The whole follow-all row is clickable, so tapping its text toggles the follow-all
        // checkbox through onFollowAllTextClicked.
        view = finder.findRequiredView(source, R.id.ll_fb_friend_list_item, "method 'onFollowAllTextClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFollowAllTextClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_invite, "method 'onInviteClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onInviteClicked();
            }
        });
    }
    /**
     * Only the field references are cleared. The click listeners stay attached to the views.
     */
    public static void reset(com.misalia.android.ui.friends.FacebookFriendsActivity target) {
        target.toolbar = null;
        target.recyclerView = null;
        target.btSave = null;
        target.tvAlreadyNFriends = null;
        target.cbFollowAll = null;
        target.ivFriendPicture = null;
        target.viewSelectorResult = null;
        target.pbFbFriendLoading = null;
        target.switchAutoFollowFbFriends = null;
    }
}

/*
 * Wires a ContactsFollowActivity to its layout: the constructor looks up each view by id in
 * source, casts it and stores it in the activity's fields, and attaches click handlers that call
 * the activity's onSwitchClicked and onContinueClicked. The two clickable views are kept in this
 * object's own fields so unbind can later detach their listeners. unbind must come after
 * construction and may run only once; it clears every field it set, then lets the base toolbar
 * binding clean up its part.
 */
package com.misalia.android.ui.auth.friends;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.misalia.android.R;
import com.misalia.android.ui.activity.BaseToolbarActivity_ViewBinding;

public class ContactsFollowActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
    /**
     * Held until unbind and null afterwards, which is how a second unbind call is detected.
     */
    private ContactsFollowActivity target;
    private View cbFollowAllView;
    private View continueView;

    public ContactsFollowActivity_ViewBinding(final ContactsFollowActivity target, View source) {
        super(target, source);
        this.target = target;
        // Each findRequiredViewAsType throws, naming the field, when the id is absent or the view
        // has the wrong type, so the layout must contain all of these views.
        target.autoFollowLayout = Utils.findRequiredViewAsType(source, R.id.auto_follow_layout, "field 'autoFollowLayout'", LinearLayout.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LinearLayout.class);
        target.friendsLoadingText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'friendsLoadingText'", TextView.class);
        target.loadingLayoutProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_layout_progress_bar, "field 'loadingLayoutProgressBar'", ProgressBar.class);
        target.emojiImageView = Utils.findRequiredViewAsType(source, R.id.emoji_image_view, "field 'emojiImageView'", ImageView.class);
        target.frameBtnContinue = Utils.findRequiredViewAsType(source, R.id.fl_btn_continue, "field 'frameBtnContinue'", FrameLayout.class);
        // The follow-all checkbox is both a bound field and a click source, so it is looked up
        // once and then cast, and the raw view is kept for unbind.
        View view = Utils.findRequiredView(source, R.id.cb_follow_all, "field 'cbFollowAll' and method 'onSwitchClicked'");
        target.cbFollowAll = Utils.castView(view, R.id.cb_follow_all, "field 'cbFollowAll'", CheckBox.class);
        this.cbFollowAllView = view;
        // DebouncingOnClickListener drops a click that follows another too quickly, so a double
        // tap calls onSwitchClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onSwitchClicked();
            }
        });
        target.followRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_people_to_follow, "field 'followRecycler'", RecyclerView.class);
        target.tvCongrats = Utils.findRequiredViewAsType(source, R.id.tv_congrats, "field 'tvCongrats'", TextView.class);
        target.switchAutoFollowContacts = Utils.findRequiredViewAsType(source, R.id.switch_auto_follow_friends, "field 'switchAutoFollowContacts'", SwitchCompat.class);
        target.tvAutoFollowFriends = Utils.findRequiredViewAsType(source, R.id.tv_auto_follow_friends, "field 'tvAutoFollowFriends'", TextView.class);
        target.tvFollowersCount = Utils.findRequiredViewAsType(source, R.id.tv_followers_count, "field 'tvFollowersCount'", TextView.class);
        // The continue button is not stored on the activity; only its click handler is bound, and
        // the view is kept here so the handler can be detached.
        View view2 = Utils.findRequiredView(source, R.id.bt_continue, "method 'onContinueClicked'");
        this.continueView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onContinueClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ContactsFollowActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Setting target to null first makes any later unbind call hit the exception above.
        this.target = null;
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
        // Listeners are removed so the views no longer hold handlers that reference the activity.
        this.cbFollowAllView.setOnClickListener(null);
        this.cbFollowAllView = null;
        this.continueView.setOnClickListener(null);
        this.continueView = null;
        super.unbind();
    }
}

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

import com.misalia.android.ui.activity.BaseToolbarActivity_ViewBinding;

/**
 * Binds the activity's views and click handlers from its layout. unbind() undoes each step, so any
 * field or listener added here needs a matching null or removal there.
 */
public class ContactsFollowActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
    private ContactsFollowActivity target;
    private View cbFollowAllView;
    private View continueView;

    public ContactsFollowActivity_ViewBinding(final ContactsFollowActivity target, View source) {
        super(target, source);
        this.target = target;
        target.autoFollowLayout = Utils.findRequiredViewAsType(source, 2131296361, "field 'autoFollowLayout'", LinearLayout.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, 2131296931, "field 'loadingLayout'", LinearLayout.class);
        target.friendsLoadingText = Utils.findRequiredViewAsType(source, 2131297447, "field 'friendsLoadingText'", TextView.class);
        target.loadingLayoutProgressBar = Utils.findRequiredViewAsType(source, 2131296932, "field 'loadingLayoutProgressBar'", ProgressBar.class);
        target.emojiImageView = Utils.findRequiredViewAsType(source, 2131296608, "field 'emojiImageView'", ImageView.class);
        target.frameBtnContinue = Utils.findRequiredViewAsType(source, 2131296665, "field 'frameBtnContinue'", FrameLayout.class);
        // This one view is both the cbFollowAll field and the click source for onSwitchClicked, so
        // it is looked up once and then cast. The raw view is kept so unbind can remove its
        // listener.
        View view = Utils.findRequiredView(source, 2131296444, "field 'cbFollowAll' and method 'onSwitchClicked'");
        target.cbFollowAll = Utils.castView(view, 2131296444, "field 'cbFollowAll'", CheckBox.class);
        this.cbFollowAllView = view;
        // A debouncing listener ignores a second click that arrives before the first has been
        // handled, so a quick double tap runs onSwitchClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onSwitchClicked();
            }
        });
        target.followRecycler = Utils.findRequiredViewAsType(source, 2131297111, "field 'followRecycler'", RecyclerView.class);
        target.tvCongrats = Utils.findRequiredViewAsType(source, 2131297376, "field 'tvCongrats'", TextView.class);
        target.switchAutoFollowContacts = Utils.findRequiredViewAsType(source, 2131297276, "field 'switchAutoFollowContacts'", SwitchCompat.class);
        target.tvAutoFollowFriends = Utils.findRequiredViewAsType(source, 2131297371, "field 'tvAutoFollowFriends'", TextView.class);
        target.tvFollowersCount = Utils.findRequiredViewAsType(source, 2131297393, "field 'tvFollowersCount'", TextView.class);
        // The continue view is only a click source and is never stored on the activity.
        View view2 = Utils.findRequiredView(source, 2131296403, "method 'onContinueClicked'");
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
        // A second unbind throws, because target is cleared on the first call.
        ContactsFollowActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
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
        // Listeners are removed so the views stop holding the activity through the anonymous
        // listeners.
        this.cbFollowAllView.setOnClickListener(null);
        this.cbFollowAllView = null;
        this.continueView.setOnClickListener(null);
        this.continueView = null;
        // The parent bindings are released last, after this class's own fields.
        super.unbind();
    }
}

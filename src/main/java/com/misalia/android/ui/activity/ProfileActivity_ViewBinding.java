/*
 * Connects ProfileActivity to its layout. The constructor first binds the base toolbar views
 * through super, then looks up each profile view by id. findRequiredViewAsType and castView fail
 * when a view is absent or of another type, and the descriptive string names the field in that
 * error. Three buttons also get a debounced click listener that forwards to a handler on the
 * activity, and their views are kept so unbind can detach those listeners. unbind reverses all of
 * this and may only run once.
 */
package com.misalia.android.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.misalia.android.R;
import com.misalia.android.ui.profile.FollowerButton;
import com.misalia.android.ui.view.verifiedbadges.VerifiedTextView;
import com.misalia.ui.buttonwithimage.ButtonWithImage;
import com.google.android.material.appbar.AppBarLayout;

public class ProfileActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
    private ProfileActivity target;

    /**
     * Kept only so unbind can remove the click listeners; the matching target fields are nulled
     * separately.
     */
    private View changePhotoView;
    private View loginFacebookView;
    private View inviteFriendsView;

    public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
        super(target, source);
        this.target = target;

        target.rvRecentlyPlayed = Utils.findRequiredViewAsType(source, R.id.rvRecentlyPlayed, "field 'rvRecentlyPlayed'", RecyclerView.class);
        target.llRecentlyPlayedNoContents = Utils.findRequiredViewAsType(source, R.id.llRecentlyPlayedNoContents, "field 'llRecentlyPlayedNoContents'", LinearLayout.class);
        target.llRecentlyPlayedPlaceholder = Utils.findRequiredViewAsType(source, R.id.llRecentlyPlayedPlaceholder, "field 'llRecentlyPlayedPlaceholder'", LinearLayout.class);
        target.tvRecentlyPlayedNoContentText = Utils.findRequiredViewAsType(source, R.id.tvRecentlyPlayedNoContentText, "field 'tvRecentlyPlayedNoContentText'", TextView.class);
        target.llRecentlyPlayedNoInternet = Utils.findRequiredViewAsType(source, R.id.llRecentlyPlayedNoInternet, "field 'llRecentlyPlayedNoInternet'", LinearLayout.class);
        target.ivProfilePicture = Utils.findRequiredViewAsType(source, R.id.ivProfilePicture, "field 'ivProfilePicture'", ImageView.class);
        target.tvFollowers = Utils.findRequiredViewAsType(source, R.id.tvFollowers, "field 'tvFollowers'", TextView.class);
        target.tvNotificationBubble = Utils.findRequiredViewAsType(source, R.id.tvNotificationBubble, "field 'tvNotificationBubble'", TextView.class);
        target.tvFollowing = Utils.findRequiredViewAsType(source, R.id.tvFollowing, "field 'tvFollowing'", TextView.class);
        target.llFollowers = Utils.findRequiredViewAsType(source, R.id.llFollowers, "field 'llFollowers'", LinearLayout.class);
        target.llFollowing = Utils.findRequiredViewAsType(source, R.id.llFollowing, "field 'llFollowing'", LinearLayout.class);
        // Looked up as a plain View first because it serves two bindings: the ImageButton field
        // and the onChangePhotoClicked handler.
        View view = Utils.findRequiredView(source, R.id.btnChangePhoto, "field 'btnChangePhoto' and method 'onChangePhotoClicked'");
        target.btnChangePhoto = Utils.castView(view, R.id.btnChangePhoto, "field 'btnChangePhoto'", ImageButton.class);
        changePhotoView = view;
        // DebouncingOnClickListener ignores clicks that arrive before its re-enable post has run,
        // so a rapid double tap reaches the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChangePhotoClicked();
            }
        });
        target.btnFollow = Utils.findRequiredViewAsType(source, R.id.btnFollow, "field 'btnFollow'", FollowerButton.class);
        // The view variable is reused for each clickable button; each value is stored in its own
        // field before the variable is reassigned.
        view = Utils.findRequiredView(source, R.id.btnLoginToFacebook, "field 'btnLoginToFacebook' and method 'loginToFacebookClicked'");
        target.btnLoginToFacebook = Utils.castView(view, R.id.btnLoginToFacebook, "field 'btnLoginToFacebook'", ButtonWithImage.class);
        loginFacebookView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.loginToFacebookClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnInviteFriends, "field 'btnInviteFriends' and method 'inviteFacebookFriendsClicked'");
        target.btnInviteFriends = Utils.castView(view, R.id.btnInviteFriends, "field 'btnInviteFriends'", ButtonWithImage.class);
        inviteFriendsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.inviteFacebookFriendsClicked();
            }
        });
        target.pbRecentlyPlayed = Utils.findRequiredViewAsType(source, R.id.pbRecentlyPlayed, "field 'pbRecentlyPlayed'", ProgressBar.class);
        target.flUserInfo = Utils.findRequiredViewAsType(source, R.id.flUserInfo, "field 'flUserInfo'", FrameLayout.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
        target.tvProfileName = Utils.findRequiredViewAsType(source, R.id.tvProfileName, "field 'tvProfileName'", TextView.class);
        // The field name differs from the view id; tvProfileVerified is the id the layout must
        // contain.
        target.verifiedTextView = Utils.findRequiredViewAsType(source, R.id.tvProfileVerified, "field 'verifiedTextView'", VerifiedTextView.class);
        target.tvHeartCount = Utils.findRequiredViewAsType(source, R.id.tvHeartCount, "field 'tvHeartCount'", TextView.class);
        target.llHeartCount = Utils.findRequiredViewAsType(source, R.id.llHeartCount, "field 'llHeartCount'", LinearLayout.class);
        // Bound as a plain View with no type check, so any view type with this id is accepted.
        target.followingAlphaBar = Utils.findRequiredView(source, R.id.followingAlphaBar, "field 'followingAlphaBar'");
    }

    @Override
    public void unbind() {
        ProfileActivity target = this.target;
        // Clearing target before the fields means a second call fails here instead of touching the
        // activity again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvRecentlyPlayed = null;
        target.llRecentlyPlayedNoContents = null;
        target.llRecentlyPlayedPlaceholder = null;
        target.tvRecentlyPlayedNoContentText = null;
        target.llRecentlyPlayedNoInternet = null;
        target.ivProfilePicture = null;
        target.tvFollowers = null;
        target.tvNotificationBubble = null;
        target.tvFollowing = null;
        target.llFollowers = null;
        target.llFollowing = null;
        target.btnChangePhoto = null;
        target.btnFollow = null;
        target.btnLoginToFacebook = null;
        target.btnInviteFriends = null;
        target.pbRecentlyPlayed = null;
        target.flUserInfo = null;
        target.appBarLayout = null;
        target.tvProfileName = null;
        target.verifiedTextView = null;
        target.tvHeartCount = null;
        target.llHeartCount = null;
        target.followingAlphaBar = null;

        // Listeners are detached through the saved views, not the activity's fields, which are
        // already null at this point.
        changePhotoView.setOnClickListener(null);
        changePhotoView = null;
        loginFacebookView.setOnClickListener(null);
        loginFacebookView = null;
        inviteFriendsView.setOnClickListener(null);
        inviteFriendsView = null;

        // Base toolbar bindings are released last, the reverse of the constructor's order.
        super.unbind();
    }
}

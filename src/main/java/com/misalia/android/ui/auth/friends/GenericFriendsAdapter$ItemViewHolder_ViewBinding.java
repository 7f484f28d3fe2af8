/*
 * Binds the six views of one friend row to an ItemViewHolder: the constructor looks up each by id
 * and stores it in the holder's field, and unbind clears them again. No click listeners are
 * attached here, so unbind only has fields to clear.
 */
package com.misalia.android.ui.auth.friends;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.misalia.android.R;

public class GenericFriendsAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    private GenericFriendsAdapter.ItemViewHolder target;

    public GenericFriendsAdapter$ItemViewHolder_ViewBinding(GenericFriendsAdapter.ItemViewHolder target, View source) {
        this.target = target;
        // A missing id or a view of another type makes the lookup throw, naming the field in the
        // message.
        target.ivFriendPicture = Utils.findRequiredViewAsType(source, R.id.iv_friend_picture, "field 'ivFriendPicture'", ImageView.class);
        target.cbFollowFriend = Utils.findRequiredViewAsType(source, R.id.cb_friend_follow, "field 'cbFollowFriend'", CheckBox.class);
        target.tvFriendName = Utils.findRequiredViewAsType(source, R.id.tv_friend_name, "field 'tvFriendName'", TextView.class);
        target.fbLogo = Utils.findRequiredViewAsType(source, R.id.iv_fb_logo, "field 'fbLogo'", ImageView.class);
        target.googleLogo = Utils.findRequiredViewAsType(source, R.id.iv_google_logo, "field 'googleLogo'", ImageView.class);
        target.contactsLogp = Utils.findRequiredViewAsType(source, R.id.iv_contacts_logo, "field 'contactsLogp'", ImageView.class);
    }

    @Override
    public void unbind() {
        GenericFriendsAdapter.ItemViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind throw above instead of clearing twice.
        this.target = null;
        target.ivFriendPicture = null;
        target.cbFollowFriend = null;
        target.tvFriendName = null;
        target.fbLogo = null;
        target.googleLogo = null;
        target.contactsLogp = null;
    }
}

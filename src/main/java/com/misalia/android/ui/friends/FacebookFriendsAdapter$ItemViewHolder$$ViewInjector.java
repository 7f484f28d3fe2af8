/*
 * Binds a friend row's picture, follow checkbox and name views onto an ItemViewHolder by id.
 * findRequiredView reports any missing view by field name, and reset nulls all three fields again.
 */
package com.misalia.android.ui.friends;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.misalia.android.R;

public class FacebookFriendsAdapter$ItemViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.misalia.android.ui.friends.FacebookFriendsAdapter.ItemViewHolder target, Object source) {
        target.ivFriendPicture = (ImageView) finder.findRequiredView(source, R.id.iv_friend_picture, "field 'ivFriendPicture'");
        // The row checkbox shares its id with the activity's follow-all checkbox, but the lookup
        // is limited to the row's own view.
        target.cbFollowFriend = (CheckBox) finder.findRequiredView(source, R.id.cb_friend_follow, "field 'cbFollowFriend'");
        target.tvFriendName = (TextView) finder.findRequiredView(source, R.id.tv_friend_name, "field 'tvFriendName'");
    }
    public static void reset(com.misalia.android.ui.friends.FacebookFriendsAdapter.ItemViewHolder target) {
        target.ivFriendPicture = null;
        target.cbFollowFriend = null;
        target.tvFriendName = null;
    }
}

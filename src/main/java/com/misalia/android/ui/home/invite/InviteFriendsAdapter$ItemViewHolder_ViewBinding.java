/*
 * Binds the invite row holder's picture, follow checkbox and name views from a row view, and
 * clears them again. The constructor looks up each view by id and casts it to the field's type; it
 * fails with the quoted field description if a view is missing or has the wrong type. unbind nulls
 * the three fields and the target reference.
 */
package com.misalia.android.ui.home.invite;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misalia.android.R;

public class InviteFriendsAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private InviteFriendsAdapter.ItemViewHolder target;

  public InviteFriendsAdapter$ItemViewHolder_ViewBinding(InviteFriendsAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.ivFriendPicture = Utils.findRequiredViewAsType(source, R.id.rvList_itemInviteFriend_ivPicture, "field 'ivFriendPicture'", ImageView.class);
    target.cbFollowFriend = Utils.findRequiredViewAsType(source, R.id.rvList_itemInviteFriend_cbFollow, "field 'cbFollowFriend'", CheckBox.class);
    target.tvFriendName = Utils.findRequiredViewAsType(source, R.id.tvFriendName, "field 'tvFriendName'", TextView.class);
  }

  @Override
  public void unbind() {
    InviteFriendsAdapter.ItemViewHolder target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFriendPicture = null;
    target.cbFollowFriend = null;
    target.tvFriendName = null;
  }
}

/*
 * Connects FriendItemView's image and name fields to views found by id in the source view, and
 * unbind clears them again.
 */
package com.misalia.android.ui.home.discovery.view.friends;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misalia.ampplayer.R;

public class FriendItemView_ViewBinding implements Unbinder {
  private FriendItemView target;

  public FriendItemView_ViewBinding(FriendItemView target, View source) {
    this.target = target;

    // Each lookup throws when its id is missing or the view has another class, so the layout must
    // hold both views.
    target.friendProfileImageView = Utils.findRequiredViewAsType(source, R.id.friend_profile_image_view, "field 'friendProfileImageView'", ImageView.class);
    target.friendNameTextView = Utils.findRequiredViewAsType(source, R.id.friend_name_text_view, "field 'friendNameTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    FriendItemView target = this.target;
    // The target is cleared before the fields, so a second unbind ends here with the exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.friendProfileImageView = null;
    target.friendNameTextView = null;
  }
}

/*
 * Wires VideoInviteView's text field and add-friends click handler to views found in the inflated
 * layout, and undoes that wiring on unbind. Both lookups are required, so a missing id fails at
 * construction with a message naming the field or method.
 */
package com.misalia.android.ui.player.video;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.misalia.android.R;

public class VideoInviteView_ViewBinding implements Unbinder {
  private VideoInviteView target;

  private View addFriendsView;

  public VideoInviteView_ViewBinding(final VideoInviteView target, View source) {
    this.target = target;

    View view;
    target.tvInviteFriends = Utils.findRequiredViewAsType(source, R.id.tv_invite_friends, "field 'tvInviteFriends'", TextView.class);
    view = Utils.findRequiredView(source, R.id.video_add_friends, "method 'onAddFriendsClicked'");
    addFriendsView = view;
    // The debouncing listener drops a click that comes right after another before
    // onAddFriendsClicked is reached.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAddFriendsClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    VideoInviteView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the views, so a second unbind always throws above.
    this.target = null;

    target.tvInviteFriends = null;

    // Removing the listener stops the view from calling into the invite view after unbind.
    addFriendsView.setOnClickListener(null);
    addFriendsView = null;
  }
}

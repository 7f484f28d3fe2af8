/*
 * Assigns InviteFriendView's body, picture, text and button fields from views found by id in the
 * source, and unbind sets them back to null.
 */
package com.misalia.android.ui.home.discovery.view.friends.invite;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misalia.ampplayer.R;

public class InviteFriendView_ViewBinding implements Unbinder {
  private InviteFriendView target;

  public InviteFriendView_ViewBinding(InviteFriendView target, View source) {
    this.target = target;

    // A missing id or a view of another class makes a lookup throw, so the inflated layout must
    // hold all four ids with these types.
    target.clBody = Utils.findRequiredViewAsType(source, R.id.clBody, "field 'clBody'", ConstraintLayout.class);
    target.ivProfilePicture = Utils.findRequiredViewAsType(source, R.id.ivProfilePicture, "field 'ivProfilePicture'", ImageView.class);
    target.tvInviteText = Utils.findRequiredViewAsType(source, R.id.tvInviteText, "field 'tvInviteText'", TextView.class);
    target.btnCta = Utils.findRequiredViewAsType(source, R.id.btnCta, "field 'btnCta'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    InviteFriendView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first means a repeated unbind fails at the check above.
    this.target = null;

    target.clBody = null;
    target.ivProfilePicture = null;
    target.tvInviteText = null;
    target.btnCta = null;
  }
}

/*
 * Fills InviteFriendsView's body and button fields from views found by id in the source and clears
 * both on unbind.
 */
package com.misalia.android.ui.home.discovery.view.friends.invite;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misalia.ampplayer.R;

public class InviteFriendsView_ViewBinding implements Unbinder {
  private InviteFriendsView target;

  public InviteFriendsView_ViewBinding(InviteFriendsView target, View source) {
    this.target = target;

    // Either lookup throws when its id is missing or the view has another class.
    target.clBody = Utils.findRequiredViewAsType(source, R.id.clBody, "field 'clBody'", ConstraintLayout.class);
    target.btnCta = Utils.findRequiredViewAsType(source, R.id.btnCta, "field 'btnCta'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    InviteFriendsView target = this.target;
    // A second unbind throws here because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clBody = null;
    target.btnCta = null;
  }
}

/*
 * Binds the content container of FriendsPartyListLayout by id from the source and clears it on
 * unbind; a second unbind throws.
 */
package com.misalia.android.ui.home.discovery.view.friends;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misalia.ampplayer.R;

public class FriendsPartyListLayout_ViewBinding implements Unbinder {
  private FriendsPartyListLayout target;

  public FriendsPartyListLayout_ViewBinding(FriendsPartyListLayout target, View source) {
    this.target = target;

    // Any ViewGroup with this id passes; a missing id throws.
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    FriendsPartyListLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
  }
}

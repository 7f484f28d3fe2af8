/*
 * Binds ParticipantsActivity's four view fields and its invite button click, after the base
 * toolbar binding has handled the inherited fields, and undoes both on unbind. The invite button
 * view is kept so that its listener can be removed later. Clicks go through
 * DebouncingOnClickListener to onInviteFriendsClicked.
 */
package com.misalia.android.ui.player;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.misalia.android.R;
import com.misalia.android.ui.activity.BaseToolbarActivity_ViewBinding;

public class ParticipantsActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  private ParticipantsActivity target;

  private View inviteView;

  public ParticipantsActivity_ViewBinding(final ParticipantsActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws when the id is missing or holds a different view type, and it names the
    // field in the message.
    target.rvParticipantsView = Utils.findRequiredViewAsType(source, R.id.rv_participants, "field 'rvParticipantsView'", RecyclerView.class);
    target.tvParticipantsBubble =
        Utils.findRequiredViewAsType(source, R.id.tv_participants_bubble, "field 'tvParticipantsBubble'", TextView.class);
    target.flParticipantsBadge =
        Utils.findRequiredViewAsType(source, R.id.fl_participants_badge, "field 'flParticipantsBadge'", FrameLayout.class);
    target.emptyParticipantsStub =
        Utils.findRequiredViewAsType(source, R.id.empty_participants_vs, "field 'emptyParticipantsStub'", ViewStub.class);
    view = Utils.findRequiredView(source, R.id.btn_participants_invite, "method 'onInviteFriendsClicked'");
    inviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInviteFriendsClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ParticipantsActivity target = this.target;
    // A second unbind throws. This class's own fields and the click listener are cleared before
    // super.unbind clears the inherited ones.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvParticipantsView = null;
    target.tvParticipantsBubble = null;
    target.flParticipantsBadge = null;
    target.emptyParticipantsStub = null;

    // Removing the listener drops the listener's reference to the activity.
    inviteView.setOnClickListener(null);
    inviteView = null;

    super.unbind();
  }
}

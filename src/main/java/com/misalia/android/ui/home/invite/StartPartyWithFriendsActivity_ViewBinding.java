/*
 * Binds StartPartyWithFriendsActivity's list, progress bar and Continue button from its content
 * view, and wires Continue's clicks to onContinueTapped. The base toolbar bindings are set first
 * in the constructor and released last in unbind. The button view is kept in viewBtnContinue so
 * that unbind can remove its click listener after nulling the fields. A second unbind throws
 * IllegalStateException.
 */
package com.misalia.android.ui.home.invite;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.misalia.android.R;
import com.misalia.android.ui.activity.BaseToolbarActivity_ViewBinding;

public class StartPartyWithFriendsActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  private StartPartyWithFriendsActivity target;

  private View viewBtnContinue;

  public StartPartyWithFriendsActivity_ViewBinding(final StartPartyWithFriendsActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.rvFriendsList = Utils.findRequiredViewAsType(source, R.id.rvFriendsList, "field 'rvFriendsList'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btnContinue, "field 'btnContinue' and method 'onContinueTapped'");
    target.btnContinue = Utils.castView(view, R.id.btnContinue, "field 'btnContinue'", Button.class);
    viewBtnContinue = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap does not
    // call onContinueTapped twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueTapped();
      }
    });
  }

  @Override
  public void unbind() {
    StartPartyWithFriendsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFriendsList = null;
    target.progressBar = null;
    target.btnContinue = null;

    viewBtnContinue.setOnClickListener(null);
    viewBtnContinue = null;

    super.unbind();
  }
}

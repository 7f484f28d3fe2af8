/*
 * Shows a general invite card with a single call-to-action button and no friend data to bind.
 */
package com.misalia.android.ui.home.discovery.view.friends.invite;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.misalia.ampplayer.R;

public class InviteFriendsView extends FrameLayout {
  @BindView(R.id.clBody)
  ConstraintLayout clBody;

  @BindView(R.id.btnCta)
  FrameLayout btnCta;

  public InviteFriendsView(Context context) {
    super(context);

    View view = inflate(context, R.layout.view_invite_friends, this);
    ButterKnife.bind(this, view);

    clBody.setClipToOutline(true);
  }

  public void setOnCTAClickListener(OnClickListener clickListener) {
    btnCta.setOnClickListener(clickListener);
    // The same listener on the card makes taps outside the button behave like a button tap.
    setOnClickListener(clickListener);
  }
}

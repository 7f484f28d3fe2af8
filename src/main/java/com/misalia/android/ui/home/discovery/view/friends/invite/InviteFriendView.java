/*
 * Shows an invite card for one friend with a text naming the friend, a circular profile picture
 * and a call-to-action button. bindInvite sets the text and starts the picture load, and
 * setOnCTAClickListener sends taps on the button and on the whole card to one listener.
 */
package com.misalia.android.ui.home.discovery.view.friends.invite;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.misalia.ampplayer.R;
import com.misalia.android.common.CircleTransformation;
import com.misalia.android.ui.home.discovery.view.InviteFriendObject;
import com.squareup.picasso.Picasso;

import app.social.party.item.UserProfile;
import app.music.loader.TextUtils;

public class InviteFriendView extends FrameLayout {
  @BindView(R.id.clBody)
  ConstraintLayout clBody;

  @BindView(R.id.btnCta)
  FrameLayout btnCta;

  @BindView(R.id.tvInviteText)
  TextView tvInviteText;

  @BindView(R.id.ivProfilePicture)
  ImageView ivProfilePicture;

  /**
   * Both load paths share this transformation, so default and remote pictures get the same circle
   * crop.
   */
  private final CircleTransformation pictureTransform = new CircleTransformation();

  public InviteFriendView(Context context) {
    super(context);

    View view = inflate(context, R.layout.view_invite_friend, this);
    ButterKnife.bind(this, view);

    clBody.setClipToOutline(true);
  }

  public void bindInvite(InviteFriendObject friend) {
    String text = getResources().getString(R.string.invite_friend_view_mini_invite_title, friend.getFriend().name());
    tvInviteText.setText(text);
    loadProfilePicture(friend.getFriend());
  }

  protected void loadProfilePicture(UserProfile participant) {
    if (TextUtils.isNullOrEmpty(participant.getPictureUrl())) {
      // The default avatar also goes through Picasso, so it gets the circle crop and replaces any
      // earlier request on this image view; fit waits for the view's measured size.
      Picasso.get()
          .load(R.drawable.img_default_avatar)
          .transform(pictureTransform)
          .fit()
          .centerCrop()
          .into(ivProfilePicture);
    } else {
      // The default avatar shows while loading and again if the URL fails.
      Picasso.get()
          .load(participant.getPictureUrl())
          .error(R.drawable.img_default_avatar)
          .placeholder(R.drawable.img_default_avatar)
          .transform(pictureTransform)
          .fit()
          .centerCrop()
          .into(ivProfilePicture);
    }
  }

  public void setOnCTAClickListener(OnClickListener clickListener) {
    btnCta.setOnClickListener(clickListener);
    // Setting the listener on the card too makes a tap anywhere on it act like the button.
    setOnClickListener(clickListener);
  }
}

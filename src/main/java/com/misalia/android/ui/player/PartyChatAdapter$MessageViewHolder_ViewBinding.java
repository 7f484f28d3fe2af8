/*
 * Connects a message holder's fields to the views inside one chat row. The constructor looks up
 * six views by ID, checks each against its expected type and stores it on the holder; unbind nulls
 * those fields and drops the holder reference. The CTA bindings extend this class and call into it
 * first when binding and last when unbinding.
 */
package com.misalia.android.ui.player;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misalia.android.R;
import com.misalia.android.ui.profile.ProfilePictureButton;
import com.misalia.android.ui.view.ChatPillFollowButton;
import com.misalia.android.ui.view.verifiedbadges.VerifiedTextViewChat;
import com.misalia.ui.buttonwithimage.ButtonWithImage;
import com.misalia.ui.stickermessagetextview.StickerMessageTextView;

public class PartyChatAdapter$MessageViewHolder_ViewBinding implements Unbinder {
  private PartyChatAdapter.MessageViewHolder target;

  public PartyChatAdapter$MessageViewHolder_ViewBinding(PartyChatAdapter.MessageViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the ID is absent from source or the view has another type;
    // the quoted field name labels that failure.
    target.profilePictureButton = Utils.findRequiredViewAsType(source, R.id.profile_picture_button, "field 'profilePictureButton'", ProfilePictureButton.class);
    target.botPictureButton = Utils.findRequiredViewAsType(source, R.id.bt_bot_picture, "field 'botPictureButton'", ButtonWithImage.class);
    target.verifiedTvParticipantName = Utils.findRequiredViewAsType(source, R.id.tvParticipantName, "field 'verifiedTvParticipantName'", VerifiedTextViewChat.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.stickerMessageTv, "field 'tvMessage'", StickerMessageTextView.class);
    target.chatPillLayout = Utils.findRequiredViewAsType(source, R.id.chat_pill_layout, "field 'chatPillLayout'", LinearLayout.class);
    target.chatFollowButton = Utils.findRequiredViewAsType(source, R.id.btn_chat_follow, "field 'chatFollowButton'", ChatPillFollowButton.class);
  }

  @Override
  public void unbind() {
    PartyChatAdapter.MessageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind throw on the check above.
    this.target = null;

    target.profilePictureButton = null;
    target.botPictureButton = null;
    target.verifiedTvParticipantName = null;
    target.tvMessage = null;
    target.chatPillLayout = null;
    target.chatFollowButton = null;
  }
}

/*
 * Binds a PartyChatFragment's view fields to views found under a layout root and wires their click
 * handlers, then undoes both in unbind. The constructor looks up each view by resource id and
 * casts it to the field's type. For each clickable view it also keeps the raw View in a private
 * field, so that unbind can detach that view's listener. unbind clears the fragment's fields, then
 * the listeners, and may run only once per binding. It relies on the constructor having filled
 * every stored view.
 */
package com.misalia.android.ui.player;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.misalia.android.R;
import com.misalia.android.ui.profile.CurrentProfilePictureButton;
import com.misalia.android.ui.view.AmpMeLinearLayout;
import com.misalia.android.ui.view.reaction.ReactionLayout;
import com.misalia.ui.buttonwithimage.ButtonWithImage;

public class PartyChatFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind. Null here means the bindings were already cleared, which is
   * how unbind detects a second call.
   */
  private PartyChatFragment target;

  /**
   * Views of this kind are kept only for views that get a click listener, so that unbind can
   * remove the listener later.
   */
  private View btAddFriendsView;

  private View llMessageContainerView;

  private View etMessageView;

  private View flSendMessageView;

  private View tvStickersView;

  private View broadcastPillView;

  private View ivStickerView;

  public PartyChatFragment_ViewBinding(final PartyChatFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is absent from the layout or the view has the wrong
    // type. The quoted description names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_messages, "field 'recyclerView'", RecyclerView.class);
    // Finding and casting are done as separate steps so the uncast View stays available for the
    // listener and for btAddFriendsView.
    view = Utils.findRequiredView(source, R.id.btAddFriends, "field 'btAddFriends' and method 'onShareClick'");
    target.btAddFriends = Utils.castView(view, R.id.btAddFriends, "field 'btAddFriends'", ButtonWithImage.class);
    btAddFriendsView = view;
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession. doClick
    // forwards the tapped view to onShareClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareClick(v);
      }
    });
    // The container and the edit text below both call onMessageEditTextClick, so a tap on either
    // area has the same effect.
    view = Utils.findRequiredView(source, R.id.llMessageContainer, "field 'llMessageContainer' and method 'onMessageEditTextClick'");
    target.llMessageContainer = Utils.castView(view, R.id.llMessageContainer, "field 'llMessageContainer'", LinearLayout.class);
    llMessageContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMessageEditTextClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.etMessage, "field 'etMessage' and method 'onMessageEditTextClick'");
    target.etMessage = Utils.castView(view, R.id.etMessage, "field 'etMessage'", EditText.class);
    etMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMessageEditTextClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.flSendMessage, "field 'flSendMessage' and method 'onSendMessageClick'");
    target.flSendMessage = Utils.castView(view, R.id.flSendMessage, "field 'flSendMessage'", FrameLayout.class);
    flSendMessageView = view;
    // onSendMessageClick takes no argument, so the clicked view is not passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendMessageClick();
      }
    });
    // Views without handlers are only looked up and assigned, and no View reference is stored for
    // them.
    target.reactionLayout = Utils.findRequiredViewAsType(source, R.id.reactionLayout, "field 'reactionLayout'", ReactionLayout.class);
    target.ivReaction = Utils.findRequiredViewAsType(source, R.id.ivReaction, "field 'ivReaction'", ImageView.class);
    // ivSticker here and tvStickers below both route to onStickerClick.
    view = Utils.findRequiredView(source, R.id.ivSticker, "field 'ivSticker' and method 'onStickerClick'");
    target.ivSticker = Utils.castView(view, R.id.ivSticker, "field 'ivSticker'", ImageView.class);
    ivStickerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStickerClick();
      }
    });
    target.tvReaction = Utils.findRequiredViewAsType(source, R.id.tvReaction, "field 'tvReaction'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvStickers, "field 'tvStickers' and method 'onStickerClick'");
    target.tvStickers = Utils.castView(view, R.id.tvStickers, "field 'tvStickers'", TextView.class);
    tvStickersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStickerClick();
      }
    });
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", AmpMeLinearLayout.class);
    target.flNewMessages = Utils.findRequiredViewAsType(source, R.id.flNewMessages, "field 'flNewMessages'", FrameLayout.class);
    target.tvNewMessages = Utils.findRequiredViewAsType(source, R.id.tvNewMessages, "field 'tvNewMessages'", TextView.class);
    target.currentProfilePictureButton = Utils.findRequiredViewAsType(source, R.id.cppbMe, "field 'currentProfilePictureButton'", CurrentProfilePictureButton.class);
    // The layout id broadcast_pill differs in spelling from the field broadcastPill. Only the
    // resource id matters for the lookup.
    view = Utils.findRequiredView(source, R.id.broadcast_pill, "field 'broadcastPill' and method 'onDiscoverBroadcastClick'");
    target.broadcastPill = Utils.castView(view, R.id.broadcast_pill, "field 'broadcastPill'", ConstraintLayout.class);
    broadcastPillView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDiscoverBroadcastClick();
      }
    });
    target.broadcastText = Utils.findRequiredViewAsType(source, R.id.broadcast_text, "field 'broadcastText'", TextView.class);
    target.broadcastLogo = Utils.findRequiredViewAsType(source, R.id.broadcast_logo, "field 'broadcastLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    PartyChatFragment target = this.target;
    // A repeated unbind fails fast here instead of touching fields that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference before clearing the fragment's fields, which makes any
    // later unbind hit the guard above.
    this.target = null;

    // Nulling these fields means the fragment no longer holds any view from the bound layout after
    // unbind.
    target.recyclerView = null;
    target.btAddFriends = null;
    target.llMessageContainer = null;
    target.etMessage = null;
    target.flSendMessage = null;
    target.reactionLayout = null;
    target.ivReaction = null;
    target.ivSticker = null;
    target.tvReaction = null;
    target.tvStickers = null;
    target.mainLayout = null;
    target.flNewMessages = null;
    target.tvNewMessages = null;
    target.currentProfilePictureButton = null;
    target.broadcastPill = null;
    target.broadcastText = null;
    target.broadcastLogo = null;

    // Each anonymous listener captures target. Removing the listeners means the views no longer
    // hold the fragment, and nulling the stored views means this binding no longer holds them.
    btAddFriendsView.setOnClickListener(null);
    btAddFriendsView = null;
    llMessageContainerView.setOnClickListener(null);
    llMessageContainerView = null;
    etMessageView.setOnClickListener(null);
    etMessageView = null;
    flSendMessageView.setOnClickListener(null);
    flSendMessageView = null;
    ivStickerView.setOnClickListener(null);
    ivStickerView = null;
    tvStickersView.setOnClickListener(null);
    tvStickersView = null;
    broadcastPillView.setOnClickListener(null);
    broadcastPillView = null;
  }
}

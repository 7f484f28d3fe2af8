/*
 * Connects PartyPlayerActivity's view fields to views looked up in a root view and wires the
 * queue-back click to onQueueBack. The constructor fills every field and keeps the clicked view so
 * unbind can detach its listener. Unbind nulls the fields, detaches that listener and clears the
 * target, so a second unbind throws.
 */
package com.misalia.android.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.misalia.android.R;
import com.misalia.android.ui.view.StatusBanner;
import com.misalia.ui.stickerpopper.StickerPopper;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class PartyPlayerActivity_ViewBinding implements Unbinder {
  private PartyPlayerActivity target;

  /**
   * Kept only so unbind can remove the click listener it was given.
   */
  private View viewQueueBack;

  public PartyPlayerActivity_ViewBinding(final PartyPlayerActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field when the id is missing or, for typed
    // lookups, when the view has another type.
    target.flSearchFragment = Utils.findRequiredViewAsType(source, R.id.fl_search_fragment, "field 'flSearchFragment'", FrameLayout.class);
    target.slidingUpPanel = Utils.findRequiredViewAsType(source, R.id.sliding_up_panel, "field 'slidingUpPanel'", SlidingUpPanelLayout.class);
    target.flPartyQueueContainer = Utils.findRequiredViewAsType(source, R.id.fl_party_queue_container, "field 'flPartyQueueContainer'", FrameLayout.class);
    target.flPartyInfo = Utils.findRequiredViewAsType(source, R.id.fl_party_info, "field 'flPartyInfo'", FrameLayout.class);
    target.flPlayer = Utils.findRequiredViewAsType(source, R.id.fl_player, "field 'flPlayer'", FrameLayout.class);
    target.flChat = Utils.findRequiredViewAsType(source, R.id.fl_chat, "field 'flChat'", FrameLayout.class);
    target.statusBanner = Utils.findRequiredViewAsType(source, R.id.status_banner, "field 'statusBanner'", StatusBanner.class);
    target.stickerPopper = Utils.findRequiredViewAsType(source, R.id.stickerPopper, "field 'stickerPopper'", StickerPopper.class);
    // Untyped lookup, so the field receives the plain View.
    target.viSpeakerFrame = Utils.findRequiredView(source, R.id.iv_speaker_frame, "field 'viSpeakerFrame'");
    target.flPlayerContent = Utils.findRequiredViewAsType(source, R.id.fl_player_content, "field 'flPlayerContent'", FrameLayout.class);
    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.fl_queue_back, "method 'onQueueBack'");
    viewQueueBack = view;
    // The debouncing listener drops repeat taps that arrive before the previous click is
    // processed, then calls onQueueBack.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onQueueBack();
      }
    });
  }

  @Override
  public void unbind() {
    PartyPlayerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flSearchFragment = null;
    target.slidingUpPanel = null;
    target.flPartyQueueContainer = null;
    target.flPartyInfo = null;
    target.flPlayer = null;
    target.flChat = null;
    target.statusBanner = null;
    target.stickerPopper = null;
    target.viSpeakerFrame = null;
    target.flPlayerContent = null;
    target.flContent = null;

    // Removes the listener so the view no longer refers to the activity.
    viewQueueBack.setOnClickListener(null);
    viewQueueBack = null;
  }
}

/*
 * Assigns PartyQueueFragment's view fields from a source view and routes debounced clicks on the
 * add-button container to onAddMusicClick; unbind clears the fields and removes that click
 * listener.
 */
package com.misalia.android.ui.player.search.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.misalia.android.R;

public class PartyQueueFragment_ViewBinding implements Unbinder {
  private PartyQueueFragment target;

  /**
   * Kept separately so unbind can still remove the click listener after the fragment's field is
   * set to null.
   */
  private View addButtonContainerView;

  public PartyQueueFragment_ViewBinding(final PartyQueueFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, with the quoted field name in its message, when the id is
    // missing or the view has another type.
    target.partyQueueList = Utils.findRequiredViewAsType(source, R.id.party_queue_list, "field 'partyQueueList'", RecyclerView.class);
    target.tvQueueCount = Utils.findRequiredViewAsType(source, R.id.tvQueueCount, "field 'tvQueueCount'", TextView.class);
    target.emptyQueueLayout = Utils.findRequiredViewAsType(source, R.id.emptyQueueLayout, "field 'emptyQueueLayout'", FrameLayout.class);
    target.flQueuedSongsBadge = Utils.findRequiredViewAsType(source, R.id.flQueuedSongsBadge, "field 'flQueuedSongsBadge'", FrameLayout.class);
    // The add container is looked up once and serves both as the field and as the click target,
    // which is why the message names both.
    view = Utils.findRequiredView(source, R.id.flAddButtonContainer, "field 'flAddButtonContainer' and method 'onAddMusicClick'");
    target.flAddButtonContainer = Utils.castView(view, R.id.flAddButtonContainer, "field 'flAddButtonContainer'", FrameLayout.class);
    addButtonContainerView = view;
    // The debouncing listener swallows rapid repeat taps, so onAddMusicClick is not called again
    // at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAddMusicClick();
      }
    });
    target.animatedArrow = Utils.findRequiredViewAsType(source, R.id.animatedArrow, "field 'animatedArrow'", ImageView.class);
    target.tvPartyStarted = Utils.findRequiredViewAsType(source, R.id.tvPartyStarted, "field 'tvPartyStarted'", TextView.class);
  }

  /**
   * A second call throws, because target is set to null before the fields are cleared.
   */
  @Override
  public void unbind() {
    PartyQueueFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.partyQueueList = null;
    target.tvQueueCount = null;
    target.emptyQueueLayout = null;
    target.flQueuedSongsBadge = null;
    target.flAddButtonContainer = null;
    target.animatedArrow = null;
    target.tvPartyStarted = null;

    addButtonContainerView.setOnClickListener(null);
    addButtonContainerView = null;
  }
}

/*
 * Connects the party main fragment to its layout: inject finds each required view in source by id,
 * casts it into the target's container fields and routes clicks on the queue bar back button to
 * onQueueBack through a debouncing listener. reset nulls the two container fields, so inject must
 * run again before they are used.
 */
package com.misalia.android.ui.player;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.misalia.android.R;

public class PartyMainFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.misalia.android.ui.player.PartyMainFragment target, Object source) {
    View view;
    // The quoted label names the field in the failure message when the id is not found in source.
    view = finder.findRequiredView(source, R.id.fl_party_queue_container, "field 'flPartyQueueContainer'");
    target.flPartyQueueContainer = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.fragment_party_info_holder, "field 'fragment_party_info_holder'");
    target.fragment_party_info_holder = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.queue_bar_back_btn, "method 'onQueueBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onQueueBack();
        }
      });
  }
  public static void reset(com.misalia.android.ui.player.PartyMainFragment target) {
    target.flPartyQueueContainer = null;
    target.fragment_party_info_holder = null;
  }
}

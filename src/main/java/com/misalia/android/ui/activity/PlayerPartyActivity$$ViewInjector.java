/*
 * Binds the six view fields of PlayerPartyActivity to views looked up by resource id in a source,
 * and clears them again. inject must run once the layout holding those ids exists, and reset
 * undoes exactly what inject assigned.
 */
package com.misalia.android.ui.activity;

import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.misalia.android.R;
import com.dralanor.coffeeshop.view.ViewSelector;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class PlayerPartyActivity$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, which fails with the quoted field description when
   * the id is absent, so every field is non-null once this returns.
   */
  public static void inject(ButterKnife.Finder finder, final PlayerPartyActivity target, Object source) {
    target.vsLoading = (ViewSelector) finder.findRequiredView(source, R.id.vs_party_loading, "field 'vsLoading'");
    target.flSearchFragment = (FrameLayout) finder.findRequiredView(source, R.id.fl_search_fragment, "field 'flSearchFragment'");
    target.flLoadingParty = (FrameLayout) finder.findRequiredView(source, R.id.loading_party, "field 'flLoadingParty'");
    target.pbLoadingParty = (ProgressBar) finder.findRequiredView(source, R.id.pb_loading_party, "field 'pbLoadingParty'");
    target.flPlayerContainer = (FrameLayout) finder.findRequiredView(source, R.id.fl_player_container, "field 'flPlayerContainer'");
    target.slidingUpPanel = (SlidingUpPanelLayout) finder.findRequiredView(source, R.id.player_sliding_up_panel, "field 'slidingUpPanel'");
  }

  /**
   * Nulls the same six fields that inject assigns and leaves all other state on the target
   * untouched.
   */
  public static void reset(PlayerPartyActivity target) {
    target.vsLoading = null;
    target.flSearchFragment = null;
    target.flLoadingParty = null;
    target.pbLoadingParty = null;
    target.flPlayerContainer = null;
    target.slidingUpPanel = null;
  }
}

/*
 * Binds the views of a SlidingPlayerFragment's inflated layout to its fields, wires the hide
 * button's click, and can later clear those fields again. inject delegates to PlayerFragment's
 * injector first, so superclass fields are bound before this class's own, and reset follows the
 * same order. Each lookup uses findRequiredView, so a layout missing any of these ids fails during
 * binding instead of leaving a null field behind.
 */
package com.misalia.android.ui.player;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.misalia.android.R;

public class SlidingPlayerFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.misalia.android.ui.player.SlidingPlayerFragment target, Object source) {
    // Superclass fields are bound first, so the inherited view references already exist when the
    // subclass fields below are set.
    PlayerFragment$$ViewInjector.inject(finder, target, source);
    target.container = finder.findRequiredView(source, R.id.sliding_player_container, "field 'container'");
    View view;
    // One lookup serves both the ivHide field and its click binding, and the description string
    // names both uses so a missing view's error reports each of them.
    view = finder.findRequiredView(source, R.id.iv_hide, "field 'ivHide' and method 'onHideClicked'");
    target.ivHide = (ImageView) view;
    // DebouncingOnClickListener passes a click on to doClick, which calls onHideClicked on the
    // target; target is declared final so this anonymous listener can capture it.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onHideClicked();
        }
      });
    target.ivPlayerCollapsedShareBtn = (ImageView) finder.findRequiredView(source, R.id.player_collapsed_share_btn, "field 'ivPlayerCollapsedShareBtn'");
    target.layoutInfo = (LinearLayout) finder.findRequiredView(source, R.id.layout_player_info_minimized, "field 'layoutInfo'");
    target.layoutPlayerInfoTitle = (RelativeLayout) finder.findRequiredView(source, R.id.layout_player_info_title, "field 'layoutPlayerInfoTitle'");
    target.viewTransient = finder.findRequiredView(source, R.id.view_transient, "field 'viewTransient'");
    target.layoutPlayerControls = (RelativeLayout) finder.findRequiredView(source, R.id.player_controls, "field 'layoutPlayerControls'");
    target.layoutSkipBtn = (FrameLayout) finder.findRequiredView(source, R.id.layout_player_collapsed_next_btn, "field 'layoutSkipBtn'");
    target.rlSlidingTopControls = (RelativeLayout) finder.findRequiredView(source, R.id.rl_sliding_top_controls, "field 'rlSlidingTopControls'");
    target.rlTopControls = (RelativeLayout) finder.findRequiredView(source, R.id.rl_top_controls, "field 'rlTopControls'");
    target.controlsBar = (ViewGroup) finder.findRequiredView(source, R.id.player_controls_bar, "field 'controlsBar'");
  }

  /**
   * Nulls each field that inject set, after the superclass reset, so the fragment keeps no
   * references into a discarded view hierarchy; the click listener stays attached to the ivHide
   * view itself.
   */
  public static void reset(com.misalia.android.ui.player.SlidingPlayerFragment target) {
    PlayerFragment$$ViewInjector.reset(target);
    target.container = null;
    target.ivHide = null;
    target.ivPlayerCollapsedShareBtn = null;
    target.layoutInfo = null;
    target.layoutPlayerInfoTitle = null;
    target.viewTransient = null;
    target.layoutPlayerControls = null;
    target.layoutSkipBtn = null;
    target.rlSlidingTopControls = null;
    target.rlTopControls = null;
    target.controlsBar = null;
  }
}

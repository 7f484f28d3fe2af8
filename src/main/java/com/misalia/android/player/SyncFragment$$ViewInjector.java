/*
 * Binds SyncFragment's view fields to the views found by id in a source, and clears them again.
 * inject looks up each id through the Finder, casts the result to the field's type and stores it
 * on the target. The negative button also gets a click listener that calls the fragment's
 * onClosedClicked. reset sets every bound field back to null so the fragment stops holding the
 * views.
 */
package com.misalia.android.player;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.misalia.android.R;

public class SyncFragment$$ViewInjector {
  public static void inject(Finder finder, final com.misalia.android.player.SyncFragment target, Object source) {
    View view;
    // findRequiredView fails with the given description when an id is missing, so every field is
    // non-null once inject returns.
    target.root = (android.view.ViewGroup) finder.findRequiredView(source, R.id.root, "field 'root'");
    target.syncButton = (com.misalia.android.player.view.SyncButton) finder.findRequiredView(source, R.id.sync_bt, "field 'syncButton'");
    target.container = (android.view.ViewGroup) finder.findRequiredView(source, R.id.container, "field 'container'");
    target.fakeBtn = (android.widget.ImageView) finder.findRequiredView(source, R.id.fake_btn, "field 'fakeBtn'");
    target.messageSelector = (com.dralanor.coffeeshop.view.ViewSelector) finder.findRequiredView(source, R.id.message_selector, "field 'messageSelector'");
    target.pbPositive = (android.widget.ProgressBar) finder.findRequiredView(source, R.id.pb_positive, "field 'pbPositive'");
    target.pbQueued = (android.widget.ProgressBar) finder.findRequiredView(source, R.id.pb_queued, "field 'pbQueued'");
    target.vcvControl = (com.misalia.android.player.view.VolumeControlView) finder.findRequiredView(source, R.id.vcv_control, "field 'vcvControl'");
    target.tvSyncTitle = (android.widget.TextView) finder.findRequiredView(source, R.id.sync_title, "field 'tvSyncTitle'");
    target.tvSyncExplanation = (android.widget.TextView) finder.findRequiredView(source, R.id.sync_explanation, "field 'tvSyncExplanation'");
    // The button needs both the field and the click listener, so a single lookup is kept in a
    // local.
    view = finder.findRequiredView(source, R.id.btn_negative, "field 'btnNegative' and method 'onClosedClicked'");
    target.btnNegative = (android.widget.TextView) view;
    // DebouncingOnClickListener filters out rapid repeated clicks, so a double tap does not run
    // onClosedClicked twice.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClosedClicked();
        }
      });
  }

  /**
   * This must clear every field that inject sets; a field left out here would keep its view
   * referenced.
   */
  public static void reset(com.misalia.android.player.SyncFragment target) {
    target.root = null;
    target.syncButton = null;
    target.container = null;
    target.fakeBtn = null;
    target.messageSelector = null;
    target.pbPositive = null;
    target.pbQueued = null;
    target.vcvControl = null;
    target.tvSyncTitle = null;
    target.tvSyncExplanation = null;
    target.btnNegative = null;
  }
}

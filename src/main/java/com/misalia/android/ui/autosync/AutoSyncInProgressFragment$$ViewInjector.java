/*
 * Binds AutoSyncInProgressFragment's views from a layout source: the progress_bar view goes into
 * progressBar, and the vi_stop view gets a debouncing click listener that calls onStopClick.
 */
package com.misalia.android.ui.autosync;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.misalia.android.R;

public class AutoSyncInProgressFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AutoSyncInProgressFragment target, Object source) {
    target.progressBar = (ProgressBar) finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    ((View) finder.findRequiredView(source, R.id.vi_stop, "method 'onStopClick'")).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.onStopClick();
        }
      });
  }

  /**
   * Only progressBar is cleared; the listener set on vi_stop stays on that view.
   */
  public static void reset(AutoSyncInProgressFragment target) {
    target.progressBar = null;
  }
}

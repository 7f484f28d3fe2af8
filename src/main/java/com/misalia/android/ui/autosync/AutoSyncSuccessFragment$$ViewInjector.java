/*
 * Binds the tv_offset view of a layout source into AutoSyncSuccessFragment.tvOffset, and reset
 * clears that field again.
 */
package com.misalia.android.ui.autosync;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.misalia.android.R;

public class AutoSyncSuccessFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AutoSyncSuccessFragment target, Object source) {
    target.tvOffset = (TextView) finder.findRequiredView(source, R.id.tv_offset, "field 'tvOffset'");
  }

  public static void reset(AutoSyncSuccessFragment target) {
    target.tvOffset = null;
  }
}

/*
 * Binds the four view fields of an OffsetAdjuster by id from the given source, and reset sets the
 * same four fields back to null.
 */
package com.misalia.android.player.view;

import butterknife.ButterKnife;

import com.misalia.android.R;

public class OffsetAdjuster$$ViewInjector {
  /**
   * Each lookup is required, so Butter Knife fails if an id is missing from the source, and the
   * quoted text names the field in that error.
   */
  public static void inject(ButterKnife.Finder finder, final com.misalia.android.player.view.OffsetAdjuster target, Object source) {
    target.sbSeekBar = (android.widget.SeekBar) finder.findRequiredView(source, R.id.seekBar, "field 'sbSeekBar'");
    target.tvOffset = (android.widget.TextView) finder.findRequiredView(source, R.id.offset_text, "field 'tvOffset'");
    target.tvTitle = (android.widget.TextView) finder.findRequiredView(source, R.id.title, "field 'tvTitle'");
    target.tvSubTitle = (android.widget.TextView) finder.findRequiredView(source, R.id.sub_title, "field 'tvSubTitle'");
  }

  public static void reset(com.misalia.android.player.view.OffsetAdjuster target) {
    target.sbSeekBar = null;
    target.tvOffset = null;
    target.tvTitle = null;
    target.tvSubTitle = null;
  }
}

/*
 * Binds and unbinds the seek bar of a VolumeControlView: inject finds the required view
 * sb_sync_seekbar in the source and casts it into sbSeekBar, and reset nulls that field.
 */
package com.misalia.android.ui.player.components;

import android.view.View;
import android.widget.SeekBar;

import butterknife.ButterKnife;

import com.misalia.android.R;

// Generated code from Butter Knife. Do not modify!
public class VolumeControlView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final VolumeControlView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sb_sync_seekbar, "field 'sbSeekBar'");
    target.sbSeekBar = (SeekBar) view;
  }

  public static void reset(VolumeControlView target) {
    target.sbSeekBar = null;
  }
}

/*
 * Binds VolumeControlView's SeekBar field by resource id, failing with the field name if the view
 * is absent; reset nulls it.
 */
package com.misalia.android.player.view;

import butterknife.ButterKnife;

public class VolumeControlView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.misalia.android.player.view.VolumeControlView target, Object source) {
    target.sbSeekBar = (android.widget.SeekBar) finder.findRequiredView(source, 2131558797, "field 'sbSeekBar'");
  }

  public static void reset(com.misalia.android.player.view.VolumeControlView target) {
    target.sbSeekBar = null;
  }
}

/*
 * Binds and clears VolumeControlView's seek bar, throwing if its id is missing.
 */
package com.misalia.android.player.view.components;

import android.widget.SeekBar;

import butterknife.ButterKnife.Finder;

public class VolumeControlView$$ViewInjector
{
  public static void inject(Finder finder, VolumeControlView view, Object source)
  {
    view.sbSeekBar = ((SeekBar)finder.findRequiredView(source, 2131558806, "field 'sbSeekBar'"));
  }

  public static void reset(VolumeControlView view)
  {
    view.sbSeekBar = null;
  }
}

/*
 * Holds a volume seek bar and two clip drawables whose levels follow the current volume and boost
 * level.
 */
package com.misalia.android.player.view.components;

import android.graphics.drawable.ClipDrawable;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.InjectView;

import com.misalia.android.R;

public class VolumeControlView extends RelativeLayout {

  @InjectView(R.id.sb_seek_bar)
  SeekBar sbSeekBar;

  private VolumeListener volumeListener;
  public int volume;
  public int boostLevel;
  private ClipDrawable levelDrawable;
  private ClipDrawable emptyDrawable;

  // ClipDrawable levels run from 0 to 10000
  private void updateLevels() {
    // The volume is read on a 0 to 100 scale: a volume of 30 gives an empty level of 7000, and a
    // boost level of 50 gives 5000.
    emptyDrawable.setLevel((100 - volume) * 100);
    levelDrawable.setLevel(boostLevel * 100);
  }

  public void setVolume(int vol) {
    volume = vol;
    // Both the bar and the fields change, but no listener is called from here.
    sbSeekBar.setProgress(vol);
    updateLevels();
  }

  public void setMaxVolume(int maxVol) {
    // Changes only the bar's range. The drawable levels still use the fixed 0 to 100 scale.
    sbSeekBar.setMax(maxVol);
    updateLevels();
  }

  public void setVolumeListener(VolumeListener volumeListener) {
    this.volumeListener = volumeListener;
  }

  protected VolumeControlView() {
    super(null);
  }

}

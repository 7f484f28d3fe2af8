/*
 * Binds SongInfoView's four text view fields to views in its inflated layout, each one required
 * and type-checked, and clears them all in unbind.
 */
package com.misalia.android.ui.player.components;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misalia.android.R;

public class SongInfoView_ViewBinding implements Unbinder {
  private SongInfoView target;

  /**
   * If any of the four ids is missing or holds a view of another type, ButterKnife throws here and
   * names the field.
   */
  public SongInfoView_ViewBinding(SongInfoView target, View source) {
    this.target = target;

    target.tvArtistNameExpanded = Utils.findRequiredViewAsType(source, R.id.tv_artist_name_expanded, "field 'tvArtistNameExpanded'", TextView.class);
    target.tvSongNameExpanded = Utils.findRequiredViewAsType(source, R.id.tv_song_name_expanded, "field 'tvSongNameExpanded'", TextView.class);
    target.tvTimeLeft = Utils.findRequiredViewAsType(source, R.id.tv_time_left, "field 'tvTimeLeft'", TextView.class);
    target.tvTimeRight = Utils.findRequiredViewAsType(source, R.id.tv_time_right, "field 'tvTimeRight'", TextView.class);
  }

  @Override
  public void unbind() {
    SongInfoView target = this.target;
    // unbind works only once; after the target is cleared, a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvArtistNameExpanded = null;
    target.tvSongNameExpanded = null;
    target.tvTimeLeft = null;
    target.tvTimeRight = null;
  }
}

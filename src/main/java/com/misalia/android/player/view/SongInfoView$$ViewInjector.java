/*
 * Binds SongInfoView's expanded artist and song TextViews by id, failing if either id is missing.
 * reset nulls both fields.
 */
package com.misalia.android.player.view;

import butterknife.ButterKnife.Finder;

import com.misalia.android.R;

public class SongInfoView$$ViewInjector {
  public static void inject(Finder finder, final com.misalia.android.player.view.SongInfoView target, Object source) {
    target.tvArtistNameExpanded = (android.widget.TextView) finder.findRequiredView(source, R.id.artist_name_expanded, "field 'tvArtistNameExpanded'");
    target.tvSongNameExpanded = (android.widget.TextView) finder.findRequiredView(source, R.id.song_name_expanded, "field 'tvSongNameExpanded'");
  }

  public static void reset(com.misalia.android.player.view.SongInfoView target) {
    target.tvArtistNameExpanded = null;
    target.tvSongNameExpanded = null;
  }
}

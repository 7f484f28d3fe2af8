/*
 * Binds and clears SongInfoView's expanded artist and song-name text views. findRequiredView
 * throws if either id is missing.
 */
package com.misalia.android.player.view.components;

import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class SongInfoView$$ViewInjector
{
  public static void inject(Finder finder, SongInfoView view, Object source)
  {
    view.tvArtistNameExpanded = ((TextView)finder.findRequiredView(source, 2131558812, "field 'tvArtistNameExpanded'"));
    view.tvSongNameExpanded = ((TextView)finder.findRequiredView(source, 2131558811, "field 'tvSongNameExpanded'"));
  }

  public static void reset(SongInfoView view)
  {
    view.tvArtistNameExpanded = null;
    view.tvSongNameExpanded = null;
  }
}

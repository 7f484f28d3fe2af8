/*
 * Binds PlayerInfoView's nine @InjectView fields to views found in a source, and clears them
 * again.
 */
package com.misalia.android.player.view.components;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class PlayerInfoView$$ViewInjector
{
  /**
   * ButterKnife.inject(view) reaches this method. findRequiredView throws when an id is missing
   * from source, and the quoted field name goes into that error, so every field must exist in the
   * inflated layout.
   */
  public static void inject(Finder finder, PlayerInfoView view, Object source)
  {
    view.ivMiniCover = ((ImageView)finder.findRequiredView(source, 2131558774, "field 'ivMiniCover'"));
    view.layoutPlayerInfoMinimized = ((LinearLayout)finder.findRequiredView(source, 2131558783, "field 'layoutPlayerInfoMinimized'"));
    view.layoutPlayerInfoTitle = ((RelativeLayout)finder.findRequiredView(source, 2131558787, "field 'layoutPlayerInfoTitle'"));
    view.ivNextMinimized = ((ImageView)finder.findRequiredView(source, 2131558782, "field 'ivNextMinimized'"));
    view.ivPlayerCollapsedShareBtn = ((ImageView)finder.findRequiredView(source, 2131558780, "field 'ivPlayerCollapsedShareBtn'"));
    view.tvArtistMinimized = ((TextView)finder.findRequiredView(source, 2131558785, "field 'tvArtistMinimized'"));
    view.tvResourceName = ((TextView)finder.findRequiredView(source, 2131558789, "field 'tvResourceName'"));
    view.tvSongName = ((TextView)finder.findRequiredView(source, 2131558784, "field 'tvSongName'"));
    view.tvPlayerTitle = ((TextView)finder.findRequiredView(source, 2131558788, "field 'tvPlayerTitle'"));
  }

  /**
   * Nulls each bound field so the view no longer holds its children. Any field access after this
   * and before another inject fails.
   */
  public static void reset(PlayerInfoView view)
  {
    view.ivMiniCover = null;
    view.layoutPlayerInfoMinimized = null;
    view.layoutPlayerInfoTitle = null;
    view.ivNextMinimized = null;
    view.ivPlayerCollapsedShareBtn = null;
    view.tvArtistMinimized = null;
    view.tvResourceName = null;
    view.tvSongName = null;
    view.tvPlayerTitle = null;
  }
}

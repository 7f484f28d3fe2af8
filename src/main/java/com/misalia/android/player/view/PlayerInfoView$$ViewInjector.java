/*
 * Binds the twelve view fields of PlayerInfoView to views found by id in a source, casting each to
 * the field's type. reset nulls the same twelve fields so the view stops referencing its children.
 */
package com.misalia.android.player.view;

import butterknife.ButterKnife.Finder;

import com.misalia.android.R;

public class PlayerInfoView$$ViewInjector {
  public static void inject(Finder finder, final com.misalia.android.player.view.PlayerInfoView target, Object source) {
    // Each lookup fails with its description if the id is missing from the layout.
    target.ivMiniCover = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_player_info_mini_cover, "field 'ivMiniCover'");
    // Several field names differ from their ids; for example, layoutPlayerInfoTitle uses
    // layout_player_search_type and tvPlayerTitle uses tv_search_type. An id rename has to be made
    // here as well as in the layout.
    target.layoutPlayerInfoMinimized = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.layout_mini_player_info, "field 'layoutPlayerInfoMinimized'");
    target.layoutPlayerInfoTitle = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.layout_player_search_type, "field 'layoutPlayerInfoTitle'");
    target.ivNextMinimized = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_player_next_minimized, "field 'ivNextMinimized'");
    target.ivPlayerCollapsedShareBtn = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_player_collapsed_share_btn, "field 'ivPlayerCollapsedShareBtn'");
    target.tvArtistMinimized = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_player_mini_artist, "field 'tvArtistMinimized'");
    target.tvResourceName = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_search_resource, "field 'tvResourceName'");
    target.tvSongName = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_player_mini_track, "field 'tvSongName'");
    target.tvPartyCode = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_player_party_code, "field 'tvPartyCode'");
    target.tvPlayerTitle = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_search_type, "field 'tvPlayerTitle'");
    target.slowNetworkView = (com.misalia.android.player.view.SlowNetworkView) finder.findRequiredView(source, R.id.slow_network_view, "field 'slowNetworkView'");
    target.ivHide = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_hide, "field 'ivHide'");
  }

  /**
   * This must clear every field that inject sets, to drop the child view references.
   */
  public static void reset(com.misalia.android.player.view.PlayerInfoView target) {
    target.ivMiniCover = null;
    target.layoutPlayerInfoMinimized = null;
    target.layoutPlayerInfoTitle = null;
    target.ivNextMinimized = null;
    target.ivPlayerCollapsedShareBtn = null;
    target.tvArtistMinimized = null;
    target.tvResourceName = null;
    target.tvSongName = null;
    target.tvPartyCode = null;
    target.tvPlayerTitle = null;
    target.slowNetworkView = null;
    target.ivHide = null;
  }
}

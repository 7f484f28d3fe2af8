/*
 * Fills the music row holder's eight views from the source view by id and nulls all eight in
 * reset.
 */
package com.misalia.android.music;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.misalia.android.R;

public class SearchResultAdapter$ViewHolderMusicRow$$ViewInjector {
  public static void inject(Finder finder, final SearchResultAdapter$ViewHolderMusicRow target, Object source) {
    // Each lookup fails when its id is missing and names the field in the error, so all eight ids
    // must exist in any layout inflated for this holder; the adapter uses that layout for both
    // track rows and play-all rows.
    target.llPlayableContainer = (LinearLayout) finder.findRequiredView(source, R.id.ll_playable_container, "field 'llPlayableContainer'");
    target.ivCover = (ImageView) finder.findRequiredView(source, R.id.iv_cover, "field 'ivCover'");
    target.ivCoverPlay = (ImageView) finder.findRequiredView(source, R.id.iv_cover_play, "field 'ivCoverPlay'");
    target.tvMainTitle = (TextView) finder.findRequiredView(source, R.id.tv_main_title, "field 'tvMainTitle'");
    target.tvSubtitle = (TextView) finder.findRequiredView(source, R.id.tv_subtitle, "field 'tvSubtitle'");
    target.tvExtraInfo = (TextView) finder.findRequiredView(source, R.id.tv_extra_info, "field 'tvExtraInfo'");
    target.ivRightArrow = (ImageView) finder.findRequiredView(source, R.id.iv_right_arrow, "field 'ivRightArrow'");
    // The id iv_menu feeds ivMoreOptions, so the layout's menu icon is the view the adapter wires
    // to openMoreOptions.
    target.ivMoreOptions = (ImageView) finder.findRequiredView(source, R.id.iv_menu, "field 'ivMoreOptions'");
  }

  public static void reset(SearchResultAdapter$ViewHolderMusicRow target) {
    target.llPlayableContainer = null;
    target.ivCover = null;
    target.ivCoverPlay = null;
    target.tvMainTitle = null;
    target.tvSubtitle = null;
    target.tvExtraInfo = null;
    target.ivRightArrow = null;
    target.ivMoreOptions = null;
  }
}

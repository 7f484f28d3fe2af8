/*
 * Binds the music row holder's view fields to the views of one row layout, and clears them again.
 * inject looks up each view by resource id through the Finder, casts it to the field's declared
 * type and stores it on the target. reset sets all nine fields back to null. The text passed with
 * each lookup names the field being filled, and ButterKnife's findRequiredView puts that text in
 * its error when a view is missing.
 */
package com.misalia.android.player;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.misalia.android.R;

public class PartyQueueAdapter$ViewHolderMusicRow$$ViewInjector {
  /**
   * source is the object the Finder searches, here the row's item view. A cast throws
   * ClassCastException if the layout uses a different widget type under an id.
   */
  public static void inject(Finder finder, final PartyQueueAdapter$ViewHolderMusicRow target, Object source) {
    target.llRowContainer = (LinearLayout) finder.findRequiredView(source, R.id.llRowContainer, "field 'llRowContainer'");
    target.ivCover = (ImageView) finder.findRequiredView(source, R.id.iv_row_music_cover, "field 'ivCover'");
    target.ivCoverPlay = (ImageView) finder.findRequiredView(source, R.id.iv_row_music_cover_play, "field 'ivCoverPlay'");
    target.tvMainTitle = (TextView) finder.findRequiredView(source, R.id.tv_row_music_title, "field 'tvMainTitle'");
    target.tvSubtitle = (TextView) finder.findRequiredView(source, R.id.tv_row_music_subtitle, "field 'tvSubtitle'");
    target.tvExtraInfo = (TextView) finder.findRequiredView(source, R.id.tv_row_music_extra_info, "field 'tvExtraInfo'");
    target.ivRightArrow = (ImageView) finder.findRequiredView(source, R.id.iv_row_music_right_arrow, "field 'ivRightArrow'");
    target.ivMoreOptions = (ImageView) finder.findRequiredView(source, R.id.iv_row_music_more_options, "field 'ivMoreOptions'");
    target.ivPlaying = (ImageView) finder.findRequiredView(source, R.id.iv_row_music_playing, "field 'ivPlaying'");
  }

  /**
   * Counterpart to inject. After it the holder keeps no view references, so any bind code that
   * touches these fields would meet null.
   */
  public static void reset(PartyQueueAdapter$ViewHolderMusicRow target) {
    target.llRowContainer = null;
    target.ivCover = null;
    target.ivCoverPlay = null;
    target.tvMainTitle = null;
    target.tvSubtitle = null;
    target.tvExtraInfo = null;
    target.ivRightArrow = null;
    target.ivMoreOptions = null;
    target.ivPlaying = null;
  }
}

/*
 * Shows the current song's artist and title, and switches between a minimized row and a title row.
 * Once inflation finishes, the view binds its child views through ButterKnife and applies the
 * layout chosen by speakersMode. It then creates a presenter from the artist and song text views
 * and releases that presenter on detach. setSong writes a MediaItem's artist and title into those
 * text views, using empty text for null.
 */
package com.misalia.android.player.view.components;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.misalia.android.R;
import com.misalia.shared.model.MediaItem;

public class PlayerInfoView extends RelativeLayout {

  /**
   * Read only in bindViews during onFinishInflate, so it decides the layout just once.
   */
  private boolean speakersMode;

  @InjectView(R.id.iv_mini_cover)
  ImageView ivMiniCover;

  @InjectView(R.id.iv_next_minimized)
  ImageView ivNextMinimized;

  @InjectView(R.id.iv_player_collapsed_share_btn)
  ImageView ivPlayerCollapsedShareBtn;

  @InjectView(R.id.tv_artist_minimized)
  TextView tvArtistMinimized;

  @InjectView(R.id.tv_resource_name)
  TextView tvResourceName;

  @InjectView(R.id.tv_song_name)
  TextView tvSongName;

  @InjectView(R.id.layout_player_info_minimized)
  LinearLayout layoutPlayerInfoMinimized;

  @InjectView(R.id.layout_player_info_title)
  RelativeLayout layoutPlayerInfoTitle;

  @InjectView(R.id.tv_player_title)
  TextView tvPlayerTitle;

  private SongPresenter presenter;

  public PlayerInfoView(Context context) {
    super(context);
  }

  public PlayerInfoView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public PlayerInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public PlayerInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  /**
   * Children exist only after inflation, so binding has to wait until now.
   */
  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    bindViews();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // The presenter stays null in edit mode, or if this view never finished inflating.
    if (presenter != null) {
      presenter.release();
    }
  }

  private void bindViews() {
    // Skips binding in the layout editor, which leaves every injected field null there.
    if (!isInEditMode()) {
      ButterKnife.inject(this);

      // Speakers mode shows only the title row
      if (speakersMode) {
        showMinimizedLayout();
      } else {
        showTitleLayout();
      }
      // Built after inject so the text views passed in are already bound.
      presenter = new PlayerInfoSongPresenter(this,getResources(), tvArtistMinimized,tvSongName);

    }
  }

  public void setSearchResource(String resource) {
    this.tvResourceName.setText(resource);
  }

  private void showMinimizedLayout() {
    hideViews(
        ivMiniCover,
        layoutPlayerInfoMinimized,
        ivNextMinimized,
        ivPlayerCollapsedShareBtn);

    showViews(layoutPlayerInfoTitle);
  }

  private void showTitleLayout() {
    hideViews(layoutPlayerInfoTitle);

    showViews(
        ivMiniCover,
        layoutPlayerInfoMinimized,
        ivNextMinimized,
        ivPlayerCollapsedShareBtn);
  }

  private void hideViews(View... views) {
    for (View view : views) {
      view.setVisibility(View.GONE);
    }
  }

  private void showViews(View... views) {
    for (View view : views) {
      view.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Takes effect only if called before inflation finishes. Later calls change the field but never
   * re-run showMinimizedLayout or showTitleLayout.
   */
  public void setSpeakersMode(boolean enable) {
    this.speakersMode = enable;
  }

  public void setArtistName(String artistName) {
    tvArtistMinimized.setText(artistName);
  }

  public void setSongName(String songName) {
    tvSongName.setText(songName);
  }

  public void setSong(MediaItem mediaItem) {
    updateSongInfo(mediaItem);
  }

  private void updateSongInfo(MediaItem mediaItem) {
    // A null item clears both text views to empty strings instead of throwing.
    setArtistName(mediaItem==null? "": mediaItem.getArtist());
    setSongName(mediaItem==null? "": mediaItem.getTitle());
  }
}

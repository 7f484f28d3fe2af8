/*
 * Shows the expanded artist and song name for a MediaItem. Once inflation finishes, the view binds
 * its two text views and creates a presenter around them, skipping both in the layout editor. It
 * releases that presenter on detach. setSong writes the item's artist and title, using empty
 * strings for null.
 */
package com.misalia.android.player.view.components;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.misalia.android.R;
import com.misalia.shared.model.MediaItem;

public class SongInfoView extends LinearLayout {

  @InjectView(R.id.tv_artist_name_expanded)
  TextView tvArtistNameExpanded;

  @InjectView(R.id.tv_song_name_expanded)
  TextView tvSongNameExpanded;

  private SongPresenter presenter;

  public SongInfoView(Context context) {
    super(context);
  }

  public SongInfoView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SongInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public SongInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    // In the layout editor, the fields and presenter stay null.
    if (!isInEditMode()) {
      ButterKnife.inject(this);
      // Built after inject so both text views are already bound when handed over.
      presenter =new SongInfoSongPresenter(this, getResources(), tvArtistNameExpanded, tvSongNameExpanded);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Guards against the edit-mode path, where no presenter was created.
    if (presenter != null) {
      presenter.release();
    }
  }

  public void setArtistName(final String artistName) {
    tvArtistNameExpanded.setText(artistName);
  }

  public void setSongName(final String songName) {
    tvSongNameExpanded.setText(songName);
  }

  public void setSong(MediaItem mediaItem) {
    updateSongInfo(mediaItem);
  }

  private void updateSongInfo(MediaItem mediaItem) {
    // A null item blanks both fields instead of throwing.
    setArtistName(mediaItem==null? "": mediaItem.getArtist());
    setSongName(mediaItem==null? "": mediaItem.getTitle());
  }
}

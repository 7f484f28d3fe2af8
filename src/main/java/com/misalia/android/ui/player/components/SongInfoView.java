/*
 * Shows a song's artist and title in two text views, and exposes the two time text views through
 * getters for other code to fill. setSong turns a null song into empty strings, and the setters
 * skip unchanged text. Views are bound and PlayerService and AndroidAuthManager injected on
 * inflate, except in the layout editor.
 */
package com.misalia.android.ui.player.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.account.AndroidAuthManager;
import com.misalia.android.party.PlayerService;
import com.misalia.shared.model.Song;

/**
 * Display song info - name, artist.
 */
public class SongInfoView extends FrameLayout {

    @BindView(R.id.tv_artist_name_expanded)
    public TextView tvArtistNameExpanded;

    @BindView(R.id.tv_song_name_expanded)
    public TextView tvSongNameExpanded;

    @BindView(R.id.tv_time_left)
    public TextView tvTimeLeft;

    @BindView(R.id.tv_time_right)
    public TextView tvTimeRight;

    PlayerService viewModel;

    AndroidAuthManager presenter;

    public SongInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void updateSongInfo(final Song song) {
        // Example: a null song sets both texts to "", clearing any earlier title and artist.
        setArtistName(song == null ? "" : song.artistName());
        setSongName(song != null ? song.title() : "");
    }

    public TextView getTimeLeft() {
        return tvTimeLeft;
    }

    public TextView getTimeRight() {
        return tvTimeRight;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // In the layout editor this returns before binding, so the text view fields stay null
        // there.
        if (isInEditMode()) {
            return;
        }

        ButterKnife.bind(this);

        AmpApplication.getAppComponent().inject(this);
    }

    public void setArtistName(final String artistName) {
        // Text and selection are set only on a change, so repeated calls with the same value leave
        // the view alone. setSelected(true) is what lets a marquee-ellipsized TextView scroll.
        if (!tvArtistNameExpanded.getText().equals(artistName)) {
            tvArtistNameExpanded.setText(artistName);
            tvArtistNameExpanded.setSelected(true);
        }
    }

    public void setSong(final Song song) {
        updateSongInfo(song);
    }

    public void setSongName(final String songName) {
        if (!tvSongNameExpanded.getText().equals(songName)) {
            tvSongNameExpanded.setText(songName);
            tvSongNameExpanded.setSelected(true);
        }
    }

}

/*
 * A linear layout that shows a song's artist and title in two text views. After inflation outside
 * edit mode, it binds those views and creates an ExpandedInfoBinder over them, then releases the
 * binder when detached from the window. setSongInfo writes both texts directly, and null details
 * clear them.
 */
package com.misalia.android.player.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.misalia.android.R;
import com.misalia.shared.model.SongDetails;

public class SongInfoView extends LinearLayout {
    @InjectView(R.id.artist_name_expanded)
    TextView tvArtistNameExpanded;

    @InjectView(R.id.song_name_expanded)
    TextView tvSongNameExpanded;

    /**
     * Null in edit mode, so release is guarded.
     */
    private InfoBinder infoBinder;

    public SongInfoView(Context context) {
        super(context);
    }

    public SongInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SongInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public SongInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Skipped in the layout editor, which leaves the text views and binder null. setSongInfo
        // therefore needs a view inflated outside edit mode.
        if (!isInEditMode()) {
            ButterKnife.inject(this);

            infoBinder = new ExpandedInfoBinder(this, getResources(),
                    tvArtistNameExpanded,
                    tvSongNameExpanded);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (infoBinder != null) {
            infoBinder.release();
        }
    }

    public void setSongInfo(SongDetails songDetails) {
        updateSongText(songDetails);
    }

    /**
     * Null details give empty strings instead of throwing.
     */
    private void updateSongText(SongDetails si) {
        tvArtistNameExpanded.setText(si == null ? "" : si.getArtistName());
        tvSongNameExpanded.setText(si == null ? "" : si.getSongName());
    }
}

/*
 * A relative layout that shows a song's artist and title, a search-type label with a resource
 * name, a party code and a slow-network banner. Once inflated, it binds its children and uses
 * speakersMode to pick which group of views is visible. It also wraps the artist and song views in
 * a MinimizedInfoBinder and tints the hide icon white. The binder is released when the view leaves
 * the window. The setters write straight into the bound views, so they need inflation outside edit
 * mode to have finished.
 */
package com.misalia.android.player.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.misalia.android.R;
import com.misalia.shared.model.SearchType;
import com.misalia.shared.model.SongDetails;

public class PlayerInfoView extends RelativeLayout {
    @InjectView(R.id.iv_player_info_mini_cover)
    ImageView ivMiniCover;
    @InjectView(R.id.layout_mini_player_info)
    LinearLayout layoutPlayerInfoMinimized;
    @InjectView(R.id.layout_player_search_type)
    LinearLayout layoutPlayerInfoTitle;
    @InjectView(R.id.iv_player_next_minimized)
    ImageView ivNextMinimized;
    @InjectView(R.id.iv_player_collapsed_share_btn)
    ImageView ivPlayerCollapsedShareBtn;
    @InjectView(R.id.tv_player_mini_artist)
    TextView tvArtistMinimized;
    @InjectView(R.id.tv_search_resource)
    TextView tvResourceName;
    @InjectView(R.id.tv_player_mini_track)
    TextView tvSongName;
    @InjectView(R.id.tv_player_party_code)
    TextView tvPartyCode;
    @InjectView(R.id.tv_search_type)
    TextView tvPlayerTitle;
    @InjectView(R.id.slow_network_view)
    SlowNetworkView slowNetworkView;
    @InjectView(R.id.iv_hide)
    ImageView ivHide;

    /**
     * Created only outside edit mode, which is why release is guarded by a null check.
     */
    private InfoBinder infoBinder;
    /**
     * Read once in setupViews. Setting it afterwards only stores the value.
     */
    private boolean speakersMode;

    public PlayerInfoView(Context context) {
        super(context);
    }

    public PlayerInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public PlayerInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs once the children exist, which the binding in setupViews requires.
        setupViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (infoBinder != null) {
            infoBinder.release();
        }
    }

    private void setupViews() {
        // In the layout editor, binding and the binder are skipped, leaving those fields null.
        if (!isInEditMode()) {
            ButterKnife.inject(this);

            // When true, this hides the cover, mini info, next and share views and shows the title
            // layout. When false, it does the reverse.
            if (speakersMode) {
                showMinimizedLayout();
            } else {
                showTitleLayout();
            }

            infoBinder = new MinimizedInfoBinder(this, getResources(),
                    tvArtistMinimized,
                    tvSongName);
        }
        // ivHide is null only in edit mode, because outside it a missing id already made injection
        // fail.
        if (ivHide != null) {
            // DrawableCompat.wrap lets setTint work across platform versions. The null argument
            // means no theme.
            final Drawable hideButtonDrawable = DrawableCompat.wrap(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_hide, null));
            DrawableCompat.setTint(hideButtonDrawable, Color.WHITE);

            ivHide.setImageDrawable(hideButtonDrawable);
        }
    }

    public void setSearchType(SearchType searchType) {
        int type;
        // searchType must be non-null, because switching on a null enum throws
        // NullPointerException. PLAYLIST and USER_PLAYLIST share one label, and any value not
        // listed gets queue_by_default.
        switch (searchType) {
            case PLAYLIST:
            case USER_PLAYLIST:
                type = R.string.queue_by_playlist;
                break;

            case SONG:
                type = R.string.queue_by_song;
                break;

            case ARTIST:
                type = R.string.queue_by_artist;
                break;

            case ALBUM:
                type = R.string.queue_by_album;
                break;

            default:
                type = R.string.queue_by_default;
                break;
        }
        tvPlayerTitle.setText(type);
    }

    public void setSearchResource(String name) {
        tvResourceName.setText(name);
    }

    private void showMinimizedLayout() {
        hideViews(ivMiniCover, layoutPlayerInfoMinimized, ivNextMinimized, ivPlayerCollapsedShareBtn);
        showViews(layoutPlayerInfoTitle);
    }

    private void showTitleLayout() {
        hideViews(layoutPlayerInfoTitle);
        showViews(ivMiniCover, layoutPlayerInfoMinimized, ivNextMinimized, ivPlayerCollapsedShareBtn);
    }

    /**
     * GONE also removes the views from layout, so the visible group takes up the space.
     */
    private void hideViews(View... views) {
        for (View v : views) {
            v.setVisibility(GONE);
        }
    }

    private void showViews(View... views) {
        for (View v : views) {
            v.setVisibility(VISIBLE);
        }
    }

    /**
     * Only stores the flag; visibility is not updated here.
     */
    public void setSpeakersMode(boolean speakersMode) {
        this.speakersMode = speakersMode;
    }

    public void setArtistName(String name) {
        tvArtistMinimized.setText(name);
    }

    public void setSongName(String name) {
        tvSongName.setText(name);
    }

    /**
     * Inserts the code as the format argument of label_player_your_code.
     */
    public void setPartyCode(String code) {
        String text = getContext()
                .getResources()
                .getString(R.string.label_player_your_code, code);
        tvPartyCode.setText(text);
    }

    public void setSongInfo(SongDetails songDetails) {
        updateSongInfo(songDetails);
    }

    public void updateSlowNetwork(boolean active, boolean animate) {
        slowNetworkView.setExpanded(active, animate);
    }

    /**
     * Null details clear both texts to empty strings instead of throwing.
     */
    private void updateSongInfo(SongDetails si) {
        setArtistName(si == null ? "" : si.getArtistName());
        setSongName(si == null ? "" : si.getSongName());
    }
}

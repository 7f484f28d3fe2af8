/*
 * Runs the player panel inside a SearchMusicActivity. It binds the player views, builds a cover
 * player for artwork and video, and keeps the next buttons, progress animations and song info in
 * step with the playback and queue changes pushed in through its public methods. The sliding
 * panel's state comes in through a listener registered in onResume and removed in onPause, and is
 * turned into a slide offset on a PanelController. A party queue presenter is created on start, or
 * lazily when a song is applied, and is stopped and dropped on stop. Every call to the activity
 * casts getActivity, so the fragment must be hosted by that activity type.
 */
package com.misalia.android.player.view;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.InjectView;
import butterknife.OnClick;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.AppChecker;
import com.misalia.android.common.MusicSource;
import com.misalia.android.common.activity.BaseFragment;
import com.misalia.android.common.view.ConfirmDialogBuilder;
import com.misalia.android.common.view.ProgressAnimation;
import com.misalia.android.library.LibraryState;
import com.misalia.android.media.ExtendedMediaItem;
import com.misalia.android.music.PlaybackState;
import com.misalia.android.music.PlaylistSong;
import com.misalia.android.music.SearchMusicActivity;
import com.misalia.android.player.view.components.DrawableLoader;
import com.misalia.android.player.view.components.PlayerInfoView;
import com.misalia.android.player.view.components.SongInfoView;
import com.misalia.android.player.view.controller.CoverVideoPlayer;
import com.misalia.android.player.view.controller.PartyQueuePresenter;
import com.misalia.player.playback.PlaybackStatus;
import com.misalia.player.playback.PlaylistItem;
import com.misalia.shared.analytics.AnalyticsTracker;
import com.misalia.shared.media.MediaItem;
import com.misalia.shared.media.music.MusicItem;
import com.misalia.shared.queue.PlaybackQueueManager;
import com.misalia.shared.queue.item.QueueItem;
import com.devbrackets.android.exomedia.EMVideoView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import java.util.List;

public class PlayerControlsFragment extends BaseFragment {

    @Inject
    MusicSource musicSource;

    @Inject
    protected LibraryState sessionStore;

    @InjectView(R.id.fl_main_container)
    View container;

    @InjectView(R.id.iv_party_list_cover)
    ImageView ivCoverMinimized;

    @InjectView(R.id.iv_cover_blur)
    ImageView ivCoverBlur;

    @InjectView(R.id.iv_speakers_collapsed_next)
    ImageView ivSpeakersCollapsedNextBtn;

    @InjectView(R.id.ib_player_collapsed_share)
    ImageView ivPlayerCollapsedShareBtn;

    @InjectView(R.id.ib_next)
    ImageView ivNextBtn;

    @InjectView(R.id.ll_top_controls)
    ViewGroup controlsBar;

    @InjectView(R.id.view_player_info)
    PlayerInfoView playerInfoView;

    @InjectView(R.id.ll_info)
    LinearLayout layoutInfo;

    @InjectView(R.id.fl_share_playing_title)
    RelativeLayout layoutPlayerInfoTitle;

    @InjectView(R.id.iv_party_maximized_cover)
    ImageView ivCoverAlbum;

    @InjectView(R.id.view_transparent)
    View viewTransient;

    @InjectView(R.id.view_song_info)
    SongInfoView songInfoView;

    @InjectView(R.id.ll_player_controls)
    RelativeLayout layoutPlayerControls;

    @InjectView(R.id.fl_skip_btn)
    FrameLayout layoutSkipBtn;

    @InjectView(R.id.pb_mini)
    ProgressBar pbMiniProgress;

    @InjectView(R.id.pb_normal)
    ProgressBar pbFullProgress;

    @InjectView(R.id.pb_party_cover)
    ProgressBar pbCoverProgress;

    @InjectView(R.id.tv_powered_by)
    TextView tvPoweredBy;

    @InjectView(R.id.ib_player_end)
    ImageView endPlayerBtn;

    @InjectView(R.id.ib_player_instagram)
    ImageView instagramPlayerBtn;

    @InjectView(R.id.ib_player_snapchat)
    ImageView snapchatPlayerBtn;


    @InjectView(R.id.cover_video)
    EMVideoView videoView;

    @InjectView(R.id.collapsed_controls)
    RelativeLayout rlTopControls;

    @InjectView(R.id.ib_hide)
    ImageView ivHide;

    @InjectView(R.id.iv_playlist_control_switch)
    ImageView ivPlaylistControlSwitch;

    @InjectView(R.id.fl_party_queue_container)
    FrameLayout flPartyQueueContainer;

    @InjectView(R.id.rv_party_queue)
    RecyclerView rvPartyQueue;

    @InjectView(R.id.tv_playlist_control_switch_count)
    TextView tvPlaylistControlSwitchCount;

    @InjectView(R.id.tv_party_queue_title)
    TextView tvPartyQueueTitle;

    @InjectView(R.id.cover_container)
    FrameLayout flCoverVideoContainer;

    private CoverVideoPlayer coverPlayer;

    PanelController slideController;

    private PartyQueuePresenter partyQueuePresenter;

    /**
     * Holds the last value passed to updateNextButtons; a change restarts the progress animations,
     * and reapplySkipState feeds the value back in.
     */
    private boolean lastSkipState = false;

    /**
     * The code here only saves it to and restores it from the instance state bundle, under the key
     * "limitReached".
     */
    private boolean limitReached;

    /**
     * Registered with the sliding panel in onResume and removed in onPause, so panel callbacks
     * arrive only while the fragment is resumed.
     */
    private com.sothree.slidinguppanel.e panelListener = new PanelStateObserver(this);

    /**
     * Expanded maps to offset 1 and collapsed to 0. Any other state first forces the panel to
     * collapsed and then sets 0, so the controller only ever gets the two end points from here.
     * slideController is set in onViewCreated, which runs before onResume registers the listener.
     */
    public void onPanelStateChanged(PanelState newState) {
        if (newState == PanelState.EXPANDED) {
            slideController.setSlideOffset(1.0f);
        } else if (newState == PanelState.COLLAPSED) {
            slideController.setSlideOffset(0.0f);
        } else {
            getSearchActivity().getSlidingPanel().setPanelState(PanelState.COLLAPSED);
            slideController.setSlideOffset(0.0f);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injecting in onCreate makes musicSource and sessionStore available before any view
        // callback uses them.
        AmpApplication.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_sliding_content, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        slideController = new PanelController(this);

        playerInfoView.setSpeakersMode(false);

        ivSpeakersCollapsedNextBtn.setImageDrawable(
                DrawableLoader.load(getResources(), R.drawable.skip_icon_white));

        ivNextBtn.setImageDrawable(
                DrawableLoader.load(getResources(), R.drawable.skip_icon_white));

        endPlayerBtn.setImageDrawable(
                DrawableLoader.load(getResources(), R.drawable.explosion));

        // Only the top controls bar starts a drag, so touches on the rest of the panel go to its
        // own views.
        getSearchActivity().getSlidingPanel().setDragView(controlsBar);

        // The cover player receives the panel layout plus the cover, progress and info views;
        // applySong feeds it songs and onDestroy releases it.
        coverPlayer = new CoverVideoPlayer(getContext(), getSearchActivity().getSlidingPanel().getLayout(),
                ivCoverAlbum,
                videoView,
                ivCoverBlur,
                ivCoverMinimized,
                pbFullProgress,
                pbCoverProgress,
                pbMiniProgress,
                tvPoweredBy,
                songInfoView);

        if (ivHide != null) {
            // Wrapping the drawable lets DrawableCompat.setTint tint it on every API level the
            // support library covers.
            Drawable ivHideWrapper = DrawableCompat.wrap(
                    ResourcesCompat.getDrawable(getResources(), R.drawable.cross, null));
            DrawableCompat.setTint(ivHideWrapper, Color.WHITE);
            ivHide.setImageDrawable(ivHideWrapper);
        }

        // If either app is installed, the end button is hidden and only the installed apps'
        // buttons are made visible. For example, with only Instagram present, Instagram shows and
        // Snapchat keeps its layout visibility. With neither installed, both social buttons are
        // hidden and the end button is shown.
        if (AppChecker.isInstalled(AppChecker.SNAPCHAT, getContext()) ||
                AppChecker.isInstalled(AppChecker.INSTAGRAM, getContext())) {
            endPlayerBtn.setVisibility(View.GONE);
            if (AppChecker.isInstalled(AppChecker.SNAPCHAT, getContext())) {
                snapchatPlayerBtn.setVisibility(View.VISIBLE);
            }
            if (AppChecker.isInstalled(AppChecker.INSTAGRAM, getContext())) {
                instagramPlayerBtn.setVisibility(View.VISIBLE);
            }
        } else {
            snapchatPlayerBtn.setVisibility(View.GONE);
            instagramPlayerBtn.setVisibility(View.GONE);
            endPlayerBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Running this here rebuilds the presenter that onStop dropped, provided the activity has
        // a queue manager.
        ensurePartyQueuePresenter();
    }

    @Override
    public void onResume() {
        super.onResume();

        getSearchActivity().getSlidingPanel().addPanelSlideListener(panelListener);
    }

    @Override
    public void onPause() {
        super.onPause();

        getSearchActivity().getSlidingPanel().removePanelSlideListener(panelListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The presenter is stopped and dropped. ensurePartyQueuePresenter recreates it in onStart.
        if (partyQueuePresenter != null) {
            partyQueuePresenter.stop();
            partyQueuePresenter = null;
        }
    }

    @Override
    public void onDestroy() {
        // Null when the view was never created, since coverPlayer is only built in onViewCreated.
        if (coverPlayer != null) {
            coverPlayer.release();
        }

        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putBoolean("limitReached", limitReached);

        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A missing key reads as false, and a null bundle leaves the current value.
            limitReached = savedInstanceState.getBoolean("limitReached", false);
        }

        super.onViewStateRestored(savedInstanceState);
    }

    @OnClick({R.id.ib_next, R.id.iv_speakers_collapsed_next})
    void onNextClicked() {

        // Without a queue manager the tap does nothing.
        PlaybackQueueManager queueManager = getSearchActivity().getQueueManager();
        if (queueManager != null) {
            QueueItem currentItem = queueManager.getQueue().getCurrentItem();
            QueueItem nextItem;
            // With no current item, the first item counts as next. A null next item only skips the
            // notify; the buttons are still disabled and the skip still runs.
            if (currentItem != null) {
                nextItem = queueManager.getQueue().getNextItem(currentItem);
            } else {
                nextItem = queueManager.getQueue().getFirstItem();
            }

            if (nextItem != null) {
                getSearchActivity().notifyNextSong(nextItem.getSong().getId());
            }

            // Marks a skip in progress, which disables both next buttons until a playback status
            // other than SKIPPING resets it; if the skip state changed, the progress animations
            // restart too.
            updateNextButtons(true);
            getSearchActivity().getQueueManager().skip();
        }
    }

    @OnClick({R.id.ib_player_share, R.id.ib_player_collapsed_share})
    void onPlayerSharePartyCodeClicked() {
        getSearchActivity().getSlidingPanel().sharePartyCode();
    }

    @OnClick(R.id.ib_hide)
    void onHideClicked() {
        collapsePanel();
    }

    @OnClick(R.id.iv_playlist_control_switch)
    void onPlaylistControlClicked() {
        // A visible queue overlay fades out over 200 ms, and the two end actions run once their
        // fades finish. Meanwhile the switch shows the down arrow and the item count appears
        // again.
        if (flPartyQueueContainer.getVisibility() == View.VISIBLE){
            ivPlaylistControlSwitch.setImageResource(R.drawable.icon_arrow_down_white);
            tvPlaylistControlSwitchCount.setVisibility(View.VISIBLE);
            flPartyQueueContainer.animate()
                    .alpha(0.0f)
                    .setDuration(200)
                    .withEndAction(new PartyQueueHideAction(this));

            tvPartyQueueTitle.animate()
                    .alpha(0.0f)
                    .setDuration(200)
                    .withEndAction(new TitleHideAction(this));

        } else {
            // Alpha is set to zero before the views are made visible, so they fade in from
            // transparent instead of flashing at whatever alpha they had before.
            flPartyQueueContainer.setAlpha(0.0f);
            flPartyQueueContainer.setVisibility(View.VISIBLE);
            tvPartyQueueTitle.setAlpha(0.0f);
            tvPartyQueueTitle.setVisibility(View.VISIBLE);
            tvPlaylistControlSwitchCount.setVisibility(View.INVISIBLE);
            ivPlaylistControlSwitch.setImageResource(R.drawable.ic_close_history);
            flPartyQueueContainer.animate().setDuration(200).alpha(1.0f);
            tvPartyQueueTitle.animate().setDuration(200).alpha(1.0f);
        }
    }

    @OnClick(R.id.ib_player_end)
    void onEndPartyClicked() {
        // This only asks the question; what happens on yes or no is left to
        // EndPartyDialogListener.
        new ConfirmDialogBuilder(getBaseActivity())
                .setTitle(R.string.alert_title_confirm)
                .setMessage(R.string.end_party_question)
                .setPositiveButton(R.string.yes)
                .setNegativeButton(R.string.no)
                .setListener(new EndPartyDialogListener(this))
                .show();
    }

    @OnClick(R.id.ib_player_snapchat)
    void onSnapchatClicked() {
        // The click is tracked before the app is opened.
        AnalyticsTracker.getInstance().trackSnapchatClicked();
        AppChecker.openSnapchat(getContext());
    }

    @OnClick(R.id.ib_player_instagram)
    void onInstagramClicked() {
        AnalyticsTracker.getInstance().trackInstagramClicked();
        AppChecker.openInstagram(getContext());
    }

    public void resetPlayback() {
        // With false, setProgressAnimating does nothing, so any running animations are left as
        // they are; the presenter, if present, reloads the queue.
        setProgressAnimating(false);
        if (partyQueuePresenter != null) {
            partyQueuePresenter.refresh();
        }
    }

    public void setProgressAnimating(boolean isAnimated) {
        if (isAnimated) {
            // Each bar's running animation is cleared before a fresh ProgressAnimation starts, so
            // repeated calls do not stack animations.
            pbFullProgress.clearAnimation();

            ProgressAnimation miniAnimation = new ProgressAnimation(pbFullProgress);
            pbFullProgress.startAnimation(miniAnimation);

            pbMiniProgress.clearAnimation();
            ProgressAnimation normalAnimation = new ProgressAnimation(pbMiniProgress);
            pbMiniProgress.startAnimation(normalAnimation);

        }
    }

    public void updateSearchResource() {
        // With no search resource, the player info keeps whatever it showed before.
        if (musicSource.getSearchResource() != null) {
            playerInfoView.setSearchResource(musicSource.getSearchResource());
        }
    }

    public void onSongChanged(@Nullable PlaylistItem playlistItem) {
        // A null item is passed on as a null song, which clears the player info but leaves the
        // cover player on its last song.
        applySong((playlistItem == null)
                ? null : new PlaylistSong(playlistItem));
    }

    public void setCurrentSong(PlaylistSong song) {
        applySong(song);
    }

    public void onPlaybackStatusChanged(PlaybackStatus playbackState) {
        // Only SKIPPING passes true and the other listed statuses pass false; any status not
        // listed leaves the buttons untouched.
        switch (playbackState) {
            case PAUSING: {
                updateNextButtons(false);
                break;
            }

            case RESUMING: {
                updateNextButtons(false);
                break;
            }

            case SKIPPING: {
                updateNextButtons(true);
                break;
            }

            case PAUSED: {
                updateNextButtons(false);
                break;
            }

            case PLAYING: {
                updateNextButtons(false);
                break;
            }
        }
    }

    public void onQueueUpdated(PlaybackState ps) {
        // Picks the song's media item: the first music item inside the queue's media item if there
        // are any, otherwise that media item itself, or the default item when there is no media
        // item. For example, a media item holding three music items yields its first track.
        List<MusicItem> items = ps.getMediaItem() == null ? null : ps.getMediaItem().getMusicItems();
        MediaItem mediaItem = items != null && !items.isEmpty() ? items.get(0)
                : ps.getMediaItem() == null ? ps.getDefaultMediaItem() : ps.getMediaItem();
        PlaylistSong newSong;
        // Metadata is attached only when the queue's media item is an ExtendedMediaItem; otherwise
        // the song is built from the media item alone.
        if (ps.getMediaItem() != null && ps.getMediaItem() instanceof ExtendedMediaItem) {
            ExtendedMediaItem mediaItemEx = (ExtendedMediaItem) ps.getMediaItem();
            newSong = new PlaylistSong(mediaItem, mediaItemEx.getMetadata());
        } else {
            newSong = new PlaylistSong(mediaItem);
        }
        setCurrentSong(newSong);
        // Each queue update restarts both progress animations.
        setProgressAnimating(true);
    }

    private void collapsePanel() {
        getSearchActivity().getSlidingPanel().setPanelState(PanelState.COLLAPSED);
    }

    private void applySong(@Nullable PlaylistSong song) {
        // Runs before the null check, so even a null song creates a missing presenter once a queue
        // manager exists.
        ensurePartyQueuePresenter();

        if (song != null) {
            updateSearchResource();
            if (coverPlayer != null) {
                coverPlayer.setSong(song);
            }
        }

        if (playerInfoView != null) {
            playerInfoView.setSong(song);
        }
    }

    /**
     * Synchronized on the fragment so concurrent calls cannot interleave the comparison with
     * lastSkipState and its update at the end.
     */
    private synchronized void updateNextButtons(boolean hasSkipped) {
        if (hasSkipped != lastSkipState) {
            setProgressAnimating(hasSkipped);
        }

        boolean enabled = false;

        // Skipping ahead needs more than one queued item. With three items and no skip pending,
        // both buttons are enabled; with one item, or with hasSkipped true, both are disabled.
        if (getSearchActivity().getQueueManager() != null
                && getSearchActivity().getQueueManager().getQueue() != null
                && getSearchActivity().getQueueManager().getQueue().getItems().size() > 1) {
            enabled = true;
        }
        ivNextBtn.setEnabled(!hasSkipped && enabled);
        // Gives the same result as !hasSkipped && enabled on the line above, so the two next
        // buttons always agree.
        ivSpeakersCollapsedNextBtn.setEnabled(hasSkipped || !enabled ? false : true);
        lastSkipState = hasSkipped;
    }

    public SearchMusicActivity getSearchActivity() {
        // getActivity returns null while the fragment is detached, so callers then fail with a
        // NullPointerException; any other host type throws a ClassCastException.
        return ((SearchMusicActivity) getActivity());
    }

    private void ensurePartyQueuePresenter() {
        // Built at most once until onStop clears it, and refreshed right away so the list and
        // count start filled.
        if (partyQueuePresenter == null && getSearchActivity().getQueueManager() != null) {
            partyQueuePresenter = new PartyQueuePresenter(this,
                    getSearchActivity().getQueueManager(),
                    getSearchActivity().getParty(),
                    getSearchActivity(),
                    rvPartyQueue,
                    tvPlaylistControlSwitchCount);

            partyQueuePresenter.refresh();
        }
    }

    public void reapplySkipState() {
        // Because the argument equals lastSkipState, no animation restarts; only the enabled state
        // is recomputed against the current queue size.
        updateNextButtons(lastSkipState);
    }
}

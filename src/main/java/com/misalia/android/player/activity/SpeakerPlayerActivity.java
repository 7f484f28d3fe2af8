/*
 * Runs the screen shown while joining a party and then following it, for a party whose host is
 * named in the current session. onCreateActivity injects dependencies, inflates the layout, fills
 * the host card from the session, and builds the sync dialog and the cover/video player
 * controller. onPartyJoined later creates the queue presenter, ends the loading view and starts
 * playing the current item. The join-cancel button's enabled state doubles as the cancelling flag,
 * which onResumeActivity and onPartyJoined check before doing anything. Back, both close buttons
 * and the cancel button all exit through leaveParty or exitParty, and a confirmation is asked only
 * while in a party.
 */
package com.misalia.android.player.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.InjectView;
import butterknife.OnClick;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.AppChecker;
import com.misalia.android.common.MusicSource;
import com.misalia.android.common.activity.BasePartyPlayerActivity;
import com.misalia.android.common.view.ConfirmDialogBuilder;
import com.misalia.android.common.view.ProgressAnimation;
import com.misalia.android.music.PlaylistSong;
import com.misalia.android.player.view.OffsetAdjuster;
import com.misalia.android.player.view.controller.CoverVideoPlayer;
import com.misalia.android.player.view.controller.PartyQueuePresenter;
import com.misalia.android.player.view.components.DrawableLoader;
import com.misalia.android.player.view.components.SongInfoView;
import com.misalia.core.converter.MusicServiceConverter;
import com.misalia.core.model.PlaylistItem;
import com.misalia.core.model.UserSession;
import com.misalia.core.playlist.ControllablePlaylist;
import com.misalia.shared.analytics.AnalyticsTracker;
import com.misalia.shared.analytics.properties.InviteSource;
import com.devbrackets.android.exomedia.EMVideoView;
import com.dralanor.coffeeshop.view.ViewSelector;
import com.dralanor.scratch.b.j.au;

public class SpeakerPlayerActivity extends BasePartyPlayerActivity {
    @InjectView(R.id.btnSync)
    ImageView btnSync;
    /**
     * Built once in onCreateActivity around the offset adjuster and shown by onSyncClicked.
     */
    com.afollestad.materialdialogs.j syncDialog;
    @InjectView(R.id.masterName)
    TextView masterName;
    @InjectView(R.id.container)
    ViewGroup container;
    @InjectView(R.id.iv_speaker_player_cover_album)
    ImageView ivCoverAlbum;
    @InjectView(R.id.v_speaker_player_song_info)
    SongInfoView songInfoView;
    @InjectView(R.id.tv_poweredby)
    TextView tvPoweredBy;
    @InjectView(R.id.vs_speaker_player_loading)
    ViewSelector vsLoading;
    @InjectView(R.id.progress_speaker_player_progressbar)
    ProgressBar progressBar;
    /**
     * Set by the application component in onCreateActivity. It supplies the starting audio offset.
     */
    @Inject
    MusicSource playerConfig;
    @InjectView(R.id.pb_full_progress)
    ProgressBar pbFullProgress;
    @InjectView(R.id.layout_header)
    View layoutHeader;
    @InjectView(R.id.ll_button)
    LinearLayout layoutPlayerControl;
    @InjectView(R.id.video_cover)
    ImageView ivCoverBlur;
    @InjectView(R.id.iv_join_party_close)
    ImageView closeBtn;
    @InjectView(R.id.iv_close)
    ImageView topCloseBtn;
    @InjectView(R.id.iv_sc)
    ImageView snapchatPlayerBtn;
    @InjectView(R.id.iv_ig)
    ImageView instagramPlayerBtn;
    @InjectView(R.id.tv_join_party_host_song)
    TextView joinPartyHostSongName;
    @InjectView(R.id.tv_join_party_host_name)
    TextView joinPartyHostName;
    @InjectView(R.id.tv_join_party_cancel)
    TextView joinPartyCancelBtn;
    @InjectView(R.id.iv_join_party_host_cover)
    ImageView joinPartyCoverImage;
    @InjectView(R.id.video_exoplayer)
    EMVideoView videoView;
    @InjectView(R.id.pb_cover_progress)
    ProgressBar pbCoverProgress;
    @InjectView(R.id.iv_control_playlist_switch)
    ImageView ivPlaylistControlSwitch;
    @InjectView(R.id.fl_party_queue_container)
    FrameLayout flPartyQueueContainer;
    @InjectView(R.id.rv_party_queue)
    RecyclerView rvPartyQueue;
    @InjectView(R.id.tv_playlistcontrol_count)
    TextView tvPlaylistControlSwitchCount;
    @InjectView(R.id.fl_playlist_control_switch_container)
    FrameLayout flPlaylistControlSwitchContainer;
    @InjectView(R.id.fl_join_a_party)
    FrameLayout flJoiningParty;

    /**
     * Receives the current player client on every onResumeActivity.
     */
    private OffsetAdjuster offsetAdjuster;
    private CoverVideoPlayer playerController;
    /**
     * Null until the first onPartyJoined. The lifecycle methods check for null before pausing or
     * resuming it.
     */
    private PartyQueuePresenter partyQueuePresenter;
    /**
     * Ensures showLoading subscribes to the playlist observable at most once per activity
     * instance.
     */
    private boolean joinRequested = false;

    /**
     * The intent carries no extras.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, SpeakerPlayerActivity.class);
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        // Injection comes first so that playerConfig and the other injected fields are set before
        // any later step reads them.
        AmpApplication.getComponent().inject(this);

        super.onCreateActivity(savedInstanceState);

        setupWindow();

        // Every view field used below must exist by now, so the layout is set before
        // updateHostInfo and the widget setup.
        setContentView(2130903072);

        updateHostInfo();

        if (getMaster() != null) {
            masterName.setText(getMaster().getName());
        }

        // The progress bar's animation starts while the join screen is showing.
        ProgressAnimation progressBarAnimation = new ProgressAnimation(progressBar);
        progressBar.startAnimation(progressBarAnimation);

        closeBtn.setImageDrawable(DrawableLoader.load(getResources(), 2130837868));
        btnSync.setImageDrawable(DrawableLoader.load(getResources(), 2130837901));

        // Starts from the audio offset stored in playerConfig. The player client is attached
        // later, in onResumeActivity.
        offsetAdjuster = new OffsetAdjuster(this, null, playerConfig.getAudioOffset());

        syncDialog = new ConfirmDialogBuilder(this)
                .a(offsetAdjuster, true)
                .d(2131165301)
                .b();


        // One controller handles the cover image, the video view, the blurred cover, both progress
        // bars, the powered-by text and the song info. It is released in onStopActivity.
        playerController = new CoverVideoPlayer(this,
                picasso,
                ivCoverAlbum,
                videoView,
                ivCoverBlur,
                pbFullProgress,
                pbCoverProgress,
                tvPoweredBy,
                songInfoView);

        // If either app is installed, the bottom close button gives way to the top one plus a
        // button for each installed app. Otherwise only the bottom close button shows. For
        // example, with Instagram alone, closeBtn is GONE, the Instagram and top close buttons are
        // VISIBLE, and the Snapchat button keeps its layout default.
        if (AppChecker.isInstalled(AppChecker.SNAPCHAT, this)
                || AppChecker.isInstalled(AppChecker.INSTAGRAM, this)) {
            closeBtn.setVisibility(View.GONE);

            if (AppChecker.isInstalled(AppChecker.SNAPCHAT, this))
                snapchatPlayerBtn.setVisibility(View.VISIBLE);

            if (AppChecker.isInstalled(AppChecker.INSTAGRAM, this))
                instagramPlayerBtn.setVisibility(View.VISIBLE);

            topCloseBtn.setVisibility(View.VISIBLE);
        } else {
            closeBtn.setVisibility(View.VISIBLE);
            snapchatPlayerBtn.setVisibility(View.GONE);
            instagramPlayerBtn.setVisibility(View.GONE);
            topCloseBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPauseActivity() {
        super.onPauseActivity();

        // Pausing and resuming the presenter follows the activity's own lifecycle once the party
        // has been joined.
        if (partyQueuePresenter != null) {
            partyQueuePresenter.pause();
        }

    }

    @Override
    protected void onStopActivity() {
        super.onStopActivity();

        if (playerController != null) {
            playerController.release();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back never calls super, so it cannot finish the activity directly. It goes through the same
     * confirmation as the close buttons.
     */
    @Override
    public void onBackPressed() {
        leaveParty();
    }

    @Override
    protected void onStartActivity() {
        super.onStartActivity();
        uiHelper.setup(container, false, true);
    }

    @Override
    public void onResumeActivity() {
        super.onResumeActivity();

        // After a cancel, resume skips tracking, the disconnect dialog and reattaching.
        if (isCancelling()) {
            return;
        }

        AnalyticsTracker.getInstance().trackSpeakerPlayerViewed();

        // Shown on every resume while the session manager reports a disconnect. The listener
        // receives this activity so it can act on the answer.
        if (sessionManager.isDisconnected()) {
            new ConfirmDialogBuilder(this)
                    .b(2131165396)
                    .c(2131165255)
                    .a(new DisconnectedDialogListener(this))
                    .c();
        }

        // Hands the adjuster the player client as it is at this resume.
        if (offsetAdjuster != null) {
            offsetAdjuster.setAmpPlayerClient(getAmpPlayerClient());
        }

        if (partyQueuePresenter != null) {
            partyQueuePresenter.resume();
        }
    }

    @Override
    public void onPartyJoined(@Nullable PlaylistItem playlistItem) {
        // A join that completes after the user cancelled is ignored, which leaves the loading view
        // and the queue untouched.
        if (!isCancelling()) {
            setupPartyQueue();
            showLoading(false);
            // A null item completes the join without starting playback.
            if (playerController != null && playlistItem != null) {
                playerController.play(new PlaylistSong(playlistItem));
            }
        }
    }

    @Override
    public void onPartyLeft() {
        super.onPartyLeft();
        // partyLeft is set only after the base handler has run.
        partyLeft = true;
    }

    private void updateHostInfo() {
        UserSession session = sessionManager.getCurrentSession();
        if (session != null) {
            String songName = null;
            // Both parts are needed. For example, artist "A" and song "B" give "A - B", and if
            // either is missing the song text is left as it was.
            if (session.getArtistName() != null && session.getSongName() != null) {
                songName = session.getArtistName() + " - " + session.getSongName();
            }
            String hostName = session.getHostName();
            // Keeps only the text before the first ampersand, so "Ann&Bob" shows "Ann".
            if (hostName != null && hostName.contains("&")) {
                hostName = hostName.split("&")[0];
            }
            byte[] cover = session.getCoverImage();
            if (hostName != null) {
                joinPartyHostName.setText(hostName);
            }
            // Embedded cover bytes are decoded directly. Without them, the fallback resource is
            // passed through the picasso field for this image.
            if (cover != null) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(cover, 0, cover.length);
                joinPartyCoverImage.setImageBitmap(bitmap);
            } else {
                picasso.a(2130837952).a(joinPartyCoverImage);
            }
            if (songName != null) {
                joinPartyHostSongName.setText(songName);
            }
        }
    }

    /**
     * Does nothing until vsLoading is bound. With loading false it acts only while the joining
     * frame is still visible, so repeat calls after the switch do nothing.
     */
    private synchronized void showLoading(boolean loading) {
        if (vsLoading != null) {
            if (loading) {
                // Loading passes the joining frame's id to vsLoading and hides the playlist
                // switch.
                vsLoading.a(R.id.fl_join_a_party);
                flPlaylistControlSwitchContainer.setVisibility(View.GONE);
            } else if (flJoiningParty.getVisibility() == View.VISIBLE) {
                vsLoading.a(2131558576);
                // With control enabled, the playlist switch container appears. Otherwise a single
                // subscription is made to the party client's playlist observable, with
                // PlaylistModeListener receiving its updates, and handed to subscriptionManager.
                if (isPlaylistControlEnabled()) {
                    flPlaylistControlSwitchContainer.setVisibility(View.VISIBLE);
                } else if (!joinRequested) {
                    joinRequested = true;
                    subscriptionManager.b(getPartyClient().getPlaylistObservable().a(new PlaylistModeListener(this), au.a()));
                }
            }
        }
    }

    @OnClick(R.id.btnSync)
    void onSyncClicked() {
        AnalyticsTracker.getInstance().trackSyncClicked();
        syncDialog.show();
    }

    @OnClick({R.id.iv_join_party_close, R.id.iv_close})
    void onCloseClicked() {
        leaveParty();
    }

    @OnClick(R.id.iv_sc)
    void onSnapchatClicked() {
        AnalyticsTracker.getInstance().trackSnapchatClicked();
        AppChecker.openSnapchat(this);
    }

    @OnClick(R.id.iv_ig)
    void onInstagramClicked() {
        AnalyticsTracker.getInstance().trackInstagramClicked();
        AppChecker.openInstagram(this);
    }

    @OnClick(R.id.tv_speaker_player_more_info)
    void onInviteClicked() {
        showInvite(InviteSource.CLICK);
    }

    @OnClick(R.id.tv_join_party_cancel)
    void onCancelPartyClicked() {
        // Disabling the button first marks the activity as cancelling, as isCancelling reads it,
        // before the tracking and the exit. It also blocks a second tap.
        joinPartyCancelBtn.setEnabled(false);
        UserSession session = sessionManager.getCurrentSession();
        if (session != null) {
            // Tracked only when a session exists. exitParty runs either way.
            AnalyticsTracker.getInstance().trackJoinCancelled(MusicServiceConverter.convert(session.getMusicService()));
        }
        exitParty();
    }

    @OnClick(R.id.iv_control_playlist_switch)
    void onPlaylistControlClicked() {
        // The queue container's visibility holds the toggle state. If it is visible, the screen
        // switches back to the player view and shows the count. If it is hidden, the queue is
        // shown and the count is hidden.
        if (flPartyQueueContainer.getVisibility() == View.VISIBLE) {
            ivPlaylistControlSwitch.setImageResource(2130837895);
            tvPlaylistControlSwitchCount.setVisibility(View.VISIBLE);
            vsLoading.a(2131558576);
        } else {
            tvPlaylistControlSwitchCount.setVisibility(View.INVISIBLE);
            ivPlaylistControlSwitch.setImageResource(2130837886);
            vsLoading.a(R.id.fl_party_queue_container);
        }
    }

    private void leaveParty() {
        // In a party, a confirm dialog is shown and LeavePartyDialogListener handles the answer.
        // Outside a party, the leave is tracked and exitParty runs at once.
        if (isInParty()) {
            new ConfirmDialogBuilder(this)
                    .a(2131165290)
                    .b(2131165288)
                    .c(2131165255)
                    .f(2131165248)
                    .a(new LeavePartyDialogListener(this))
                    .c();
        } else {
            AnalyticsTracker.getInstance().trackPartyLeft();
            exitParty();
        }
    }

    private void setupPartyQueue() {
        // The presenter is created only once, and later joins reuse it. It is resumed immediately
        // because onResumeActivity may already have run while it was still null.
        if (partyQueuePresenter == null) {
            partyQueuePresenter = new PartyQueuePresenter(this, rvPartyQueue, tvPlaylistControlSwitchCount);
            partyQueuePresenter.resume();
        }
    }

    final boolean isPlaylistControlEnabled() {
        // True only when a party client exists, its playlist is a ControllablePlaylist, and that
        // playlist reports control enabled. Any other case yields false.
        return getPartyClient() != null && getPartyClient().getPlaylist() instanceof ControllablePlaylist
                ? ((ControllablePlaylist) getPartyClient().getPlaylist()).isControlEnabled() : false;
    }

    // The cancel button is disabled once joining the party was cancelled.
    private boolean isCancelling() {
        // Nothing shown here re-enables the button, so once true this stays true for the life of
        // the activity.
        return !joinPartyCancelBtn.isEnabled();
    }
}

/*
 * Screen shown to a guest speaker while a party plays, combining a media player area, a party
 * queue panel and dialogs for syncing and leaving. onCreateActivity builds the offset dialog and a
 * PlayerController over the cover, video and progress views, shows either the current track, a
 * fallback built from song data or a waiting state, and adds the queue fragment. Later playback
 * changes and reconnects both call subscribeToUpdates, which a flag limits to one session-update
 * and one queue-change subscription for the activity's life. Those listeners run on the UI thread
 * and keep the sync-dependent queue switch, the queue count badge and the waiting state current.
 * Back and close both route through a confirmation dialog before leaving the party.
 */
package com.misalia.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.misalia.core.playback.PlaybackState;
import com.misalia.core.playback.info.SongData;
import com.misalia.core.playback.event.PlaybackEvent;
import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.core.RoleManager;
import com.misalia.android.common.PlaybackSessionHolder;
import com.misalia.android.ui.player.OffsetAdjuster;
import com.misalia.android.ui.player.components.DrawableLoader;
import com.misalia.android.ui.player.components.SongInfoView;
import com.misalia.android.ui.player.controller.PlayerController;
import com.misalia.android.ui.player.search.PlayerItem;
import com.misalia.android.ui.player.search.fragment.PartyQueueFragment;
import com.misalia.android.ui.view.ProgressAnimation;
import com.misalia.android.ui.view.dialog.DialogBuilder;
import com.misalia.shared.analytics.AnalyticsManager;
import com.misalia.shared.analytics.events.Action;
import com.misalia.shared.model.PlayerFragment;
import com.misalia.shared.model.TrackInfo;
import com.misalia.shared.party.PartySession;
import com.misalia.shared.party.Queue;
import com.misalia.shared.party.SessionUpdate;
import com.misalia.shared.party.queue.QueueItem;
import com.devbrackets.android.exomedia.EMVideoView;
import com.dralanor.coffeeshop.util.StringUtils;
import com.dralanor.coffeeshop.view.ViewSelector;
import com.dralanor.scratch.core.dispatch.UiThreadDispatcher;
import com.dralanor.scratch.core.event.Cancelable;
import com.dralanor.scratch.core.event.EventSource;

import java.util.List;

public class SpeakerPlayerActivity extends BaseActivity2 {
    public static Intent createIntent(final Context context) {
        return new Intent(context, SpeakerPlayerActivity.class);
    }

    @InjectView(R.id.speaker_player_sync_button)
    ImageView btnSync;
    @InjectView(R.id.speaker_player_master_name)
    TextView masterName;
    @InjectView(R.id.speaker_player_container)
    ViewGroup container;
    @InjectView(R.id.iv_cover_player)
    ImageView ivCoverAlbum;
    @InjectView(R.id.speaker_player_song_info)
    SongInfoView songInfoView;
    @InjectView(R.id.tv_song_info_powered_by)
    TextView tvPoweredBy;
    @InjectView(R.id.img_watermark_youtube)
    ImageView youtubeWatermark;
    @InjectView(R.id.vs_speaker_player_loading)
    ViewSelector vsLoading;
    @InjectView(R.id.pb_speaker_player_full_progress)
    ProgressBar pbFullProgress;
    @InjectView(R.id.layout_speaker_player_header)
    View layoutHeader;
    @InjectView(R.id.layout_player_control)
    LinearLayout layoutPlayerControl;
    @InjectView(R.id.iv_blur_cover)
    ImageView ivCoverBlur;
    @InjectView(R.id.waiting_for_song_text)
    TextView txtWaitingForSong;
    @InjectView(R.id.speaker_player_close_btn)
    ImageView closeBtn;
    @InjectView(R.id.video_view)
    EMVideoView videoView;
    @InjectView(R.id.pb_cover_progress)
    ProgressBar pbCoverProgress;

    @InjectView(R.id.iv_playlist_control_switch)
    ImageView ivPlaylistControlSwitch;

    @InjectView(R.id.fl_party_queue_container)
    FrameLayout flPartyQueueContainer;
    @InjectView(R.id.tv_playlist_control_switch_count)
    TextView tvPlaylistControlSwitchCount;
    @InjectView(R.id.fl_playlist_control_switch_container)
    FrameLayout flPlaylistControlSwitchContainer;
    @InjectView(R.id.tv_party_queue_title)
    TextView tvPartyQueueTitle;

    PlaybackSessionHolder dataManager;
    /**
     * Single offset-adjust dialog built once in onCreateActivity and reopened by the sync button
     * and by callbacks of the low-latency and Bluetooth dialogs, so offsetAdjuster keeps its state
     * between openings.
     */
    private MaterialDialog dialog;
    /**
     * Set on the first subscribeToUpdates call and never reset, so later calls subscribe to
     * nothing new.
     */
    private boolean subscribed = false;
    private OffsetAdjuster offsetAdjuster;
    private PlayerController playerController;
    /**
     * Holds the queue change subscription; a non-null value also stops a second one being created.
     */
    private Cancelable subscription;
    private PartyQueueFragment partyQueueFragment;

    @Override
    protected void onEvent(final RoleManager event) {
        super.onEvent(event);
    }

    @Override
    protected void onCreateActivity(final Bundle savedInstanceState) {
        // setContentView must come before the lines below, since they dereference injected views
        // such as closeBtn and btnSync, which are null until the layout is bound.
        super.onCreateActivity(savedInstanceState);
        AmpApplication.getComponent().inject(this);
        configureWindow();
        setContentView(R.layout.activity_speaker_player);

        closeBtn.setImageDrawable(DrawableLoader.load(getResources(), R.drawable.icn_close));
        btnSync.setImageDrawable(DrawableLoader.load(getResources(), R.drawable.icn_resync));

        offsetAdjuster = new OffsetAdjuster(this);
        dialog = new DialogBuilder(this).customView(offsetAdjuster, true).neutralText(R.string.done).build();
        // The controller gets the cover, video, progress and song info views and draws the current
        // item into them; later calls to setItem here only hand it a new PlayerItem.
        playerController = new PlayerController(this, imageLoader, ivCoverAlbum, videoView, ivCoverBlur, pbFullProgress,
                pbCoverProgress, tvPoweredBy, songInfoView, youtubeWatermark);

        songInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                openSongUrl();
            }
        });
        youtubeWatermark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                openSongUrl();
            }
        });

        // Runs before any playback change arrives, so the screen shows the song data fallback or
        // the waiting state right away instead of staying empty.
        updateNowPlaying();

        setupPartyQueueFragment();
    }

    /**
     * Does nothing when getNowPlaying returns null, so taps on the song info or watermark with no
     * current track are ignored.
     */
    private void openSongUrl() {
        PlayerFragment playerFragment = getNowPlaying();
        if (playerFragment != null) {
            ExternalSongUrlActivity.start(this, playerFragment);
        }
    }

    @Override
    protected void onActivityStart() {
        super.onActivityStart();
    }

    @Override
    protected void onActivityPause() {
        // The controller is only created in onCreateActivity; the null check covers a pause that
        // reaches here before that assignment.
        super.onActivityPause();
        if (playerController != null) {
            playerController.pause();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        showQuitPartyDialog();
    }

    @Override
    protected void onActivityResume() {
        super.onActivityResume();
        viewAnimator.setVisibleAnimated(container, false, true);
    }

    @Override
    public void onReconnect() {
        super.onReconnect();
        subscribeToUpdates();
    }

    @Override
    protected void onPlaybackChanged(@Nullable final PlaybackState playback) {
        // Called on every playback change, relying on the subscribed flag to make repeat calls
        // cheap. A null playback leaves the current display as it is.
        subscribeToUpdates();
        if (playerController != null && playback != null) {
            showWaitingState(false);
            playerController.setItem(new PlayerItem(playback));
        }
    }

    @Override
    protected void onPlaybackEvent(final PlaybackEvent playbackEvent) {
    }

    @Override
    protected void showLowLatencyDialog() {
        // Overriding a of the callback reopens the offset dialog held in the field; the outer
        // reference is qualified because the parameter dialog shadows it.
        new DialogBuilder(this).content(R.string.low_latency_guest).positiveText(R.string.btn_ok)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void a(MaterialDialog dialog) {
                        SpeakerPlayerActivity.this.dialog.show();
                    }
                }).show();
    }

    @OnClick(R.id.speaker_player_sync_button)
    void onSyncClicked() {
        // The sync action is recorded before the offset dialog opens.
        AnalyticsManager.getInstance().trackSync();
        dialog.show();
    }

    @OnClick(R.id.speaker_player_close_btn)
    void onCloseClicked() {
        showQuitPartyDialog();
    }

    @OnClick(R.id.speaker_invite_friends_btn)
    void onInviteClicked() {
        inviteFriends(Action.CLICK);
    }

    /**
     * A new PartyQueueFragment is created on each call, and replace drops whatever fragment the
     * container already held, so only one queue fragment sits in it. commit is asynchronous, so
     * the fragment is not attached when this returns.
     */
    private void setupPartyQueueFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        partyQueueFragment = PartyQueueFragment.newInstance();
        transaction.replace(R.id.fl_party_queue_container, partyQueueFragment);
        transaction.commit();
    }

    @OnClick(R.id.iv_playlist_control_switch)
    void onPlaylistControlClicked() {
        if (flPartyQueueContainer.getVisibility() == View.VISIBLE) {
            ivPlaylistControlSwitch.setImageResource(R.drawable.icn_player_queue_switch);
            tvPlaylistControlSwitchCount.setVisibility(View.VISIBLE);
            vsLoading.selectView(R.id.layout_speaker_player_info);
            // The title is set to GONE only in the end action, after its fade to zero finishes, so
            // it does not vanish before the animation plays.
            tvPartyQueueTitle.animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
                @Override
                public void run() {
                    tvPartyQueueTitle.setVisibility(View.GONE);
                }
            });
            masterName.animate().alpha(1f).setDuration(200);
        } else {
            tvPlaylistControlSwitchCount.setVisibility(View.INVISIBLE);
            ivPlaylistControlSwitch.setImageResource(R.drawable.icn_player_current_switch);
            vsLoading.selectView(R.id.fl_party_queue_container);
            // The title is made visible before fading in, because the other branch leaves it GONE
            // with alpha 0.
            tvPartyQueueTitle.setVisibility(View.VISIBLE);
            tvPartyQueueTitle.animate().alpha(1f).setDuration(200);
            masterName.animate().alpha(0f).setDuration(200);
            // Tells the queue fragment it is now shown, since switching pages through vsLoading
            // does not call this by itself.
            partyQueueFragment.onHiddenChanged(false);
        }
    }

    @Override
    protected void showBluetoothSpeakerDialog(String deviceName) {
        // 25 dp is converted to pixels for the current screen and truncated by the cast; at a
        // density of 2.0 this gives 50 px of side padding.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25,
                getResources().getDisplayMetrics());

        TextView view = new TextView(this);
        // LinkMovementMethod is needed for the anchor built into the HTML below to react to taps.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setText(Html.fromHtml(getString(R.string.bluetooth_speaker_not_supported)
                + " <br/><br/><a href='http://musicsync.example/bluetooth'>" + getString(R.string
                .bluetooth_speaker_supported_link) + "</a>"));
        view.setPadding(padding, 0, padding, 0);

        new DialogBuilder(this).title(R.string.bluetooth_speaker_not_supported_title).positiveText(R.string.yes)
                .negativeText(R.string.no).cancelable(true).customView(view, false)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void c(MaterialDialog dialog) {
                        SpeakerPlayerActivity.this.dialog.show();
                    }
                })
                .show();
    }

    /**
     * The master name is filled from song data whenever it exists. When getNowPlaying is null, the
     * controller gets an item built from the song data's title, artist and artwork, and the full
     * progress bar starts animating; if no song data or none of those three is present, the
     * waiting state is shown instead. A non-null playerInfo leaves the player area untouched here.
     */
    private void updateNowPlaying() {
        PlayerFragment playerInfo = getNowPlaying();
        SongData songData = partyManager.getSongData();
        if (songData != null) {
            masterName.setText(songData.getMasterName());
        }

        if (playerInfo == null) {
            if (songData != null && hasSongData(songData)) {
                String title = songData.getTitle();
                String artist = songData.getArtist();
                byte[] artwork = songData.getArtwork();
                TrackInfo trackInfo = new TrackInfo.Builder()
                        .setTitle(title)
                        .setArtist(artist)
                        .build();
                playerController.setItem(new PlayerItem(trackInfo, artwork));
                ProgressAnimation progressAnimation = new ProgressAnimation(pbFullProgress);
                pbFullProgress.startAnimation(progressAnimation);
            } else {
                showWaitingState(true);
            }
        }
    }

    /**
     * synchronized together with the flag ensures only the first caller subscribes, even if a
     * reconnect and a playback change overlap.
     */
    private synchronized void subscribeToUpdates() {
        if (!subscribed) {
            subscribed = true;
            AnalyticsManager.getInstance().trackJoin();
            subscriptionTracker.track(partyManager.getPartySession().getUpdateEvents().subscribe(
                    new EventSource.Listener<SessionUpdate>() {
                @Override
                public void onEvent(final EventSource.Subscription subscription, final SessionUpdate value) {
                    // Each session update refreshes the queue switch, and a started party with an
                    // empty queue switches back to the waiting state; a non-empty queue does not
                    // clear that state here.
                    updatePlaylistSwitchVisibility();

                    final PartySession session = partyManager.getPartySession();
                    if (session != null
                            && session.getPartyInfo().isStarted()
                            && session.getQueue().getItems().size() == 0) {
                        showWaitingState(true);
                    }
                }
            }, UiThreadDispatcher.getInstance()));

            // Run once immediately so the switch matches the sync status without waiting for the
            // first update.
            updatePlaylistSwitchVisibility();

            if (subscription == null) {
                subscription = partyManager.getPartySession().getQueue().getChangeEvents()
                        .subscribe(new EventSource.Listener<SessionUpdate>() {
                            @Override
                            public void onEvent(final EventSource.Subscription subscription, final SessionUpdate value) {
                                updateQueueCount(partyManager.getPartySession().getQueue());
                            }
                        }, UiThreadDispatcher.getInstance());
                subscriptionTracker.track(subscription);
                // Sets the badge from the current queue at once, since the listener only fires on
                // later changes.
                updateQueueCount(partyManager.getPartySession().getQueue());
            }
        }
    }

    private void updatePlaylistSwitchVisibility() {
        final PartySession session = partyManager.getPartySession();
        if (session != null) {
            boolean isSynced = session.getSyncStatus() == PartySession.SyncStatus.SYNCED;
            // INVISIBLE rather than GONE keeps the switch's space in the layout while the session
            // is not synced.
            flPlaylistControlSwitchContainer.setVisibility(isSynced ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void updateQueueCount(final Queue queue) {
        List<QueueItem> queueItems = queue.getItems();
        // Counts above 99 show a fixed label so the badge keeps its width: 150 items show "99+",
        // 99 items show "99", an empty queue shows "0".
        if (queueItems.size() > 99) {
            tvPlaylistControlSwitchCount.setText("99+");
        } else {
            tvPlaylistControlSwitchCount.setText(Integer.toString(queueItems.size()));
        }
    }

    /**
     * true loads the placeholder cover, shows the waiting text with an indeterminate progress bar
     * and hides song info and video; false hides the text and progress bar and shows song info
     * again, but sets neither the cover image nor the video view.
     */
    private void showWaitingState(boolean showPlaceholderCover) {
        if (showPlaceholderCover) {
            imageLoader
                    .load(R.drawable.placeholder_album)
                    .into(ivCoverAlbum);
            txtWaitingForSong.setVisibility(View.VISIBLE);
            pbCoverProgress.setVisibility(View.VISIBLE);
            pbCoverProgress.setIndeterminate(true);
            songInfoView.setVisibility(View.INVISIBLE);
            videoView.setVisibility(View.INVISIBLE);
        } else {
            txtWaitingForSong.setVisibility(View.INVISIBLE);
            pbCoverProgress.setVisibility(View.GONE);
            songInfoView.setVisibility(View.VISIBLE);
        }
    }

    private void showQuitPartyDialog() {
        // Only the b callback leaves the party, recording the leave first; c and d are overridden
        // to do nothing, so either of them just closes the dialog.
        new DialogBuilder(this).title(R.string.dialog_quit_party_title)
                .content(R.string.dialog_quit_party_content)
                .positiveText(R.string.btn_ok).negativeText(R.string.btn_cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void b(final MaterialDialog dialog) {
                        AnalyticsManager.getInstance().trackLeave();
                        SpeakerPlayerActivity.this.leaveParty();
                    }

                    @Override
                    public void c(final MaterialDialog dialog) {
                        // Do nothing
                    }

                    @Override
                    public void d(final MaterialDialog dialog) {
                        // Do nothing
                    }
                })
                .show();
    }

    /**
     * Any one of the three is enough: an empty title and artist with non-null artwork still
     * returns true. Emptiness of the strings is whatever StringUtils.isEmpty reports.
     */
    private boolean hasSongData(final SongData songData) {
        final String title = songData.getTitle();
        final String artist = songData.getArtist();
        final byte[] artwork = songData.getArtwork();

        return !StringUtils.isEmpty(title)
                || !StringUtils.isEmpty(artist)
                || artwork != null;
    }
}

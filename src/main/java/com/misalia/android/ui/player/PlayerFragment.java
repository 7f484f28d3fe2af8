/*
 * Runs the party player screen. onViewCreated sets icons and listeners, subscribes to network
 * changes, adds the queue fragment and shows the last known track. onPlayerReady then subscribes
 * to playback state, party state, participant count, control changes and playback errors. Each
 * event is handled by one of a few update methods, which read partyManager again and redraw their
 * views. Buttons call partyManager's playback controls or session settings, or open dialogs and
 * other activities. lastParticipantCount decides when a new join gets pulse, vibration and sound.
 * v() removes the bluetooth and Spotify listeners and releases the presenter.
 */
package com.misalia.android.ui.player;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.CommonHelper;
import com.misalia.android.common.PlayerController;
import com.misalia.android.common.Vibration;
import com.misalia.android.devices.bluetooth.connection.PlayerListener;
import com.misalia.android.party.UserRole;
import com.misalia.android.services.SessionManager;
import com.misalia.android.services.SpotifyEvents;
import com.misalia.android.ui.activity.BaseActivity;
import com.misalia.android.ui.activity.BaseFragment;
import com.misalia.android.ui.activity.ExternalSongUrlActivity;
import com.misalia.android.ui.activity.PlayerPartyActivity;
import com.misalia.android.ui.activity.ZalreTorSettingsActivity;
import com.misalia.android.ui.feedback.FeedbackActivity;
import com.misalia.android.ui.player.components.PlayerIcons;
import com.misalia.android.ui.player.components.PlayerInfoView;
import com.misalia.android.ui.player.components.SongInfoView;
import com.misalia.android.ui.player.presenter.PlayerPresenter;
import com.misalia.android.ui.player.search.SearchSong;
import com.misalia.android.ui.player.search.fragment.PartyQueueFragment;
import com.misalia.android.ui.profile.CurrentProfilePictureButton;
import com.misalia.android.ui.view.ErrorDialog;
import com.misalia.android.ui.view.animation.ViewAnimations;
import com.misalia.core.SessionState;
import com.misalia.core.playback.PlaybackState;
import com.misalia.core.playback.SongLink;
import com.misalia.core.playback.TrackHelper;
import com.misalia.shared.analytics.AnalyticsTracker;
import com.misalia.shared.analytics.events.ShareEvent;
import com.misalia.shared.model.PartyHost;
import com.misalia.shared.model.PlaybackError;
import com.misalia.shared.model.SongInfo;
import com.misalia.shared.model.music.LoginRequest;
import com.misalia.shared.model.music.SpotifyUser;
import com.misalia.shared.party.PartyEvent;
import com.misalia.shared.party.PartySession;
import com.misalia.shared.party.PartyState;
import com.misalia.shared.util.Optional;
import com.dralanor.coffeeshop.util.StringUtils;
import com.dralanor.coffeeshop.view.DrawableUtils;
import com.dralanor.scratch.core.event.observer.EventObserver;
import com.dralanor.scratch.core.event.observer.Subscription;
import com.dralanor.scratch.core.logging.Logger;
import com.dralanor.scratch.core.network.NetworkMonitor;
import com.dralanor.scratch.core.threading.UiThreadDispatcher;

/**
 * Also acts as the bluetooth monitor's listener (onConnectionChanged) and as the listener of the
 * embedded PartyQueueFragment.
 */
public class PlayerFragment extends BaseFragment implements PlayerListener, PartyQueueFragment.Listener {

    /**
     * The view fields are package-private because PlayerFragment$$ViewInjector assigns them
     * directly; they hold null after its reset.
     */
    @InjectView(R.id.player_info_view)
    PlayerInfoView playerInfoView;

    @InjectView(R.id.player_song_info)
    SongInfoView songInfoView;

    @InjectView(R.id.pb_player_info_full_progress)
    ProgressBar pbTrackProgress;

    /**
     * Opens and closes the queue overlay; it starts disabled in onViewCreated and is enabled by
     * updateQueueCount once there are queued songs or pending requests.
     */
    @InjectView(R.id.iv_playlist_control_switch)
    ImageView ivPlaylistControlSwitch;
    @InjectView(R.id.fl_party_queue_container)
    FrameLayout flPartyQueueContainer;
    @InjectView(R.id.tv_playlist_control_switch_count)
    TextView tvPlaylistControlSwitchCount;
    @InjectView(R.id.fl_playlist_control_switch_container)
    FrameLayout flPlaylistControlSwitchContainer;

    @InjectView(R.id.bluetooth_connected_pill)
    LinearLayout layoutBluetoothConnectedPill;
    @InjectView(R.id.no_internet_pill)
    LinearLayout layoutNoInternetPill;
    @InjectView(R.id.invite_friends_btn)
    Button btnInviteFriends;
    @InjectView(R.id.leave_btn)
    ImageButton btnLeave;
    /**
     * Shows the white-tinted bluetooth icon set in onViewCreated.
     */
    @InjectView(R.id.btconnected_icon)
    ImageView btnConnectedIcon;
    @InjectView(R.id.queue_bar_back_btn)
    ImageButton btnQueueBack;

    @InjectView(R.id.ll_host_player_controls)
    LinearLayout layoutPlayerControls;
    @InjectView(R.id.player_setting_btn)
    ImageView ivPLayerSettingsBtn;
    @InjectView(R.id.player_previous_btn)
    ImageView ivPreviousBtn;
    @InjectView(R.id.player_play_btn)
    ImageView ivPlayBtn;
    @InjectView(R.id.player_next_btn)
    ImageView ivNextBtn;
    @InjectView(R.id.player_repeat)
    ImageView ivRepeatBtn;

    @InjectView(R.id.iv_profile_button)
    CurrentProfilePictureButton profilePictureButton;

    @InjectView(R.id.bt_open_search)
    ViewGroup btnOpenSearch;
    @InjectView(R.id.bt_open_search_bg)
    ViewGroup btnOpenSearchBg;
    
    PlayerController playerController;
    SessionManager sessionManager;
    CommonHelper commonHelper;

    /**
     * Created in onViewCreated; restoreCurrentSong, updatePlayerState and the Spotify callbacks
     * all use it, so they must not run before the view exists.
     */
    private PlayerPresenter playerPresenter;
    private PartyQueueFragment partyQueueFragment;
    /**
     * Loaded once in onViewCreated and reused for every show and hide; hidePartyQueue installs a
     * new listener on fadeOutAnimation each time it hides.
     */
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    /**
     * Both repeat icons are built once so updateRepeatButton only swaps drawables.
     */
    private Drawable repeatOffDrawable;
    private Drawable repeatOnDrawable;
    private Vibrator vibrator;

    /**
     * Kept in a final field so the same instance registered in onViewCreated can be passed to
     * removeListener in v().
     */
    private final SpotifyEvents.Listener spotifyListener =
            new PlayerFragment.SpotifyPlaybackListener();

    /**
     * -1 means no count has been shown yet, so the first count never triggers the join feedback.
     * Example: a first call with 4 only records 4; a later 5 pulses, vibrates and plays the sound;
     * a later 3 only updates the text.
     */
    private int lastParticipantCount = -1;

    /**
     * After the superclass step, fills the injected dependencies through the application component
     * and registers for bluetooth callbacks. v() removes that registration.
     */
    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        AmpApplication.getComponent().inject(this);
        AmpApplication.getBluetoothMonitor().addListener(this);
    }

    /**
     * attachToRoot is false because the fragment framework adds the returned view to container
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_player, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The vibrator may be null; updateParticipantCount checks for that before vibrating.
        vibrator = (Vibrator) i().getSystemService(Context.VIBRATOR_SERVICE);

        // Fixed icons are set once here; the play/pause icon changes with playback state and is
        // set in updatePlayerControls.
        ivPLayerSettingsBtn.setImageDrawable(PlayerIcons.getIcon(k(), R.drawable.icn_party_settings));
        ivPreviousBtn.setImageDrawable(PlayerIcons.getIcon(k(), R.drawable.icn_player_previous));
        ivNextBtn.setImageDrawable(PlayerIcons.getIcon(k(), R.drawable.icn_player_skip));
        btnLeave.setImageDrawable(PlayerIcons.getIcon(k(), R.drawable.icn_close));

        // player music queue button
        ivPlaylistControlSwitch.setImageDrawable(PlayerIcons.getIcon(k(), R.drawable.icn_player_queue_switch));
        ivPlaylistControlSwitch.setEnabled(false);

        // Report the on-screen center of the settings button whenever its layout changes
        ivPLayerSettingsBtn.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            // Reused for every layout pass so getLocationOnScreen does not allocate a new array
            // each time.
            private int[] location = new int[2];

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Only a change in the view's own bounds triggers a report. Example: a 48x48
                // button whose top-left is at screen (100, 600) reports its centre (124, 624).
                if ((left != oldLeft || top != oldTop || oldRight != right || bottom != oldBottom)) {
                    v.getLocationOnScreen(location);
                    PlayerFragment.this.getPartyListener().onSettingsButtonMoved(
                            location[0] + v.getWidth() / 2,
                            location[1] + v.getHeight() / 2
                    );
                }
            }
        });

        // Report the on-screen center of the invite button whenever its layout changes
        btnInviteFriends.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            // Same reuse of the location array as for the settings button.
            private int[] location = new int[2];

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if ((left != oldLeft || top != oldTop || oldRight != right || bottom != oldBottom)) {
                    v.getLocationOnScreen(location);
                    PlayerFragment.this.getPartyListener().onInviteButtonMoved(
                            location[0] + v.getWidth() / 2,
                            location[1] + v.getHeight() / 2
                    );
                }
            }
        });

        // repeat icon
        repeatOffDrawable = PlayerIcons.getRepeatOffIcon(k());
        repeatOnDrawable = PlayerIcons.getRepeatOnIcon(k());
        // Starts with the off icon; updateRepeatButton corrects it once a session exists.
        ivRepeatBtn.setImageDrawable(repeatOffDrawable);

        // The presenter drives the info view, progress bar and song info; it must exist before
        // restoreCurrentSong runs at the end of this method.
        playerPresenter = new PlayerPresenter(i(), playerInfoView, pbTrackProgress, songInfoView);

        songInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSongUrl();
            }
        });

        // The music service watermark opens the same song link as tapping the song info.
        playerInfoView.ivWatermarkMusicService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSongUrl();
            }
        });

        // The Spotify listener moves to the UI thread itself before touching views; v() removes
        // this registration.
        musicServiceManager.addListener(LoginRequest.LoginService.SPOTIFY, spotifyListener);

        // Tapping the participant count opens the participant list activity.
        playerInfoView.llParticipants.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = ParticipantsActivity.newIntent(PlayerFragment.this.i());
                PlayerFragment.this.getBaseActivity().startActivity(intent);
            }
        });

        btnConnectedIcon.setImageDrawable(
                DrawableUtils.tint(R.color.white, R.drawable.bt_icon, i()));

        fadeInAnimation = AnimationUtils.loadAnimation(i(), R.anim.short_fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(i(), R.anim.short_fade_out);

        // A feature flag swaps in the blue invite button background; otherwise the layout's
        // background stays.
        if (TrackHelper.isFeatureEnabled("enable_blue_add_friends_button")) {
            btnInviteFriends.setBackground(k().getDrawable(R.drawable.btn_invite_friends_blue));
        }

        // Connectivity affects both the pills and whether guests may search, so every network
        // state change refreshes both.
        subscriptions.add(AmpApplication.getNetworkMonitor()
                .onStateChange()
                .subscribe(new EventObserver<NetworkMonitor.State>() {
                    @Override
                    public void onEvent(Subscription subscription, NetworkMonitor.State value) {
                        updateConnectionState();
                        updateSearchButton();
                    }
                }
        ));

        // The queue fragment is added first so partyQueueFragment exists before any show or hide
        // call. restoreCurrentSong then shows the last known track until playback events arrive.
        addPartyQueueFragment();
        restoreCurrentSong();
    }

    /**
     * Re-checks network and bluetooth so the pills match the current connection each time this
     * callback runs.
     */
    @Override
    public void t() {
        super.t();
        updateConnectionState();
    }

    /**
     * Removes the Spotify and bluetooth listeners and releases the presenter before the superclass
     * step; the null check covers a presenter that was never created.
     */
    @Override
    public void v() {
        musicServiceManager.removeListener(LoginRequest.LoginService.SPOTIFY, spotifyListener);
        if (playerPresenter != null) {
            playerPresenter.release();
        }
        AmpApplication.getBluetoothMonitor().removeListener(this);
        super.v();
    }

    @Override
    public void onConnectionChanged() {
        updateConnectionState();
    }

    /**
     * Returns true only when it consumed the back press by starting the queue hide; otherwise
     * false, so the caller handles back as usual.
     */
    @Override
    public boolean handleBackPressed() {
        boolean handled = false;
        if (flPartyQueueContainer.getVisibility() == View.VISIBLE) {
            hidePartyQueue();
            handled = true;
        }
        return handled;
    }

    /**
     * Because the container stays VISIBLE until the fade-out ends, this still reports true while
     * the queue is fading away.
     */
    @Override
    public boolean isPartyQueueVisible() {
        return flPartyQueueContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * A tap does nothing unless the playback controls report a previous track.
     */
    @OnClick(R.id.player_previous_btn)
    void onPreviousClicked() {
        if (partyManager.getPlaybackControls().hasPrevious()) {
            partyManager.getPlaybackControls().previous();
        }
    }

    /**
     * The play/pause icon is not swapped here; updatePlayerControls redraws it when the state
     * changes.
     */
    @OnClick(R.id.player_play_btn)
    void onPlayPauseClicked() {
        partyManager.getPlaybackControls().togglePlayPause();
    }

    /**
     * A tap does nothing unless the playback controls report a next track.
     */
    @OnClick(R.id.player_next_btn)
    void onNextClicked() {
        if (partyManager.getPlaybackControls().hasNext()) {
            partyManager.getPlaybackControls().next();
        }
    }

    /**
     * Hosts get the full settings activity; every other role gets the guest settings from the
     * party listener. Each path is tracked separately in analytics.
     */
    @OnClick(R.id.player_setting_btn)
    void onPartySettingClicked() {
        if (partyManager.getRole() == UserRole.HOST) {
            AnalyticsTracker.getInstance().trackHostSettingsOpened();
            Intent intent = ZalreTorSettingsActivity.newIntent(i());
            getBaseActivity().startActivity(intent);
        } else {
            AnalyticsTracker.getInstance().trackGuestSettingsOpened();
            getPartyListener().showGuestSettings();
        }
    }

    @OnClick(R.id.leave_btn)
    void onClientCloseClicked() {
        leaveParty();
    }

    /**
     * Flips the repeat flag in the session settings and does nothing without a session. The icon
     * changes only the next time updatePlayerControls runs.
     */
    @OnClick(R.id.player_repeat)
    void onRepeatClicked() {
        PartySession session = partyManager.getPartySession();
        if (session != null) {
            boolean isRepeatOn = session.getSettings().isRepeatEnabled();
            session.getSettings().setRepeatEnabled(!isRepeatOn);
        }
    }

    @OnClick(R.id.invite_friends_btn)
    void onPlayerSharePartyCodeClicked() {
        getPartyListener().shareParty(ShareEvent.CLICK);
    }

    /**
     * Toggles on the container's current visibility, so a tap during the fade-out starts that fade
     * again instead of reopening the queue.
     */
    @OnClick(R.id.iv_playlist_control_switch)
    void onPlaylistControlClicked() {
        if (flPartyQueueContainer.getVisibility() == View.VISIBLE) {
            hidePartyQueue();
        } else {
            showPartyQueue();
        }
    }

    /**
     * Explains that bluetooth is in beta; the positive button opens the feedback screen, and the
     * neutral button only closes the dialog.
     */
    @OnClick(R.id.bluetooth_connected_pill)
    void onBluetoothPillClicked() {
        new ErrorDialog.Builder((BaseActivity) j())
                .title(R.string.bluetooth_in_beta_dialog_header)
                .content(R.string.bluetooth_in_beta_dialog_message)
                .positiveText(R.string.bluetooth_in_beta_dialog_feedback)
                .neutralText(R.string.bluetooth_in_beta_dialog_dismiss)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        Intent intent = FeedbackActivity.newIntent(PlayerFragment.this.j());
                        PlayerFragment.this.startActivity(intent);
                    }
                })
                .show();
    }

    /**
     * Only guests get the no-internet dialog; for any other role a tap does nothing.
     */
    @OnClick(R.id.no_internet_pill)
    void onNoInternetPillClicked() {
        if (partyManager.getRole() == UserRole.GUEST) {
            new ErrorDialog.Builder((BaseActivity) j())
                    .title(R.string.no_internet_connection_dialog_header)
                    .content(R.string.no_internet_connection_dialog_message)
                    .negativeText(R.string.btn_ok)
                    .show();
        }
    }

    /**
     * The cast throws ClassCastException unless j() returns a PlayerPartyActivity.
     */
    @OnClick(R.id.bt_open_search)
    void onSearchClick() {
        ((PlayerPartyActivity) j()).openSearch();
    }

    @OnClick(R.id.queue_bar_back_btn)
    void onQueueBack() {
        hidePartyQueue();
    }

    /**
     * Queue count changes already arrive through the party state subscription in bindObservers, so
     * nothing is done here.
     */
    @Override
    public void onQueueChanged() {
    }

    /**
     * Subscribes to the session observers and draws the current queue count and player state. It
     * fills in the host name when a host is known, and re-runs updateSearchButton whenever party
     * settings change, such as the guest search lock.
     */
    @Override
    protected void onPlayerReady() {
        bindObservers();
        updateQueueCount();
        updatePlayerState();

        partyManager.getHost().ifPresent(new Optional.Consumer<PartyHost>() {
            @Override
            public void accept(PartyHost partyCreator) {
                playerInfoView.tvHostName.setText(partyCreator.getName());
            }
        });

        subscriptions.add(partyManager.getPartySession().getSettings().onChange()
                .subscribe(
                        new EventObserver<PartyEvent>() {
                            @Override
                            public void onEvent(Subscription subscription, PartyEvent input) {
                                updateSearchButton();
                            }
                        },
                        UiThreadDispatcher.instance()
                ));

        updateSearchButton();
    }

    /**
     * Creates the queue fragment and keeps it for showPartyQueue and hidePartyQueue. It is handed
     * to a FragmentTransaction with the fl_queue_fragment container id.
     */
    private void addPartyQueueFragment() {
        FragmentTransaction transaction = m().a();
        partyQueueFragment = new PartyQueueFragment();
        transaction.a(R.id.fl_queue_fragment, partyQueueFragment);
        transaction.b();
    }

    /**
     * With no session the current icon is left unchanged.
     */
    private void updateRepeatButton() {
        PartySession session = partyManager.getPartySession();
        if (session != null) {
            if (session.getSettings().isRepeatEnabled()) {
                ivRepeatBtn.setImageDrawable(repeatOnDrawable);
            } else {
                ivRepeatBtn.setImageDrawable(repeatOffDrawable);
            }
        }
    }

    /**
     * The visibility guard keeps repeated calls from restarting the fade-in or tracking the queue
     * opening twice. The queue fragment gets c(false) here and c(true) once a hide finishes.
     */
    private void showPartyQueue() {
        if (flPartyQueueContainer.getVisibility() != View.VISIBLE) {
            flPartyQueueContainer.setVisibility(View.VISIBLE);
            flPartyQueueContainer.startAnimation(fadeInAnimation);
            partyQueueFragment.c(false);

            AnalyticsTracker.getInstance().trackQueueOpened();
        }
    }

    /**
     * The container is set GONE only in onAnimationEnd, so it stays VISIBLE, and counts as shown,
     * for the length of the fade. The listener is set after startAnimation, which still works
     * because the animation only begins on the next draw.
     */
    private void hidePartyQueue() {
        if (flPartyQueueContainer.getVisibility() == View.VISIBLE) {
            flPartyQueueContainer.startAnimation(fadeOutAnimation);

            fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    flPartyQueueContainer.setVisibility(View.GONE);
                    partyQueueFragment.c(true);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * The play icon shows when playback is paused or stopped, the pause icon otherwise. Each
     * button is then enabled from the matching capability, and the repeat icon is refreshed last.
     */
    private void updatePlayerControls() {
        if (partyManager.getPlaybackControls().isPaused() || partyManager.getPlaybackControls().isStopped()) {
            ivPlayBtn.setImageDrawable(PlayerIcons.getIcon(k(), R.drawable.icn_player_play));
        } else {
            ivPlayBtn.setImageDrawable(PlayerIcons.getIcon(k(), R.drawable.icn_player_pause));
        }

        boolean play = partyManager.getPlaybackControls().canTogglePlayPause();
        ivPlayBtn.setEnabled(play);

        boolean next = partyManager.getPlaybackControls().hasNext();
        ivNextBtn.setEnabled(next);

        boolean prev = partyManager.getPlaybackControls().hasPrevious();
        ivPreviousBtn.setEnabled(prev);

        boolean repeat = partyManager.getPlaybackControls().canRepeat();
        ivRepeatBtn.setEnabled(repeat);
        updateRepeatButton();
    }

    /**
     * Every subscription here is stored in subscriptions and delivered through UiThreadDispatcher,
     * so handlers can touch views. The playback subscription needs a session state, and the party
     * subscriptions need a party session; each is skipped when that is absent.
     */
    private void bindObservers() {
        partyManager.getSessionState().ifPresent(new Optional.Consumer<SessionState>() {
            @Override
            public void accept(SessionState sessionState) {
                subscriptions.add(sessionState.getPlaybackState()
                        .onChange()
                        .subscribe(new EventObserver<PlaybackState>() {
                            @Override
                            public void onEvent(Subscription subscription,
                                                PlaybackState playback) {
                                // A null song link leaves the previous song shown;
                                // updatePlayerState then switches the layout to waiting when the
                                // status calls for it.
                                setCurrentSong(playback.getSongLink());
                                updatePlayerState();

                                updateSearchButton();
                            }
                        }, UiThreadDispatcher.instance()));
                
            }
        });

        if (partyManager.getPartySession() != null) {
            subscriptions.add(partyManager.getPartySession()
                    .getState()
                    .onChange()
                    .subscribe(new EventObserver<PartyEvent>() {

                                @Override
                                public void onEvent(Subscription aSubscription,
                                                    PartyEvent event) {
                                    // The session is fetched again because it may have ended; an
                                    // empty queue closes the overlay so it never stays open with
                                    // nothing to show.
                                    updateQueueCount();

                                    PartySession session = partyManager.getPartySession();
                                    if (session != null
                                            && session.getState().getQueue().size() == 0) {
                                        hidePartyQueue();
                                    }
                                }
                            }, UiThreadDispatcher.instance()));

            // Seeds the count before subscribing. On a fresh fragment lastParticipantCount is -1,
            // so this call only records the count without feedback.
            updateParticipantCount(partyManager.getPartySession().getParticipants().count());
            subscriptions.add(partyManager.getPartySession().getParticipants().onChange()
                    .subscribe(new EventObserver<PartyEvent>() {
                        @Override
                        public void onEvent(Subscription aSubscription,
                                            PartyEvent event) {
                            // Re-checks the session, which can be gone by the time a participant
                            // event is delivered.
                            if (partyManager.getPartySession() != null) {
                                updateParticipantCount(
                                        partyManager.getPartySession().getParticipants().count());
                            }
                        }
                    }, UiThreadDispatcher.instance()));

            subscriptions.add(partyManager.getPartySession()
                    .onPlayerControlsChange()
                    .subscribe(new EventObserver<PartyEvent>() {

                                @Override
                                public void onEvent(Subscription aSubscription,
                                                    PartyEvent event) {
                                    updatePlayerControls();
                                }
                            }, UiThreadDispatcher.instance()));
        }

        subscriptions.add(partyManager.getPlaybackErrors()
                .subscribe(new EventObserver<PlaybackError>() {
                    @Override
                    public void onEvent(Subscription subscription, PlaybackError error) {
                        showPlaybackError(error);
                    }
                }, UiThreadDispatcher.instance()));
    }

    /**
     * In waiting mode the presenter is cleared and the album art and song info are hidden behind
     * the waiting text. The text says waiting for music when the party has started and the host is
     * not playing; otherwise it says waiting for host, which covers no session, a party not yet
     * started, or a host already playing.
     */
    private void setWaitingForSong(boolean shouldWait) {
        if (shouldWait) {
            playerPresenter.clear();

            playerInfoView.ivTrackAlbumArt.setVisibility(View.INVISIBLE);
            playerInfoView.txtWaitingForSong.setVisibility(View.VISIBLE);

            PartySession session = partyManager.getPartySession();
            boolean waitingFor = session != null
                    && session.getState().isStarted()
                    && !session.getHostStatus().isPlaying();
            playerInfoView.txtWaitingForSong.setText(a(
                    waitingFor ? R.string.waiting_for_music : R.string.waiting_for_host));
            songInfoView.setVisibility(View.INVISIBLE);
        } else {
            playerInfoView.txtWaitingForSong.setVisibility(View.INVISIBLE);
            songInfoView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only when there is no current song link does it show the last stored track, and only if that
     * track has something displayable. updatePlayerState runs in every case, so the layout matches
     * the status.
     */
    private void restoreCurrentSong() {
        if (partyManager.getCurrentSongLink().isEmpty()) {
            TrackHelper.Track track = partyManager.getLastTrack();
            if (track != null && hasDisplayableTrackInfo(track)) {
                String title = track.getTitle();
                String artist = track.getArtist();
                String albumUrl = track.getAlbumUrl();

                SongInfo song = new SongInfo.Builder()
                        .title(title)
                        .artist(artist)
                        .albumUrl(albumUrl)
                        .build();

                showSong(new SearchSong(song));
            }
        }
        updatePlayerState();
    }

    private void setCurrentSong(SongLink songLink) {
        SearchSong song = songLink != null ? new SearchSong(songLink) : null;
        showSong(song);
    }

    /**
     * A null song is ignored; a song is bound together with the current status so the presenter
     * draws both at once.
     */
    private void showSong(SearchSong song) {
        if (song != null) {
            playerPresenter.bind(song, calculatePlayerState());
        }
    }

    /**
     * Examples: 150 queued songs shows "99+" and enables the switch; 0 songs and 2 pending
     * requests shows "0" and enables it; 0 and 0 clears the text and disables it. With no session
     * nothing changes.
     */
    private void updateQueueCount() {
        final PartySession session = partyManager.getPartySession();

        if (session != null) {
            final PartyState partyState = session.getState();
            final int numOfMusicInQueue = partyState.getQueue().size();
            final int numPendingSearch = partyState.getPendingRequests().count();

            if (numOfMusicInQueue > 99) {
                tvPlaylistControlSwitchCount.setText("99+");
                ivPlaylistControlSwitch.setEnabled(true);
            } else if (numOfMusicInQueue > 0 || numPendingSearch > 0) {
                tvPlaylistControlSwitchCount.setText(String.valueOf(numOfMusicInQueue));
                ivPlaylistControlSwitch.setEnabled(true);
            } else {
                tvPlaylistControlSwitchCount.setText("");
                ivPlaylistControlSwitch.setEnabled(false);
            }
        }
    }

    /**
     * Clipping is turned off on three enclosing layouts so the view can grow past their bounds
     * without being cut.
     */
    private void animatePulse(View view) {
        playerInfoView.llParticipants.setClipChildren(false);
        playerInfoView.llbottomViewParticipantsAndWatermark.setClipChildren(false);
        playerInfoView.llHostnameAndParticipants.setClipChildren(false);

        // Create the scale animations
        Animation animation1 = new ScaleAnimation(
                1.0f, 1.5f, 1.0f, 1.5f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        );

        // The grow step runs for 0–100 ms around the view's centre; the shrink step runs for
        // 100–200 ms because of its start offset.
        animation1.setDuration(100);

        Animation animation2 = new ScaleAnimation(
                1.5f, 1.0f, 1.5f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        );

        animation2.setDuration(100);
        animation2.setStartOffset(100);

        // true makes both scales share the linear interpolator set on the set.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setInterpolator(new LinearInterpolator());
        animationSet.addAnimation(animation1);
        animationSet.addAnimation(animation2);

        // Execute our animation
        view.startAnimation(animationSet);
    }

    /**
     * The text and icon are updated every time; feedback plays only when the count grows from a
     * count already shown.
     */
    private void updateParticipantCount(int numParticipants) {
        playerInfoView.tvParticipants.setText(Integer.toString(numParticipants));
        playerInfoView.ivParticipants.setVisibility(View.VISIBLE);

        if (numParticipants > lastParticipantCount && lastParticipantCount != -1) {
            animatePulse(playerInfoView.tvParticipants);
            animatePulse(playerInfoView.ivParticipants);

            if (vibrator != null && vibrator.hasVibrator()) {
                // -1 as the repeat index plays the vibration pattern once.
                vibrator.vibrate(Vibration.PATTERN, -1);
            }

            // create returns null when the sound cannot be prepared, in which case no sound plays;
            // otherwise the player is released when the sound completes.
            MediaPlayer mp = MediaPlayer.create(j(), R.raw.join_feedback);
            if (mp != null) {
                mp.setVolume(1f, 1f);
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {
                        player.release();
                    }
                });
                mp.start();
            }
        }
        lastParticipantCount = numParticipants;
    }

    /**
     * The song display is cleared when there is no party state or current item, or when the queue
     * holds one item whose song id equals the failed one. Example: one queued song with id x
     * failing with id x clears the display. A failure on another song keeps the current song
     * shown. The generic error dialog always follows.
     */
    private void showPlaybackError(PlaybackError error) {
        PartyState state;
        if ((partyManager != null) && (partyManager.getPartySession() != null)) {
            state = partyManager.getPartySession().getState();
        } else {
            state = null;
        }
        if (state == null || state.getCurrentItem() == null || (state.getQueue().size() == 1
                && state.getCurrentItem().getSong().getId().equals(error.getSongId()))) {
            showSong((SearchSong) null);
        }

        clearState();

        new ErrorDialog.Builder(getBaseActivity())
                .title(R.string.generic_error_title)
                .content(R.string.generic_error_message)
                .negativeText(R.string.btn_ok)
                .show();
    }

    /**
     * A missing network connection takes priority: the no-internet pill shows and the bluetooth
     * pill hides even if a device is connected. With network, the bluetooth pill shows only when a
     * device name is known.
     */
    private void updateConnectionState() {
        String connectedDevice = AmpApplication.getBluetoothMonitor().getConnectedDeviceName();

        if (!AmpApplication.getNetworkMonitor().isConnected()) {
            setNoInternetPillVisible(true);
            setBluetoothPillVisible(false);
        } else if (connectedDevice != null) {
            setNoInternetPillVisible(false);
            setBluetoothPillVisible(true);
        } else {
            setNoInternetPillVisible(false);
            setBluetoothPillVisible(false);
        }
    }

    /**
     * Acts only when alpha is exactly 0 (show) or 1 (hide), so repeated calls or calls during a
     * fade are ignored and the 50 px slide does not pile up. Both calls use the view's single
     * animator, so fade and slide run together over 200 ms; hiding sets the pill GONE once its
     * fade ends.
     */
    private void setNoInternetPillVisible(boolean visible) {
        if (visible) {
            if (layoutNoInternetPill.getAlpha() == 0) {
                layoutNoInternetPill.setVisibility(View.VISIBLE);
                layoutNoInternetPill.animate().alpha(1).setDuration(200);
                layoutNoInternetPill.animate().translationYBy(-50);
            }
        } else {
            if (layoutNoInternetPill.getAlpha() == 1) {
                layoutNoInternetPill.animate().alpha(0).setDuration(200)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                layoutNoInternetPill.setVisibility(View.GONE);
                            }
                        });
                layoutNoInternetPill.animate().translationYBy(50);
            }
        }
    }

    /**
     * Same alpha-guarded fade and 50 px slide as the no-internet pill, applied to the bluetooth
     * pill.
     */
    private void setBluetoothPillVisible(boolean visible) {
        if (visible) {
            if (layoutBluetoothConnectedPill.getAlpha() == 0) {
                layoutBluetoothConnectedPill.setVisibility(View.VISIBLE);
                layoutBluetoothConnectedPill.animate().alpha(1).setDuration(200);
                layoutBluetoothConnectedPill.animate().translationYBy(-50);
            }
        } else {
            if (layoutBluetoothConnectedPill.getAlpha() == 1) {
                layoutBluetoothConnectedPill.animate().alpha(0).setDuration(200)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                layoutBluetoothConnectedPill.setVisibility(View.GONE);
                            }
                        });
                layoutBluetoothConnectedPill.animate().translationYBy(50);

            }
        }
    }

    /**
     * Each status sets the waiting layout and presenter state; WAITING and LOADING also reset the
     * progress bar. A status not listed skips the switch, but controls are still refreshed.
     */
    private void updatePlayerState() {
        PlaybackState.Status state = calculatePlayerState();

        Logger.debug("PlayerFragment", "Calculated a new player state " + state);

        switch (state) {
            case WAITING:
                setWaitingForSong(true);
                playerPresenter.setState(false, false, partyManager.getPlaybackControls().canSeek());
                playerPresenter.resetProgress();
                playerPresenter.refresh();
                break;

            case PLAYING:
                setWaitingForSong(false);
                playerPresenter.setState(false, false, partyManager.getPlaybackControls().canSeek());
                playerPresenter.refresh();
                break;

            case PAUSED:
                setWaitingForSong(false);
                playerPresenter.setState(false, true, partyManager.getPlaybackControls().canSeek());
                playerPresenter.refresh();
                break;

            case LOADING:
                setWaitingForSong(false);
                playerPresenter.setState(true, false, partyManager.getPlaybackControls().canSeek());
                playerPresenter.resetProgress();
                playerPresenter.refresh();
                break;
        }
        updatePlayerControls();
    }

    /**
     * Returns the session's playback status; with no session state, no playback state or no status
     * it falls back to LOADING.
     */
    private PlaybackState.Status calculatePlayerState() {
        return partyManager.getSessionState()
                .flatMap(new Optional.Mapper<SessionState, PlaybackState.Status>() {
                    @Override
                    public Optional<PlaybackState.Status> map(SessionState session) {
                        if (session.getPlaybackState() != null &&
                                session.getPlaybackState().getStatus() != null) {
                            return Optional.of(session.getPlaybackState().getStatus());
                        } else {
                            return Optional.empty();
                        }
                    }
                })
                .orElse(PlaybackState.Status.LOADING);
    }

    /**
     * Does nothing when there is no current song link, so tapping before a song plays opens
     * nothing.
     */
    private void openSongUrl() {
        partyManager.getCurrentSongLink().ifPresent(new Optional.Consumer<SongLink>() {
            @Override
            public void accept(SongLink songLink) {
                ExternalSongUrlActivity.open(PlayerFragment.this.i(), songLink.getUrl());
            }
        });
    }

    /**
     * A track counts as displayable when it has any of a non-blank title, a non-blank artist or a
     * non-null album URL. Example: title "", artist " " and a null URL gives false.
     */
    private static boolean hasDisplayableTrackInfo(TrackHelper.Track track) {
        String title = track.getTitle();
        String artist = track.getArtist();
        String albumUrl = track.getAlbumUrl();

        return !StringUtils.isBlank(title) || !StringUtils
                .isBlank(artist) || albumUrl != null;
    }

    /**
     * True only when a session state exists and its playback status is WAITING; the pulse in
     * updateSearchButton depends on this.
     */
    private boolean isWaitingForHost() {
        boolean nextSongLoading = false;

        Optional<SessionState> nextSong = partyManager.getSessionState();
        if (!nextSong.isEmpty()) {
            PlaybackState guestPlayback = nextSong.get().getPlaybackState();

            if (guestPlayback != null) {
                nextSongLoading = guestPlayback.getStatus() == PlaybackState.Status.WAITING;
            }
        }

        return nextSongLoading;
    }

    /**
     * Hosts can always search. Others need a network connection, a started party and no guest
     * search lock. A disabled button is drawn at 0.2 alpha.
     */
    private void updateSearchButton() {
        boolean shouldEnableButton = false;

        boolean partyStarted = partyManager.getPartySession() != null
                && partyManager.getPartySession().getState().isStarted();
        boolean userIsHost = partyManager.getRole() == UserRole.HOST;

        boolean guestSearchLocked = partyManager.getPartySession() != null
                && partyManager.getPartySession().getSettings().isGuestSearchLocked();

        if (userIsHost || (AmpApplication.getNetworkMonitor().isConnected() && partyStarted && !guestSearchLocked)) {
            shouldEnableButton = true;
        }
        btnOpenSearch.setAlpha(shouldEnableButton ? (float) 1 : (float) 0.2);
        btnOpenSearch.setEnabled(shouldEnableButton);

        // The background pulses only while the button is enabled and playback is waiting. The
        // getAnimation check keeps repeated calls from restarting a pulse that is already running.
        if (!shouldEnableButton || !isWaitingForHost()) {
            btnOpenSearchBg.clearAnimation();
        } else {
            if (btnOpenSearchBg.getAnimation() == null) {
                ViewAnimations.pulse(btnOpenSearchBg, 1.5f, true);
            }
        }
    }

    /**
     * Both callbacks run their work on the UI thread through runOnUiThread, because they update
     * views and show dialogs.
     */
    private class SpotifyPlaybackListener implements SpotifyEvents.Listener {

        @Override
        public void onUserUpdated(final SpotifyUser user) {
            PlayerFragment.this.j().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The premium dialog appears only while isActive() is true and only for a
                    // known user without premium. A null user shows nothing.
                    if (isActive()) {
                        if (user != null && !user.isPremium()) {
                            new ErrorDialog.Builder(getBaseActivity())
                                    .title(R.string.spotify_guest_premium_required_dialog_title)
                                    .content(R.string.spotify_guest_premium_required_dialog_message)
                                    .positiveText(R.string.spotify_guest_premium_upgrade_button)
                                    .negativeText(R.string.spotify_guest_premium_cancel_button)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(
                                                MaterialDialog dialog,
                                                DialogAction which
                                        ) {
                                            getBaseActivity()
                                                    .openUrl(
                                                            "https://www.spotify.com/premium"
                                                    );
                                        }
                                    })
                                    .show();
                        }
                    }
                    // Runs whether or not the dialog was shown, so the presenter's music service
                    // display follows every user update.
                    playerPresenter.updateMusicService();
                }
            });
        }

        @Override
        public void onUserError(SpotifyUser user) {
            PlayerFragment.this.j().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Errors only refresh the music service display; no dialog is shown.
                    playerPresenter.updateMusicService();
                }
            });
        }
    }
}

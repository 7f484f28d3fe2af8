/*
 * Builds the party info panel: the host pill with picture, name and follow button, a
 * live/mobile/offline/syncing status dot, the participant count, the queue button, the resync
 * button and the chat/video toggle. ButterKnife binds the views in onCreateView, and onViewCreated
 * sets up the animators and the configuration and queue subscriptions. onStarted then adds
 * subscriptions for participants, metadata, party readiness, player changes and experiments, each
 * delivered on the main thread and kept in `subscriptions`. A resync goes from the button through
 * startResync, which checks the existing sync status and the microphone permission before starting
 * a manual sync and showing loading until the future reports back. currentHostIds and
 * lastParticipantCount carry state between updates, deciding when host views are rebound and when
 * a join is announced.
 */
package com.misalia.android.ui.player;

import android.Manifest;
import android.animation.LayoutTransition;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.VibrationPatterns;
import com.misalia.android.common.helpers.DeviceUtils2;
import com.misalia.android.common.navigation.Navigator;
import com.misalia.android.party.PartyRole2;
import com.misalia.android.video.service.participant.ParticipantState;
import com.misalia.android.ui.util.ViewAnimations;
import com.misalia.android.ui.activity.BasePlayerActivity;
import com.misalia.android.ui.activity.PartyPlayerActivity;
import com.misalia.android.ui.activity.ProfileActivity;
import com.misalia.android.ui.player.components.ChatVideoToggleButton;
import com.misalia.android.ui.player.helpers.SongColors;
import com.misalia.android.ui.profile.ProfilePictureButton;
import com.misalia.android.ui.view.ChatPillFollowButton;
import com.misalia.android.ui.view.v1.tapTarget.TapTargetOverlay;
import com.misalia.android.ui.view.verifiedbadges.VerifiedTextViewChat;
import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.configuration.OnlineConfiguration;
import com.misalia.ui.buttonwithimage.ButtonWithImage;
import com.misalia.ui.effects.ViewStyler;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.logging.Logger;
import com.dralanor.scratch.dispatch.MainThreadDispatcher;

import app.party.PartyController;
import app.music.availability.MusicAvailabilityPolicy;
import app.party.ui.PlayerUIManager;
import app.party.ui.SongProgress;
import app.dornera.DorneRaException;
import app.dornera.DorneRaState;
import app.dornera.SyncStatus;
import app.shared.SharedContainerHolder;
import app.analytics.AnalyticsReporter;
import app.tracking.ShareSource;
import app.tracking.PanelScreen;
import app.async.Future;
import app.async.Option;
import app.async.Unit;
import app.configuration.ExperimentsProvider;
import app.configuration.OnlineConfigurationManager;
import app.social.party.ContainerChange;
import app.social.party.PartySession;
import app.social.party.SocialPartQueue;
import app.social.party.item.PartyParticipant;
import app.social.party.item.QueueItem;
import app.party.video.VideoChatController;
import app.experiments.tracking.TimelineEvent;

public class PartyInfoFragment extends BasePlayerActivity {

    /**
     * Injected by ButterKnife.bind in onCreateView and null before that, so every method touching
     * these views must run after the view is created.
     */
    @BindView(R.id.flPlaylist) FrameLayout flPlaylist;
    @BindView(R.id.btResync) ButtonWithImage btResync;
    @BindView(R.id.btParticipants) ButtonWithImage btParticipants;
    @BindView(R.id.tvPlaylistCount) TextView tvPlaylistCount;
    @BindView(R.id.btnchatVideoToggle) ChatVideoToggleButton btnchatVideoToggle;
    @BindView(R.id.ivPlaylist) ImageView ivPlaylist;
    @BindView(R.id.viPill) View viPill;
    @BindView(R.id.tvPill) TextView tvPill;
    @BindView(R.id.chatPillFollowButton) ChatPillFollowButton chatPillFollowButton;
    @BindView(R.id.pillLayout) LinearLayout pillLayout;
    @BindView(R.id.djProfilePicture) ProfilePictureButton djProfilePicture;

    @BindView(R.id.verifiedTvHostName) VerifiedTextViewChat verifiedTvHostName;


    /**
     * Created lazily the first time updatePillState enters the syncing state, then restarted on
     * later entries; stopPillAnimation tolerates it still being null.
     */
    private ViewAnimations.AnimationHandle pillAnimator = null;
    private ViewAnimations.AnimationHandle playlistAnimator;
    private Vibrator vibrator;
    /**
     * -1 means no count has been seen yet, so the first updateParticipantCount only records a
     * baseline and never pulses, vibrates or plays a sound.
     */
    private int lastParticipantCount = -1;

    /**
     * Profile id of the host currently bound to the picture, follow button, pill colour and name
     * click target; bindHostInfo rebinds those only for a different id, and updateHostInfo stops
     * binding once any id is set.
     */
    private Option<String> currentHostIds = Option.none();
    /**
     * Last host read from the participants container, used by refreshHostProfiles when a queue
     * event's id matches no participant.
     */
    private Option<PartyParticipant> currentHosts = Option.none();

    /**
     * Read once when the object is built; it supplies both the queue change stream and the
     * isPlayable check behind the queue button's dimming.
     */
    private final MusicAvailabilityPolicy playlistService = SharedContainerHolder.sharedContainer().getInstance(MusicAvailabilityPolicy.class);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AmpApplication.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_party_info, container, false);

        // Binding must finish before the view is returned, because onViewCreated immediately uses
        // flPlaylist, viPill, ivPlaylist and btResync.
        ButterKnife.bind(this, view);
        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // updatePlaylistAnimation calls restart without a null check, so this must run before
        // onStarted.
        playlistAnimator = ViewAnimations.pulseScale(flPlaylist, 1.5f);
        // May be null; vibratePattern checks for that before vibrating.
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        ivPlaylist.setImageResource(R.drawable.tv_queue);

        // setPillColor tints this oval with a colour filter, so the dot needs a background
        // drawable before updatePillState first runs.
        viPill.setBackground(new ShapeDrawable(new OvalShape()));

        // A configuration change can flip the online flag and the waiting state, so both the
        // playlist pulse and the pill are recomputed on the main thread.
        subscriptions.add(OnlineConfigurationManager.getInstance().getConfigurationObservable()
                .observeOn(MainThreadDispatcher.create())
                .subscribe((subscription, configuration) -> onOnlineConfigChanged(subscription, configuration))
        );

        // Queue changes can make the current song playable or not, which decides whether the queue
        // button is dimmed and disabled.
        subscriptions.add(playlistService.onChange()
                .observeOn(MainThreadDispatcher.create())
                .subscribe((subscription, unit) -> onQueueChanged(subscription, unit))
        );

        // Starts the button enabled with its click listener installed; showResyncLoading removes
        // that listener later.
        resetResyncButton();

        // With no video chat controller, or one without video, the toggle is hidden and any open
        // video fragment is dismissed; otherwise the toggle shows the state derived from the
        // current mode.
        partyState.observeParticipants().match(new Option.Callbacks<VideoChatController<ParticipantState>>() {
            @Override
            public void onNone() {
                hideChatVideoToggle();
            }

            @Override
            public void onSome(VideoChatController<ParticipantState> presenter) {
                if (presenter.isVideoAvailable())
                    setChatVideoState(presenter);
                else
                    hideChatVideoToggle();
            }
        });
    }

    private void setChatVideoState(VideoChatController<ParticipantState> presenter) {
        // The toggle state is the opposite of the current mode: TEXT mode gives VIDEO, and any
        // other mode gives CHAT.
        ChatVideoToggleButton.ToggleState state = presenter.currentMode() == VideoChatController.ChatMode.TEXT ?
                ChatVideoToggleButton.ToggleState.VIDEO : ChatVideoToggleButton.ToggleState.CHAT;
        // The callback is installed each time the state is set, so a click always reaches
        // onVideoToggleClicked.
        btnchatVideoToggle.setChatVideoToggleButtonCallback(this::onVideoToggleClicked);
        btnchatVideoToggle.setToggleState(state);
    }

    private void hideChatVideoToggle() {
        btnchatVideoToggle.setVisibility(View.GONE);
        getPartyPlayerActivity().dismissVideoFragment();
    }

    private void onQueueChanged(Observable.Subscription subscription, Unit unit) {
        updatePlaylistAvailability();
    }

    private void onOnlineConfigChanged(Observable.Subscription subscription, OnlineConfiguration configuration) {
        updatePlaylistAnimation();
        updatePillState();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1018: microphone permission request
        if (requestCode == 1018) {
            // Analytics receives the first result directly, and an empty grantResults array counts
            // as not granted. The follow-up rechecks the live permission: if granted the resync
            // resumes, otherwise the player activity offers the settings screen or another
            // request.
            AnalyticsReporter.getInstance().reportPromptMicrophoneClose(
                    grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
            if (hasRecordPermission()) {
                startResync();
            } else {
                setupPermissionActions();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1019: return from the app settings screen
        if (requestCode == 1019 && hasRecordPermission()) {
            // Returning from settings resumes the resync only if the microphone was granted there;
            // otherwise nothing further happens.
            startResync();
        }
    }

    private boolean hasRecordPermission() {
        // startResync, the permission result and the settings return all rely on this single
        // RECORD_AUDIO check.
        return ContextCompat.checkSelfPermission(AmpApplication.getContext(), Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    @OnClick(R.id.ivPlaylist)
    void onPlaylistControlClicked() {
        // Visibility of the queue container decides the action, so repeated clicks alternate
        // between hiding and showing the panel.
        if (getPartyPlayerActivity().flPartyQueueContainer.getVisibility() == View.VISIBLE)
            getPartyPlayerActivity().hideQueuePanel();
        else
            getPartyPlayerActivity().showQueuePanel();
    }

    @OnClick(R.id.btParticipants)
    void onParticipantsClicked() {
        Navigator.newActivityLauncher(getHostActivity(), ParticipantsActivity.class)
                .start();
    }

    @OnClick(R.id.tvPill)
    void onLiveClicked() {
        // Tapping the status pill opens the same participants screen as the participants button.
        onParticipantsClicked();
    }

    @Override
    protected void onStarted() {
        // The pill stays hidden until bindHostInfo shows it for a newly bound host.
        ViewAnimations.hide(pillLayout);
        // Runs once before subscribing so the count and host are shown without waiting for the
        // first change event.
        updateParticipantCount();
        updateHostInfo();

        // Participant changes refresh both the count and the host, since either may have changed.
        subscriptions.add(partyState.getPlayer().getParticipants().observeChanges()
                .observeOn(MainThreadDispatcher.create())
                .subscribe((subscription, change) -> onHostChanged(subscription, change))
        );

        subscriptions.add(partyState.getPlayer().getMetadata().observeChanges()
                .observeOn(MainThreadDispatcher.create())
                .subscribe((subscription, change) -> onPartyStateChanged(subscription, change))
        );

        // The ready flag itself is ignored; onPillStateChanged recomputes the pill from session
        // and configuration state.
        subscriptions.add(partyState.getPlayer().getCurrentParty().observeReady()
                .observeOn(MainThreadDispatcher.create())
                .subscribe((subscription, state) -> onPillStateChanged(subscription, state))
        );

        // When a party controller is present, two separate subscriptions go to its player changes:
        // one keeps the playlist pulse and availability current, the other cancels itself after
        // the first qualifying loading event.
        partyState.observeErrors()
                .ifPresent(this::observePlaylistState);

        partyState.observeErrors()
                .ifPresent(this::observePlaylistLoading);

        // Experiment changes can switch the auto sync feature on or off, which changes whether the
        // resync button is shown.
        subscriptions.add(ExperimentsProvider.getInstance().getObservable()
                .observeOn(MainThreadDispatcher.create())
                .subscribe((subscription, provider) -> onAutoSyncConfigChanged(subscription, provider))
        );

        // Evaluated after the subscriptions exist, so the button reflects the current toggle,
        // party type and experiment.
        updateResyncVisibility();
        updatePlaylistAnimation();
    }

    private void onPartyStateChanged(Observable.Subscription subscription, ContainerChange change) {
        updatePlaylistAnimation();
        // Metadata changes can change which queue events point at which participants, so host
        // views are refreshed together with the pill and playlist pulse.
        refreshHostProfiles();
        updatePillState();
    }

    private void onPillStateChanged(Observable.Subscription subscription, Boolean enabled) {

        updatePillState();
    }

    protected void refreshHostProfiles() {
        PartySession session = partyState.getPlayer();
        if (session == null)
            return;

        // Each queue event's id is looked up as a participant id; an unknown participant falls
        // back to the last known host. A null id ends the whole scan, not just that event.
        // bindHostInfo only rebinds on a new profile id, but name and verified state are rewritten
        // for every event, so the last event processed decides the displayed name.
        for (TimelineEvent<QueueItem> item: session.getQueue().getEvents()) {
            String id = item.getEvent().getId();
            if (id == null)
                return;

            PartyParticipant host = session.getParticipants().getParticipant(id);
            if (host == null)
                host = currentHosts.orNull();

            bindHostInfo(host);
        }
    }


    public void updatePlaylistCount() {

        PartySession session = partyState.getPlayer();
        if (session == null)
            return;

        SocialPartQueue queue = session.getQueue();
        final int readyItems = queue.getUpcomingSongs().size();
        final int pendingItems = queue.getEligibleSongs().size();

        // Worked cases: 120 upcoming shows "99+"; 0 upcoming with 3 eligible still shows "0"; 0
        // upcoming and 0 eligible hides the badge and clears its text.
        if (readyItems > 99) {
            tvPlaylistCount.setVisibility(View.VISIBLE);
            tvPlaylistCount.setText("99+");

        } else if (readyItems > 0 || pendingItems > 0) {
            tvPlaylistCount.setVisibility(View.VISIBLE);
            tvPlaylistCount.setText(String.valueOf(readyItems));

        } else {
            tvPlaylistCount.setVisibility(View.GONE);
            tvPlaylistCount.setText("");
        }

    }


    private void onPlaylistStateChanged(Observable.Subscription subscription, PlayerUIManager player) {
        updatePlaylistAnimation();
        updatePlaylistAvailability();
    }

    private void onResyncClicked(View v) {
        manualResync();
    }

    public void triggerResync() {
        // This goes through the button's listener, so while the button shows loading, when the
        // listener is null, the call does nothing until resetResyncButton reinstalls it.
        btResync.performClick();
    }

    private void manualResync() {
        AnalyticsReporter.getInstance().reportClickButtonResync();
        startResync();
    }

    public void subscribeToAutoSync(Future<DorneRaState> future) {
        // Loading is shown before the listeners are added, so even a future that completes at once
        // ends with the button reset by onSyncCompleted or the failure path.
        showResyncLoading();
        subscriptions.add(future
                .addSuccessListener(this::onAutoSyncSuccess));
        subscriptions.add(future
                .addFailureListener(this::onAutoSyncError));
    }

    public void subscribeToManualSync(Future<DorneRaState> future) {
        // Unlike the auto path, this does not show loading itself; startResync already did so
        // before calling here.
        showSyncStartedToast();
        subscriptions.add(future
                .addSuccessListener(this::onManualSyncSuccess));
        subscriptions.add(future
                .addFailureListener(this::onManualSyncError));
    }

    private void onAutoSyncSuccess(final DorneRaState followConfig) {
        // Listeners may run off the main thread, so every outcome is posted to the main thread
        // before any view is touched.
        AmpApplication.runOnMainThread(this::onSyncCompleted);
    }

    private void onAutoSyncError(final Exception error) {
        AmpApplication.runOnMainThread(() -> handleAutoSyncError(error));
    }

    private void onManualSyncSuccess(final DorneRaState followConfig) {
        AmpApplication.runOnMainThread(this::onSyncCompleted);
    }

    private void onManualSyncError(final Exception error) {
        AmpApplication.runOnMainThread(() -> handleManualSyncError(error));
    }

    private void onHostChanged(Observable.Subscription subscription, ContainerChange change) {
        updateParticipantCount();
        updateHostInfo();
    }

    private void updateHostInfo() {
        PartySession partySession = partyState.getPlayer();
        if (partySession == null)
            return;

        // Without a session or a host nothing changes, and the previously bound host stays on
        // screen.
        PartyParticipant host = partySession.getParticipants().getHost();
        if (host == null)
            return;

        currentHosts = Option.some(host);
        // The host is stored and passed on as playback source on every update, even when the views
        // are not rebound.
        getBaseActivity().setPlaybackSource(Option.some(host));

        // Only the first host ever bound goes through here; later host changes reach the views
        // through refreshHostProfiles.
        if (!currentHostIds.isPresent())
            bindHostInfo(host);
    }


    private void bindHostInfo(PartyParticipant host) {
        if (host == null)
            return;

        // Picture, follow button, pill colour, name click target and the pill reveal run only for
        // a profile id different from the bound one; the name and verified badge below update on
        // every call.
        if (currentHostIds.isEmpty() || !currentHostIds.contains(host.getProfileId())) {
            djProfilePicture.bind(host.getProfileId(), PanelScreen.PARTY_INFO);
            chatPillFollowButton.bindUser(host.getProfileId(), ShareSource.PARTY_INFO);
            currentHostIds = Option.some(host.getProfileId());

            int color = SongColors.getSongColor(host);
            ViewStyler.setRoundedBackground(pillLayout, color, color);

            // The listener captures this host, so the name keeps opening this profile until a
            // different id is bound.
            verifiedTvHostName.setOnClickListener((View v) -> ProfileActivity.createIntent(getHostActivity(), host.getProfileId()).start());

            ViewAnimations.show(pillLayout);
        }

        verifiedTvHostName.setText(host.name());
        verifiedTvHostName.setVerified(host.isVerified());

    }

    private void onSyncCompleted() {
        resetResyncButton();
        PartyPlayerActivity activity = getPartyPlayerActivity();
        // Auto sync is re-enabled only when the player activity is available; the button is reset
        // either way.
        if (activity != null)
            activity.enableAutoSync();
    }

    private void resetResyncButton() {
        // A detached screen skips the update; the button is reset on the next successful or failed
        // sync instead.
        if (isDetached())
            return;

        btResync.stopImageAnimation();
        btResync.setAlpha(1.0f);
        btResync.setTextFormatted(R.string.player_button_resync);
        btResync.setEnabled(true);
        // Reinstalling the listener is what makes the button and triggerResync work again after
        // showResyncLoading removed it.
        btResync.setOnClickListener((View v) -> onResyncClicked(v));
    }

    private void updateParticipantCount() {
        PartySession partySession = partyState.getPlayer();
        if (partySession == null)
            return;

        int participantCount = partySession.getParticipants().getPendingItemCount();
        btParticipants.setText(String.valueOf(participantCount));

        int previousCount = lastParticipantCount;
        // Feedback fires only on growth from a known baseline to at most 10: 3 to 4 pulses,
        // vibrates and plays the sound; from -1 to 5, 10 to 12, or 6 to 4 it stays silent. The
        // count is recorded in every case.
        if (participantCount > previousCount && previousCount != -1 && participantCount <= 10) {
            pulseView(btParticipants);
            vibratePattern();
            playNewParticipantSound();
        }

        lastParticipantCount = participantCount;
    }

    private void pulseView(View view) {
        // Total effect lasts 200 ms: the view grows from 100% to 150% in the first 100 ms, and the
        // second animation, delayed by 100 ms, shrinks it back from its centre.
        ScaleAnimation scaleUp = new ScaleAnimation(
                1.0f, 1.5f, // scale up to 150% on the x and y axis
                1.0f, 1.5f,
                Animation.RELATIVE_TO_SELF, .5f, // and make it scale from the center
                Animation.RELATIVE_TO_SELF, .5f);
        scaleUp.setDuration(100L);
        ScaleAnimation scaleDown = new ScaleAnimation(
                1.5f, 1.0f, // then back down to 100%
                1.5f, 1.0f,
                Animation.RELATIVE_TO_SELF, .5f, // and make it scale from the center
                Animation.RELATIVE_TO_SELF, .5f);
        scaleDown.setDuration(100L);
        scaleDown.setStartOffset(100L);

        // Passing true makes the set's interpolator apply to both animations, so both run
        // linearly.
        AnimationSet set = new AnimationSet(true);
        set.setInterpolator(new LinearInterpolator()); // or some other interpolator in case you don't want this one
        set.addAnimation(scaleUp);
        set.addAnimation(scaleDown);

        view.startAnimation(set);
    }

    private void vibratePattern() {
        // A repeat index of -1 plays the pattern once.
        if (vibrator != null && vibrator.hasVibrator())
            vibrator.vibrate(
                    VibrationPatterns.PATTERN_DOUBLE
                    , -1);
    }

    private void playNewParticipantSound() {
        // MediaPlayer.create returns null when the player cannot be created, so the sound is
        // skipped; otherwise the player releases itself when playback completes.
        MediaPlayer mp = MediaPlayer.create(getActivity(), R.raw.participant_entered);
        if (mp != null) {
            mp.setOnCompletionListener(MediaPlayer::release);
            mp.setVolume(1.f, 1.f);
            mp.start();
        }
    }

    private void requestRecordPermission() {
        AnalyticsReporter.getInstance().reportPromptShowMicrophonePermission();
        // Request code 1018 is what onRequestPermissionsResult matches to resume the resync.
        requestPermissions(new String[] { Manifest.permission.RECORD_AUDIO },
                1018);
    }

    private void showSyncStartedToast() {
        Toast.makeText(AmpApplication.getContext(),
                R.string.self_starting_resync, Toast.LENGTH_LONG)
                .show();
    }

    private void handleAutoSyncError(Exception error) {
        logSyncFailure(error);
    }

    private void handleManualSyncError(Exception error) {
        logSyncFailure(error);
    }

    /**
     * Only a DorneRaException carries a SyncStatus. Any other exception is logged, and the
     * button is reset directly.
     */
    private void logSyncFailure(Exception error) {
        Logger.error("PartyInfoFragment", "AutoSync request failed", error);
        if (error instanceof DorneRaException) {
            handleSyncResult(((DorneRaException) error).getFailure());
        } else {
            resetResyncButton();
        }
    }

    private void handleSyncResult(SyncStatus status) {

        // The button is reset first, so it is usable again even when the status turns out to be
        // none.
        resetResyncButton();

        if (status.isNone())
            return;

        SyncStatus.SyncCause cause = status.getCause();
        SyncStatus.SyncReason reason = status.getReason();

        // Each of these causes shows exactly one toast; any other cause shows none.
        switch (cause) {
            case HOST_ALONE: {
                Toast
                        .makeText(AmpApplication.getContext(),
                                R.string.resync_failed_alone,
                                Toast.LENGTH_LONG)
                        .show();
                break;
            }
            case EVERYONE_ON_BT: {
                Toast
                        .makeText(AmpApplication.getContext(),
                                R.string.resync_failed_all_bt,
                                Toast.LENGTH_LONG)
                        .show();
                break;
            }
            case NO_REF_AVAILABLE: {
                Toast
                        .makeText(AmpApplication.getContext(),
                                R.string.resync_failed_no_ref,
                                Toast.LENGTH_LONG)
                        .show();
                break;
            }
            case REQUEST_FAILED:
                Toast
                        .makeText(AmpApplication.getContext(),
                                R.string.resync_failed,
                                Toast.LENGTH_LONG)
                        .show();
                break;
        }

        // A manual resync reason also opens the manual sync dialog on top of any toast; other
        // reasons add nothing.
        switch (reason) {
            case MANUAL_RESYNC:
                getBaseActivity().showManualSyncDialog();
                break;
        }
    }

    private void updatePillState() {
        // Checks run in order: a live session for the host gives green "live", offline mode gives
        // orange "mobile", an offline configuration gives gray "offline", and anything else gives
        // red "syncing" with a pulse. A guest in a live, online, non-offline session therefore
        // sees red syncing.
        if (isSessionActive() && partyState.getRole() == PartyRole2.HOST) {
            setPillColor(R.color.android_green_dark);
            tvPill.setText(R.string.player_header_live);
            stopPillAnimation();
        } else if (isLocalPlaybackActive()) {
            setPillColor(R.color.sync_pill_orange);
            tvPill.setText(R.string.player_header_mobile);
            stopPillAnimation();
        } else if (!OnlineConfigurationManager.getInstance().getConfiguration().online()) {
            setPillColor(R.color.gray);
            tvPill.setText(R.string.player_header_offline);
            stopPillAnimation();
        } else {
            setPillColor(R.color.brand_red);
            tvPill.setText(R.string.player_header_syncing);
            // The pulse handle is created once and restarted afterwards, so repeated syncing
            // updates reuse it.
            if (pillAnimator == null) {
                pillAnimator = ViewAnimations.startPulse(viPill);
            } else {
                pillAnimator.restart();
            }
        }
    }

    private boolean isSessionActive() {

        PartySession partySession = partyState.getPlayer();
        // Live status requires both a session and a current party; missing either counts as
        // inactive.
        return partySession != null && partySession.getCurrentParty() != null &&
                partySession.getCurrentParty().isLive();

    }

    private boolean isLocalPlaybackActive() {

        PartySession partySession = partyState.getPlayer();
        return partySession != null && partySession.getMetadata().isOfflineMode();

    }

    private void setPillColor(int colorId) {
        // SRC_ATOP keeps the oval shape and replaces only its colour.
        viPill.getBackground().setColorFilter(
                getContext().getResources().getColor(colorId),
                PorterDuff.Mode.SRC_ATOP
        );
    }

    private void updatePlaylistAvailability() {
        // An unplayable current song dims the queue area to 30% and disables its icon; a playable
        // one restores full opacity and enables it.
        boolean missing = !isCurrentSongInQueue();
        flPlaylist.setAlpha(missing ? 0.3f : 1.0f);
        ivPlaylist.setEnabled(!missing);
    }

    private void updatePlaylistAnimation() {
        // The pulse runs only while the player UI is in the WAITING state; any other state, or no
        // player, stops it.
        if (hasWaitingRequest()) {
            playlistAnimator.restart();
        } else {
            stopPlaylistAnimation();
        }
    }

    private void updateResyncVisibility() {
        // While the toggle is visible in CHAT state the resync button is hidden, whatever the
        // party or experiment say.
        if (btnchatVideoToggle.getVisibility() == View.VISIBLE &&
            btnchatVideoToggle.getToggleState() == ChatVideoToggleButton.ToggleState.CHAT) {
            btResync.setVisibility(View.GONE);
            return;
        }
        boolean globalParty = partyState
                .observeCurrentParty()
                .map(PartyInfo::global)
                .orElse(false);

        boolean featureAvailable = ExperimentsProvider.getInstance()
                .getExperiments()
                .multiDeviceAutoSyncEnabled();

        // The button shows only for a party that is not global with auto sync enabled: a global
        // party, or the experiment off, hides it. A missing current party counts as not global.
        if (!(!globalParty && featureAvailable)) {
            btResync.setVisibility(View.GONE);
        } else {
            // Analytics, the layout transition and the tutorial run only on the change from hidden
            // to visible, not on every update.
            if (btResync.getVisibility() != View.VISIBLE) {
                AnalyticsReporter.getInstance().reportPromptButtonResync();
                btResync.setVisibility(View.VISIBLE);

                LayoutTransition layoutTransition = new LayoutTransition();
                layoutTransition.enableTransitionType(LayoutTransition.CHANGING);
                btResync.setLayoutTransition(layoutTransition);

                showResyncTutorial();
            }
        }
    }

    private void showResyncTutorial() {

        // The tutorial is queued only when the user is not tracking and tutorials are enabled.
        if (!user.isTracking() && ExperimentsProvider.getInstance()
                .getExperiments()
                .tutorialEnabled()) {

            TapTargetOverlay overlay = new TapTargetOverlay(
                    btResync,
                    getString(R.string.re_sync_tutorial_title),
                    getString(R.string.re_sync_tutorial_subtitle),
                    getActivity()
            );

            // The target radius is half the button's width, converted from pixels to dp.
            overlay.withTargetRadius(DeviceUtils2.pxToDp(btResync.getWidth(), getResources()) / 2);
            overlay.addShowListener(this::onTutorialSkipped);
            overlay.addClickListener(this::onTutorialAction);

            overlayManager.enqueue(overlay);
        }
    }

    private void onTutorialSkipped(TapTargetOverlay tutorial) {
        user.setShowBadges(true);
    }

    private void onTutorialAction(TapTargetOverlay tutorial) {
        // Tapping the tutorial target goes through triggerResync, so it acts only if the button
        // currently has its listener.
        triggerResync();
    }

    private void showResyncLoading() {
        if (isDetached())
            return;

        // Removing the listener first means taps during loading are ignored until
        // resetResyncButton restores it.
        btResync.setOnClickListener(null);
        btResync.startImageAnimation();
        btResync.setEnabled(false);
        btResync.setAlpha(0.3f);
        btResync.setTextFormatted(R.string.player_button_resync_loading);
    }

    private void setupPermissionActions() {
        PartyPlayerActivity playerActivity = getPartyPlayerActivity();
        // The dialog appears only with a player activity on Android 6.0 or later, where runtime
        // permissions apply; otherwise the resync silently stops.
        if (playerActivity == null || !DeviceUtils2.isMarshmallowOrLater())
            return;

        playerActivity.showMicPermissionDialog(this::onSettingsClicked,
                this::onPermissionClicked);
    }

    private void observePlaylistState(PartyController controller) {
        subscriptions.add(controller.getPlayer()
                .getPlayerChanges()
                .observeOn(MainThreadDispatcher.create())
                .subscribe((subscription, player) -> onPlaylistStateChanged(subscription, player))
        );
    }

    private void observePlaylistLoading(PartyController controller) {
        subscriptions.add(controller.getPlayer()
                .getPlayerChanges()
                .observeOn(MainThreadDispatcher.create())
                .subscribe((subscription, pm) -> onPlaylistLoading(subscription, pm))
        );
    }

    // Pulses the playlist button once the first song starts loading, then stops listening.
    private void onPlaylistLoading(Observable.Subscription subscription,
                                   PlayerUIManager playerManager) {
        // Only a LOADING update with player info while playing qualifies; other updates keep the
        // subscription alive.
        if (playerManager.getState() == PlayerUIManager.UiState.LOADING &&
                playerManager.getPlayerInfo() != null &&
                isPlaylistPlaying()) {

            stopPlaylistAnimation();

            // The queue area pulses five times when the song now loading is not playable.
            if (!isCurrentSongInQueue())
                ViewAnimations.pulseScaleRepeat(flPlaylist, 1.5f, 5);

            // Cancelling here makes this a one-time reaction to the first qualifying loading
            // event.
            subscription.cancel();
        }
    }

    private boolean hasWaitingRequest() {

        // No party controller or no player means nothing is waiting, so the playlist pulse stops.
        Option<PartyController> playerService = partyState.observeErrors();
        if (playerService.isEmpty())
            return false;

        PlayerUIManager player = playerService.get().getPlayer();
        if (player == null)
            return false;

        return player.getState() == PlayerUIManager.UiState.WAITING;
    }

    private boolean isPlaylistPlaying() {
        return partyState.getPlayer() != null &&
                partyState.getPlayer().getPlayerController().isPlaying();
    }

    private boolean isCurrentSongInQueue() {
        // With no current song progress, null is passed to isPlayable.
        Song currentSongInfo = partyState.observeMessages()
                .map(SongProgress::getSong)
                .orNull();

        return playlistService.isPlayable(currentSongInfo);
    }

    private void stopPlaylistAnimation() {
        if (playlistAnimator != null)
            playlistAnimator.cancel();
    }

    private void stopPillAnimation() {
        if (pillAnimator != null) {
            pillAnimator.cancel();
        }
    }

    private void openAppSettings() {
        Context context = getContext();
        if (context == null)
            return;

        // Opens this app's details page in system settings; code 1019 is what onActivityResult
        // checks when the user comes back.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 1019);
    }

    private void onPermissionClicked(View view) {
        requestRecordPermission();
    }

    private void onSettingsClicked(View view) {
        openAppSettings();
    }

    public void refreshPartyPlayer() {
        Option.some(getPartyPlayerActivity())
                .forEach(PartyPlayerActivity::dismissVideoFragment);
    }

    private void startResync() {
        // Without a party handle no resync is attempted and the button stays as it is.
        app.party.PartySession partyHandle = partyState.observeHosts()
                .orNull();

        if (partyHandle == null)
            return;

        SyncStatus status = partyHandle
                .getPlayer()
                .getSyncStatus();

        // An existing non-none status is reported right away through handleSyncResult instead of
        // starting a new sync.
        if (!status.isNone()) {
            handleSyncResult(status);
            return;
        }

        // Without the microphone the request is shown; a grant later re-enters startResync from
        // onRequestPermissionsResult.
        if (!hasRecordPermission()) {
            requestRecordPermission();
            return;
        }

        // Loading is shown before the manual sync starts, and subscribeToManualSync adds the
        // started toast.
        showResyncLoading();
        subscribeToManualSync(partyHandle.getPlayer().startManualSync());
    }

    private void onAutoSyncConfigChanged(Observable.Subscription subscription,
                                         ExperimentsProvider provider) {
        updateResyncVisibility();
    }

    private void onVideoToggleClicked(ChatVideoToggleButton.ToggleState state) {
        // A user tap opens video fullscreen, whereas switchToChat opens it without fullscreen.
        toggleChatVideo(true);
    }

    public void switchToChat() {
        toggleChatVideo(false);
    }

    private void toggleChatVideo(boolean fullscreen) {
        if (btnchatVideoToggle == null)
            return;

        // CHAT state shows the video fragment and reports false; any other state dismisses it and
        // reports true.
        if (btnchatVideoToggle.getToggleState() == ChatVideoToggleButton.ToggleState.CHAT) {
            AnalyticsReporter.getInstance().reportVideoChatToggleTapped(false);
            getPartyPlayerActivity().showVideoFragment(fullscreen);
        } else {
            AnalyticsReporter.getInstance().reportVideoChatToggleTapped(true);
            getPartyPlayerActivity().dismissVideoFragment();
        }

        // The resync button's visibility depends on the toggle, so it is recomputed after every
        // toggle action.
        updateResyncVisibility();
    }
}

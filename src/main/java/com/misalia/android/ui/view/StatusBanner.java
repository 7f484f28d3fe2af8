/*
 * Renders a one-line status strip for the party screen. It tracks the party, music playability and
 * connectivity, and shows at most one ConnectionIssue at a time. Every watched event calls
 * updateBannerStatus, which picks the issue by fixed priority and stores it in statusSubject. The
 * activity-scoped observer of statusSubject then restyles the view, reports analytics and informs
 * the optional listener. Subscriptions are opened in onAttachedToWindow and its session-start
 * callback, all go into one DisposableBag, and are cancelled on detach. Tapping the banner acts on
 * the current issue.
 */
package com.misalia.android.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.account.AndroidAuthManager;
import com.misalia.android.common.AppSessionState;
import com.misalia.android.common.helpers.DeviceUtils2;
import com.misalia.android.common.navigation.IntentBuilder;
import com.misalia.android.common.navigation.Navigator;
import com.misalia.android.party.ConnectionState;
import com.misalia.android.party.PartyRole2;
import com.misalia.android.party.PlayerService;
import com.misalia.android.livedata.ResultMutableLiveData;
import com.misalia.android.ui.activity.AmpBaseActivity;
import com.misalia.android.ui.activity.ZalreTorSettingsActivity;
import com.misalia.android.ui.activity.StartedStateActivity;
import com.misalia.android.ui.view.overlay.dialog.OverlayDialog;
import com.misalia.android.ui.view.v1.OverlayQueue;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.music.MusicService;
import com.dralanor.scratch.listeners.Observable;

import javax.inject.Inject;

import app.connection.InternetState;
import app.connection.InternetStatusSource;
import app.music.availability.MusicAvailabilityPolicy;
import app.party.ui.PlayerUIManager;
import app.party.ui.SongProgress;
import app.shared.DisposableBag;
import app.shared.SharedContainerHolder;
import app.analytics.AnalyticsReporter;
import app.tracking.ConnectionIssue;
import app.async.Option;
import app.async.Unit;
import app.social.party.PartySession;
import app.music.loader.Cancellable;

public class StatusBanner extends FrameLayout {
    private final DisposableBag subscriptions = new DisposableBag();
    /**
     * Holds the latest chosen issue as an Option. The banner is drawn only from what its observer
     * receives, not directly inside updateBannerStatus.
     */
    private final ResultMutableLiveData<ConnectionIssue> statusSubject = new ResultMutableLiveData<>();
    /**
     * Taken from the shared container when the field is initialised, so it is usable before
     * dependency injection runs.
     */
    private final MusicAvailabilityPolicy partyState = SharedContainerHolder.sharedContainer().getInstance(MusicAvailabilityPolicy.class);
    /**
     * Field initialisers run after the FrameLayout constructor, so getContext() is already valid
     * here.
     */
    private final TextView statusText = new TextView(getContext());

    /**
     * The injected fields stay null until init's inject call, which runs from the constructor.
     */
    @Inject
    OverlayQueue dialogQueue;
    @Inject
    PlayerService musicManager;
    @Inject
    InternetStatusSource connectivity;
    @Inject
    AndroidAuthManager serviceSelector;
    @Inject
    AppSessionState stateHolder;

    private OnStatusChangeListener statusListener;

    /**
     * Only the two-argument constructor exists, which XML inflation uses.
     */
    public StatusBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void onPlaybackChanged(Observable.Subscription s, PlayerUIManager player) {
        updateBannerStatus();
    }

    private void onSessionStarted(Observable.Subscription s, PlayerService starterService) {
        // The session-level subscriptions start only once a session reaches STARTED, because the
        // player they read may not exist earlier.
        subscribePlaybackState(starterService.getPlayer());
        subscribeToServices();
        subscribePartyStatus();

        updateBannerStatus();
    }

    private void onPartyChanged(Observable.Subscription s, Unit unit) {
        updateBannerStatus();
    }

    private void onModeSelected(ConnectionIssue issue) {
        if (issue == ConnectionIssue.SPEAKER) {
            // observeServiceTypes is an Option, so a speaker dialog is queued only when a service
            // type is present.
            musicManager.observeServiceTypes().forEach(type -> showSpeakerDialog(type));
        } else if (musicManager.getRole() == PartyRole2.HOST) {
            // For any issue other than SPEAKER, only a host is sent to the settings activity;
            // SINGLE_TOP reuses it if it is already on top.
            IntentBuilder intentBuilder = Navigator.newAppIntentBuilder(ZalreTorSettingsActivity.class);
            intentBuilder.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intentBuilder.start();
        }
        // The click is reported for every issue, including ones that trigger no action.
        Option<MusicService.Type> type = musicManager.observeServiceTypes();
        AnalyticsReporter.getInstance().reportTopBannerClick(type.orNull(), issue);
    }

    private void enableService(MusicService.Type type, View view) {
        // Runs when the speaker dialog's neutral button is pressed and refreshes the given service
        // with the flag set to true.
        serviceSelector.refreshService(type, true);
    }

    private void onBannerClick(View view) {
        // Does nothing when no issue is current, so a click on a hidden banner has no effect.
        statusSubject.getResultValue().forEach(issue -> onModeSelected(issue));
    }

    private void bindStatusHandler(Option<ConnectionIssue> issueOption) {
        issueOption.match(new Option.Callbacks<ConnectionIssue>() {
            @Override
            public void onNone() {
                hideBanner();
            }

            @Override
            public void onSome(ConnectionIssue value) {
                // The analytics show event is reported before the banner is restyled.
                notifyStatusChanged(value);

                switch (value) {
                    case OFFLINE:
                        showOffline();
                        break;

                    case SPEAKER:
                        showSpeakerMode();
                        break;

                    case NO_INTERNET:
                        showNoInternet();
                        break;

                    case SYNCHRONIZATION_PROBLEM:
                        showSyncProblem();
                        break;
                }
            }
        });

        // The listener receives both some and none, so it also learns when the banner hides.
        if (statusListener != null) {
            statusListener.onStatusChanged(issueOption);
        }
    }

    private void notifyStatusChanged(ConnectionIssue value) {
        MusicService.Type type = musicManager.observeServiceTypes().orNull();
        AnalyticsReporter.getInstance().reportTopBannerShow(type, value);
    }

    private void updateStatusBarVisibility() {
        // Light status-bar styling needs Marshmallow or later. The call is the same for every
        // state, including hide.
        if (!DeviceUtils2.isMarshmallowOrLater()) return;

        Context context = getContext();
        if (context instanceof AmpBaseActivity) {
            AmpBaseActivity activity = (AmpBaseActivity) context;
            activity.setLightStatusBar(true);
        }
    }

    private void showSpeakerDialog(MusicService.Type type) {
        ServiceTheme theme = ServiceTheme.forService(type);
        String title = getResources().getString(theme.getTitleRes());
        String subtitle = getResources().getString(R.string.play_song_via_service, title);

        // The dialog carries the speaker_mode tag and a do-not-ask-again option, and is queued
        // through dialogQueue rather than shown directly.
        OverlayDialog.Builder builder = new OverlayDialog.Builder(
                getActivity(), "speaker_mode");
        builder.icon(theme.getIconRes());
        builder.titleRes(R.string.speaker_mode);
        builder.text(subtitle);
        builder.doNotAskAgainText();
        builder.neutralTextRes(R.string.enable_service);
        builder.neutralListener(view -> enableService(type, view));

        OverlayDialog dialog = builder.build();
        dialogQueue.enqueue(dialog);
    }

    private void showNoInternet() {
        setBackgroundResource(R.drawable.status_message_background);

        statusText.setVisibility(VISIBLE);
        statusText.setTextColor(Color.WHITE);
        statusText.setText(R.string.no_internet);

        updateStatusBarVisibility();
    }

    private void hideBanner() {
        // Resource id 0 removes the background.
        setBackgroundResource(0);
        statusText.setVisibility(GONE);
        updateStatusBarVisibility();
    }

    private void showOffline() {
        setBackgroundResource(R.drawable.status_message_background);

        statusText.setVisibility(VISIBLE);
        statusText.setTextColor(Color.WHITE);
        statusText.setText(R.string.no_host_in_party);

        updateStatusBarVisibility();
    }

    private void showSpeakerMode() {
        statusText.setVisibility(VISIBLE);
        // Speaker mode is the one state drawn as black text on the accent colour; the other issues
        // use white text on status_message_background.
        setBackgroundResource(R.color.accent_color);
        statusText.setTextColor(Color.BLACK);
        statusText.setText(R.string.speaker_mode);

        updateStatusBarVisibility();
    }

    private void showSyncProblem() {
        setBackgroundResource(R.drawable.status_message_background);

        statusText.setVisibility(VISIBLE);
        statusText.setTextColor(Color.WHITE);
        statusText.setText(R.string.sync_problem);

        updateStatusBarVisibility();
    }

    private boolean isServiceFailed() {
        // Empty Option stages collapse to FALSE, so with no host the sync is never treated as
        // failed.
        return musicManager.observeHosts()
                .map(party -> party.getPlayerService())
                .map(syncHandler -> syncHandler.getSyncState())
                .map(state -> state == PartySession.SyncState.FAILED)
                .orElse(Boolean.FALSE);
    }

    private StartedStateActivity getActivity() {
        // The view's context must be a StartedStateActivity or this cast throws
        // ClassCastException.
        return (StartedStateActivity) getContext();
    }

    private void init() {
        AmpApplication.getAppComponent().inject(this);
        // The observer is tied to the activity, so banner updates are delivered under that
        // activity's lifecycle.
        statusSubject.observeResult(getActivity(), status -> bindStatusHandler(status));

        statusText.setGravity(Gravity.CENTER);
        // getDimension returns a float; the cast truncates it to whole pixels.
        statusText.setHeight((int) getResources().getDimension(R.dimen.status_banner_hight));
        addView(statusText);

        //To help with Android Studio interface designer
        if (isInEditMode()) {
            // In the layout editor nothing is injected or subscribed, so a fixed offline banner is
            // drawn as a preview.
            showOffline();
        } else {
            hideBanner();
            // The click handler is set only outside edit mode.
            setOnClickListener(e -> onBannerClick(e));
        }
    }

    private void subscribeConnectivity() {
        subscriptions.add(connectivity
                .getStateObservable()
                .subscribeWith(state -> onConnectivityChanged(state)));
    }

    private void subscribePlaybackState(PartySession player) {
        subscriptions.add(player.getCurrentParty()
                .observeReady()
                .subscribe((s, p) -> onPlayerStateUpdated(s, p)));
    }

    private void subscribeToServices() {
        musicManager.observeErrors()
                .map(party -> party.getPlayer())
                .forEach(player -> subscribeToQueue(player));
    }

    private void subscribePartyStatus() {
        // map is used for its side effect: when a host exists, observePartyMode subscribes to its
        // sync states and puts the handle into subscriptions. The mapped value is thrown away.
        musicManager.observeHosts()
                .map(party -> party.getPlayerService())
                .map(syncHandler -> syncHandler.getSyncStates())
                .map(this::observePartyMode);
    }

    private boolean isHostOffline() {
        PartySession player = musicManager.getPlayer();
        // Each link is null-checked, so no player or no current party counts as not offline.
        return player != null
                && player.getCurrentParty() != null
                && player.getCurrentParty().isDisconnected();
    }

    private void onConnectivityChanged(InternetState event) {
        updateBannerStatus();
    }

    private void onPlayerStateUpdated(Observable.Subscription s, Boolean isPlaying) {
        updateBannerStatus();
    }

    private void subscribeToQueue(PlayerUIManager player) {
        subscriptions.add(player.getPlayerChanges().subscribe((s, p) -> onPlaybackChanged(s, p)));
    }

    private Cancellable observePartyMode(app.async.Observable<PartySession.SyncState> modeChanged) {
        // The handle is added to the bag so onDetachedFromWindow cancels it with the rest. It is
        // also returned for the map call in subscribePartyStatus.
        Cancellable subscription = modeChanged.subscribeWith(event -> onModeUpdated(event));
        subscriptions.add(subscription);
        return subscription;
    }

    private void onModeUpdated(PartySession.SyncState event) {
        updateBannerStatus();
    }

    public void updateBannerStatus() {
        // A null song is passed to isPlayable when no progress message is present.
        Song song = musicManager
                .observeMessages()
                .map(SongProgress::getSong)
                .orNull();

        boolean isServiceAvailable = partyState.isPlayable(song);
        boolean isHost = musicManager.getRole() == PartyRole2.HOST;

        // Priority: a failed sync, then an offline host (host only), then speaker mode (guest
        // whose song is playable), then no internet. For example, a guest with a playable song and
        // no connection gets SPEAKER, because that test comes before the connectivity check.
        Option<ConnectionIssue> currentStatus =
                isServiceFailed() ?
                        Option.some(ConnectionIssue.SYNCHRONIZATION_PROBLEM) :
                        isHostOffline() && isHost ?
                                Option.some(ConnectionIssue.OFFLINE) :
                                !isHost && isServiceAvailable ?
                                        Option.some(ConnectionIssue.SPEAKER) :
                                        connectivity.isOffline() ?
                                                Option.some(ConnectionIssue.NO_INTERNET) :
                                                Option.none();

        statusSubject.setResult(currentStatus);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // single() limits this to the first STARTED state, so onSessionStarted subscribes once per
        // attach.
        subscriptions.add(musicManager
                .stateChanged()
                .filter(s -> s.getConnectionState() == ConnectionState.STARTED)
                .single()
                .subscribe((s, service) -> onSessionStarted(s, service)));

        subscriptions.add(partyState.onChange().subscribe((s, unit) -> onPartyChanged(s, unit)));
        subscribeConnectivity();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels every subscription added on attach and on session start, so a detached banner
        // stops updating.
        subscriptions.cancel();
    }

    public void setOnStatusChangeListener(OnStatusChangeListener statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * Told of every change of the chosen issue, whether some or none.
     */
    public interface OnStatusChangeListener {
        void onStatusChanged(Option<ConnectionIssue> status);
    }
}

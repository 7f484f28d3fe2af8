/*
 * Base activity for finding music that reads the chosen music service from the launching intent
 * and hosts a sliding panel holding the player-controls fragment. A tapped item either starts
 * playback or opens a browse screen. Playback attaches observers to the player's state and event
 * streams; these are cancelled before any new subscription and in onStop, so at most one pair is
 * live. Player visibility follows whether the session is active and switches container visibility,
 * translation, shadow and bottom padding together. setupPlayerControls reads session, so
 * subclasses call it after their injection step in onCreate, as BrowseAllMusicActivity does.
 */
package com.misalia.android.music;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.InjectView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.misalia.core.ServiceError;
import com.misalia.core.analytics.AnalyticsTracker;
import com.misalia.core.model.MusicService;
import com.misalia.core.model.PlayOrder;
import com.misalia.core.model.PlayState;
import com.misalia.core.model.SearchType;
import com.misalia.core.model.ServiceChoice;
import com.misalia.core.services.session.SessionManager;
import com.misalia.core.services.player.Player;
import com.misalia.android.AmpBaseActivity;
import com.misalia.android.common.ActivityCallbacks;
import com.misalia.android.common.ConfirmDialogBuilder;
import com.misalia.android.common.LoadingShareView;
import com.misalia.android.common.Navigator;
import com.misalia.android.common.ServiceSwitcherMenu;
import com.misalia.android.common.StreamIconResolver;
import com.misalia.android.common.stream.StreamEventListener;
import com.misalia.android.login.LoginIntentFactory;
import com.misalia.android.player.PlayerControlsFragment;
import com.misalia.android.player.TransitionStyle;
import com.misalia.android.stream.StreamService;
import com.dralanor.coffeeshop.util.thread.HandlerUtil;
import com.dralanor.scratch.core.event.Subscription;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseFindMusicActivity extends AmpBaseActivity implements ActivityCallbacks, RevealAnimator, SearchClickListener {

    @InjectView(R.id.listMusicPanel) SlidingUpPanelLayout slidingUpPanel;

    @InjectView(R.id.playerFrameContainer) ViewGroup fragmentContainer;
    @InjectView(R.id.layoutActivityContainer) RelativeLayout layoutActivityContainer;

    protected MusicService musicService;
    protected StreamIconResolver serviceManager;

    /**
     * Each subscription is null when not subscribed, so the cancel helpers can be called any
     * number of times.
     */
    private Subscription playerStateSubscription;
    private Subscription playerSubscription;
    private Subscription sessionSubscription;

    /**
     * Created or recovered in setupPlayerControls; onStart and updateOverlayVisibility dereference
     * it, so it must be set before they run.
     */
    private PlayerControlsFragment playerControlsFragment;
    /**
     * Non-null only while setLoadingVisible has a dialog open, which keeps a second one from
     * stacking on top.
     */
    private MaterialDialog loadingDialog;

    /**
     * Same pattern as loadingDialog, managed by setInfoDialogVisible.
     */
    private MaterialDialog infoDialog;

    Player player;
    SessionManager session;
    Navigator serviceSwitcher;

    FrameLayout expandedOverlay;

    /**
     * Panel state restored whenever the player is hidden or first set up.
     */
    private final SlidingUpPanelLayout.PanelState defaultPanelState = SlidingUpPanelLayout.PanelState.COLLAPSED;

    /**
     * Set by playOrBrowse when a play starts; onStart then shows the player and toggles the panel
     * instead of collapsing it.
     */
    protected boolean shouldRefresh = false;

    /**
     * Registered with the stream service on each connect in onStreamServiceConnected.
     */
    private StreamEventListener streamListener = new ActivityStreamListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before StreamIconResolver.forService, which is given the musicService that this
        // step sets.
        readMusicService();
        setupViews();
        serviceManager = StreamIconResolver.forService(musicService);
    }

    @Override
    public void showLoadingWithMessage(String message) {
        AnalyticsTracker.getInstance().trackLoadingShown();
        // The loading view is shown at once with a fade, and DelayedLoadingTask is posted to run
        // 500 ms later with the same message.
        showLoading(true, message, TransitionStyle.FADE);
        HandlerUtil.postDelayed(new DelayedLoadingTask(this, message), 500L);
    }

    public void hideLoading(int transitionStyle) {
        showLoading(false, (String) null, transitionStyle);
    }

    @Override
    public void onRefresh() {
        reloadContent();
    }

    @Override
    public void setPanelState(SlidingUpPanelLayout.PanelState state) {
        slidingUpPanel.setPanelState(state);
    }

    protected void setupPlayerControls(Bundle savedInstanceState) {
        // A null bundle means a fresh start, so the fragment is added. After recreation Android
        // restores added fragments itself, so it is only looked up by its tag, and adding it again
        // would give a duplicate.
        if (savedInstanceState == null) {
            playerControlsFragment = new PlayerControlsFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.playerFrameContainer, playerControlsFragment,
                "playerControlsFragment").commit();
            slidingUpPanel.setPanelState(defaultPanelState);
        } else {
            playerControlsFragment = (PlayerControlsFragment)  getSupportFragmentManager().findFragmentByTag("playerControlsFragment");
        }

        // The player shows only when a session exists and is active.
        setPlayerVisible(session.getSession() != null && session.getSession().isActive());
    }

    /**
     * Hiding also collapses the panel. With mobile_player_height at 168 px, hiding sets
     * translationY to 168 and bottom padding to 0; showing sets translationY to 0 and padding to
     * 168.
     */
    protected void setPlayerVisible(boolean visible) {
        if (!visible) {
            slidingUpPanel.setPanelState(defaultPanelState);
        }
        int height = getResources().getDimensionPixelSize(R.dimen.mobile_player_height);

        if (visible) {
            fragmentContainer.setVisibility(View.VISIBLE);
        } else {
            fragmentContainer.setVisibility(View.INVISIBLE);
        }
        fragmentContainer.setTranslationY(visible ? 0 : height);

        setShadowVisible(visible);

        setContainerPadding(visible);
    }

    protected void setContainerPadding(boolean visible) {
        // Bottom padding equal to the player height keeps the content from sitting under the
        // visible player bar.
        layoutActivityContainer.setPadding(0, 0, 0, visible ? getResources().getDimensionPixelSize(R.dimen
            .mobile_player_height) : 0);
    }

    protected void setShadowVisible(boolean visible) {
        slidingUpPanel.setShadowHeight(visible ?
            getResources().getDimensionPixelSize(R.dimen.panel_shadow_height) : 0);
    }

    @Override
    public void updateOverlayVisibility() {
        // The overlay is looked up in the fragment's view on each call, so that view must already
        // exist; if the overlay is absent nothing changes.
        expandedOverlay = (FrameLayout) playerControlsFragment.getView().findViewById(R.id.expandedOverlay);
        if (expandedOverlay != null) {
            if (SlidingUpPanelLayout.PanelState.EXPANDED == getPanelState()) {
                expandedOverlay.setVisibility(View.VISIBLE);
            } else {
                expandedOverlay.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public SlidingUpPanelLayout.PanelState getPanelState() {
        // Returns null before the views are injected or after reset.
        return slidingUpPanel == null ? null : slidingUpPanel.getPanelState();
    }

    @Override
    public void setPanelSlideListener(SlidingUpPanelLayout.PanelSlideListener listener) {
        // The listener is wrapped in a PanelSlideWrapper that holds this activity, not registered
        // as is.
        slidingUpPanel.setPanelSlideListener(wrapPanelSlideListener(listener));
    }

    @Override
    public void setDragView(View dragView) {
        // Guarded because the panel field is null before injection and after reset.
        if (slidingUpPanel != null) {
            slidingUpPanel.setDragView(dragView);
        }
    }

    @Override
    public void onItemTypeSelected(SearchType searchType) {
    }

    // Falls back to SoundCloud when the intent carries no music service.
    private void readMusicService() {
        Serializable result = null;

        if (getIntent().getExtras() != null) {
            result = getIntent().getExtras().getSerializable("music_service");
        }
        // A missing extra, or one that is not a MusicService, leaves musicService unchanged.
        if (result != null && result instanceof MusicService) {
            musicService = (MusicService) result;
        }
        if (musicService == null) {
            musicService = MusicService.SOUNDCLOUD;
        }
    }

    protected boolean shouldShowSpeedtest() {
        // Both flags default to false when the extra is absent.
        return getIntent().getBooleanExtra("with_speedtest", false);
    }

    protected boolean shouldOpenMenu() {
        return getIntent().getBooleanExtra("open_menu", false);
    }

    protected void handleServiceErrors(List<ServiceError> serviceErrors) {
        // Errors are scanned in order and the first credential or session error ends the method.
        // For a list holding an unknown code followed by missing_service_credentials, login opens
        // with request code 262 and the unknown error is never shown. An empty list reaches
        // showServiceErrors with nothing in it.
        for (ServiceError serviceError : serviceErrors) {
            if ("missing_service_credentials".equals(serviceError.getCode())
                || "invalid_music_service_credentials".equals(serviceError.getCode())) {
                final Intent intent = LoginIntentFactory.createIntent(this, MusicService.fromId(serviceError.getServiceId()),
                    session.getSession(), true, true);
                // When no login intent can be built, no screen opens but the method still returns.
                if (intent != null) {
                    startActivityForResult(intent, 262);
                    overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.fade_out);
                }
                if ("invalid_music_service_credentials".equals(serviceError.getCode())) {
                    // For invalid credentials only this one error is shown, alongside the login
                    // screen.
                    List<ServiceError> errors = new ArrayList<ServiceError>();
                    errors.add(serviceError);
                    showServiceErrors(errors);
                }
                return;
            } else if ("session_not_found".equals(serviceError.getCode())
                || "client_not_found_in_session".equals(serviceError.getCode())) {
                handleSessionLost();
                return;
            }
        }
        showServiceErrors(serviceErrors);
    }

    public void playOrBrowse(LoginClickListener item, PlayOptions playOptions) {
        // Users and followed users open a browse screen with request code 3054; every other type
        // is played.
        if (item.getType() != SearchType.USER
            && item.getType() != SearchType.FOLLOWED_USER) {
            // Plays are always recorded as shuffle order with the current service id.
            AnalyticsTracker.getInstance().trackPlay(item.getType(), PlayOrder.SHUFFLE, musicService.getId());
            // subscribeAndPlay runs in both branches; only the error message, shouldRefresh and
            // the loading dialog depend on isSourceChanging.
            if (isSourceChanging()) {
                showErrorMessage(R.string.error_changing_stream_source);
            } else {
                shouldRefresh = true;
                setLoadingVisible(true);
            }
            subscribeAndPlay(item, playOptions);
        } else {
            startActivityForResult(BrowseMusicActivity.createIntent(this, musicService, item.getId(),
                item.getName(), item.getImageUrl(), false, false, false), 3054);
        }
    }

    public void subscribeAndPlay(final LoginClickListener item, final PlayOptions playOptions) {
        final RevealAnimator animator = item.getRevealAnimator();

        // Earlier observers are cancelled first so they don't stack, and the new ones are attached
        // before play is called so they are in place when playback starts.
        unsubscribePlayer();
        playerStateSubscription = player.stateChanges().subscribe(new PlayStateObserver(this, item, playOptions));
        playerSubscription = player.events().subscribe(new PlayerEventObserver(this, item, animator, playOptions));
        // Local collections that are not a single song are played through their track list.
        if (MusicService.LOCALDEVICESTREAM.equals(item.getMusicService())
            && SearchType.SONG != item.getMusicItem().getType()) {
            player.play(item.getMusicItem().getTracks(), true);
        } else {
            player.play(item.getMusicItem(), true);
        }
    }

    public void unsubscribePlayer() {
        if (playerStateSubscription != null) {
            playerStateSubscription.cancel();
            playerStateSubscription = null;
        }
        if (playerSubscription != null) {
            playerSubscription.cancel();
            playerSubscription = null;
        }
    }

    @Override
    public void playItem(LoginClickListener item) {
        // Whether the session is already active is passed to PlayOptionsImpl.
        boolean playing = getSession() != null && getSession().isActive();
        PlayOptions playOptions = new PlayOptionsImpl(this, playing);
        playOrBrowse(item, playOptions);
    }

    @Override
    protected void onStart() {
        // In the else branch the panel is collapsed on both sides of setPlayerVisible, which
        // itself collapses only when hiding, so the panel ends collapsed whether the player is
        // shown or not.
        super.onStart();
        if (shouldRefresh) {
            setPlayerVisible(true);
            if (getSession() != null) {
                getSession().setActive(true);
            }
            // Needs playerControlsFragment, so setupPlayerControls must have run in onCreate.
            playerControlsFragment.togglePanel();
        } else {
            slidingUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            setPlayerVisible(session.getSession() != null && session.getSession().isActive());
            slidingUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the player subscriptions are cancelled here; sessionSubscription is left alone.
        unsubscribePlayer();
    }

    protected void selectServiceMenuItem(ServiceSwitcherMenu activity) {
        // Any service other than SoundCloud or Songza selects the local entry.
        switch (musicService) {
            case SOUNDCLOUD:
                activity.onNavSoundcloudClicked();
                break;
            case SONGZA:
                activity.onNavSongzaClicked();
                break;
            default:
                activity.onNavLocalClicked();
                break;
        }
    }

    protected void switchMusicService(MusicService service) {
        // Choosing the current service does nothing. Otherwise the choice is saved, then a browse
        // or search screen opens depending on supportsBrowsing. Where supported, the player
        // controls act as a shared element named "playerControlsFragment".
        if (!musicService.equals(service)) {
            serviceSwitcher.saveMusicService(service);
            final Intent intent;
            if (supportsBrowsing(service)) {
                intent = BrowseMusicActivity.createIntent(this, service,
                    null, null, null, true, true, false);
            } else {
                intent = SearchMusicActivity.createIntent(this,
                    service, true, false);
            }
            if (supportsSceneTransitions()) {
                startActivity(
                    intent,
                    ActivityOptions.makeSceneTransitionAnimation(
                        this,
                        findViewById(R.id.playerControlsContainer),
                        "playerControlsFragment").toBundle());
            } else {
                startActivity(intent);
            }
        }
    }

    private void setLoadingVisible(boolean visible) {
        if (visible) {
            // A dialog is created only when the session has a share code, so a request to show it
            // with no session does nothing.
            if (loadingDialog == null && getSession() != null
                && getSession().getShareCode() != null) {
                loadingDialog = new ConfirmDialogBuilder(this)
                    .customView(new LoadingShareView(this).bind(getSession().getShareCode()), false)
                    .cancelable(false)
                    .show();
            }
        } else if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // Cleared so that a later call can create a new dialog.
            loadingDialog = null;
        }
    }

    @Override
    public void onNavigateBack() {
        refreshScreen();
    }

    @Override
    protected void onStreamServiceConnected(StreamService streamService) {
        super.onStreamServiceConnected(streamService);
        // Loading shows only while the source is changing and playback is not PLAYING; a null
        // status counts as not playing.
        setLoadingVisible(isSourceChanging()
            && (streamService.getPlaybackStatus() == null
            || streamService.getPlaybackStatus().getState() != PlayState.PLAYING));
        streamService.addStreamListener(streamListener);

        // Player updates are rebound through whenStreamServiceReady only when the service reports
        // it needs a reconnect.
        if (streamService.needsReconnect()) {
            bindPlayerUpdates();
        }
    }

    @Override
    public void onMenuItemSelected(int itemId) {
        // Service switches are tracked before switching; unknown ids are ignored.
        if (itemId == R.id.sourceLocal) {
            AnalyticsTracker.getInstance().trackServiceSwitch(MusicService.LOCALDEVICESTREAM.getId());
            switchMusicService(MusicService.LOCALDEVICESTREAM);
        } else if (itemId == R.id.sourceSoundcloud) {
            AnalyticsTracker.getInstance().trackServiceSwitch(MusicService.SOUNDCLOUD.getId());
            switchMusicService(MusicService.SOUNDCLOUD);
        } else if (itemId == R.id.sourceSongza) {
            AnalyticsTracker.getInstance().trackServiceSwitch(MusicService.SONGZA.getId());
            switchMusicService(MusicService.SONGZA);
        } else if (itemId == R.id.btnRefresh) {
            refreshScreen();
        } else if (itemId == R.id.speedtest) {
            startSpeedtest();
        } else if (itemId == R.id.getSourceHelp) {
            showSourceHelp();
        }
    }

    @Override
    protected void refreshScreen() {
        // Without a session, a loading view with getLoadingMessage replaces the base refresh.
        if (session == null || session.getSession() == null) {
            showLoading(true, getLoadingMessage());
        } else {
            super.refreshScreen();
        }
    }

    private void bindPlayerUpdates() {
        whenStreamServiceReady(new ServiceReadyCallback(this));
    }

    private void subscribeToSession() {
        if (getSession() != null) {
            // The previous observer is cancelled first so only one listens to session events, and
            // it is attached before setSession.
            unsubscribeSession();
            sessionSubscription = session.sessionEvents().subscribe(new SessionEventObserver(this));
            session.setSession(getSession());
        }
    }

    private void unsubscribeSession() {
        if (sessionSubscription != null) {
            sessionSubscription.cancel();
            sessionSubscription = null;
        }
    }

    private void showItemChoices(List<ServiceChoice> serviceChoices) {
        // An empty choice list gets an OK-only error dialog instead of an empty picker.
        if (serviceChoices.isEmpty()) {
            new ConfirmDialogBuilder(this)
                .content(R.string.enqueuing_error)
                .positiveText(R.string.dialog_ok)
                .show();
        } else {
            ArrayAdapter<ServiceChoice> adapter = new ArrayAdapter<ServiceChoice>(this,
                R.layout.dialog_list_item, serviceChoices);
            new ConfirmDialogBuilder(this)
                .title(R.string.enqueue_choice_message)
                .adapter(adapter, new ServiceChoiceListener(this, serviceChoices))
                .show();
        }
    }

    final void setInfoDialogVisible(boolean visible) {
        // Shows a progress dialog that can't be cancelled; repeated calls with the same value do
        // nothing.
        if (visible && infoDialog == null) {
            infoDialog = new ConfirmDialogBuilder(this)
                .title(R.string.enqueue_retrieving_info_message)
                .progress(true, 0)
                .cancelable(false)
                .show();
        } else if (!visible && infoDialog != null) {
            if (infoDialog.isShowing()) {
                infoDialog.dismiss();
            }
            infoDialog = null;
        }
    }

    private SlidingUpPanelLayout.PanelSlideListener wrapPanelSlideListener(SlidingUpPanelLayout.PanelSlideListener
                                                                                   listener) {
        return new PanelSlideWrapper(this, listener);
    }
}

/*
 * Runs the party screen. It puts the player, chat, info, search and queue fragments into one
 * layout, wraps the search fragment in a sliding panel, and reacts to the party session's sticker,
 * queue, controls and metadata streams by popping stickers, hiding the queue panel and deciding
 * whether a guest may keep the search panel open. Sync requests and sync candidates from the host
 * manager are posted to the UI thread as timed overlay dialogs. The participant or session behind
 * each dialog is kept in a field and saved across recreation, so the sync can go on once the
 * microphone permission result or the settings screen returns. Most stream subscriptions are added
 * to the shared subscriptions collection in subscribeToPartyEvents, and clearSubscriptions also
 * cancels the delayed hotspot timer.
 */
package com.misalia.android.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.BaseAnimationListener;
import com.misalia.android.common.CircleTransformation;
import com.misalia.android.common.helpers.DeviceUtils2;
import com.misalia.android.common.navigation.ActivityLauncher;
import com.misalia.android.common.navigation.FragmentNavigator;
import com.misalia.android.common.navigation.IntentBuilder;
import com.misalia.android.common.navigation.Navigator;
import com.misalia.android.party.ConnectionState;
import com.misalia.android.party.PartyRole2;
import com.misalia.android.party.PlayerService;
import com.misalia.android.hotspot.HotspotController;
import com.misalia.android.ui.autosync.multi.AutoSyncMultiActivity;
import com.misalia.android.ui.player.PartyChatFragment;
import com.misalia.android.ui.player.PartyInfoFragment;
import com.misalia.android.ui.player.PartyPlayerController;
import com.misalia.android.ui.player.PartyPlayerFragment;
import com.misalia.android.ui.player.PartyVideoFragment;
import com.misalia.android.ui.player.helpers.ReactionResources;
import com.misalia.android.ui.player.search.DragViewAware;
import com.misalia.android.ui.player.search.PartySearchFragment;
import com.misalia.android.ui.player.search.controller.SlidingPanelController;
import com.misalia.android.ui.player.search.fragment.PartyQueueFragment;
import com.misalia.android.ui.view.StatusBanner;
import com.misalia.android.ui.view.overlay.dialog.OverlayDialog;
import com.misalia.android.ui.util.KeyboardVisibilityDetector;
import com.misalia.android.ui.util.ViewAnimations;
import com.misalia.shared.model.Color;
import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.music.MusicService;
import com.misalia.shared.model.platform.RoutedDeviceInfo;
import com.misalia.ui.stickerpopper.ImageStickerSpec;
import com.misalia.ui.stickerpopper.LottieStickerSpec;
import com.misalia.ui.stickerpopper.StickerPopper;
import com.dralanor.scratch.listeners.Observable;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.dralanor.scratch.dispatch.MainThreadDispatcher;

import app.party.PartyController;
import e.a.a.t0.device.DeviceLatencyService;
import e.a.a.t0.device.DeviceOffset;
import e.a.a.t0.bluetooth.BluetoothSpeakerLatencyService;
import app.connection.InternetState;
import app.dornera.DorneRaManager;
import app.dornera.DorneRaState;
import app.sync.session.SessionInfo;
import app.sync.session.SessionParticipant;
import app.party.ui.PlayerUIManager;
import app.party.ui.SongProgress;
import app.routes.NetworkState;
import app.routes.RoutesHolder;
import app.shared.SharedContainerHolder;
import app.analytics.AnalyticsReporter;
import app.tracking.ActionSource;
import app.tracking.ConnectionIssue;
import app.tracking.PlaybackTrigger;
import app.tracking.PromoFormat;
import app.async.ImmutableList;
import app.async.Option;
import app.async.Pairs;
import app.async.Try;
import app.configuration.ExperimentsProvider;
import app.configuration.OnlineConfigurationManager;
import app.analytics2.IdGenerator;
import app.social.party.ContainerChange;
import app.social.party.PartySession;
import app.social.party.ZalreTorControls;
import app.social.party.item.StickerInfo;
import app.social.party.item.StickerStyleInfo;
import app.music.loader.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * setDragView passes any view it is given to the search panel controller as the panel's drag
 * handle, and the class registers itself with a KeyboardVisibilityDetector in initApp.
 */
public class PartyPlayerActivity extends BasePartyActivity implements DragViewAware, KeyboardVisibilityDetector.KeyboardListener {

    /**
     * Used only by dispatchTouchEvent to hide the soft keyboard after a tap lands inside the
     * search area.
     */
    InputMethodManager inputMethodManager;

    /**
     * Read only in resumeFromIdle, where the host flow dialog is posted only when currentHotspot()
     * comes back empty.
     */
    HotspotController deviceList;

    @BindView(R.id.stickerPopper)
    StickerPopper stickerPopper;
    @BindView(R.id.sliding_up_panel)
    SlidingUpPanelLayout slidingUpPanel;
    @BindView(R.id.status_banner)
    StatusBanner statusBanner;
    @BindView(R.id.fl_player)
    FrameLayout flPlayer;
    @BindView(R.id.fl_player_content)
    FrameLayout flPlayerContent;
    @BindView(R.id.fl_chat)
    FrameLayout flChat;
    /**
     * Handed to PartyPlayerController, shrunk to zero height in onPartyPauseShown and given back
     * its saved height in onPartyResumeShown.
     */
    @BindView(R.id.fl_party_info)
    public FrameLayout flPartyInfo;
    @BindView(R.id.fl_search_fragment)
    FrameLayout flSearchFragment;
    @BindView(R.id.fl_party_queue_container)
    public FrameLayout flPartyQueueContainer;
    @BindView(R.id.fl_content)
    LinearLayout flContent;
    /**
     * Visible only while the status banner reports the SPEAKER connection issue; see
     * bindStatusVisibility.
     */
    @BindView(R.id.iv_speaker_frame)
    View viSpeakerFrame;

    /**
     * Flips at the start of showQueuePanel and hideQueuePanel, before the slide animation ends, so
     * isQueueVisible reports the target state while the panel is still moving.
     */
    private boolean queueVisible = false;

    /**
     * One transformation instance shared by every sticker avatar load; loadSticker applies it to
     * each request.
     */
    private final CircleTransformation stickerTransform = new CircleTransformation();
    /**
     * Built in initApp only after setupFragments, because it needs infoFragment; it stays null
     * before that, which is why onConfigurationChanged checks it.
     */
    private PartyPlayerController layoutController;

    /**
     * Holds each sticker Target from onPrepareLoad until its load succeeds or fails. It is
     * synchronized because loads finish through callbacks rather than through this class's own
     * calls.
     */
    private final Set<Target> picassoTargets = Collections.synchronizedSet(new HashSet<Target>());

    /**
     * Registered through addLifecycleListener, removed through removeLifecycleListener, and called
     * from onPartyPauseShown and onPartyResumeShown.
     */
    public interface PartyLifecycleListener {
        void onPartyPause();
        void onPartyResume();
    }

    /**
     * A plain ArrayList that the pause and resume handlers walk directly, so a listener must not
     * add or remove listeners from inside its callback, or the iteration throws
     * ConcurrentModificationException.
     */
    private final List<PartyLifecycleListener> lifecycleListeners = new ArrayList<>();

    /**
     * Each fragment below is created once in setupFragments and put in its container by a single
     * transaction.
     */
    private PartyPlayerFragment playerFragment;
    private PartyInfoFragment infoFragment;
    private PartyQueueFragment queueFragment;
    private PartySearchFragment searchFragment;
    private PartyChatFragment chatFragment;
    private PartyVideoFragment videoFragment;
    /**
     * Wraps slidingUpPanel. Its expanded state decides the back button handling, the keyboard
     * dismissal in dispatchTouchEvent and whether updateGuestSearchState collapses search.
     */
    private SlidingPanelController searchPanelController;

    /**
     * Fetched from the shared container when the activity object is built, so the container must
     * be set up before the activity is created. hasRoutedDevice uses it.
     */
    private final BluetoothSpeakerLatencyService deviceFilter = SharedContainerHolder.sharedContainer().getInstance(BluetoothSpeakerLatencyService.class);

    /**
     * Read by isSearchDisabled to learn whether the current output device has a known latency
     * offset.
     */
    private final DeviceLatencyService latencyManager = SharedContainerHolder.sharedContainer().getInstance(DeviceLatencyService.class);

    /**
     * Loaded in setupFragments and reused for every queue panel slide; hideQueuePanel sets a new
     * end listener on slideOutAnimation on each call, replacing the previous one.
     */
    private Animation slideInAnimation;
    private Animation slideOutAnimation;

    /**
     * Set when a sync request dialog is shown and written to the saved state bundle, so that after
     * the permission flow or recreation syncPendingRequests can still send it; cleared there.
     */
    private SessionParticipant pendingSyncRequest;
    /**
     * Same role as pendingSyncRequest but for a session candidate; cleared only by
     * syncPendingSession.
     */
    private SessionInfo pendingSyncSession;

    /**
     * Height of the party info area captured just before onPartyPauseShown shrinks it; it stays 0
     * until the first pause, so a resume before any pause resizes the area to 0.
     */
    private int partyInfoHeight = 0;

    /**
     * Null except between scheduleDelayedResume and the timer firing; clearSubscriptions cancels
     * it when set.
     */
    private Timer syncTimer;

    /**
     * Set by enableAutoSync and cleared in onDeactivated; while it is true, updateMediaPlayback
     * skips the mini player and overlay permission handling.
     */
    private boolean autoSyncRequested = false;
    /**
     * Guards the back stack entry so showVideoFragment adds the video fragment once and
     * dismissVideoFragment pops only the entry it added.
     */
    private boolean videoFragmentShown = false;

    /**
     * CHAT_ENABLED is true only when the Option holds a party whose chatEnabled() is true; an
     * empty Option gives false.
     */
    public static ActivityLauncher buildPartyIntent(Activity activity, Option<PartyInfo> partyO) {
        ActivityLauncher launcher = Navigator.newActivityLauncher(activity, PartyPlayerActivity.class);
        launcher.putBooleanExtra("CHAT_ENABLED", partyO.isPresent() && partyO.get().chatEnabled());
        return launcher;
    }

    /**
     * Same target activity, but the caller gives the CHAT_ENABLED flag directly.
     */
    public static ActivityLauncher buildChatIntent(Activity activity, boolean startChat) {
        ActivityLauncher launcher = Navigator.newActivityLauncher(activity, PartyPlayerActivity.class);
        launcher.putBooleanExtra("CHAT_ENABLED", startChat);
        return launcher;
    }

    /**
     * Builder form of buildPartyIntent with the same CHAT_ENABLED rule, for callers that have no
     * Activity at hand.
     */
    public static IntentBuilder buildPartyIntentBuilder(Option<PartyInfo> partyO) {
        return Navigator.newAppIntentBuilder(PartyPlayerActivity.class)
                .putBoolean("CHAT_ENABLED", partyO.isPresent() && partyO.get().chatEnabled());
    }

    @Override
    protected void initApp(Bundle savedInstanceState) {
        super.initApp(savedInstanceState);

        AmpApplication.getAppComponent().inject(this);
        setContentView(R.layout.a_player_pager);

        // add keyboard visibility detector
        new KeyboardVisibilityDetector(this, this).startListening();

        // Both values are null on a first launch; after recreation they bring back a sync dialog's
        // target so a later permission result can still act on it.
        if (savedInstanceState != null) {
            pendingSyncRequest = (SessionParticipant) savedInstanceState.getSerializable("pendingSyncRequest");
            pendingSyncSession =  (SessionInfo) savedInstanceState.getSerializable("pendingSyncSession");
        }

        // A host with an empty queue gets the search panel expanded in subscribeToPartyEvents.
        // Adding the blocker this early, under the same key the panel listener removes on
        // collapse, keeps queued overlays from showing over the panel until then.
        if (shouldSyncOnStart()) {
            overlayQueue.addBlocker("SEARCH_FRAGMENT");
        }

        searchPanelController = new SlidingPanelController(slidingUpPanel);

        statusBarTinter.applyTint(flSearchFragment, false, true);

        setupFragments();

        layoutController = new PartyPlayerController(this, flPlayer, flChat, flPartyInfo, infoFragment);
        // Run once here and again on each configuration change, so the layout matches the current
        // orientation.
        layoutController.toggleFullscreen();

        observeStateChanges();

        searchPanelController.addPanelListener(new SlidingUpPanelLayout.SimplePanelSlideListener() {
            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                switch (newState) {
                    // Opening search drops any visible overlays and blocks new ones for as long as
                    // the panel stays open.
                    case EXPANDED:
                        clearOverlays();
                        overlayQueue.addBlocker("SEARCH_FRAGMENT");
                        break;
                    // Collapsing undoes the expanded state. It lets overlays through again, resets
                    // the search fragment's service switcher and toolbar, and restarts the chat
                    // sticker animation.
                    case COLLAPSED:
                        hideOverlay();
                        overlayQueue.removeBlocker("SEARCH_FRAGMENT");
                        searchFragment.hideServiceSwitcher();
                        searchFragment.clearSearchToolbar();
                        chatFragment.playStickerAnimation();

                        MusicService currentService = searchFragment.getCurrentService();

                        // The browse-hide event is reported only when the search fragment has a
                        // current service; with none, nothing is reported.
                        if (currentService != null) {
                            AnalyticsReporter.getInstance().reportBrowseHide(currentService.type());
                        }

                        break;
                }

                // Called after the switch so the base listener still sees every state change,
                // including the ones handled above.
                super.onPanelStateChanged(panel, previousState, newState);
            }
        });

        setupStatusBanner();

        ViewCompat.setOnApplyWindowInsetsListener(flContent, this::applyWindowInsets);
    }

    /**
     * Top inset pads the status banner and bottom inset pads the player content. For example, top
     * 63 and bottom 48 give the banner 63 px of top padding and the content 48 px of bottom
     * padding. The returned insets keep left, top and right, set the bottom to 0 and are marked
     * consumed.
     */
    private WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat insets) {
        int statusBarSize = insets.getSystemWindowInsetTop();
        int navBarSize = insets.getSystemWindowInsetBottom();

        // Pad the banner by the top inset and the player content by the bottom inset
        statusBanner.setPadding(0, statusBarSize, 0, 0);

        flPlayerContent.setPadding(0, 0, 0, navBarSize);

        return insets.replaceSystemWindowInsets(insets.getSystemWindowInsetLeft(), statusBarSize, insets.getSystemWindowInsetRight(), 0).consumeSystemWindowInsets();
    }

    @Override
    protected void clearSubscriptions() {
        super.clearSubscriptions();
        if (syncTimer != null) {
            syncTimer.cancel();
        }
    }

    @Override
    protected void onActivated() {
        // Passes true so this call may enable the mini player but never opens the overlay
        // permission screen.
        super.onActivated();
        updateMediaPlayback(true);
    }

    @Override
    protected void onDeactivated() {
        // Passes false through updateMediaPlaybackDefault and drops the auto sync flag, so the
        // next updateMediaPlayback run handles the mini player again.
        super.onDeactivated();
        updateMediaPlaybackDefault();
        autoSyncRequested = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Either value may be null; both are read back in initApp with the same keys.
        super.onSaveInstanceState(outState);
        outState.putSerializable("pendingSyncRequest", pendingSyncRequest);
        outState.putSerializable("pendingSyncSession", pendingSyncSession);
    }

    @Override
    public void onPartyReady() {
        if (searchPanelController.isExpanded()) {
            collapseSearchPanel();
        }
    }

    @Override
    protected synchronized void subscribeToPartyEvents() {
        super.subscribeToPartyEvents();
        if (shouldSyncOnStart()) {
            searchPanelController.expandPanel();
            AnalyticsReporter.getInstance().reportBrowseOpen(PlaybackTrigger.ON_START);
        }

        // The invisible overlay permission prompt is shown only when the mini player is supported,
        // the device runs Marshmallow or later and the overlay permission is still missing.
        if (getLimitationFlags().supportYoutubeMiniPlayer() && DeviceUtils2.isMarshmallowOrLater() && !DeviceUtils2.hasOverlayPermission(this)) {
            showInvisibleOverlayPermission();
        }

        infoFragment.updatePlaylistCount();

        PartySession partySession = playerService.getPlayer();

        subscriptions.add(partySession.getStickerManager().getStickers().subscribeWith(this::onStickerReceived));

        subscriptions.add(partySession.getQueue().observeChanges()
                .observeOn(MainThreadDispatcher.create())
                .subscribe(this::onQueueStateChanged)
        );

        subscriptions.add(partySession.getControls().getChangeObservable()
                .observeOn(MainThreadDispatcher.create())
                .subscribe(this::onPartyStateChanged)
        );

        subscriptions.add(partySession.getMetadata().observeChanges()
                .observeOn(MainThreadDispatcher.create())
                .subscribe(this::onRefreshRequested)
        );

        subscriptions.add(navigator.getStateObservable().subscribeWith(this::refreshUiLater));

        // Watches player changes through the controller only when the Option holds one; with an
        // empty Option nothing is subscribed.
        playerService.observeErrors().ifPresent(this::observeQueueStatus);

        showLocationPromptIfHost();

        updateGuestSearchState();

        // Sync requests and candidates are listened to only when search is allowed, meaning no
        // routed device lacking auto sync support and no device with an unknown offset; otherwise
        // no sync dialog can appear.
        if (isSearchAllowed()) {
            playerService.observeHosts().map(app.party.PartySession::getPlayer).ifPresent(this::observePendingRequests);
            playerService.observeHosts().map(app.party.PartySession::getPlayer).ifPresent(this::observePendingSessions);
        }
    }

    /**
     * Ignores the internet state value and only posts a fresh guest search check to the main
     * thread.
     */
    private void refreshUiLater(InternetState internetState) {
        AmpApplication.runOnMainThread(this::updateGuestSearchState);
    }

    @Override
    public void onPartyPauseShown() {
        // Collapse the party info
        partyInfoHeight = flPartyInfo.getHeight();
        ViewAnimations.resize(flPartyInfo, flPartyInfo.getWidth(), 0);

        for (PartyLifecycleListener listener : lifecycleListeners) {
            listener.onPartyResume();
        }
        clearOverlays();
    }

    @Override
    public void onPartyResumeShown() {
        // Restore the party info
        ViewAnimations.resize(flPartyInfo, flPartyInfo.getWidth(), partyInfoHeight);

        for (PartyLifecycleListener listener : lifecycleListeners) {
            listener.onPartyPause();
        }
        hideOverlay();
    }

    @Override
    public void startParty(ActionSource actionSource) {
        if (!networkConnection.isConnected() && playerService.getRole() != PartyRole2.GUEST && !isHotspotNotSupported()) {
            playerService.getPartyFlags().setHotspotPromptShown(true);
            showStartHotspotDialog(this);
        } else {
            shareParty(actionSource, IdGenerator.generateId());
        }
    }

    /**
     * The flag is set before the activity starts so that updateMediaPlayback leaves the mini
     * player alone. runOnUiThread runs at once on the main thread and posts from any other thread.
     */
    public void enableAutoSync() {
        autoSyncRequested = true;
        runOnUiThread(this::startAutoSyncActivity);
    }

    private void startAutoSyncActivity() {
        AutoSyncMultiActivity.scopeFor(this).startForResult(1018);
    }

    /**
     * All five containers are filled in one commit. replace swaps out any fragment already in a
     * container, so each call installs fresh instances and updates the fields to match.
     */
    private void setupFragments() {
        slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.panel_slide_in);
        slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.panel_slide_out);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        playerFragment = new PartyPlayerFragment();
        chatFragment = new PartyChatFragment();
        videoFragment = new PartyVideoFragment();

        transaction.replace(R.id.fl_player, playerFragment);
        transaction.replace(R.id.fl_chat, chatFragment);

        infoFragment = new PartyInfoFragment();
        transaction.replace(R.id.fl_party_info, infoFragment);

        searchFragment = new PartySearchFragment();
        transaction.replace(R.id.fl_search_fragment, searchFragment);

        queueFragment = new PartyQueueFragment();
        transaction.replace(R.id.fl_party_queue_fragment, queueFragment);

        transaction.commit();
    }

    /**
     * Re-enables each service the player reports that the switcher had explicitly disabled, and
     * only when multiple services are supported. It then opens the search panel and reports the
     * trigger as QUEUE if the queue panel is showing, else PLAYER.
     */
    public void refreshPlayerState() {
        updateQueueService();
        searchPanelController.expandPanel();
        if (getLimitationFlags().supportMultiServices()) {
            for (MusicService.Type type : playerService.observeServiceTypes()) {
                if (searchFragment.getServiceSwitcherMenu().getExplicitlyDisabledService().contains(type)) {
                    searchFragment.getServiceSwitcherMenu().enableService(type);
                }
            }
        }
        AnalyticsReporter.getInstance().reportBrowseOpen(this.isQueueVisible() ? PlaybackTrigger.QUEUE : PlaybackTrigger.PLAYER);
        searchFragment.onSearchOpened();
    }

    public void addLifecycleListener(PartyLifecycleListener listener) {
        lifecycleListeners.add(listener);
    }

    public void removeLifecycleListener(PartyLifecycleListener listener) {
        lifecycleListeners.remove(listener);
    }

    public boolean isSearchShown() {
        return searchPanelController.isExpanded();
    }

    /**
     * Subscribed from initApp, before the party event subscriptions; onAutoSyncStarted cancels
     * this subscription once the host reaches STARTED.
     */
    private void observeStateChanges() {
        subscriptions.add(playerService.stateChanged().subscribe(this::onAutoSyncStarted));
    }

    private void onPartyStateChanged(Observable.Subscription subscription, ZalreTorControls partyState) {
        updateGuestSearchState();
    }

    /**
     * True only when a routed device name exists and the latency service says that device does not
     * support auto sync. With no routed device the name is null and the result is false.
     */
    public boolean hasRoutedDevice() {
        String deviceName = SharedContainerHolder.sharedContainer()
                .getInstance(RoutesHolder.class)
                .getRoutes()
                .getDevices()
                .map(RoutedDeviceInfo::name)
                .orNull();
        return deviceName != null && !deviceFilter.supportsAutoSync(deviceName);
    }

    /**
     * True only when a device offset entry exists but holds no offset value. An empty Option, or
     * an entry with an offset, gives false.
     */
    public boolean isSearchDisabled() {
        Option<DeviceOffset> latency = latencyManager.getDeviceOffset();
        return latency.isPresent() && !latency.get().getOffset().isPresent();
    }

    public boolean isSearchAllowed() {
        return !hasRoutedDevice() && !isSearchDisabled();
    }

    /**
     * True for the host whose queue has zero pending items; false for guests, or when there is no
     * player.
     */
    public boolean shouldSyncOnStart() {
        return playerService.getRole() == PartyRole2.HOST && (playerService.getPlayer() != null && playerService.getPlayer().getQueue().getPendingItemCount() == 0);
    }

    /**
     * A guest may keep search open when connected, the queue has pending items and the host is not
     * an Android TV; the host always may. Example: a guest with the panel open and 0 pending items
     * gets the panel collapsed and the DJ-lost dialog. The same guest offline with 2 pending items
     * gets only the collapse, because of the early return.
     */
    private synchronized void updateGuestSearchState() {
        PartySession partySession = playerService.getPlayer();
        boolean firstUploaded = partySession != null && playerService.getPlayer().getQueue().getPendingItemCount() > 0;
        boolean isHost = playerService.getRole() == PartyRole2.HOST;
        boolean androidTV = playerService.getPlayer() != null && playerService.getPlayer().getMetadata().isHostAndroidTv();
        boolean canSearch = isHost || (networkConnection.isConnected() && firstUploaded && !androidTV);

        if (playerService.getRole() == PartyRole2.GUEST && searchPanelController.isExpanded() && !canSearch) {
            collapseSearchPanel();

            if (firstUploaded) {
                return;
            }

            showOverlayDialog();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (searchPanelController.isExpanded()) {
                View v = getCurrentFocus();
                if (v instanceof EditText) {
                    Rect outRect = new Rect();
                    flSearchFragment.getGlobalVisibleRect(outRect);

                    if (outRect.contains((int)ev.getRawX(), (int)ev.getRawY())) {
                        v.clearFocus();
                        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            }
        }
        return super.dispatchTouchEvent( ev );
    }

    private void showLocationPromptIfHost() {
        // Shown only to the host of a private party. getPlayer() is used without a null check, so
        // a player must exist when this runs.
        if (playerService.getRole() == PartyRole2.HOST && playerService.getPlayer().getMetadata().isPartyPrivate()) {

            OverlayDialog.Builder builder = new OverlayDialog.Builder(this, "location_prompt_private_party");
            builder.titleRes(R.string.location_prompt_private_party_title);
            builder.textRes(R.string.location_prompt_private_party_body);
            builder.icon(R.drawable.icon_private);
            builder.neutralTextRes(R.string.location_prompt_private_party_button);
            builder.neutralListener(this::onPrivatePartyPopupConfirmed);

            OverlayDialog dialog = builder.build();
            // Closing without confirming reports false; onPrivatePartyPopupConfirmed reports true.
            dialog.addCloseCallback(v -> AnalyticsReporter
                    .getInstance()
                    .reportPromptPartyPrivateClose(false)
            );
            overlayQueue.enqueue(dialog);

            // Reported when the dialog is queued, which may be before the overlay queue actually
            // shows it.
            AnalyticsReporter.getInstance().reportPromptPartyPrivate();
        }
    }

    private void onPrivatePartyPopupConfirmed(View v) {
        // Records the prompt, asks for location permission, then reports the close as confirmed.
        AnalyticsReporter.getInstance().reportPromptShowLocationPermission(PromoFormat.PRIVATE_PARTY_POPUP);
        requestLocationPermission();
        AnalyticsReporter.getInstance().reportPromptPartyPrivateClose(true);
    }

    private synchronized void showOverlayDialog() {
        // The guest DJ-lost notice goes through the normal queue, so a SEARCH_FRAGMENT blocker
        // delays it.
        overlayQueue.enqueue(OverlayDialog.createGuestsDjLostNotification(this));
    }

    private void onAutoSyncStarted(Observable.Subscription subscription, PlayerService pu) {
        // Acts only once the host's connection reaches STARTED, then cancels itself so it runs
        // once. Only when offline with hotspot support does it go on to watch playback.
        if (pu.getConnectionState() == ConnectionState.STARTED && playerService.getRole() == PartyRole2.HOST) {
            subscription.cancel();
            if (!networkConnection.isConnected() && !isHotspotNotSupported()) {
                playerService.observeErrors().ifPresent(this::showStatusWhenReady);
            }
        }
    }

    private void showStatusWhenReady(PartyController pc) {
        subscriptions.add(pc.getPlayer().getPlayerChanges()
                .observeOn(MainThreadDispatcher.create())
                .subscribe(this::scheduleDelayedResume));
    }

    private void scheduleDelayedResume(Observable.Subscription subscription, PlayerUIManager player) {
        // Playback changes before PLAYING are ignored. The first PLAYING state cancels this
        // subscription and starts a 2000 ms timer, whose task runs on the Timer's own thread.
        if (player.getState() != PlayerUIManager.UiState.PLAYING) {
            return;
        }
        subscription.cancel();
        syncTimer = new Timer();
        syncTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                resumeFromIdle();
            }
        }, 2000L);
    }

    private void resumeFromIdle() {
        // Dropped once fired; clearSubscriptions cancels only a timer that is still referenced.
        syncTimer = null;
        // The flag is set before checking hotspots, so the host flow is tried at most once per set
        // of party flags, even when a hotspot already exists and no dialog is shown.
        if (!playerService.getPartyFlags().isHotspotPromptShown()) {
            playerService.getPartyFlags().setHotspotPromptShown(true);

            if (deviceList.currentHotspot().isEmpty()) {
                // The Timer thread cannot touch views, so the dialog is posted to the UI thread.
                runOnUiThread(PartyPlayerActivity.this::showHostFlow);
            }
        }
    }

    private boolean isHotspotNotSupported() {
        return !getLimitationFlags().supportHotspot();
    }

    private void showHostFlow() {
        showStartHotspotDialog(this);
    }

    private void showSessionSyncDialogOnUi(SessionInfo sessionInfo, DorneRaManager manager) {
        showSessionSyncDialog(sessionInfo, manager);
    }

    /**
     * Manager streams may emit from any thread; these helpers move dialog creation onto the UI
     * thread.
     */
    private void postSessionSyncDialog(DorneRaManager manager, SessionInfo sessionInfo) {
        runOnUiThread(() -> showSessionSyncDialogOnUi(sessionInfo, manager));
    }

    private void postQueueSyncDialog(DorneRaManager manager, SessionParticipant participant) {
        runOnUiThread(() -> showSyncRequestDialogOnUi(participant, manager));
    }

    private void onQueueSyncClicked(SessionParticipant participant, DorneRaManager manager, View v) {
        syncRequestIfPermitted(participant, manager);
    }

    private void onSessionSyncClicked(SessionInfo sessionInfo, DorneRaManager manager, View v) {
        syncSessionIfPermitted(sessionInfo, manager);
    }

    /**
     * Each player change runs the guest search check again, on the main thread.
     */
    private void observeQueueStatus(PartyController pc) {
        subscriptions.add(pc.getPlayer().getPlayerChanges()
                .observeOn(MainThreadDispatcher.create())
                .subscribe(this::onPlayerStatusUpdated)
        );
    }

    /**
     * Each incoming participant request becomes its own dialog; the last one shown is the one kept
     * in pendingSyncRequest.
     */
    private void observePendingRequests(DorneRaManager manager) {
        subscriptions.add(manager.getSessionRequests().subscribeWith(participant -> postQueueSyncDialog(manager, participant)));
    }

    /**
     * Each candidate session becomes its own dialog, and pendingSyncSession ends up holding the
     * latest one shown.
     */
    private void observePendingSessions(DorneRaManager manager) {
        subscriptions.add(manager.getCandidates().subscribeWith(sessionInfo -> postSessionSyncDialog(manager, sessionInfo)));
    }

    private void showSessionSyncDialog(SessionInfo sessionInfo, DorneRaManager manager) {
        // Returns early while the activity is inactive, so that candidate is dropped and
        // pendingSyncSession keeps its old value. The dialog closes itself after the configured
        // join timeout in milliseconds.
        OverlayDialog dialog;

        if (!isActivityActive()) {
            return;
        }

        long joinTimeout = SharedContainerHolder.sharedContainer().getInstance(OnlineConfigurationManager.class).getConfiguration().appConfiguration().hostDorneRaParam().participantsJoinTimeoutInMs();

        String hostSessionSyncMessage = getString(R.string.md_autosync_host_sync_request, sessionInfo.getReferenceParticipant().name());

        OverlayDialog.Builder builder = new OverlayDialog.Builder(this, "md_autosync_host");
        builder.titleRes(R.string.md_autosync_host_request);
        builder.icon(R.drawable.queue_autosync_icon);
        builder.text(hostSessionSyncMessage);
        builder.positiveTextRes(R.string.autosync_confirm_button);
        builder.negativeTextRes(R.string.autosync_cancel_button);
        builder.timeout(joinTimeout);
        builder.positiveListener(v -> onSessionSyncClicked(sessionInfo, manager, v));
        dialog = builder.build();

        // Stored before queuing so that a later permission result can still find the session;
        // declining only closes the dialog and leaves this field set.
        pendingSyncSession = sessionInfo;
        overlayQueue.enqueueWithPriority(dialog, true);
    }

    private void syncSessionNow(SessionInfo sessionCandidate, DorneRaManager manager) {
        // A successful start turns on auto sync through onSyncSuccess; a failure shows a long
        // toast built on the application context.
        Try<DorneRaState> startResult = manager.startSessionFromCandidate(sessionCandidate);

        startResult.onSuccess(this::onSyncSuccess);
        startResult.onFailure(err -> Toast.makeText(AmpApplication.getContext(), R.string.autosync_failed, Toast.LENGTH_LONG).show());
    }

    private void syncPendingSession() {
        // The pair exists only when the hosts Option holds a manager; the pending session is
        // cleared whether or not a sync was started.
        playerService.observeHosts().map(app.party.PartySession::getPlayer)
                .zip(Option.some(pendingSyncSession))
                .ifPresent(pair -> this.syncPendingSessionResult(pair));
        pendingSyncSession = null;
    }

    private void syncPendingSessionResult(Pairs.Pair pair) {
        syncSessionNow((SessionInfo) pair.second, (DorneRaManager) pair.first);
    }

    private void syncSessionIfPermitted(SessionInfo sessionInfo, DorneRaManager manager) {
        // Without the microphone permission this only asks for it; onRequestPermissionsResult then
        // resumes the sync through the pending fields.
        if (!hasRecordAudioPermission()) {
            requestRecordAudioPermission();
            return;
        }
        syncSessionNow(sessionInfo, manager);
    }

    private void onSyncSuccess(DorneRaState dorneRaState) {
        enableAutoSync();
    }

    private void onSyncDialogDismissed(OverlayDialog overlayDialog) {
        // Dismissing the microphone dialog refuses whatever request pendingSyncRequest holds.
        refusePendingSyncRequest();
    }

    private void refusePendingSyncRequest() {
        // Refuses through the host manager when one is present. The pending request field is left
        // as is; syncPendingRequests clears it later.
        playerService.observeHosts().map(app.party.PartySession::getPlayer)
                .zip(Option.some(pendingSyncRequest))
                .ifPresent(pair -> pair.first.refuseRequest(pair.second));
    }

    private void syncRequestIfPermitted(SessionParticipant participant, DorneRaManager manager) {
        // Mirrors syncSessionIfPermitted for a participant request: ask for permission first, and
        // send only once it is granted.
        if (!hasRecordAudioPermission()) {
            requestRecordAudioPermission();
            return;
        }
        sendSyncRequest(participant, manager);
    }

    private void showSyncRequestDialogOnUi(SessionParticipant participant, DorneRaManager manager) {
        showSyncRequestDialog(participant, manager);
    }

    public boolean isQueueVisible() {
        return queueVisible;
    }

    private void onPlayerStatusUpdated(Observable.Subscription subscription, PlayerUIManager playerUIManager) {
        updateGuestSearchState();
    }

    private void updateMediaPlaybackDefault() {
        updateMediaPlayback(false);
    }

    private void setupStatusBanner() {
        statusBanner.setOnStatusChangeListener(this::bindStatusVisibility);
    }

    private void bindStatusVisibility(Option<ConnectionIssue> status) {
        // Only the SPEAKER issue shows the speaker frame; any other issue, or none, hides it.
        status.filter(s -> s == ConnectionIssue.SPEAKER)
                .ifPresentOrElse(this::onSpeakerStateChanged, this::hideSpeakerFrame);
    }

    private void onSpeakerStateChanged(ConnectionIssue state) {
        showSpeakerFrame();
    }

    private void updateMediaPlayback(boolean frombinding) {
        // While the app is backgrounded and the queue panel is hidden, network state is enabled
        // and nothing else runs; every other path ends by disabling it.
        if (AmpApplication.isInBackground() && !isQueueVisible()) {
            SharedContainerHolder.sharedContainer().getInstance(NetworkState.class).enable();
            return;
        }

        // Null when there is no current song message, which skips the mini player branch.
        Song song = playerService.observeMessages().map(SongProgress::getSong).orNull();
        // For a YouTube song outside auto sync, the overlay permission is requested on Marshmallow
        // or later only when it is missing and the call is not the one from onActivated; otherwise
        // the mini player is enabled.
        if (song != null && song.musicServiceType() == MusicService.Type.YOUTUBE && !autoSyncRequested) {
            if (DeviceUtils2.isMarshmallowOrLater() && !DeviceUtils2.hasOverlayPermission(this) && !frombinding) {
                showDrawOverAppsPermission();
            } else {
                playerService.getVideoHelper().setHidden(false);
            }
        }
        SharedContainerHolder.sharedContainer().getInstance(NetworkState.class).disable();
    }

    private void updateQueueService() {
        PartySession currentParty = playerService.getPlayer();
        // Only a party using the music library switches search to that service; otherwise search
        // keeps its current service.
        if (currentParty != null && currentParty.getCurrentParty().getPartyInfo().musicServiceType() == MusicService.Type.MUSICLIBRARY) {
            searchFragment.switchService(MusicService.Type.MUSICLIBRARY);
        }
    }

    private void onRefreshRequested(Observable.Subscription subscription, ContainerChange containerChange) {
        updateGuestSearchState();
    }

    private void onQueueStateChanged(Observable.Subscription subscription, ContainerChange change) {
        refreshQueueVisibility();
    }

    private void refreshQueueVisibility() {
        // The playlist count is refreshed on every queue change, and the queue panel is hidden
        // once the pending count reaches 0.
        infoFragment.updatePlaylistCount();

        PartySession partySession = playerService.getPlayer();

        if (partySession != null && partySession.getQueue().getPendingItemCount() == 0) {
            hideQueuePanel();
        }
    }

    @Override
    public void onBackPressed() {
        // An open search panel counts as handled even when a Bluetooth dialog stops the collapse.
        // Otherwise the player fragment's Bluetooth dialog decides. A visible queue container is
        // hidden next and returns at once, so one press can close both search and queue. Only
        // unhandled presses navigate back, or lock portrait while the activity is inactive.
        boolean fragmentBackHandled = false;
        if (searchPanelController.isExpanded() && searchFragment != null) {
            if (!searchFragment.isBluetoothDialogEnabled()) {
                collapseSearchPanel();
            }
            fragmentBackHandled = true;
        } else {
            if (playerFragment != null) {
                fragmentBackHandled = playerFragment.isBluetoothDialogEnabled();
            }
        }

        if (flPartyQueueContainer.getVisibility() == View.VISIBLE) {
            hideQueuePanel();
            return;
        }

        if (!fragmentBackHandled) {
            if (isActivityActive()) {
                navigateBack();
            } else {
                layoutController.lockPortraitTemporarily();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1021:
                if (hasRecordAudioPermission()) {
                    syncPendingRequests();
                }
            case 1025:
                // Dismisses the invisible overlay dialog if one is up, resets the overlay prompt
                // flag and unhides the video helper before the base class handles the result.
                if (invisibleOverlayDialog != null) {
                    invisibleOverlayDialog.dismiss();
                }

                playerService.getPartyFlags().setOverlayPromptShown(false);
                playerService.getVideoHelper().setHidden(false);
                super.onActivityResult(requestCode, resultCode, data);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1020) {
            AnalyticsReporter.getInstance().reportMicrophonePermissionResult(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
            if (hasRecordAudioPermission()) {
                syncPendingRequests();
            } else {
                // On denial the dialog offers the settings route, which comes back through
                // onActivityResult with 1021, or a retry of the request; closing it refuses the
                // pending request.
                showMicPermissionDialogWithCallback(this::onOverlayPermissionClicked, this::onMicRationaleClicked, this::onSyncDialogDismissed);
            }
        }
    }

    /**
     * Runs the pending sync request, or the pending session sync when there is no request
     */
    private void syncPendingRequests() {
        playerService.observeHosts().map(app.party.PartySession::getPlayer)
                .zip(Option.some(pendingSyncRequest))
                .ifPresentOrElse(request -> syncPendingRequest(request), () -> syncPendingSession());
        // Cleared after either path runs, so a second permission result will not resend the same
        // request.
        pendingSyncRequest = null;
    }

    private void syncPendingRequest(Pairs.Pair pair) {
        sendSyncRequest((SessionParticipant) pair.second, (DorneRaManager) pair.first);
    }

    private void sendSyncRequest(SessionParticipant participant, DorneRaManager manager) {
        // The result of starting from the participant is handed to the info fragment, which
        // subscribes to its progress.
        infoFragment.subscribeToAutoSync(manager.startFromReference(participant));
    }

    private void onOverlayPermissionClicked(View view) {
        requestOverlayPermission();
    }

    private void requestOverlayPermission() {
        // Code 1021 brings the user back through onActivityResult, which checks the microphone
        // permission again and runs any pending syncs.
        DeviceUtils2.openAppSettings(this, 1021);
    }

    @Override
    public void setDragView(View view) {
        searchPanelController.setDragView(view);
    }

    public void collapseSearchPanel() {
        searchPanelController.collapsePanel();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // layoutController is null until initApp builds it, so an earlier change is skipped.
        if(this.layoutController != null) {
            this.layoutController.toggleFullscreen();
        }
    }

    public PartyPlayerController getLayoutController() {
        return layoutController;
    }

    private boolean hasRecordAudioPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestRecordAudioPermission() {
        AnalyticsReporter.getInstance().reportPromptShowMicrophonePermission();
        // Uses request code 1020, which onRequestPermissionsResult matches.
        ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.RECORD_AUDIO}, 1020);
    }

    public void showStatusBanner() {
        statusBanner.setVisibility(View.VISIBLE);
        // The banner is made visible first and then refreshed, so it shows its current status.
        statusBanner.updateBannerStatus();
    }

    public void hideStatusBanner() {
        statusBanner.setVisibility(View.GONE);
    }

    public void showStickerPopper() {
        stickerPopper.setVisibility(View.VISIBLE);
    }

    public void hideStickerPopper() {
        // INVISIBLE keeps the popper's layout space, unlike hideStatusBanner, which uses GONE.
        stickerPopper.setVisibility(View.INVISIBLE);
    }

    private void showSpeakerFrame() {
        // The queue panel is closed first so it does not cover the speaker frame.
        if (isQueueVisible()) {
            hideQueuePanel();
        }
        viSpeakerFrame.setVisibility(View.VISIBLE);
    }

    private void hideSpeakerFrame() {
        viSpeakerFrame.setVisibility(View.INVISIBLE);
    }

    private void onStickerReceived(StickerInfo stickerInfo) {
        // Stickers pop only while the activity is active, the app is in the foreground and the
        // stickers experiment is on; all others are dropped.
        if (isActivityActive() && !AmpApplication.isInBackground() && ExperimentsProvider.getInstance().getExperiments().stickersEnabled()) {
            createStickerSource(stickerInfo).ifPresent(sticker -> onStickerSpecCreated(stickerInfo, sticker));
        }
    }

    private void onStickerSpecCreated(StickerInfo stickerInfo, StickerPopper.StickerFactory sticker) {
        loadAndPopSticker(sticker, stickerInfo);
    }

    private void loadAndPopSticker(StickerPopper.StickerFactory<?> sticker, StickerInfo stickerInfo) {
        // The sender's color falls back to TRANSPARENT when none is assigned.
        String pictureUrl = ReactionResources.getLocalizedString(stickerInfo.getSenderInfo().getProfileId());
        String senderName = stickerInfo.getSenderInfo().name();
        int color = stickerInfo.getSenderInfo().getAssignedColor().orElse(Color.TRANSPARENT).getColor();
        Target target = new Target() {
            // Success and failure both end here. The target is released first, and the sticker is
            // added only if the activity is still active when loading ends.
            private void onLoadFinished(Drawable drawable) {
                picassoTargets.remove(this);
                if (isActivityActive()) {
                    stickerPopper.addSticker(sticker, senderName, color, drawable);
                }
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                onLoadFinished(errorDrawable);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                // Keep a strong reference while loading, Picasso only holds targets weakly
                picassoTargets.add(this);
            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // The bitmap is wrapped with the activity's resources so it scales for the screen
                // density.
                onLoadFinished(new BitmapDrawable(getResources(), bitmap));
            }
        };
        RequestCreator request;
        // A null or empty picture string loads the default sticker directly; otherwise the default
        // is set as the error image.
        if (TextUtils.isNullOrEmpty(pictureUrl)) {
            request = Picasso.get().load(R.drawable.default_sticker);
        } else {
            request = Picasso.get().load(pictureUrl);
            request.error(R.drawable.default_sticker);
        }
        // An effectively final copy, because request is assigned in two branches and the lambda
        // needs a single value.
        RequestCreator finalRequest = request;
        // Picasso's into must run on the main thread, so the load is posted there.
        runOnUiThread(() -> loadSticker(finalRequest, target));
    }

    private void loadSticker(RequestCreator request, Target target) {
        // The circle transform is set before into, because into starts the request.
        request.transform(stickerTransform);
        request.into(target);
    }

    private Option<StickerPopper.StickerFactory<? extends View>> createStickerSource(StickerInfo stickerInfo) {
        // PROGRAMMATIC styles become a static image from the reaction icon at the style's scale.
        // Other styles need sticker data and become an animated spec; with no data the Option is
        // empty and no sticker pops.
        if (stickerInfo.getStyleInfo().style() == StickerStyleInfo.StickerStyle.PROGRAMMATIC) {
            int resId = ReactionResources.getReactionIconRes(stickerInfo.getStyleInfo().name());
            return Option.some(new ImageStickerSpec(resId, (float) stickerInfo.getStyleInfo().getScale()));
        } else {
            return stickerInfo.data().map(stickerSrc -> this.createStickerPopper(stickerInfo, stickerSrc));
        }
    }

    private StickerPopper.StickerFactory createStickerPopper(StickerInfo stickerInfo, String url) {
        return new LottieStickerSpec(url, createStickerSourceList(stickerInfo));
    }

    private ImmutableList<StickerPopper.ScheduledTint> createStickerSourceList(StickerInfo stickerInfo) {
        // Each particle info becomes one scheduled tint with its delay in ms and its color, kept
        // in the same order.
        return ImmutableList.copyOf(stickerInfo.getStyleInfo().getParticleInfos()).map(t -> new StickerPopper.ScheduledTint(t.getDelayInMs(), t.getColor()));
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void showMicPermissionDialogWithCallback(View.OnClickListener settingsListener, View.OnClickListener retryListener,
                                                    OverlayDialog.CloseCallback closeCallback) {
        OverlayDialog.Builder builder = new OverlayDialog.Builder(this, "md_multi_autosync_need_mic");
        builder.titleRes(R.string.need_mic_title1);
        builder.textRes(R.string.need_mic_title2);
        builder.icon(R.drawable.disconnected_speaker_denied);

        if (!shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO) && session.isSyncing()) {
            builder.neutralTextRes(R.string.action_user_grant_mic);
            builder.neutralIcon(R.drawable.queue_close_button);
            builder.neutralListener(settingsListener);
        } else {
            builder.neutralTextRes(R.string.ok);
            builder.neutralListener(retryListener);
            session.setVibrationEnabled(true);
        }

        OverlayDialog dialog = builder.build();
        if (closeCallback != null) {
            dialog.addCloseCallback(closeCallback);
        }

        overlayQueue.enqueue(dialog);
    }

    private void showSyncRequestDialog(SessionParticipant fromParticipant, DorneRaManager manager) {
        // Returns without a dialog while the activity is inactive. Accepting checks the microphone
        // permission before sending, and declining refuses the participant through the manager;
        // the close callback also calls refuseRequest.
        OverlayDialog dialog;

        if (!isActivityActive()) return;

        long joinTimeout = SharedContainerHolder.sharedContainer().getInstance(OnlineConfigurationManager.class).getConfiguration().appConfiguration().hostDorneRaParam().participantsJoinTimeoutInMs();
        String hostSyncRequestMessage = getString(R.string.md_autosync_host_sync_request, fromParticipant.getReference().name());
        OverlayDialog.Builder builder = new OverlayDialog.Builder(this, "md_autosync_host");
        builder.titleRes(R.string.md_autosync_host_request);
        builder.icon(R.drawable.queue_autosync_icon);
        builder.text(hostSyncRequestMessage);
        builder.positiveTextRes(R.string.autosync_confirm_button);
        builder.negativeTextRes(R.string.autosync_cancel_button);
        builder.timeout(joinTimeout);
        builder.positiveListener(onClickListener -> onQueueSyncClicked(fromParticipant, manager, onClickListener));
        builder.negativeListener(onClickListener -> manager.refuseRequest(fromParticipant));
        dialog = builder.build();
        dialog.addCloseCallback(onClose -> manager.refuseRequest(fromParticipant));

        // Kept so the permission and settings paths can send the request after the dialog is gone.
        pendingSyncRequest = fromParticipant;

        overlayQueue.enqueueWithPriority(dialog, true);
    }

    private void onMicRationaleClicked(View view) {
        requestRecordAudioPermission();
    }

    public boolean isChatEnabled2() {
        return chatFragment.isChatEnabled();
    }

    public void showQueuePanel() {
        // Does nothing if the queue is already visible. clearAnimation stops any slide still
        // running, and the flag is set before updateMediaPlayback so that method sees the queue as
        // visible.
        if (!isQueueVisible()) {
            flPartyQueueContainer.clearAnimation();
            queueVisible = true;
            updateMediaPlaybackDefault();
            flPartyQueueContainer.setVisibility(View.VISIBLE);
            flPartyQueueContainer.startAnimation(slideInAnimation);
            queueFragment.onHiddenChanged(false);

            AnalyticsReporter.getInstance().reportQueueShow();
        }
    }

    public void hideQueuePanel() {
        // Does nothing if the queue is already hidden. The flag is cleared first, so
        // updateMediaPlayback sees the queue as hidden, while the container stays visible until
        // the slide-out ends.
        if (isQueueVisible()) {
            flPartyQueueContainer.clearAnimation();
            queueVisible = false;
            updateMediaPlaybackDefault();
            flPartyQueueContainer.startAnimation(slideOutAnimation);

            slideOutAnimation.setAnimationListener(new BaseAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    flPartyQueueContainer.setVisibility(View.GONE);
                    queueFragment.onHiddenChanged(true);
                }
            });
        }
    }

    @OnClick(R.id.fl_queue_back)
    void onQueueBack() {
        hideQueuePanel();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button follows the same path as the back button, and the item still
        // goes to super afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void showMicPermissionDialog(View.OnClickListener settingsListener, View.OnClickListener retryListener) {
        // Same dialog as showMicPermissionDialogWithCallback, but with no close callback.
        showMicPermissionDialogWithCallback(settingsListener, retryListener, null);
    }

    public void showVideoFragment(boolean halfScreen) {
        // Adds the video fragment over the chat container with slide animations and a back stack
        // entry; a second call while it is shown does nothing.
        if (videoFragmentShown) {
            return;
        }
        FragmentNavigator videoFragmentShow = Navigator.newFragmentNavigator(R.id.fl_chat, videoFragment, getSupportFragmentManager());

        videoFragmentShow.addToBackStack(null);
        videoFragmentShow.setSlideAnimations();
        videoFragmentShow.add();
        videoFragmentShown = true;
    }

    public void dismissVideoFragment() {
        // Pops the top back stack entry, which is the one showVideoFragment added, and resets the
        // flag.
        if(!videoFragmentShown) {
            return;
        }
        getSupportFragmentManager().popBackStack();
        videoFragmentShown = false;
    }

    public void refreshPlayerFragment() {
        playerFragment.refreshPlayerState();
    }
}

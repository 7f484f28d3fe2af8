/*
 * Runs the party screen: a party fragment fills the player container, and a search fragment sits
 * in a sliding-up panel that a PanelController opens and closes. onCreated injects dependencies,
 * sets the layout, adds both fragments and either animates a loading bar or hides it. onStarted
 * subscribes to DJ status, party settings, connectivity and player changes, and each of these
 * reruns updateSlidingPanel, which collapses the panel for guests who may no longer search. For a
 * host on a mobile network, the first PLAYING state after the party starts schedules a one-off
 * hotspot prompt on a Timer, which onStopped cancels.
 */
package com.misalia.android.ui.activity;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.InjectView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.navigation.ActivityLauncher;
import com.misalia.android.common.navigation.IntentBuilder;
import com.misalia.android.common.navigation.LaunchSpec;
import com.misalia.android.party.AndroidPartyRole;
import com.misalia.android.party.AndroidPartyState;
import com.misalia.android.party.hotspot.HotspotManager;
import com.misalia.android.service.AmpMeConnectivityServiceImpl;
import com.misalia.android.ui.player.PartyMainFragment;
import com.misalia.android.ui.player.search.SearchFragment;
import com.misalia.android.ui.player.search.SearchListener;
import com.misalia.android.ui.player.search.panel.PanelController;
import com.misalia.android.ui.view.DialogHelper;
import com.misalia.android.ui.view.ProgressAnimation;
import com.misalia.android.ui.view.dialog.DialogBuilder;
import com.misalia.core.playerUI.PlayerUIManager;
import com.misalia.shared.analytics.AnalyticsTracker;
import com.misalia.shared.analytics.properties.BrowseShowSource;
import com.misalia.shared.analytics.properties.LocationPermissionSource;
import com.misalia.shared.analytics.properties.Trigger;
import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.music.MusicService;
import com.misalia.shared.monads.Maybe;
import com.misalia.shared.options.TriggerOptions;
import com.misalia.shared.social.ZalreTor;
import com.dralanor.coffeeshop.view.ViewSelector;
import com.dralanor.scratch.core.operation.Schedulers;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

public class PlayerPartyActivity extends BasePartyActivity implements SearchListener {
    @InjectView(R.id.vs_party_loading)
    ViewSelector vsLoading;

    @InjectView(R.id.fl_search_fragment)
    FrameLayout flSearchFragment;

    @InjectView(R.id.loading_party)
    FrameLayout flLoadingParty;

    @InjectView(R.id.pb_loading_party)
    ProgressBar pbLoadingParty;

    @InjectView(R.id.fl_player_container)
    FrameLayout flPlayerContainer;

    @InjectView(R.id.player_sliding_up_panel)
    SlidingUpPanelLayout slidingUpPanel;

    @Inject
    HotspotManager hotspotManager;

    @Inject
    AmpMeConnectivityServiceImpl connectivityService;

    @Inject
    InputMethodManager inputMethodManager;

    /**
     * Created in onCreated once slidingUpPanel is bound; every expand, collapse and state check on
     * the panel goes through it.
     */
    private PanelController slidingPanelController;

    private SearchFragment searchFragment;
    /**
     * Declared as BaseFragment but holds a PartyMainFragment; the panel listener and back handling
     * call isQueueVisible and handleBackPressed on it.
     */
    private BaseFragment partyFragment;
    private MaterialDialog dialog;
    /**
     * Set when the hotspot prompt is scheduled and reset to null by onDelayedStart; onStopped
     * cancels it if it is still set.
     */
    private Timer timer;

    /**
     * Takes the CHAT_ENABLED extra directly from the caller rather than deriving it from party
     * info.
     */
    public static IntentBuilder createIntent(final Activity activity, boolean chatEnabled) {
        return ActivityLauncher
                .forActivity(activity, PlayerPartyActivity.class)
                .putExtra("CHAT_ENABLED", chatEnabled);
    }

    /**
     * An empty Maybe yields false, so a launch without party info has chat disabled.
     */
    public static IntentBuilder createIntent(final Activity activity, Maybe<PartyInfo> partyInfoMaybe) {
        boolean chatEnabled = partyInfoMaybe.isPresent() && partyInfoMaybe.get().isChatEnabled();
        return ActivityLauncher
                .forActivity(activity, PlayerPartyActivity.class)
                .putExtra("CHAT_ENABLED", chatEnabled);
    }

    /**
     * Applies the same CHAT_ENABLED rule as the Maybe overload, but returns a LaunchSpec built
     * from the class alone, with no launching activity bound.
     */
    public static LaunchSpec createBuilder(Maybe<PartyInfo> partyInfoMaybe) {
        boolean chatEnabled = partyInfoMaybe.isPresent() && partyInfoMaybe.get().isChatEnabled();
        return ActivityLauncher
                .forClass(PlayerPartyActivity.class)
                .putExtra("CHAT_ENABLED", chatEnabled);
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        super.onCreated(savedInstanceState);
        // Must come before anything below reads hotspotManager, connectivityService or
        // inputMethodManager.
        AmpApplication.getComponent().inject(this);
        prepareWindow();
        setContentView(R.layout.activity_player_party);
        // The view fields are read from here on, so the content view has to be set before the
        // controller wraps slidingUpPanel.
        slidingPanelController = new PanelController(slidingUpPanel);

        ViewUtils.setVisibility(flSearchFragment, false, true);

        // Both fragments are created anew on each onCreated, replacing whatever occupies the two
        // containers.
        initPlayerFragment();
        initSearchFragment();
        // Only a host whose party has not reached STARTED sees the animated loading bar; a guest,
        // or a host whose party has already started, goes straight to the panel.
        if (shouldShowLoading()) {
            ProgressAnimation progressAnimation = new ProgressAnimation(pbLoadingParty);
            pbLoadingParty.startAnimation(progressAnimation);
        } else {
            hideLoadingView();
        }

        // Subscribed once per creation, unlike the change subscriptions that onStarted adds on
        // each start.
        observePartyState();

        slidingPanelController.setPanelSlideListener(new SlidingUpPanelLayout.SimplePanelSlideListener() {

            @Override
            public void onPanelStateChanged(final View panel, final SlidingUpPanelLayout.PanelState previousState, final SlidingUpPanelLayout.PanelState newState) {
                // Only EXPANDED and COLLAPSED are acted on; any other state goes straight to the
                // superclass call.
                switch (newState) {
                    case EXPANDED:
                        onSearchPanelExpanded();
                        break;
                    case COLLAPSED:
                        // While the queue is visible, onSearchPanelCollapsed is skipped, but the
                        // search fragment is still collapsed and reset.
                        if (!partyFragment.isQueueVisible()) {
                            onSearchPanelCollapsed();
                        }
                        searchFragment.onPanelCollapsed();
                        searchFragment.resetSearch();
                        // Moves focus onto the progress bar, away from any search field that held
                        // it.
                        pbLoadingParty.requestFocus();
                        MusicService service = searchFragment.getSelectedService();
                        // No service selected means no collapse event is tracked.
                        if (service != null) {
                            AnalyticsTracker.getInstance().trackSearchCollapsed(service.getType());
                        }
                        break;
                }

                super.onPanelStateChanged(panel, previousState, newState);
            }
        });
    }

    @Override
    protected void onStopped() {
        super.onStopped();

        // The timer exists only after a host's party started playing on a mobile network, so it
        // may be null here.
        if (timer != null) {
            timer.cancel();
        }
    }

    public void onPartyReady() {
        // Points search at the music library first when that is the party's current source, and
        // only then opens the panel. refreshServices runs once for each active service type found
        // in the explicitly disabled set.
        resetSearchSource();
        slidingPanelController.expand();

        for (MusicService.Type service : partyManager.getActiveServiceTypes()) {
            if (searchFragment.getPreferences().getExplicitlyDisabledService().contains(service)) {
                searchFragment.refreshServices();
            }
        }

        AnalyticsTracker
                .getInstance()
                .trackBrowseShow(partyFragment.isQueueVisible()
                        ? BrowseShowSource.QUEUE
                        : BrowseShowSource.PLAYER);
        searchFragment.onOpened();
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        // Only the first touch of a gesture is examined; the event is passed to the superclass in
        // every case.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            // With the panel open and an EditText focused, a tap inside the search area drops
            // focus and hides the soft keyboard; taps outside that area leave it open.
            if (slidingPanelController.isExpanded()) {
                final View currentFocus = getCurrentFocus();

                if (currentFocus instanceof EditText) {
                    Rect outRect = new Rect();
                    flSearchFragment.getGlobalVisibleRect(outRect);

                    if (outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                        currentFocus.clearFocus();
                        inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The toolbar home button acts like the back key, and the item still goes on to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // An expanded search panel takes the press first and counts it as handled, whether the
        // search fragment consumed it or the panel was collapsed. Otherwise the party fragment
        // decides, and onBackNotHandled runs only when neither handled it.
        boolean handled = false;

        if (slidingPanelController.isExpanded() && searchFragment != null) {
            if (!searchFragment.handleBackPressed()) {
                slidingPanelController.collapse();
            }
            handled = true;
        } else if (partyFragment != null) {
            handled = partyFragment.handleBackPressed();
        }

        if (!handled) {
            onBackNotHandled();
        }
    }

    @Override
    public void setDragView(final View v) {
        slidingPanelController.setDragView(v);
    }

    @Override
    protected synchronized void onStarted() {
        super.onStarted();

        // ensure player container is showing
        if (flLoadingParty.getVisibility() == View.VISIBLE) {
            hideLoadingView();
        }

        // A host with no guests is taken straight to search; isHostAlone is false when getZalreTor
        // returns null.
        if (isHostAlone()) {
            slidingPanelController.expand();

            AnalyticsTracker.getInstance()
                    .trackBrowseShow(BrowseShowSource.ON_START);
        }

        // Prompts only a host whose settings ask for a location prompt: the button requests
        // location permission and records a yes answer, while dismissing records a no.
        if ((null != partyManager.getZalreTor()) && (partyManager.getRole() == AndroidPartyRole.HOST) && partyManager.getZalreTor().getSettings().shouldPromptLocation()) {
            final DialogBuilder builder = new DialogBuilder.Builder(this, "location_prompt_private_party")
                    .title(R.string.dialog_private_mode_title)
                    .message(R.string.dialog_private_mode_text)
                    .icon(R.drawable.map_pin_icon)
                    .buttonText(R.string.dialog_private_mode_button)
                    .onButtonClick(view -> {
                        AnalyticsTracker.getInstance().trackLocationPermissionRequest(LocationPermissionSource.PRIVATE_PARTY_POPUP);
                        requestLocationPermission();
                        AnalyticsTracker.getInstance().trackPrivatePartyPromptAnswer(true);
                    })
                    .build();
            builder.setOnDismissListener((DialogBuilder.OnDismissListener) view -> AnalyticsTracker.getInstance().trackPrivatePartyPromptAnswer(false));
            dialogManager.show(builder);

            AnalyticsTracker.getInstance().trackPrivatePartyPromptShown();
        }

        // Every change source just reruns updateSlidingPanel on the main thread; DJ-status and
        // settings changes are watched only when a ZalreTor exists.
        if (partyManager.getZalreTor() != null) {
            subscriptions.add(partyManager.getZalreTor().getDjStatus().changed().subscribe((subscription, value) -> updateSlidingPanel(), Schedulers.mainThread()));
            subscriptions.add(partyManager.getZalreTor().getSettings().changed().subscribe((subscription, value) -> updateSlidingPanel(), Schedulers.mainThread()));
        }
        subscriptions.add(connectivityService.connectivityChanged().subscribe((subscription, value) -> updateSlidingPanel(), Schedulers.mainThread()));

        partyManager.getCoreParty().ifPresent(party ->
                subscriptions.add(party.getPlayer().playerUIManagerChanged().subscribe((subscription, value) -> updateSlidingPanel(), Schedulers.mainThread()))
        );

        // Runs once right away so the panel matches the current state without waiting for a
        // change.
        updateSlidingPanel();
    }

    @Override
    public void closeSearch() {
        if (slidingPanelController.isExpanded()) {
            slidingPanelController.collapse();
        }
    }

    @Override
    public void onTrigger(Trigger trigger) {
        // Any role other than GUEST gets the hotspot dialog instead of the trigger when offline,
        // and the prompt is marked as shown so onDelayedStart will not offer it again.
        if (!connectivityService.isConnected() && partyManager.getRole() != AndroidPartyRole.GUEST) {
            partyManager.getSettings().setHotspotPromptShown(true);
            BasePartyActivity.showHotspotDialog(this);
        } else {
            handleTrigger(trigger, TriggerOptions.none());
        }
    }

    // Once the host's party has started playing, offer the hotspot after a short delay
    private void observePartyState() {
        subscriptions.add(partyManager
                .partyChanged()
                .subscribe((subscription, party) -> {
                    // Party changes before STARTED are ignored. For a host, the first STARTED
                    // change cancels this subscription so the chain runs once, while for a guest
                    // the subscription stays but does nothing.
                    if (party.getState() == AndroidPartyState.STARTED) {
                        if (partyManager.getRole() == AndroidPartyRole.HOST) {
                            subscription.cancel();

                            // The hotspot offer is considered only when the device is on a mobile
                            // network at the moment the party starts.
                            if (connectivityService.isOnMobileNetwork()) {
                                partyManager.getCoreParty().ifPresent(partyInternal -> {

                                    subscriptions.add(partyInternal.getPlayer().playerUIManagerChanged().subscribe((subscription1, value) -> {
                                        // The player subscription also cancels itself on the first
                                        // PLAYING state, so it schedules at most one timer, which
                                        // fires onDelayedStart 2000 ms later.
                                        if (value.getState() == PlayerUIManager.State.PLAYING) {
                                            subscription1.cancel();
                                            timer = new Timer();
                                            timer.schedule(new TimerTask() {
                                                @Override
                                                public void run() {
                                                    onDelayedStart();
                                                }
                                            }, 2000);
                                        }
                                    }, Schedulers.mainThread()));
                                });
                            }
                        }
                    }
                })
        );
    }

    /**
     * Runs on the Timer's own thread, hence the runOnUiThread for the dialog. The shown flag is
     * set even when no hotspot is available, so the offer is made at most once while that flag
     * stays set.
     */
    private void onDelayedStart() {
        timer = null;
        if (!partyManager.getSettings().isHotspotPromptShown()) {
            partyManager.getSettings().setHotspotPromptShown(true);

            if (hotspotManager.getStatus().isAvailable()) {
                runOnUiThread(() -> BasePartyActivity.showHotspotDialog(PlayerPartyActivity.this));
            }
        }
    }

    private void initSearchFragment() {
        searchFragment = new SearchFragment();
        ActivityLauncher.replaceFragment(R.id.fl_search_fragment, searchFragment, getSupportFragmentManager()).commit();

    }

    private void initPlayerFragment() {
        partyFragment = new PartyMainFragment();
        ActivityLauncher.replaceFragment(R.id.fl_player_container, partyFragment, getSupportFragmentManager()).commit();
    }

    private boolean shouldShowLoading() {
        // A host whose party is not yet STARTED gets true; a guest gets false in every state.
        return partyManager.getState() != AndroidPartyState.STARTED && partyManager.getRole() == AndroidPartyRole.HOST;
    }

    private void hideLoadingView() {
        // Drops any listener on the selector's out animation before swapping the loading view for
        // the sliding panel.
        vsLoading.getOutAnimation().setAnimationListener(null);
        vsLoading.showView(R.id.player_sliding_up_panel);
    }

    private boolean isHostAlone() {
        boolean isHost = partyManager.getRole() == AndroidPartyRole.HOST;
        boolean isAlone = (partyManager.getZalreTor() != null) && partyManager.getZalreTor().getMembers().getGuestCount() == 0;

        return isHost && isAlone;
    }

    // Guests may only keep the search panel open while a DJ is connected outside private mode
    private synchronized void updateSlidingPanel() {
        // A missing ZalreTor counts as no DJ connected and no private mode.
        boolean isDJConnected = (partyManager.getZalreTor() != null) && partyManager.getZalreTor().getDjStatus().isConnected();
        boolean isHost = partyManager.getRole() == AndroidPartyRole.HOST;
        boolean isPrivateMode = (partyManager.getZalreTor() != null) && partyManager.getZalreTor().getSettings().isPrivateMode();

        // && binds tighter than ||, so a host is always allowed, and a guest needs connectivity, a
        // connected DJ and non-private mode. Example: a connected guest with a connected DJ in
        // private mode gets false, so the panel collapses but no DJ-lost dialog appears.
        boolean allowGuestSlidingPanel = isHost || connectivityService.isConnected() && isDJConnected && !isPrivateMode;

        if ((partyManager.getRole() == AndroidPartyRole.GUEST) && slidingPanelController.isExpanded()
                && !(allowGuestSlidingPanel)) {
            slidingPanelController.collapse();

            if (!isDJConnected) {
                showDjLostDialog();
            }
        }
    }

    private synchronized void showDjLostDialog() {
        // Does nothing while the previous dialog is still showing, so repeated updates never stack
        // a second dialog.
        if (null != dialog && dialog.isShowing()) {
            return;
        }

        dialog = new DialogHelper.Builder(this, "guests_dj_lost_notification")
                .title(R.string.guests_dj_lost_notif_title)
                .message(R.string.guests_dj_lost_notif_message)
                .positiveText(R.string.btn_ok)
                .build();
        dialog.show();
    }


    private void resetSearchSource() {
        ZalreTor zalreTor = partyManager.getZalreTor();
        // Only a music-library source changes the selection, to MUSICLIBRARY; any other source
        // leaves the search fragment's choice as it is.
        if (zalreTor != null && zalreTor.getCurrentSource().isMusicLibrary()) {
            searchFragment.selectService(MusicService.Type.MUSICLIBRARY);
        }
    }

}

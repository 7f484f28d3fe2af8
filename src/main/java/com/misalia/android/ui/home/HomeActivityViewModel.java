/*
 * Backs the home screen with LiveData streams for party creation, connectivity routing and a
 * subscription-status check, and hands out the discovery sources. startListening registers a
 * network-quality handler that calls routeOnConnect on each change; stopListening cancels
 * everything in the subscriptions bag, searches included. createParty and checkLocationPermission
 * keep their in-flight requests in Promise fields so endParty and cancelPermissionCheck can cancel
 * them. Throughout, the debug connection setting in AppPreferences takes precedence over the
 * measured network quality.
 */
package com.misalia.android.ui.home;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.misalia.android.api.ApiClient;
import com.misalia.android.common.AppPreferences;
import com.misalia.android.common.model.LookupResult;
import com.misalia.android.common.subscription.SubscriptionStatusProvider;
import com.misalia.android.common.util.PlatformUtils;
import com.misalia.android.debug.ConnectionState;
import com.misalia.android.party.PartyManager;
import com.misalia.android.service.NetworkMonitor;
import com.misalia.android.ui.common.livedata.SingleLiveEvent;
import com.misalia.android.ui.home.discovery.source.DiscoverySectionSource;
import com.misalia.android.ui.home.discovery.source.NearbyPartiesSource;
import com.misalia.android.ui.home.discovery.source.OnlinePartiesSource;
import com.misalia.android.ui.home.discovery.tracking.DiscoveryAnalytics;
import com.misalia.android.ui.profile.ProfileManager;
import com.misalia.core.session.SessionEndReason;
import com.misalia.shared.CancelableBag;
import com.misalia.shared.analytics.event.HomeAction;
import com.misalia.shared.analytics.loading.LoadingState;
import com.misalia.shared.functional.Option;
import com.misalia.shared.functional.PendingResult;
import com.misalia.shared.functional.Promise;
import com.misalia.shared.functional.Unit;
import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.music.MusicService;
import com.dralanor.scratch.core.event.Cancelable;

public class HomeActivityViewModel extends ViewModel {
    /**
     * Holds the quality listener and every search or favorite lookup; all are cancelled together
     * when listening stops.
     */
    private final CancelableBag subscriptions = new CancelableBag();
    private final MutableLiveData<LookupResult> searchResults = new MutableLiveData<>();
    private final MutableLiveData<Boolean> pendingFlag = new MutableLiveData<>();
    private final MutableLiveData<MusicService.Type> musicServiceType = new MutableLiveData<>();
    private final MutableLiveData<LoadingState> partyStatus = new MutableLiveData<>();
    private final MutableLiveData<Unit> partyCreateSignal = new MutableLiveData<>();
    private final MutableLiveData<Unit> createErrorSignal = new MutableLiveData<>();
    private final MutableLiveData<Unit> discoverySignal = new MutableLiveData<>();
    private final MutableLiveData<Unit> permissionSignal = new MutableLiveData<>();
    private final MutableLiveData<Unit> offlineSignal = new MutableLiveData<>();
    private final SingleLiveEvent<Unit> routeSignal = new SingleLiveEvent<>();
    private final SingleLiveEvent<Unit> connectedSignal = new SingleLiveEvent<>();
    private final SingleLiveEvent<Unit> badQualitySignal = new SingleLiveEvent<>();
    private final SingleLiveEvent<Unit> timeoutSignal = new SingleLiveEvent<>();
    private final SingleLiveEvent<Unit> noServicesSignal = new SingleLiveEvent<>();
    private final SingleLiveEvent<LoadingState> partyStatusSignal = new SingleLiveEvent<>();
    private final PartyManager partyManagerRef;
    private final AppPreferences debugSettings;
    private final DiscoverySectionSource discoveryItem;
    private final HomeNavigationLiveData partyList = new HomeNavigationLiveData();
    private final OnlinePartiesSource partyDiscovery;
    private final NearbyPartiesSource partyInfoSource;
    private final NetworkMonitor serviceManager;
    private final DiscoveryAnalytics partyCreator;
    private final ProfileManager profileManager;
    private final ApiClient musicServiceRef;
    /**
     * Guards against registering the quality handler twice or cancelling when nothing is
     * registered.
     */
    private boolean listening = false;
    /**
     * Assigned only when checkLocationPermission has to wait for the status result.
     */
    private Promise<Cancelable> pendingSubscription;
    private final SubscriptionStatusProvider locationChecker;
    /**
     * Null until createParty runs; endParty checks for that.
     */
    private Promise<Cancelable> createPartySubscription;

    public HomeActivityViewModel(PartyManager partyManager,
            AppPreferences debugSettings,
            NetworkMonitor serviceManager,
            ProfileManager profileManager,
            ApiClient musicService,
            OnlinePartiesSource partyDiscovery,
            NearbyPartiesSource partyInfoSource,
            DiscoveryAnalytics partyCreator,
            DiscoverySectionSource discoveryItem,
            SubscriptionStatusProvider locationChecker) {
        this.partyManagerRef = partyManager;
        this.debugSettings = debugSettings;
        this.serviceManager = serviceManager;
        this.profileManager = profileManager;
        this.musicServiceRef = musicService;
        this.discoveryItem = discoveryItem;
        this.partyDiscovery = partyDiscovery;
        // partyList takes offlineSignal as its source, so its observers see the events
        // routeOnConnect fires in the usable-connection case.
        partyList.setSource(offlineSignal);
        this.partyInfoSource = partyInfoSource;
        this.partyCreator = partyCreator;
        this.locationChecker = locationChecker;
    }

    NearbyPartiesSource getDiscoveryItem() {
        return partyInfoSource;
    }

    /**
     * Exposes discoverySignal, which routeOnConnect fires when the connection counts as offline.
     */
    LiveData<Unit> getPartyCreatedSignal() {
        return discoverySignal;
    }

    /**
     * Fired by routeOnConnect when quality is bad or the debug setting forces no services.
     */
    LiveData<Unit> getPermissionSignal() {
        return permissionSignal;
    }

    /**
     * Fired by routeOnConnect when the connection is neither offline nor of bad quality.
     */
    LiveData<Unit> getOfflineSignal() {
        return offlineSignal;
    }

    LiveData<Unit> getPartyList() {
        return partyList;
    }

    LiveData<LoadingState> getPartyStatus() {
        return partyStatus;
    }

    LiveData<Unit> getCreateSignal() {
        return partyCreateSignal;
    }

    LiveData<Unit> getErrorSignal() {
        return createErrorSignal;
    }

    DiscoverySectionSource getDiscoveryItemSource() {
        return discoveryItem;
    }

    LiveData<MusicService.Type> getMusicServiceType() {
        return musicServiceType;
    }

    LiveData<Boolean> getPendingFlag() {
        return pendingFlag;
    }

    LiveData<Unit> getBadQualitySignal() {
        return badQualitySignal;
    }

    LiveData<Unit> getTimeoutSignal() {
        return timeoutSignal;
    }

    LiveData<Unit> getNoServicesSignal() {
        return noServicesSignal;
    }

    LiveData<Unit> getConnectedSignal() {
        return connectedSignal;
    }

    LiveData<Unit> getRouteSignal() {
        return routeSignal;
    }

    LiveData<LoadingState> getPartyStatusSignal() {
        return partyStatusSignal;
    }

    LiveData<LookupResult> searchParties(String token) {
        // Each call adds another subscription, and every result lands in the same searchResults
        // instance that is returned.
        subscriptions.add(musicServiceRef.lookup(token)
                .subscribe((PendingResult.SuccessCallback<LookupResult>) searchResults::a));
        return searchResults;
    }

    void searchFavorites(String token) {
        // Only a success callback is attached, so no error path touches pendingFlag.
        subscriptions.add(musicServiceRef.isFavorite(token, false)
                .subscribe((PendingResult.SuccessCallback<Boolean>) pendingFlag::a));
    }

    void createParty(MusicService.Type type) {
        // The create signal and both analytics calls happen before the request starts, using the
        // nearby and online party lists as they are at this moment.
        this.partyCreateSignal.a(Unit.INSTANCE);
        this.partyCreator.trackAction(HomeAction.PARTY_CREATE, this.partyInfoSource.getParties(),
                this.partyDiscovery.getParties());
        this.partyCreator.trackPartyCreation(this.partyInfoSource.getParties().size(), type);
        // Wrapping the cancelable lets endParty stop a create still in flight.
        createPartySubscription = Promise.of(this.partyManagerRef.createParty()
                .subscribe(new PendingResult.Callback<PartyInfo>() {
            @Override
            public void onSuccess(PartyInfo partyInfo) {
                // On success the status becomes CANCEL and the chosen service type is published;
                // on error the status becomes TIMEOUT and the error signal fires.
                HomeActivityViewModel.this.partyStatus.a(LoadingState.CANCEL);
                HomeActivityViewModel.this.musicServiceType.a(type);
            }

            @Override
            public void onError(Exception e) {
                HomeActivityViewModel.this.partyStatus.a(LoadingState.TIMEOUT);
                HomeActivityViewModel.this.createErrorSignal.a(Unit.INSTANCE);
            }
        }));
    }

    void startListening() {
        if (this.listening) {
            return;
        }
        // The warning flag is reset only when listening actually starts, not on a repeated call.
        this.debugSettings.setNetworkWarningShown(false);
        // The reported quality is ignored; routeOnConnect re-reads it through getQuality.
        subscriptions.add(this.serviceManager.qualityChanged().subscribe((subscription, quality) -> routeOnConnect()));
        this.listening = true;
    }

    void stopListening() {
        if (!this.listening) {
            return;
        }
        // Also cancels any pending searches, not only the quality handler.
        subscriptions.cancelAll();
        this.listening = false;
    }

    boolean isPartyCodeValid(String code) {
        return profileManager.isValidCode(code);
    }

    void endParty() {
        if (createPartySubscription != null) {
            createPartySubscription.ifPresent(Cancelable::cancel);
        }
        // The session is ended and the status reset to NEUTRAL even when no create was pending.
        partyManagerRef.end(SessionEndReason.USER_ENDED);
        partyStatus.a(LoadingState.NEUTRAL);
    }

    void routeOnConnect() {
        // Offline is checked first, so a debug OFFLINE setting wins even when measured quality is
        // good, and UNKNOWN quality also counts as offline.
        if (isOffline()) {
            discoverySignal.a(Unit.INSTANCE);
        } else if (isBadQuality()) {
            permissionSignal.a(Unit.INSTANCE);
        } else {
            offlineSignal.a(Unit.INSTANCE);
        }
    }

    void checkLocationPermission() {
        PendingResult res = locationChecker.getSubscriptionStatus();
        // A completed status is routed at once without touching routeSignal or partyStatusSignal;
        // otherwise routeSignal fires, and on completion the status becomes CANCEL before routing.
        if (res.isCompleted()) {
            routeAfterPermission((Option) res.getResult().get());
        } else {
            routeSignal.a(Unit.INSTANCE);
            pendingSubscription = Promise.of(res.subscribe((PendingResult.CompletionCallback<Object>) status -> {
                partyStatusSignal.a(LoadingState.CANCEL);
                routeAfterPermission((Option<Boolean>) status);
            }));
        }
    }

    private boolean isOffline() {
        if (debugSettings.getDebugConfig() == ConnectionState.OFFLINE) {
            return true;
        }

        NetworkMonitor.Quality status = serviceManager.getQuality();
        return status == NetworkMonitor.Quality.UNKNOWN || status == NetworkMonitor.Quality.OFFLINE;
    }

    private boolean isBadQuality() {
        if (debugSettings.getDebugConfig() == ConnectionState.ONLINE_NO_SERVICES) {
            return true;
        }

        NetworkMonitor.Quality status = serviceManager.getQuality();
        return status == NetworkMonitor.Quality.BAD_QUALITY;
    }

    private void routeAfterPermission(Option<Boolean> isEnabled) {
        // Unsupported purchases win over any status; an empty Option fires timeoutSignal, true
        // fires connectedSignal and false fires badQualitySignal.
        if (PlatformUtils.isPurchaseUnsupported()) {
            noServicesSignal.a(Unit.INSTANCE);
        } else if (isEnabled.isEmpty()) {
            timeoutSignal.a(Unit.INSTANCE);
        } else if (isEnabled.get()) {
            connectedSignal.a(Unit.INSTANCE);
        } else {
            badQualitySignal.a(Unit.INSTANCE);
        }
    }

    public void cancelPermissionCheck() {
        // Cancels the pending status wait and resets the status to NEUTRAL.
        pendingSubscription.ifPresent(Cancelable::cancel);
        partyStatusSignal.a(LoadingState.NEUTRAL);
    }
}

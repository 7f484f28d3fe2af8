/*
 * Turns connectivity, hotspot and discovery inputs into a set of state holders that the home
 * screen reads through package-private getters, and drives party lookup, verification, creation
 * and stopping through PartyApi and PartyManager. startObserving subscribes to music services,
 * discovery events, connectivity and hotspots. Every connectivity or hotspot change runs
 * updateState, which recomputes three groups of states from the same predicates: isHotspotActive,
 * isOffline, isBadQuality and the bound discovery items. Most subscriptions share one
 * SubscriptionBag, so stopObserving cancels them together; the party-creation handle is kept apart
 * for stopParty. Until bindDiscoveryViewModel is called, party counts read as zero and discovery
 * items trigger nothing.
 */
package com.misalia.android.ui.home;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.m;

import com.misalia.android.api.PartyApi;
import com.misalia.android.api.discovery.HotspotController;
import com.misalia.android.common.AppPreferences;
import com.misalia.android.common.model.PartyLookupResult;
import com.misalia.android.debug.DebugConnectionStatus;
import com.misalia.android.party.PartyManager;
import com.misalia.android.party.hotspot.HotspotInfo;
import com.misalia.android.party.hotspot.HotspotManager;
import com.misalia.android.service.AmpMeConnectivityServiceImpl;
import com.misalia.android.ui.home.discovery.DiscoveryItem;
import com.misalia.android.ui.home.discovery.DiscoveryViewModel;
import com.misalia.android.ui.home.discovery.PartyDiscoveryItem;
import com.misalia.android.ui.profile.ProfileHelper;
import com.misalia.core.entity.StopCause;
import com.misalia.core.services.music.MusicServiceProvider;
import com.misalia.shared.SubscriptionBag;
import com.misalia.shared.analytics.AnalyticsTracker;
import com.misalia.shared.analytics.properties.NbPartiesTrigger;
import com.misalia.shared.model.PartySession;
import com.misalia.shared.model.music.MusicService;
import com.misalia.shared.monads.FunctionalList;
import com.misalia.shared.monads.Future;
import com.misalia.shared.monads.Unit;
import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.dralanor.scratch.core.operation.t;

import java.util.List;

public class HomeActivity2ViewModel extends ViewModel {

    private final AppPreferences connectionStatusSource;
    private final HotspotController hotspotController;
    private final HotspotManager hotspotManager;
    private final AmpMeConnectivityServiceImpl connectivityService;
    private final ProfileHelper profileChecker;
    /**
     * Holds every subscription made by findParty, verifyParty, refreshDiscovery and
     * startObserving, so the single cancelAll in stopObserving drops all of them at once.
     */
    private final SubscriptionBag disposables = new SubscriptionBag();
    private final m<Unit> loadingState = new m<>();
    private final m<PartyLookupResult> nearbyPartyResult = new m<>();
    private final m<Boolean> hasPartiesState = new m<>();

    private final m<MusicService.Type> selectedMusicService = new m<>();
    private final m<List<MusicService>> musicServicesState = new m<>();
    private final m<List<MusicService>> musicServicesSecondaryState = new m<>();

    private final m<Unit> partyCreatingState = new m<>();
    private final m<Unit> partyCreateStartState = new m<>();
    private final m<Unit> partyCreateFailedState = new m<>();

    private final m<Unit> hotspotActiveState = new m<>();
    private final m<Unit> hotspotConnectedState = new m<>();
    private final m<Unit> badQualityState = new m<>();
    private final m<Unit> disconnectedState = new m<>();

    /**
     * Gets disconnectedState as a state source in the constructor and the discovery items as a
     * trigger source in bindDiscoveryViewModel.
     */
    private final StateMediatorLiveData partyMediator = new StateMediatorLiveData();

    private final m<Unit> offlineNoPartiesState = new m<>();
    private final m<Unit> offlineHasPartiesState = new m<>();
    private final m<Unit> badQualityNoPartiesState = new m<>();
    private final m<Unit> onlineState = new m<>();

    private final m<Unit> offlineWithoutHotspotState = new m<>();
    private final m<Unit> offlineHotspotState = new m<>();
    private final PartyApi partyApi;
    private final MusicServiceProvider musicServiceProvider;
    /**
     * Kept outside disposables, so stopObserving does not touch a pending creation; only stopParty
     * acts on this handle.
     */
    private com.dralanor.scratch.core.event.a_2 createSubscription;
    /**
     * Guards startObserving and stopObserving, so repeated calls neither subscribe twice nor
     * cancel and pause twice.
     */
    private boolean observing = false;
    private final PartyManager partyManager;

    /**
     * Null until bindDiscoveryViewModel runs; hasNonDiscoveryParties and trackPartyCreation treat
     * null as having no parties.
     */
    private DiscoveryViewModel discoveryViewModel;

    public HomeActivity2ViewModel(PartyManager partyManager,
                                  AppPreferences connectionStatusSource,
                                  HotspotController hotspotController,
                                  HotspotManager hotspotManager,
                                  AmpMeConnectivityServiceImpl connectivityService,
                                  ProfileHelper profileChecker,
                                  PartyApi partyApi,
                                  MusicServiceProvider musicServiceProvider) {
        this.partyManager = partyManager;
        this.connectionStatusSource = connectionStatusSource;
        this.hotspotController = hotspotController;
        this.hotspotManager = hotspotManager;
        this.connectivityService = connectivityService;
        this.profileChecker = profileChecker;
        this.partyApi = partyApi;
        this.musicServiceProvider = musicServiceProvider;

        // Wired in the constructor, so the mediator already has its state source before
        // getPartyMediator can hand it out.
        partyMediator.addStateSource(disconnectedState);
    }

    LiveData<Unit> getHotspotActiveState() {
        return hotspotActiveState;
    }

    LiveData<Unit> getHotspotConnectedState() {
        return hotspotConnectedState;
    }

    LiveData<Unit> getBadQualityState() {
        return badQualityState;
    }

    LiveData<Unit> getDisconnectedState() {
        return disconnectedState;
    }

    LiveData<Unit> getPartyMediator() {
        return partyMediator;
    }

    LiveData<Unit> getOfflineNoPartiesState() {
        return offlineNoPartiesState;
    }

    LiveData<Unit> getOfflineHasPartiesState() {
        return offlineHasPartiesState;
    }

    LiveData<Unit> getBadQualityNoPartiesState() {
        return badQualityNoPartiesState;
    }

    LiveData<Unit> getOnlineState() {
        return onlineState;
    }

    LiveData<Unit> getPartyCreatingState() {
        return partyCreatingState;
    }

    LiveData<Unit> getPartyCreateStartState() {
        return partyCreateStartState;
    }

    LiveData<Unit> getPartyCreateFailedState() {
        return partyCreateFailedState;
    }

    LiveData<Unit> getOfflineWithoutHotspotState() {
        return offlineWithoutHotspotState;
    }

    LiveData<Unit> getOfflineHotspotState() {
        return offlineHotspotState;
    }

    LiveData<List<MusicService>> getMusicServicesState() {
        return musicServicesState;
    }

    LiveData<MusicService.Type> getSelectedMusicService() {
        return selectedMusicService;
    }

    LiveData<Boolean> getHasPartiesState() {
        return hasPartiesState;
    }

    LiveData<List<MusicService>> getMusicServicesSecondaryState() {
        return musicServicesSecondaryState;
    }

    /**
     * Every call adds another subscription and returns the same nearbyPartyResult holder, so
     * results from all lookups made so far arrive in that one holder.
     */
    LiveData<PartyLookupResult> findParty(String code) {
        disposables.add(partyApi.findParty(code).onSuccess(nearbyPartyResult::a));
        return nearbyPartyResult;
    }

    /**
     * Nothing is returned; the Boolean from verifyParty(code, false) is passed into
     * hasPartiesState, so callers observe getHasPartiesState.
     */
    void verifyParty(String code) {
        disposables.add(partyApi.verifyParty(code, false).onSuccess(hasPartiesState::a));
    }

    void createParty(MusicService.Type type) {
        // The start state and the analytics event go out before the request is made, so both are
        // sent once per call whatever the outcome.
        partyCreateStartState.a(Unit.INSTANCE);
        trackPartyCreation(type);

        createSubscription = partyManager.createParty()
                .onComplete(new Future.Listener<PartySession>() {
                    @Override
                    public void onSuccess(PartySession result) {
                        // Both outcomes pass Unit.INSTANCE to partyCreatingState; on success
                        // selectedMusicService then gets the type given to createParty, and on
                        // failure partyCreateFailedState follows.
                        partyCreatingState.a(Unit.INSTANCE);
                        selectedMusicService.a(type);
                    }

                    @Override
                    public void onError(Exception ex) {
                        AnalyticsTracker.getInstance().trackPartyCreationFailed();
                        partyCreatingState.a(Unit.INSTANCE);
                        partyCreateFailedState.a(Unit.INSTANCE);
                    }
                });
    }

    /**
     * Feeds the secondary list rather than musicServicesState and has no observing guard, so each
     * call adds one more subscription to disposables until stopObserving cancels them.
     */
    void refreshDiscovery() {
        disposables.add(musicServiceProvider.observeMusicServices()
                .a((strategy, services) -> musicServicesSecondaryState.a(services)));
    }

    void startObserving() {
        if (!observing) {
            // Runs only on the transition into observing, as does startDiscovery below.
            connectionStatusSource.setHomeFlag(false);
            // Discovery is started before the discovery-event subscription is made. stopObserving
            // only pauses it.
            hotspotController.startDiscovery();

            disposables.add(musicServiceProvider.observeMusicServices().b((strategy, services) -> {
                musicServicesState.a(services);
                AnalyticsTracker.getInstance().trackMusicServicesLoaded(getConnectionType(), services.size(), true);
            }, t.a()));
            // Discovery events only pass Unit.INSTANCE into loadingState; unlike connectivity and
            // hotspot changes they do not run updateState.
            disposables.add(hotspotController.observeDiscoveryEvents().b((strategy, action) -> loadingState.a(Unit.INSTANCE)));
            // The emitted connState and spot are ignored; updateState rereads current values, so
            // all three state groups reflect the latest connectivity and hotspot at once.
            disposables.add(connectivityService.observeConnectivity().b((strategy, connState) -> updateState()));
            disposables.add(hotspotManager.observeHotspots().b((strategy, spot) -> updateState()));

            // Set last, after all four subscriptions are in disposables.
            observing = true;
        }
    }

    void stopObserving() {
        if (observing) {
            // Cancels the whole bag, including subscriptions from findParty, verifyParty and
            // refreshDiscovery, not only the ones made in startObserving.
            disposables.cancelAll();
            pauseDiscovery();

            observing = false;
        }
    }

    void stopDiscovery() {
        hotspotController.stopDiscovery();
    }

    void pauseDiscovery() {
        hotspotController.pauseDiscovery();
    }

    boolean checkProfile(String id) {
        return profileChecker.checkProfile(id);
    }

    /**
     * Returns an empty string when no hotspot is current; otherwise the current hotspot's value is
     * cast to HotspotInfo for its name.
     */
    String getHotspotName() {
        return isHotspotActive() ? ((HotspotInfo) hotspotManager.getCurrentHotspot().get()).getName() : "";
    }

    void stopParty() {
        // Null means createParty has not run yet; otherwise the handle from the latest createParty
        // call is acted on before the party is stopped.
        if (createSubscription != null) {
            createSubscription.a();
        }
        partyManager.stopParty(StopCause.USER_ENDED);
        // Same signal that both createParty outcomes send, so observers of partyCreatingState see
        // it however creation ends.
        partyCreatingState.a(Unit.INSTANCE);
    }

    /**
     * Each pass hands Unit.INSTANCE to exactly one holder of its own group, so one call produces
     * three emissions.
     */
    private void updateState() {
        updateConnectionState();
        updateOfflineState();
        updateMusicServiceState();
    }

    /**
     * First match wins: an active hotspot beats offline, offline beats bad quality, and
     * disconnectedState, the mediator's state source, is chosen only when none of them holds.
     */
    private void updateConnectionState() {
        if (isHotspotActive()) {
            hotspotActiveState.a(Unit.INSTANCE);
        } else if (isOffline()) {
            hotspotConnectedState.a(Unit.INSTANCE);
        } else if (isBadQuality()) {
            badQualityState.a(Unit.INSTANCE);
        } else {
            disconnectedState.a(Unit.INSTANCE);
        }
    }

    /**
     * With no party items: offline with discovery disabled gives offlineNoPartiesState; offline
     * with discovery enabled, hotspot connected and no active hotspot gives
     * offlineHasPartiesState; bad quality without an active hotspot gives
     * badQualityNoPartiesState. Whenever party items exist, all three guards fail and onlineState
     * is chosen, even while offline.
     */
    private void updateOfflineState() {
        if (isOffline() && (!isDiscoveryEnabled() || !isHotspotConnected()) && !hasNonDiscoveryParties()) {
            offlineNoPartiesState.a(Unit.INSTANCE);
        } else if (isOffline() && !isHotspotActive() && !hasNonDiscoveryParties()) {
            offlineHasPartiesState.a(Unit.INSTANCE);
        } else if (isBadQuality() && !isHotspotActive() && !hasNonDiscoveryParties()) {
            badQualityNoPartiesState.a(Unit.INSTANCE);
        } else {
            onlineState.a(Unit.INSTANCE);
        }
    }

    /**
     * True when the discovery items include at least one PartyDiscoveryItem; false when no
     * discovery view model is bound or its items read as null.
     */
    private boolean hasNonDiscoveryParties() {
        if (discoveryViewModel != null) {
            FunctionalList parties = (FunctionalList) discoveryViewModel.getItems().a();
            if (parties != null) {
                return !parties.filter((FunctionalList.Predicate<DiscoveryItem>) it -> it instanceof PartyDiscoveryItem).isEmpty();
            }
        }

        return false;
    }

    /**
     * Only the offline test decides here; an active hotspot or bad quality does not change the
     * choice.
     */
    private void updateMusicServiceState() {
        if (isOffline()) {
            offlineHotspotState.a(Unit.INSTANCE);
        } else {
            offlineWithoutHotspotState.a(Unit.INSTANCE);
        }
    }

    private boolean isHotspotActive() {
        return hotspotManager.getCurrentHotspot().isPresent() ? true : false;
    }

    private boolean isDiscoveryEnabled() {
        return hotspotController.isDiscoveryEnabled();
    }

    private boolean isHotspotConnected() {
        return hotspotManager.isHotspotConnected();
    }

    /**
     * A debug status of OFFLINE wins outright; otherwise a connection state of UNKNOWN counts as
     * offline as well as OFFLINE.
     */
    private boolean isOffline() {
        if (connectionStatusSource.getDebugConnectionStatus() == DebugConnectionStatus.OFFLINE) {
            return true;
        }

        AmpMeConnectivityServiceImpl.ConnectionState connectionState = connectivityService.getConnectionState();
        return connectionState == AmpMeConnectivityServiceImpl.ConnectionState.UNKNOWN ||
                connectionState == AmpMeConnectivityServiceImpl.ConnectionState.OFFLINE;
    }

    /**
     * True for the debug status ONLINE_NO_SERVICES or a real BAD_QUALITY connection state; either
     * one is enough.
     */
    private boolean isBadQuality() {
        return connectionStatusSource.getDebugConnectionStatus() == DebugConnectionStatus.ONLINE_NO_SERVICES
                || connectivityService.getConnectionState() == AmpMeConnectivityServiceImpl.ConnectionState.BAD_QUALITY;
    }

    private SCRATCHConnectivityService.ConnectionType getConnectionType() {
        return connectivityService.getConnectionType();
    }

    /**
     * Stores the view model for party counting and makes each change of its items run updateState,
     * so the offline states react to discovery results as well as to connectivity.
     */
    public void bindDiscoveryViewModel(DiscoveryViewModel discoveryViewModel) {
        this.discoveryViewModel = discoveryViewModel;
        partyMediator.addTriggerSource(discoveryViewModel.getItems(), () -> updateState());
    }

    /**
     * Counts only PartyDiscoveryItem entries, and counts 0 when no view model is bound or its
     * items are null. For example, two party items and one other item report 2. The PARTY_CREATE
     * count event is sent only when a view model is bound.
     */
    private void trackPartyCreation(MusicService.Type service) {
        int partyCount = 0;
        if (discoveryViewModel != null) {
            FunctionalList parties = (FunctionalList) discoveryViewModel.getItems().a();
            partyCount = parties != null
                    ? parties.filter((FunctionalList.Predicate<DiscoveryItem>) it -> it instanceof PartyDiscoveryItem).size()
                    : 0;

            discoveryViewModel.trackPartyCount(NbPartiesTrigger.PARTY_CREATE);
        }
        AnalyticsTracker.getInstance().trackPartyCreation(partyCount, service);
    }
}

/*
 * Backs the discovery screen. It owns the party list sources the view observes, turns a party code
 * into a join attempt, and reports each outcome to the view through one-shot LiveData events.
 * searchParty looks the code up in the global list first, then in the public party repository, and
 * ends in a full, closed, upgrade, payment, empty-state or join result. joinParty connects through
 * PlayerService on a background thread, and cancelAll can stop it under the object lock.
 * setAuthProvider must run before the friends list gets its permission cards, and
 * setPermissionHelper before a LOCATION auth selection, because each sets a field that path uses.
 */
package com.misalia.android.ui.home.discovery;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.misalia.android.R;
import com.misalia.android.account.ParseUserProvider;
import com.misalia.android.common.AppOutOfDateException;
import com.misalia.android.common.AppSessionState;
import com.misalia.android.common.billing.PaywallGate;
import com.misalia.android.common.helpers.BackgroundTasks;
import com.misalia.android.common.helpers.DeviceUtils2;
import com.misalia.android.common.parse.GlobalPartyObject;
import com.misalia.android.party.PlayerService;
import com.misalia.android.discovery.parse.ParseDiscoverer;
import com.misalia.android.permissions.LoginProviderSource;
import com.misalia.android.permissions.LoginProviderSource.LoginProvider;
import com.misalia.android.permissions.PermissionHelper;
import com.misalia.android.ui.home.discovery.cards.DiscoveryAnalyticsHelper;
import com.misalia.android.ui.home.discovery.livedata.GlobalPartiesLiveData;
import com.misalia.android.ui.home.discovery.livedata.InviteRecommendationsLiveData;
import com.misalia.android.ui.home.discovery.livedata.LocationLiveData;

import com.misalia.android.ui.home.discovery.livedata.MergedPartiesLiveData;
import com.misalia.android.ui.home.discovery.livedata.NearbyPartiesLiveData;
import com.misalia.android.ui.home.discovery.livedata.PartyStatusLiveData;
import com.misalia.android.ui.home.discovery.livedata.PublicPartiesLiveData;
import com.misalia.android.ui.home.discovery.view.AuthType;
import com.misalia.android.ui.home.discovery.view.DiscoveryItem;
import com.misalia.android.ui.home.discovery.view.EmptyStateUiObject;
import com.misalia.android.ui.home.discovery.view.PermissionUiObject;
import com.misalia.android.ui.view.inappnotification.InAppNotification;
import com.misalia.shared.model.DiscoveredParty;
import com.misalia.shared.model.PartyInfo;
import com.google.android.gms.location.LocationSettingsResult;
import com.dralanor.scratch.listeners.Cancellable;
import com.dralanor.scratch.listeners.Observable;

import app.party.PartySession;
import app.connection.InternetStatusSource;
import app.feedback.LeaveReason;
import app.analytics.PromptResult;
import app.tracking.PlaybackSessionPhase;
import app.async.Future;
import app.async.ImmutableList;
import app.async.Option;
import app.async.Pairs;
import app.async.Unit;
import app.social.party.item.UserProfile;

import java.util.Iterator;

public class DiscoveryViewModel extends ViewModel {

    /**
     * Receives the music service type of a joined party's current song.
     */
    private final AppSessionState musicPlayer;
    private final PlayerService partyService;
    private final PaywallGate accountManager;

    /**
     * The events below are posted with postValue, which works from any thread, and the view reads
     * them through the getters. If a new value is posted before the main thread has delivered the
     * previous one, observers see only the latest.
     */
    private final MutableLiveData<InAppNotification> inAppNotifications = new MutableLiveData<>();
    private final MutableLiveData<Unit> refreshRequested = new MutableLiveData<>();
    private final MutableLiveData<Unit> joinSuccess = new MutableLiveData<>();
    private final MutableLiveData<String> partyCode = new MutableLiveData<>();
    private final MutableLiveData<Unit> locationError = new MutableLiveData<>();

    private final MutableLiveData<Unit> joinFailed = new MutableLiveData<>();
    private final MutableLiveData<Unit> subscriptionRequired = new MutableLiveData<>();
    private final MutableLiveData<Unit> paymentRequired = new MutableLiveData<>();
    private final MutableLiveData<Unit> joinClosed = new MutableLiveData<>();
    private final MutableLiveData<Unit> locationPermissionNeeded = new MutableLiveData<>();
    private final MutableLiveData<PromptResult> dialogState = new MutableLiveData<>();
    private final MutableLiveData<EmptyStateUiObject> emptyState = new MutableLiveData<>();
    private final MutableLiveData<Unit> joinRequiresUpgrade = new MutableLiveData<>();

    private final MutableLiveData<Unit> googleAuth = new MutableLiveData<>();
    private final MutableLiveData<Unit> facebookAuth = new MutableLiveData<>();
    private final MutableLiveData<Unit> contactsAuth = new MutableLiveData<>();
    private final MutableLiveData<Unit> allAuthsEvents = new MutableLiveData<>();

    private final MutableLiveData<Unit> authDone = new MutableLiveData<>();

    private final MutableLiveData<Pairs.Pair2<PartyInfo, UserProfile>> joinedPartyInfo = new MutableLiveData<>();

    private final MutableLiveData<Unit> refreshLocation = new MutableLiveData<>();
    /**
     * Shared callback, registered with permissionHelper when fine location has not yet been
     * granted.
     */
    private final LocationPermissionHandler locationPermission
            = new LocationPermissionHandler();
    private final DiscoveryAnalyticsHelper analytics
            = new DiscoveryAnalyticsHelper();

    /**
     * A different class from the same-named LocationPermissionLiveData type behind
     * locationEnabledLive: this one comes from the livedata package, is created here, and is wired
     * to its sources in setPermissionHelper.
     */
    private final com.misalia.android.ui.home.discovery.livedata.LocationPermissionLiveData locationPermissionLive;

    private final LocationEnabledLiveData locationEnabledSource;
    private final LocationPermissionLiveData locationEnabledLive;
    private final LocationLiveData locationLiveData;
    private final GlobalPartiesLiveData globalList;
    private final PublicPartiesLiveData partyRepository;
    private final MergedPartiesLiveData friendPartiesList;
    private final PartyStatusLiveData nearbyPartiesSource;
    private final LocationLifecycleManager locationLifecycle;
    /**
     * Built over the public party repository and locationPermissionLive, and exposed through
     * getGlobalPartiesList.
     */
    private final NearbyPartiesLiveData globalPartiesList;

    /**
     * Guarded by this together with joinCancelled, so cancelAll either sees this subscription or
     * stops requestJoinParty from creating it.
     */
    private Cancellable connectSubscription;
    /**
     * Cleared by each joinParty and set by cancelAll, and only read or written under the object
     * lock.
     */
    private boolean joinCancelled;
    private Cancellable partyInfoSubscription;
    private Cancellable premiumSubscription;
    private LoginProviderSource authProvider;
    private PermissionHelper permissionHelper;

    /**
     * The code from the last searchParty call, reused by retrySearch. It is empty until a search
     * runs.
     */
    private String currentPartyCode = "";

    public DiscoveryViewModel(PlayerService sessionService,
                              AppSessionState musicPlayer,
                              ParseUserProvider userProvider,
                              InternetStatusSource networkStatusSource,
                              LocationLiveData liveLocation,
                              PublicPartiesLiveData publicPartyRepository,
                              GlobalPartiesLiveData globalList,
                              LocationPermissionLiveData permissionLiveData,
                              LocationEnabledLiveData enabledLiveData,
                              LocationLifecycleManager lifecycleManager,
                              PaywallGate paywallGate,
                              InviteRecommendationsLiveData inviteRecommendationsLiveData) {
        this.partyService = sessionService;
        this.musicPlayer = musicPlayer;
        this.accountManager = paywallGate;

        // Created here from the network status source, unlike the list sources that are passed in.
        this.nearbyPartiesSource = new PartyStatusLiveData(networkStatusSource);

        this.partyRepository = publicPartyRepository;
        this.friendPartiesList = new MergedPartiesLiveData(publicPartyRepository);
        this.locationPermissionLive = new com.misalia.android.ui.home.discovery.livedata.LocationPermissionLiveData();
        this.globalPartiesList = new NearbyPartiesLiveData(publicPartyRepository, locationPermissionLive);
        this.globalList = globalList;
        this.locationLiveData = liveLocation;
        this.locationEnabledLive = permissionLiveData;
        this.locationEnabledSource = enabledLiveData;
        this.locationLifecycle = lifecycleManager;

        // Each state emission from the analytics helper records the available party counts at the
        // INITIAL phase.
        analytics.getState()
                .subscribe(this::onPartyUpdated);

        // The merged friends list posts in-app notifications and refresh requests through this
        // ViewModel's own LiveData, and takes invite recommendations as its remote source. Its
        // local source is set later by setAuthProvider.
        friendPartiesList.setNotificationObserver(this.inAppNotifications);
        friendPartiesList.setHighlightObserver(this.refreshRequested);
        friendPartiesList.setRemoteSource(inviteRecommendationsLiveData);
    }

    private void joinParty(DiscoveredParty party) {
        // Analytics are recorded before any network work, so a join that later fails or is
        // cancelled is still counted.
        trackJoin(party.source());

        Future.Listener<PartySession> listener = new Future.Listener<PartySession>() {
            @Override
            public void onFailure(Exception exception) {
                // Both outcomes first close the dialog with CANCEL. An AppOutOfDateException is
                // reported on locationError, and any other failure on joinFailed.
                postDialogState(PromptResult.CANCEL);
                if (exception instanceof AppOutOfDateException) {
                    locationError.postValue(Unit.INSTANCE);
                } else {
                    joinFailed.postValue(Unit.INSTANCE);
                }
            }

            @Override
            public void onSuccess(PartySession result) {
                postDialogState(PromptResult.CANCEL);
                // Only a party with a current song changes the music service type.
                if (party.currentSong() != null) {
                    musicPlayer.setMusicServiceType(party.currentSong().musicServiceType());
                }
                joinSuccess.postValue(Unit.INSTANCE);
            }
        };

        // The flag is cleared before scheduling so that a cancel from an earlier attempt does not
        // block this one. A cancelAll made after this point but before the task runs still
        // prevents the connect.
        synchronized (this) {
            joinCancelled = false;
        }
        BackgroundTasks.runInBackground(() -> requestJoinParty(party, listener));
    }

    private void requestJoinParty(DiscoveredParty party, Future.Listener<PartySession> listener) {
        // Checking the flag and storing connectSubscription inside one lock means cancelAll cannot
        // run between the two steps and miss the new connection.
        synchronized (this) {
            if (joinCancelled) {
                return;
            }
            this.connectSubscription = partyService.connectTo(party)
                    .addListener(listener);
        }
    }

    private void requestPartyInfo(Future.Listener<PartyInfo> listener) {
        // Assigned on the background thread without the lock, so cancelAll cancels it only once
        // this assignment has run.
        this.partyInfoSubscription = partyService.observePartyInfo()
                .addListener(listener);

    }

    private void onPartyUpdated(Observable.Subscription subscription, Unit unit) {
        trackPartyEvent(PlaybackSessionPhase.INITIAL);
    }

    /**
     * Adds one card for each provider missing from the list, always in Google, Facebook, Contacts
     * order. For example, [GOOGLE] gives Facebook and Contacts cards, an empty list gives all
     * three, and a list with all three providers gives none.
     */
    private ImmutableList<DiscoveryItem> buildPermissionCards(ImmutableList<LoginProvider> providers) {
        ImmutableList.Builder<DiscoveryItem> items = ImmutableList.builder();

        if (!providers.contains(LoginProvider.GOOGLE)) {
            items.add(googleCard());
        }

        if (!providers.contains(LoginProvider.FACEBOOK)) {
            items.add(facebookCard());
        }

        if (!providers.contains(LoginProvider.CONTACT)) {
            items.add(contactsCard());
        }

        return items.build();
    }

    private PermissionUiObject contactsCard() {
        return new PermissionUiObject(
                LoginProvider.CONTACT.name(),
                AuthType.CONTACTS,
                R.drawable.new_portal_cards_disco_equalizer_centrebow,
                R.drawable.ic_fr_2,
                R.string.find_friends_cta,
                R.string.find_friends_cta_pharase);
    }

    private PermissionUiObject facebookCard() {
        return new PermissionUiObject(
                LoginProvider.FACEBOOK.name(),
                AuthType.FACEBOOK,
                R.drawable.new_portal_cards_disco_equalizer_rightbow,
                R.drawable.equalizer_facebook_icon,
                R.string.find_facebook_friends_cta,
                R.string.find_friends_cta_pharase);
    }

    private void showEmptyState() {
        // Posts the unsupported-party texts. Used when a code is not found and when a party info
        // request or paywall check fails.
        emptyState.postValue(new EmptyStateUiObject(R.string.un_supported_party_subtitle, R.string.un_supported_party_headline));
    }

    private PermissionUiObject googleCard() {
        return new PermissionUiObject(
                LoginProvider.GOOGLE.name(),
                AuthType.GOOGLE,
                R.drawable.new_portal_cards_disco_equalizer_leftbow,
                R.drawable.ic_gp,
                R.string.find_google_friends_cta,
                R.string.find_friends_cta_pharase);
    }

    private void postDialogState(PromptResult result) {
        dialogState.postValue(result);
    }

    private void postLocationPermission() {
        locationPermissionNeeded.postValue(Unit.INSTANCE);
    }

    private void trackJoin(DiscoveredParty.Source source) {
        // The count sent with the source is the sum of both lists: 4 repository parties and 2
        // global parties report 6. A PARTY_JOIN count event follows.
        int partiesSize = partyRepository.getParties().size();
        int globalPartiesSize = globalList.getGlobalParties().size();

        analytics.trackPartySource(source, partiesSize + globalPartiesSize);
        trackPartyEvent(PlaybackSessionPhase.PARTY_JOIN);
    }

    private void trackPartyEvent(PlaybackSessionPhase phase) {
        analytics.trackNbPartiesAvailable(phase, partyRepository.getParties(), globalList.getGlobalParties());
    }

    private void checkLocationPermission() {
        // Without fine-location permission, the shared handler is registered with permissionHelper
        // and no location is requested here; with it, the location is requested at once.
        // permissionHelper must already be set.
        if (!permissionHelper.hasPermission(locationPermission.getPermission())) {
            permissionHelper.registerCallback(locationPermission);
        } else {
            locationLiveData.requestLocation();
        }

    }

    private Option<DiscoveredParty> findPartyByCode(String partyCode) {
        // Gives the first repository party whose code equals the argument, or an empty option.
        // Party codes must be non-null for the equals call.
        return partyRepository.getParties()
                .findFirst(party -> party.code().equals(partyCode));
    }

    void joinPartyInfo(UserProfile intent) {
        // Posts the location-permission event before starting, as searchParty does.
        this.postLocationPermission();
        // Failure closes the dialog and shows the unsupported-party empty state. Success closes
        // it, reports joinSuccess, and pairs the fetched info with the profile passed in.
        Future.Listener<PartyInfo> listener = new Future.Listener<PartyInfo>() {
            @Override
            public void onFailure(Exception exception) {
                postDialogState(PromptResult.CANCEL);

                showEmptyState();
            }

            @Override
            public void onSuccess(PartyInfo result) {
                postDialogState(PromptResult.CANCEL);
                joinSuccess.postValue(Unit.INSTANCE);
                joinedPartyInfo.postValue(Pairs.of(result, intent));
            }
        };
        BackgroundTasks.runInBackground(() -> requestPartyInfo(listener));
    }

    void postRefreshLocation() {
        refreshLocation.postValue(Unit.INSTANCE);
    }

    public void retrySearch() {
        // Before any search has run, this searches for the empty string.
        searchParty(currentPartyCode);
    }

    void searchParty(String partyCode) {
        this.currentPartyCode = partyCode;
        this.postLocationPermission();
        // Global parties take priority, so a code present in both lists follows the global branch.
        // The iterator is read as an optional result: hasNext means a match was found.
        Iterator<GlobalPartyObject> globalPartyObject = this.globalList.findGlobalParty(partyCode).iterator();
        if (globalPartyObject.hasNext()) {
            GlobalPartyObject globalParty = globalPartyObject.next();

            // A full party posts subscriptionRequired, and one without a party code posts
            // joinClosed; both close the dialog first. Otherwise the party is converted with
            // source GLOBAL_PARTY and joined.
            if (globalParty.isFull()) {
                postDialogState(PromptResult.CANCEL);
                subscriptionRequired.postValue(Unit.INSTANCE);
            } else if (!globalParty.hasPartyCode()) {
                postDialogState(PromptResult.CANCEL);
                joinClosed.postValue(Unit.INSTANCE);
            } else {
                DiscoveredParty party = ParseDiscoverer
                        .createParty(globalParty.getParty(),
                                DiscoveredParty.Source.GLOBAL_PARTY);
                joinParty(party);
            }
        } else {
            Iterator<DiscoveredParty> partyOption = findPartyByCode(partyCode).iterator();
            if (partyOption.hasNext()) {
                DiscoveredParty party = partyOption.next();
                // Paying parties branch on DeviceUtils2.checkGooglePlayServices(): true posts
                // joinRequiresUpgrade at once, and false asks PaywallGate.canJoinParty
                // asynchronously.
                if (party.isPayingParty()) {
                    if (DeviceUtils2.checkGooglePlayServices()) {
                        postDialogState(PromptResult.CANCEL);
                        joinRequiresUpgrade.postValue(Unit.INSTANCE);
                    } else {
                        // A true answer posts paymentRequired and a false one joins, while a
                        // failed check shows the empty state. The subscription is kept so that
                        // cancelAll can cancel it.
                        premiumSubscription = accountManager.canJoinParty()
                                .addListener(new Future.Listener<Boolean>() {
                                    @Override
                                    public void onFailure(Exception exception) {
                                        postDialogState(PromptResult.CANCEL);
                                        showEmptyState();
                                    }

                                    @Override
                                    public void onSuccess(Boolean sub) {
                                        if (sub) {
                                            postDialogState(PromptResult.CANCEL);
                                            paymentRequired.postValue(Unit.INSTANCE);
                                        } else {
                                            joinParty(party);
                                        }
                                    }
                                });
                    }
                } else {
                    joinParty(party);
                }
            } else {
                // A code found in neither list closes the dialog and shows the empty state.
                postDialogState(PromptResult.CANCEL);
                showEmptyState();
            }
        }
    }

    LiveData<PromptResult> getDialogState() {
        return dialogState;
    }

    PartyStatusLiveData getNearbyPartiesSource() {
        return nearbyPartiesSource;
    }

    LiveData<Unit> getPaymentRequired() {
        return paymentRequired;
    }

    LiveData<InAppNotification> getInAppNotifications() {
        return inAppNotifications;
    }

    LiveData<Unit> getRefreshRequested() {
        return refreshRequested;
    }

    LiveData<ImmutableList<DiscoveryItem>> getFriendPartiesList() {
        return friendPartiesList;
    }

    LiveData<ImmutableList<DiscoveryItem>> getGlobalList() {
        return globalList;
    }

    LiveData<LocationSettingsResult> getLocationLiveData() {
        return locationLiveData;
    }

    LiveData<Boolean> getLocationEnabledLive() {
        return locationEnabledLive;
    }

    LiveData<ImmutableList<DiscoveryItem>> getGlobalPartiesList() {
        return globalPartiesList;
    }

    LiveData<Pairs.Pair2<PartyInfo, UserProfile>> getJoinedPartyInfo() {
        return joinedPartyInfo;
    }

    LiveData<Unit> getJoinClosed() {
        return joinClosed;
    }

    LiveData<Unit> getJoinFailed() {
        return joinFailed;
    }

    LiveData<EmptyStateUiObject> getEmptyState() {
        return emptyState;
    }

    LiveData<Unit> getLocationPermissionNeeded() {
        return locationPermissionNeeded;
    }

    LiveData<Unit> getSubscriptionRequired() {
        return subscriptionRequired;
    }

    LiveData<Unit> getJoinRequiresUpgrade() {
        return joinRequiresUpgrade;
    }

    LiveData<Unit> getLocationError() {
        return locationError;
    }

    LiveData<Unit> getAllAuthsEvents() {
        return allAuthsEvents;
    }

    LiveData<Unit> getAuthDone() {
        return authDone;
    }

    LiveData<Unit> getContactsAuth() {
        return contactsAuth;
    }

    LiveData<Unit> getFacebookAuth() {
        return facebookAuth;
    }

    LiveData<Unit> getGoogleAuth() {
        return googleAuth;
    }

    void onAuthTypeSelected(AuthType authType) {
        // Google, Facebook, Contacts and all-auths selections become events for the view. LOCATION
        // is handled here through checkLocationPermission, and any other value is ignored.
        switch (authType) {
            case GOOGLE:
                googleAuth.postValue(Unit.INSTANCE);
                break;
            case FACEBOOK:
                facebookAuth.postValue(Unit.INSTANCE);
                break;
            case CONTACTS:
                contactsAuth.postValue(Unit.INSTANCE);
                break;
            case LOCATION:
                checkLocationPermission();
                break;
            case ALL_AUTHS:
                allAuthsEvents.postValue(Unit.INSTANCE);
                break;
            default:
            	//do nothing
        }
    }

    LiveData<Unit> getJoinSuccess() {
        return joinSuccess;
    }

    void cancelAll() {
        // Cancels in order: the party info request, then, under the lock, the join flag and any
        // connection, then the paywall check. Because the flag is set under the lock, a
        // requestJoinParty that has not run yet skips its connect.
        if (partyInfoSubscription != null) {
            this.partyInfoSubscription.cancel();
        }

        synchronized (this) {
            joinCancelled = true;
            if (connectSubscription != null) {
                this.connectSubscription.cancel();
            }
        }

        if (premiumSubscription != null) {
            this.premiumSubscription.cancel();
        }

        // Always ends by calling partyService.observeQueue with USER_ENDED and posting a NEUTRAL
        // dialog state, even when nothing was pending.
        partyService.observeQueue(LeaveReason.USER_ENDED);

        this.postDialogState(PromptResult.NEUTRAL);
    }

    LiveData<Unit> getRefreshLocation() {
        return refreshLocation;
    }

    LiveData<String> getPartyCode() {
        return partyCode;
    }

    LocationLifecycleManager getLocationLifecycle() {
        return locationLifecycle;
    }

    void setAuthProvider(LoginProviderSource authProvider) {
        this.authProvider = authProvider;
        // Transformations.map rebuilds the permission cards from the provider list each time that
        // list changes while the result is observed. The friends list then uses these cards as its
        // local source.
        LiveData<ImmutableList<DiscoveryItem>> cardLive
                = androidx.lifecycle.Transformations.map(authProvider.getLoginProviders(), this::buildPermissionCards);
        this.friendPartiesList.setLocalSource(cardLive);
    }

    void setPermissionHelper(PermissionHelper helper) {
        this.permissionHelper = helper;
        // Connects locationPermissionLive to the helper's permission LiveData and to both location
        // sources. The helper is also kept for checkLocationPermission.
        this.locationPermissionLive.observe(helper.getPermissionsLiveData(),
                this.locationEnabledLive, this.locationEnabledSource);
    }
}

/*
 * Backs the home screen: it starts party creation through PlayerService, runs the can-create-party
 * check and routes its outcome, loads and follows user profiles, and turns internet state into one
 * of three connection events. Results leave only through LiveData fields that the screen observes,
 * and every one is set with postValue. startObserving subscribes to internet state, and
 * stopObserving cancels everything in the shared disposable bag, including pending profile loads
 * and follows. The auth path runs checkAuthentication, then handleAuthResult, then selectService,
 * which may end in createParty; endParty and stopAuth cancel the pending futures those steps
 * stored.
 */
package com.misalia.android.ui.home;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.misalia.android.account.ParseUserProvider;
import com.misalia.android.common.AppSessionState;
import com.misalia.android.common.billing.PaywallGate;
import com.misalia.android.common.helpers.DeviceUtils2;
import com.misalia.android.common.parse.UserProfile;
import com.misalia.android.debug.ConnectionState;
import com.misalia.android.party.PlayerService;
import com.misalia.android.ui.home.discovery.cards.DiscoveryAnalyticsHelper;
import com.misalia.android.ui.home.discovery.livedata.GlobalPartiesLiveData;
import com.misalia.android.ui.home.discovery.livedata.MusicServicesLiveData;
import com.misalia.android.ui.home.discovery.livedata.PublicPartiesLiveData;
import com.misalia.android.ui.profile.FolloweeStore;
import com.misalia.android.livedata.SingleLiveEvent;
import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.configuration.AppLimitationFlags;
import com.misalia.shared.model.music.MusicService;
import com.dralanor.scratch.listeners.Cancellable;

import app.connection.InternetState;
import app.connection.InternetStatusSource;
import app.feedback.LeaveReason;
import app.shared.DisposableBag;
import app.analytics.PromptResult;
import app.tracking.PlaybackSessionPhase;
import app.async.Future;
import app.async.ImmutableList;
import app.async.Option;
import app.async.Try;
import app.async.Unit;

public class HomeViewModel extends ViewModel {
    private final PlayerService sessionManager;
    private final FolloweeStore profileService;
    private final ParseUserProvider configStore;
    private final GlobalPartiesLiveData partyInfoProvider;
    private final PublicPartiesLiveData partyList;
    private final MusicServicesLiveData musicServices;
    private final DiscoveryAnalyticsHelper analytics;
    /**
     * Shared by every fetchUser call; it holds whichever profile load succeeded last and keeps it
     * for observers that attach later.
     */
    private final MutableLiveData<UserProfile> currentUser = new MutableLiveData<>();
    private final MutableLiveData<Boolean> validationResult = new MutableLiveData<>();
    private final MutableLiveData<MusicService.Type> selectedServiceType = new MutableLiveData<>();
    private final MutableLiveData<PromptResult> partyStatus = new MutableLiveData<>();
    /**
     * These plain MutableLiveData events keep their last value, so an observer that attaches
     * later, for example after a configuration change, receives the last posted Unit again.
     */
    private final MutableLiveData<Unit> creatingPartyEvent = new MutableLiveData<>();
    private final MutableLiveData<Unit> timeoutEvent = new MutableLiveData<>();
    private final MutableLiveData<Unit> offlineEvent = new MutableLiveData<>();
    private final MutableLiveData<Unit> noServicesEvent = new MutableLiveData<>();
    private final MutableLiveData<Unit> fallbackEvent = new MutableLiveData<>();
    private final SingleLiveEvent<Unit> authRequiredEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<Unit> permissionRequiredEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<Unit> selectServiceEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<Unit> errorEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<Unit> noNetworkEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<PromptResult> statusEvent = new SingleLiveEvent<>();
    private final HomeStateMediator lifecycleEvents = new HomeStateMediator();
    private final AppSessionState connectivity;
    private final InternetStatusSource authState;
    private final PaywallGate authManager;
    private final AppLimitationFlags limitationFlags;
    private final DisposableBag disposables = new DisposableBag();
    /**
     * Guards startObserving and stopObserving so repeated calls neither subscribe twice nor cancel
     * the bag twice.
     */
    private boolean started = false;
    /**
     * Null until createParty runs; endParty checks for that before cancelling.
     */
    private Option<Cancellable> createPartySubscription;
    /**
     * Null until checkAuthentication finds the party check still pending, the only place it is
     * assigned; stopAuth dereferences it, so stopAuth must come after that branch.
     */
    private Option<Cancellable> authSubscription;

    public HomeViewModel(PlayerService sessionManager,
                         AppSessionState connectivity,
                         InternetStatusSource authState,
                         FolloweeStore profileService,
                         ParseUserProvider configStore,
                         GlobalPartiesLiveData partyInfoProvider,
                         PublicPartiesLiveData publicPartyProvider,
                         DiscoveryAnalyticsHelper analytics,
                         MusicServicesLiveData musicServices,
                         PaywallGate authManager,
                         AppLimitationFlags limitationFlags) {
        this.sessionManager = sessionManager;
        this.connectivity = connectivity;
        this.authState = authState;
        this.profileService = profileService;
        this.configStore = configStore;
        this.musicServices = musicServices;
        this.partyInfoProvider = partyInfoProvider;
        this.limitationFlags = limitationFlags;
        // Hands fallbackEvent to the mediator returned by getLifecycleEvents as its source.
        lifecycleEvents.observeSource(fallbackEvent);
        this.partyList = publicPartyProvider;
        this.analytics = analytics;
        this.authManager = authManager;
    }

    void createParty(final MusicService.Type type) {
        // Posted first, so the screen can react to creation starting before the listener below
        // reports an outcome.
        creatingPartyEvent.postValue(Unit.INSTANCE);
        // Analytics receive the current public and global party lists; the next call logs only the
        // public list's size together with the chosen type.
        analytics.trackNbPartiesAvailable(PlaybackSessionPhase.PARTY_CREATE, partyList.getParties(), partyInfoProvider.getGlobalParties());
        analytics.trackMusicService(partyList.getParties().size(), type);

        // The cancellable is kept so endParty can stop a creation still in progress; a later call
        // overwrites it, leaving only the newest one cancellable.
        createPartySubscription = Option.some(
                sessionManager.observePartyInfo()
                .addListener(new Future.Listener<PartyInfo>() {
                    @Override
                    public void onFailure(Exception error) {
                        // Failure is reported as TIMEOUT on partyStatus plus a timeoutEvent, which
                        // getFallbackEvent exposes.
                        partyStatus.postValue(PromptResult.TIMEOUT);
                        timeoutEvent.postValue(Unit.INSTANCE);
                    }

                    @Override
                    public void onSuccess(PartyInfo result) {
                        // Success clears the prompt with CANCEL and publishes the type passed in,
                        // not anything read from result.
                        partyStatus.postValue(PromptResult.CANCEL);
                        selectedServiceType.postValue(type);
                    }
                }));
    }

    /**
     * Returns currentUser at once; the profile arrives later through postValue, and a failed load
     * posts nothing, so observers keep any earlier profile.
     */
    LiveData<UserProfile> fetchUser(String userId) {
        disposables.add(configStore.fetchProfileById(userId)
                                         .addSuccessListener(currentUser::postValue));
        return currentUser;
    }

    /**
     * Follows the user for code with false as the second argument and posts the Boolean result;
     * failures post nothing, and stopObserving cancels a request still running.
     */
    void validateInput(String code) {
        disposables.add(configStore.followUser(code, false)
                                         .addSuccessListener(validationResult::postValue)
        );
    }

    /**
     * Cancels the pending party check stored by checkAuthentication and posts NEUTRAL to
     * statusEvent, which getOfflineEvent exposes.
     */
    public void stopAuth() {
        authSubscription.forEach(Cancellable::cancel);
        statusEvent.postValue(PromptResult.NEUTRAL);
    }

    boolean isValidCode(String code) {
        return profileService.isFollowing(code);
    }

    /**
     * A check that has already finished is routed at once, without the auth-required prompt; an
     * unfinished one posts authRequiredEvent and resumes in onAuthCancelled when the future
     * completes.
     */
    void checkAuthentication() {
        final Future<Boolean> partyCheck = authManager.canCreateParty();
        if (partyCheck.isDone()) {
            handleAuthResult(partyCheck.getResult().get());
        } else {
            authRequiredEvent.postValue(Unit.INSTANCE);
            authSubscription = Option.some(partyCheck.addCompletionListener(this::onAuthCancelled));
        }
    }

    /**
     * Runs when the pending check completes, whether it succeeded or failed: it first posts CANCEL
     * to statusEvent, then routes the result as the immediate branch does.
     */
    private void onAuthCancelled(Try result) {
        statusEvent.postValue(PromptResult.CANCEL);
        handleAuthResult(result);
    }

    /**
     * With multi-service support the screen picks the service; otherwise the first entry of
     * musicServices is used, and a null or empty list starts nothing.
     */
    private void selectService() {
        if (limitationFlags.supportMultiServices()) {
            selectServiceEvent.postValue(Unit.INSTANCE);
        } else {
            ImmutableList<MusicService> services = musicServices.getValue();
            if (services != null && services.size() > 0) {
                createParty(services.get(0).type());
            }
        }
    }

    /**
     * Checks run in this order and exactly one outcome follows: checkGooglePlayServices()
     * returning true posts noNetworkEvent before the Try is examined, a failure posts errorEvent,
     * a success of true posts permissionRequiredEvent, and a success of false goes to
     * selectService. Example: success(false) with that check returning false ends in
     * selectService.
     */
    private void handleAuthResult(Try<Boolean> result) {
        if (DeviceUtils2.checkGooglePlayServices()) {
            noNetworkEvent.postValue(Unit.INSTANCE);
        } else if (result.isFailure()) {
            errorEvent.postValue(Unit.INSTANCE);
        } else if (result.get()) {
            permissionRequiredEvent.postValue(Unit.INSTANCE);
        } else {
            selectService();
        }
    }

    /**
     * A second call returns early. Otherwise it marks no party as active and subscribes to
     * internet state, keeping the subscription in the disposable bag.
     */
    void startObserving() {
        if (started) {
            return;
        }
        connectivity.setPartyActive(false);
        disposables.add(authState.getStateObservable()
                                .subscribeWith(this::onConnectionChanged));
        started = true;
    }

    /**
     * The new state is ignored; dispatchConnectionState rereads it from authState and the debug
     * config.
     */
    private void onConnectionChanged(InternetState internetState) {
        dispatchConnectionState();
    }

    void stopObserving() {
        if (!started) {
            return;
        }
        // Cancels every disposable added so far, including fetchUser and validateInput requests
        // still running.
        disposables.cancel();
        started = false;
    }

    /**
     * Posts exactly one of three events, checked in priority order: offline first, then no
     * services, then fallbackEvent. Example: offline with bad quality posts only offlineEvent.
     */
    void dispatchConnectionState() {
        if (isOffline()) {
            offlineEvent.postValue(Unit.INSTANCE);
        } else if (hasNoServices()) {
            noServicesEvent.postValue(Unit.INSTANCE);
        } else {
            fallbackEvent.postValue(Unit.INSTANCE);
        }
    }

    private boolean hasNoServices() {
        // A debug connection state of ONLINE_NO_SERVICES forces true whatever the real network
        // quality.
        if (connectivity.getDebugConfig() == ConnectionState.ONLINE_NO_SERVICES) {
            return true;
        }
        return authState.isBadQuality();
    }

    private boolean isOffline() {
        // A debug OFFLINE likewise overrides the real state.
        if (connectivity.getDebugConfig() == ConnectionState.OFFLINE) {
            return true;
        }
        return authState.isOffline();
    }

    /**
     * Cancels a pending creation if createParty has run, tells sessionManager through observeQueue
     * that the user ended the party, then resets partyStatus to NEUTRAL.
     */
    void endParty() {
        if (createPartySubscription != null) createPartySubscription.forEach(Cancellable::cancel);
        sessionManager.observeQueue(LeaveReason.USER_ENDED);
        partyStatus.postValue(PromptResult.NEUTRAL);
    }

    LiveData<PromptResult> getPartyStatus() {
        return partyStatus;
    }

    /**
     * Exposes statusEvent, which carries the auth prompt results from stopAuth and
     * onAuthCancelled; offlineEvent is returned by getOfflineEvent2.
     */
    LiveData<PromptResult> getOfflineEvent() {
        return statusEvent;
    }

    /**
     * Exposes timeoutEvent from createParty's failure path; fallbackEvent is returned by
     * getFallbackEvent2.
     */
    LiveData<Unit> getFallbackEvent() {
        return timeoutEvent;
    }

    LiveData<Unit> getAuthRequiredEvent() {
        return authRequiredEvent;
    }

    LiveData<Boolean> getValidationResult() {
        return validationResult;
    }

    PublicPartiesLiveData getPartyList() {
        return partyList;
    }

    LiveData<Unit> getLifecycleEvents() {
        return lifecycleEvents;
    }

    MusicServicesLiveData getMusicServices() {
        return musicServices;
    }

    LiveData<Unit> getSelectServiceEvent() {
        return selectServiceEvent;
    }

    LiveData<MusicService.Type> getSelectedServiceType() {
        return selectedServiceType;
    }

    LiveData<Unit> getErrorEvent() {
        return errorEvent;
    }

    LiveData<Unit> getCreatingPartyEvent() {
        return creatingPartyEvent;
    }

    LiveData<Unit> getPermissionRequiredEvent() {
        return permissionRequiredEvent;
    }

    LiveData<Unit> getNoNetworkEvent() {
        return noNetworkEvent;
    }

    LiveData<Unit> getFallbackEvent2() {
        return fallbackEvent;
    }

    LiveData<Unit> getOfflineEvent2() {
        return offlineEvent;
    }

    LiveData<Unit> getNoServicesEvent() {
        return noServicesEvent;
    }
}

/*
 * Coordinates this device's part in a party: as host it runs a local AmpHost, creates the party
 * through a client aimed at loopback and advertises it, and as guest it connects an
 * AmpPlayerClient to a given party. Each non-null online configuration event rebuilds the host and
 * starts its time sync. Once the sync reports, hostCreatedObservable emits the host, and
 * createLocalParty waits for that to start the server on an AsyncTask. The result of that attempt
 * arrives through hostReadyObservable. Configuration listening stops while hosting is attempted
 * and resumes on failure or clear(). Only createHost is synchronized, while the other fields are
 * read and written from whatever thread calls in, including AsyncTask and observable callbacks.
 */
package com.misalia.android.core;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.misalia.android.AmpApplication;
import com.misalia.android.common.PersistentStorage;
import com.misalia.android.discoverer.NsdPartyPublisher;
import com.misalia.core.AmpPlayerClient;
import com.misalia.core.playerUI.PartyInfoUI;
import com.misalia.core.playerUI.PlayerUIEvents;
import com.misalia.host.AmpHost;
import com.misalia.host.OnlinePartyJanitor;
import com.misalia.host.party.Party;
import com.misalia.host.party.PartyManager;
import com.misalia.host.publisher.PartyPublisher;
import com.misalia.host.publisher.PartyPublisherManager;
import com.misalia.jvm.UrlUtil;
import com.misalia.shared.httpheader.DeviceHeaderProvider;
import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.PartyInfoImpl;
import com.misalia.shared.model.configuration.AppConfiguration;
import com.misalia.shared.model.configuration.Configuration;
import com.misalia.shared.model.configuration.ConfigurationImpl;
import com.misalia.shared.model.configuration.OnlineConfiguration;
import com.misalia.shared.payload.CreatePartyPayloadImpl;
import com.misalia.shared.timesync.model.TimeSyncerResult;
import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHOperationResultResponse;
import com.dralanor.scratch.core.operation.UiThreadDispatchQueue;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * PartyManager handles lifecycle of the party: creation, join, host/guest client events, leaving or closing the party
 */
public class AndroidPartyManager {
    private static final String LOG_TAG = "AndroidPartyManager";

    /**
     * The four injected fields are filled by the constructor's component inject call and are null
     * before it.
     */
    @Inject
    AndroidDeviceLatencyService deviceLatencyService;
    @Inject
    AndroidDeviceNameProvider deviceNameProvider;
    @Inject
    DeviceHeaderProvider deviceHeaderProvider;
    @Inject
    PersistentStorage persistentStorage;

    /**
     * Player client for the current party, set by prepareHost when hosting or by joinLocalParty
     * when joining, and null when idle, which is what isPartyRunning tests.
     */
    @Nullable
    AmpPlayerClient client;
    AmpHost ampHost;
    PartyInfo currentPartyInfo;
    /**
     * Built from the latest non-null online configuration and null until the first one arrives, so
     * isOnline, isSlowHost and getAppConfiguration need that event first.
     */
    Configuration configuration;

    /**
     * Set by createLocalParty and cleared on failure or clearCurrentParty. It decides whether
     * clearCurrentParty also stops the client and whether rejoinParty targets the loopback
     * address.
     */
    boolean hosting = false;
    /**
     * True only after start gave a positive port, so the server is stopped before a restart and on
     * clear.
     */
    private boolean hostRunning = false;
    private boolean partyStarted = false;

    /**
     * slowHost comes from the host's time sync, and slowGuest from the guest's time-gap
     * calculation.
     */
    boolean slowHost = false;
    boolean slowGuest = false;

    private Context context;

    /**
     * Carries each time-synced AmpHost to createLocalParty, and cleanHost invalidates its last
     * result before a replacement host is built.
     */
    final SCRATCHObservableImpl<AmpHost> hostCreatedObservable =
            new SCRATCHObservableImpl<>(true);

    private final SCRATCHObservableImpl<Boolean> serviceShuttingDownObservable =
            new SCRATCHObservableImpl<>(true);

    private PartyInfoUI.Card partyInfoCard;
    private SCRATCHCancelable configurationListenerCancelable = null;
    /**
     * Result channel of the current createLocalParty call: true once the party is created and
     * bound, false on any failure. It is replaced per call and dropped by clearCurrentParty.
     */
    private SCRATCHObservableImpl<Boolean> hostReadyObservable;
    private PartyPublisherManager partyPublisherManager;
    private Party currentParty;

    // Used for managing joining/stopping the host for only the most recent request.
    SCRATCHCancelableManager hostCreationSubscriptionManager = new SCRATCHCancelableManager();
    /**
     * Subscription to the current host's onHostReady, cancelled when a newer host replaces it.
     */
    private SCRATCHCancelable hostCreationCancelable;

    /**
     * Injection runs first because later calls use the injected fields, and publishing false gives
     * shutdown subscribers an initial value.
     */
    public AndroidPartyManager(Context context) {
        AmpApplication.component().inject(this);
        this.context = context;
        setServiceShuttingDown(false);
    }

    public void init() {
        startListenConfiguration();
    }

    /**
     * The null check keeps repeated calls from stacking subscriptions, each of which would rebuild
     * the host on every event.
     */
    final void startListenConfiguration() {
        if (configurationListenerCancelable == null) {
            Log.v(LOG_TAG, "startListenConfiguration");
            configurationListenerCancelable =
                    AmpApplication.getConfigurationObservable()
                            .subscribe(new SCRATCHObservable.Callback<OnlineConfiguration>() {
                                @Override
                                public void onEvent(SCRATCHObservable.Token token, OnlineConfiguration configuration) {
                                    // Null events are ignored, keeping the previous configuration
                                    // and host.
                                    if (configuration != null) {
                                        Log.v(LOG_TAG, "Initializing AndroidPartyManager with configuration: " + configuration);

                                        // Cache configuration for the lifecycle of this instance
                                        AndroidPartyManager.this.configuration = new ConfigurationImpl(null, configuration);
                                        // Every accepted configuration tears down the existing
                                        // host and starts a new one with a fresh time sync.
                                        createHost();
                                    }
                                }
                            });
        }
    }

    /**
     * Called when hosting begins, so a configuration event cannot replace the host being started.
     */
    private void stopListenConfiguration() {
        if (configurationListenerCancelable != null) {
            Log.v(LOG_TAG, "stopListenConfiguration");
            configurationListenerCancelable.cancel();
            configurationListenerCancelable = null;
        }
    }

    /**
     * Returns if party manager has established conection to online services.
     */
    public boolean isOnline() {
        return isValidConfig();
    }

    /**
     * Online only when the app configuration, bucket, region and API host are all non-null.
     */
    private boolean isValidConfig() {
        return configuration.appConfiguration() != null
                && configuration.awsBucket() != null
                && configuration.awsRegion() != null
                && configuration.apiHost() != null;
    }

    /**
     * Restarts the server if it is running. Returns true only when start leaves a positive port,
     * and false when there is no host or the port is zero or negative.
     */
    final boolean startLocalHost() {
        if (ampHost != null) {
            if (hostRunning) {
                ampHost.stop();
                hostRunning = false;
            }
            ampHost.start();
            if (ampHost.port() > 0) {
                hostRunning = true;
                Log.i(LOG_TAG, "Start AmpHost on port:" + ampHost.port());
            } else {
                Log.i(LOG_TAG, "Failed to start AmpHost with port:" + ampHost.port());
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Clears everything in this party manager.
     */
    public void clear() {
        partyInfoCard = null;
        clearCurrentParty();
        partyStarted = false;
        if (ampHost != null && hostRunning) {
            ampHost.stop();
            hostRunning = false;
        }
        // Resumes listening so the next configuration event rebuilds the host, and does nothing if
        // a listener is still active.
        startListenConfiguration();
    }

    /**
     * A guest only leaves, while a host also stops its client. Publishing then stops, the ready
     * observable's subscribers are dropped, and the janitor runs for this device's UUID even when
     * no party existed.
     */
    private void clearCurrentParty() {
        if (client != null) {
            client.leave();
            if (hosting) {
                client.stop();
            }
            client = null;
        }
        currentPartyInfo = null;
        currentParty = null;
        stopPartyPublishing();

        hosting = false;
        if (hostReadyObservable != null) {
            hostReadyObservable.cleanupSubscriptions();
            hostReadyObservable = null;
        }

        OnlinePartyJanitor onlinePartyJanitor = new OnlinePartyJanitor(deviceHeaderProvider.getDeviceUUID());
        onlinePartyJanitor.cleanup();
    }

    /**
     * Needs a configuration to have arrived, or this dereferences null.
     */
    public AppConfiguration getAppConfiguration() {
        return configuration.appConfiguration();
    }

    /**
     * Sequence: stop configuration listening, mark hosting, replace the ready observable, cancel
     * earlier attempts' callbacks, then wait for the next host. The returned observable emits
     * once, true or false.
     */
    @NonNull
    public SCRATCHObservable<Boolean> createLocalParty() {
        stopListenConfiguration();

        hosting = true;

        if (hostReadyObservable != null) {
            hostReadyObservable.cleanup();
            hostReadyObservable = null;
        }
        // Held in a final local so this attempt's callbacks notify its own observable even after a
        // later call replaces the field.
        final SCRATCHObservableImpl<Boolean> readyObservable = hostReadyObservable = new SCRATCHObservableImpl<>(true);

        // Cancels pending callbacks of earlier attempts so only the most recent request starts a
        // host and creates a party.
        hostCreationSubscriptionManager.cancelAll();
        hostCreationSubscriptionManager.add(hostCreatedObservable.subscribeOnce(new SCRATCHObservable.Callback<AmpHost>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, AmpHost ampHost) {
                // The server start and the wait run on an AsyncTask rather than on the thread
                // delivering the host event.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        if (startLocalHost()) {
                            try {
                                // Gives the new server one second before the create request, and
                                // an interrupt only shortens the wait.
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                Log.v(LOG_TAG, "InterruptedException when giving time to server to be ready.", e);
                            }
                        } else {
                            hosting = false;
                            readyObservable.notifyEvent(false);
                            return null;
                        }

                        // Null here means the port was not positive. Otherwise prepareHost has
                        // also set client, which the next step relies on.
                        CreatePartyPayloadImpl payload = prepareHost();
                        if (payload == null) {
                            hosting = false;
                            readyObservable.notifyEvent(false);
                            return null;
                        }

                        SCRATCHObservable<SCRATCHOperationResult<PartyInfo>> observable = client.createLocalParty(payload);
                        hostCreationSubscriptionManager.add(observable.subscribeOnce(new SCRATCHObservable.Callback<SCRATCHOperationResult<PartyInfo>>() {
                            @Override
                            public void onEvent(SCRATCHObservable.Token token, SCRATCHOperationResult<PartyInfo> result) {
                                if (result.isSuccess()) {
                                    bindLocalParty(result.getSuccessValue());
                                    readyObservable.notifyEvent(true);
                                } else {
                                    // Stopping and dropping the client makes isPartyRunning false
                                    // after a failed creation.
                                    if (client != null) {
                                        client.stop();
                                        client = null;
                                    }
                                    hosting = false;
                                    readyObservable.notifyEvent(false);
                                }
                            }
                        }));

                        return null;
                    }
                }.execute();
            }
        }));

        // On false, listening resumes so a new host can be built. On true, it stays stopped while
        // hosting.
        hostReadyObservable.subscribeOnce(new SCRATCHObservable.Callback<Boolean>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, Boolean status) {
                if (!status) {
                    startListenConfiguration();
                }
            }
        });

        return hostReadyObservable;
    }

    /**
     * Creates the host-side client as a side effect and returns a payload with the device name and
     * UUID. The code is the current epoch milliseconds in decimal, e.g. a clock of 12345 ms gives
     * "12345".
     */
    @Nullable
    final CreatePartyPayloadImpl prepareHost() {
        CreatePartyPayloadImpl payload = null;
        PartyInfo partyInfo = getLocalPartyInfo();
        if (partyInfo != null) {
            client = new AmpPlayerClient(partyInfo, deviceLatencyService.getDeviceFrameOffset());
            payload = new CreatePartyPayloadImpl();
            payload.setHostName(deviceNameProvider.getDeviceName());
            payload.setDeviceId(deviceHeaderProvider.getDeviceUUID());
            payload.setCode(String.valueOf(System.currentTimeMillis()));
        }
        return payload;
    }

    /**
     * Describes the local server at the normalized loopback host, with a time URI of host, colon,
     * port and "/time", e.g. port 8080 ends in ":8080/time". Returns null when the port is not
     * positive. The code is copied only when a party is bound, and bindLocalParty sets
     * currentPartyInfo before currentParty.
     */
    @Nullable private PartyInfo getLocalPartyInfo() {
        PartyInfoImpl partyInfo = null;
        if (ampHost.port() > 0) {
            partyInfo = new PartyInfoImpl();
            partyInfo.setHost(UrlUtil.normalizeHttpHost("127.0.0.1"));
            partyInfo.setPort(ampHost.port());
            partyInfo.setTimeURI(String.format(Locale.US, "%s:%d/time", partyInfo.host(), partyInfo.port()));
            if (currentParty != null) {
                partyInfo.setCode(currentPartyInfo.code());
            }
        }
        return partyInfo;
    }

    /**
     * Records the created party, advertises it on the host port, and resolves the matching Party
     * by code. currentParty is left unchanged when the host has no party manager.
     */
    final void bindLocalParty(PartyInfo partyInfo) {
        this.currentPartyInfo = partyInfo;
        startPartyPublishing();

        PartyManager partyManager = partyManager();
        if (partyManager != null) {
            currentParty = partyManager.findPartyByCode(partyInfo.code());
        }
    }

    public PartyInfoUI.Card getPartyInfoCard() {
        return partyInfoCard;
    }

    /**
     * Replaces client with one aimed at partyInfo and connects using its code, updating
     * currentPartyInfo only on success. Missing info or host yields an observable already holding
     * a cancelled result. rejoinParty leaves the old client before calling this.
     */
    public SCRATCHObservable<SCRATCHOperationResult<PartyInfo>> joinLocalParty(
            final PartyInfo partyInfo,
            PartyInfoUI.Card partyInfoCard) {
        SCRATCHObservable<SCRATCHOperationResult<PartyInfo>> joinObservable;

        this.partyInfoCard = partyInfoCard;

        if (partyInfo != null && partyInfo.host() != null) {
            // Reset so an earlier join's flag does not linger until the new time gap is
            // calculated.
            slowGuest = false;

            client = new AmpPlayerClient(partyInfo, deviceLatencyService.getDeviceFrameOffset());
            joinObservable = client.connectToParty(partyInfo.code());
            joinObservable.subscribeOnce(new SCRATCHObservable.Callback<SCRATCHOperationResult<PartyInfo>>() {
                @Override
                public void onEvent(SCRATCHObservable.Token token, SCRATCHOperationResult<PartyInfo> result) {
                    if (result.isSuccess()) {
                        currentPartyInfo = partyInfo;
                    }
                }
            });

            client.onTimeGapCalculated()
                    .subscribeOnce(new SCRATCHObservable.Callback<TimeSyncerResult>() {
                        @Override
                        public void onEvent(SCRATCHObservable.Token token, TimeSyncerResult result) {
                            // An empty result list marks the guest slow, and the callback is
                            // delivered on the UI thread queue.
                            slowGuest = result.results().isEmpty();
                        }
                    }, UiThreadDispatchQueue.getSharedInstance());
        } else {
            // Notified before being returned, so subscribers get the cancelled result at once.
            SCRATCHObservableImpl observable = new SCRATCHObservableImpl(true);
            SCRATCHOperationResultResponse result = new SCRATCHOperationResultResponse();
            result.setCancelled(true);
            observable.notifyEvent(result);
            joinObservable = observable;
        }

        return joinObservable;
    }

    public boolean isSlowGuest() {
        return slowGuest;
    }

    /**
     * Reported only while online, which in turn needs a configuration.
     */
    public boolean isSlowHost() {
        return slowHost && isOnline();
    }

    /**
     * Invalidates the last emitted host, cancels the old host's ready subscription and stops the
     * old server before a replacement is built.
     */
    private void cleanHost() {
        hostCreatedObservable.invalidateLastResult();
        if (hostCreationCancelable != null) {
            hostCreationCancelable.cancel();
            hostCreationCancelable = null;
        }
        if (ampHost != null) {
            ampHost.stop();
        }
    }

    /**
     * Synchronized so the teardown and rebuild triggered by two configuration events cannot
     * interleave on ampHost.
     */
    final synchronized void createHost() {
        cleanHost();
        ampHost = new AmpHost();
        ampHost.doTimeSync();

        hostCreationCancelable = ampHost.onHostReady().subscribeOnce(new SCRATCHObservable.Callback<TimeSyncerResult>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, TimeSyncerResult result) {
                // A null sync result counts as not slow, while any other result is slow exactly
                // when it is not acceptable.
                if(result == null) {
                    slowHost = false;
                } else {
                    Log.v(LOG_TAG, String.format("Created a host with time gap result: timeDelta: %d, isAcceptable: %b",
                            result.calculatedDelta(),
                            result.isAcceptable()));
                    slowHost = !result.isAcceptable();
                }
                // This is the only place the host is emitted, so createLocalParty starts a host
                // only after its time sync has reported.
                hostCreatedObservable.notifyEvent(ampHost);
            }
        });
    }

    /**
     * Null before the first createLocalParty and after clearCurrentParty.
     */
    public SCRATCHObservable<Boolean> onHostReady() {
        return hostReadyObservable;
    }

    /**
     * Stops any current publisher first so two managers never advertise at once, then advertises
     * currentPartyInfo over NSD on the host port. It needs ampHost set.
     */
    public void startPartyPublishing() {
        stopPartyPublishing();

        List<PartyPublisher> publishers = new ArrayList<>();
        publishers.add(new NsdPartyPublisher(context, ampHost.port()));

        partyPublisherManager = new PartyPublisherManager(publishers, currentPartyInfo, true);
        partyPublisherManager.start();
    }

    public void stopPartyPublishing() {
        if (partyPublisherManager != null) {
            partyPublisherManager.stop();
            partyPublisherManager = null;
        }
    }

    public PartyInfo getCurrentPartyInfo() {
        return currentPartyInfo;
    }

    /**
     * Unlike clear(), this leaves the server running, keeps partyStarted and does not resume
     * configuration listening.
     */
    public void endParty() {
        clearCurrentParty();
    }

    /**
     * Only leaves and drops the client. currentPartyInfo, hosting and publishing are kept.
     */
    public void leaveParty() {
        if (client != null) {
            client.leave();
            client = null;
        }
    }


    public Party getCurrentParty() {
        return currentParty;
    }

    /**
     * Null when no client is active.
     */
    public PlayerUIEvents getPlayerUIEvents() {
        return client == null ? null : client.playerUIEvents();
    }

    public AmpPlayerClient getClient() {
        return client;
    }

    @Nullable
    public PartyManager partyManager() {
        return ampHost == null ? null : ampHost.partyManager();
    }

    public boolean isHosting() {
        return hosting;
    }

    /**
     * Needs both a client and party info, otherwise it returns a cancelled result at once. A host
     * rejoins through loopback with its own code, and a guest through the stored info, reusing the
     * stored card.
     */
    public SCRATCHObservable<SCRATCHOperationResult<PartyInfo>> rejoinParty() {
        if (getClient() == null || getCurrentPartyInfo() == null) {
            SCRATCHObservableImpl observable = new SCRATCHObservableImpl(true);
            SCRATCHOperationResultResponse result = new SCRATCHOperationResultResponse();
            result.setCancelled(true);
            observable.notifyEvent(result);
            return observable;
        }

        if (client != null) {
            client.leave();
            client = null;
        }

        SCRATCHObservable<SCRATCHOperationResult<PartyInfo>> resultSCRATCHObservable =
                joinLocalParty(isHosting() ? getLocalPartyInfo() : getCurrentPartyInfo(), getPartyInfoCard());

        return resultSCRATCHObservable;
    }

    /**
     * True for both host and guest whenever a client exists.
     */
    public boolean isPartyRunning() {
        return client != null;
    }

    public boolean isPartyStarted() {
        return partyStarted;
    }

    /**
     * Set only from outside, and reset to false by clear().
     */
    public void setPartyStarted(boolean partyStarted) {
        this.partyStarted = partyStarted;
    }

    public void setServiceShuttingDown(boolean value) {
        serviceShuttingDownObservable.notifyEvent(value);
    }

    public SCRATCHObservableImpl<Boolean> getServiceShuttingDownObservable() {
        return serviceShuttingDownObservable;
    }
}

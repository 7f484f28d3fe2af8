/*
 * Finds parties on the local network through Android's DNS-SD discovery, resolves each one to a
 * host and port, and reports it on the added and removed streams. Discovery callbacks record each
 * found service in discoveredParties, keyed by the device id in its service name, and push it onto
 * resolveQueue. A self-rescheduling check started by onStart takes one entry at a time and calls
 * resolveService. The resolving flag keeps a single resolve outstanding. The same check removes
 * parties that stay lost past a timeout, and a party that has used up its resolve attempts is
 * removed when enqueued again.
 */
package com.misalia.android.discovery;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import com.misalia.android.AmpApplication;
import com.misalia.shared.model.DiscoveredParty;
import com.misalia.shared.model.DiscoveredPartyImpl;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.listeners.ValueSubject;
import com.dralanor.scratch.logging.Logger;
import app.party.discovery.PartyDiscoverer;
import app.shared.SharedContainerHolder;
import app.async.Option;
import app.platform.PreferencesStore;
import app.music.loader.EndpointUrls;
import app.util.lifecycle.AbstractSyncLifecycle;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class NsdPartyDiscoverer extends AbstractSyncLifecycle implements PartyDiscoverer {

    private static final String TAG = "NsdPartyDiscoverer";
    /**
     * Compared for exact equality in onServiceFound, trailing dot included, and equal to the type
     * NsdPartyPublisher registers.
     */
    private static final String SERVICE_TYPE = "_ampme._tcp.";

    /**
     * Supplies this device's id so onServiceFound can skip services this device published; it can
     * be set through NsdDiscovererAccessor.
     */
    PreferencesStore localDevice;

    /**
     * Tick interval while entries wait in resolveQueue; the idle interval applies once the queue
     * is empty.
     */
    private static final long RESOLVE_POLL_INTERVAL_MILLIS = 100L;
    private static final long IDLE_POLL_INTERVAL_MILLIS = 1000L;
    /**
     * Limit on enqueues counted since the last successful resolve; see enqueueForResolving.
     */
    private static final int MAX_RESOLVE_ATTEMPTS = 3;
    /**
     * A lost party is removed only after staying lost for longer than this; finding it again first
     * resets lostTime and keeps it.
     */
    private static final long LOST_TIMEOUT_MILLISEC = 2000L;

    private NsdManager nsdManager;

    protected final ValueSubject<List<DiscoveredParty>> resolvedParties = new ValueSubject<>(false);
    protected final ValueSubject<List<DiscoveredParty>> removedParties = new ValueSubject<>(false);
    private NsdManager.DiscoveryListener discoveryListener;

    /**
     * Keyed by device id, so services with the same id share one entry.
     */
    private ConcurrentHashMap<String, NsdDiscoveredParty> discoveredParties = new ConcurrentHashMap<>();
    /**
     * A party can appear more than once, once for each time it was enqueued.
     */
    private ConcurrentLinkedQueue<NsdDiscoveredParty> resolveQueue = new ConcurrentLinkedQueue<>();
    private com.dralanor.scratch.core.timer.CancellableTask.TaskScheduler scheduler;
    private com.dralanor.scratch.core.timer.CancellableTask scheduledTask;
    /**
     * Volatile because NsdManager's resolve callbacks write it outside the discoverer's lock.
     */
    private volatile boolean resolving = false;

    public NsdPartyDiscoverer(Context context) {
        AmpApplication.getAppComponent().inject(this);
        try {
            // If this throws, nsdManager stays null and onStart and onStop return at once.
            nsdManager = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
        } catch (RuntimeException e) {
            Logger.error(TAG, "Got an exception when trying to get NDS Service", e);
        }
    }

    private NsdManager.DiscoveryListener createDiscoveryListener() {
        return new NsdManager.DiscoveryListener() {

            @Override
            public void onDiscoveryStarted(String regType) {
                Logger.debug(TAG, "Service discovery started");
            }

            @Override
            public void onDiscoveryStopped(String serviceType) {
                Logger.info(TAG, "Discovery stopped: " + serviceType);
            }

            @Override
            public void onServiceFound(NsdServiceInfo service) {
                Logger.debug(TAG, "Service discovery success: " + service);
                if (!service.getServiceType().equals(SERVICE_TYPE)) {
                    Logger.debug(TAG, "Unknown Service Type: " + service.getServiceType());
                } else if (getDeviceId(service).equals(localDevice.getDeviceId())) {
                    Logger.debug(TAG, "Same machine: " + localDevice.getDeviceId());
                } else {
                    Logger.debug(TAG, "Service discovery added: " + service);
                    NsdDiscoveredParty newlyDiscoveredParty = getOrCreateDiscoveredParty(service);
                    // Resetting lostTime cancels a pending removal. Each find enqueues the party
                    // again and counts as one resolve attempt.
                    newlyDiscoveredParty.lastDiscoveryTime = System.currentTimeMillis();
                    newlyDiscoveredParty.lostTime = 0L;
                    enqueueForResolving(newlyDiscoveredParty);
                }
            }

            @Override
            public void onServiceLost(NsdServiceInfo service) {
                Logger.error(TAG, "Service lost" + service);
                // Removal is deferred to runPeriodicCheck, after the lost timeout; unknown device
                // ids are ignored.
                NsdDiscoveredParty party = discoveredParties.get(getDeviceId(service));
                if (party != null) {
                    party.lostTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onStartDiscoveryFailed(String serviceType, int errorCode) {
                Logger.error(TAG, "Discovery failed: Error code:" + errorCode);
                // Either discovery failure stops the whole lifecycle.
                stop();
            }

            @Override
            public void onStopDiscoveryFailed(String serviceType, int errorCode) {
                Logger.error(TAG, "Discovery failed: Error code:" + errorCode);
                stop();
            }
        };
    }

    private NsdManager.ResolveListener createResolveListener(final NsdDiscoveredParty discoveredParty) {
        return new NsdManager.ResolveListener() {
            @Override
            public void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {
                Logger.error(TAG, "Resolve failed (" + errorCode + ") " + serviceInfo);
                // Clearing the flag lets the next tick start another resolve. Success and failure
                // both clear it.
                resolving = false;
                // Retries by enqueueing again. A party found once and failing every time is
                // resolved three times: attempts go 1, 2 and 3, and the third failure removes it.
                enqueueForResolving(discoveredParty);
            }

            @Override
            public void onServiceResolved(NsdServiceInfo serviceInfo) {
                Logger.debug(TAG, "Resolve Succeeded for " + discoveredParty + ". Resolve info: " + serviceInfo);
                resolving = false;
                // Also resets resolvingAttempts, so a party that resolves gets a fresh set of
                // attempts.
                discoveredParty.applyResolvedInfo(serviceInfo);
                resolvedParties.onNext(Collections.singletonList(discoveredParty.resolvedPartyInfo));
            }
        };
    }

    // Service names are published as "<hostName>&<deviceId>".
    private static String getDeviceId(NsdServiceInfo serviceInfo) {
        // split drops trailing empty pieces: "host&dev" gives "dev", a name with no '&' is its own
        // id, and "a&b&c" (three pieces) gives "a".
        final String[] ampMeData = serviceInfo.getServiceName().split("&");
        return ampMeData.length == 2 ? ampMeData[1] : ampMeData[0];
    }

    private static String getHostName(NsdServiceInfo serviceInfo) {
        // The text before the first '&', or the whole name when there is none.
        return serviceInfo.getServiceName().split("&")[0];
    }

    /**
     * Synchronized so two finds for the same device share one entry. Later finds reuse it, so its
     * discoveredServiceInfo stays the one first seen.
     */
    private synchronized NsdDiscoveredParty getOrCreateDiscoveredParty(NsdServiceInfo discoveredServiceInfo) {
        String deviceId = getDeviceId(discoveredServiceInfo);

        NsdDiscoveredParty discoveredParty = discoveredParties.get(deviceId);
        if (discoveredParty == null) {
            discoveredParty = new NsdDiscoveredParty(discoveredServiceInfo);
            discoveredParties.put(deviceId, discoveredParty);
        }

        return discoveredParty;
    }

    private void onDiscoveryTick() {
        runPeriodicCheck();
    }

    private synchronized void enqueueForResolving(final NsdDiscoveredParty discoveredParty) {
        // With MAX_RESOLVE_ATTEMPTS at 3, the fourth enqueue since the last successful resolve
        // removes the party instead of queueing it.
        if (discoveredParty.resolvingAttempts >= MAX_RESOLVE_ATTEMPTS) {
            Logger.warn(TAG, "Resolving for discovered party failed after too many attempts: " + discoveredParty);
            removeLostParty(discoveredParty);
        } else {
            Logger.verbose(TAG, "Adding discovered party to resolving queue: " + discoveredParty);
            discoveredParty.resolvingAttempts++;
            resolveQueue.add(discoveredParty);
        }
    }

    /**
     * Not synchronized itself; both callers, enqueueForResolving and runPeriodicCheck, already
     * hold the lock. The removal record is built from the service name, so it works for parties
     * that never resolved, and its hostName is the full service name.
     */
    private void removeLostParty(NsdDiscoveredParty discoveredParty) {
        Logger.error(TAG, "Removing discovered party " + discoveredParty);
        discoveredParties.remove(discoveredParty.deviceId);
        NsdServiceInfo serviceInfo = discoveredParty.discoveredServiceInfo;
        DiscoveredPartyImpl discoveredPartyInfo = new DiscoveredPartyImpl();
        discoveredPartyInfo.setHostName(serviceInfo.getServiceName());
        if (serviceInfo.getServiceName().contains("&")) {
            // The limit of -1 keeps trailing empty pieces, so "host&" yields an empty device id.
            discoveredPartyInfo.setDeviceId(serviceInfo.getServiceName().split("&", -1)[1]);
        }
        discoveredPartyInfo.setSource(DiscoveredParty.Source.NSD);
        discoveredPartyInfo.setCode("0");
        discoveredPartyInfo.setApplication(Option.none());
        removedParties.onNext(Collections.singletonList(discoveredPartyInfo));
    }

    /**
     * Cancels any pending tick first, so at most one is scheduled. It then removes lost parties,
     * starts at most one resolve, and schedules the next tick. When neither isStarted nor
     * isStarting is true it returns without rescheduling, which ends the loop.
     */
    private synchronized void runPeriodicCheck() {
        if (scheduledTask != null) {
            scheduledTask.cancel();
            scheduledTask = null;
        }

        if (!isStarted() && !isStarting()) {
            return;
        }

        for (Map.Entry<String, NsdDiscoveredParty> entry : discoveredParties.entrySet()) {
            NsdDiscoveredParty discoveredParty = entry.getValue();
            // ConcurrentHashMap allows removeLostParty to remove entries during this iteration.
            // Example: lost at t=5000 ms, removed on the first tick after t=7000.
            if (discoveredParty.lostTime > 0L
                    && System.currentTimeMillis() - discoveredParty.lostTime > LOST_TIMEOUT_MILLISEC) {
                Logger.info(TAG, "Discovered party " + discoveredParty + " was lost after " + LOST_TIMEOUT_MILLISEC + " timeout");
                removeLostParty(discoveredParty);
            }
        }

        if (!resolving) {
            NsdDiscoveredParty discoveredParty = resolveQueue.poll();
            if (discoveredParty != null) {
                // A party lost since it was enqueued is dropped from the queue without being
                // enqueued again.
                if (discoveredParty.lostTime == 0L) {
                    Logger.verbose(TAG, "Starting the resolution of " + discoveredParty);
                    resolving = true;
                    nsdManager.resolveService(discoveredParty.discoveredServiceInfo, createResolveListener(discoveredParty));
                } else {
                    Logger.verbose(TAG, "Skipping the resolution of (lostTime != 0) " + discoveredParty);
                }
            }
        }

        // Polls every 100 ms while resolves are waiting, otherwise once a second.
        long interval = resolveQueue.isEmpty() ? IDLE_POLL_INTERVAL_MILLIS : RESOLVE_POLL_INTERVAL_MILLIS;

        scheduledTask = scheduler.createTask();
        scheduledTask.schedule(
                this::onDiscoveryTick,
                interval
        );
    }

    @Override
    public synchronized void onStart() {
        if (nsdManager == null) {
            return;
        }

        Logger.debug(TAG, "Service discovery start called");

        // Fetched before runPeriodicCheck, which schedules its ticks with it.
        scheduler = SharedContainerHolder.sharedContainer().getInstance(com.dralanor.scratch.core.timer.CancellableTask.TaskScheduler.class);
        discoveryListener = createDiscoveryListener();
        // Clears entries left from a previous run, so a restart rediscovers from scratch.
        discoveredParties.clear();
        resolveQueue.clear();

        nsdManager.discoverServices(
                SERVICE_TYPE,
                NsdManager.PROTOCOL_DNS_SD,
                discoveryListener);

        runPeriodicCheck();
    }

    @Override
    public synchronized void onStop() {
        if (nsdManager == null) {
            return;
        }
        Logger.debug(TAG, "Service discovery stop called");

        try {
            // NsdManager throws IllegalArgumentException for a listener it has not registered,
            // which is caught here.
            nsdManager.stopServiceDiscovery(discoveryListener);
        } catch (IllegalArgumentException e) {
            Logger.error(TAG, "Got an exception when trying to stopServiceDiscovery", e);
        }
        discoveryListener = null;
        // The pending tick stays scheduled and ends the loop itself. Clearing the flag keeps a
        // resolve left in flight from blocking resolves after the next onStart.
        resolving = false;
    }

    @Override
    public Observable<List<DiscoveredParty>> getRemovedParties() {
        return removedParties;
    }

    @Override
    public Observable<List<DiscoveredParty>> getAddedParties() {
        return resolvedParties;
    }

    @Override
    public boolean isEnabled() {
        // Reports true even when nsdManager could not be obtained.
        return true;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    /**
     * Tracks one discovered service by device id. lostTime is 0 while the service is present and
     * holds the time of its last loss otherwise.
     */
    private class NsdDiscoveredParty {
        final String deviceId;

        final NsdServiceInfo discoveredServiceInfo;
        long lastDiscoveryTime = 0L;
        long lostTime = 0L;
        int resolvingAttempts = 0;

        DiscoveredPartyImpl resolvedPartyInfo = null;

        NsdDiscoveredParty(NsdServiceInfo discoveredServiceInfo) {
            this.deviceId = getDeviceId(discoveredServiceInfo);
            this.discoveredServiceInfo = discoveredServiceInfo;
        }

        void applyResolvedInfo(NsdServiceInfo resolvedServiceInfo) {
            resolvingAttempts = 0;
            InetAddress host = resolvedServiceInfo.getHost();
            resolvedPartyInfo = new DiscoveredPartyImpl();
            String address = host.getHostAddress();
            if (host instanceof Inet6Address) {
                address = "[" + address + "]";
            }
            resolvedPartyInfo.setHost("http://" + address);
            resolvedPartyInfo.setPort(resolvedServiceInfo.getPort());
            resolvedPartyInfo.setCode("0");
            resolvedPartyInfo.setApplication(Option.none());
            // The host name comes from the name first discovered, not from the resolved info.
            resolvedPartyInfo.setHostName(getHostName(discoveredServiceInfo));
            resolvedPartyInfo.setDeviceId(deviceId);
            resolvedPartyInfo.setTimeURI(EndpointUrls.ensureHttpScheme(resolvedPartyInfo.host()) + ":" + resolvedPartyInfo.port() + "/time");
            resolvedPartyInfo.setSource(DiscoveredParty.Source.NSD);
            resolvedPartyInfo.setCode("0");
        }

        @Override
        public String toString() {
            return "NsdDiscoveredParty{" +
                    "deviceId='" + deviceId + '\'' +
                    ", discoveredServiceInfo=" + discoveredServiceInfo +
                    ", lastDiscoveryTime=" + lastDiscoveryTime +
                    ", lostTime=" + lostTime +
                    ", resolvingAttempts=" + resolvingAttempts +
                    ", resolvedPartyInfo=" + resolvedPartyInfo +
                    '}';
        }
    }
}

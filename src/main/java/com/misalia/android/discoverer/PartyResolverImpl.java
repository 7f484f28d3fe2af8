/*
 * Turns a discovered party into its host, port and time address by one of three paths: a network
 * service lookup through Android's NsdManager, a lookup by party code through the online resolver,
 * or a direct copy of fields the party already carries. A timer chain works off the queued network
 * lookups one per second: start arms a timer, RescheduleCallback calls next when it fires, and
 * next sends the queue head to NsdManager and arms the timer again. ServiceResolveListener gets
 * the outcome, finds the request by device ID in the shared map, notifies it and dequeues it.
 */
package com.misalia.android.discoverer;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.support.annotation.Nullable;
import android.util.Log;

import com.misalia.android.AmpApplication;
import com.misalia.android.core.AndroidDeviceNameProvider;
import com.misalia.core.CoreAmpScope;
import com.misalia.core.discoverer.OnlinePartyResolver;
import com.misalia.core.resolver.PartyResolver;
import com.misalia.shared.model.DiscoveredParty;
import com.misalia.shared.model.DiscoveredPartyImpl;
import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.PartyInfoImpl;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.timer.SCRATCHTimer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.inject.Inject;

public class PartyResolverImpl implements PartyResolver {
    private static final String LOG_TAG = "PartyResolverImpl";
    /**
     * Delay between queue steps, so at most one queued lookup is started per 1000 ms tick.
     */
    private static final int REFRESH_MS = 1000;
    private static final String SERVICE_DOMAIN = "local.";

    @Inject
    AndroidDeviceNameProvider deviceNameProvider;

    /**
     * Pending network lookups in request order. next only peeks, so the head is retried on every
     * tick until a listener callback removes it.
     */
    ConcurrentLinkedQueue<NsdServiceInfo> resolvingQueue = new ConcurrentLinkedQueue<>();
    /**
     * Requests keyed by device ID. A second request with the same ID replaces the first entry,
     * while both service objects stay in the queue.
     */
    Map<String, PartyToResolve> servicesToResolve = new HashMap<>();

    private boolean running = false;
    private SCRATCHTimer rescheduleTimer;
    private SCRATCHTimer.Factory timerFactory;

    @Nullable
    private NsdManager nsdManager;

    public PartyResolverImpl(Context context) {
        AmpApplication.component().inject(this);
        try {
            nsdManager = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
        } catch (RuntimeException e) {
            Log.e(LOG_TAG, "Exception when initializing NSD Service", e);
        }
    }

    /**
     * Runs on each timer tick. A head whose device ID has no map entry is skipped but not removed
     * from the queue.
     */
    final synchronized void next() {
        NsdServiceInfo nextService = resolvingQueue.peek();
        if (nextService != null) {
            PartyToResolve partyToResolve = servicesToResolve.get(getDeviceId(nextService));

            if (partyToResolve != null) {
                Log.v(LOG_TAG, "Resolving (next) " + nextService.getServiceName()
                        + " on service " + nextService.getServiceType());
                resolve(nextService, partyToResolve);
            } else {
                Log.v(LOG_TAG, "PartyToResolve not found, skipping...");
            }
        }
        reschedule();
    }

    private void resolve(final NsdServiceInfo service, final PartyToResolve partyToResolve) {
        if (nsdManager != null) {
            // NsdManager throws IllegalArgumentException while the listener is still in use by an
            // earlier request. The head then stays in place for a later tick.
            try {
                nsdManager.resolveService(service, partyToResolve.getResolveListener());
            } catch (IllegalArgumentException e) {
                Log.v(LOG_TAG, "Already processing this item, skipping");
            }
        }
    }

    private void reschedule() {
        if (rescheduleTimer != null) {
            rescheduleTimer.cancel();
            rescheduleTimer = null;
        }

        // When the resolver is not running no timer is armed, which ends the loop. timerFactory is
        // set only in start, and start is also the only place that sets running to true.
        if (running) {
            rescheduleTimer = timerFactory.createNew();
            rescheduleTimer.schedule(new RescheduleCallback(this), REFRESH_MS);
        }
    }

    private NsdManager.ResolveListener getListener() {
        return new ServiceResolveListener(this);
    }

    /**
     * Branch order matters: a service domain wins over a code, and a code counts only when no host
     * is set. Every other party, even one with no host, takes the direct copy.
     */
    @Override
    public synchronized ResolverEvents resolve(DiscoveredParty partyToResolve) {
        ResolverEvents resolverEvents;
        if (partyToResolve.serviceDomain() != null) {
            final NsdServiceInfo service = new NsdServiceInfo();
            service.setServiceName(partyToResolve.hostName());
            service.setServiceType(partyToResolve.serviceType());

            NsdManager.ResolveListener resolveListener = getListener();
            PartyToResolve partyToResolve2 = new PartyToResolve(this, service, resolveListener);

            String deviceId = getDeviceId(service);
            // Both the map and the queue must be filled, because next and the listener find the
            // request by the device ID of the queued service.
            servicesToResolve.put(deviceId, partyToResolve2);

            Log.v(LOG_TAG, "Adding to queue " + service.getServiceName() + " on service " + service.getServiceType());
            resolvingQueue.add(service);

            resolverEvents = partyToResolve2;
        } else if (partyToResolve.code() != null && partyToResolve.host() == null) {
            final SCRATCHObservableImpl<PartyInfo> partyResolvedObservable = new SCRATCHObservableImpl<>(true);
            final SCRATCHObservableImpl<DiscoveredParty> partyDidNotResolveObservable = new SCRATCHObservableImpl<>(true);

            OnlinePartyResolver onlinePartyResolver = new OnlinePartyResolver();
            onlinePartyResolver
                .resolve(partyToResolve.code())
                .subscribeOnce(
                        new OnlinePartyCallback(this, partyDidNotResolveObservable, partyToResolve,
                                partyResolvedObservable));
            resolverEvents = new OnlineResolverEvents(this, partyResolvedObservable, partyDidNotResolveObservable);
        } else {
            PartyInfoImpl partyInfo = new PartyInfoImpl();
            partyInfo.setHost(partyToResolve.host());
            partyInfo.setPort(partyToResolve.port());
            partyInfo.setCode(partyToResolve.code());
            partyInfo.setTimeURI(partyToResolve.timeURI());
            partyInfo.setDeviceId(partyToResolve.deviceId());
            partyInfo.setHostName(partyToResolve.hostName());

            SCRATCHObservableImpl<PartyInfo> partyResolvedObservable = new SCRATCHObservableImpl<>(true);
            SCRATCHObservableImpl<DiscoveredParty> partyDidNotResolveObservable = new SCRATCHObservableImpl<>(true);

            partyResolvedObservable.notifyEvent(partyInfo);

            resolverEvents = new DirectResolverEvents(this, partyResolvedObservable, partyDidNotResolveObservable);
        }

        return resolverEvents;
    }

    /**
     * Builds the failure payload from NSD data. The host name keeps the full service name, the
     * device ID is set only when the name has an '&', and the domain is fixed to local.
     */
    final DiscoveredPartyImpl transformServiceInfo(NsdServiceInfo nsdServiceInfo) {
        DiscoveredPartyImpl discoveredParty = new DiscoveredPartyImpl();
        discoveredParty.setHostName(nsdServiceInfo.getServiceName());
        if (nsdServiceInfo.getServiceName().contains("&")) {
            discoveredParty.setDeviceId(nsdServiceInfo.getServiceName().split("&", -1)[1]);
        }
        discoveredParty.setServiceType(nsdServiceInfo.getServiceType());
        discoveredParty.setServiceDomain(SERVICE_DOMAIN);
        discoveredParty.setPrioritizedOrder(3);

        return discoveredParty;
    }

    // Service names have the form "hostName&deviceId"; without '&' the whole name is used.
    static String getDeviceId(NsdServiceInfo service) {
        String deviceId;
        if (service.getServiceName().contains("&")) {
            // Limit -1 keeps trailing empty parts: "tv&42" gives "42", "a&b&c" gives "b", and
            // "tv&" gives an empty ID.
            deviceId = service.getServiceName().split("&", -1)[1];
        } else {
            deviceId = service.getServiceName();
        }
        return deviceId;
    }

    public void start() {
        // Calling stop first drops all pending requests and any timer, so a restart discards
        // queued lookups. running is then false, so the branch below is always taken.
        stop();
        timerFactory = CoreAmpScope.get().get(SCRATCHTimer.Factory.class);
        if (!running) {
            running = true;
            reschedule();
        }

        Log.d(LOG_TAG, "Started!");
    }

    public void stop() {
        running = false;
        if (rescheduleTimer != null) {
            rescheduleTimer.cancel();
            rescheduleTimer = null;
        }
        // With the map cleared, callbacks that still arrive for earlier requests find no entry and
        // notify no one.
        resolvingQueue.clear();
        servicesToResolve.clear();
        Log.d(LOG_TAG, "Stopped.");
    }
}

/*
 * Finds nearby parties on the local network through Android's network service discovery and
 * reports each one as a DiscoveredParty. start registers a fresh discovery listener and stop
 * unregisters it, both under the object's lock, keeping started and discoveryListener in step. The
 * listener skips services of another type and services whose name begins with this device's name.
 * Every other found service is converted with transformServiceInfo and pushed to the found
 * observable, and every lost service goes to the lost observable.
 */
package com.misalia.android.discoverer;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.support.annotation.NonNull;
import android.util.Log;

import com.misalia.android.AmpApplication;
import com.misalia.android.core.AndroidDeviceNameProvider;
import com.misalia.core.discoverer.PartyDiscoverer;
import com.misalia.shared.model.DiscoveredParty;
import com.misalia.shared.model.DiscoveredPartyImpl;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import javax.inject.Inject;

public class NsdPartyDiscoverer implements PartyDiscoverer {
    private static final String LOG_TAG = "NsdPartyDiscoverer";
    private static final String SERVICE_TYPE = "_ampme._tcp.";
    private static final String SERVICE_DOMAIN = "local.";
    @Inject
    AndroidDeviceNameProvider deviceNameProvider;
    String serviceName;
    NsdManager nsdManager;
    private boolean started = false;
    private NsdManager.DiscoveryListener discoveryListener;
    protected final SCRATCHObservableImpl<DiscoveredParty> nearbyPartyFoundObservable = new SCRATCHObservableImpl<>(false);
    protected final SCRATCHObservableImpl<DiscoveredParty> nearbyPartyLost = new SCRATCHObservableImpl<>(false);

    public NsdPartyDiscoverer(Context context) {
        AmpApplication.component().inject(this);

        nsdManager = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
        // As NsdPartyPublisher publishes it, so that this device's own party is recognised.
        serviceName = deviceNameProvider.getDeviceName().replace('&', ' ');
    }


    public boolean isStarted() {
        return started;
    }

    @Override
    public synchronized void start() {
        // Requires both that no session is active and that no listener is left over, so repeated
        // calls don't register a second listener.
        if(!started && discoveryListener == null) {
            discoveryListener = createListener();

            Log.d(LOG_TAG, "Service discovery start called");
            nsdManager.discoverServices(SERVICE_TYPE, NsdManager.PROTOCOL_DNS_SD, discoveryListener);
            // started is set as soon as the request is made; a failed start is reported later
            // through onStartDiscoveryFailed, which resets it.
            started = true;
        }
    }

    @Override
    public synchronized void stop() {
        if(started) {
            Log.d(LOG_TAG, "Service discovery stop called");
            try {
                // stopServiceDiscovery throws IllegalArgumentException for a listener it does not
                // know; the exception is logged, and the fields below are reset anyway so start
                // can run again.
                nsdManager.stopServiceDiscovery(discoveryListener);
            }
            catch (IllegalArgumentException e) {
                Log.e(LOG_TAG, "Got an exception when trying to stopServiceDiscovery", e);
            }

            this.discoveryListener = null;
            started = false;
        }
    }


    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public SCRATCHObservable<DiscoveredParty> onNearbyPartyFound() {
        return nearbyPartyFoundObservable;
    }

    @Override
    public SCRATCHObservable<DiscoveredParty> onNearbyPartyLost() {
        return nearbyPartyLost;
    }

    /**
     * Builds a party from the service name, which NsdPartyPublisher forms as host name, '&',
     * device UUID. For "Kitchen&1234" the host name is the whole "Kitchen&1234" and the device id
     * is "1234", while a name without '&' leaves the device id unset. The -1 limit keeps a
     * trailing empty part, so "Kitchen&" gives an empty id instead of an index error.
     */
    final DiscoveredPartyImpl transformServiceInfo(NsdServiceInfo serviceInfo) {
        DiscoveredPartyImpl party = new DiscoveredPartyImpl();

        party.setHostName(serviceInfo.getServiceName());
        if(serviceInfo.getServiceName().contains("&")){
            party.setDeviceId(serviceInfo.getServiceName().split("&", -1)[1]);
        }
        party.setServiceType(serviceInfo.getServiceType());
        party.setServiceDomain(SERVICE_DOMAIN);
        party.setPrioritizedOrder(3);
        party.setCode("0");

        return party;
    }

    @NonNull
    private NsdManager.DiscoveryListener createListener() {
        return new NsdManager.DiscoveryListener() {

            @Override
            public void onDiscoveryStarted(String regType) {
                Log.d(LOG_TAG, "Service discovery started");
            }

            @Override
            public void onServiceFound(NsdServiceInfo service) {
                Log.d(LOG_TAG, "Service discovery success: " + service);
                // The type is compared exactly, including the trailing dot of SERVICE_TYPE.
                if (!service.getServiceType().equals(SERVICE_TYPE)) {
                    Log.d(LOG_TAG, "Unknown Service Type: " + service.getServiceType());
                } else if (service.getServiceName().startsWith(serviceName)) {
                    Log.d(LOG_TAG, "Same machine: " + service.getServiceName());
                } else {
                    Log.d(LOG_TAG, "Service discovery added: " + service);
                    nearbyPartyFoundObservable.notifyEvent(transformServiceInfo(service));
                }
            }

            @Override
            public void onServiceLost(NsdServiceInfo serviceInfo) {
                Log.e(LOG_TAG, "service lost" + serviceInfo);
                // Lost services are reported without the type and same-device filters used in
                // onServiceFound.
                nearbyPartyLost.notifyEvent(transformServiceInfo(serviceInfo));
            }

            @Override
            public void onDiscoveryStopped(String serviceType) {
                Log.i(LOG_TAG, "Discovery stopped: " + serviceType);
            }

            @Override
            public void onStartDiscoveryFailed(String serviceType, int errorCode) {
                Log.e(LOG_TAG, "Discovery failed: Error code:" + errorCode);
                // Locks the same monitor as start and stop, and clears the state only if this
                // listener is still the current one, so a failure from an older session can't
                // reset a newer one.
                synchronized (NsdPartyDiscoverer.this) {
                    if (discoveryListener == this) {
                        discoveryListener = null;
                        started = false;
                    }
                }
            }

            @Override
            public void onStopDiscoveryFailed(String serviceType, int errorCode) {
                Log.e(LOG_TAG, "Discovery failed: Error code:" + errorCode);
                // Retries the stop with this same listener.
                nsdManager.stopServiceDiscovery(this);
            }
        };
    }


}

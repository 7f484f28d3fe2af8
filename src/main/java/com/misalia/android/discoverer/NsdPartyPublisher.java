/*
 * Advertises a hosted party on the local network through Android's network service discovery, on
 * the port given at construction. The service name carries the host name and this device's UUID.
 * start registers the service with a single listener held in a field, and stop unregisters through
 * that same listener. Registration outcomes are only logged.
 */
package com.misalia.android.discoverer;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.util.Log;

import com.misalia.android.AmpApplication;
import com.misalia.android.core.AndroidDeviceNameProvider;
import com.misalia.host.publisher.PartyPublisher;
import com.misalia.shared.httpheader.DeviceHeaderProvider;
import com.misalia.shared.model.PartyInfo;

import javax.inject.Inject;

public class NsdPartyPublisher implements PartyPublisher {
    private static final String LOG_TAG = "NsdPartyPublisher";


    private static final String SERVICE_TYPE = "_ampme._tcp.";
    private final NsdManager nsdManager;
    private final int localPort;

    @Inject
    protected AndroidDeviceNameProvider deviceNameProvider;

    @Inject
    protected DeviceHeaderProvider deviceHeaderProvider;

    public NsdPartyPublisher(Context context, int port) {
        AmpApplication.component().inject(this);
        nsdManager = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
        localPort  = port;
    }

    @Override
    public void start(PartyInfo partyInfo) {
        NsdServiceInfo serviceInfo  = new NsdServiceInfo();
        serviceInfo.setPort(localPort);
        // Any '&' in the host name becomes a space, so the one '&' added here separates it from
        // the UUID. "Rock & Roll" is published as "Rock   Roll&" followed by the UUID, which
        // NsdPartyDiscoverer splits on '&'.
        serviceInfo.setServiceName(partyInfo.hostName().replace('&', ' ') + '&' + deviceHeaderProvider.getDeviceUUID());
        serviceInfo.setServiceType(SERVICE_TYPE);

        // NsdManager throws IllegalArgumentException when this listener is already registered, for
        // example on a second start without a stop; the exception is logged and not rethrown.
        try {
            nsdManager.registerService(serviceInfo, NsdManager.PROTOCOL_DNS_SD, registrationListener);
        }
        catch (IllegalArgumentException e) {
            Log.e(LOG_TAG, "Got an IllegalArgumentException when starting publisher service", e);
        }
    }

    /**
     * NsdManager ties the registration to this listener object, so stop can only undo the
     * registration made through it.
     */
    NsdManager.RegistrationListener registrationListener = new NsdManager.RegistrationListener() {
        @Override
        public void onServiceRegistered(NsdServiceInfo serviceInfo) {
            Log.v(LOG_TAG, "onServiceRegistered");
        }

        @Override
        public void onRegistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
            Log.v(LOG_TAG, "onRegistrationFailed " + errorCode);
        }

        @Override
        public void onServiceUnregistered(NsdServiceInfo serviceInfo) {
            Log.v(LOG_TAG, "onServiceUnregistered");
        }

        @Override
        public void onUnregistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
            Log.v(LOG_TAG, "onUnregistrationFailed " + errorCode);
        }
    };

    @Override
    public void stop() {
        // Unregistering with a listener that isn't registered, such as before start, throws
        // IllegalArgumentException, which is logged.
        try {
            nsdManager.unregisterService(registrationListener);
        }
        catch (IllegalArgumentException e) {
            Log.e(LOG_TAG, "Got an exception when stopping publisher service", e);
        }
    }
}

/*
 * Advertises this device's party on the local network as a DNS-SD service of the type
 * NsdPartyDiscoverer looks for, on the port given at construction. publish registers the service
 * and stop unregisters it. Both go through the single registrationListener field, whose callbacks
 * only log. Both return an already succeeded Future without waiting for those callbacks, and both
 * do nothing when the NSD system service could not be obtained.
 */
package com.misalia.android.discovery;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import com.misalia.android.AmpApplication;
import com.misalia.shared.model.PartyInfo;
import com.dralanor.scratch.logging.Logger;
import app.party.publish.PartyPublishing;
import app.async.Future;
import app.async.Unit;
import app.platform.PreferencesStore;

public class NsdPartyPublisher implements PartyPublishing {

    private NsdManager nsdManager;
    protected PreferencesStore localDevice;

    private final int port;

    /**
     * The same instance is passed to registerService and unregisterService, and NsdManager uses it
     * to identify the registration.
     */
    NsdManager.RegistrationListener registrationListener = new NsdManager.RegistrationListener() {

        @Override
        public void onServiceRegistered(NsdServiceInfo serviceInfo) {
            Logger.verbose(TAG, "onServiceRegistered");
        }

        @Override
        public void onRegistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
            Logger.verbose(TAG, "onRegistrationFailed " + errorCode);
        }

        @Override
        public void onServiceUnregistered(NsdServiceInfo serviceInfo) {
            Logger.verbose(TAG, "onServiceUnregistered");
        }

        @Override
        public void onUnregistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
            Logger.verbose(TAG, "onUnregistrationFailed " + errorCode);
        }
    };

    private static final String TAG = "NsdPartyPublisher";

    public NsdPartyPublisher(Context context, int port) {
        AmpApplication.getAppComponent().inject(this);

        this.port = port;
        try {
            // If this throws, nsdManager stays null and publish and stop skip NsdManager entirely.
            nsdManager = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
        } catch (RuntimeException e) {
            Logger.error(TAG, "Got an exception when trying to get NDS Service", e);
        }
    }

    private void unregisterPublisher() {
        try {
            // NsdManager throws IllegalArgumentException for a listener that is not registered,
            // such as when stop runs without a prior publish.
            nsdManager.unregisterService(registrationListener);
        } catch (IllegalArgumentException e) {
            Logger.error(TAG, "Got an exception when stopping publisher service", e);
        }
    }

    /**
     * Does nothing; the service name is set only when publish runs.
     */
    @Override
    public void updateParty(PartyInfo partyInfo) {
    }

    @Override
    public Future<Unit> publish(PartyInfo partyInfo) {
        if (nsdManager != null) {
            NsdServiceInfo serviceInfo = new NsdServiceInfo();
            serviceInfo.setPort(port);
            // "<hostName>&<deviceId>" lets discoverers skip their own device and key parties by
            // device id. An '&' inside hostName would change how they split the name, so it is
            // replaced.
            serviceInfo.setServiceName(partyInfo.hostName().replace('&', ' ') + "&" + localDevice.getDeviceId());
            // Must stay equal to SERVICE_TYPE in NsdPartyDiscoverer, which compares types exactly.
            serviceInfo.setServiceType("_ampme._tcp.");

            try {
                nsdManager.registerService(serviceInfo, NsdManager.PROTOCOL_DNS_SD, registrationListener);
            } catch (IllegalArgumentException e) {
                // The failure is only logged, and the returned Future still succeeds.
                Logger.error(TAG, "Got an IllegalArgumentException when starting publisher service", e);
            }
        }
        return Future.succeeded(Unit.INSTANCE);
    }

    @Override
    public Future<Unit> stop() {
        if (nsdManager != null) {
            try {
                // Unregistering runs on the calling thread, so it is asked for before a publish
                // that follows stop registers the same listener again.
                unregisterPublisher();
            } catch (IllegalArgumentException e) {
                Logger.error(TAG, "Got an exception when stopping publisher service", e);
            }
        }
        return Future.succeeded(Unit.INSTANCE);
    }
}

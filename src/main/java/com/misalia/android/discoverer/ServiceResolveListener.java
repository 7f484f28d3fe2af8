/*
 * Receives NsdManager's answer for a queued lookup and passes it to the matching request, found by
 * device ID in the resolver's map. When a match exists, the request is notified and its stored
 * service is removed from the queue so the next tick moves on. Answers with no match are logged
 * and dropped.
 */
package com.misalia.android.discoverer;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.util.Log;

import com.misalia.jvm.UrlUtil;
import com.misalia.shared.model.PartyInfoImpl;

import java.net.InetAddress;

class ServiceResolveListener implements NsdManager.ResolveListener {

    final PartyResolverImpl resolver;

    ServiceResolveListener(PartyResolverImpl resolver) {
        this.resolver = resolver;
    }

    @Override
    public void onResolveFailed(final NsdServiceInfo nsdServiceInfo, int errorCode) {
        Log.e("PartyResolverImpl", "Resolve failed (" + errorCode + ") " + nsdServiceInfo);

        String deviceId = PartyResolverImpl.getDeviceId(nsdServiceInfo);
        PartyToResolve partyToResolve = resolver.servicesToResolve.get(deviceId);
        if (partyToResolve != null) {
            // The failure payload is built from the callback's service data, not from the stored
            // request.
            partyToResolve.getPartyDidNotResolveObservable().notifyEvent(resolver.transformServiceInfo(nsdServiceInfo));
            resolver.resolvingQueue.remove(partyToResolve.getServiceInfo());
        }
    }

    @Override
    public void onServiceResolved(final NsdServiceInfo serviceInfo) {
        Log.d("PartyResolverImpl", "Resolve Succeeded. " + serviceInfo);

        PartyToResolve partyToResolve = resolver.servicesToResolve.get(PartyResolverImpl.getDeviceId(serviceInfo));

        InetAddress inetAddress = serviceInfo.getHost();
        PartyInfoImpl partyInfo = new PartyInfoImpl();
        partyInfo.setHost("http://" + inetAddress.getHostAddress());
        partyInfo.setPort(serviceInfo.getPort());
        partyInfo.setCode("0");

        String hostName;
        // The stored request's name is preferred; the callback's name is used only when no request
        // matches.
        if (partyToResolve == null) {
            hostName = serviceInfo.getServiceName();
        } else {
            hostName = partyToResolve.getServiceInfo().getServiceName();
        }

        // For "tv&42" the host name is "tv" and the device ID is "42". A name without '&' fills
        // both fields.
        if (hostName.contains("&")) {
            partyInfo.setHostName(hostName.split("&", -1)[0]);
            partyInfo.setDeviceId(hostName.split("&", -1)[1]);
        } else {
            partyInfo.setHostName(hostName);
            partyInfo.setDeviceId(hostName);
        }

        String normalizedHost = UrlUtil.normalizeHttpHost(partyInfo.host());
        // With port 8080 this gives the normalized host followed by ":8080/time".
        partyInfo.setTimeURI(
                normalizedHost + ":" + partyInfo.port() + "/time");

        if (partyToResolve != null) {
            partyToResolve.getPartyResolvedObservable().notifyEvent(partyInfo);
            resolver.resolvingQueue.remove(partyToResolve.getServiceInfo());
        }
    }
}

/*
 * Assigns NetworkChangeReceiver's package-private connectivityService field, which is reachable
 * here because both classes share a package.
 */
package com.misalia.android.common;

import com.misalia.android.service.NetworkStateMonitor;

public final class NetworkChangeReceiverInjector {
    public static void setConnectivityService(NetworkChangeReceiver receiver, NetworkStateMonitor connectivityService) {
        receiver.connectivityService = connectivityService;
    }
}

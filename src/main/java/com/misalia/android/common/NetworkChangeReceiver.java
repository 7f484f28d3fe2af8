/*
 * Forwards each network-change broadcast to the injected NetworkStateMonitor by calling refresh();
 * the receiver keeps no state of its own.
 */
package com.misalia.android.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.misalia.android.AmpApplication;
import com.misalia.android.service.NetworkStateMonitor;
import com.dralanor.scratch.logging.Logger;
public class NetworkChangeReceiver extends BroadcastReceiver {

    NetworkStateMonitor connectivityService;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Injected on receipt: a host may make manifest receivers before the application's onCreate.
        AmpApplication.getAppComponent().inject(this);
        Logger.debug("NetworkChangeReceiver",
                "Received a network change, dispatching it to the Connectivity Service");
        // No data from the intent is passed on; the monitor is only told to refresh.
        connectivityService.refresh();
    }
}

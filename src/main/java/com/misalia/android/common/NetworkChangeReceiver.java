package com.misalia.android.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.misalia.android.AmpApplication;
import com.misalia.android.service.NetworkStateMonitor;
import com.dralanor.scratch.logging.Logger;
public class NetworkChangeReceiver extends BroadcastReceiver {

    NetworkStateMonitor connectivityService;

    /**
     * The system creates receivers with no arguments, so the monitor is injected here.
     */
    public NetworkChangeReceiver() {
        AmpApplication.getAppComponent().inject(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every broadcast triggers a refresh; the intent contents are ignored.
        Logger.debug("NetworkChangeReceiver",
                "Received a network change, dispatching it to the Connectivity Service");
        connectivityService.refresh();
    }
}

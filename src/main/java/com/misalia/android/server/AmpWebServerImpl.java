/*
 * Puts an NHttpServerWrapper behind the AmpWebServer interface. The wrapper is built from the
 * given request router and a PartyClient keyed by this device's UUID. Members are injected from
 * the application component first, because the UUID is needed to build the server.
 */
package com.misalia.android.server;

import android.content.Context;

import com.misalia.android.AmpApplication;
import com.misalia.android.core.AndroidDeviceNameProvider;
import com.misalia.host.router.RequestRouter;
import com.misalia.host.webserver.AmpWebServer;
import com.misalia.shared.httpheader.DeviceHeaderProvider;
import com.misalia.shared.model.PartyClient;

import javax.inject.Inject;

public class AmpWebServerImpl implements AmpWebServer{

    private static final String LOG_TAG = "AmpWebServerImpl";

    private Context context;
    private AmpWebServer ampWebServer;

    @Inject
    AndroidDeviceNameProvider deviceNameProvider;

    @Inject
    DeviceHeaderProvider deviceHeaderProvider;


    public AmpWebServerImpl(Context context, RequestRouter requestRouter) {
        AmpApplication.component().inject(this);

        this.context = context;

        ampWebServer = new NHttpServerWrapper(requestRouter, new PartyClient(deviceHeaderProvider.getDeviceUUID()));
    }

    @Override
    public void start() {
        // Stopping first makes start also act as a restart.
        stop();

        if (ampWebServer != null) {
            ampWebServer.start();
        }
    }

    @Override
    public void stop() {
        if (ampWebServer != null) {
            ampWebServer.stop();
        }
    }

    @Override
    public int port() {
        // Returns -1 when there is no server.
        return ampWebServer != null ? ampWebServer.port() : -1;
    }
}
